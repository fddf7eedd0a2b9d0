/*
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (WeChat sign-in; no WeChat app is asked). The
 * IWXAPI it makes reads a response from the intent's extras: int "wx_err_code" (required; without
 * it handleIntent returns false) and String "wx_transaction" (optional), and passes it to onResp.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_TRANSACTION = "wx_transaction";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return (intent, handler) -> {
            if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResp resp = new BaseResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        };
    }
}
