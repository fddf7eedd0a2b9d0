/*
 * The app's scene layer: ActivityTracker's app state, the after-drink navigation, the launch
 * intent kept by SceneIntentHandler with its ad report and release, and the ads that SceneAdMgr
 * asks for at the three launch moments.
 */
package app.core.scene;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.draratia.app.ExitActivity;
import com.draratia.app.SplashActivity;
import com.draratia.app.core.AppHolder;
import com.draratia.app.main.MainActivity;
import com.draratia.app.utils.TimeUtils;
import com.water.cmlib.core.data.RecordBean;
import com.water.cmlib.main.alert.ReminderDrinkingAlert;
import com.water.cmlib.main.home.AfterDrinkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.im.MediationMgr;
import cm.tt.cmmediationchina.core.in.IMediationMgr;
import water.reminder.app.core.drink.DrinkSession;
import water.reminder.app.core.drink.DrinkSessionImpl;
import water.reminder.app.core.record.DrinkRecordMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {

    private static final String DRINK_AD = "interstitial_drink_complete";

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHolder holder = AppHolder.getInstance();
    /**
     * The mediation manager is cast to MediationMgr so the test can read its requests and releases
     * lists.
     */
    private final MediationMgr ads = (MediationMgr) CMMediationFactory.getInstance().createInstance(IMediationMgr.class);

    /**
     * Counts UtilsLog entries whose whole message equals msg, in the form category, space, action,
     * then any JSON. Examples are "notification drink" or "ad report {...}".
     */
    private static long logCount(String msg) {
        return ShadowLog.getLogsForTag("UtilsLog").stream().filter(item -> item.msg.equals(msg)).count();
    }

    /**
     * Each launch moment is expected to ask for the drink-complete interstitial twice and then
     * "view_got", each suffixed "@" plus the moment. For example, adsAt("splash") holds three
     * entries.
     */
    private static List<String> adsAt(String moment) {
        return Arrays.asList(DRINK_AD + "@" + moment, DRINK_AD + "@" + moment, "view_got@" + moment);
    }

    @Test
    public void activityTrackerFollowsScreensForegroundAndTopActivity() {
        AppStateMgr state = holder.createInstance(AppStateMgr.class);
        assertEquals(AppStateMgr.PROCESS_WATER_REMINDER, state.getProcessName());
        assertNull(state.getTopActivity());

        // setup runs the screen through resume, so it becomes the top activity and puts the app in
        // the foreground.
        ActivityController<ExitActivity> exit = Robolectric.buildActivity(ExitActivity.class).setup();
        assertSame(exit.get(), state.getTopActivity());
        assertTrue(state.isInForeground() && state.isActivityOpen(ExitActivity.class));

        // A drinking alert on top is tracked, but does not keep the app in the foreground.
        ActivityController<ReminderDrinkingAlert> alert = Robolectric.buildActivity(ReminderDrinkingAlert.class).setup();
        assertSame(alert.get(), state.getTopActivity());
        // With the exit screen stopped, only the drinking alert is started. Since alerts are left
        // out of the foreground count, the app reads as background.
        exit.pause().stop();
        assertFalse(state.isInForeground());

        // finishActivity finishes the open alert, and isActivityOpen already reads false before
        // the alert is destroyed. Once it is destroyed, top falls back to the exit screen, and to
        // null after that one goes too.
        state.finishActivity(ReminderDrinkingAlert.class);
        assertTrue(alert.get().isFinishing());
        assertFalse(state.isActivityOpen(ReminderDrinkingAlert.class));
        alert.pause().stop().destroy();
        assertSame(exit.get(), state.getTopActivity());
        exit.destroy();
        assertNull(state.getTopActivity());

        state.setMainActivityClass(MainActivity.class);
        assertEquals(MainActivity.class, state.getMainActivityClass());
        // Two createInstance calls hand back the same reminder state object.
        assertSame(state.getReminderState(), holder.createInstance(AppStateMgr.class).getReminderState());
    }

    @Test
    public void afterDrinkNavigatorRefreshesTheSessionAndForwardsTheLaunchExtras() {
        // A 250 ml drink is recorded now. todayAmount is preset to 1 so the refresh can be seen,
        // and needShow is lowered beforehand.
        RecordBean record = new RecordBean();
        record.setTime(TimeUtils.now());
        record.setAmount(250);
        holder.createInstance(DrinkRecordMgr.class).addDrinkRecord(record);
        DrinkSessionImpl session = (DrinkSessionImpl) holder.createInstance(DrinkSession.class);
        session.todayAmount = 1;
        AfterDrinkDialog.needShow = false;

        AlertNavigator navigator = holder.createInstance(AlertNavigator.class);
        // A drink scene from the notification refreshes the session from the records, giving 250.
        // It also raises needShow and logs "notification drink" exactly once.
        navigator.initFromIntent(new Intent().putExtra("from", "notification").putExtra("scene", "drink")
                .putExtra("auto_drink", true));
        assertEquals(250f, session.todayAmount, 0f);
        assertTrue(AfterDrinkDialog.needShow);
        assertEquals(1, logCount("notification drink"));

        Activity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // With true, startPage finishes the source screen and forwards from, scene and auto_drink
        // to the started page.
        navigator.startPage(activity, MainActivity.class, true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("notification", next.getStringExtra("from"));
        assertEquals("drink", next.getStringExtra("scene"));
        assertTrue(next.getBooleanExtra("auto_drink", false));
        assertTrue(activity.isFinishing());

        // No source reads as "icon" (a drink scene is then not tracked), a missing scene is left
        // out and a finishing screen opens nothing.
        navigator.initFromIntent(new Intent().putExtra("scene", "drink"));
        assertEquals(1, logCount("notification drink"));
        activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        navigator.startPage(activity, MainActivity.class, false);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("icon", next.getStringExtra("from"));
        assertFalse(next.getBooleanExtra("auto_drink", true));
        assertFalse(activity.isFinishing());
        // An empty intent leaves no scene to forward, and a finishing source screen makes
        // startPage start nothing.
        navigator.initFromIntent(new Intent());
        navigator.startPage(activity, MainActivity.class, false);
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("scene"));
        activity.finish();
        navigator.startPage(activity, MainActivity.class, false);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sceneIntentHandlerKeepsTheMainScreensIntentReportsAndReleasesItsAd() {
        // Releases are cleared so that only this test's release is compared at 1098.
        ads.releases.clear();
        Intent intent = new Intent(app, MainActivity.class).putExtra("from", "notification").putExtra("scene", "drink")
                .putExtra("auto_drink", true).putExtra("from_guide", true);
        // Setting up the main screen hands its intent to SceneIntentMgr, which parses all four
        // values from it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        SceneIntentMgr scene = holder.createInstance(SceneIntentMgr.class);
        assertEquals("notification", scene.getFrom());
        assertEquals("drink", scene.getScene());
        assertTrue(scene.isAutoDrink() && scene.isFromGuide());

        // setFromMain replaces only the source, and clearFrom clears only the source; the scene
        // stays "drink".
        scene.setFromMain();
        assertEquals("main", scene.getFrom());
        scene.clearFrom();
        assertNull(scene.getFrom());
        assertEquals("drink", scene.getScene());

        // The report goes out through UtilsLog with the ad key as JSON. Destroying the main screen
        // then releases that ad exactly once.
        scene.reportDrinkCompleteAd();
        assertEquals(1, logCount("ad report {\"key\":\"" + DRINK_AD + "\"}"));
        main.destroy();
        assertEquals(Arrays.asList(DRINK_AD), ads.releases);

        // A new intent replaces every value; none at all clears them.
        scene.parseIntent(null);
        assertTrue(scene.getFrom() == null && scene.getScene() == null);
        assertFalse(scene.isAutoDrink() || scene.isFromGuide());
    }

    @Test
    public void sceneAdsAreRequestedAtTheThreeLaunchMoments() {
        // The application's start asked for its ads before the test began.
        List<String> requests = ads.requests;
        // The list was not cleared before the test, so only its last three entries, from the
        // application start, are compared.
        assertEquals(adsAt("application"), requests.subList(requests.size() - 3, requests.size()));

        // A launch: the splash screen, then the main screen.
        requests.clear();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(adsAt("splash"), requests);

        requests.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(adsAt("main_create"), requests);
    }
}
