/*
 * Supplies the fixed list of five video category titles; the constructor is private, so
 * getVideoCategory is the only way to create them.
 */
package cn.weltetix.vplayer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoCategory implements Serializable {
    public int id;
    public String title;

    private VideoCategory(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public static List<VideoCategory> getVideoCategory() {
        String[] name = new String[]{"推荐", "最新", "短视频", "旅游美食", "时政揭秘"};
        List<VideoCategory> categories = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            // Every category gets id 0, so only the title and list position tell them apart; each
            // call builds a new list.
            categories.add(new VideoCategory(0, name[i]));
        }
        return categories;
    }
}
