/*
 * Stand-in for the WeChat OpenSDK's BaseResp: WeChat's answer, its error code and the
 * transaction tag of the request it answers.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String transaction;
}
