package com.brameria.intelligentCommunity.model.network;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.parser.MomentUserBeanParser;
import com.brameria.intelligentCommunity.login.parser.LoginParser;
import com.brameria.intelligentCommunity.mine.parser.PurchaseOrderParser;
import com.brameria.intelligentCommunity.mine.parser.UpdateHeadImgParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.ActiviterDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.ActiviterParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchaseDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchaseParser;
import com.brameria.intelligentCommunity.nearby.parser.MyVillageParser;
import com.brameria.intelligentCommunity.nearby.parser.NearbyShopParser;
import com.brameria.intelligentCommunity.nearby.parser.ProductParser;
import com.brameria.intelligentCommunity.nearby.parser.PromotionParser;
import com.brameria.intelligentCommunity.nearby.parser.RegionParser;
import com.brameria.intelligentCommunity.nearby.parser.SearchParser;
import com.brameria.intelligentCommunity.nearby.parser.ShopDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.VillageParser;
import com.brameria.intelligentCommunity.util.StringUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one Request per server call. Each method packs its arguments into a JSON object, sends
 * the serialized text under "info" and softApplication's auth value for that same text under
 * "auth", and pairs it with the parser for the reply. On any exception the stack trace is printed
 * and null is returned, so callers must check the result for null.
 */
public class RequestMaker {

	private static RequestMaker requestMaker = null;

	private RequestMaker() {
	}

	private static final String PARAM_AUTH="auth";
	private static final String PARAM_INFO="info";

	/**
	 * Read once, when the single instance is built; a later change to
	 * SoftApplication.softApplication is not seen by this field.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	public static RequestMaker getInstance() {
		// The first call creates the instance, and every later call returns that same one.
		if (requestMaker == null) {
			requestMaker = new RequestMaker();
			return requestMaker;
		}
		return requestMaker;
	}

	/**
	 * 注册获取验证码
	 * 
	 * @param mobile
	 * @return
	 */
	public Request getRegistSmsCode(String mobile) {
		// Sends the mobile number alone to getCaptcha; the reply is read with SubBaseParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			// The auth value is computed over this exact string, and the same string is sent as
			// info, so every put has to happen before toString. A key added afterwards would be in
			// neither field. Every method below follows this same order.
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.getCaptcha,
					paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when anything above threw, including the auth computation.
		return request;
	}

