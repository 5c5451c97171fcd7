package cn.weltetix.vplayer.huanxin;

import java.util.HashMap;
import java.util.Map;

import cn.weltetix.vplayer.huanxin.domain.RobotUser;

/**
 * Chat state shared by the chat screens: the robot users, by user name. The chat stand-in serves
 * no robots, so the list stays empty.
 */
public class HuanXinHelper {
    private static HuanXinHelper instance;

    private Map<String, RobotUser> robotList = new HashMap<String, RobotUser>();

    public static synchronized HuanXinHelper getInstance() {
        if (instance == null) {
            instance = new HuanXinHelper();
        }
        return instance;
    }

    public Map<String, RobotUser> getRobotList() {
        return robotList;
    }
}
