/*
 * Requests ads at three launch moments: application start, main screen creation and splash. Each
 * hook asks the mediation manager for the "interstitial_drink_complete" slot and then the
 * "view_got" slot, passing the moment's label as the second argument. When the app state instance
 * obtained at construction reports the water reminder process, the interstitial request is sent a
 * second time.
 */
package app.core.scene;

import cm.tt.cmmediationchina.CMMediationFactory;
import cm.tt.cmmediationchina.core.in.IMediationMgr;

import com.draratia.app.core.AppHolder;

public class SceneAdMgr implements SceneAdService {
    public IMediationMgr mediationMgr = CMMediationFactory.getInstance().createInstance(IMediationMgr.class);
    public AppStateMgr appState = AppHolder.getInstance().createInstance(AppStateMgr.class);

    @Override
    public void onApplicationAds() {
        mediationMgr.requestAdAsync("interstitial_drink_complete", "application");
        if (AppStateMgr.PROCESS_WATER_REMINDER.equals(appState.getProcessName())) {
            mediationMgr.requestAdAsync("interstitial_drink_complete", "application");
        }
        mediationMgr.requestAdAsync("view_got", "application");
    }

    @Override
    public void onMainCreateAds() {
        mediationMgr.requestAdAsync("interstitial_drink_complete", "main_create");
        if (AppStateMgr.PROCESS_WATER_REMINDER.equals(appState.getProcessName())) {
            mediationMgr.requestAdAsync("interstitial_drink_complete", "main_create");
        }
        mediationMgr.requestAdAsync("view_got", "main_create");
    }

    @Override
    public void onSplashAds() {
        mediationMgr.requestAdAsync("interstitial_drink_complete", "splash");
        if (AppStateMgr.PROCESS_WATER_REMINDER.equals(appState.getProcessName())) {
            mediationMgr.requestAdAsync("interstitial_drink_complete", "splash");
        }
        mediationMgr.requestAdAsync("view_got", "splash");
    }
}
