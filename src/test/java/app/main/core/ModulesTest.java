/*
 * The app's smaller modules: the alert contents, the device login against the login stand-in,
 * the font level and the page type tracker.
 */
package app.main.core;

import android.app.Application;

import com.draratia.app.ExitActivity;
import com.draratia.app.R;
import com.draratia.app.TestSupport;
import com.draratia.app.core.AppHolder;
import com.draratia.app.core.alert_config.BreathAlertConfig;
import com.draratia.app.core.alert_config.DrinkAlertConfig;
import com.draratia.app.core.alert_config.EatAlertConfig;
import com.draratia.app.core.alert_config.ExerciseAlertConfig;
import com.draratia.app.core.alert_config.NeckAlertConfig;
import com.draratia.app.core.alert_config.PlankAlertConfig;
import com.draratia.app.core.alert_config.ReportAlertConfig;
import com.model.base.utils.FontLevel;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.account.api.UserSession;
import app.health.metrics.HealthMetrics;
import app.main.core.font.FontLevelListener;
import app.main.core.font.FontLevelManager;
import app.main.core.login.LoginHelper;
import app.main.core.page.PageTypeTracker;
import cm.largeboard.utils.PageType;
import cm.lib.utils.UtilsMMkv;
import common.base.app.util.FontStorage;
import common.base.app.util.ResponseUtils;
import loginserver.LoginStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    /**
     * Robolectric's Application, used both to build the alert configs and to read strings and
     * drawables.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * True when Robolectric's captured log for the tag holds a message exactly equal to msg;
     * ShadowLog.clear empties that log.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    /**
     * Polls up to 500 times at 20 ms, about ten seconds, then asserts once more, so a condition
     * never met fails the test instead of hanging it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void alertConfigsGiveTheirContent() {
        // The names line up with the configs by index; index 1 (drink) has a null icon, each other
        // one uses "images_alert/" plus its name.
        String[] names = {"breath", "drink", "eat", "neck", "plank"};
        HealthMetrics[] animated = {new BreathAlertConfig(app), new DrinkAlertConfig(app), new EatAlertConfig(app),
                new NeckAlertConfig(app), new PlankAlertConfig(app)};
        for (int i = 0; i < names.length; i++) {
            assertEquals("anim/alert_" + names[i] + ".json", animated[i].getAnimation());
            assertEquals(i == 1 ? null : "images_alert/" + names[i], animated[i].getIcon());
            // Each of these five gives -1 as sleep goal and reports the goal as reached.
            assertEquals(-1, (int) animated[i].getSleepGoal());
            assertTrue(animated[i].isGoalReached());
        }

        // The exercise config gives a drawable resource id instead of an animation path, a goal of
        // 0, and a goal not reached.
        ExerciseAlertConfig exercise = new ExerciseAlertConfig(app);
        assertNotNull(app.getDrawable(exercise.getIconRes()));
        assertEquals(0, (int) exercise.getSleepGoal());
        assertFalse(exercise.isGoalReached());

        ReportAlertConfig report = new ReportAlertConfig(app);
        List<String> contents = Arrays.asList(app.getString(R.string.alert_content1), app.getString(R.string.alert_content2));
        List<String> titles = Arrays.asList(app.getString(R.string.alert_title1), app.getString(R.string.alert_title2));
        // The report config may pick either of two strings; ten calls make it likely that any pick
        // outside the pair would be caught. Its isGoalReached returns null.
        for (int i = 0; i < 10; i++) {
            assertTrue(contents.contains(report.getContent()) && titles.contains(report.getTitle()));
        }
        assertNull(report.isGoalReached());
    }

    @Test
    public void deviceLoginKeepsTokenAndDeviceIdAndOnlyLogsFailure() throws Exception {
        // Port 0 lets the system choose a free port, and the base URL property points the login at
        // this server.
        HttpServer server = LoginStandInServer.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            LoginHelper.INSTANCE.startLogin();
            // The login finishes off the test thread, so the test waits until the device id the
            // server last saw equals the one stored under "device_id".
            await(() -> LoginStandInServer.lastDeviceId != null
                    && LoginStandInServer.lastDeviceId.equals(UtilsMMkv.getString("device_id", null)));
            // The one token from the server is stored under both the session key and the response
            // key.
            assertEquals(LoginStandInServer.lastToken, UtilsMMkv.getString(UserSession.ACCESS_TOKEN_KEY, null));
            assertEquals(LoginStandInServer.lastToken, UtilsMMkv.getString(ResponseUtils.TOKEN_KEY, null));
            assertTrue(logged("UtilsLog", "login success"));

            // With the server gone the login is only logged as failed; nothing is stored.
            server.stop(0);
            // These placeholder values make it visible whether the failed attempt writes anything.
            UtilsMMkv.putString("device_id", "none");
            UtilsMMkv.putString(UserSession.ACCESS_TOKEN_KEY, "none");
            ShadowLog.clear();
            LoginHelper.INSTANCE.startLogin();
            await(() -> logged("UtilsLog", "login failed"));
            TestSupport.drain();
            assertEquals("none", UtilsMMkv.getString("device_id", null));
            assertEquals("none", UtilsMMkv.getString(UserSession.ACCESS_TOKEN_KEY, null));
        } finally {
            // Stops the server even when an assertion failed, and clears the property so that
            // later tests in the same JVM do not use this URL.
            server.stop(0);
            System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        }
    }

    @Test
    public void fontLevelIsSavedBeforeListenersAreTold() {
        FontLevelManager fonts = AppHolder.getInstance().createInstance(FontLevelManager.class);
        List<String> seen = new ArrayList<>();
        // The listener reads the saved key when it is called, so seeing "LARGE" proves the level
        // was written before listeners ran.
        FontLevelListener listener = () -> seen.add(UtilsMMkv.getString(FontStorage.FONT_LEVEL_KEY, null));
        fonts.addListener(listener);
        fonts.setFontLevel(FontLevel.LARGE);
        assertEquals(Arrays.asList("LARGE"), seen);

        // After removal the next level is still saved, but the listener is not called.
        fonts.removeListener(listener);
        fonts.setFontLevel(FontLevel.NORMAL);
        assertEquals(Arrays.asList("LARGE"), seen);
        assertEquals("NORMAL", UtilsMMkv.getString(FontStorage.FONT_LEVEL_KEY, null));
    }

    @Test
    public void pageTypeTrackerKeepsTypeAndIndexAndFollowsPages() throws Exception {
        PageTypeTracker pages = AppHolder.getInstance().createInstance(PageTypeTracker.class);
        // Reflection reaches the tracker's pageType and pageIndex fields, which the assertions
        // need.
        Field type = pages.getClass().getDeclaredField("pageType");
        Field index = pages.getClass().getDeclaredField("pageIndex");
        type.setAccessible(true);
        index.setAccessible(true);
        pages.setPageTypeWithIndex(PageType.NEWS, 2);
        assertEquals(PageType.NEWS, type.get(pages));
        assertEquals(2, index.get(pages));
        // Setting the type alone resets the index to -1.
        pages.setPageType(PageType.NEWS);
        assertEquals(-1, index.get(pages));

        // The app's start ran init, whose callback logs each page the user comes to.
        Robolectric.buildActivity(ExitActivity.class).setup();
        assertTrue(logged("PageTypeTracker", "page ExitActivity"));
    }
}
