/*
 * Reads the daily drinking goal from the default SharedPreferences, HealthEntryFields.DAILY_DRINK_ML
 * (2000 ml) while none is stored.
 */
package water.reminder.app.core.target;

import android.preference.PreferenceManager;

import app.health.HealthEntryFields;
import com.draratia.app.core.AppHolder;

public class DailyTargetSettingsImpl implements DailyTargetSettings {
    public static final String TARGET_AMOUNT_KEY = "daily_target_amount";

    @Override
    public float getTargetAmount() {
        return PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication())
                .getFloat(TARGET_AMOUNT_KEY, HealthEntryFields.DAILY_DRINK_ML);
    }
}
