/*
 * Supplies the breath alert through the HealthMetrics interface. getIcon gives an images_alert
 * path, getAnimation an animation JSON asset path, getSleepGoal returns -1 and isGoalReached
 * returns true. Every other metric is null, and the stored context is not read by any method here.
 */
package com.draratia.app.core.alert_config;

import android.content.Context;

import app.health.metrics.HealthMetrics;

public class BreathAlertConfig implements HealthMetrics {
    public Context context;

    public BreathAlertConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getIcon() {
        return "images_alert/breath";
    }

    @Override
    public String getAnimation() {
        return "anim/alert_breath.json";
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

    /**
     * Fixed at -1, the same value returned by the drink, eat, neck and plank configs.
     */
    @Override
    public Integer getSleepGoal() {
        return -1;
    }

    @Override
    public Integer getDailyGoal() {
        return null;
    }

    /**
     * Always true, whatever the other values are.
     */
    @Override
    public Boolean isGoalReached() {
        return true;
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

    @Override
    public Integer getIconRes() {
        return null;
    }
}
