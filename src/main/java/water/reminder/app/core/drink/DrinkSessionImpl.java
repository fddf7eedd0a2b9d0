/*
 * Today's drinking state: the water drunk today in ml and whether today's goal is reached, read
 * from the DrinkRecordMgr by refresh and cleared by reset.
 */
package water.reminder.app.core.drink;

import android.util.Pair;

import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;
import water.reminder.app.core.record.DrinkRecordMgr;

public class DrinkSessionImpl implements DrinkSession {
    public float todayAmount;
    public boolean targetReached;

    @Override
    public void reset() {
        todayAmount = 0;
        targetReached = false;
    }

    @Override
    public void refresh() {
        DrinkRecordMgr recordMgr = AppHolder.getInstance().createInstance(DrinkRecordMgr.class);
        Pair<Long, Long> today = TimeUtils.getDayRange(TimeUtils.now());
        todayAmount = recordMgr.getTotalAmountBetween(today.first, today.second);
        targetReached = recordMgr.isTargetReached();
    }
}
