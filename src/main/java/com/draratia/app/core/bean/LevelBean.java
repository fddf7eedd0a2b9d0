/*
 * A reached level and the time it was reached.
 */
package com.draratia.app.core.bean;

public class LevelBean {
    private int level;
    private long time;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
