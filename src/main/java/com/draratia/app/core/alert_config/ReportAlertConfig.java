/*
 * Supplies the report alert through the HealthMetrics interface, using the stored context to load
 * its text. getContent and getTitle each pick one of two string resources at random on every call.
 * All other metrics are null, including isGoalReached. The context must be non-null before either
 * text method is called, because both dereference it.
 */
package com.draratia.app.core.alert_config;

import android.content.Context;

import com.draratia.app.R;

import java.util.Random;

import app.health.metrics.HealthMetrics;

public class ReportAlertConfig implements HealthMetrics {

    public Context context;

    public ReportAlertConfig(Context context) {
        this.context = context;
    }



    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public String getAnimation() {
        return null;
    }

    /**
     * A new Random is made on each call, and nextInt(2) gives 0 or 1 with equal odds. For example,
     * 0 returns alert_content1 and 1 returns alert_content2.
     */
    @Override
    public String getContent() {
        Random random = new Random();
        int i = random.nextInt(2);
        if (i == 0) {
            return context.getResources().getString(R.string.alert_content1);
        } else {
            return context.getResources().getString(R.string.alert_content2);
        }
    }

    /**
     * Draws separately from getContent, so the pair is not linked. For example, a call may give
     * alert_title1 while getContent gives alert_content2.
     */
    @Override
    public String getTitle() {
        Random random = new Random();
        int i = random.nextInt(2);
        if (i == 0) {
            return context.getResources().getString(R.string.alert_title1);
        } else {
            return context.getResources().getString(R.string.alert_title2);
        }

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
    public Integer getSleepGoal() {
        return null;
    }

    @Override
    public Integer getDailyGoal() {
        return null;
    }

    /**
     * Returns null instead of true or false, so a caller must handle a null Boolean before
     * unboxing it.
     */
    @Override
    public Boolean isGoalReached() {
        return null;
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
