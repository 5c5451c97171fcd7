package cn.weltetix.vplayer;

import static org.junit.Assert.assertTrue;

import cn.weltetix.vplayer.bean.SearchHistoryData;
import cn.weltetix.vplayer.bean.TypeManager;
import cn.weltetix.vplayer.bean.VideoCacheInfo;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.DatabaseHelper;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;

import butterknife.internal.DebouncingOnClickListener;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.BindException;
import java.sql.SQLException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server on the port that vplayer.server names (once per JVM), and waits on replies. */
public final class TestServer {

    private static boolean started;
    private static StubServer server;

    private TestServer() {
    }

    /**
     * Starts the server once; before each test, empties the app's tables (its database helper is one static
     * instance, so rows would outlive a test) and opens ButterKnife's click guard, which the end of a previous
     * test can leave shut.
     */
    public static synchronized void start() {
        try {
            ConnectionSource db = DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).getConnectionSource();
            for (Class<?> table : new Class<?>[]{SearchHistoryData.class, TypeManager.class, WatchHistoryData.class,
                    VideoCacheInfo.class}) {
                TableUtils.clearTable(db, table);
            }
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException | SQLException e) {
            throw new IllegalStateException(e);
        }
        if (started) return;
        try {
            server = StubServer.start(URI.create(System.getProperty("vplayer.server", "http://127.0.0.1:8092")).getPort());
        } catch (BindException alreadyRunning) {
            // another sandbox of this JVM started it
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    /** The SMS code the server last issued to a phone (register, forgotten password, binding). */
    public static String smsCode(String phone) {
        return server.smsCode(phone);
    }

    /** The seconds of play that the app has reported to the server so far. */
    public static long playSeconds() {
        return server.playSeconds();
    }

    /** Posts the fields to the server through the app's own request queue and returns the reply. */
    public static String post(String url, String... fields) {
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        for (int i = 0; i < fields.length; i += 2) request.add(fields[i], fields[i + 1]);
        final String[] reply = new String[1];
        CallSever.getRequestInstance().add(RuntimeEnvironment.getApplication(), 9, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                reply[0] = response.get();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                reply[0] = "failed";
            }
        }, false, false);
        await(() -> reply[0] != null);
        return reply[0];
    }

    /** A fresh account on the server, made as a first third-party sign-in makes it; returns its id. */
    public static String newUser(String nickname) {
        String reply = post(Constans.UM_LOGIN, "nickname", nickname, "qq_token", "qq" + System.nanoTime(), "origin", "2");
        return reply.replaceAll(".*\"id\":\"?(\\d+).*", "$1");
    }

    /** Runs the main looper until the condition holds (replies arrive on it from the request threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
