/*
 * The main page SplashActivity opens. It shows today's steps as StepManager reports them, reads
 * its launch intent into SceneIntentMgr, asks for the main-create ads and shows the yesterday
 * dialog when YesterdayDataProvider says so. Its Plank button opens the plank screen. On destroy
 * it releases SceneIntentMgr.
 */
package com.draratia.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.draratia.app.R;
import com.draratia.app.core.AppHolder;

import app.core.scene.SceneAdService;
import app.core.scene.SceneIntentMgr;
import app.step.manager.StepListener;
import app.step.manager.StepManager;
import app.yesterday.YesterdayDataProvider;
import ui.base.activity.BaseActivity;

public class MainActivity extends BaseActivity implements StepListener {

    private TextView stepsView;
    private StepManager stepManager;
    private SceneIntentMgr sceneIntentMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        stepsView = findViewById(R.id.tv_steps);
        findViewById(R.id.btn_plank).setOnClickListener(v -> startActivity(new Intent(this, PlankActivity.class)));

        AppHolder holder = AppHolder.getInstance();
        sceneIntentMgr = holder.createInstance(SceneIntentMgr.class);
        sceneIntentMgr.parseIntent(getIntent());
        holder.createInstance(SceneAdService.class).onMainCreateAds();

        stepManager = holder.createInstance(StepManager.class);
        stepManager.addListener(this);
        stepManager.notifyAllListeners();

        YesterdayDataProvider yesterday = holder.createInstance(YesterdayDataProvider.class);
        if (yesterday.shouldShowDialog()) {
            yesterday.showDialog(this);
        }
    }

    @Override
    public void onStepsChanged(int steps) {
        stepsView.setText(getString(R.string.steps_today, steps));
    }

    @Override
    public void onActiveTimeChanged(long millis) {
    }

    @Override
    protected void onDestroy() {
        stepManager.removeListener(this);
        sceneIntentMgr.onDestroy();
        super.onDestroy();
    }
}
