/*
 * Robolectric tests that boot the library through SdkInitProvider before each test and then drive
 * it as a game would. They check the CGManager stub's records, the toasts, and what reaches the
 * mock server. HTTP runs on HttpRequest's pool thread while its callbacks wait on the paused main
 * looper, so tests poll with idleUntil and read the server's requests in the order they arrived.
 */
package com.ss.union.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cgs.out.*;
import com.ss.union.game.sdk.common.net.HttpClient;
import com.ss.union.game.sdk.common.net.http.base.request.*;
import com.ss.union.game.sdk.common.net.http.base.response.NetResponse;
import com.ss.union.game.sdk.common.utils.*;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.view.NoNetWorkCard;
import com.ss.union.game.sdk.core.cgsdk.CGSDKManager;
import com.ss.union.game.sdk.core.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.event.net.EventNetManager;

import java.io.IOException;
import java.net.*;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

// The library as a game joins it. The settings server's stand-in is a MockWebServer on localhost,
// reached by redirecting https to it.
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    /**
     * An event-upload reply that keeps verify on; a reply with success false turns it off, as the
     * last event test shows.
     */
    private static final String EVENT_OK = "{\"data\":{\"success\":true}}";
    private final MockWebServer server = new MockWebServer();
    private final CGManager cg = CGManager.getInstance();

    @Before
    public void startApp() throws Exception {
        server.start();
        // setURLStreamHandlerFactory works only once per JVM and throws an Error after that. It is
        // therefore installed once, behind a property guard, and reads the current port from a
        // property on each connection.
        System.setProperty("test.server.port", String.valueOf(server.getPort()));
        if (System.getProperty("test.https.redirected") == null) {
            System.setProperty("test.https.redirected", "true");
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    // Keeps path and query and swaps scheme, host and port, so /appsettings on any
                    // https host reaches the mock server as /appsettings.
                    return new URL("http", "localhost", Integer.getInteger("test.server.port"), u.getFile()).openConnection();
                }
            } : null);
        }
        // Creates the provider and calls its onCreate, as app start would, so ContextUtils and
        // ActivityStack are set up before the test runs.
        Robolectric.setupContentProvider(SdkInitProvider.class);
        // The flag is static, so reflection clears it with null as the target; this lets each test
        // call CGSDKManager.init afresh.
        java.lang.reflect.Field initialized = CGSDKManager.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        cg.config = null;
        cg.loggedActivity = null;
        cg.adEvents.clear();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    @Test
    public void noNetworkCardDropsFastRetryClicksAndToastsAfterFirstShow() {
        NoNetWorkCard card = new NoNetWorkCard(ContextUtils.getContext());
        int[] clicks = {0};
        card.listenRetryClick(v -> clicks[0]++);
        TextView retry = card.findViewById(ResourceUtils.getId("lg_tv_retry"));
        assertEquals("重试", retry.getText().toString());
        // Two clicks at the same clock time count once. After idleFor moves Robolectric's clock on
        // by a second, the next click counts again.
        retry.performClick();
        retry.performClick();
        assertEquals(1, clicks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        retry.performClick();
        assertEquals(2, clicks[0]);

        // The first time the card is shown it toasts nothing; hiding it and showing it again
        // toasts the network-error string.
        card.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        card.setVisibility(View.GONE);
        card.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResourceUtils.getString("lg_common_toast_network_error"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudGameInitAttachesToTopActivity() {
        // setup takes the activity to resumed, so it already exists as the newest live activity
        // when init runs.
        ActivityController<Activity> top = Robolectric.buildActivity(Activity.class).setup();
        CGSDKManager.init("app", "channel", "did", "iid", "uid");
        assertSame(top.get(), cg.loggedActivity);
        top.destroy();
    }

    @Test
    public void cloudGameInitRetriesAfterARejectedConfigRunsOnceAndAttachesToNextActivity() {
        // Neither this ad event, sent before any init, nor the close sent after an init the stub
        // rejects for its null application id reaches the stub. The rejection's exception does not
        // escape init.
        CGSDKManager.loggerAdStart(1, 2);
        CGSDKManager.init(null, "channel", "did", "iid", "uid");
        CGSDKManager.loggerAdClose(1);
        assertTrue(cg.config == null && cg.adEvents.isEmpty());
        CGSDKManager.init("app", "channel", "did", "iid", "uid");
        CGConfig first = cg.config;
        // A second successful init keeps the first config, so init takes effect once.
        CGSDKManager.init("other", "channel", "did", "iid", "uid");
        assertSame(first, cg.config);
        // No activity was alive at init, so the logger attaches to the next activity created;
        // create alone is enough.
        assertNull(cg.loggedActivity);
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).create();
        assertSame(next.get(), cg.loggedActivity);
        next.destroy();
        CGSDKManager.loggerAdStart(1, 2);
        CGSDKManager.loggerAdClose(1);
        assertEquals(Arrays.asList("start 1 2", "close 1"), cg.adEvents);
    }

    @Test
    public void didIsStoredAndReadBack() {
        EventNetManager.setDid();
        assertEquals(AppLogManager.getInstance().getDid(), EventNetManager.getDid());
    }

    @Test
    public void callbacksAreWrappedOnlyInReleaseBuilds() {
        CallbackStatistics<Runnable> statistics = new CallbackStatistics<Runnable>() {
            @Override
            protected Runnable createWrapper(Runnable callback) {
                return callback::run;
            }
        };
        Runnable callback = () -> { };
        ApplicationInfo info = ContextUtils.getContext().getApplicationInfo();
        // Clears FLAG_DEBUGGABLE on the live ApplicationInfo to act as a release build; the flag
        // is set back afterwards for the debug case.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertNotSame(callback, statistics.wrapper(callback));
        assertNull(statistics.wrapper(null));
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertSame(callback, statistics.wrapper(callback));
    }

    /**
     * MockWebServer answers requests first in, first out, with status 200 by default, so bodies
     * must go in the order the requests will be made.
     */
    private void reply(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times 20 ms, five seconds in all, draining the main looper each time so
        // callbacks that HttpRequest posted there get to run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private JSONObject takeBody() throws Exception {
        return new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
    }

    @Test
    public void settingsAreSentAndStoredAndTheTipShowsOnlyOnChange() throws Exception {
        assertTrue(EventNetManager.isBiddingEnable(5));
        reply("{\"data\":{\"integration_verify_upload\":true,\"integration_bidding_enable_ks\":false}}", EVENT_OK, EVENT_OK);
        EventNetManager.fetchServerSettings();
        JSONObject sent = takeBody();
        assertEquals("1", sent.getString("accountImp"));
        assertEquals("replace-with-your-init-param", sent.getString("init_param"));
        assertEquals(0, sent.getInt("award_type"));
        assertEquals("Pangle", sent.getJSONArray("adns").getJSONObject(0).getString("adn_name"));
        assertEquals(ContextUtils.getContext().getPackageName(), sent.getString("package_name"));
        assertEquals(AppLogManager.getInstance().getDid(), sent.getString("device_id"));
        // The false flag in the reply turns off bidding for 5, while 2 and 6 stay on.
        idleUntil(() -> !EventNetManager.isBiddingEnable(5));
        assertTrue(EventNetManager.isBiddingEnable(2) && EventNetManager.isBiddingEnable(6));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("连接成功"));
        String events = takeBody().getString("event_names") + takeBody().getString("event_names");
        assertTrue(events.contains("sdk_init_success") && events.contains("game_time"));

        // With the flag absent, bidding for 5 comes back. The verify flag is the same as before,
        // so no new tip is shown and the toast count stays one.
        reply("{\"data\":{\"integration_verify_upload\":true}}", EVENT_OK, EVENT_OK);
        EventNetManager.fetchServerSettings();
        assertEquals(5, takeBody().getJSONArray("adns").length());
        idleUntil(() -> EventNetManager.isBiddingEnable(5));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void eventsUploadOnlyWhileVerifyIsOnAndAFailedReplyTurnsItOff() throws Exception {
        // This event is sent while verify is off and is expected to make no request; after the
        // settings turn verify on, exactly three requests arrive: settings and two events.
        EventNetManager.eventReport("level_up");
        reply("{\"data\":{\"integration_verify_upload\":true}}", EVENT_OK, EVENT_OK);
        EventNetManager.fetchServerSettings();
        idleUntil(() -> server.getRequestCount() == 3);
        for (int i = 0; i < 3; i++) {
            server.takeRequest();
        }
        // An empty event name is expected to send nothing; otherwise it would use up the false
        // reply queued below.
        EventNetManager.eventReport("");
        // This failure reply ends verify, shown by a toast, and the next event is then not sent
        // within 300 ms.
        reply("{\"data\":{\"success\":false}}");
        EventNetManager.eventReport("level_up");
        assertEquals("[\"level_up\"]", takeBody().getString("event_names"));
        idleUntil(() -> ShadowToast.getTextOfLatestToast().contains("断开"));
        EventNetManager.eventReport("level_up");
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void httpErrorsAndNonJsonRepliesGoToOnNetError() throws Exception {
        int[] errors = {0};
        NetCallback<JSONObject, HttpRequest> callback = new NetCallback<JSONObject, HttpRequest>() {
            @Override
            public void onNetError(HttpRequest request, NetResponse<JSONObject, HttpRequest> response) {
                errors[0]++;
            }
        };
        // A 500 makes getInputStream throw, so onNetError runs even though the body is valid JSON.
        server.enqueue(new MockResponse().setBody("{}").setResponseCode(500));
        HttpClient.post(server.url("/appsettings").toString()).enqueue(callback);
        idleUntil(() -> errors[0] == 1);
        // A 200 whose body is not JSON fails in the JSONObject constructor and so also reaches
        // onNetError.
        reply("not json");
        HttpClient.post(server.url("/appsettings").toString()).enqueue(callback);
        idleUntil(() -> errors[0] == 2);
    }
}
