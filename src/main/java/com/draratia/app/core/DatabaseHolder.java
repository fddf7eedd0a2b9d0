/*
 * Holds the app's one ObjectBox store. init closes a store opened before and opens the store of
 * the generated MyObjectBox model in the "objectbox" folder under the app's files directory. Where
 * ObjectBox has no native library for the machine the store stays null, as most managers allow.
 */
package com.draratia.app.core;

import android.content.Context;
import android.util.Log;

import io.objectbox.BoxStore;

import java.io.File;

public class DatabaseHolder {
    private static BoxStore boxStore;

    public static BoxStore getBoxStore() {
        return boxStore;
    }

    public static synchronized void init(Context context) {
        if (boxStore != null) {
            boxStore.close();
        }
        try {
            boxStore = MyObjectBox.builder()
                    .directory(new File(context.getFilesDir(), "objectbox"))
                    .build();
        } catch (LinkageError e) {
            boxStore = null;
            Log.e("DatabaseHolder", "ObjectBox cannot load here", e);
        }
    }
}
