/*
 * Maps a cached video to the ORMLite table tb_vcache, storing its name, size, source URL, icon,
 * local path, duration, download progress and cache type. A unique videoId gives each video at
 * most one row. The history field links to a WatchHistoryData row through that row's videoId
 * column and is loaded along with it. downloadSpeed and status have no @DatabaseField, so they
 * live only in memory and are zero on rows read back.
 */
package cn.weltetix.vplayer.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_vcache")
public class VideoCacheInfo implements Serializable {
    /**
     * Values for type. CACHED shares the value 1 with STATUS_STARTED, so a number only has meaning
     * together with the field it came from.
     */
    public static final int CACHED = 1;// 已经缓存
    public static final int CACHEING = 2;// 正在缓存

    /**
     * Values for the unpersisted status field; STAUS_NO_START matches the zero default of a new
     * object.
     */
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_STOPED = 2;

    public static final int STAUS_NO_START = 0;//未开始下载

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * foreignColumnName makes this column hold the linked row's videoId rather than its generated
     * id. foreignAutoRefresh fills in the whole WatchHistoryData when this row is read, and null
     * is allowed.
     */
    @DatabaseField(canBeNull = true, foreign = true, foreignAutoRefresh = true, foreignColumnName = "videoId")
    private WatchHistoryData history;

    @DatabaseField
    private int type;//1 缓存完毕，2 正在缓存
    @DatabaseField
    private String videoName;
    /**
     * Stored as text rather than a number.
     */
    @DatabaseField
    private String videoSize;
    @DatabaseField
    private String videoUrl;

    /**
     * 缓存进度
     */
    @DatabaseField
    private int downProgress;

    /**
     * Enforced by the database: inserting a second row with the same videoId fails rather than
     * adding a duplicate.
     */
    @DatabaseField(unique = true)
    private String videoId;

    @DatabaseField
    private long videoDuration;

    @DatabaseField
    private String videoIcon;

    @DatabaseField
    private String localPath;

    /**
     * Not persisted; holds the latest speed only while this object lives.
     */
    private long downloadSpeed;

    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoIcon() {
        return videoIcon;
    }

    public void setVideoIcon(String videoIcon) {
        this.videoIcon = videoIcon;
    }

    public long getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public WatchHistoryData getHistory() {
        return history;
    }

    public void setHistory(WatchHistoryData history) {
        this.history = history;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Includes history, so printing also calls WatchHistoryData.toString.
        return "VideoCacheInfo{" +
                "id=" + id +
                ", history=" + history +
                ", type=" + type +
                ", videoName='" + videoName + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", downProgress=" + downProgress +
                ", videoId='" + videoId + '\'' +
                ", videoDuration=" + videoDuration +
                ", videoIcon='" + videoIcon + '\'' +
                ", localPath='" + localPath + '\'' +
                ", downloadSpeed=" + downloadSpeed +
                ", status=" + status +
                '}';
    }
}
