/*
 * ORMLite access to TypeManager rows: the constructor obtains the Dao from DatabaseHelper and
 * stores it in mDao for all later calls. Inserts are guarded by exits on the typeName column, so
 * each typeName is stored at most once. Database errors are caught inside each method, which then
 * returns 0, null or false, or nothing for the void ones.
 */
package cn.weltetix.vplayer.db;

import android.content.Context;

import cn.weltetix.vplayer.bean.TypeManager;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 频道管理的dao
 */
public class TypeMangerDao {

    /**
     * Remains null if getDao's lookup throws, and every method here dereferences it.
     */
    private Dao<TypeManager, Object> mDao;

    public TypeMangerDao(Context context) {
        getDao(context);
    }
    /*
    * 获取
    * */
    public void getDao(Context context) {
        try {
            mDao = DatabaseHelper.getHelper(context).getDao(TypeManager.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /*
    * 添加
    * */
    public int add(TypeManager typeManager) {
        // 0 unless a new row is created; when typeName is new, create returns the inserted row
        // count, normally 1.
        int i = 0;
        // 如果数据库中没有当前添加的数据,则安全添加
        if (!exits("typeName", typeManager.getTypeName())) {
            try {
                i = mDao.create(typeManager);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return i;
    }
    /*
    * 删除
    * */
    public void delete(TypeManager typeManager) {
        try {
            mDao.delete(typeManager);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /*
    * 更新
    * */
    public void update(TypeManager TypeManager) {
        try {
            mDao.update(TypeManager);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    /*
    * 根据名字查询
    * */
    public TypeManager queryForName(String name) {
        TypeManager TypeManager = null;
        try {
            mDao.queryForId(name);
            // With no matching row, queryForFirst gives null.
            TypeManager = mDao.queryBuilder().where().eq("typeName", name).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return TypeManager;
    }
    /*
    * 查询所有
    * */
    public List<TypeManager> queryForAll() {

        List<TypeManager> typeManagers = null;

        try {
            typeManagers = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return typeManagers;
    }
    /*
    * 删除所有
    * */
    public int deleteForAll() {
        int count = 0;
        try {
            // Removes exactly the rows just returned by queryForAll, passed as one collection; the
            // returned count comes from that delete.
            count = mDao.delete(queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
    /*
    * 根据name, value判断数据库中是否存在当前数据, name为查询的字段名
    * */
    public boolean exits(String name, Object value) {
        List<TypeManager> typeManagers;
        try {
            // name is a column name, not a type name; add passes "typeName", so a stored row with
            // the same typeName yields true.
            typeManagers = mDao.queryForEq(name, value);
            if (typeManagers.size() > 0)
                return true;
        } catch (SQLException e) {
        }
        // Also returned when queryForEq throws, since that catch is empty; an error is therefore
        // read as "not present".
        return false;
    }
}
