/*
 * Checks three helpers on inputs where their results are fixed: NetUtil's network classification,
 * Base64Util's decoding of comment text, and PhoneNumHint's masking. The network test drives one
 * shadowed ConnectivityManager through no network, mobile and Wi-Fi in turn, so each assertion
 * reads whatever active network the previous step set.
 */
package cn.weltetix.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.weltetix.vplayer.utils.Base64Util;
import cn.weltetix.vplayer.utils.NetUtil;
import cn.weltetix.vplayer.utils.PhoneNumHint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The rules the player, the cache and the comment lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void networkStateTellsNoneWifiAndMobileApart() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the "no network" case, and availability must follow it to
        // false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(NetUtil.NETWORK_NONE, NetUtil.getNetworkState(app));
        assertFalse(NetUtil.isNetworkAvailable(app));
        // A connected TYPE_MOBILE network counts as a network but not as Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetUtil.NETWORK_MOBILE, NetUtil.getNetworkState(app));
        assertTrue(NetUtil.isNetwork(app));
        assertFalse(NetUtil.isWifi(app));
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetUtil.isWifi(app));
    }

    @Test
    public void commentTextIsDecodedAsTheServerEncodesIt() {
        String text = "好片😀 worth it";
        // The round trip encodes UTF-8 bytes, so CJK text and an emoji outside the basic plane
        // must both come back whole.
        assertEquals(text, Base64Util.deodeToString(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))));
        // Input that is not valid Base64 comes back unchanged rather than failing.
        assertEquals("not base64!", Base64Util.deodeToString("not base64!"));
        // Null decodes to the empty string, not to null.
        assertEquals("", Base64Util.deodeToString(null));
    }

    @Test
    public void phoneHintMasksTheFourthToSeventhDigits() {
        // Of the eleven digits "13912345678", the first three and last four stay, and 1234 becomes
        // "****".
        assertEquals("139****5678", PhoneNumHint.hint("13912345678"));
        assertEquals("", PhoneNumHint.hint(null));
    }
}
