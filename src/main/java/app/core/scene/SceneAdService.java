/*
 * Hooks that request ads at application start, main screen creation and splash.
 */
package app.core.scene;

import cm.lib.core.in.ICMMgr;

public interface SceneAdService extends ICMMgr {

    void onApplicationAds();

    void onMainCreateAds();

    void onSplashAds();
}
