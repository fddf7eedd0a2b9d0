/*
 * Decides when the rating prompt appears, using two preference keys: a rated flag and a
 * next-prompt time.
 */
package app.rating;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cm.lib.CMLibFactory;

import com.water.cmlib.core.data.RecordBean;

import java.util.Calendar;
import java.util.List;

import app.core.scene.AppStateMgr;
import com.draratia.app.core.AppHolder;
import com.draratia.app.core.DatabaseHolder;

public class RatingMgrImpl implements RatingMgr {
    public static final String KEY_IS_RATED = "is_rated";
    public static final String KEY_NEXT_RATING_TIME = "next_rating_time";
    public final SharedPreferences prefs;

    public RatingMgrImpl() {
        prefs = PreferenceManager.getDefaultSharedPreferences(CMLibFactory.getApplication());
    }

    @Override
    public boolean shouldShowRating() {
        // Processes other than the water reminder never show the prompt.
        if (!AppStateMgr.PROCESS_WATER_REMINDER.equals(AppHolder.getInstance().createInstance(AppStateMgr.class).getProcessName())) {
            return false;
        }
        boolean isRated = prefs.getBoolean(KEY_IS_RATED, false);
        long nextRatingTime = prefs.getLong(KEY_NEXT_RATING_TIME, -1);
        if (isRated) {
            return false;
        }
        // Before any postponement, the prompt shows only while exactly two drink records are
        // stored; one or three records give false.
        if (nextRatingTime == -1) {
            List<RecordBean> records = DatabaseHolder.getBoxStore().boxFor(RecordBean.class).getAll();
            return records != null && records.size() == 2;
        } else {
            // After a postponement the record count no longer matters: the prompt shows whenever
            // the clock reaches the stored time, until markRated is called.
            return System.currentTimeMillis() >= nextRatingTime;
        }
    }

    @Override
    public void markRated() {
        prefs.edit().putBoolean(KEY_IS_RATED, true).apply();
    }

    @Override
    public void postponeRating() {
        // Moves the next prompt to local midnight three days ahead. Postponing at 15:00 on the
        // 10th stores 00:00 on the 13th.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, 3);
        prefs.edit().putLong(KEY_NEXT_RATING_TIME, calendar.getTimeInMillis()).apply();
    }
}
