/*
 * Supplies the neck alert through the HealthMetrics interface. getIcon returns an images_alert
 * path and getAnimation an animation JSON asset path; getSleepGoal returns -1 and isGoalReached
 * returns true. Every other metric is null, and the stored context is not read by any method.
 */
package com.draratia.app.core.alert_config;

import android.content.Context;

import app.health.metrics.HealthMetrics;

public class NeckAlertConfig implements HealthMetrics {
    public Context context;

    public NeckAlertConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getIcon() {
        return "images_alert/neck";
    }

    @Override
    public String getAnimation() {
        return "anim/alert_neck.json";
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
     * Always true.
     */
    @Override
    public Boolean isGoalReached() {
        return true;
    }

    /**
     * Fixed at -1, matching the breath, drink, eat and plank configs.
     */
    @Override
    public Integer getSleepGoal() {
        return -1;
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
