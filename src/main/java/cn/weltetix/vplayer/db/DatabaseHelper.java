/*
 * Owns the app's one SQLite database and the four entity tables listed in TABLES. getHelper hands
 * out a single shared instance. onCreate builds every table, while onUpgrade drops them all and
 * rebuilds them, so local rows are lost on any version change.
 */
package cn.weltetix.vplayer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.weltetix.vplayer.bean.SearchHistoryData;
import cn.weltetix.vplayer.bean.TypeManager;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库：搜索历史、分类、观看历史、离线缓存
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "vplayer.db";
    private static final int DB_VERSION = 1;
    /**
     * A new entity must be added here to get a table. Existing installs only get it after
     * DB_VERSION rises, because onCreate runs only for a new database.
     */
    private static final Class<?>[] TABLES = {SearchHistoryData.class, TypeManager.class,
            WatchHistoryData.class, VideoCacheInfo.class};

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            // The application context is kept so the singleton does not hold on to whatever
            // context was passed in.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // These overrides cannot throw SQLException, so failures are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
