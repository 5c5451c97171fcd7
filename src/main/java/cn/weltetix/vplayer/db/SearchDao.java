/*
 * Wraps an ORMLite Dao for SearchHistoryData rows, fetched once from DatabaseHelper by the
 * constructor and kept in mDao, which every other method uses. add calls exits on the name column
 * first, so a name already stored is not inserted a second time. Methods with a return value give
 * 0, null or false when a SQLException is caught, and most of them print its stack trace.
 */
package cn.weltetix.vplayer.db;

import android.content.Context;

import cn.weltetix.vplayer.bean.SearchHistoryData;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 搜索数据的dao
 */
public class SearchDao {

    /**
     * Left null when the lookup in getDao throws SQLException; every method below dereferences it.
     */
    private Dao<SearchHistoryData, Object> mDao;

    public SearchDao(Context context) {
        getDao(context);
    }
    /*
    * 获取数据源
    * */
    public void getDao(Context context) {
        try {
            mDao = DatabaseHelper.getHelper(context).getDao(SearchHistoryData.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /*
    * 添加
    * */
    public int add(SearchHistoryData searchHistoryData) {
        // Stays 0 when the name already exists or create throws; otherwise it holds the row count
        // that create reports, 1 for a single inserted row.
        int i = 0;
        // 如果数据库中没有当前添加的数据,则安全添加
        if (!exits("name", searchHistoryData.getName())) {
            try {
                i = mDao.create(searchHistoryData);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return i;
    }
    /*
    * 删除数据
    * */
    public void delete(SearchHistoryData searchHistory) {
        try {
            mDao.delete(searchHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /*
    * 更新数据
    * */
    public void update(SearchHistoryData searchHistoryData) {
        try {
            mDao.update(searchHistoryData);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    /*
    * 根据名字查询
    * */
    public SearchHistoryData queryForName(String name) {
        SearchHistoryData searchHistoryData = null;
        try {
            mDao.queryForId(name);
            // With no matching row, queryForFirst gives null.
            searchHistoryData = mDao.queryBuilder().where().eq("name", name).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return searchHistoryData;
    }
    /*
    * 查询所有
    * */
    public List<SearchHistoryData> queryForAll() {

        List<SearchHistoryData> searchHistoroyDatas = null;

        try {
            searchHistoroyDatas = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return searchHistoroyDatas;
    }
    /*
    * 删除所有
    * */
    public int deleteForAll() {
        int count = 0;
        try {
            // Loads every row, then deletes that collection in one call; count is the number of
            // rows the delete reports removed.
            count = mDao.delete(queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return count;
    }
    /*
    * 判断数据库中是否存在当前数据
    * */
    public boolean exits(String key, Object value) {
        List<SearchHistoryData> searchHistoroyDatas;
        try {
            // Matches rows whose column named key equals value; in add the key is "name", so any
            // existing row with that name makes this true.
            searchHistoroyDatas = mDao.queryForEq(key, value);
            if (searchHistoroyDatas.size() > 0)
                return true;
        } catch (SQLException e) {
        }
        // Reached when no row matches, and also when the query throws, because that SQLException
        // is swallowed without printing; add then goes on to create.
        return false;
    }
}
