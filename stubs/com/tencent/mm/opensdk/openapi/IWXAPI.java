/*
 * Stand-in for the WeChat OpenSDK's IWXAPI: hands a response carried by an intent to a handler.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
