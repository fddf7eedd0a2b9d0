/*
 * Callbacks for level-ups, step changes and level changes, each taking an int.
 */
package app.level;

public interface LevelListener {
    void onLevelUp(int i);

    void onStepsChanged(int i);

    void onLevelChanged(int i);
}
