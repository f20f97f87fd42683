package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** Plain stand-in for the WeChat open SDK: sign-in with WeChat. */
public class SendAuth {

    /** A sign-in request. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
