package com.brameria.intelligentCommunity.nearby.activity;

/**
 * 保险页面（首页保险入口），按 "linkurl" 打开网页：与 CustomizedLifelinkActivity 同一个网页界面
 */
public class InsuranceUserActivity extends CustomizedLifelinkActivity {
}
