package com.brameria.intelligentCommunity.nearby.activity;

/**
 * 保险商品列表网页（社长保险页 H5 跳转），按 "linkurl" 打开：与 CustomizedLifelinkActivity 同一个网页界面
 */
public class InsuranceGoodsListActivity extends CustomizedLifelinkActivity {
}
