/*
 * Supplies the eat alert through the HealthMetrics interface. getIcon returns an images_alert path
 * and getAnimation an animation JSON asset path; getSleepGoal returns -1 and isGoalReached returns
 * true. All other metrics are null, and the stored context is only kept, never read.
 */
package com.draratia.app.core.alert_config;

import android.content.Context;

import app.health.metrics.HealthMetrics;

public class EatAlertConfig implements HealthMetrics {
    public Context context;

    public EatAlertConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getIcon() {
        return "images_alert/eat";
    }

    @Override
    public String getAnimation() {
        return "anim/alert_eat.json";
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
     * Fixed at -1, the same constant used by the breath, drink, neck and plank configs.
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
