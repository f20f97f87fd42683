/*
 * Holds app-wide values. These include the page size, share and image URL pieces, the OSS bucket,
 * cache and preference names, activity request codes, search-history keys and network class codes.
 * It also holds a few mutable statics that the app shares: PWD, isLogin and nearbyShop.
 */
package com.brameria.intelligentCommunity.model;

import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;

/***
 * 全局常量
 * 
 */
public class Constants {

	/**
	 * Default number of items loaded per request.
	 */
	public static final int DEFAULT_NUM = 10;// 默认的加载的数据条数

	public static final String REDIRECT_URL = "http://www.sharesdk.cn";


	public static final String SHAREIMG = "http://media.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";

	/** 图片相关 **/
	public static final String IMG_URL_SUFFIX = "?x-oss-process=style/sharestyle-android";// 裁剪图片后缀
	/**
	 * Like IMG_URL_SUFFIX, these are appended to image URLs as OSS image-processing style queries,
	 * each naming a different style.
	 */
	public static final String CIRCLE_PRAISE_URL = "?x-oss-process=style/headimgstyle-android";
	public static final String CIRCLE_PUBLISH_URL = "?x-oss-process=style/thumbstyle-android";
	
	/** 阿里云相关 **/
	public static final String OSS_BUCKET_NAME = "cjsq";

	/****************** 缓存相关 **/
	public static final String APP_CACAHE_DIRNAME = "/webcache";
	public static final String APP_SP = "cjsq";
	public static final String IMAGE_URL_PRE = "https://cdn.example/";
	public static final int RESULT_PHOTO_CUT_CODE = 4; // 裁剪图片

	public static final String APP_CONFIG_FILE_NAME = "AppConfig.json";

	public static final String PWD_SP = "pwd";

	/**
	 * Integer request or result codes. Each only needs to differ from the other codes used with
	 * the same activity.
	 */
	public static final int RESULT_ChooseLocation = 2222;
	public static final int RESULT_Sendcode = 3260;
	public static final int RESULT_AddGoods = 3333;
	public static final int RESULT_ChooseAdvertisingGoods = 4444;
	public static final int RESULT_UPGoods = 555;

	public static final int RESULT_EvaNativeGoodsList = 666;
	public static final int RESULT_GoodsStatus = 777;
	public static final int RESULT_AfterSale = 3688;

	public static final String USERNAME_SP = "username";
	public static final String USER = "user";
	public static final String CJSQ = ".hidecjsq";// 本地文件夹
	public static final String First_Level_Directory = "cjsq_img";
	public static final String file_image_camera = "/cjsq/cjsq_camera";

	/**
	 * Keys for separate search histories. They must be distinct so that one history never
	 * overwrites another.
	 */
	public static final String PROFIT_SEARCH_HISTORY = "profit_search_history";
	public static final String POOLSEARCH_HISTORY = "grouppool_history";
	public static String PWD = "YOUR_PWD";

	/**
	 * A mutable global that starts as true. AbstractOnCompleteListener shows the conflict dialog
	 * for errCode -102 only while it is false.
	 */
	public static Boolean isLogin = true;

	public static final String SEARCH_HISTORY = "search_history";

	public static final String NEARBY_SEARCH_HISTORY = "nearby_search_history";

	public static final String AU_SEARCH_HISTORY = "au_search_history";

	public static final String SHOP_SEARCH_HISTORY = "shopsearch_history";

	public static final String COMMUNITY_RADIO = "service";

	public static final String COMMUNITY_UP = "common";

	/**
	 * unknown network class
	 */
	public static final int NETWORK_CLASS_UNKNOWN = 0;

	/**
	 * wifi net work
	 */
	public static final int NETWORK_WIFI = 1;

	/**
	 * "2G" networks
	 */
	public static final int NETWORK_CLASS_2_G = 2;

	/**
	 * "3G" networks
	 */
	public static final int NETWORK_CLASS_3_G = 3;

	/**
	 * "4G" networks
	 */
	public static final int NETWORK_CLASS_4_G = 4;
	
	/**
	 * A shared mutable holder that stays null until some code assigns it.
	 */
	public static NearbyShop nearbyShop;
}
