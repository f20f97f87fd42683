/*
 * Stores lists of users, URL items, cities and located places, plus a current place, in one
 * preferences file, each under its own key as a serialized or JSON string. Each put/get pair
 * shares a static cache: put writes the string, commits and keeps the caller's object; get decodes
 * the stored string only while the cache is null, then keeps returning that same object.
 * initSharedPreference must run before getInstance, which otherwise returns null.
 */
package com.brameria.intelligentCommunity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brameria.intelligentCommunity.login.bean.UserEntity;
import com.brameria.intelligentCommunity.model.UrlItem;
import com.brameria.intelligentCommunity.nearby.bean.ProvinceList;
import com.brameria.intelligentCommunity.nearby.bean.ShopLocation;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public   class SharedPreUtil {

	/**
	 * Set only by initSharedPreference; later calls with another context keep the first instance.
	 */
	private static SharedPreUtil s_SharedPreUtil = null;

	private SharedPreferences sharedPref;

	/**
	 * These caches are static, so any instance, not just the singleton, reads and replaces them.
	 */
	private static List<UserEntity> s_User = null;

	private static List<UrlItem> u_urlItem = null;

	private static List<ProvinceList> c_cityItem=null;

	// 定位获取到的所有的地标性POI位置
	private static List<ShopLocation> l_locationlist = null;
	private static ShopLocation l_location = null;

	public final static String KEY_NAME = "KEY_NAME";

	public final static String KEY_URL = "KEY_URL";

	public final static String KEY_CITY="KEY_CITY_LIST";

	public final static String KEY_LEVEL = "KEY_LEVEL";

	public final static String KEY_LOCATION = "KEY_LOCATION";
	public final static String KEY_LOCATIONITEM = "KEY_LOCATIONITEM";

	public synchronized static void initSharedPreference(Context context) {
		if (s_SharedPreUtil == null) {
			s_SharedPreUtil = new SharedPreUtil(context);
		}
	}

	public synchronized static SharedPreUtil getInstance() {
		return s_SharedPreUtil;
	}

	/**
	 * Public, so extra instances can be built; they open the same preferences file and share the
	 * static caches.
	 */
	public SharedPreUtil(Context context) {

		sharedPref = context.getSharedPreferences("SharedPreUtil",
				Context.MODE_APPEND);
	}

	public SharedPreferences getSharedPref() {
		return sharedPref;
	}

	public synchronized void putUrlItem(List<UrlItem> urlItem) {
		SharedPreferences.Editor editor = sharedPref.edit();
		String str = "";
		try {
			// If serialization throws, the empty string is stored, and a later get falls back to
			// its default from it.
			str = SerializableUtil.list2String(urlItem);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(KEY_URL, str);
		editor.commit();
		// The cache holds the caller's list itself, so later changes to it show up in getUrlItem
		// but are not saved until put runs again.
		u_urlItem = urlItem;
	}

	public synchronized List<UrlItem> getUrlItem() {
		// The fresh empty list is what remains when the stored string is empty, unreadable or
		// decodes to null.
		if (u_urlItem == null) {
			u_urlItem = new ArrayList<UrlItem>();
			String str = sharedPref.getString(KEY_URL, "");
			try {
				Object obj = SerializableUtil.str2Obj(str);
				if (obj != null) {
					// The element type is not checked by this cast, so mismatched stored data only
					// fails when its items are used.
					u_urlItem = (List<UrlItem>) obj;
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return u_urlItem;
	}

	/**
	 * 当前位置放入preference
	 */
	public synchronized void putLocationItem(ShopLocation locationItem) {
		SharedPreferences.Editor editor = sharedPref.edit();
		String str = "";
		try {
			str = SerializableUtil.obj2Str(locationItem);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(KEY_LOCATIONITEM, str);
		editor.commit();
		l_location = locationItem;
	}

	public synchronized ShopLocation getLocationItem() {
		if (l_location == null) {
			// Fallback place with zero coordinates and a null third argument, returned when
			// nothing usable is stored.
			l_location = new ShopLocation(0, 0, null);
			String str = sharedPref.getString(KEY_LOCATIONITEM, "");
			try {
				Object obj = SerializableUtil.str2Obj(str);
				if (obj != null) {
					l_location = (ShopLocation) obj;
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return l_location;
	}

	/**
	 * 定位列表放入preference
	 */
	public synchronized void putLocationList(List<ShopLocation> poiInfos) {
		SharedPreferences.Editor editor = sharedPref.edit();
		String str = "";
		try {
			str = SerializableUtil.list2String(poiInfos);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(KEY_LOCATION, str);
		editor.commit();
		l_locationlist = poiInfos;
	}

	public synchronized List<ShopLocation> getLocationList() {
		if (l_locationlist == null) {
			l_locationlist = new ArrayList<ShopLocation>();
			String str = sharedPref.getString(KEY_LOCATION, "");
			try {
				Object obj = SerializableUtil.str2Obj(str);
				if (obj != null) {
					l_locationlist = (List<ShopLocation>) obj;
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return l_locationlist;
	}

	public synchronized void putCityList(List<ProvinceList> provinceList) {
		SharedPreferences.Editor editor = sharedPref.edit();
		String str = "";
		// Cities are saved as JSON with fastjson rather than Java serialization, so getCityList
		// parses them back with JSON.parseArray.
		str = JSONArray.toJSONString(provinceList);

		editor.putString(KEY_CITY, str);
		editor.commit();
		c_cityItem = provinceList;
	}

	public synchronized List<ProvinceList> getCityList() {
		if (c_cityItem == null) {
			c_cityItem = new ArrayList<ProvinceList>();
			String str = sharedPref.getString(KEY_CITY, "");

			// When parsing yields null, the empty list assigned above stays as the result.
			List<ProvinceList> parsed = JSON.parseArray(str,ProvinceList.class);
			if (parsed != null) {
				c_cityItem = parsed;
			}
		}
		return c_cityItem;
	}

	public synchronized void putUserList(List<UserEntity> userlist) {
		SharedPreferences.Editor editor = sharedPref.edit();
		String str = "";
		try {
			str = SerializableUtil.list2String(userlist);
		} catch (IOException e) {
			e.printStackTrace();
		}

		editor.putString(KEY_NAME, str);
		editor.commit();
		s_User = userlist;
	}

	public synchronized List<UserEntity> getUserList() {
		if (s_User == null) {
			s_User = new ArrayList<UserEntity>();
			String str = sharedPref.getString(KEY_NAME, "");
			try {
				Object obj = SerializableUtil.str2Obj(str);
				if (obj != null) {
					s_User = (List<UserEntity>) obj;
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return s_User;
	}

	public synchronized void DeleteUser() {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(KEY_NAME, "");
		editor.commit();
		// Clearing the cache makes the next getUserList re-read the now empty string, returning
		// whatever it decodes to or an empty list.
		s_User = null;
	}

	public synchronized void DeleteUrlItem() {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(KEY_URL, "");
		editor.commit();
		u_urlItem = null;
	}

	/**
	 * Writes any key directly, with no cache; passing one of the KEY_ constants would replace that
	 * stored data while its static cache keeps the old value.
	 */
	public synchronized void SaveGroupId(String key, String str) {
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, str);
		editor.commit();

	}

	public synchronized String GetGroupId(String key) {
		// A key that was never saved yields an empty string.
		String str = sharedPref.getString(key, "");
		return str;
	}

}
