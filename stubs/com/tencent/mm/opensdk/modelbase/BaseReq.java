/*
 * Stand-in for the WeChat OpenSDK's BaseReq: a request from WeChat, tagged by transaction.
 */
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
    public String transaction;
}
