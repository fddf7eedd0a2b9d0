/*
 * Keeps the source, scene and two flags from the Intent that opened a screen. It also reports the
 * drink-complete interstitial and releases it.
 */
package app.core.scene;

import android.content.Intent;
import android.text.TextUtils;

import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import water.reminder.app.util.AdEventLogger;
import com.draratia.app.core.AppHolder;

public class SceneIntentHandler implements SceneIntentMgr {
    public String from;
    public String scene;
    public boolean autoDrink;
    public boolean fromGuide;
    public IMediationMgr mediationMgr = CMMediationFactory.getInstance().createInstance(IMediationMgr.class);


    @Override
    public void clearFrom() {
        from = null;
    }

    @Override
    public String getScene() {
        return scene;
    }

    @Override
    public void reportDrinkCompleteAd() {
        // Logs only when the app state reports the water reminder process; other processes log
        // nothing.
        if (AppStateMgr.PROCESS_WATER_REMINDER.equals(AppHolder.getInstance().createInstance(AppStateMgr.class).getProcessName())) {
            AdEventLogger.log("interstitial_drink_complete");
        }
    }

    @Override
    public void setFromMain() {
        // Marks the screen as opened from the main screen until clearFrom or the next parseIntent
        // replaces the value.
        if (!TextUtils.equals(from, "main")) {
            from = "main";
        }
    }

    @Override
    public boolean isAutoDrink() {
        return autoDrink;
    }

    @Override
    public boolean isFromGuide() {
        return fromGuide;
    }

    @Override
    public void parseIntent(Intent intent) {
        // Every field is reset first, so nothing from a previous Intent survives; a null Intent
        // leaves the strings null and both flags false.
        from = null;
        scene = null;
        autoDrink = false;
        fromGuide = false;
        if (intent != null) {
            from = intent.getStringExtra("from");
            scene = intent.getStringExtra("scene");
            autoDrink = intent.getBooleanExtra("auto_drink", false);
            fromGuide = intent.getBooleanExtra("from_guide", false);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the same interstitial slot that SceneAdMgr requests.
        mediationMgr.releaseAd("interstitial_drink_complete");
    }


    @Override
    public String getFrom() {
        return from;
    }
}
