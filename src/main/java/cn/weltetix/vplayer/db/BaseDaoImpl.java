/*
 * Supplies BaseDao's Dao for one entity class. It looks the Dao up from the shared helper on first
 * use and then reuses it.
 */
package cn.weltetix.vplayer.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 按实体类取 Dao 的通用实现
 */
public class BaseDaoImpl<T, ID> extends BaseDao<T, ID> {

    private Class<T> clazz;
    private Dao<T, ID> mDao;

    public BaseDaoImpl(Context context, Class<T> clazz) {
        super(context);
        this.clazz = clazz;
    }

    /**
     * synchronized so that concurrent first calls store a single Dao.
     */
    @Override
    public synchronized Dao<T, ID> getDao() throws SQLException {
        if (mDao == null) {
            mDao = mDatabaseHelper.getDao(clazz);
        }
        return mDao;
    }
}
