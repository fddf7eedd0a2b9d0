/*
 * Contract for process-wide app state: the current process name, tracked activities, a foreground
 * flag and a shared ReminderState. The ad, intent and rating managers compare the two process
 * constants against getProcessName.
 */
package app.core.scene;

import android.app.Activity;
import android.app.Application;

import cm.lib.core.in.ICMMgr;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public interface AppStateMgr extends ICMMgr {

    String PROCESS_WATER_REMINDER = "process_water_reminder";
    String PROCESS_BODY_BUILDING = "process_body_building";

    String getProcessName();

    void init(Application application, String processName);

    Activity getTopActivity();

    Class<?> getMainActivityClass();

    boolean isActivityOpen(Class<? extends Activity> cls);

    boolean isInForeground();

    ReminderState getReminderState();

    void finishActivity(Class<? extends Activity> cls);

    void setMainActivityClass(Class<?> mainClass);

    class ReminderState extends ViewModel {

        public MutableLiveData<Boolean> stateLive = new MutableLiveData<>();
        /**
         * Stays -1 until setTimestamp is called.
         */
        public long timestamp = -1;

        public long getTimestamp() {
            return timestamp;
        }

        public MutableLiveData<Boolean> getStateLive() {
            return stateLive;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
