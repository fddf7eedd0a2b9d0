/*
 * Declares what an alert config supplies: title and content text, icon and animation asset paths,
 * an icon resource, and goal, step-limit and streak values.
 */
package app.health.metrics;

public interface HealthMetrics {
    Integer getDailyGoal();

    Integer getCalorieGoal();

    String getTitle();

    Integer getStepGoal();

    Boolean isGoalReached();

    Integer getSleepGoal();

    String getContent();

    String getSubtitle();

    String getIcon();

    Integer getMinSteps();

    Integer getMaxSteps();

    Integer getStreak();

    Integer getIconRes();

    String getAnimation();
}
