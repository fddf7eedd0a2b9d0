/*
 * Shows yesterday's step total, read from StepCountManager.
 */
package com.draratia.app.main.home;

import android.app.AlertDialog;

import com.draratia.app.R;
import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;

import java.util.Calendar;

import app.stats.activity.StepCountManager;
import ui.base.activity.BaseActivity;

public class YesterdayDataDialog extends AlertDialog {

    public YesterdayDataDialog(BaseActivity context) {
        super(context);
        // Begins at the value TimeUtils.getToday returns and moves back one calendar day; adding
        // -1 to DAY_OF_YEAR rolls over month and year, so 1 January gives 31 December, and keeps
        // the same wall-clock time across a daylight-saving change, where subtracting 24 hours
        // would not.
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(TimeUtils.getToday());
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // The yesterday value is passed to StepCountManager.getDayTotal, and the total it returns
        // fills the message.
        int steps = AppHolder.getInstance().createInstance(StepCountManager.class)
                .getDayTotal(yesterday.getTimeInMillis());
        setTitle(R.string.yesterday_title);
        setMessage(context.getString(R.string.yesterday_steps, steps));
        // The only button, and it just closes the dialog.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> dismiss());
    }
}
