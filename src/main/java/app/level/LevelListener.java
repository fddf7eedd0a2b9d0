/*
 * Callbacks for level-ups, step changes and level changes, each taking an int.
 */
package app.level;

public interface LevelListener {
    void onLevelUp(int level);

    void onStepsChanged(int steps);

    void onLevelChanged(int level);
}
