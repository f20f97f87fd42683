package com.tencent.mm.opensdk.modelbase;

/** Plain stand-in for the WeChat open SDK: a request to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
