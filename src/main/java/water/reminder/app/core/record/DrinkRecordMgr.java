/*
 * Contract for storing drink records and reading per-day goals and progress over weeks, months and
 * years. Listeners registered through the observer side receive record changes and goal-count
 * changes.
 */
package water.reminder.app.core.record;

import android.util.SparseArray;

import cm.lib.core.in.ICMMgr;
import cm.lib.core.in.ICMObserver;

import com.water.cmlib.core.data.DailyTargetValueBean;
import com.water.cmlib.core.data.RecordBean;

import androidx.annotation.Nullable;

import java.util.List;

public interface DrinkRecordMgr extends ICMObserver<DrinkStatsListener>, ICMMgr {
    /**
     * True once any day has a stored daily goal; the implementation writes that goal with the
     * first record of the day.
     */
    boolean hasDrinkRecord();

    //读取某段时间的饮水记录
    List<RecordBean> getRecordsBetween(long start, long end);

    float getTotalAmountBetween(long start, long end);

    //添加一条饮水记录
    void addDrinkRecord(RecordBean record);

    //删除一条饮水记录
    void deleteRecord(RecordBean record);

    //修改饮水量
    void updateRecordAmount(RecordBean record, float newAmount);


    //读取某天饮水目标
    @Nullable
    DailyTargetValueBean getDailyTarget(String dateStamp);

    //前7天目标完成率
    float getWeekSuccessRate();
    //本周7天，true代表达标
    List<Boolean> getWeekStatus();
    //最近7天平均每天饮水次数
    float getWeeklyAverageCount();


    //某月每天多少进度
    SparseArray<Float> getMonthProgress(int year, int mon);
    //某年每个月多少进度
    SparseArray<Float> getYearProgress(int year);

    /**
     * Compares today's total with the current goal setting, not with the goal stored for today.
     */
    boolean isTargetReached();


    float getAverageLast30Days();

    int getDailyTargetCount();

    long getLatestDrinkTime();


    float getAverageLast7Days();

    List<RecordBean> getTodayRecords();

    long getFirstDrinkTime();

    float getYesterdayProgress();
}
