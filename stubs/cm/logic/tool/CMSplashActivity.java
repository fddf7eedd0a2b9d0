/*
 * Stand-in for the cm.logic SDK's CMSplashActivity: the splash base screen with the hooks its
 * subclass fills in; getSplashDuration() ms after onCreate it calls openMainPage() once.
 */
package cm.logic.tool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.view.ViewGroup;

public abstract class CMSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).postDelayed(this::openMainPage, getSplashDuration());
    }

    public abstract long getDelayTime();

    public abstract String[] getPermissions();

    public abstract String getSplashAdKey();

    public abstract SpannableString getPermissionDialogContent();

    public abstract SpannableString getPolicyDialogContent();

    public abstract ViewGroup getContainer();

    public abstract void onSplashPermissionGet();

    public abstract void requestAd();

    public abstract void goToMain();

    public abstract void onUserAgreePolicy();

    public abstract void onUserRefusePolicy();

    public abstract String getScene();

    public abstract long getSplashDuration();

    public abstract void openMainPage();
}
