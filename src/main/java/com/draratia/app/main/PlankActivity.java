/*
 * The plank screen. It shows the session that PlankController drives: "Get ready" with the year
 * and month, the 3-2-1-GO countdown, then the stopwatch; Finish saves the session and shows the
 * time held. Leaving the screen resets the session.
 */
package com.draratia.app.main;

import android.os.Bundle;
import android.widget.TextView;

import com.draratia.app.R;
import com.draratia.app.core.AppHolder;
import com.draratia.app.utils.TimeUtils;

import app.plank.PlankController;
import app.plank.PlankView;
import ui.base.activity.BaseActivity;

public class PlankActivity extends BaseActivity implements PlankView {

    private PlankController controller;
    private TextView timeView;
    private TextView dateView;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plank);
        timeView = findViewById(R.id.tv_plank_time);
        dateView = findViewById(R.id.tv_plank_date);
        resultView = findViewById(R.id.tv_plank_result);

        controller = AppHolder.getInstance().createInstance(PlankController.class);
        findViewById(R.id.btn_plank_finish).setOnClickListener(v -> controller.finish());
        controller.attachView(this);
    }

    @Override
    protected void onDestroy() {
        controller.reset();
        super.onDestroy();
    }

    @Override
    public void setTimeText(String text) {
        timeView.setText(text);
    }

    @Override
    public void setDate(long year, long month) {
        dateView.setText(getString(R.string.plank_date, year, month));
    }

    @Override
    public void showElapsed(int elapsedMillis) {
        resultView.setText(TimeUtils.formatDuration(elapsedMillis));
    }
}