	/**
	 * 校验获取的验证码
	 * 
	 * @param mobile
	 * @param code
	 * @return
	 */
	public Request checkCaptchaCode(String mobile, String code, String pwd) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("code", code);
			// The password travels together with the mobile number and code in this check.
			object.put("pwd", pwd);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.checkCaptcha,
					paramsMap, new SubBaseParser());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 忘记密码
	 * 
	 * @param mobile
	 * @param pwd
	 * @param state
	 * @return
	 */
	public Request setNewPsw(String mobile, String pwd, int state) {
		// Sent to ServerInterfaceDefinition.regist, the same endpoint regist() uses, with state in
		// the body and no code or username.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("pwd", pwd);
			object.put("state", state);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.regist, paramsMap,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 注册
	 * 
	 * @param mobile
	 * @param code
	 * @param pwd
	 * @param username
	 * @return
	 */
	public Request regist(String mobile, String code, String pwd,
			String username) {
		// regist sends all four fields unconditionally, so an empty username is still sent.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("code", code);
			object.put("pwd", pwd);
			object.put("username", username);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.regist, paramsMap,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 登录
	 * 
	 * @param mobile
	 * @param pwd
	 * @return
	 */
	public Request getLogin(String mobile, String pwd) {
		// The reply is read with LoginParser, while the other account calls above use
		// SubBaseParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("pwd", pwd);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.Login, paramsMap,
					new LoginParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 登录或者刷新个人资料
	 * */
	public Request getMomentUserBean(String mobile) {
		// Looks the user up by mobile number on find_Detail_mobile; the reply is read with
		// MomentUserBeanParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.find_Detail_mobile,
					paramsMap, new MomentUserBeanParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改密码
	 * 
	 * @param userId
	 * @param newPwd
	 * @param oldPwd
	 * @param sex
	 * @param file
	 * @return
	 */
	public Request setNewPsw(int userId, String newPwd, String oldPwd, int sex,
			String file) {
		// Sent to updateUser, the same endpoint updateHeadImg uses; the reply is read with
		// SubBaseParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", userId);
			// Each password key is sent only when StringUtil.isNotNull accepts it, so either one
			// may be absent from the body; uid, sex and file are always put.
			if (StringUtil.isNotNull(newPwd))
				object.put("newPwd", newPwd);
			if (StringUtil.isNotNull(oldPwd))
				object.put("oldPwd", oldPwd);
			object.put("sex", sex);
			object.put("file", file);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.updateUser,
					paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取村列表
	 * 
	 * @param lat
	 * @param lng
	 * @param name
	 * @param firstResult
	 * @param fRegionid
	 * @param pageSize
	 * @return
	 */
	public Request getVillageList(String lat, String lng, String name,
			int fRegionid, int pageSize, int firstResult) {
		// Arguments arrive as lat, lng, name, fRegionid, pageSize, firstResult, which differs from
		// the order listed in the doc comment above.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("lng", lng);
			object.put("lat", lat);
			object.put("name", name);
			// With fRegionid 0 the key is left out of the body, so 0 can never be sent as a region
			// id.
			if (fRegionid != 0) {
				object.put("fRegionid", fRegionid);
			}
			// pageSize and firstResult are passed through unchecked here and in the other paged
			// calls.
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.myVillage,
					paramsMap, new VillageParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取城市
	 * 
	 * @return
	 */
	public Request getCityList() {
		// Takes no arguments, so the body is always the same type 1 object and auth is computed
		// over the same text on every call.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("type", 1);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.findHome,
					paramsMap, new RegionParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取周边商铺
	 * 
	 * @param vid
	 * @param uid
	 * @param type
	 * @param sortId
	 * @param sortType
	 * @param lat
	 * @param lng
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getNearbyShopList(int vid, int uid, int type, int sortId,
			int sortType, double lat, double lng, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("uid", uid);
			// Only a positive type is sent; 0 or a negative value leaves the key out entirely.
			if (type > 0) {
				object.put("type", type);
			}
			object.put("sortId", sortId);
			object.put("sortType", sortType);
			// Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not the most
			// negative one. Callers mark an unknown position by passing exactly that value. The
			// pair is sent only when both coordinates differ from it, so a real 0.0 latitude is
			// still sent, while lat 0.0 with lng at the marker sends neither.
			if (lat != Double.MIN_VALUE && lng != Double.MIN_VALUE) {
				object.put("lat", lat);
				object.put("lng", lng);
			}
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.aroundShop,
					paramsMap, new NearbyShopParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取周边商铺
	 * 
	 * @param vid
	 * @param uid
	 * @param sortId
	 * @param sortType
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getAllNearbyShopList(int vid, int uid, int sortId,
			int sortType, int pageSize, int firstResult) {
		// Same aroundShop endpoint and parser as getNearbyShopList, but type, lat and lng are
		// never sent.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("uid", uid);
			object.put("sortId", sortId);
			object.put("sortType", sortType);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.aroundShop,
					paramsMap, new NearbyShopParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取我的小区
	 * 
	 * @param uid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getMyVillageList(int uid, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			// Same userVillage endpoint as addMyVillage. This call sends type 1 with paging, while
			// addMyVillage sends vid and vname with no type.
			object.put("type", 1);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.userVillage,
					paramsMap, new MyVillageParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 添加我的小区
	 * 
	 * @param uid
	 * @param vid
	 * @param vname
	 * @return
	 */
	public Request addMyVillage(int uid, int vid, String vname) {
		// Goes to userVillage, the endpoint getMyVillageList also uses, but without a type key;
		// the reply is read with SubBaseParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("vid", vid);
			object.put("vname", vname);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.userVillage,
					paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 设置默认配置
	 * 
	 * @param uid
	 * @param vid
	 * @param type
	 * @return
	 */
	public Request setUserVillage(int uid, int vid, int type) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("vid", vid);
			object.put("type", 2);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.set_user_village,
					paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取团购列表
	 * 
	 * @param vid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getGroupPurchaseList(int vid, int pageSize, int firstResult) {
		// Shares activityList with getActiviterList but puts no type key, and reads the reply with
		// GroupPurchaseParser instead of ActiviterParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.activityList,
					paramsMap, new GroupPurchaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取团秒详情
	 * 
	 * @param id
	 * @return
	 */
	public Request getGroupPurchaseDetail(int id) {
		// Looked up by id on activityDetail with type 1. getGroupPurchaseDetails looks up by gid
		// on details_1 instead, but reads the reply with the same parser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("id", id);
			object.put("type", 1);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.activityDetail,
					paramsMap, new GroupPurchaseDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取拼单详情
	 * 
	 * @param gid
	 * @return
	 */
	public Request getGroupPurchaseDetails(int gid) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("gid", gid);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.details_1,
					paramsMap, new GroupPurchaseDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取活动列表
	 * 
	 * @param vid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getActiviterList(int vid, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			// Shares the activityList endpoint with getGroupPurchaseList, which puts no type key;
			// type 0 is the only field that sets this body apart.
			object.put("type", 0);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.activityList,
					paramsMap, new ActiviterParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取活动详情
	 * 
	 * @param aid
	 * @param uid
	 * @return
	 */
	public Request getActiviterDetail(int aid, int uid) {
		// Uses activityDetail119, not the activityDetail endpoint that getGroupPurchaseDetail
		// calls.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("aid", aid);
			object.put("uid", uid);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.activityDetail119,
					paramsMap, new ActiviterDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取特价商品列表
	 * 
	 * @param vid
	 * @param specialPrice
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getPromotionList(int vid, int specialPrice, int pageSize,
			int firstResult) {
		// Queries searchProduct with PromotionParser; keyword search goes to searchByKeyword with
		// SearchParser instead.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("specialPrice", 1);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.searchProduct,
					paramsMap, new PromotionParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取附近搜索列表
	 * 
	 * @param keyword
	 * @param pageSize
	 * @param firstResult
	 * @param vid
	 * @return
	 */
	public Request getPromotionSearchList(String keyword, int pageSize,
			int firstResult, int vid) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			// The keyword is put as given; no check for empty input is made here.
			object.put("keyword", keyword);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			object.put("vid", vid);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.searchByKeyword,
					paramsMap, new SearchParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取附近商品详情
	 * 
	 * @param sid
	 * @return
	 */
	public Request getProductDetails(int sid) {
		// Products are looked up by sid alone, while getShopDetails also sends uid.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("sid", sid);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.productDetails,
					paramsMap, new ProductParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取店铺详情
	 * 
	 * @param uid
	 * @param sid
	 * @return
	 */
	public Request getShopDetails(int uid, int sid) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("sid", sid);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.shopDetails,
					paramsMap, new ShopDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 关注店铺
	 * 
	 * @param username
	 * @param sid
	 * @param mid
	 * @param uid
	 * @return
	 */
	public Request getAttentionShop(String username, int sid, int mid, int uid) {
		// username, sid, mid and uid are all put unconditionally, so a zero id is sent as 0 rather
		// than left out.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("username", username);
			object.put("sid", sid);
			object.put("mid", mid);
			object.put("uid", uid);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.attentionShop,
					paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 取消关注店铺
	 * 
	 * @param type
	 * @param sid
	 * @param uid
	 * @return
	 */
	public Request cancelAttentionShop(int type, int sid, int uid) {
		// cancelAttentionShop carries a caller-supplied type, which getAttentionShop does not
		// send.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("type", type);
			object.put("sid", sid);
			object.put("uid", uid);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.cancelAttentionShop,
					paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 上传头像
	 * 
	 * @param mobile
	 * @param file
	 * @return
	 */
	public Request upPersonalImg(String mobile, String file) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			// This endpoint takes the number under "userMobile", not "mobile" as the login and SMS
			// calls do.
			object.put("userMobile", mobile);
			object.put("file", file);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.uppersonalbg,
					paramsMap, new UpdateHeadImgParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 设置头像
	 * 
	 * @param uid
	 * @param file
	 * @return
	 */
	public Request updateHeadImg(int uid, int sex, String file) {
		// Goes to updateUser like the uid overload of setNewPsw, but always sends sex and file and
		// reads the reply with UpdateHeadImgParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("sex", sex);
			object.put("file", file);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.updateUser,
					paramsMap, new UpdateHeadImgParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取拼单列表
	 * 
	 * @param uid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getpurchaseorder(int uid, int pageSize, int firstResult) {
		// purchaseOrder is paged by uid with the same pageSize and firstResult pair as the other
		// list calls.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String paramString = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.purchaseOrder,
					paramsMap, new PurchaseOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
}
