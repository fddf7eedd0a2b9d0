/*
 * Splash entry screen built on CMSplashActivity. createIntent and startWithAlert build launch
 * intents tagged with a "from" value. onCreate sets the layout, initializes DrinkCupListener, asks
 * for the splash ads and starts the step-counter service when BadgeStateStore reports it enabled.
 * Most base-class hooks return zero, an empty array or null, and the lifecycle callbacks are empty. openMainPage starts
 * MainActivity, opens UnlockedActivity on top for launches from the notification, and then
 * finishes.
 */
package com.draratia.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.ViewGroup;

import cm.logic.tool.CMSplashActivity;

import com.draratia.app.core.bean.BadgeBean;
import com.draratia.app.main.MainActivity;
import com.draratia.app.main.StepCounterService;
import com.draratia.app.main.reached.UnlockedActivity;

import androidx.annotation.NonNull;

import com.draratia.app.core.AppHolder;
import app.core.scene.SceneAdService;
import step.counter.app.core.report.DrinkCupListener;
import com.draratia.app.core.store.BadgeStateStore;

public class SplashActivity extends CMSplashActivity {

    public static Intent createIntent(@NonNull Context context, @NonNull String from) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("from", from);
        // isAssignableFrom is true for Activity and all its subclasses. Any other context, such as
        // a service or the application, gets NEW_TASK so startActivity can run from it.
        if (!Activity.class.isAssignableFrom(context.getClass())) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // If a SplashActivity already exists in the task, CLEAR_TOP removes the activities above
        // it rather than stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void startWithAlert(@NonNull Context context, @NonNull String from, int alertCount, boolean alertAdLoaded) {
        // Reuses createIntent so the "from" extra and the task flags match a plain launch, then
        // adds the two alert extras.
        Intent intent = createIntent(context, from);
        intent.putExtra("alert_count", alertCount);
        intent.putExtra("alert_ad_loaded", alertAdLoaded);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        DrinkCupListener.init();
        AppHolder.getInstance().createInstance(SceneAdService.class).onSplashAds();
        //开启前台service
        startStepService();
    }

    @Override
    public long getDelayTime() {
        return 0;
    }

    @Override
    public String[] getPermissions() {
        return new String[0];    }

    @Override
    public String getSplashAdKey() {
        return null;
    }

    @Override
    public SpannableString getPermissionDialogContent() {
        return null;
    }

    @Override
    public SpannableString getPolicyDialogContent() {
        return null;
    }

    public long getSplashDuration() {
        return 1500;
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    private void startStepService(){
        // The service starts only when BadgeStateStore reports it as open; otherwise nothing is
        // started.
        boolean isOpenStepService = AppHolder.getInstance().createInstance(BadgeStateStore.class).isStepServiceOpen();
        if(isOpenStepService) {
            try {
                Intent intent = new Intent(this, StepCounterService.class);
                // On Android O and later, startForegroundService is used. The return stops
                // startService from also running for the same intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                    return;
                }
                startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openMainPage() {
        Intent intent = getIntent();
        // Read from the key "start_from", which is not the "from" key that createIntent writes.
        String startFrom = intent.getStringExtra("start_from");
        Intent mainIntent = new Intent(this, MainActivity.class);
        // getScene returns null in this class, so no scene extra is added.
        if (!TextUtils.isEmpty(getScene())) {
            mainIntent.putExtra("scene", getScene());
        }
        startActivity(mainIntent);
        //已获得成就界面通知栏跳转
        if (TextUtils.equals(startFrom, "from_notification")) {
            // If the extra is absent this is null, and it is passed to UnlockedActivity unchanged.
            BadgeBean badgeBean = intent.getParcelableExtra("badge_bean");
            UnlockedActivity.start(this, badgeBean);

        }
        finish();
    }


    @Override
    public void onSplashPermissionGet() {

    }

    @Override
    public void requestAd() {

    }

    @Override
    public void goToMain() {

    }

    @Override
    public void onUserAgreePolicy() {

    }

    @Override
    public void onUserRefusePolicy() {

    }

    @Override
    public String getScene() {
        return null;
    }

    public String getStartSource() {
        return null;
    }


}
