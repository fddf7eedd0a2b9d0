/*
 * Supplies the drink alert through the HealthMetrics interface. Only getAnimation carries a value,
 * an animation JSON asset path; getSleepGoal returns -1 and isGoalReached returns true. All other
 * metrics are null, and the stored context is not read by any method.
 */
package com.draratia.app.core.alert_config;

import android.content.Context;

import app.health.metrics.HealthMetrics;

public class DrinkAlertConfig implements HealthMetrics {
    public Context context;

    public DrinkAlertConfig(Context context) {
        this.context = context;
    }

    /**
     * Null, unlike the breath, eat, neck and plank configs, which each return an images_alert
     * path.
     */
    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getAnimation() {
        return "anim/alert_drink.json";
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
     * Fixed at -1, matching the other animated alert configs.
     */
    @Override
    public Integer getSleepGoal() {
        return -1;
    }

    @Override
    public Integer getDailyGoal() {
        return null;
    }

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
