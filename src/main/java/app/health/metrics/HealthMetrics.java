/*
 * Declares read-only access to a set of health goals, step limits, streak and rank values, plus
 * display text and an icon name.
 */
package app.health.metrics;

public interface HealthMetrics {
    Integer getDailyGoal();

    Integer getCalorieGoal();

    String getUnit();

    Integer getStepGoal();

    Boolean isGoalReached();

    Integer getSleepGoal();

    String getLabel();

    String getSubtitle();

    String getIcon();

    Integer getMinSteps();

    Integer getMaxSteps();

    Integer getStreak();

    Integer getRank();

    String getTitle();
}
