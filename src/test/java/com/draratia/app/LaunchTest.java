/*
 * The app's screens around a launch: the launch from the launcher (splash, step service, main
 * screen, unlocked badge from the notification), the exit screen, the WeChat callback screen and
 * the yesterday dialog the main screen shows.
 */
package com.draratia.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.draratia.app.core.AppHolder;
import com.draratia.app.core.bean.BadgeBean;
import com.draratia.app.core.store.BadgeStateStore;
import com.draratia.app.main.MainActivity;
import com.draratia.app.main.StepCounterService;
import com.draratia.app.main.home.YesterdayDataDialog;
import com.draratia.app.main.reached.UnlockedActivity;
import com.draratia.app.utils.TimeUtils;
import com.talnodex.news.elder.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Calendar;

import app.badge.BadgeService;
import app.level.LevelManager;
import app.main.core.activity.ActivityWatcher;
import app.stats.activity.DrinkCupManager;
import app.stats.activity.StepCountManager;
import app.yesterday.YesterdayDataManager;
import app.yesterday.YesterdayDataProvider;
import news.base.core.wechat.WeChatManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The Robolectric application, with its shadow recording the activities and services it
     * starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Looks up the launcher activity through the package manager, so the test starts whatever the
     * manifest declares rather than a hard-coded class.
     */
    private Intent launchIntent() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        return launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
    }

    /**
     * Exact match on the message of any "UtilsLog" entry, whatever its level.
     */
    private static boolean logged(String msg) {
        return ShadowLog.getLogsForTag("UtilsLog").stream().anyMatch(item -> item.msg.equals(msg));
    }

    /** The first text of the screen's layout. */
    private static String shownText(Activity activity) {
        // The content frame's first child is the layout root. That root's first child is cast to
        // TextView, so a layout that puts another view first makes this throw.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    /**
     * Each call takes the next started activity off the shadow's queue; null once the queue is
     * empty.
     */
    private String nextActivity() {
        Intent intent = shadowApp.getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void launchShowsSplashStartsStepServiceThenMainAndUnlockedBadge() {
        BadgeBean badge = AppHolder.getInstance().createInstance(BadgeService.class).getBadge(3);
        // Extras as a notification tap would carry them, with badge 3 from BadgeService.
        Intent launch = launchIntent().putExtra("start_from", "from_notification").putExtra("badge_bean", badge);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // setup runs create, start and resume; the splash's own duration is later used to move the
        // clock exactly that far.
        Duration splashTime = Duration.ofMillis(splash.getSplashDuration());

        assertEquals(app.getString(R.string.app_name), shownText(splash));
        // The step service is started during setup, before any splash time passes.
        assertEquals(StepCounterService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        AppHolder.getInstance().createInstance(DrinkCupManager.class).addDrink();
        // The drink report writes its log line while the splash is still showing.
        assertTrue(logged("drink cup {\"count\":1}"));
        // No screen opens until the splash time has passed.
        assertNull(nextActivity());

        // Robolectric hands out the started screens newest first: the badge on top of the main one.
        shadowOf(Looper.getMainLooper()).idleFor(splashTime);
        Intent unlocked = shadowApp.getNextStartedActivity();
        assertEquals(UnlockedActivity.class.getName(), unlocked.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextActivity());
        // The splash finishes itself after handing over.
        assertTrue(splash.isFinishing());
        UnlockedActivity screen = Robolectric.buildActivity(UnlockedActivity.class, unlocked).setup().get();
        // The badge extra reaches UnlockedActivity, which shows the badge's name.
        assertEquals(badge.getName(), ((TextView) screen.findViewById(R.id.tv_badge_name)).getText().toString());

        // A plain launch with the step service turned off: no service, only the main screen.
        app.getSharedPreferences(BadgeStateStore.PREFS_NAME, 0).edit()
                .putBoolean(BadgeStateStore.STEP_SERVICE_OPEN_KEY, false).commit();
        // The preference is written with commit, which is synchronous, so this splash already
        // reads the service as off.
        Robolectric.buildActivity(SplashActivity.class, launchIntent()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(splashTime);
        assertNull(shadowApp.getNextStartedService());
        assertEquals(MainActivity.class.getName(), nextActivity());
        // Without the notification extras, no badge screen follows the main one.
        assertNull(nextActivity());
    }

    @Test
    public void exitScreenOpensShowsItsLayoutAndReports() {
        // A null context starts nothing and does not throw.
        ExitActivity.startExitActivity(null);
        assertNull(nextActivity());

        ExitActivity.startExitActivity(app);
        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
        // Started from the application context, the intent carries FLAG_ACTIVITY_NEW_TASK, which
        // Android requires when no activity starts it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.goodbye), shownText(exit));
        // Showing the screen writes the "exit show" log.
        assertTrue(logged("exit show"));

        // From an activity the screen opens in that activity's task.
        ExitActivity.startExitActivity(exit);
        // Started from an activity, the flag is left off.
        assertEquals(0, shadowOf(exit).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void weChatCallbackHandsOnlyUntaggedResponsesToWeChatManagerAndCloses() {
        WeChatManager weChat = (WeChatManager) AppHolder.getInstance().createInstance(ActivityWatcher.class, WeChatManager.class);
        // An intent carrying wx_transaction is not handed on: lastResp stays null, yet the screen
        // still closes and runs fullscreen.
        Intent tagged = new Intent(app, WXEntryActivity.class).putExtra("wx_err_code", -2).putExtra("wx_transaction", "t1");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, tagged).setup().get();
        assertNull(weChat.lastResp);
        assertTrue(entry.isFinishing());
        assertTrue((entry.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        Intent untagged = new Intent(app, WXEntryActivity.class).putExtra("wx_err_code", -2);
        entry = Robolectric.buildActivity(WXEntryActivity.class, untagged).setup().get();
        // Without the transaction extra, the error code -2 reaches WeChatManager and is logged.
        assertEquals(-2, weChat.lastResp.errCode);
        assertTrue(logged("wechat resp {\"err_code\":-2}"));
        assertTrue(entry.isFinishing());

        // A later intent reaches the open screen through onNewIntent.
        entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).setup().get();
        // An intent without wx_err_code leaves the screen open.
        assertFalse(entry.isFinishing());
        entry.onNewIntent(new Intent(app, WXEntryActivity.class).putExtra("wx_err_code", 0));
        assertEquals(0, weChat.lastResp.errCode);
        // The later intent's code 0 replaces the earlier response and closes the screen.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void yesterdayDialogShowsOnFirstStartThenOnlyOnTheDayAfterAShow() {
        // Yesterday's midnight, taken from TimeUtils.getToday and moved back one day, holds the
        // 4321 steps the dialog reports.
        Calendar yesterday = TimeUtils.getCalendar(TimeUtils.getToday());
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        AppHolder.getInstance().createInstance(StepCountManager.class).recordSteps(yesterday.getTimeInMillis(), 4321);

        // The main screen asks on its first start and shows the dialog; the first call saves level 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YesterdayDataDialog && dialog.isShowing());
        // The message is the yesterday_steps string filled with 4321.
        assertEquals(app.getString(R.string.yesterday_steps, 4321), shadowOf(dialog).getMessage().toString());
        assertEquals(1, AppHolder.getInstance().createInstance(LevelManager.class).findLevel(1).getLevel());

        YesterdayDataProvider provider = AppHolder.getInstance().createInstance(YesterdayDataProvider.class);
        // Once shown, the dialog is not due again on the same day.
        assertFalse(provider.shouldShowDialog());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second main screen shows no new dialog, so the count of shown dialogs stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Had that show been a day earlier, today is the day after it.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Reads the saved show time, with -1 if none was stored, and moves it back one day.
        Calendar shown = TimeUtils.getCalendar(prefs.getLong(YesterdayDataManager.LAST_SHOW_TIME_KEY, -1));
        shown.add(Calendar.DAY_OF_YEAR, -1);
        prefs.edit().putLong(YesterdayDataManager.LAST_SHOW_TIME_KEY, shown.getTimeInMillis()).commit();
        // With the last show a day before today, the dialog is due again.
        assertTrue(provider.shouldShowDialog());
    }
}
