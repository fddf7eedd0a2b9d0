/*
 * Contract for holding the launch source, scene and flags read from an Intent, with clearing,
 * drink-complete ad reporting and teardown.
 */
package app.core.scene;

import android.content.Intent;

import cm.lib.core.in.ICMMgr;

public interface SceneIntentMgr extends ICMMgr {

    void clearFrom();

    String getScene();

    String getFrom();

    void reportDrinkCompleteAd();

    void setFromMain();

    boolean isAutoDrink();

    boolean isFromGuide();

    void parseIntent(Intent intent);

    void onDestroy();

}
