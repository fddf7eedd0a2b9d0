/*
 * Shows the exit screen. startExitActivity launches it from any non-null context, and onCreate
 * sets the layout and calls ExitReporter.report once each time the activity is created.
 */
package com.draratia.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cm.logic.tool.CMExitActivity;

import androidx.annotation.Nullable;

import step.counter.app.core.report.ExitReporter;

public class ExitActivity extends CMExitActivity {

    public static void startExitActivity(Context context) {
        // A null context does nothing and throws nothing.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ExitActivity.class);
        // An Application context has no task of its own, so NEW_TASK is needed there. Activity
        // contexts start the screen in their current task.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        ExitReporter.report();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
