/*
 * Keeps settings in the private preferences file share_data: Booleans as booleans, every other
 * value as its toString text, and objects as Gson JSON strings. get picks the stored type from its
 * default value, so a read must pass a default of the same kind as the write.
 */
package cn.weltetix.vplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 应用的默认配置文件：String、Boolean 值，以及以 JSON 保存的对象
 */
public class SPUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Numbers are stored as text too, so putting 5 and then reading with a default of 0
            // returns the String "5", not an Integer.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * 值的类型由默认值决定
     */
    public static Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defaultValue);
        }
        return sp(context).getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    public static void setObject(String key, Object obj, Context context) {
        put(context, key, new Gson().toJson(obj));
    }

    public static <T> T getObject(String key, Class<T> cls, Context context) {
        String json = sp(context).getString(key, null);
        // A key that was never set gives null rather than an empty object.
        return json == null ? null : new Gson().fromJson(json, cls);
    }
}
