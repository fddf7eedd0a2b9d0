/*
 * Callbacks from DrinkRecordMgr when a drink record is added, deleted or changed, and when the
 * number of days with a goal changes.
 */
package water.reminder.app.core.record;

import com.water.cmlib.core.data.RecordBean;

public interface DrinkStatsListener {
    void onRecordAdded(RecordBean record);

    void onRecordDeleted(RecordBean record);

    void onRecordAmountChanged(float oldAmount, RecordBean record);

    void onTargetCountChanged(int count);
}
