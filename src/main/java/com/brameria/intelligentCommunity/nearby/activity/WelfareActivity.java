package com.brameria.intelligentCommunity.nearby.activity;

/**
 * 快乐公益：与 AdvertisementActivity 是同一个带标题的网页（参数 "title"、"link"）
 */
public class WelfareActivity extends AdvertisementActivity {
}
