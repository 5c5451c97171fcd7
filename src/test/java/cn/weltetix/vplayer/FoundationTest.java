/*
 * Runs three Robolectric checks of the app's groundwork against the local TestServer, each with a
 * fresh App taken from Robolectric. The first queues two string requests through the shared
 * CallSever queue: one to the server, which gets a reply, and one to an address that fails. It
 * then checks that the listener gets the right branch along with the request's what value. The
 * second shows that App.isLogin and getUserInfo follow the "login" flag and the "userinfo" object
 * stored through SPUtils. The third takes one watch-history row through save, query, update and
 * delete.
 */
package cn.weltetix.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.weltetix.vplayer.bean.LoginBean;
import cn.weltetix.vplayer.bean.WatchHistoryData;
import cn.weltetix.vplayer.db.BaseDao;
import cn.weltetix.vplayer.db.BaseDaoImpl;
import cn.weltetix.vplayer.entry.Constans;
import cn.weltetix.vplayer.nohttp.CallSever;
import cn.weltetix.vplayer.nohttp.HttpListener;
import cn.weltetix.vplayer.utils.SPUtils;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    private App app;

    @Before
    public void setUp() {
        TestServer.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    /** A queued request reaches the server; its reply, or its failure, reaches the listener with its what. */
    @Test
    public void callSeverHandsRepliesAndFailuresToTheListener() {
        // Slots 0 and 1 hold the what value and the body from onSucceed, and slots 2 and 3 hold
        // the what value and the exception from onFailed, so each await checks the slot its branch
        // fills.
        final Object[] got = new Object[4];
        HttpListener<String> listener = new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                got[0] = what;
                got[1] = response.get();
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                got[2] = what;
                got[3] = response.getException();
            }
        };
        Request<String> request = NoHttp.createStringRequest(Constans.MY_TYPE_NOlOGIN, RequestMethod.POST);
        // The what value 4 only tags this request, and the listener must hand it back unchanged.
        CallSever.getRequestInstance().add(app, 4, request, listener, false, false);
        TestServer.await(() -> got[0] != null);
        assertEquals(4, got[0]);
        assertTrue((String) got[1], ((String) got[1]).contains("\"resultCode\":400"));

        // This address uses port 1 on the local host rather than TestServer, so the request is
        // meant to fail and run onFailed.
        Request<String> refused = NoHttp.createStringRequest("http://127.0.0.1:1/index.php?g=Api&m=Video&a=hot", RequestMethod.POST);
        CallSever.getRequestInstance().add(app, 7, refused, listener, false, false);
        TestServer.await(() -> got[2] != null);
        assertEquals(7, got[2]);
        assertNotNull(got[3]);
    }

    @Test
    public void loginStateFollowsTheStoredFlagAndUser() {
        // The test starts with no stored flag and no stored user, so the app reports that no one
        // is logged in.
        assertFalse(App.isLogin(app));
        assertNull(app.getUserInfo());
        LoginBean.DataBean user = new LoginBean.DataBean();
        user.setId("7");
        user.setTel("13800000000");
        SPUtils.setObject("userinfo", user, app);
        SPUtils.put(app, "login", "login");
        assertTrue(App.isLogin(app));
        assertEquals("7", app.getUserInfo().getId());
        // The stored user is still there, yet isLogin turns false, so the flag alone decides the
        // login state.
        SPUtils.put(app, "login", "noLogin");
        assertFalse(App.isLogin(app));
        // With "isWifi" never written, get returns the default value it was given.
        assertEquals(false, SPUtils.get(app, "isWifi", false));
        SPUtils.put(app, "isWifi", true);
        assertEquals(true, SPUtils.get(app, "isWifi", false));
    }

    @Test
    public void watchHistoryRoundTripsThroughTheDao() throws Exception {
        BaseDao<WatchHistoryData, Integer> dao = new BaseDaoImpl<>(app, WatchHistoryData.class);
        WatchHistoryData row = new WatchHistoryData();
        row.setVideoId("12");
        row.setProgress(3000);
        // The table starts empty, so the one saved row is the only row that queryAll returns.
        dao.save(row);
        List<WatchHistoryData> all = dao.queryAll();
        assertEquals(1, all.size());
        WatchHistoryData stored = all.get(0);
        stored.setProgress(9000);
        dao.update(stored);
        // Reading the row back by the id given at save time shows that update changed the stored
        // progress.
        assertEquals(9000, dao.queryById(stored.getId()).getProgress());
        assertEquals(1, dao.query("videoId", "12").size());
        dao.delete(stored);
        assertTrue(dao.queryAll().isEmpty());
    }
}
