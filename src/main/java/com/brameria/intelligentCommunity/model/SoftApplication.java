package com.brameria.intelligentCommunity.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.easemob.common.utils.MD5;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.login.db.UserInfoDao;
import com.brameria.intelligentCommunity.model.config.AppInfo;
import com.brameria.intelligentCommunity.model.network.HttpRequestAsyncTask;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.DeliveryAddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.nearby.db.AddressInfoDao;
import com.brameria.intelligentCommunity.nearby.db.DeliveryAddressInfoDao;
import com.brameria.intelligentCommunity.nearby.db.MyVillageDao;
import com.brameria.intelligentCommunity.nearby.response.UrlItemListResponse;
import com.brameria.intelligentCommunity.util.SharedPreUtil;
import com.lidroid.xutils.exception.DbException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The Application of the older screens (MyApplication extends it). It loads the app's settings
 * from the asset AppConfig.json into appInfo, keeps the signed-in user, village and addresses in
 * the xUtils DAOs, sends the older API's requests and holds the image-loader presets and the OSS
 * client.
 *
 * AppConfig.json maps onto AppInfo's fields by name; serverAddress is the base of every older
 * request (the newer API's constant.UrlConstant takes its scheme, host and port). The Java system
 * property "app.serverAddress", when set, replaces it (tests point the app at a stand-in server
 * on a free port that way).
 */
public class SoftApplication extends Application {

	private static final String TAG = "SoftApplication";
	private static final String SP_NAME = "SoftApplication";

	public static SoftApplication softApplication;
	public static AppInfo appInfo = new AppInfo();
	public static String currentUserNick;

	public static ImageLoader imageLoader;
	public static DisplayImageOptions imageLoaderOptions;
	public static DisplayImageOptions imageLoaderOptions_nys;
	public static DisplayImageOptions imageLoaderOptions_bg;
	public static DisplayImageOptions imageLoaderRoundOptions;
	public static DisplayImageOptions imageLoaderszRoundOptions;
	public static DisplayImageOptions imageLoaderGoodsRoundOptions;
	public static DisplayImageOptions imageLoaderGoodsRoundOptions_nys;
	public static DisplayImageOptions imageLoaderSmallRoundOptions;
	public static DisplayImageOptions imageLoaderSmallRoundOptions_nys;
	public static DisplayImageOptions imageLoaderBannerOptions;
	public static DisplayImageOptions imageLoaderClTypeBannerOptions;
	public static DisplayImageOptions imageLoaderGCOptions;
	public static DisplayImageOptions imageSmallRoundAvater;
	public static DisplayImageOptions imageLoaderOptionsAvater;
	public static DisplayImageOptions imageLoaderOptionsszFAvater;

	public static OSS oss;

	/** Screens that a logout or quit must close (they add themselves). */
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();

	/** Set while an upgrade download runs, so a second one is not started. */
	public boolean isAppUpgrading;

	private UserInfo userInfo;
	private MyVillage myVillage;
	private AddressInfo addressInfo;
	private DeliveryAddressInfo deliveryAddressInfo;
	private int mid;
	private int changemrid;
	private int deletmrid;
	private int changetihuomrid;
	private int delettihuomrid;
	/** WeChat-pay result: 0 = paid; -100 = no result. */
	private int wxerrCode = -100;
	private boolean first;
	private boolean changedVillage;
	private boolean changedVillageCircle;

	@Override
	public void onCreate() {
		super.onCreate();
		softApplication = this;
		loadAppConfig();
		SharedPreUtil.initSharedPreference(this);
		initImageLoader();
		initOss();
		restoreSession();
	}

	/** Reads AppConfig.json into appInfo and fills the device values. */
	private void loadAppConfig() {
		AppInfo info = null;
		try {
			InputStream in = getAssets().open(Constants.APP_CONFIG_FILE_NAME);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				info = JSON.parseObject(out.toString("UTF-8"), AppInfo.class);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + Constants.APP_CONFIG_FILE_NAME, e);
		}
		if (info == null) {
			info = new AppInfo();
		}
		String override = System.getProperty("app.serverAddress");
		if (override != null && override.length() > 0) {
			info.serverAddress = override;
		}
		if (info.serverAddress != null && !info.serverAddress.endsWith("/")) {
			info.serverAddress = info.serverAddress + "/";
		}
		info.os = info.os == null ? "android" : info.os;
		info.osVersion = Build.VERSION.RELEASE;
		info.devicetype = Build.MODEL;
		info.imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			info.ver = packageInfo.versionName;
			info.appVersionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appInfo = info;
	}

	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		imageLoaderOptions = options(new SimpleBitmapDisplayer(), ImageScaleType.IN_SAMPLE_POWER_OF_2);
		imageLoaderOptions_nys = options(new SimpleBitmapDisplayer(), ImageScaleType.NONE);
		imageLoaderOptions_bg = options(new SimpleBitmapDisplayer(), ImageScaleType.EXACTLY);
		imageLoaderRoundOptions = options(new RoundedBitmapDisplayer(10), ImageScaleType.IN_SAMPLE_POWER_OF_2);
		imageLoaderszRoundOptions = options(new RoundedBitmapDisplayer(20), ImageScaleType.IN_SAMPLE_POWER_OF_2);
		imageLoaderGoodsRoundOptions = options(new RoundedBitmapDisplayer(8), ImageScaleType.IN_SAMPLE_POWER_OF_2);
		imageLoaderGoodsRoundOptions_nys = options(new RoundedBitmapDisplayer(8), ImageScaleType.NONE);
		imageLoaderSmallRoundOptions = options(new RoundedBitmapDisplayer(5), ImageScaleType.IN_SAMPLE_POWER_OF_2);
		imageLoaderSmallRoundOptions_nys = options(new RoundedBitmapDisplayer(5), ImageScaleType.NONE);
		imageLoaderBannerOptions = options(new SimpleBitmapDisplayer(), ImageScaleType.EXACTLY);
		imageLoaderClTypeBannerOptions = options(new SimpleBitmapDisplayer(), ImageScaleType.EXACTLY);
		imageLoaderGCOptions = options(new RoundedBitmapDisplayer(8), ImageScaleType.EXACTLY);
		imageSmallRoundAvater = options(new CircleBitmapDisplayer(), ImageScaleType.IN_SAMPLE_POWER_OF_2);
		imageLoaderOptionsAvater = options(new CircleBitmapDisplayer(), ImageScaleType.IN_SAMPLE_POWER_OF_2);
		imageLoaderOptionsszFAvater = options(new CircleBitmapDisplayer(), ImageScaleType.EXACTLY);
	}

	private static DisplayImageOptions options(BitmapDisplayer displayer, ImageScaleType scaleType) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(scaleType)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(displayer)
				.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.build();
	}

	/**
	 * The OSS client for the uploads of the older screens: its endpoint is "oss" under the
	 * configured server, each request signed with the configured api_user / api_pwd.
	 */
	private void initOss() {
		final String keyId = appInfo.api_user;
		final String keySecret = appInfo.api_pwd;
		OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
			@Override
			public String signContent(String content) {
				return OSSUtils.sign(keyId, keySecret, content);
			}
		};
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000);
		conf.setSocketTimeout(15 * 1000);
		conf.setMaxConcurrentRequest(5);
		conf.setMaxErrorRetry(2);
		conf.setPathStyleAccessEnable(true);
		conf.setCustomPathPrefixEnable(true);
		oss = new OSSClient(this, serverOrigin() + "oss", credentialProvider, conf);
	}

	/** Scheme, host and port of the configured server address, ending in "/". */
	private static String serverOrigin() {
		String address = appInfo.serverAddress == null ? "" : appInfo.serverAddress;
		int scheme = address.indexOf("://");
		int slash = scheme < 0 ? -1 : address.indexOf('/', scheme + 3);
		return slash < 0 ? address + "/" : address.substring(0, slash + 1);
	}

	private SharedPreferences prefs() {
		return getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/** Puts the stored user's session back into appInfo after a restart. */
	private void restoreSession() {
		userInfo = null;
		myVillage = null;
		addressInfo = null;
		UserInfo user = findUserInfo();
		if (user != null && isLogin()) {
			appInfo.uid = "" + user.uid;
			appInfo.sessionid = user.sessionid;
			appInfo.mobile = user.mobile;
			currentUserNick = user.username == null ? user.mobile : user.username;
		}
		MyVillage village = findMyVillage();
		if (village != null) {
			appInfo.vid = "" + village.vid;
		}
	}

	private UserInfo findUserInfo() {
		try {
			return new UserInfoDao(this).find();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	private MyVillage findMyVillage() {
		try {
			return new MyVillageDao(this).find();
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The auth value sent next to each info text: a JSON of the session and device values in
	 * appInfo, with crc = MD5 of that exact info text.
	 */
	public String getAuthJsonObject(String info) {
		JSONObject auth = new JSONObject();
		auth.put("uid", appInfo.uid == null ? "" : appInfo.uid);
		auth.put("sessionid", appInfo.sessionid == null ? "" : appInfo.sessionid);
		auth.put("vid", appInfo.vid == null ? "" : appInfo.vid);
		auth.put("mobile", appInfo.mobile == null ? "" : appInfo.mobile);
		auth.put("imei", appInfo.imei);
		auth.put("os", appInfo.os);
		auth.put("os_version", appInfo.osVersion);
		auth.put("devicetype", appInfo.devicetype);
		auth.put("app_version", appInfo.ver);
		auth.put("sourceId", appInfo.sourceId);
		try {
			auth.put("crc", MD5.MD5(info));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return auth.toJSONString();
	}

	/** Sends one older-API request; the listener gets the parsed reply, or null on failure. */
	public <T> void requestNetWork(Request<T> request, HttpRequestAsyncTask.OnCompleteListener<T> listener) {
		new HttpRequestAsyncTask<T>(request, listener).execute();
	}

	/**
	 * Reloads the server's URL items (dict/getItems.do, every group) into
	 * SharedPreUtil.putUrlItem in the background, and returns the configured server address.
	 */
	public String getUrl() {
		Request<UrlItemListResponse> request = RequestMaker.getInstance().getUrl(0);
		requestNetWork(request, new HttpRequestAsyncTask.OnCompleteListener<UrlItemListResponse>() {
			@Override
			public void onComplete(UrlItemListResponse result) {
				if (result != null && result.errCode == 0 && result.list != null) {
					SharedPreUtil.initSharedPreference(SoftApplication.this);
					SharedPreUtil.getInstance().putUrlItem(result.list);
				}
			}
		});
		return appInfo.serverAddress;
	}

	public boolean isLogin() {
		return prefs().getBoolean("isLogin", false);
	}

	public void setLoginStatus(boolean isLogin) {
		prefs().edit().putBoolean("isLogin", isLogin).commit();
	}

	/**
	 * The signed-in user; a blank one (uid 0) when nobody is signed in, since the screens read
	 * its fields directly.
	 */
	public UserInfo getUserInfo() {
		if (userInfo == null) {
			userInfo = findUserInfo();
		}
		if (userInfo == null) {
			return new UserInfo();
		}
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
		try {
			new UserInfoDao(this).insertToDB(userInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** The chosen village; a blank one (vid 0) when none was chosen yet. */
	public MyVillage getMyVillage() {
		if (myVillage == null) {
			myVillage = findMyVillage();
		}
		if (myVillage == null) {
			return new MyVillage();
		}
		return myVillage;
	}

	/** Stores the village; a change of village marks the home and circle lists for reloading. */
	public void setMyVillage(MyVillage village) {
		if (village != null && village.vid != getMyVillage().vid) {
			changedVillage = true;
			changedVillageCircle = true;
		}
		if (village != null) {
			myVillage = village;
			appInfo.vid = "" + village.vid;
		}
		try {
			new MyVillageDao(this).insertToDB(village);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** The default delivery address, or null when there is none. */
	public AddressInfo getAddressInfo() {
		if (addressInfo == null) {
			try {
				addressInfo = new AddressInfoDao(this).find();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return addressInfo;
	}

	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
		try {
			new AddressInfoDao(this).insertToDB(addressInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void setDeliveryAddressInfo(DeliveryAddressInfo deliveryAddressInfo) {
		this.deliveryAddressInfo = deliveryAddressInfo;
		try {
			new DeliveryAddressInfoDao(this).insertToDB(deliveryAddressInfo);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/** Remembers the account name (the mobile number) last signed in. */
	public void setUserName(String mobile) {
		prefs().edit().putString("username", mobile).commit();
	}

	/**
	 * Signs out: drops the stored user and addresses and the session values, and closes the
	 * screens in unDestroyActivityList. The chosen village stays.
	 */
	public void quitLogin() {
		setLoginStatus(false);
		userInfo = null;
		addressInfo = null;
		deliveryAddressInfo = null;
		try {
			new UserInfoDao(this).deleteAll();
			new AddressInfoDao(this).deleteAll();
			new DeliveryAddressInfoDao(this).deleteAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		appInfo.uid = null;
		appInfo.sessionid = null;
		appInfo.mobile = null;
		currentUserNick = null;
		finishListedActivities();
	}

	/** Leaves the app: closes the listed screens and ends the process. */
	public void quit() {
		finishListedActivities();
		Process.killProcess(Process.myPid());
	}

	private static void finishListedActivities() {
		for (Activity activity : new ArrayList<Activity>(unDestroyActivityList)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		unDestroyActivityList.clear();
	}

	public static String getAppVersionName() {
		try {
			PackageInfo packageInfo = softApplication.getPackageManager()
					.getPackageInfo(softApplication.getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getChangemrid() {
		return changemrid;
	}

	public void setChangemrid(int changemrid) {
		this.changemrid = changemrid;
	}

	public int getDeletmrid() {
		return deletmrid;
	}

	public void setDeletmrid(int deletmrid) {
		this.deletmrid = deletmrid;
	}

	public void setChangetihuomrid(int changetihuomrid) {
		this.changetihuomrid = changetihuomrid;
	}

	public void setDelettihuomrid(int delettihuomrid) {
		this.delettihuomrid = delettihuomrid;
	}

	public int getWxerrCode() {
		return wxerrCode;
	}

	public void setWxerrCode(int wxerrCode) {
		this.wxerrCode = wxerrCode;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public boolean isChangedVillage() {
		return changedVillage;
	}

	public void setChangedVillage(boolean changedVillage) {
		this.changedVillage = changedVillage;
	}

	public boolean isChangedVillageCircle() {
		return changedVillageCircle;
	}

	public void setChangedVillageCircle(boolean changedVillageCircle) {
		this.changedVillageCircle = changedVillageCircle;
	}
}
