/*
 * Gives every entity DAO the same save, update, delete and query calls. Each call delegates to the
 * ORMLite Dao that a subclass returns from getDao. All instances share the one DatabaseHelper from
 * getHelper.
 */
package cn.weltetix.vplayer.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 通用的增删改查，子类给出 Dao
 */
public abstract class BaseDao<T, ID> {

    protected DatabaseHelper mDatabaseHelper;

    public BaseDao(Context context) {
        mDatabaseHelper = DatabaseHelper.getHelper(context);
    }

    public abstract Dao<T, ID> getDao() throws SQLException;

    /**
     * Returns the count of rows created, as ORMLite's create does.
     */
    public int save(T t) throws SQLException {
        return getDao().create(t);
    }

    public int update(T t) throws SQLException {
        return getDao().update(t);
    }

    public int delete(T t) throws SQLException {
        return getDao().delete(t);
    }

    public int delete(List<T> list) throws SQLException {
        return getDao().delete(list);
    }

    public List<T> query(String columnName, Object value) throws SQLException {
        return getDao().queryForEq(columnName, value);
    }

    public List<T> queryAll() throws SQLException {
        return getDao().queryForAll();
    }

    /**
     * Returns null when no row has that id.
     */
    public T queryById(ID id) throws SQLException {
        return getDao().queryForId(id);
    }
}
