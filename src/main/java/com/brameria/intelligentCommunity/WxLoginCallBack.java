/*
 * Callback that hands a single string result to its implementer.
 */
package com.brameria.intelligentCommunity;

public interface WxLoginCallBack {
        void getData(String s);
}
