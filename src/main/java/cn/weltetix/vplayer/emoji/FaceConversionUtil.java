package cn.weltetix.vplayer.emoji;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the table of image emoji from Expressions: each name, such as "[/微笑]", with its
 * drawable. getFileText fills it once; it may run on a worker thread.
 */
public class FaceConversionUtil {
    private static FaceConversionUtil sInstance;
    private final Map<String, Integer> mEmojiMap = new HashMap<>();

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstace() {
        if (sInstance == null) {
            sInstance = new FaceConversionUtil();
        }
        return sInstance;
    }

    public void getFileText(Context context) {
        synchronized (mEmojiMap) {
            if (!mEmojiMap.isEmpty()) {
                return;
            }
            for (int page = 0; page < Expressions.emojiNameList.size(); page++) {
                String[] names = Expressions.emojiNameList.get(page);
                int[] ids = Expressions.emojiIdList.get(page);
                for (int i = 0; i < names.length && i < ids.length; i++) {
                    mEmojiMap.put(names[i], ids[i]);
                }
            }
        }
    }
}
