/*
 * Maps one watched video to the ORMLite table tb_watch_history, storing its name, description,
 * thumbnail URL, playback URLs, watch progress and total length. progress and lengt must use the
 * same unit, because the history adapter divides one by the other to print a percentage.
 * VideoCacheInfo refers to rows here by videoId. isCache has no annotation and is kept only in
 * memory.
 */
package cn.weltetix.vplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_watch_history")
public class WatchHistoryData implements Serializable{
    /**
     * Assigned by the database on insert and zero until then.
     */
    @DatabaseField(generatedId = true)
    int id;

    @DatabaseField
    String videoName;

    @DatabaseField
    String videoDes;

    @DatabaseField
    long progress;

    /**
     * Total length paired with progress; zero makes the history list show the under-1% text.
     */
    @DatabaseField
    long lengt;

    @DatabaseField
    String imgUrl;

    @DatabaseField
    String videoUrl;

    /**
     * Column that VideoCacheInfo.history's foreign key points at.
     */
    @DatabaseField
    String videoId;

    @DatabaseField
    String videoGUrl;
    @DatabaseField
    String videoBUrl;

    @DatabaseField
    double lastShowTime;

    /**
     * Not persisted, so it is false on every row read back until set in memory.
     */
    boolean isCache;

    public String getVideoBUrl() {
        return videoBUrl;
    }

    public String getVideoGUrl() {
        return videoGUrl;
    }

    public void setVideoGUrl(String videoGUrl) {
        this.videoGUrl = videoGUrl;
    }

    public void setVideoBUrl(String videoBUrl) {
        this.videoBUrl = videoBUrl;
    }

    public double getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(double lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setLengt(long lengt) {
        this.lengt = lengt;
    }

    public int getId() {
        return id;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoDes() {
        return videoDes;
    }

    public long getProgress() {
        return progress;
    }

    public long getLengt() {
        return lengt;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoDes(String videoDes) {
        this.videoDes = videoDes;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        // Leaves out videoGUrl, videoBUrl, lastShowTime and isCache.
        return "WatchHistoryData{" +
                "id=" + id +
                ", videoName='" + videoName + '\'' +
                ", videoDes='" + videoDes + '\'' +
                ", progress=" + progress +
                ", lengt=" + lengt +
                ", imgUrl='" + imgUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
