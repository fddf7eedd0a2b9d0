/*
 * Keeps the badge state in the "badge_state" SharedPreferences: the current level (also the id of
 * the current badge), the badge id (0 when unset) and whether the step service is on (true when
 * unset).
 */
package com.draratia.app.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import cm.lib.core.in.ICMMgr;

import com.draratia.app.core.AppHolder;

public class BadgeStateStore implements ICMMgr {
    public static final String PREFS_NAME = "badge_state";
    public static final String LEVEL_KEY = "level";
    public static final String BADGE_ID_KEY = "badge_id";
    public static final String STEP_SERVICE_OPEN_KEY = "step_service_open";

    public final SharedPreferences prefs;

    public BadgeStateStore() {
        prefs = AppHolder.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getLevel() {
        return prefs.getInt(LEVEL_KEY, 0);
    }

    public void setLevel(int level) {
        prefs.edit().putInt(LEVEL_KEY, level).apply();
    }

    public int getBadgeId() {
        return prefs.getInt(BADGE_ID_KEY, 0);
    }

    public boolean isStepServiceOpen() {
        return prefs.getBoolean(STEP_SERVICE_OPEN_KEY, true);
    }
}
