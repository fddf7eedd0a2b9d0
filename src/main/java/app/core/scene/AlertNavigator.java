/*
 * Contract for reading the source, scene and auto-drink flag from an Intent and forwarding them
 * when opening another page.
 */
package app.core.scene;

import android.app.Activity;
import android.content.Intent;

import cm.lib.core.in.ICMMgr;

public interface AlertNavigator extends ICMMgr {

    String getScene();

    String getFrom();

    void startPage(Activity activity, Class<?> cls, boolean finish);

    void initFromIntent(Intent intent);

    boolean isAutoDrink();
}
