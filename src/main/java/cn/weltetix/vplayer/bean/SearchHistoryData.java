/*
 * Maps search-history rows to the ORMLite table tb_search_history, one object per stored query.
 */
package cn.weltetix.vplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per search query; time is when it was entered, in milliseconds.
 */
@DatabaseTable(tableName = "tb_search_history")
public class SearchHistoryData {
    /**
     * With generatedId set, the database assigns id when the row is created and ORMLite writes it
     * back into the object.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    /**
     * A long holds a millisecond count; an int would overflow after 2^31 ms, about 24.8 days.
     */
    @DatabaseField
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
