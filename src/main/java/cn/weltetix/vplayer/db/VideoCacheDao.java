/*
 * Data access for VideoCacheInfo rows with Integer ids, built on BaseDao and shared as one lazily
 * created instance through instance(context). getDao fetches the ORMLite Dao from the inherited
 * mDatabaseHelper on first use and caches it in mDao. Single-row lookup and deletion go by the
 * videoId column, while getUnfinished and getfinished split rows by whether type equals
 * VideoCacheInfo.CACHED, both ordered by ascending id. SQLExceptions are printed and turned into a
 * null result or no action instead of being thrown.
 */
package cn.weltetix.vplayer.db;

import android.content.Context;

import cn.weltetix.vplayer.bean.VideoCacheInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.util.List;

public class VideoCacheDao extends BaseDao<VideoCacheInfo, Integer> {

    /**
     * Raw Dao cached by getDao; null until its first successful call.
     */
    private Dao mDao;

    private static VideoCacheDao mInstance;

    /**
     * Synchronized so concurrent first calls build only one instance; the context passed on any
     * later call is ignored.
     */
    public static synchronized VideoCacheDao instance(Context context) {
        if (mInstance == null) {
            mInstance = new VideoCacheDao(context);
        }
        return mInstance;
    }

    public VideoCacheDao(Context context) {
        super(context);
    }


    /**
     * Synchronized so two threads cannot both see mDao as null and fetch it twice; if the helper
     * throws, mDao stays null and the next call tries again.
     */
    @Override
    public synchronized Dao getDao() throws SQLException {
        if (mDao == null) {
            mDao = mDatabaseHelper.getDao(VideoCacheInfo.class);
        }
        return mDao;
    }

    /**
     * Returns the first row whose videoId equals the argument, or null when none matches, the list
     * is null, or the query throws.
     */
    public VideoCacheInfo getByVideoId(String videoId) {
        try {
            List<VideoCacheInfo> infos = query("videoId", videoId);
            if (infos != null && infos.size() > 0) {
                return infos.get(0);
            }
        } catch (SQLException e) {

            e.printStackTrace();
        }
        return null;
    }

    public void deleteByVideoId(String videoId) {
        try {
            // Calling getDao first ensures mDao is set before deleteBuilder is taken from it on
            // the next line.
            Dao dao = getDao();
            DeleteBuilder<VideoCacheInfo, Integer> deleteBuilder =
                    mDao.deleteBuilder();
            // Matches every row with this videoId, so duplicates all go in one DELETE; with no
            // match nothing is deleted.
            deleteBuilder.where().eq("videoId", videoId);
            PreparedDelete<VideoCacheInfo> preparedDelete =
                    deleteBuilder.prepare();
            dao.delete(preparedDelete);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns rows whose type is not CACHED in ascending id order, or null if any SQLException
     * occurs.
     */
    public List<VideoCacheInfo> getUnfinished() {
        List<VideoCacheInfo> infos = null;
        try {
            Dao dao = getDao();
            QueryBuilder queryBuilder = dao.queryBuilder();
            Where where = queryBuilder.where();
            queryBuilder.orderBy("id", true);

            where.ne("type",VideoCacheInfo.CACHED);
            PreparedQuery preparedQuery = queryBuilder.prepare();
            DatabaseConnection databaseConnection = null;
            try {
                // The query runs on a thread-bound connection with auto-commit switched off, so it
                // executes inside an explicit transaction committed right after the read.
                databaseConnection = dao.startThreadConnection();
                dao.setAutoCommit(databaseConnection, false);
                infos = dao.query(preparedQuery);
                dao.commit(databaseConnection);
            } catch (SQLException e) {
                // On failure the transaction is rolled back and the result reset to null,
                // discarding any partial list.
                dao.rollBack(databaseConnection);
                e.printStackTrace();
                infos = null;
            } finally {
                // Runs on both success and failure so the thread connection is always ended.
                dao.endThreadConnection(databaseConnection);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            infos = null;
        }
        return infos;
    }
    /**
     * Same flow as getUnfinished but with eq instead of ne: rows already CACHED, ascending id,
     * null on error.
     */
    public List<VideoCacheInfo> getfinished() {
        List<VideoCacheInfo> infos = null;
        try {
            Dao dao = getDao();
            QueryBuilder queryBuilder = dao.queryBuilder();
            Where where = queryBuilder.where();
            queryBuilder.orderBy("id", true);

            where.eq("type",VideoCacheInfo.CACHED);
            PreparedQuery preparedQuery = queryBuilder.prepare();
            DatabaseConnection databaseConnection = null;
            try {
                databaseConnection = dao.startThreadConnection();
                dao.setAutoCommit(databaseConnection, false);
                infos = dao.query(preparedQuery);
                dao.commit(databaseConnection);
            } catch (SQLException e) {
                dao.rollBack(databaseConnection);
                e.printStackTrace();
                infos = null;
            } finally {
                dao.endThreadConnection(databaseConnection);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            infos = null;
        }
        return infos;
    }


}
