/*
 * Keeps parallel arrays pairing emoji drawable ids with their bracketed text codes by index, and
 * maps a code back to its drawable id.
 */
package cn.weltetix.vplayer.emoji;

import cn.weltetix.vplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态表情资源
 */
public class Expressions {
    public static final int[] emojID = {R.drawable.dit,R.drawable.diu,R.drawable.div,R.drawable.diw};
    public static final String[] emojName = {"[/微笑]","[/撇嘴]","[/色]","[/发呆]"};

    /**
     * Both lists wrap the arrays above, added once in the static block, so each has one element.
     */
    public static List<int[]> emojiIdList = new ArrayList<>();
    public static List<String[]> emojiNameList = new ArrayList<>();
    static {
        emojiIdList.add(emojID);
        emojiNameList.add(emojName);
    }


    /**
     * Linear search over emojName; returns the id at the matching index, or 0 when nothing
     * matches, including a null Name.
     */
    public static int getIdAsName(String Name) throws NullPointerException{
        int id = 0;
        for(int i = 0; i < emojName.length; i++ ){
            if(emojName[i].equals(Name)){
                id = emojID[i];
                break;
            }
        }
        return id;
    }

}
