/*
 * Holds the four String values that describe a shared video: image url, id, name and type. It has
 * only the default constructor, so each value is set one at a time and stays null until set.
 */
package cn.weltetix.vplayer.bean;

/**
 * What is shared of a video.
 */
public class VideoShareBean {
    private String imgUrl;
    private String videoId;
    private String videoName;
    private String videoType;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }
}
