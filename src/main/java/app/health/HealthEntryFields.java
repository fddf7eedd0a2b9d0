/*
 * Names the tracked health entries and their default targets, and declares the accessors an entry
 * exposes. The setters return the entry so calls can be chained, as HealthManager.newEntry does.
 */
package app.health;

public interface HealthEntryFields {
    String PULL_DRINK = "pull_drink";
    String PULL_FRUIT = "pull_fruit";
    String TIPS_SLEEP = "tips_sleep";

    String PULL_BREATH = "pull_breath";
    String PULL_NECK = "pull_neck";
    String PULL_STRETCH = "pull_stretch";
    String PULL_PLANK = "pull_plank";

    int DRINK_COUNT = 8;
    int DAILY_DRINK_ML = 2000;
    int FRUIT_VALUE = 200;
    /**
     * Eight hours in milliseconds: 8 × 3,600,000.
     */
    int SLEEP_MILLIS = 28800000;

    int BREATH_VALUE = 1;
    int NECK_VALUE = 1;
    int STRETCH_VALUE = 1;
    int PLANK_VALUE = 1;


    int getId();

    HealthEntryFields setScore(float v);

    boolean isSynced();

    HealthEntryFields setTime(long v);

    HealthEntryFields setCount(int v);

    int getCount();

    HealthEntryFields setName(String v);

    String getName();

    float getScore();

    float getWeight();

    long getTime();

    HealthEntryFields setLevel(int v);
}
