/*
 * Starts the app in Robolectric as its host, the way Android starts it: the launcher activity from
 * an ACTION_MAIN / CATEGORY_LAUNCHER intent, the main looper run past the splash time, then every
 * service and activity started on the way. Prints each screen left open (the last one is on top)
 * and any dialog, with their texts. Asserts nothing. Optional system properties put on the launch
 * intent: start_from (e.g. from_notification) and badge_bean (a badge id from badge/badge.json).
 * Run through surefire, which keeps ObjectBox's extracted library in target/:
 *   mvn -q test -Dtest=Start [-Dstart_from=from_notification -Dbadge_bean=3]
 */
package com.draratia.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratia.app.core.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.badge.BadgeService;
import cm.logic.tool.CMSplashActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setPackage(app.getPackageName());
        launch.setClassName(app, app.getPackageManager().resolveActivity(launch, 0).activityInfo.name);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launch.putExtra("start_from", System.getProperty("start_from"));
        if (System.getProperty("badge_bean") != null) {
            int id = Integer.parseInt(System.getProperty("badge_bean"));
            launch.putExtra("badge_bean", AppHolder.getInstance().createInstance(BadgeService.class).getBadge(id));
        }

        List<Activity> activities = new ArrayList<>();
        Activity launcher = open(launch);
        activities.add(launcher);
        if (launcher instanceof CMSplashActivity) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(((CMSplashActivity) launcher).getSplashDuration()));
        }
        // Android starts what was asked for in order; Robolectric only records it.
        ShadowApplication shadowApp = shadowOf(app);
        List<Intent> started = new ArrayList<>();
        do {
            for (Intent intent; (intent = shadowApp.getNextStartedService()) != null; ) {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
            started.clear();
            for (Intent intent; (intent = shadowApp.getNextStartedActivity()) != null; ) {
                started.add(0, intent);
            }
            for (Intent intent : started) {
                activities.add(open(intent));
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (!started.isEmpty());

        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                System.out.println("screen: " + activity.getClass().getName());
                printTexts(activity.getWindow().getDecorView());
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog: " + dialog.getClass().getName());
                printTexts(dialog.getWindow().getDecorView());
            }
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
