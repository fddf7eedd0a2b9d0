/*
 * Reads launch extras for the after-drink flow and passes them on to the next page. initFromIntent
 * resets and refreshes the drink session, raises AfterDrinkDialog.needShow and records the source,
 * scene and auto-drink flag. startPage then copies those values into a new Intent.
 */
package app.core.scene;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.water.cmlib.main.home.AfterDrinkDialog;

import com.draratia.app.core.AppHolder;
import water.reminder.app.core.drink.DrinkSession;
import water.reminder.app.stats.EventTracker;

public class AfterDrinkNavigator implements AlertNavigator {

    public String from;
    public String scene;
    public boolean autoDrink;

    @Override
    public String getScene() {
        return scene;
    }

    @Override
    public void initFromIntent(Intent intent) {
        DrinkSession drinkSession = AppHolder.getInstance().createInstance(DrinkSession.class);
        drinkSession.reset();
        drinkSession.refresh();
        AfterDrinkDialog.needShow = true;
        // Unlike SceneIntentHandler, the fields are not cleared first, so a null Intent keeps
        // earlier values; a missing source then falls back to "icon".
        if (intent != null) {
            from = intent.getStringExtra("from");
            scene = intent.getStringExtra("scene");
            autoDrink = intent.getBooleanExtra("auto_drink", false);
            // Tracked only when the scene is "drink" and the source is "notification".
            if (TextUtils.equals(scene, "drink") && TextUtils.equals(from, "notification")) {
                EventTracker.trackNotificationDrink();
            }
        }
        if (from == null) {
            from = "icon";
        }
    }

    @Override
    public void startPage(Activity activity, Class<?> cls, boolean finish) {
        // Does nothing when the activity is null or finishing or no target class is given. Empty
        // source and scene are left out, while auto_drink is always sent.
        if (activity != null && !activity.isFinishing() && cls != null) {
            Intent intent = new Intent(activity, cls);
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("from", from);
            }
            if (!TextUtils.isEmpty(scene)) {
                intent.putExtra("scene", scene);
            }
            intent.putExtra("auto_drink", autoDrink);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            if (finish) {
                activity.finish();
            }
        }
    }

    @Override
    public boolean isAutoDrink() {
        return autoDrink;
    }

    @Override
    public String getFrom() {
        return from;
    }
}
