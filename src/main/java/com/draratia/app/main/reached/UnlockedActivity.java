/*
 * Shows a badge that has just been unlocked and marks it as shown through BadgeService. Without a
 * badge there is nothing to show, so the screen closes at once.
 */
package com.draratia.app.main.reached;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.draratia.app.R;
import com.draratia.app.core.AppHolder;
import com.draratia.app.core.bean.BadgeBean;

import app.badge.BadgeService;
import ui.base.activity.BaseActivity;

public class UnlockedActivity extends BaseActivity {

    public static void start(Context context, BadgeBean badge) {
        Intent intent = new Intent(context, UnlockedActivity.class);
        intent.putExtra("badge_bean", badge);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BadgeBean badge = getIntent().getParcelableExtra("badge_bean");
        if (badge == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_unlocked);
        ((TextView) findViewById(R.id.tv_badge_name)).setText(badge.getName());
        ((TextView) findViewById(R.id.tv_badge_description)).setText(badge.getDescription());
        AppHolder.getInstance().createInstance(BadgeService.class).markShown(badge.getId());
    }
}
