/*
 * Weibo share callback screen that takes all its behaviour from Umeng's callback activity.
 */
package com.brameria.intelligentCommunity;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
