/*
 * The rating prompt as the app wires it (RatingMgr over the drink records of DrinkRecordMgr):
 * shown while exactly two drink records exist, postponed to midnight three days on, and never
 * again once rated.
 */
package app.rating;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;
import com.water.cmlib.core.data.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import water.reminder.app.core.record.DrinkRecordMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    private final RatingMgr rating = AppHolder.getInstance().createInstance(RatingMgr.class);
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(AppHolder.getApplication());

    private static void drink() {
        RecordBean record = new RecordBean();
        record.setTime(System.currentTimeMillis());
        record.setAmount(250);
        AppHolder.getInstance().createInstance(DrinkRecordMgr.class).addDrinkRecord(record);
    }

    @Test
    public void showsAtTheSecondDrinkUntilRated() {
        drink();
        assertFalse(rating.shouldShowRating());
        drink();
        assertTrue(rating.shouldShowRating());
        rating.markRated();
        assertFalse(rating.shouldShowRating());
    }

    @Test
    public void postponedPromptComesBackAfterThreeDaysUnlessRated() {
        drink();
        drink();
        drink();
        // Three records: not shown.
        assertFalse(rating.shouldShowRating());

        drink();
        rating.postponeRating();
        Calendar due = TimeUtils.getCalendar(TimeUtils.getToday());
        due.add(Calendar.DAY_OF_YEAR, 3);
        assertEquals(due.getTimeInMillis(), prefs.getLong(RatingMgrImpl.KEY_NEXT_RATING_TIME, -1));
        assertFalse(rating.shouldShowRating());

        // Once that time has come it shows, whatever the record count, until rated.
        prefs.edit().putLong(RatingMgrImpl.KEY_NEXT_RATING_TIME, System.currentTimeMillis() - 1).apply();
        assertTrue(rating.shouldShowRating());
        rating.markRated();
        assertFalse(rating.shouldShowRating());
    }
}
