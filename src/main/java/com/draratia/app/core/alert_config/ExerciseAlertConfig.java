/*
 * Supplies the exercise alert through the HealthMetrics interface, with a different shape from the
 * other alert configs. getIcon and getAnimation are null, getIconRes returns a drawable resource
 * id, getSleepGoal returns 0 rather than -1, and isGoalReached returns false rather than true. All
 * remaining metrics are null, and the context is not read.
 */
package com.draratia.app.core.alert_config;

import android.content.Context;

import com.draratia.app.R;

import app.health.metrics.HealthMetrics;

public class ExerciseAlertConfig implements HealthMetrics {

    public Context context;

    public ExerciseAlertConfig(Context context) {
        this.context = context;
    }

    /**
     * Returns 0, while the breath, drink, eat, neck and plank configs return -1 here.
     */
    @Override
    public Integer getSleepGoal() {
        return 0;
    }

    /**
     * The R.drawable.ic_alert_strench resource id.
     */
    @Override
    public Integer getIconRes() {
        return R.drawable.ic_alert_strench;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getAnimation() {
        return null;
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Integer getStepGoal() {
        return null;
    }

    @Override
    public Integer getCalorieGoal() {
        return null;
    }


    @Override
    public Integer getDailyGoal() {
        return null;
    }

    /**
     * Always false; the breath, drink, eat, neck and plank configs return true.
     */
    @Override
    public Boolean isGoalReached() {
        return false;
    }

    @Override
    public Integer getMinSteps() {
        return null;
    }

    @Override
    public Integer getMaxSteps() {
        return null;
    }

    @Override
    public Integer getStreak() {
        return null;
    }
}
