/*
 * Receives the results the WeChat SDK delivers to this activity. onCreate hides the action bar,
 * makes the window fullscreen, gets the WeChatManager from AppHolder and passes the launching
 * intent to its IWXAPI, which calls back onReq or onResp on this object. onNewIntent passes each
 * later intent the same way. onResp forwards only responses that have no transaction tag to
 * WeChatManager, then always closes the activity.
 */
package com.talnodex.news.elder.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.utils.UtilsLog;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.draratia.app.core.AppHolder;
import app.main.core.activity.ActivityWatcher;
import news.base.core.wechat.WeChatManager;

/**
 * 微信回调
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public IWXAPI api;
    public WeChatManager responseHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UtilsLog.logD(WXEntryActivity.class.getSimpleName(), "onCreate");
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Assigned before handleIntent runs, so an onResp callback finds responseHandler non-null
        // and forwards the response instead of dropping it.
        responseHandler = (WeChatManager) AppHolder.getInstance().createInstance(ActivityWatcher.class, WeChatManager.class);
        api = responseHandler.getApi();
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        UtilsLog.logD(WXEntryActivity.class.getSimpleName(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent instead of the one that
        // first created the activity.
        setIntent(intent);
        // api is only assigned in onCreate, so the check skips handling if it was never set.
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        UtilsLog.logD(WXEntryActivity.class.getSimpleName(), "onResp");
        // A response with a non-null transaction is not forwarded. finish still runs in either
        // case, so the activity never stays open after a response.
        if (responseHandler != null
                && resp.transaction == null) {
            responseHandler.handleResp(resp);
        }
        finish();
    }
}
