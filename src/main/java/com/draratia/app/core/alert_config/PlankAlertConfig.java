/*
 * Supplies the plank alert through the HealthMetrics interface. getIcon returns an images_alert
 * path and getAnimation an animation JSON asset path; getSleepGoal returns -1 and isGoalReached
 * returns true. Every other metric is null, and the stored context is never read.
 */
package com.draratia.app.core.alert_config;

import android.content.Context;

import app.health.metrics.HealthMetrics;

public class PlankAlertConfig implements HealthMetrics {
    public Context context;

    public PlankAlertConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getIcon() {
        return "images_alert/plank";
    }

    @Override
    public String getAnimation() {
        return "anim/alert_plank.json";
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
     * Fixed at -1, the same value used by the other animated alert configs.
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
     * Always true.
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
