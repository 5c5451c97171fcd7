package cn.weltetix.vplayer.utils;

/**
 * A phone number with its fourth to seventh digits masked, shown where a user has no nickname.
 */
public class PhoneNumHint {

    public static String hint(String tel) {
        StringBuilder sb = new StringBuilder();
        if (tel != null) {
            for (int i = 0; i < tel.length(); i++) {
                sb.append(i >= 3 && i <= 6 ? '*' : tel.charAt(i));
            }
        }
        return sb.toString();
    }
}
