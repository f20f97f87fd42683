/*
 * Builds signed Request objects for the app's server calls; the class holds no networking of its
 * own. Each public method takes plain values or model beans, puts them into a fastjson JSONObject,
 * serializes that object once into an "info" string, and asks softApplication.getAuthJsonObject
 * for an "auth" value computed from that exact string. Both strings go into a HashMap that is
 * wrapped, together with a ServerInterfaceDefinition endpoint constant and a parser instance, in a
 * new Request. Any exception raised while building is printed and the method returns null, so
 * every caller must check for null before sending. Many endpoints are shared by several builders,
 * and on those the keys present in the payload are what tell the calls apart.
 */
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
import com.alibaba.fastjson.JSONArray;
import com.brameria.intelligentCommunity.areamanager.parser.ApplyTagsParser;
import com.brameria.intelligentCommunity.areamanager.parser.AreaManagerMomentsParser;
import com.brameria.intelligentCommunity.areamanager.parser.FenleiParser;
import com.brameria.intelligentCommunity.areamanager.parser.ManagerDetailParser;
import com.brameria.intelligentCommunity.areamanager.parser.ProvinceParser;
import com.brameria.intelligentCommunity.areamanager.parser.ShopProvinceParser;
import com.brameria.intelligentCommunity.auction.parser.AuctionSettingParser;
import com.brameria.intelligentCommunity.circle.parser.CircleCommentListParser;
import com.brameria.intelligentCommunity.circle.parser.CircleListParser;
import com.brameria.intelligentCommunity.circle.parser.CirclePraiseParser;
import com.brameria.intelligentCommunity.circle.parser.CircleTypeListParser;
import com.brameria.intelligentCommunity.circle.parser.MyDynamicParser;
import com.brameria.intelligentCommunity.circle.parser.NewMessageCountParser;
import com.brameria.intelligentCommunity.circle.parser.PersonalCommunityCircleDetailParser;
import com.brameria.intelligentCommunity.login.parser.ChatGroupParser;
import com.brameria.intelligentCommunity.login.parser.TokenParser;
import com.brameria.intelligentCommunity.message.parser.AcceptFriendParser;
import com.brameria.intelligentCommunity.message.parser.AddFriendsParser;
import com.brameria.intelligentCommunity.message.parser.AllFriendsParser;
import com.brameria.intelligentCommunity.message.parser.AskVillageParser;
import com.brameria.intelligentCommunity.message.parser.AttShopDetailParser;
import com.brameria.intelligentCommunity.message.parser.AuctionReminderListParser;
import com.brameria.intelligentCommunity.message.parser.GetStateParser;
import com.brameria.intelligentCommunity.message.parser.GoodsRecommendParser;
import com.brameria.intelligentCommunity.message.parser.GroupReminderListParser;
import com.brameria.intelligentCommunity.message.parser.MemberParser;
import com.brameria.intelligentCommunity.message.parser.MsgAttentionShopParser;
import com.brameria.intelligentCommunity.message.parser.NewFriendListParser;
import com.brameria.intelligentCommunity.message.parser.NoticeParser;
import com.brameria.intelligentCommunity.message.parser.PeripheralMerchantParser;
import com.brameria.intelligentCommunity.message.parser.ReminderDetailParser;
import com.brameria.intelligentCommunity.message.parser.ReminderListParser;
import com.brameria.intelligentCommunity.message.parser.StateParser;
import com.brameria.intelligentCommunity.message.parser.SysReminderListParser;
import com.brameria.intelligentCommunity.message.response.CheckFriendParser;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.mine.parser.AddBankCardParser;
import com.brameria.intelligentCommunity.mine.parser.AfterSalesParser;
import com.brameria.intelligentCommunity.mine.parser.AgainSalesParser;
import com.brameria.intelligentCommunity.mine.parser.AliPaySignParser;
import com.brameria.intelligentCommunity.mine.parser.AmountParser;
import com.brameria.intelligentCommunity.mine.parser.BankCardDetailParser;
import com.brameria.intelligentCommunity.mine.parser.BankCardParser;
import com.brameria.intelligentCommunity.mine.parser.BankCardPhoneParser;
import com.brameria.intelligentCommunity.mine.parser.BgPicListParser;
import com.brameria.intelligentCommunity.mine.parser.BindPassWordParser;
import com.brameria.intelligentCommunity.mine.parser.CancelBindCardParser;
import com.brameria.intelligentCommunity.mine.parser.CardHolderParser;
import com.brameria.intelligentCommunity.mine.parser.EvaluateGoodsListParser;
import com.brameria.intelligentCommunity.mine.parser.HelpMissionInformationParser;
import com.brameria.intelligentCommunity.mine.parser.InComeParser;
import com.brameria.intelligentCommunity.mine.parser.JudgeBingParser;
import com.brameria.intelligentCommunity.mine.parser.MyBillParser;
import com.brameria.intelligentCommunity.mine.parser.NeighOutOrderParser;
import com.brameria.intelligentCommunity.mine.parser.OrderNumParser;
import com.brameria.intelligentCommunity.mine.parser.PersonalCenterParser;
import com.brameria.intelligentCommunity.mine.parser.ShopOrderDetailParser;
import com.brameria.intelligentCommunity.mine.parser.ShoppingOrdersParser;
import com.brameria.intelligentCommunity.mine.parser.UpdateVersionParser;
import com.brameria.intelligentCommunity.mine.parser.UserOrderParser;
import com.brameria.intelligentCommunity.mine.parser.WeekProfitParser;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.bean.DeleteGoodsList;
import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.parser.ActiviterPoolDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.ActiviterPoolParser;
import com.brameria.intelligentCommunity.nearby.parser.ActiviterSignListParser;
import com.brameria.intelligentCommunity.nearby.parser.ActivityManagementParser;
import com.brameria.intelligentCommunity.nearby.parser.AddBagListParser;
import com.brameria.intelligentCommunity.nearby.parser.AddressParser;
import com.brameria.intelligentCommunity.nearby.parser.AdvertisementParser;
import com.brameria.intelligentCommunity.nearby.parser.AffairsUrlParser;
import com.brameria.intelligentCommunity.nearby.parser.AllRankListParser;
import com.brameria.intelligentCommunity.nearby.parser.ApplyStateParser;
import com.brameria.intelligentCommunity.nearby.parser.AttentionListParser;
import com.brameria.intelligentCommunity.nearby.parser.BagListParser;
import com.brameria.intelligentCommunity.nearby.parser.BatcheOrdersParser;
import com.brameria.intelligentCommunity.nearby.parser.BroadcastParser;
import com.brameria.intelligentCommunity.nearby.parser.CLAddressParser;
import com.brameria.intelligentCommunity.nearby.parser.CLPickAddressParser;
import com.brameria.intelligentCommunity.nearby.parser.CLTypeListParser;
import com.brameria.intelligentCommunity.nearby.parser.CanUseMoneyParser;
import com.brameria.intelligentCommunity.nearby.parser.CheapFlagParser;
import com.brameria.intelligentCommunity.nearby.parser.CloseReasonParser;
import com.brameria.intelligentCommunity.nearby.parser.CommHomeListParser;
import com.brameria.intelligentCommunity.nearby.parser.CommissonGoodsParser;
import com.brameria.intelligentCommunity.nearby.parser.CompleteOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.CostParser;
import com.brameria.intelligentCommunity.nearby.parser.CustomOrderListParser;
import com.brameria.intelligentCommunity.nearby.parser.DefaultCellParser;
import com.brameria.intelligentCommunity.nearby.parser.DisbandReasonParser;
import com.brameria.intelligentCommunity.nearby.parser.ExpressListParser;
import com.brameria.intelligentCommunity.nearby.parser.FestivalIconParser;
import com.brameria.intelligentCommunity.nearby.parser.FirstAdParser;
import com.brameria.intelligentCommunity.nearby.parser.GalleryListParser;
import com.brameria.intelligentCommunity.nearby.parser.GoodsCommentListParser;
import com.brameria.intelligentCommunity.nearby.parser.GoodsDetailsParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchasePoolDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchasePoolParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchasePoolSearchParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupUserOrderDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.HomeBroadCastParser;
import com.brameria.intelligentCommunity.nearby.parser.HomeSpecialProvisionParser;
import com.brameria.intelligentCommunity.nearby.parser.InsureGoodsListParser;
import com.brameria.intelligentCommunity.nearby.parser.InsureOpenVillageParser;
import com.brameria.intelligentCommunity.nearby.parser.LocationParser;
import com.brameria.intelligentCommunity.nearby.parser.LogisticsParser;
import com.brameria.intelligentCommunity.nearby.parser.MakeOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerGoodsListParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerGropParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerOrderListParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.MoreSaleParser;
import com.brameria.intelligentCommunity.nearby.parser.MyPoolListParser;
import com.brameria.intelligentCommunity.nearby.parser.NativeCartNumParser;
import com.brameria.intelligentCommunity.nearby.parser.NativeListParser;
import com.brameria.intelligentCommunity.nearby.parser.NearbyGroupPurchasePoolParser;
import com.brameria.intelligentCommunity.nearby.parser.NeighborhooDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.NeighborhooMomentParser;
import com.brameria.intelligentCommunity.nearby.parser.PayTypeParser;
import com.brameria.intelligentCommunity.nearby.parser.PendingOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.PeopleNumParser;
import com.brameria.intelligentCommunity.nearby.parser.PickaddishaveParser;
import com.brameria.intelligentCommunity.nearby.parser.PraiseParser;
import com.brameria.intelligentCommunity.nearby.parser.PresidentDateParser;
import com.brameria.intelligentCommunity.nearby.parser.PresidentInfoDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.PresidentInfoParser;
import com.brameria.intelligentCommunity.nearby.parser.ProfitShareParser;
import com.brameria.intelligentCommunity.nearby.parser.ProfitShareReminderParser;
import com.brameria.intelligentCommunity.nearby.parser.QrCodeOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.RegistrationInformationParser;
import com.brameria.intelligentCommunity.nearby.parser.SaleOrderDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.SearchTypeParser;
import com.brameria.intelligentCommunity.nearby.parser.ServiceNearbyShopParser;
import com.brameria.intelligentCommunity.nearby.parser.ShareUrlParser;
import com.brameria.intelligentCommunity.nearby.parser.ShipmentOrdersParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecailOutOrdersParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialCommendListParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialOrderDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialProdetailParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialProvisionListParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialProvisionTypeParser;
import com.brameria.intelligentCommunity.nearby.parser.SubOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.TagParser;
import com.brameria.intelligentCommunity.nearby.parser.UpSuccessParser;
import com.brameria.intelligentCommunity.nearby.parser.UrlItemListParser;
import com.brameria.intelligentCommunity.nearby.parser.UserOrderDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.UserOrdersParser;
import com.brameria.intelligentCommunity.nearby.parser.VillageShopParser;
import com.brameria.intelligentCommunity.nearby.parser.WeekPickParser;
import com.brameria.intelligentCommunity.square.parser.CategoryParser;
import com.brameria.intelligentCommunity.square.parser.NeighborhoodServiceParser;
import com.brameria.intelligentCommunity.square.parser.SquareListParser;
import com.brameria.intelligentCommunity.square.parser.SquareMoreParser;
import com.brameria.intelligentCommunity.square.parser.SquareParser;
import com.brameria.intelligentCommunity.square.parser.SquareServiceParser;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RequestMaker {

	/**
	 * Filled lazily by getInstance and then returned on every later call, so the whole app shares
	 * one builder.
	 */
	private static RequestMaker requestMaker = null;

	/**
	 * Private so that getInstance is the only way to get a builder.
	 */
	private RequestMaker() {
	}

	/**
	 * Names of the two form parameters that every request carries: the value produced by
	 * getAuthJsonObject, and the serialized JSON payload.
	 */
	private static final String PARAM_AUTH="auth";
	private static final String PARAM_INFO="info";

	/**
	 * Read once from the static SoftApplication.softApplication when the singleton is constructed;
	 * every builder calls getAuthJsonObject on it to derive "auth" from the payload text. A later
	 * change to the static does not reach this field.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/**
	 * Creates the builder on the first call and returns the same object from then on; the null
	 * check and the assignment happen without any locking.
	 */
	public static RequestMaker getInstance() {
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
		// Registration captcha request whose payload is only the mobile number; SubBaseParser
		// reads the reply. As everywhere in this class, request stays null if anything below
		// throws.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			// The string produced here is both signed and sent, so it is built once and the same
			// variable feeds "auth" and "info"; serializing the object a second time could give
			// text that differs from what was signed.
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.getCaptcha,
					paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the try block failed before the Request was created.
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
		// Sends mobile, code and pwd to checkCaptcha. VerificationCode posts to the same endpoint
		// with only mobile and code, so the pwd key is the only wire-level difference between the
		// two calls.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("code", code);
			object.put("pwd", pwd);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Password reset that posts to the regist endpoint, which regist also uses; the server can
		// only tell them apart by the keys, here mobile, pwd and the caller's state number instead
		// of code and username.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("pwd", pwd);
			object.put("state", state);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Registration payload that combines the SMS code with the chosen password and display
		// name; it shares the regist endpoint with the reset overload of setNewPsw.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("code", code);
			object.put("pwd", pwd);
			object.put("username", username);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Login sends mobile and pwd exactly as given. It is the only builder that hands the reply
		// to LoginParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("pwd", pwd);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Profile lookup by mobile on find_Detail_mobile. getmobile calls the same endpoint keyed
		// by uid, and both read the reply with MomentUserBeanParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Profile update on updateUser, the endpoint also used by updateHeadImg, getChangeName,
		// getSignature and getAdress; each of those sends a different subset of user fields.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", userId);
			// Each password key is added only when StringUtil.isNotNull accepts its value, so
			// passing null for both sends just uid, sex and file; sex and file are always sent.
			if (StringUtil.isNotNull(newPwd))
				object.put("newPwd", newPwd);
			if (StringUtil.isNotNull(oldPwd))
				object.put("oldPwd", oldPwd);
			object.put("sex", sex);
			object.put("file", file);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Village search around a coordinate. lat and lng stay strings exactly as the caller
		// formatted them, and pageSize with firstResult select the slice of the result list.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("lng", lng);
			object.put("lat", lat);
			object.put("name", name);
			// A region id of 0 means no region filter; the key is left out rather than sent as 0.
			if (fRegionid != 0) {
				object.put("fRegionid", fRegionid);
			}
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Fixed payload of type 1 sent to findHome. getSearchCity also reads its reply with
		// RegionParser but filters by city name on another endpoint.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("type", 1);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Shop list for a village and user, with an optional category and position.
		// getAllNearbyShopList calls the same aroundShop endpoint without those optional keys.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("uid", uid);
			// Only a positive type is sent; 0 or a negative value leaves the category filter out.
			if (type > 0) {
				object.put("type", type);
			}
			object.put("sortId", sortId);
			object.put("sortType", sortType);
			// Double.MIN_VALUE marks "no position": if either coordinate equals it, neither key is
			// sent. For example lat 30.5 with lng Double.MIN_VALUE sends no location at all, while
			// 30.5 and 120.1 send both.
			if (lat != Double.MIN_VALUE && lng != Double.MIN_VALUE) {
				object.put("lat", lat);
				object.put("lng", lng);
			}
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Same endpoint and parser as getNearbyShopList, but type, lat and lng are never sent,
		// which matches calling that method with type 0 and no position.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("uid", uid);
			object.put("sortId", sortId);
			object.put("sortType", sortType);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Lists the user's villages from userVillage with type 1. addMyVillage posts to the same
		// endpoint with vid and vname instead, so the keys decide what the server does.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("type", 1);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Adds a village by id and name through userVillage; the reply is only checked with
		// SubBaseParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("vid", vid);
			object.put("vname", vname);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Sends uid, vid and type 2 to set_user_village. setUserVillageSelect uses the same
		// endpoint and passes its own type argument through.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("vid", vid);
			object.put("type", 2);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Paged list for one village from activityList with no type key; getActiviterList calls
		// the same endpoint but adds type 0 and reads the reply with ActiviterParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Detail keyed by id with type 1 on activityDetail. getGroupPurchaseDetails reads another
		// endpoint keyed by gid but with the same GroupPurchaseDetailParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("id", id);
			object.put("type", 1);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Detail keyed by gid from details_1. It shares GroupPurchaseDetailParser with
		// getGroupPurchaseDetail, so both endpoints must answer in the shape that parser reads.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("gid", gid);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// type 0 is what separates this call from getGroupPurchaseList, which posts to the same
		// activityList endpoint with only vid and paging.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			object.put("type", 0);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Activity detail keyed by activity id together with the viewing user's id, read by
		// ActiviterDetailParser on activityDetail119.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("aid", aid);
			object.put("uid", uid);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Product search on searchProduct with specialPrice 1, paged by pageSize and firstResult,
		// read by PromotionParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("specialPrice", 1);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Keyword search inside a village on searchByKeyword. getSpPromotionSearchList sends the
		// same keys plus specialPrice to the same endpoint, and both use SearchParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("keyword", keyword);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			object.put("vid", vid);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Product detail request carrying only sid; ProductParser reads the reply.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("sid", sid);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Shop detail keyed by sid with the viewer's uid. ShopDetailParser is also used by
		// getShop, which sends sid alone to selectShop.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("sid", sid);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Follows a shop by posting username, sid, mid and uid to attentionShop.
		// getAttentionShopList uses that endpoint for listing, with type and paging keys instead.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("username", username);
			object.put("sid", sid);
			object.put("mid", mid);
			object.put("uid", uid);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Unfollow on cancelAttentionShop; type, sid and uid are passed through unchanged.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("type", type);
			object.put("sid", sid);
			object.put("uid", uid);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Sends the mobile under "userMobile" with the file string to uppersonalbg.
		// UpdateHeadImgParser reads the reply, as it does for updateHeadImg, uploadImg and
		// upselectpics.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("userMobile", mobile);
			object.put("file", file);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Avatar change through updateUser with uid, sex and file. Unlike the int overload of
		// setNewPsw no password keys appear, and the reply goes to UpdateHeadImgParser instead of
		// SubBaseParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("sex", sex);
			object.put("file", file);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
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
		// Paged order list for one user on purchaseOrder, read by PurchaseOrderParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			// 拼接参数
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth",
					softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			// 请求参数A
			request = new Request(ServerInterfaceDefinition.purchaseOrder,
					paramsMap, new PurchaseOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}



	// 获取购物卷列表
	public Request getShoppingOrders(int uid, int pageSize, int firstResult) {
		// Same build steps with the auth value held in a local first; the order is still
		// serialize, sign, then store both strings.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.shoppingOrders, params, new ShoppingOrdersParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 整个社区的众购订单
	 * @param uid 用户的id
	 * @param type 订单类型
	 * @param pageSize 每页显示多少条
	 * @param firstResult 分页起始位置
	 */
	public Request getManOrders(int uid, int type, int pageSize, int firstResult) {
		// Area order list on areaOrders; type is passed through to choose the kind of order, and
		// ManagerOrderParser reads the reply.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.areaOrders, params, new ManagerOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 收货地址列表
	public Request getAddressList(int uid, int pageSize, int firstResult) {
		// Paged delivery-address list for a user, read by AddressParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.addressList, params, new AddressParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 添加收货地址
	public Request setAddress(int uid, String receiver, String mobile, String address, String address_prefix, String address_suffix, int province_id,
			int city_id, int district_id, int isDefault) {
		// New address with all ten fields always sent, including region ids of 0. Here province,
		// city and district go out as JSON numbers, while updateAddress sends them as strings.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("receiver", receiver);
			jsonObject.put("mobile", mobile);
			jsonObject.put("address", address);
			jsonObject.put("address_prefix", address_prefix);
			jsonObject.put("address_suffix", address_suffix);
			jsonObject.put("province_id", province_id);
			jsonObject.put("city_id", city_id);
			jsonObject.put("district_id", district_id);
			jsonObject.put("isDefault", isDefault);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.addAddress, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 修改收货地址
	public Request updateAddress(int uid, int isDefault, String receiver, String mobile, String address, int mrid, String address_prefix,
			String address_suffix, String province_id, String city_id, String district_id) {
		// Address edit: the region ids arrive as strings and stay JSON strings, and mrid names the
		// address being changed.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("isDefault", isDefault);
			jsonObject.put("receiver", receiver);
			jsonObject.put("mobile", mobile);
			jsonObject.put("address", address);
			jsonObject.put("mrid", mrid);
			jsonObject.put("address_prefix", address_prefix);
			jsonObject.put("address_suffix", address_suffix);
			jsonObject.put("province_id", province_id);
			jsonObject.put("city_id", city_id);
			jsonObject.put("district_id", district_id);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.updateAddress, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 删除收货地址
	public Request updateAddress(int uid, int mrid) {
		// This two-argument overload shares the name of the edit method but posts only uid and
		// mrid to deleteAddress.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("mrid", mrid);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.deleteAddress, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 默认收货地址
	public Request setDefaultAddress(int uid, int mrid) {
		// Marks one address as default by uid and mrid on defaultAddress.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("mrid", mrid);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.defaultAddress, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 举报
	public Request submitReport(int trid, int uid, int type, String content) {
		// content2 holds the serialized payload so it does not clash with the content parameter
		// that is sent inside it.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("trid", trid);
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			jsonObject.put("content", content);
			String content2 = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content2);
			params.put("auth", auth);
			params.put("info", content2);
			request = new Request(ServerInterfaceDefinition.report, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 意见反馈
	public Request getFeedBackString(String content, int uid) {
		// Feedback request on opinion; as in submitReport, content2 keeps the payload apart from
		// the content argument.
		Request request = null;
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("content", content);
			jObject.put("mobile", uid);
			String content2 = jObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content2);
			params.put("auth", auth);
			params.put("info", content2);
			request = new Request(ServerInterfaceDefinition.opinion, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 活动报名；atype 为 5 时不提交报名人信息
	public Request getActiviterSignUp(int aid, int uid, String uname, String uphone, String bz, int atype) {
		// For example atype 5 sends only aid, uid and atype, while any other value adds uname,
		// uphone and bz; any of those three that is null is dropped by fastjson's default
		// serialization.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("aid", aid);
			jsonObject.put("uid", uid);
			if (atype != 5) {
				jsonObject.put("uname", uname);
				jsonObject.put("uphone", uphone);
				jsonObject.put("bz", bz);
			}
			jsonObject.put("atype", atype);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.activityEnrol119, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 创建订单
	public Request creatOrder(List<Promotion> orderList, AddressInfo addressInfo, int payType, double sum, int count, int orderType, int vid,
			String isSendNow, int mid, String msg) {
		// Creates one order from a cart list: every Promotion becomes a line item, and the
		// order-level keys come from the arguments, the address bean and the current user.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			// -1 remains when orderList is empty, so an empty list still yields a request whose
			// sid is -1.
			int sid = -1;
			// Each Promotion gives one line item carrying pid, quantity, unit price, title and
			// image.
			for (int i = 0; i < orderList.size(); i++) {
				Promotion promotion = orderList.get(i);
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("pid", promotion.pid);
				jsonObject2.put("quantity", promotion.count);
				if (promotion.specialPrice == 0) {// 0 非特价用原价，否则用特价
					jsonObject2.put("price", promotion.price);
				} else {
					jsonObject2.put("price", promotion.discountPrice);
				}
				jsonObject2.put("proName", promotion.title);
				jsonObject2.put("img", promotion.img);
				jsonArray.add(jsonObject2);
				// Only the first item sets sid, so the order is filed under the first item's shop;
				// items from shops 7 and then 9 give sid 7.
				if (i == 0) {
					sid = promotion.sid;
				}
			}
			// The line items are serialized to a string and stored as a string value, so "data"
			// reaches the server as JSON text inside the info JSON, not as a nested array.
			jsonObject.put("data", jsonArray.toJSONString());
			// The uid is read from the application's current user info, not from a parameter, so
			// user info must be loaded before this is called.
			jsonObject.put("uid", SoftApplication.softApplication.getUserInfo().uid);
			jsonObject.put("sid", sid);
			// Receiver mobile, detail address and mrid all come from addressInfo; a null
			// addressInfo throws here, and the catch turns that into a null return.
			jsonObject.put("mobile", addressInfo.receiverMobile);
			jsonObject.put("address", addressInfo.detailAddress);
			jsonObject.put("payType", payType);
			jsonObject.put("sum", sum);
			jsonObject.put("count", count);
			jsonObject.put("orderType", orderType);
			jsonObject.put("vid", vid);
			jsonObject.put("isSendNow", isSendNow);
			jsonObject.put("mid", mid);
			jsonObject.put("mrid", addressInfo.mrid);
			jsonObject.put("message", msg);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.createOrder, params, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Single-product variant of creatOrder: one line item is built from a GoodsDetails and sid
	 * comes from the product itself instead of the first list element; the other keys and the
	 * createOrder endpoint are the same.
	 */
	public Request creatOrder2(GoodsDetails product, AddressInfo addressInfo, int payType, double sum, int count, int orderType, int vid,
			String isSendNow, int mid, String msg) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();

			JSONObject jsonObject2 = new JSONObject();
			jsonObject2.put("pid", product.pid);
			jsonObject2.put("quantity", product.count);
			// Same price rule as creatOrder: specialPrice 0 sends price, anything else sends
			// discountPrice; for example price 20 and discountPrice 15 with specialPrice 1 sends
			// 15.
			if (product.specialPrice == 0) {// 0 非特价用原价，否则用特价
				jsonObject2.put("price", product.price);
			} else {
				jsonObject2.put("price", product.discountPrice);
			}
			jsonObject2.put("proName", product.title);
			// The image for this line item comes from asmian, whereas creatOrder uses img.
			jsonObject2.put("img", product.asmian);
			jsonArray.add(jsonObject2);
			jsonObject.put("data", jsonArray.toJSONString());
			jsonObject.put("uid", SoftApplication.softApplication.getUserInfo().uid);
			jsonObject.put("sid", product.sid);
			jsonObject.put("mobile", addressInfo.receiverMobile);
			jsonObject.put("address", addressInfo.detailAddress);
			jsonObject.put("payType", payType);
			jsonObject.put("sum", sum);
			jsonObject.put("count", count);
			jsonObject.put("orderType", orderType);
			jsonObject.put("vid", vid);
			jsonObject.put("isSendNow", isSendNow);
			jsonObject.put("mid", mid);
			jsonObject.put("mrid", addressInfo.mrid);
			jsonObject.put("message", msg);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.createOrder, params, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 众筹创建订单
	public Request groupPurchaseCreatOrderT(GroupPurchasePool groupPurchases, String color, int quantity, int payType, double sum, int vid,
			String mobile, int mrid, String location, String memo) {
		// Group-buy order on addBuyOrder_1. The quantity is sent as "count", the pool's own uid
		// goes out as "poster", and the buyer uid is read from the current user info.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", SoftApplication.softApplication.getUserInfo().uid);
			jsonObject.put("payType", payType);
			jsonObject.put("count", quantity);
			jsonObject.put("sum", sum);
			jsonObject.put("vid", vid);
			jsonObject.put("mobile", mobile);
			jsonObject.put("title", groupPurchases.title);
			jsonObject.put("gid", groupPurchases.gid);
			jsonObject.put("asmain", groupPurchases.asmian);
			jsonObject.put("poster", groupPurchases.uid);
			jsonObject.put("color", color);
			jsonObject.put("mrid", mrid);
			jsonObject.put("location", location);
			jsonObject.put("memo", memo);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.addBuyOrder_1, params, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 社区众筹创建订单
	public Request manCreatOrder(GroupPurchasePool groupBuy, String color, int quantity, int payType, double sum,int mrid) {
		// Area group order on areacreateOrder. The quantity is sent twice, under "quantity" and
		// "count", and the unit price is the pool's costPrice rather than an argument.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("color", color);
			jsonObject.put("quantity", quantity);
			jsonObject.put("price", groupBuy.costPrice);
			jsonObject.put("units", groupBuy.units);
			jsonObject.put("uid", SoftApplication.softApplication.getUserInfo().uid);
			jsonObject.put("payType", payType);
			jsonObject.put("count", quantity);
			jsonObject.put("sum", sum);
			jsonObject.put("title", groupBuy.title);
			jsonObject.put("gid", groupBuy.gid);
			jsonObject.put("poster", groupBuy.uid);
			jsonObject.put("mrid", mrid);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.areacreateOrder, params, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取关注的店铺列表
	 * @param type 关注类型
	 * @param uid 用户的id
	 * @param pageSize 每页显示多少条
	 * @param firstResult 分页起始位置
	 */
	public Request getAttentionShopList(int type, int uid, int pageSize, int firstResult) {
		// Paged list of followed shops on attentionShop, the endpoint getAttentionShop uses to
		// follow; MsgAttentionShopParser reads this reply.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.attentionShop, params, new MsgAttentionShopParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取支付宝签名数据
	public Request getAliPaySignRequest(int type, String proName, String orderNum, double sum, int uid) {
		// Requests Alipay signing data for one order: type, product name, order number, amount as
		// a double and uid go to getSignData, and AliPaySignParser reads the result.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("proName", proName);
			jsonObject.put("orderNum", orderNum);
			jsonObject.put("sum", sum);
			jsonObject.put("uid", uid);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.getSignData, params, new AliPaySignParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取社区管理圈动态
	public Request getAreaManagerMoments(int pageSize, int firstResult) {
		// Unfiltered, paged feed from areaManagerMoments. The category and city variants below use
		// the same parser with an extra id or regionid key.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.areaManagerMoments, params, new AreaManagerMomentsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 按分类获取社区管理圈动态
	public Request getAreaManagerMomentsByFenlei(int id, int pageSize, int firstResult) {
		// Same feed filtered by category id on areaManagerMomentsByFenlei, read by
		// AreaManagerMomentsParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.areaManagerMomentsByFenlei, params, new AreaManagerMomentsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取社区管理圈当前社区动态
	public Request getAreaManagerMomentsByCity(int regionid, int pageSize, int firstResult) {
		// Same feed filtered by region on areaManagerMomentsByCity.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("regionid", regionid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.areaManagerMomentsByCity, params, new AreaManagerMomentsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取版本升级
	public Request getVersionUpdateRequest() {
		// Version check with type sent as the string "1", not a number as most builders here send,
		// read by UpdateVersionParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", "1");
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.versionUpdate, params, new UpdateVersionParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取店铺详情信息
	public Request getMsgAttShopDetail(int sid, int pageSize, int firstResult) {
		// Paged detail of a followed shop on msgShopdetail, read by AttShopDetailParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("sid", sid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.msgShopdetail, params, new AttShopDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取周边商家列表
	public Request getAroundShopList(int vid, int uid, int pageSize, int firstResult) {
		// Nearby merchants for the message section on msgAroundShop, which is a different endpoint
		// and parser from the aroundShop calls above.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.msgAroundShop, params, new PeripheralMerchantParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}


	

	// 发布贴标签
	public Request getFenleiRequest() {

		// The payload is an empty JSON object; auth is still computed over its serialized text and
		// sent with it.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectTags, params, new FenleiParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 全国省份
	public Request getProvinceRequest() {

		// Province list for managers with an empty payload, read by ProvinceParser.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.manselectProvinces, params, new ProvinceParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
   // 发布贴
	public Request getPublishRequest(int uid, int type, String content, String tags, String file) {
		// Post publish on publish: tags and file are strings prepared by the caller and sent as
		// they are.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("type", type);
			data_json.put("content", content);
			data_json.put("tags", tags);
			data_json.put("file", file);
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.publish, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 发布贴 社区
		public Request getNeighborPublishRequest(int uid, int vid, int typeid, String img, String content, int issync) {
			// Community post on neighborPublish; issync is passed through as a number.
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				data_json.put("uid", uid);
				data_json.put("vid", vid);
				data_json.put("typeid", typeid);
				data_json.put("img", img);
				data_json.put("content", content);
				data_json.put("issync", issync);
				String info = data_json.toString();
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info", info);
				request = new Request(ServerInterfaceDefinition.neighborPublish, params, new SubBaseParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
		
	// 请求万能公告
		public Request getManagerDetail(int uid, int pageSize, int firstResult) {
			// Paged announcements for a user from managerDetail, read by ManagerDetailParser.
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				
				data_json.put("uid", uid);
				data_json.put("pageSize", pageSize);
				data_json.put("firstResult", firstResult);
				
				String info = data_json.toString();
				Map<String, String> params = new HashMap<String, String>();

				params.put("auth",
						softApplication.getAuthJsonObject(info));
				params.put("info", info);
				request = new Request(ServerInterfaceDefinition.managerDetail, params,
						new ManagerDetailParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
	
		// 获取账单
		public Request getBillDetails(int uid) {
			// Bill summary for one uid from managerBill, read by MyBillParser.
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				
				data_json.put("uid", uid);
				
				String info = data_json.toString();
				Map<String, String> params = new HashMap<String, String>();

				params.put("auth",
						softApplication.getAuthJsonObject(info));
				params.put("info", info);
				request = new Request(ServerInterfaceDefinition.managerBill, params,
						new MyBillParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
		
		// 获取每日的账单统计
		public Request getWeekBills(int uid, int state) {
			// Daily bill statistics on managerBillType; getZoneWeekBills uses the same endpoint
			// and parser and also sends role.
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				data_json.put("uid", uid);
				data_json.put("state", state);

				String info = data_json.toString();
				Map<String, String> params = new HashMap<String, String>();

				params.put("auth",
						softApplication.getAuthJsonObject(info));
				params.put("info", info);
				request = new Request(ServerInterfaceDefinition.managerBillType, params,
						new WeekProfitParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
		
   // 评论接口
	public Request getSendComments(int uid, int zid, String content) {
		// Comment on a post identified by zid, sent with the author uid and the text.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("zid", zid);
			data_json.put("content", content);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.sendComment, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 获取收支的明细
	public Request getIncomeDetails(int uid, int state, int type, int pageSize, int firstResult) {
		// Income details on selectBillDetails. getCanDetails posts to the same endpoint with
		// keyong instead of state and type and reads the reply with AmountParser.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("state", state);
			data_json.put("type", type);
			data_json.put("pageSize", pageSize);
			data_json.put("firstResult", firstResult);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectBillDetails, params,
					new InComeParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	// 点赞接口
	public Request getSendPraiseRequest(int uid, int zid) {
		// Like on the post zid for user uid via sendPraise.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("zid", zid);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.sendPraise, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 请求所有的银行卡信息
	public Request getBankCard() {

		// Bank list with an empty payload, read by BankCardParser.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selecBankList, params,
					new BankCardParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 查询可用金额明细
	public Request getCanDetails(int uid, int keyong, int pageSize, int firstResult) {
		// Available-amount details on selectBillDetails; the keyong key, not state/type, is what
		// separates it from getIncomeDetails.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("keyong", keyong);
			data_json.put("pageSize", pageSize);
			data_json.put("firstResult", firstResult);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectBillDetails, params,
					new AmountParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
		
	
	// 评论时
		public Request getevaluation( String mobile, String content, int star, int uid, int orderid, int sid) {
			// Order review on submitComment carrying mobile, text, star rating, uid, orderid and
			// sid.
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				data_json.put("mobile", mobile);
				data_json.put("content", content);
				data_json.put("star", star);
				data_json.put("uid", uid);
				data_json.put("orderid", orderid);
				data_json.put("sid", sid);
				String info = data_json.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth",
						softApplication.getAuthJsonObject(info));
				params.put("info", info);
				request = new Request(ServerInterfaceDefinition.submitComment, params,
						new SubBaseParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
		// 评论时
				public Request getpurevaluation( String content, int star, int uid, int orderid, int gid) {
					// Review for an activity order: same shape as getevaluation but with gid
					// instead of sid and mobile, sent to activitysubmitComment.
					Request request = null;
					try {
						JSONObject data_json = new JSONObject();
						data_json.put("content", content);
						data_json.put("star", star);
						data_json.put("uid", uid);
						data_json.put("orderid", orderid);
						data_json.put("gid", gid);
						String info = data_json.toString();
						Map<String, String> params = new HashMap<String, String>();
						params.put("auth",
								softApplication.getAuthJsonObject(info));
						params.put("info", info);
						request = new Request(ServerInterfaceDefinition.activitysubmitComment, params,
								new SubBaseParser());
					} catch (Exception e) {
						e.printStackTrace();
					}
					return request;
				}
	// 普通订单列表
	public Request getReminderList(int uid, int pageSize, int firstResult) {
		// Paged normal-order list on orderRemenderList. getprofitReminderList has the same payload
		// and parser but another endpoint.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("pageSize", pageSize);
			data_json.put("firstResult", firstResult);
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.orderRemenderList, params,
					new ReminderListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 营利订单列表
		public Request getprofitReminderList(int uid, int pageSize, int firstResult) {
			// Same payload and ReminderListParser as getReminderList, sent to profitRemenderList
			// instead.
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				data_json.put("uid", uid);
				data_json.put("pageSize", pageSize);
				data_json.put("firstResult", firstResult);
				
				String info = data_json.toString();
				Map<String, String> params = new HashMap<String, String>();

				params.put("auth",
						softApplication.getAuthJsonObject(info));
				params.put("info", info);
				request = new Request(ServerInterfaceDefinition.profitRemenderList, params,
						new ReminderListParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
	// 请求得到订单详情 普通订单接口
	public Request getReminderDetail(String orderNum) {
		// Order detail by order number on orderDetail, read by ReminderDetailParser.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();

			data_json.put("orderNum", orderNum);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.orderDetail, params,
					new ReminderDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 请求得到订单详情接口
	 */
	public Request getPurReminderDetail(String orderNum) {
		// Order detail by number on activityorderDetail; it shares QrCodeOrderParser with the two
		// scanQRCode calls.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();

			data_json.put("orderNum", orderNum);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.activityorderDetail, params,
					new QrCodeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 在家里吃先去付款
	public Request getUpdateStateTwo(int orderid, int status, int uid) {
		// Status change on updateOrderStaus that also sends uid; getUpdateStateOne,
		// getUpdateStateTh and getUpdateStateThree send only orderid and status there, so the
		// effect of each call rests on the status value the caller passes.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			data_json.put("uid", uid);
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateOrderStaus,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	 // 从商家购买品请求接口修改状态 去支付
	public Request getUpdateStateThree(int orderid, int status) {
		// orderid and status only on updateOrderStaus, the same payload shape as getUpdateStateOne
		// and getUpdateStateTh.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateOrderStaus,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	 // 成功 
		public Request getManUpdateState(int orderid, int status) {
			// Same two keys as the updateOrderStaus calls but sent to areaOrderStaus.
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				
				data_json.put("orderid", orderid);
				data_json.put("status", status);	
				String info = data_json.toString();
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info", info);
				request = new Request(ServerInterfaceDefinition.areaOrderStaus,
						params, new SubBaseParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
	
	/**
	 * 商品订单支付请求接口修改状态 去支付
	 */
	public Request getUpdateStatePurTwo(int orderid, int status, int poster) {
		// Status change on purUpOrder that includes poster; getUpdateStatePurOne sends the same
		// endpoint only orderid and status.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			data_json.put("poster", poster);
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.purUpOrder,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	
	
	// 普通订单
	public Request getQrCodeDetail(String orderNum, int uid) {
		// QR lookup by order number and uid on scanQRCode; getorderDetail hits the same endpoint
		// with a numeric orderid instead.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();

			data_json.put("orderNum", orderNum);
			data_json.put("uid", uid);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.scanQRCode, params,
					new QrCodeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}	
	// 修改昵称
	public Request getChangeName(int uid, String username) {
		// Nickname change: only uid and username go to updateUser.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("username", username);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateUser, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
/**
 * 公告
 * @param lat
 * @param lng
 * @param uid
 * @param pageSize
 * @param firstResult
 */
	public Request getActivity(String lat, String lng, int uid, int pageSize, int firstResult) {
		// Paged announcements near a position; lat and lng are strings as given, and NoticeParser
		// reads the reply.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("lng", lng);
			data_json.put("lat", lat);
			data_json.put("uid", uid);
			data_json.put("pageSize", pageSize);
			data_json.put("firstResult", firstResult);  
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.manager, params,
					new NoticeParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	// 修改回复状态 接受   普通
	public Request getUpdateStateOne(int orderid, int status) {
		// Payload and endpoint are identical to getUpdateStateTh and getUpdateStateThree; the
		// status number alone tells the server which action is meant.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateOrderStaus,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	// 修改回复状态  拒绝   普通
	public Request getUpdateStateTh(int orderid, int status) {
		// Same request shape as getUpdateStateOne; only the caller's status value differs.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateOrderStaus,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	// 商品的同意订单
	public Request getUpdateStatePurOne(int orderid, int status) {
		// orderid and status on purUpOrder, without the poster key that getUpdateStatePurTwo adds.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.purUpOrder,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 商品的拒绝订单
	public Request getUpdateStateTKOne(int orderid, int status) {
		// Same two keys as getUpdateStatePurOne but sent to purTKOrder.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.purTKOrder,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	  //修改签名
	public Request getSignature(int uid, String signature) {
		// Signature change by uid on updateUser; getCommonSignature does the same by mobile on
		// neighborsigCenter.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();		
			data_json.put("uid", uid);
			data_json.put("signature", signature);	
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateUser,
					params, new SubBaseParser());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	/**
	 * 提现申请
	 */
	public Request getWithdrawCash(int uid, int id,String chargemoney,String paypassword) {
		// Withdrawal request: amount as a string, pay password as supplied, and the bank entry id;
		// CancelBindCardParser reads the reply, as for the other card calls.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("id", id);
			data_json.put("chargemoney", chargemoney);
			data_json.put("paypassword", paypassword);
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.reminderApply, params,
					new CancelBindCardParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}




	/*
	 * 修改用户信息
	 */
	public Request getAdress(int uid,String location) {
		// Location-only profile update on updateUser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("location", location);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.updateUser,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	/*
	 * 拼团_首页
	 */
	public Request getPool(int pageSize,int firstResult) {
		// Paged home list from bigPublicList, read by GroupPurchasePoolParser like the other pool
		// lists.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			
			request = new Request(ServerInterfaceDefinition.bigPublicList,
					requestParams, new GroupPurchasePoolParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;

	}
	
	/*
	 * 拼团贴子列表
	 */
	public Request getGroupPurchasePool(int typeid, int typeids, int zhpx, String regid, String rregid,int by, int pageSize, int firstResult) {
		// Filtered pool list on publicList. regid and rregid are strings, and getActivityPool uses
		// the same endpoint with ffregionid and type.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("typeid", typeid);
			jsonObject.put("typeids", typeids);
			// zhpx 0 and by 0 mean the filter is unused and the key is left out; for example zhpx
			// 2 with by 0 sends zhpx only.
			if (zhpx!=0) {
				jsonObject.put("zhpx", zhpx);
			}
			jsonObject.put("regid", regid);
			jsonObject.put("rregid", rregid);
			if (by != 0) {
				jsonObject.put("by", by);
				
			}
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			request = new Request(ServerInterfaceDefinition.publicList,
					requestParams, new GroupPurchasePoolParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;

	}
	
	/*
	 * 同城活动贴子
	 */
	public Request getActivityPool(int ffregionid,int type,int pageSize, int firstResult) {
		// Activity posts for a region on publicList, the endpoint getGroupPurchasePool uses, but
		// read by ActiviterPoolParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ffregionid", ffregionid);
			jsonObject.put("type", type);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			request = new Request(ServerInterfaceDefinition.publicList,
					requestParams, new ActiviterPoolParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 拼团贴子详情
	 */
	public Request getGroupPurchasePoolDetail(int id,int uid) {
		// Pool post detail on publicListDetail; getActiviterPoolDetail uses the same endpoint with
		// a type key and another parser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("uid", uid);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.publicListDetail,
					requestParams, new GroupPurchasePoolDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 拼团发贴
	 */
	public Request getMakePool(int vid, int type, int uid,int id,String location,String endTime,double newprice,double oldprice,int EMS) {
		// Forward on the forward endpoint, which getMakePoolone, getMakePoola and getMakePoolb
		// also use; this one adds endTime, both prices and EMS.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("location", location);
			jsonObject.put("endTime", endTime);
			jsonObject.put("newprice", newprice);
			jsonObject.put("oldprice", oldprice);
			jsonObject.put("EMS", EMS);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.forward,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 上架商品
	 */
	public Request upGroupPurchase(int vid, int type, int uid,int id,double newprice,double oldprice,
			double cost_price,double sugprice,int sendType,int fetchAddrId,String endTime,String location,String min_group_num) {
		// Listing a product on upGoods with prices, delivery mode, pickup address id, end time and
		// location; min_group_num is sent as a string, and UpSuccessParser reads the reply.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("newprice", newprice);
			jsonObject.put("oldprice", oldprice);
			jsonObject.put("cost_price", cost_price);
			jsonObject.put("sugprice", sugprice);
			jsonObject.put("sendType", sendType);
			jsonObject.put("fetchAddrId", fetchAddrId);
			jsonObject.put("endTime", endTime);
			jsonObject.put("location", location);
			jsonObject.put("min_group_num", min_group_num);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.upGoods,
					requestParams, new UpSuccessParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 同城活动发贴
	 */
	public Request getMakePoolone(int vid, int type, int uid,int id,String location) {
		// Smallest forward payload: vid, type, uid, id and location only.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("location", location);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.forward,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 同城活动发贴
	 */
	public Request getMakePoola(int ffregionid,int vid, int type, int uid,int id,String location,double newprice) {
		// Forward that adds the region id ffregionid and newprice to the basic forward keys.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ffregionid", ffregionid);
			jsonObject.put("vid", vid);
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("location", location);
			jsonObject.put("newprice", newprice);
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			
			request = new Request(ServerInterfaceDefinition.forward,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 同城活动发贴
	 */
	public Request getMakePoolb(int vid, int type, int uid,int id,String location,int places) {
		// Forward that adds places to the basic forward keys.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("location", location);
			jsonObject.put("places", places);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.forward,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 同城活动贴子详情
	 */
	public Request getActiviterPoolDetail(int id, int type,int uid) {
		// Detail on publicListDetail with type 0 and the viewer's uid, read by
		// ActiviterPoolDetailParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("type", 0);
			jsonObject.put("uid", uid);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.publicListDetail,
					requestParams, new ActiviterPoolDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 修改默认小区
	 */
	public Request setUserVillageSelect(int uid,int type,int vid) {
		// Default-village change on set_user_village with the caller's type, the endpoint
		// setUserVillage also uses.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			jsonObject.put("vid", vid);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.set_user_village,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 特卖促销列表_搜索界面
	 */
	public Request getSpPromotionSearchList(String keyword,int pageSize,int firstResult,int specialPrice,int vid) {
		// Keyword search with a caller-chosen specialPrice on searchByKeyword, otherwise like
		// getPromotionSearchList.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("keyword", keyword);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			jsonObject.put("specialPrice", specialPrice);
			jsonObject.put("vid", vid);
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			
			request = new Request(ServerInterfaceDefinition.searchByKeyword,
					requestParams, new SearchParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 商品上下架
	 */
	public Request getProductframe(int gid,int isOnstore) {
		// On/off-shelf switch by gid with isOnstore on areaOrderStauts.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gid", gid);
			jsonObject.put("isOnstore", isOnstore);
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			
			request = new Request(ServerInterfaceDefinition.areaOrderStauts,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 广场拆礼随列表
	 */
	public Request getUnlockList(int vid,int type,int uid,int pageSize,int firstResult) {
		// Paged square list by type for a village and user on squareTypeDetail, read by
		// SquareServiceParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			
			request = new Request(ServerInterfaceDefinition.squareTypeDetail,
					requestParams, new SquareServiceParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 邻站申请
	 */
	public Request getapplyentry(int mvid,String number,String signatrue,String taobao,String tags) {
		// Station application on neighborStation including the taobao field; getapplyentry1 sends
		// the same keys without it.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			jsonObject.put("number", number);
			jsonObject.put("signatrue", signatrue);
			jsonObject.put("taobao", taobao);
			jsonObject.put("tags", tags);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.neighborStation,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 获取申请物业标签
	 */
	public Request getTags() {
		// Tag list with an empty payload from applyStation, read by ApplyTagsParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			
			request = new Request(ServerInterfaceDefinition.applyStation,
					requestParams, new ApplyTagsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}

	
	/*
	 * 邻站申请
	 */
	public Request getapplyentry1(int mvid,String number,String signatrue,String tags) {
		// Same application as getapplyentry minus the taobao key.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			jsonObject.put("number", number);
			jsonObject.put("signatrue", signatrue);
			jsonObject.put("tags", tags);
			String info = jsonObject.toString();
			
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			
			request = new Request(ServerInterfaceDefinition.neighborStation,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 获取物业标签列表
	 */
	public Request getPubTags() {
		// Tag list with an empty payload; it shares FenleiParser with getFenleiRequest.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.neighborSelectTags,
					requestParams, new FenleiParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 获取物业拔点
	 */
	public Request getChangeFloor(int mvid,String number) {
		// neighborCenter update with mvid and number; getChangeUnit and getChangeLabel post to the
		// same endpoint with unit or tags instead, so the key sent decides which field is changed.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			jsonObject.put("number", number);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.neighborCenter,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 邻里圈动态列表
	 */
	public Request getNeighborhoodMoments(int vid,int pageSize,int firstResult) {
		// Paged community feed for a village on neighborCircleList; getNeighborhoodTagMoments adds
		// type and calls neighborbyTags with the same parser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.neighborCircleList,
					requestParams, new NeighborhooMomentParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 邻里圈动态详情
	 */
	public Request getNeighborhooDetail(int vid,int flag,String mobile, int defaultNum,int currentPage) {
		// The arguments are renamed on the wire: mobile goes out as userMobile, defaultNum as
		// pageSize and currentPage as firstResult.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("flag", flag);
			jsonObject.put("userMobile", mobile);
			jsonObject.put("pageSize", defaultNum);
			jsonObject.put("firstResult", currentPage);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.neighborDynamic,
					requestParams, new NeighborhooDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	
	/*
	 * 发送邻里圈评论
	 */
	public Request getsendNeighComments(int uid,int zid,String content) {
		// Community comment: uid, post id zid and text on neighborSendComment.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("zid", zid);
			jsonObject.put("content", content);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.neighborSendComment,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	/*
	 * 发送点赞
	 */
	public Request getNeighPraise(int uid,int zid) {
		// Community like by uid on post zid via neighborSendPraise.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("zid", zid);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.neighborSendPraise,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	


	/*
	 * 邻里圈分类列表
	 */
	public Request getNeighborhoodTagMoments(int type,int vid,int pageSize,int firstResult) {
		// Feed filtered by type on neighborbyTags, read by the same NeighborhooMomentParser as
		// getNeighborhoodMoments.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("vid", vid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			
			request = new Request(ServerInterfaceDefinition.neighborbyTags,
					requestParams, new NeighborhooMomentParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	

	/*
	 * 广场点赞
	 */
	public Request setPraise(int uid,int sid) {
		// Square like: uid and sid go to squareSendPraise.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("sid", sid);
			String info = jsonObject.toString();
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			request = new Request(ServerInterfaceDefinition.squareSendPraise,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	/*
	 * 个人中心
	 */
	public Request getPersonalCenter(int uid) {
		// Personal center data for one uid, read by PersonalCenterParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			String info = jsonObject.toString();
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);
			request = new Request(ServerInterfaceDefinition.userCenter,
					requestParams, new PersonalCenterParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
		
	}
	
	


	/**
	 * 修改商品单位
	 */
	public Request getChangeUnit(int mvid, String unit) {
		// Unit change on neighborCenter, the endpoint shared with getChangeFloor and
		// getChangeLabel.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			jsonObject.put("unit", unit);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			// The auth value is computed from this exact info. The same string must go into
			// "info" unchanged, so the JSON object must not be modified or serialized again after
			// this point.
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.neighborCenter, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改地摊标签
	 */
	public Request getChangeLabel(int mvid, String tags) {
		// Tag change sent to neighborCenter with mvid; tags is a caller-built string.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			jsonObject.put("tags", tags);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.neighborCenter, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 验证验证码
	 * @return Request
	 */
	public Request VerificationCode(String mobile, String code) {
		// Code check on checkCaptcha without a password; checkCaptchaCode adds pwd on the same
		// endpoint.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", mobile);
			jsonObject.put("code", code);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.checkCaptcha, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Status lookup by mvid on checkState, read by ApplyStateParser.
	 */
	public Request getState(int mvid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.checkState, paramsMap, new ApplyStateParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Paged recommendation list from recommendList, read by NearbyGroupPurchasePoolParser.
	 */
	public Request getPickWeek(int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.recommendList, paramsMap,
					new NearbyGroupPurchasePoolParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取待付款订单
	 */
	public Request getPendingOrders(int uid, int pageSize, int firstResult, int type) {
		// Paged batch orders with type on batchList; getUncompeletOrders posts there without type
		// and reads with PendingOrderParser instead of CompleteOrderParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			jsonObject.put("type", type);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.batchList, paramsMap, new CompleteOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取批次订单列表
	 */
	public Request getBatcheOrders(int gid, int batch, int pageSize, int firstResult) {
		// Orders of one batch for a gid on batchdetailList, paged and read by BatcheOrdersParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gid", gid);
			jsonObject.put("batch", batch);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.batchdetailList, paramsMap, new BatcheOrdersParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 提交批次订单，只提交数量大于0的颜色
	 */
	public Request creatpendingOrder(List<ColorList> colorList, List<ColorList> colorBhList, int gid, int uid,
			int poster, String check_time, int payType, double sum, double countPrice, double costPrice, double freight,
			int mrid, String title, int count, int forwardId, String message, int shipping_type) {
		// Builds one batch order from two color lists; both lists are filtered the same way and
		// each becomes a JSON string, and the remaining keys are copied from the arguments.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray array = new JSONArray();
			// Colors with a count of 0 or less are skipped, and every kept entry uses costPrice as
			// its price; for example red 2, blue 0, green 1 gives two entries, red and green.
			for (int i = 0; i < colorList.size(); i++) {
				ColorList bean = colorList.get(i);
				JSONObject object = new JSONObject();
				if (bean.count > 0) {
					object.put("quantity", bean.count);
					object.put("price", costPrice);
					object.put("color", bean.name);
					array.add(object);
				}
			}
			// Like creatOrder, the array is stored as its JSON text, so "data" is a string inside
			// info.
			jsonObject.put("data", array.toJSONString());
			// A null or empty second list puts a null dataBh; fastjson drops null values by
			// default, so the key then does not appear in info at all.
			if (colorBhList != null && colorBhList.size() > 0) {
				JSONArray array2 = new JSONArray();
				for (int i = 0; i < colorBhList.size(); i++) {
					ColorList bean = colorBhList.get(i);
					JSONObject object = new JSONObject();
					if (bean.count > 0) {
						object.put("quantity", bean.count);
						object.put("price", costPrice);
						object.put("color", bean.name);
						array2.add(object);
					}
				}
				jsonObject.put("dataBh", array2.toJSONString());
			} else {
				jsonObject.put("dataBh", null);
			}

			jsonObject.put("gid", gid);
			jsonObject.put("uid", uid);
			jsonObject.put("poster", poster);
			jsonObject.put("check_time", check_time);
			jsonObject.put("payType", payType);
			jsonObject.put("sum", sum);
			jsonObject.put("countPrice", countPrice);
			// Freight is sent only when positive, so 0 means no freight key.
			if (freight > 0) {
				jsonObject.put("freight", freight);
			}
			jsonObject.put("mrid", mrid);
			jsonObject.put("title", title);
			jsonObject.put("count", count);
			jsonObject.put("forwardId", forwardId);
			jsonObject.put("message", message);
			jsonObject.put("shipping_type", shipping_type);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.createbatchOrder, paramsMap, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;

	}

	/**
	 * Direct order for one color on directOrder: a single-entry data array built from quantity,
	 * price and color, with freight added only when positive.
	 */
	public Request creatGroupPoolOrder(int quantity, double price, String color, int uid, int gid, int poster,
			int forwardId, int payType, double sum, int mrid, String title, int count, String message, double freight,
			int shipping_type) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();
			object.put("quantity", quantity);
			object.put("price", price);
			object.put("color", color);
			array.add(object);
			jsonObject.put("data", array.toJSONString());
			jsonObject.put("uid", uid);
			jsonObject.put("gid", gid);
			jsonObject.put("poster", poster);
			jsonObject.put("forwardId", forwardId);
			jsonObject.put("payType", payType);
			jsonObject.put("sum", sum);
			jsonObject.put("mrid", mrid);
			jsonObject.put("title", title);
			jsonObject.put("count", count);
			jsonObject.put("message", message);
			if (freight > 0) {
				jsonObject.put("freight", freight);
			}
			jsonObject.put("shipping_type", shipping_type);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.directOrder, paramsMap, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;

	}

	/**
	 * 获取待发货，待自提订单
	 */
	public Request getShipmentOrders(int uid, int pageSize, int firstResult, int type) {
		// Paged shipping and pickup orders with type on batchsalesList, read by
		// ShipmentOrdersParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			jsonObject.put("type", type);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.batchsalesList, paramsMap, new ShipmentOrdersParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 收货，拒单
	 */
	public Request changeOrderState(int bid, int status) {
		// Batch status change by bid on batchOrderStaus; the status number decides whether it
		// means receipt or rejection.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("bid", bid);
			jsonObject.put("status", status);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.batchOrderStaus, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 评论
	 */
	public Request getpresidentevaluation(String content, int star, int uid, int gid, int bid) {
		// Batch order review with content, star, uid, bid and gid on batchsubmitComment.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("content", content);
			jsonObject.put("star", star);
			jsonObject.put("uid", uid);
			jsonObject.put("bid", bid);
			jsonObject.put("gid", gid);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.batchsubmitComment, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取待完成订单(已付款未发货)
	 */
	public Request getUncompeletOrders(int uid, int pageSize, int firstResult) {
		// Paged orders on batchList without a type key, read by PendingOrderParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.batchList, paramsMap, new PendingOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 搜索拼团（根据名字查询）
	 */
	public Request getSearchPool(String name, int pageSize, int firstResult) {
		// Pool search by name on searchpublicList, read by GroupPurchasePoolSearchParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", name);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.searchpublicList, paramsMap,
					new GroupPurchasePoolSearchParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 根据用户id获取联系方式
	 */
	public Request getmobile(int uid) {
		// Contact lookup by uid on find_Detail_mobile, the endpoint getMomentUserBean queries by
		// mobile.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.find_Detail_mobile, paramsMap,
					new MomentUserBeanParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改签名
	 */
	public Request getCommonSignature(String mobile, String signatrue) {
		// Signature change keyed by userMobile on neighborsigCenter, unlike getSignature which
		// uses uid on updateUser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userMobile", mobile);
			jsonObject.put("signature", signatrue);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.neighborsigCenter, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 *二维码获取订单详情
	 */
	public Request getorderDetail(int orderid) {
		// Order lookup by numeric orderid on scanQRCode, where getQrCodeDetail sends an order
		// number and uid.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderid", orderid);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.scanQRCode, paramsMap, new QrCodeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 删除动态
	 */
	public Request deleteDynamic(int zid) {
		// Deletes a post by zid on deleteDynameic; deleteNeiborhooDynamic sends the same key to
		// another endpoint.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("zid", zid);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteDynameic, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	* 删除邻里动态
	 */
	public Request deleteNeiborhooDynamic(int zid) {
		// Same zid-only payload as deleteDynamic but on deleteneighborDynamic.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("zid", zid);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteneighborDynamic, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 删除动态评论
	 */
	public Request deleteComment(int commentId) {
		// Comment delete keyed by commentId on delComment.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("commentId", commentId);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.delComment, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 删除邻里评论
	 */
	public Request deleteNeiborhooComment(int id) {
		// Community comment delete keyed by id on neighbordelComment.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.neighbordelComment, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取首页包类型
	 */
	public Request getBagList() {
		// Home bag-type list with an empty payload, read by BagListParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.getBagList, paramsMap, new BagListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/***
	 * 获取首页包类型列表
	 */
	public Request searchShopPoolByTypeid(int typeid, int pageSize, int firstResult) {
		// Pool list filtered by typeid on getBagsearch; searchShopPoolByFRegionid uses the same
		// endpoint filtered by fRegionid.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("typeid", typeid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.getBagsearch, paramsMap, new GroupPurchasePoolParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取地摊经济更多
	 */
	public Request searchShopPoolByFRegionid(int fRegionid, int pageSize, int firstResult) {
		// Same endpoint and parser as searchShopPoolByTypeid, filtered by region instead of type.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fRegionid", fRegionid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.getBagsearch, paramsMap, new GroupPurchasePoolParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 点击首页切换城市列表，根据城市名字查询
	 */
	public Request getSearchCity(String cityname) {
		// City search by name on searchCity, read by RegionParser like getCityList.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cityname", cityname);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.searchCity, paramsMap, new RegionParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 根据经理id获取经理联系方式
	 */
	public Request getmanmobile(int vid) {
		// Manager contact lookup by vid on searchManager, read by MomentUserBeanParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			String info = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(info));
			paramsMap.put("info", info);
			request = new Request(ServerInterfaceDefinition.searchManager, paramsMap, new MomentUserBeanParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}



	/**
	 * Daily bill statistics with a role key on managerBillType, otherwise the same as
	 * getWeekBills.
	 */
	public Request getZoneWeekBills(int uid, int state, int role) {
		Request loginReq = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			jsonObj.put("state", state);
			jsonObj.put("role", role);

			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			loginReq = new Request(ServerInterfaceDefinition.managerBillType, params,
					new WeekProfitParser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginReq;
	}
	/**
	 * Service status by uid on isService, read by NeighborhoodServiceParser.
	 */
	public Request getHelpState(int uid) {
		Request loginReq = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);

			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			loginReq = new Request(ServerInterfaceDefinition.isService, params,
					new NeighborhoodServiceParser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginReq;
	}
	/**
	 * Category list with an empty payload from typeList, read by CategoryParser.
	 */
	public Request getCategory() {
		Request loginReq = null;
		try {
			JSONObject jsonObj = new JSONObject();

			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			loginReq = new Request(ServerInterfaceDefinition.typeList, params,
					new CategoryParser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginReq;
	}
	/**
	 * Ads by type and position from getAllAdSense, read by AdvertisementParser.
	 */
	public Request getAdvertisement(int type, int position) {
		Request loginReq = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("type", type);
			jsonObj.put("position", position);

			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			loginReq = new Request(ServerInterfaceDefinition.getAllAdSense, params,
					new AdvertisementParser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginReq;
	}
	/**
	 * Service order on serviceOrder. The two Date values go into the JSON object as Date instances
	 * and are written by fastjson's default date handling; a null date is dropped like any null
	 * value.
	 */
	public Request updateNeighOrder(int poster, Date starttime, Date endtime, double price, String typeid, String phone,
			String message) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("poster", poster);
			jsonObj.put("starttime", starttime);
			jsonObj.put("endtime", endtime);
			jsonObj.put("price", price);
			jsonObj.put("typeid", typeid);
			jsonObj.put("phone", phone);
			jsonObj.put("message", message);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.serviceOrder, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	/**
	 * Weekly picks for a village from getShowGoods; getHelpFor posts the same payload there but
	 * reads the reply with SubBaseParser.
	 */
	public Request getWeekPick(int vid) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("vid", vid);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.getShowGoods, params,
					new WeekPickParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	/**
	 * Default village query with an empty payload, read by DefaultCellParser.
	 */
	public Request getDefaultCell() {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.defaultCell, params, new DefaultCellParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	    /**
	     * Helper registration on registerService; helptime is a number and typeid a string, both
	     * passed through.
	     */
	    public Request getapplyNeigh(int uid, String username, String card, int vid,String address,String phone,int helptime,String typeid) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		jsonObj.put("username", username);
	    		jsonObj.put("card", card);
	    		jsonObj.put("vid", vid);
	    		jsonObj.put("address", address);
	    		jsonObj.put("phone", phone);
	    		jsonObj.put("helptime", helptime);
	    		jsonObj.put("typeid", typeid);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.registerService, params, new SubBaseParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
		/**
		 * Same vid-only request to getShowGoods as getWeekPick, with only SubBaseParser reading
		 * the reply.
		 */
		public Request getHelpFor(int vid) {
			Request req = null;
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("vid", vid);
				String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info", info);
				req = new Request(ServerInterfaceDefinition.getShowGoods, params,
						new SubBaseParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return req;
		}
		/**
		 * Paged list for a poster on getSendList, read by NeighOutOrderParser.
		 */
		public Request NeighOutOrder(int poster, int pageSize, int firstResult) {
			Request loginReq = null;
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("poster", poster);
				jsonObj.put("pageSize", pageSize);
				jsonObj.put("firstResult", firstResult);
				String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info", info);
				loginReq = new Request(ServerInterfaceDefinition.getSendList, params,
						new NeighOutOrderParser());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return loginReq;
		}
		/**
		 * Service detail for one uid from findServiceDetail, read by HelpMissionInformationParser.
		 */
		public Request getNeighHelpInfor(int uid) {
			Request loginReq = null;
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("uid", uid);
				String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info", info);
				loginReq = new Request(ServerInterfaceDefinition.findServiceDetail, params,
						new HelpMissionInformationParser());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return loginReq;
		}
	/**
	 * Phone change on updateService; ChangeCategory and ChangeCategoryTime use the same endpoint,
	 * each with one different field.
	 */
	public Request getChangePhone(int uid, String phone) {
		Request loginReq = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			jsonObj.put("phone", phone);

			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			loginReq = new Request(ServerInterfaceDefinition.updateService, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginReq;
	}
	/**
	 * Category change on updateService; typeid stays a string.
	 */
	public Request ChangeCategory(int uid, String typeid) {
		Request loginReq = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			jsonObj.put("typeid", typeid);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			loginReq = new Request(ServerInterfaceDefinition.updateService, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginReq;
	}
	/**
	 * Help-time change on updateService, sent as a number.
	 */
	public Request ChangeCategoryTime(int uid, int helptime) {
		Request loginReq = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			jsonObj.put("helptime", helptime);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			loginReq = new Request(ServerInterfaceDefinition.updateService, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loginReq;
	}
	/**
	 * Phone linked to bank cards for uid on getBankCardPhone; getDefaultPhone reads getPhone with
	 * the same BankCardPhoneParser.
	 */
	public Request getDefaultBingPhone(int uid) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.getBankCardPhone, params, new BankCardPhoneParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	/**
	 * Card-binding check for uid on getMyBankCard, read by JudgeBingParser.
	 */
	public Request getJudgeBing(int uid) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.getMyBankCard, params, new JudgeBingParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	    /**
	     * Phone lookup on getPhone, read by the parser getDefaultBingPhone also uses.
	     */
	    public Request getDefaultPhone(int uid) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.getPhone, params, new BankCardPhoneParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * Binding SMS request with uid and phone on sendCaptcha.
	     */
	    public Request getBindSmsCode(int uid,String phone) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		jsonObj.put("phone", phone);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.sendCaptcha, params, new SubBaseParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * Binding code check with uid and code on checkBindCaptcha.
	     */
	    public Request VerificationBindCode(int uid,String code) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		jsonObj.put("code", code);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.checkBindCaptcha, params, new SubBaseParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * Withdrawal password set on setPassWord; the password string is sent as the caller passes
	     * it.
	     */
	    public Request setWithdrawalsPassWord(int uid,String password) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		jsonObj.put("password", password);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.setPassWord, params, new SubBaseParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * Card list for uid on getBankCardList, read by AddBankCardParser.
	     */
	    public Request getBankCards(int uid) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.getBankCardList, params, new AddBankCardParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * Asks isSetPassWord whether a pay password exists; checkPassword shares
	     * BindPassWordParser.
	     */
	    public Request getBindPassWord(int uid) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.isSetPassWord, params, new BindPassWordParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * Password check on isPassWord with uid and password.
	     */
	    public Request checkPassword(int uid,String password) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		jsonObj.put("password",password);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.isPassWord, params, new BindPassWordParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * Card add with bank, city, branch, number, holder name and pay password on addBankCard,
	     * read by CancelBindCardParser.
	     */
	    public Request addBankCard(int uid,int bankid,String bankname,String city,String openbank,String cardnum,String cardname,String paypassword) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		jsonObj.put("bankid", bankid);
	    		jsonObj.put("bankname", bankname);
	    		jsonObj.put("city", city);
	    		jsonObj.put("openbank", openbank);
	    		jsonObj.put("cardnum", cardnum);
	    		jsonObj.put("cardname", cardname);
	    		jsonObj.put("paypassword", paypassword);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.addBankCard, params, new CancelBindCardParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * Village delete keyed by mvid on delVillage.
	     */
	    public Request deleteVillage(int mvid) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("mvid", mvid);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				req= new Request(ServerInterfaceDefinition.delVillage, params, new SubBaseParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	/**
	 * State check on checkOrder with type and id; getGroupJudgestate and getSpecialOrdeState use
	 * the same endpoint with other keys.
	 */
	public Request getJudgestate(int type, int id) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("type", type);
			jsonObj.put("id", id);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.checkOrder, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	/**
	 * Shop types with an empty payload, read by SearchTypeParser.
	 */
	public Request getShoptype() {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.getShopType, params, new SearchTypeParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	/**
	 * Paged pickup addresses for uid on fetchAddre, read by CLPickAddressParser.
	 */
	public Request getDeliveryAddressList(int uid, int pageSize, int firstResult) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			jsonObj.put("pageSize", pageSize);
			jsonObj.put("firstResult", firstResult);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.fetchAddre, params,
					new CLPickAddressParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	/**
	 * New pickup address with all sixteen fields always sent, including zero region ids and
	 * coordinates.
	 */
	public Request setDeliveryAddress(int uid, String name, String linkman, String mobile, String address,
			String address_prefix,String address_suffix,int province_id, int city_id, int district_id, double lat, double lng,String gpsaddress,String remark,String serviceOntime,String serviceStoptime) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("uid", uid);
			jsonObj.put("name", name);
			jsonObj.put("linkman", linkman);
			jsonObj.put("mobile", mobile);
			jsonObj.put("address", address);
			jsonObj.put("address_prefix", address_prefix);
			jsonObj.put("address_suffix", address_suffix);
			jsonObj.put("province_id", province_id);
			jsonObj.put("city_id", city_id);
			jsonObj.put("district_id", district_id);
			jsonObj.put("lat", lat);
			jsonObj.put("lng", lng);
			jsonObj.put("gpsaddress", gpsaddress);
			jsonObj.put("remark", remark);
			jsonObj.put("serviceOntime", serviceOntime);
			jsonObj.put("serviceStoptime", serviceStoptime);
			String info = jsonObj.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			req = new Request(ServerInterfaceDefinition.addFetchAddress, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}
	



	public Request updateDeliveryAddress(int id, String name, int uid, String linkman, String mobile, String address,String address_prefix,String address_suffix,
			int province_id, int city_id, int district_id, double lat, double lng, String gpsaddress, String remark,String serviceOntime,String serviceStoptime,int isDefault)
	{
		// Partial pickup-address update: id, uid and isDefault are always sent, and every other
		// field only when it holds a usable value, so the caller passes only what changed.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("uid", uid);
			jo.put("isDefault", isDefault);
			// Text fields are included only when StringUtil.isNotNull accepts them; a null name
			// keeps the stored name untouched in the payload.
			if (StringUtil.isNotNull(name))
				jo.put("name", name);
			if (StringUtil.isNotNull(linkman))
				jo.put("linkman", linkman);
			if (StringUtil.isNotNull(mobile))
				jo.put("mobile", mobile);
			if (StringUtil.isNotNull(address))
				jo.put("address", address);
			if (StringUtil.isNotNull(address_prefix))
				jo.put("address_prefix", address_prefix);
			if (StringUtil.isNotNull(address_suffix))
				jo.put("address_suffix", address_suffix);
			// Region ids and coordinates are sent only when positive, so 0 or a negative value
			// leaves the key out.
			if (province_id > 0)
				jo.put("province_id", province_id);
			if (city_id > 0)
				jo.put("city_id", city_id);
			if (district_id > 0)
				jo.put("district_id", district_id);
			if (lat > 0)
				jo.put("lat", lat);
			if (lng > 0)
				jo.put("lng", lng);
			if (StringUtil.isNotNull(gpsaddress))
				jo.put("gpsaddress", gpsaddress);
			// remark is checked only against null, unlike the other text fields, so an empty
			// remark is still sent.
			if (remark != null)
				jo.put("remark", remark);
			if (StringUtil.isNotNull(serviceOntime))
				jo.put("serviceOntime", serviceOntime);
			if (StringUtil.isNotNull(serviceStoptime))
				jo.put("serviceStoptime", serviceStoptime);

			String values = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(values));
			map.put("info", values);
			request = new Request(ServerInterfaceDefinition.updateFetchAddress, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return request;
	}

	// 删除某个地址
	public Request deleteAddress(int uid, int id)
	{
		// Deletes a pickup address by uid and id on delFetchAddress.
		Request request = null;
		try
		{
			JSONObject job = new JSONObject();
			job.put("uid", uid);
			job.put("id", id);
			String value = job.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.delFetchAddress, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	//设置～默认
	public Request setDefaultDeliveryAddress(int uid, int id)
	{
		// Default pickup address chosen by uid and id on UpdateIsDefaultForFetchAddr.
		Request request = null;
		try
		{
			JSONObject job = new JSONObject();
			job.put("uid", uid);
			job.put("id", id);
			String value = job.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.UpdateIsDefaultForFetchAddr, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	//物流公司
	public Request getLogisticsList(int pageSize, int firstResult)
	{
		// Courier company list read by LogisticsParser from getLogisticalList.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			// The page size is multiplied by 100 before sending, so pageSize 10 requests 1000
			// entries in one page.
			jo.put("pageSize", pageSize * 100);
			jo.put("firstResult", firstResult);
			
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.getLogisticalList, map, new LogisticsParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	//特供产品信息
	public Request getSpecialProvision(int vid)
	{
		// Special-supply products for a village from getTegong; getGroupProvision sends the same
		// vid payload to groupbuyindex120 with the same parser.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("vid", vid);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.getTegong, map, new HomeSpecialProvisionParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return request;
	}

	//特供类型
	public Request getSpecialProvisionType()
	{
		// Special-supply types with an empty payload, read by SpecialProvisionTypeParser.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.gettegongType, map, new SpecialProvisionTypeParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	//特供产品列表
	public Request getSpecialTypeDetails(int ptid, int pageSize, int firstResult)
	{
		// Paged products of one type ptid on gettegongDetails, read by SpecialProvisionListParser.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("ptid", ptid);
			jo.put("pageSize", pageSize);
			jo.put("firstResult", firstResult);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.gettegongDetails, map, new SpecialProvisionListParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	//特供产品详情
	public Request getSpecialProdetail(String pid, String uid)
	{
		// Product detail where pid and uid are strings, so they are sent as JSON strings rather
		// than numbers.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("pid", pid);
			jo.put("uid", uid);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.getSpecialDetails, map, new SpecialProdetailParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	//特供评价列表
	public Request getEvaluateList(int pid, int pageSize, int firstResult)
	{
		// Paged reviews for product pid on getSpecialcommendList.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("pid", pid);
			jo.put("pageSize", pageSize);
			jo.put("firstResult", firstResult);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.getSpecialcommendList, map, new SpecialCommendListParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	//创建特供订单
	public Request creatSpecialProOrder(int pid, int mrid, int uid, int count, double sum, String message, int pay_type,int vid, String guige)
	{
		// Special-supply order with product, address, count, total, message, pay type, village and
		// spec on getSpecialMakeOrder.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("pid", pid);
			jo.put("mrid", mrid);
			jo.put("uid", uid);
			jo.put("count", count);
			jo.put("sum", sum);
			jo.put("message", message);
			jo.put("pay_type", pay_type);
			jo.put("vid", vid);
			jo.put("guige", guige);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.getSpecialMakeOrder, map, new MakeOrderParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Product detail by pid on productDetailNew, read by GoodsDetailsParser.
	 */
	public Request getGoodsDetails(int pid)
	{
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("pid", pid);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.productDetailNew, map, new GoodsDetailsParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return request;
	}

	//卖出去的特供订单列表
	public Request getSpecailOrderList(int uid, int pageSize, int firstResult)
	{

		// Paged sold orders on tegongSalesList; getSpecailinOrderList adds type on the same
		// endpoint with the same parser.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("pageSize", pageSize);
			jo.put("firstResult", firstResult);
			
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.tegongSalesList, map, new SpecailOutOrdersParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	//买进去的特供订单列表
	public Request getSpecailinOrderList(int uid, int type, int pageSize, int firstResult)
	{
		// The type key separates this from getSpecailOrderList, which posts the same endpoint
		// without it.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("type", type);
			jo.put("pageSize", pageSize);
			jo.put("firstResult", firstResult);
			
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.tegongSalesList, map, new SpecailOutOrdersParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	//更改 特供订单 订单状态
	public Request changeSpecailOrderStatus(int orderid,int status)
	{
		// Status change by orderid on tegongupdateOrderStaus.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("orderid", orderid);
			jo.put("status", status);
			
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.tegongupdateOrderStaus, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Paged shop reviews for sid on shopComments, read by GoodsCommentListParser.
	 */
	public Request getGoodsCommentList(int sid, int firstResult,int pageSize)
	{
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("sid", sid);
			jo.put("firstResult", firstResult);
			jo.put("pageSize", pageSize);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.shopComments, map, new GoodsCommentListParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	// 订单物流信息；type 为 6 时 id 传空串
	public Request getExpressList(int id, String order_num,int type)
	{
		// Logistics query for one order, read by ExpressListParser.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			
			// With type 6 the id is sent as an empty string whatever was passed; for other types
			// the numeric id is sent.
			if(type==6){
				jo.put("id", "");
			}else{
				jo.put("id", id);
			}
		
			jo.put("order_num", order_num);
			jo.put("type", type);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.selectOrderLogistical, map, new ExpressListParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Saves shipping data for one order: courier id, tracking number, shipper code and the seller
	 * note, which goes out under sellerRemark.
	 */
	public Request getOrderLogistical(int id, String order_num,int type,int logisticalId,String barcodeLogistics,String shipperCode,String message)
	{
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("order_num", order_num);
			jo.put("type", type);
			jo.put("logisticalId", logisticalId);
			jo.put("barcodeLogistics", barcodeLogistics);
			jo.put("shipperCode", shipperCode);
			jo.put("sellerRemark", message);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.saveOrderLogistical, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Special-supply review where orderid and pid are strings and star is a double.
	 */
	public Request getSpecailevaluation(String orderid,String color,String content,double star,int uid,String pid,String post_time)
	{
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("orderid", orderid);
			jo.put("color", color);
			jo.put("content", content);
			jo.put("star", star);
			jo.put("uid", uid);
			jo.put("pid", pid);
			jo.put("post_time", post_time);
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.tegongaddCommend, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Pools of one user filtered by is_onstore on myPoolList, read by MyPoolListParser.
	 */
	public Request getOnsalePoolList(int uid, int is_onstore, int pageSize, int firstResult)
	{

		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("is_onstore", is_onstore);
			jo.put("pageSize", pageSize);
			jo.put("firstResult", firstResult);

			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.myPoolList, map, new MyPoolListParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return request;
	}

	// 团购下架
	public Request updateGroupbuy(int gid){
		// Takes a group-buy off sale by gid on updateGroupbuyUnShelve.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("gid", gid);
			String values = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(values));
			map.put("info", values);
			request = new Request(ServerInterfaceDefinition.updateGroupbuyUnShelve, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return request;
	}
	
	// 重新发表团购
	public Request updateMyGroupbuy(int gid, Double newprice, Double oldprice,String endTime,int sendType,int fetchAddrId,int min_group_num){
		// Republish on updateGroupbuyShelve; the prices are boxed Doubles, so a null price is
		// dropped from the payload by fastjson's default null handling.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("gid", gid);
			jo.put("newprice", newprice);
			jo.put("oldprice", oldprice);
			jo.put("endTime", endTime);
			jo.put("sendType", sendType);
			jo.put("fetchAddrId", fetchAddrId);
			jo.put("min_group_num", min_group_num);
			
			String values = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(values));
			map.put("info", values);
			request = new Request(ServerInterfaceDefinition.updateGroupbuyShelve, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return request;
	}
	/**
	 * SMS code for password change on modifyPwdGetCaptcha, keyed by mobile only.
	 */
	public Request getSmsCodenew(String mobile){
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("mobile", mobile);
			
			String values = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(values));
			map.put("info", values);
			request = new Request(ServerInterfaceDefinition.modifyPwdGetCaptcha, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return request;
	}
	
	
	/**
	 * Cost query where the buyCount argument goes out as count; CostParser reads the reply.
	 */
	public Request getCost(int gid, int buyCount)
	{
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("gid", gid);
			jo.put("count", buyCount);

			String values = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(values));
			map.put("info", values);
			request = new Request(ServerInterfaceDefinition.getCost, map, new CostParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return request;
	}
	
	//服务列表
	public Request getSquareService(int uid, int pageSize, int firstResult)
	{
		// Paged services for uid on serviceTypeList118, read by SquareListParser.
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("pageSize", pageSize);
			jo.put("firstResult", firstResult);
			
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.serviceTypeList118, map, new SquareListParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return request;
	}
	
	/**
	 * Price change on changePrice118 with the new sum, the original price and a status.
	 */
	public Request changePrice(int uid,String order_num,double sum,double original_price,int status)
	{
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("uid", uid);
			jo.put("order_num", order_num);
			jo.put("sum", sum);
			jo.put("original_price", original_price);
			jo.put("status", status);
			
			String value = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(value));
			map.put("info", value);
			request = new Request(ServerInterfaceDefinition.changePrice118, map, new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	



	/**
	 * 关闭订单
	 */
	public Request closeOrder(int uid, String order_num, int dict_item_code,
			int status)
	{
		// Closes an order, giving the reason as a dictionary item code and a status number.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("uid", uid);
			jsonobj.put("order_num", order_num);
			jsonobj.put("dict_item_code", dict_item_code);
			jsonobj.put("status", status);

			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.closeOrder118, map,
					new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 关闭订单原因
	 */
	public Request getCloseReason(int dict_entry_id)
	{
		// Close reasons for one dictionary entry id from closeItem118.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("dict_entry_id", dict_entry_id);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.closeItem118, map,
					new CloseReasonParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 订单解散原因
	 */
	public Request getDisbandReason(int type)
	{
		// Disband reasons by type from selectGroupReason118, read by DisbandReasonParser.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("type", type);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.selectGroupReason118,
					map, new DisbandReasonParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Group disband by gid with the chosen reasonId on updateGroup119.
	 */
	public Request disbandOrder(int gid, int reasonId)
	{
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("gid", gid);
			jsonobj.put("reasonId", reasonId);

			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.updateGroup119, map,
					new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 通用判断团是否可以解散接口
	 * 
	 * @param type
	 *            1表示开团订单，2表示拼团订单
	 * @param id
	 *            类型=1 则userid 类型=2 则gid
	 * @param bid
	 *            商家id
	 * @param sum
	 *            此次解散所退款项之和
	 */
	public Request getGroupJudgestate(int type, int id, int bid, double sum)
	{
		// Disband check on checkOrder, the endpoint getJudgestate also uses, with bid and the
		// refund sum added.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("type", type);
			jsonobj.put("id", id);
			jsonobj.put("bid", bid);
			jsonobj.put("sum", sum);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.checkOrder, map,
					new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 更新采购订单状态
	 */
	public Request getUpdateStateSp(int orderid, int status, int batch)
	{
		// Purchase status change with batch number on purUpOrder1.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("orderid", orderid);
			jsonobj.put("status", status);
			jsonobj.put("batch", batch);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.purUpOrder1, map,
					new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/***
	 * 单独的分享页面
	 * 
	 * @param shareType
	 *            (1-短信 2-新生活好友 3-新生活群组)
	 * @param remark
	 *            (给朋友或群留言)
	 */
	public Request askShareUrl(int resourseType, int shareType, String remark)
	{
		// The resourseType argument goes out as "resourceType"; ShareUrlParser reads the link.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("resourceType", resourseType);
			jsonobj.put("shareType", shareType);
			jsonobj.put("remark", remark);

			String json = jsonobj.toString();
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);
			request = new Request(ServerInterfaceDefinition.askShareUrl, map,
					new ShareUrlParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 客户关闭新手引导
	 * */
	public Request getPresidentDate(int uid,int state)
	{
		// Guide state for uid on landing1173, read by PresidentDateParser.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("uid", uid);
			jsonobj.put("state", state);

			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.landing1173, map,
					new PresidentDateParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 获取首页广告
	 * */
	public Request getFirstAdvertisement(int type)
	{
		// First-screen ads by type from firstAd.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("type", type);
			String json = jsonobj.toString();
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);
			
			request = new Request(ServerInterfaceDefinition.firstAd, map,
					new FirstAdParser());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 获取所有榜
	 * */
	public Request getAllRankList(int uid, int type, int state, int pageSize,
			int firstResult)
	{
		// Paged ranking list by type and state for uid on rankingList1173.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("uid", uid);
			jsonobj.put("type", type);
			jsonobj.put("state", state);
			jsonobj.put("pageSize", pageSize);
			jsonobj.put("firstResult", firstResult);
			String json = jsonobj.toString();
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);
			
			request = new Request(ServerInterfaceDefinition.rankingList1173, map,
					new AllRankListParser());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**更新好友列表 
	 * */
	public Request askAllFriends(String mobile, String aliasName)
	{
		// Friend list by userMobile and aliasName on askAllFriends, read by AllFriendsParser.
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("userMobile", mobile);
			jsonobject.put("aliasName", aliasName);
			String json = jsonobject.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.askAllFriends, map,
					new AllFriendsParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**添加好友
	 * */
	public Request askAddFriends(String ownerId, String friendId)
	{
		// Friend request between two ids given as strings, sent to askAddFriends.
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("ownerId", ownerId);
			jsonobject.put("friendId", friendId);
			String json = jsonobject.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.askAddFriends, map,
					new AddFriendsParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**请求联系人
	 * */
	public Request askContactList(String mobile, String aliasName)
	{
		// Contact list where the mobile is sent as ownerId; MemberParser reads it, as for
		// askGroupMembers.
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("ownerId", mobile);
			jsonobject.put("aliasName", aliasName);
			String json = jsonobject.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.askContactList, map,
					new MemberParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**请求请求新的好友
	 * */
	public Request askNewFriends(String mobile)
	{
		// New-friend list where the mobile is again sent as ownerId.
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("ownerId", mobile);
			String json = jsonobject.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.askNewFriendList,
					map, new NewFriendListParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 获取浏览消息列表
	 * @param uid 用户Id
	 * @param type 1-新增代言人 2-认领代言人 3-推荐代言记录
	 * @param pageSize
	 * @param firstResult
	 */
	public Request getPeopleNumList(int uid,int type,
			 int pageSize, int firstResult){
		// The type argument is not put into the JSON; it only chooses the endpoint below, and all
		// three choices use PeopleNumParser.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("uid", uid);
			jsonobj.put("pageSize", pageSize);
			jsonobj.put("firstResult", firstResult);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);
			// Types 1, 2 and 3 pick an endpoint; any other type leaves request null, so for
			// example type 4 returns null without an exception.
			if(type==1){
				request = new Request(ServerInterfaceDefinition.addUserDetail119,
						map, new PeopleNumParser());
			}else if(type==2){
				request = new Request(ServerInterfaceDefinition.settledDetail119,
						map, new PeopleNumParser());
			}else if(type==3){
				request = new Request(ServerInterfaceDefinition.browseDetail119,
						map, new PeopleNumParser());
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 乡村店铺选择省
	 */
	public Request getShopProvinceRequest()
	{
		// Province list for village shops with an empty payload, read by ShopProvinceParser.
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			String json = jsonobject.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.selectProvinces,
					map, new ShopProvinceParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 接受好友申请
	 */
	public Request askAcceptAdd(String ownerId, String friendId)
	{
		// Accepts a friend request, owner and friend ids as strings, on askAcceptFriend.
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("ownerId", ownerId);
			jsonobject.put("friendId", friendId);
			String json = jsonobject.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.askAcceptFriend,
					map, new AcceptFriendParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 请求群成员列表
	 */
	public Request askGroupMembers(String groupId)
	{
		// Members of one group by string groupId, read by MemberParser.
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("groupId", groupId);
			String json = jsonobject.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.askGroupMembers,
					map, new MemberParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 商家的运营中心，获取所有活动
	 * vid商家Id
	 * */
	public Request getUserAllActivity(int status,int vid,int pageSize,
			int firstResult)
	{
		// Paged activities for a village by status on activityList1173; getAllActivity sends uid
		// instead of vid to the same endpoint.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("status", status);
			jsonobj.put("vid", vid);
			jsonobj.put("pageSize", pageSize);
			jsonobj.put("firstResult", firstResult);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.activityList1173, map,
					new ActivityManagementParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 客户端活动，获取活动广场全部活动
	 * */
	public Request getAllActivity(int status,int uid,int pageSize,int firstResult)
	{
		// Same endpoint and parser as getUserAllActivity, keyed by uid rather than vid.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("status", status);
			jsonobj.put("uid", uid);
			jsonobj.put("pageSize", pageSize);
			jsonobj.put("firstResult", firstResult);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.activityList1173, map,
					new ActivityManagementParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 商家删除活动
	 * @param aid 商家的活动Id
	 * @param uid 活动商家Id
	 */
	public Request setDeleteActivity(int aid,int uid){
		// Activity delete by aid and uid on activityDelete119.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("aid", aid);
			jsonobj.put("uid", uid);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.activityDelete119, map,
					new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	/**
	 * Paged registration info for activity aid on activitySignList119.
	 */
	public Request getRegistrationInformation(int aid,
			int pageSize, int firstResult){
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("aid", aid);
			jsonobj.put("pageSize", pageSize);
			jsonobj.put("firstResult", firstResult);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.activitySignList119, map,
					new RegistrationInformationParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	
	/**
	 * 参加活动（报名）
	 * @param aid 商家的活动Id
	 * @param uid 报名人id
	 * @param type 活动类型，1收费 2：免费
	 */

	public Request singactivity(int aid,int uid, int type){
		// Activity sign-up with aid, uid and the activity type on activitySign119.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("aid", aid);
			jsonobj.put("uid", uid);
			jsonobj.put("type", type);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.activitySign119, map,
					new SubBaseParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	/**
	 * 获取活动报名人列表
	 * @param aid 活动Id
	 */
	public Request getActiviterSignList(int aid, 
			int pageSize, int firstResult){
		// Paged sign-up list for aid on activityUser119, read by ActiviterSignListParser.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("aid", aid);
			
			jsonobj.put("pageSize", pageSize);
			jsonobj.put("firstResult", firstResult);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.activityUser119, map,
					new ActiviterSignListParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	/**
	 * 设置询问是否需要获取密码接口
	 * @param flag 0-询问 1-不再询问
	 * @param type 1-获取 0-不获取
	 * @param mobile 客户手机号
	 */
	public Request setprpt(int flag,int type,String mobile){
		// Saves the prompt settings; the mobile goes out as userMobile and StateParser reads the
		// reply.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("flag", flag);
			jsonobj.put("type", type);
			jsonobj.put("userMobile", mobile);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.setprpt, map,
					new StateParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	/**
	 * 获取是否需要获取密码接口
	 * @param mobile 客户手机号
	 * @param type 1-指询问客户 2-指是否询问代言人
	 */
	public Request getprpt(String mobile,int type){
		// Reads the prompt setting by type and userMobile, with GetStateParser.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("type", type);
			jsonobj.put("userMobile", mobile);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.getprpt, map,
					new GetStateParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	

	/**
	 * 删除好友
	 *@param friendId 好友id
	 */
	public Request deleteContact(String ownerId,String friendId){
		// Removes a friend link on deleteContact, with the reply read by StateParser as for
		// setprpt.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("ownerId", ownerId);
			jsonobj.put("friendId", friendId);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.deleteContact, map,
					new StateParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	/**
	 * 是否为好友关系
	 *@param friendId 好友id
	 */
	public Request checkFriend(String ownerId,String friendId){
		// Friendship check between two string ids, read by CheckFriendParser.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("ownerId", ownerId);
			jsonobj.put("friendId", friendId);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);
			request = new Request(ServerInterfaceDefinition.checkFriend, map,
					new CheckFriendParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	/**
	 * 拼团活动管理列表
	 * @param uid 商家UId
	 * @param type 活动类型，1收费 2：免费
	 */
	public Request getManagerGropList(int uid, int type,int status,
			 int pageSize, int firstResult)
	{
		// Paged group list by uid, type and status on grouobuylist119.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("uid", uid);
			jsonobj.put("type", type);
			jsonobj.put("status", status);
			jsonobj.put("pageSize", pageSize);
			jsonobj.put("firstResult", firstResult);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			request = new Request(ServerInterfaceDefinition.grouobuylist119, map,
							new ManagerGropParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
		
	}
	
	/**
	 * 拼团订单列表
	 */
	public Request getUserOrders(int gid){
		// Orders of one group gid from grouobuy119, read by UserOrdersParser.
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("gid", gid);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);
			request = new Request(ServerInterfaceDefinition.grouobuy119, map,
					new UserOrdersParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	
	



	/**
	 * 获取拼单订单详情
	 * 
	 * @param gid
	 * @return
	 */
	public Request getUserOrderDetail(int gid, int pageSize, int firstResult) {
		// Paged orders of group gid on grouobuyOrderlist119, read by UserOrderDetailParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("gid", gid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(
					ServerInterfaceDefinition.grouobuyOrderlist119, params,
					new UserOrderDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取拼单订单详情
	 * 
	 * @param orderNum
	 * @return
	 */
	public Request getGroupUserOrderDetail(String orderNum) {
		// Single group order by number on grouobuyOrder119.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("orderNum", orderNum);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.grouobuyOrder119,
					params, new GroupUserOrderDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取管理员订单
	 * 
	 * @param businessType
	 *            类型（1：特供、2：拼团、3：超市、4：批发、5：全部） 不传则默认为5
	 * @param type
	 * @param status
	 * @param uid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getManagerOrderList(int businessType, int type, int status, int uid, int pageSize, int firstResult) {
		// Paged manager orders on orderPresidentList123; businessType, type, status and uid are
		// all sent unchanged.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("businessType", businessType);
			object.put("type", type);
			object.put("status", status);
			object.put("uid", uid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.orderPresidentList123, params,
					new ManagerOrderListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取佣金商品链接
	 * 
	 * @param itemCode
	 * @return
	 */
	public Request getUrl(int itemCode) {
		// Item link by itemCode from getItems, read by UrlItemListParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("itemCode", itemCode);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getItems, params,
					new UrlItemListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 组团详情（完成组团上限的详情）
	 * 
	 * @param gid
	 * @param uid
	 * @return
	 */
	public Request getUpGroupPurchasePoolDetail(int gid, int uid) {
		// Detail by gid and uid on selectGroupBuyBySj119, read by the same parser as
		// getGroupPurchasePoolDetail.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("gid", gid);
			object.put("uid", uid);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectGroupBuyBySj119, params,
					new GroupPurchasePoolDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 订单查询
	 * 
	 * @param uid
	 *            用户id
	 * @param type
	 *            类型（不传则默认为1：拼团、2：超市、3：特供、4：总体）
	 * @param status
	 *            1：待客服确认、2：待付款、3：待成团、4：待发货、5：待收货（自提）、 6：已完成、7：待评价、8：售后 不传则默认为1
	 * @param defaultNum
	 *            每页的数量
	 * @param currentPage
	 *            起始位置
	 * @return
	 */
	public Request getUserOrder(int uid, int type, int status, int defaultNum,
			int currentPage) {
		// Paged user orders; defaultNum goes out as pageSize and currentPage as firstResult.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("type", type);
			object.put("status", status);
			object.put("pageSize", defaultNum);
			object.put("firstResult", currentPage);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getUserOrder,
					params, new UserOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 是否可以进行拼团购买
	 * 
	 * @param type
	 * @param pid
	 * @return
	 */
	public Request getSpecialOrdeState(int type, String pid) {
		// Purchase eligibility on checkOrder with type and a string pid, a third key set for that
		// shared endpoint.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("type", type);
			object.put("pid", pid);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.checkOrder, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获得超市订单详情
	 * 
	 * @param orderNum
	 * @return
	 */
	public Request getShopOrderDetail(String orderNum) {
		// Supermarket order detail by number on getShopOrderDetail.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("orderNum", orderNum);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(
					ServerInterfaceDefinition.getShopOrderDetail, params,
					new ShopOrderDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 特供商品订单详情
	 * 
	 * @param orderNum
	 * @return
	 */
	public Request getSpecialOrderDetail(String orderNum) {
		// Special order detail on tgOrder123; getGroupOrderDetail reads grouobuyOrder with the
		// same SpecialOrderDetailParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("orderNum", orderNum);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.tgOrder123, params,
					new SpecialOrderDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 批发订单详情
	 * 
	 * @param orderNum
	 * @return
	 */
	public Request getSaleOrderDetail(String orderNum) {
		// Wholesale order detail on batchOrder119, read by SaleOrderDetailParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("orderNum", orderNum);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.batchOrder119,
					params, new SaleOrderDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 拼团商品订单详情
	 * 
	 * @param orderNum
	 * @return
	 */
	public Request getGroupOrderDetail(String orderNum) {
		// Group order detail on grouobuyOrder, read by SpecialOrderDetailParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("orderNum", orderNum);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.grouobuyOrder,
					params, new SpecialOrderDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 群提醒列表
	 * 
	 * @param uid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getGroupReminderList(int uid, int pageSize, int firstResult) {
		// Paged group reminders for uid on groupBuyRemind119.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.groupBuyRemind119,
					params, new GroupReminderListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 系统提醒
	 * 
	 * @param mobile
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getSysReminderList(String mobile, int pageSize,
			int firstResult) {
		// Paged system reminders keyed by mobile on activityRemind119.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("mobile", mobile);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(
					ServerInterfaceDefinition.activityRemind119, params,
					new SysReminderListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 判断是否是群聊
	 * 
	 * @param u_mobile
	 * @param vid
	 * @return
	 */
	public Request checkIsGroup(String u_mobile, int vid) {
		// Group check for a mobile and village, read by ChatGroupParser.
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("u_mobile", u_mobile);
			jsonJsonObject.put("vid", vid);
			String string = jsonJsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(string));
			params.put("info", string);
			request = new Request(ServerInterfaceDefinition.checkIsGroup,
					params, new ChatGroupParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 申请加入群组
	 * 
	 * @param u_mobile
	 *            申请人手机号
	 * @param u_name
	 *            申请人姓名
	 * @param groupid
	 *            群id
	 * @param groupname
	 *            群姓名
	 * @param message
	 *            消息
	 * @return
	 */
	public Request addGroup(String u_mobile, String u_name, String groupid,
			String groupname, String message) {
		// Join request carrying applicant mobile and name, group id and name, and a message.
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("u_mobile", u_mobile);
			jsonJsonObject.put("u_name", u_name);
			jsonJsonObject.put("groupid", groupid);
			jsonJsonObject.put("groupname", groupname);
			jsonJsonObject.put("message", message);
			String string = jsonJsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(string));
			params.put("info", string);
			request = new Request(ServerInterfaceDefinition.reqjoin, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Removes the members listed in one mobiles string from group groupid.
	 */
	public Request removeGroupMembers(String groupid, String mobiles) {
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("groupid", groupid);
			jsonJsonObject.put("mobiles", mobiles);
			String string = jsonJsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(string));
			params.put("info", string);
			request = new Request(ServerInterfaceDefinition.removeGroupMembers,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 退出群聊调用
	 * 
	 * @param groupid
	 * @param u_mobile
	 * @return
	 */
	public Request exitGroupMembers(String groupid, String u_mobile) {
		// Leaves group groupid for the given mobile on exitGroupMembers.
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("groupid", groupid);
			jsonJsonObject.put("u_mobile", u_mobile);
			String string = jsonJsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(string));
			params.put("info", string);
			request = new Request(ServerInterfaceDefinition.exitGroupMembers,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Invites friends listed in one friend_mobiles string into a group.
	 */
	public Request callfrientsjoin(String groupid, String u_mobile,
			String groupname, String friend_mobiles) {
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("groupid", groupid);
			jsonJsonObject.put("u_mobile", u_mobile);
			jsonJsonObject.put("groupname", groupname);
			jsonJsonObject.put("friend_mobiles", friend_mobiles);
			String string = jsonJsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(string));
			params.put("info", string);
			request = new Request(ServerInterfaceDefinition.callfrientsjoin,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 查询签约和入驻数量列表
	 * 
	 * @param uid
	 * @param type
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getCommPeopleNumList(int uid, int type, int pageSize,
			int firstResult) {
		// type is not sent; like getPeopleNumList it only selects one of three endpoints, but
		// these are the Bydqzy119 variants.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// Any type other than 1, 2 or 3 leaves request null with no exception.
			if (type == 1) {
				request = new Request(
						ServerInterfaceDefinition.addUserDetailBydqzy119,
						params, new PeopleNumParser());
			} else if (type == 2) {
				request = new Request(
						ServerInterfaceDefinition.settledDetailBydqzy119,
						params, new PeopleNumParser());
			} else if (type == 3) {
				request = new Request(
						ServerInterfaceDefinition.browseDetailBydqzy119, params,
						new PeopleNumParser());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 精选、资讯
	 * 
	 * @param name
	 * @param date
	 * @param sorttype
	 *            排序类型 sorttype 1为销量 2为价格
	 * @param sortflag
	 *            升序倒序 sortflag 1 升序 2 倒序
	 * @param pageSize
	 * @param firstResult
	 */
	public Request getSelectedGoods(String name, String date, int sorttype,
			int sortflag, int pageSize, int firstResult) {
		// Paged commission goods by name with sort type and direction on choiceCommission.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("name", name);
			if (firstResult != 0) {
				// 第一条则不传date这个参数
				object.put("date", date);
			}
			object.put("sorttype", sorttype);
			object.put("sortflag", sortflag);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.choiceCommission,
					params, new CommissonGoodsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 收入商品
	 * 
	 * @param date
	 * @param vid
	 * @param alltype
	 *            1为特供 2为精品 3为超市精品 4为组团精品
	 * @param sorttype
	 *            排序类型 sorttype 1为销量 2为价格
	 * @param sortflag
	 *            升序倒序 sortflag 1 升序 2 倒序
	 * @param pageSize
	 * @param firstResult
	 */
	public Request getIncomeGoods(String date, int vid, int alltype,
			int sorttype, int sortflag, int pageSize, int firstResult) {
		// tegongpofit
		Request request = null;
		// Income goods on tegongpofit; alltype chooses the goods group, and the sort keys are as
		// in getSelectedGoods.
		try {
			JSONObject object = new JSONObject();
			// The date is sent only from the second slice on; firstResult 0 omits it and
			// firstResult 20 includes it.
			if (firstResult != 0) {
				// 第一条则不传date这个参数
				object.put("date", date);
			}
			object.put("vid", vid);
			object.put("alltype", alltype);
			object.put("sorttype", sorttype);
			object.put("sortflag", sortflag);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.tegongpofit,
					params, new CommissonGoodsParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 查询批发商店信息
	 * 
	 * @param sid
	 * @return
	 */
	public Request getShop(int sid) {
		// Wholesale shop by sid on selectShop, read by the same ShopDetailParser as
		// getShopDetails.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("sid", sid);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectShop, params,
					new ShopDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Friend-side join approval with both parties' mobile and name plus the group id and name.
	 */
	public Request friendagreejoin(String u_mobile, String u_name,
			String friend_mobile, String friend_name, String groupid,
			String groupname) {
		// groupid消息id groupname原内容
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("u_mobile", u_mobile);
			jsonJsonObject.put("u_name", u_name);
			jsonJsonObject.put("friend_mobile", friend_mobile);
			jsonJsonObject.put("friend_name", friend_name);
			jsonJsonObject.put("groupid", groupid);
			jsonJsonObject.put("groupname", groupname);
			String string = jsonJsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(string));
			params.put("info", string);
			request = new Request(ServerInterfaceDefinition.friendagreejoin,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Join approval with the applicant's mobile and name and the group id and name.
	 */
	public Request agreejoin(String u_mobile, String u_name, String groupid,
			String groupname) {
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("u_mobile", u_mobile);
			jsonJsonObject.put("u_name", u_name);
			jsonJsonObject.put("groupid", groupid);
			jsonJsonObject.put("groupname", groupname);
			String string = jsonJsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(string));
			params.put("info", string);
			request = new Request(ServerInterfaceDefinition.agreejoin,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 判断你是否在本群中
	 * 
	 * @param u_mobile
	 * @param groupid
	 * @return
	 */
	public Request checkInGroup(String u_mobile, String groupid) {
		// Membership check for a mobile in groupid.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("u_mobile", u_mobile);
			object.put("groupid", groupid);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.checkInGroup,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 申请社区接口
	 * 
	 * @param userid
	 *            用户id
	 * @return
	 */
	public Request askVillage(int userid) {
		// Village application by uid on askVillage, read by AskVillageParser.
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("uid", userid);
			String string = jsonJsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(string));
			params.put("info", string);
			request = new Request(ServerInterfaceDefinition.askVillage,
					params, new AskVillageParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 首页社区公告
	 * 
	 * @param uid
	 * @param vid
	 * @return
	 */
	public Request getHomeAffair(int uid, int vid) {
		// Home items for uid and vid from gethomepage01; getManagerHomeAffair and getAffairList
		// also read with CommHomeListParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("vid", vid);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.gethomepage01,
					params, new CommHomeListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 首页社区公告
	 * 
	 * @param uid
	 * @param vid
	 * @return
	 */
	public Request getManagerHomeAffair(int uid, int vid) {
		// Same payload and parser as getHomeAffair, sent to getchiefhomepage126.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			object.put("vid", vid);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getchiefhomepage126,
					params, new CommHomeListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 大事小事的列表
	 * 
	 * @param vid
	 *            社区id
	 * @param level_one_id
	 *            大事id
	 * @return
	 */
	public Request getAffairsList(String vid, String level_one_id) {
		// Affairs list with vid and level_one_id as strings, read by AffairsUrlParser.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("vid", vid);
			object.put("level_one_id", level_one_id);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.affairs120, params,
					new AffairsUrlParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}



	/**
	 * Affair feedback with content, uid and level_two_id, all strings.
	 */
	public Request getAffairFeedBack(String content, String uid,
			String level_two_id) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("content", content);
			jsonObject.put("uid", uid);
			jsonObject.put("level_two_id", level_two_id);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.affairsFeedback120,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Group products for a village on groupbuyindex120, read by HomeSpecialProvisionParser.
	 */
	public Request getGroupProvision(int vid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.groupbuyindex120,
					maps, new HomeSpecialProvisionParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取总统信息
	 * 
	 * @param uid
	 * @param vid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getPresidentInfo(int uid, int vid, int pageSize,
			int firstResult) {
		// Paged info for uid and vid on getPresidentInfo; getPresidentUserInfo has the same
		// payload and parser on another endpoint.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getPresidentInfo,
					maps, new PresidentInfoParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取总统信息
	 * 
	 * @param uid
	 * @param vid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getPresidentUserInfo(int uid, int vid, int pageSize,
			int firstResult) {
		// Same keys and parser as getPresidentInfo, sent to getPresidentUserInfo.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(
					ServerInterfaceDefinition.getPresidentUserInfo, maps,
					new PresidentInfoParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Empty-payload call to uploadImg, read by UpdateHeadImgParser.
	 */
	public Request uploadImg() {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.uploadImg, maps,
					new UpdateHeadImgParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Saves info: id is a string, and imgUrl goes out under the key "img".
	 */
	public Request savetInfo(String id, int uid, int vid, String imgUrl,
			String note, String mobile) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("img", imgUrl);
			jsonObject.put("note", note);
			jsonObject.put("mobile", mobile);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.saveInfo, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 赞
	 * 
	 * @param uid
	 * @param praiseid
	 * @return
	 */
	public Request sendPraise(int uid, String praiseid) {
		// Praise on sendingPraise; PraiseParser reads the reply, as for sendPraiseRadio.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", praiseid);
			jsonObject.put("praiseid", uid);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.sendingPraise,
					maps, new PraiseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Square types for a village from serviceTypeList120, read by SquareParser.
	 */
	public Request getSquareList(int vid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.serviceTypeList120,
					maps, new SquareParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 点击了更多
	 * 
	 * @param vid
	 * @param firstResult
	 * @param pageSize
	 * @return
	 */
	public Request getMoreSquareList(int vid, String firstResult, String pageSize) {
		// firstResult and pageSize arrive as strings here and are sent as JSON strings.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("firstResult", firstResult);
			jsonObject.put("pageSize", pageSize);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.serviceMoreType,
					maps, new SquareMoreParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取银行卡详情信息
	 * 
	 * @param uid
	 * @param id
	 * @return
	 */
	public Request getbankinfo(int uid, int id) {
		// Card detail by uid and card id, read by BankCardDetailParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getbankinfo, maps,
					new BankCardDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 取消绑定银行卡
	 * 
	 * @param uid
	 * @param id
	 * @param pswMd5
	 * @return
	 */
	public Request cancelBindCard(int uid, int id, String pswMd5) {
		// Card unbinding; the pswMd5 argument is sent unchanged under paypassword.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("paypassword", pswMd5);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.cancelBindCard,
					maps, new CancelBindCardParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 设置默认持卡人
	 * 
	 * @param uid
	 * @param cardholder_name
	 * @return
	 */
	public Request getSetName(int uid, String cardholder_name) {
		// Default cardholder name set on setcardholder121.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("cardholder_name", cardholder_name);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.setcardholder121,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取持卡人
	 * 
	 * @param uid
	 * @return
	 */
	public Request getCardHolder(int uid) {
		// Cardholder lookup by uid, read by CardHolderParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getcardholder121,
					maps, new CardHolderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改银行卡
	 * 
	 * @param uid
	 * @param id
	 * @param bankid
	 * @param city
	 * @param kaihu
	 * @param yinhang
	 * @param kahao
	 * @param pswMd5
	 * @return
	 */
	public Request modifyCard(int uid, int id, int bankid, String city,
			String kaihu, String yinhang, String kahao, String pswMd5) {
		// The short argument names are mapped to the keys addBankCard uses: kaihu to openbank,
		// yinhang to bankname, kahao to cardnum and pswMd5 to paypassword.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// 用户id bank表中id 开户行省市 开户行地名称 账号 支付密码
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("bankid", bankid);
			jsonObject.put("city", city);
			jsonObject.put("openbank", kaihu);
			jsonObject.put("bankname", yinhang);
			jsonObject.put("cardnum", kahao);
			jsonObject.put("paypassword", pswMd5);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.modifyCard, maps,
					new CancelBindCardParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 提交内容
	public Request submitIntroduce(int uid, int vid, int id, String content) {
		// Saves the introduction text as "note" for uid and vid.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			// The id is sent only when positive; 0 or less leaves the key out.
			if (id > 0) {
				jsonObject.put("id", id);
			}
			jsonObject.put("note", content);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.submitIntroduce,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取总统详情
	 * 
	 * @param uid
	 * @param vid
	 * @param id
	 * @return
	 */
	public Request getPresidentInfoDetail(int uid, int vid, int id) {
		// Detail for uid and vid on getPresidentdetail, with the same positive-only rule for id.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			if (id > 0) {
				jsonObject.put("id", id);
			}
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getPresidentdetail,
					maps, new PresidentInfoDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 提交电话
	public Request submitPhone(int uid, int vid, int id, String phone) {
		// Saves a phone number as "mobile", with the same positive-only id rule as
		// submitIntroduce.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			if (id > 0) {
				jsonObject.put("id", id);
			}
			jsonObject.put("mobile", phone);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.submitphone, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Picture change with a string id, a type number and the image URL under "img".
	 */
	public Request changepacture(int uid, int vid, String id, int type,
			String imgUrl) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("id", id);
			jsonObject.put("type", type);
			jsonObject.put("img", imgUrl);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.changepacture,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 删除便签
	public Request deleteNote(int noteId) {
		// Note delete; noteId goes out as "id".
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", noteId);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteNote, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * New note with text under "note" and the file string.
	 */
	public Request addnotepaper(int uid, String content, String file) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("note", content);
			jsonObject.put("file", file);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.addnotepaper, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取电台列表
	 * 
	 * @param uid
	 * @param defaultNum
	 * @param currentPage
	 * @return
	 */
	public Request getBroadcastList(int uid, int defaultNum, int currentPage) {
		// Paged station list for uid; defaultNum and currentPage become pageSize and firstResult.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", defaultNum);
			jsonObject.put("firstResult", currentPage);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getBroadcastList,
					maps, new BroadcastParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Same paging rename as getBroadcastList with vid added, on getBroadcastUserList.
	 */
	public Request getBroadcastUserList(int uid, int vid, int defaultNum,
			int currentPage) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("pageSize", defaultNum);
			jsonObject.put("firstResult", currentPage);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(
					ServerInterfaceDefinition.getBroadcastUserList, maps,
					new BroadcastParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取电台标签列表
	 * 
	 * @return
	 */
	public Request getTagList() {
		// Station tags with an empty payload, read by TagParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getTagList, maps,
					new TagParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 添加电台
	 * 
	 * @param uid
	 * @param title
	 * @param content
	 * @param tags
	 * @param url
	 * @param imgUrl
	 * @return
	 */
	public Request addRadio(int uid, String title, String content,
			String tags, String url, String imgUrl) {
		// New station post; imgUrl goes out under "file", next to title, content, tags and url.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("content", content);
			jsonObject.put("title", title);
			jsonObject.put("tags", tags);
			jsonObject.put("url", url);
			jsonObject.put("file", imgUrl);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.addRadio, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 赞
	 * 
	 * @param uid
	 * @param praiseid
	 * @return
	 */
	public Request sendPraiseRadio(int uid, String praiseid) {
		// Station praise on sendPraiseRadio, read by PraiseParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("praiseid", uid);
			jsonObject.put("id", praiseid);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.sendPraiseRadio,
					maps, new PraiseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 置顶
	public Request isTop(int uid, String id) {
		// Pin a station item by uid and string id on isTop; disTop sends the same keys to undo it.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.isTop, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 取消置顶
	public Request disTop(int uid, String id) {
		// Same keys as isTop, sent to disTop.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.disTop, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 删除电台
	public Request deleteRadio(String id) {
		// Station delete by string id.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteRadio, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 物业管理人员获取团购列表
	 * 
	 * @param uid
	 * @param status
	 * @param type
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getManagerGoodsList(int uid, String status, String type,
			int pageSize, int firstResult) {
		// Paged goods for a manager where status and type are strings; getGoodsList shares
		// ManagerGoodsListParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("status", status);
			jsonObject.put("type", type);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.goodsList122, maps,
					new ManagerGoodsListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 置顶
	 * 
	 * @param gid
	 * @return
	 */
	public Request setTop(String gid) {
		// Pins the group-buy with string gid on top122.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gid", gid);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.top122, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 删除团购
	 * 
	 * @param gid
	 * @return
	 */
	public Request deleteGoods(String gid) {
		// Group-buy delete by string gid on deleteGroupbuy122.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gid", gid);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteGroupbuy122,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}




	/**
	 * 获取管理商品列表
	 *
	 *
	 * @param uid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getGoodsList(int uid, int pageSize, int firstResult) {
		// Paged ad goods for uid from advertisingGoodsList122.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.advertisingGoodsList122, params, new ManagerGoodsListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 保存广告位商品
	public Request saveGoods(int uid, int gid,String position) {
		// Places goods gid at a string position on saveAdvertisingGoods122; replaceGoods sends the
		// same keys elsewhere.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("gid", gid);
			json.put("position", position);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.saveAdvertisingGoods122, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	// 替换广告位商品
	public Request replaceGoods(int uid, int gid, String position) {
		// Same keys as saveGoods, sent to updateAdvertisingGoods122.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("gid", gid);
			json.put("position", position);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateAdvertisingGoods122, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 开启或关闭广告
	public Request openOrclose(int uid, int status) {
		// Ad switch: status is sent as the caller's number for uid.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("status", status);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateAdvertisingStatus122, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}


	// 获取首页小区广播
	public Request getRadioBroadcast(int vid,int uid) {
		// Home broadcasts for vid and uid from homepagelist122.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("vid", vid);
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.homepagelist122, params, new HomeBroadCastParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	/**
	 *
	 * 获取订单数量
	 */
	public Request getOrderNum(int uid) {
		// Order counts for uid from counts122, read by OrderNumParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.counts122, params,new OrderNumParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 收藏
	public Request collection(String pid , String uid , String type) {
		// Collect request with pid, uid and type all as strings, sent to tegongcollection.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("pid", pid);
			json.put("type", type);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.tegongcollection, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 关注接口
	 */
	public Request getAttentionList(String uid, int pageSize, int firstResult) {

		// Paged follow list with a string uid; getCollectionList uses the same
		// AttentionListParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getAttentionList, params, new AttentionListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/** 收藏列表 */
	public Request getCollectionList(String uid, int pageSize, int firstResult) {
		// Paged collection list, same payload as getAttentionList on getCollectionList.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getCollectionList, params, new AttentionListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 购物车列表
	public Request getCartGoodsList(int uid) {
		// Cart contents for uid from shoppingCart123, read by NativeListParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.shoppingCart123, params, new NativeListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 商品数量加减的接口
	public Request setGoodsNum(String id, String type, String status, String count) {
		// Cart quantity change where all four values are strings supplied by the caller.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("type", type);
			json.put("status", status);
			json.put("count", count);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateGoodsCount123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 添加到购物车
	public Request addCart(String pid, String color, String count, String uid, String type) {
		// Add-to-cart with pid, color, count, uid and type all as strings.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("pid", pid);
			json.put("color", color);
			json.put("count", count);
			json.put("uid", uid);
			json.put("type", type);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.addCart123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取购物车数量
	public Request getNativeCartNum(String uid) {
		// Cart count for a string uid, read by NativeCartNumParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectCount123, params, new NativeCartNumParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 删除购物车
	public Request deleteNativeCartGoods(String ids) {
		// Cart delete where ids is one caller-built string.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("ids", ids);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteGoods123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	/**
	 * 设置选择内容
	 *
	 *
	 * @return
	 */
	public Request setSelectAct(String id, String type, String isqx, String uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			// The item id is sent only when isqx is "0"; any other isqx sends just type, isqx and
			// uid. A null isqx throws, which the catch turns into a null return.
			if(isqx.equals("0")){
				json.put("id", id);
			}
			json.put("type", type);
			json.put("isqx", isqx);
			json.put("uid", uid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.check123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改商品数量
	 *
	 * @return
	 */
	public Request upChangeList(List<NativeGoods> changeGoodsArrayList) {
		// Sends changed cart quantities as one list on complete123.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			JSONArray goodslist = new JSONArray();

			for (int i = 0; i < changeGoodsArrayList.size(); i++) {
				NativeGoods goods = changeGoodsArrayList.get(i);
				JSONObject goodsjson = new JSONObject();
				goodsjson.put("id", goods.sGoodId);
				// The count is sent as a string, so count 3 becomes "3".
				goodsjson.put("count", "" + goods.count);
				goodslist.add(goodsjson);
			}
			// Unlike "data" in creatOrder, the goods array is stored as a real nested array, not
			// as JSON text.
			json.put("goods", goodslist);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.complete123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 结算生成订单
	public Request creatNativeProOrder(List<NativeShops> nativeShops, String mrid, String uid, String totalPrice,
									   String pay_type, String vid,String iszg) {
		// Builds one order covering several shops: each shop becomes an entry with type "1",
		// remarks, sum, count and its goods array, and order-level keys are added after the loop.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			JSONArray jsonShopsArray = new JSONArray();
			for (int i = 0; i < nativeShops.size(); i++) {
				NativeShops shop = nativeShops.get(i);
				JSONObject sub = new JSONObject();
				JSONArray goodsArray = new JSONArray();
				sub.put("type","1");
				sub.put("bz", shop.remarks);
				sub.put("sum", shop.sum);
				sub.put("counts", ""+shop.counts);
				// The goods array is attached before it is filled; items added later still show up
				// because the entry holds the same array object.
				sub.put("goods", goodsArray);
				jsonShopsArray.add(sub);
				List<NativeGoods> goods = shop.goods;
				for (int j = 0; j < goods.size(); j++) {
					NativeGoods goodsOne = goods.get(j);
					JSONObject linshi = new JSONObject();
					linshi.put("id", goodsOne.id);
					// The sid key for each good is sent only when iszg is "0"; a null iszg throws,
					// and the catch then returns null.
					if(iszg.equals("0")){
						linshi.put("sid", goodsOne.sGoodId);
					}
					linshi.put("color", goodsOne.color);
					//判段是不是降价，降价的话，降价金额就按降价处理
					if(goodsOne.promotionInfo != null && goodsOne.promotionInfo.status == 2
							&& goodsOne.cheapFlag.equals("1")){
						linshi.put("promotionId",goodsOne.promotionInfo.cid);
						linshi.put("tag", goodsOne.promotionInfo.tag);
						linshi.put("newprice", goodsOne.promotionInfo.price);
					}else{
						linshi.put("newprice", goodsOne.price);
					}
					linshi.put("count", ""+goodsOne.count);
					// The line total is unit price times count via BigDecimal, using the same
					// promotion test; price 12.5 with count 3 gives "37.5".
					if(goodsOne.promotionInfo != null && goodsOne.promotionInfo.status == 2
							&& goodsOne.cheapFlag.equals("1")){
						BigDecimal b1 = new BigDecimal(goodsOne.promotionInfo.price);
						BigDecimal b2 = new BigDecimal(""+goodsOne.count);
						String totalpriceone = b1.multiply(b2).toString();
						linshi.put("countprice", totalpriceone);
					}else{
						BigDecimal b1 = new BigDecimal(goodsOne.price);
						BigDecimal b2 = new BigDecimal(""+goodsOne.count);
						String totalpriceone = b1.multiply(b2).toString();
						linshi.put("countprice", totalpriceone);
					}
					goodsArray.add(linshi);
				}
			}
			json.put("shops", jsonShopsArray);
			json.put("pay_type", pay_type);
			json.put("mrid", mrid);
			json.put("uid", uid);
			json.put("iszg", iszg);
			json.put("vid", vid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.addGoods123, params, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}


	// 商品详情

	public Request getcheckProduct(int pid, int type) {
		// Product check on getcheckProduct sent with type 4 and the product id as "id".
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("id", pid);
			json.put("type", 4);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getcheckProduct, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 商品推荐
	public Request getCommodityRecommenderList(String mobile, int pageSize, int firstResult) {
		// Paged recommendations for a mobile on goodsTj123, read by GoodsRecommendParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("mobile", mobile);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.goodsTj123, params, new GoodsRecommendParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 商品评价的接口
	public Request getGoodsEvaluateList(int type, int orderid, int pageSize, int firstResult) {
		// Paged reviews by type and orderid; getCustomerServiceList reads its list with the same
		// EvaluateGoodsListParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("orderid", orderid);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.goodsDetails123, params, new EvaluateGoodsListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 检查购物车商品
	public Request checkCartGoodsList(int uid) {
		// Cart validity check for uid on selectSxGoods123.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectSxGoods123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 售后列表
	public Request getCustomerServiceList(String ordernum, int isflag,int pageSize,int firstResult) {
		// Paged after-sale list by order number and isflag on tgList124.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("ordernum", ordernum);
			json.put("isflag", isflag);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.tgList124, params, new EvaluateGoodsListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 售后详情
	public Request getServiceDetailsList(String ordernum, String type ,String pid, String specs, String uid) {
		// After-sale detail where every key is a string, read by AfterSalesParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("ordernum", ordernum);
			json.put("type", type);
			json.put("pid", pid);
			json.put("specs", specs);
			json.put("uid", uid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.detailList124, params, new AfterSalesParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 申请售后 判断时间
	public Request checkTime(String ordernum, int type ,String pid, String specs, String uid) {
		// Time-window check with the same keys as getServiceDetailsList, except that type is an
		// int here.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("ordernum", ordernum);
			json.put("type", type);
			json.put("pid", pid);
			json.put("specs", specs);
			json.put("uid", uid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.checkExpire124, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 取消售后申请
	public Request cancelApplications(String id, int uid) {
		// Cancels an after-sale request by string id and uid.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("uid", uid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.cancel124, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取申请明细
	public Request getAgainSalesDetails(String id) {
		// Application detail by string id, read by AgainSalesParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.detail124, params, new AgainSalesParser());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	// 获取图片列表
	public Request upselectpics() {
		// Image list with an empty payload, read by UpdateHeadImgParser.
		Request request = null;
		try {
			JSONObject json = new JSONObject();

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getImageslistUrl, params, new UpdateHeadImgParser());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}




	/**
	 * 提交退款/退货
	 * @param id 订单编号
	 * @param refundType 0退款，1退货
	 * @param refundAmount 退款金额
	 * @param remark 退款原因
	 * @param img 上传的图片
	 */
	public Request reUpSaleDetails(int id,int refundType,String refundAmount,String remark,String img){
		// Refund or return request where the amount is a string and img is one image string.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("refundType", refundType);
			jsonObject.put("refundAmount", refundAmount);
			jsonObject.put("remark", remark);
			jsonObject.put("img", img);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.modify124,params, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 调用送货
	 * @param ordernum 订单号
	 * @param type		1增加速派打印调用次数，2减速派打印次数，3增加语音调用次数，4减语音调用次数....
	 */
	public Request reminderGoods(String ordernum,int type,int uid){
		// Delivery call that passes the type number for the order together with uid.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ordernum", ordernum);
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.delivery124,params, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取token值
	 */
	public Request getToken(){
		// Token request with an empty payload, read by TokenParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.token124,params, new TokenParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取位置信息
	 */
	public Request getlocation(){
		// Location data with an empty payload, read by LocationParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getlocation,params, new LocationParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 根据uid获取支持的支付类型列表
	 * @param uid		bossUid
	 */
	public Request getPayTypeList(int uid){
		// Payment types for a merchant uid, read by PayTypeParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getPayTypeList125,params, new PayTypeParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改支付方式
	 * @param type		1为语音提醒，2为速派打印
	 * @param uid		bossUid
	 * @param orderNum 	订单号
	 * @param payType	2.暗码支付,3.组合支付,4.银联支付,9快钱支付,22.翼支付
	 */
	public Request changeOrderPayType(int type,int uid,String orderNum,String payType){
		// Pay-type change where payType is a string and type a number, as documented above.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("orderNum", orderNum);
			jsonObject.put("payType", payType);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.modifyPayType125,params, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取节日图库信息
	 * @param type		7：节日图库 8：背景图库
	 */
	public Request getFestivalImages(int type){
		// Image gallery by type number, read by FestivalIconParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getFestivalImages,params, new FestivalIconParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * 获取配置的常用服务
	 * @param vid
	 */
	public Request getAffairList(int vid){
		// Common services for a village from getsysservices126, read by CommHomeListParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getsysservices126,params, new CommHomeListParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取服务附近的商家
	 * @param uid
	 * @param vid
	 * @param type
	 * @param orderType 	排序方式,1按距离排序，2人均排序
	 * @param ptype
	 * @param name
	 * @param pageSize
	 * @param firstResult
	 */
	public Request  getServiceNearbyShopList(int uid,int vid,String type,int orderType,int ptype,String name,int pageSize,int firstResult){
		// Nearby shops with name and paging on getNearbyShopList; type arrives as a string and the
		// other filters as numbers.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("orderNum", orderType);
			jsonObject.put("payType", ptype);
			jsonObject.put("name", name);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getNearbyShopList,params, new ServiceNearbyShopParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	

	/**
	 * 分页获取大馆信息
	 */
	public Request getpavilions(int pageSize,int firstResult) {
		// Paged pavilion list, read by GalleryListParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getpavilions,params, new GalleryListParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改常用服务
	 * @param upCommHomeList
	 */
	public Request upService(ArrayList<CommHomeList> upCommHomeList) {
		// Saves home services as one list: each CommHomeList becomes an object, and the array is
		// stored nested, not as text.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < upCommHomeList.size(); i++) {
				CommHomeList upCommHomeList2 = upCommHomeList.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("vid", upCommHomeList2.vid);
				// type is turned into a string here, so type 2 becomes "2"; the other fields keep
				// their types.
				jsonObject.put("type", "" + upCommHomeList2.type);
				jsonObject.put("sysId", upCommHomeList2.sysid);
				jsonObject.put("maintitle", upCommHomeList2.maintitle);
				jsonObject.put("subtitle", upCommHomeList2.subtitle);
				jsonObject.put("img", upCommHomeList2.img);
				jsonObject.put("did", upCommHomeList2.did);
				jsonObject.put("stypeid", upCommHomeList2.stypeid);
				jsonObject.put("sid", upCommHomeList2.sid);
				jsonObject.put("ptype", upCommHomeList2.ptype);
				jsonObject.put("pid", upCommHomeList2.pid);
				jsonObject.put("position", upCommHomeList2.position);
				jsonArray.add(jsonObject);
			}
			object.put("list", jsonArray);
			String jsonInfo = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.addChiefHomePage126, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取售货机首页商品 分页
	 * @param id 售货机id
	 * @param date
	 * @param pageSize
	 * @param firstResult
	 */
	public Request getManagerVillageGoodsList(int id, String date,int pageSize, int firstResult) {
		// Paged goods of one vending store on sysGetStoreGoods129.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			// The date is sent only for slices after the first; firstResult 0 omits it.
			if (firstResult != 0) {
				jsonObject.put("date", date);
			}
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.sysGetStoreGoods129,params, new VillageShopParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 删除vshop商品
	 * @param brandPavilionid  vshop id
	 * @param pidlist
	 */
	public Request deleteVShopGoods(int brandPavilionid,ArrayList<DeleteGoodsList> pidlist) {
		// Removes goods from store id; each DeleteGoodsList gives one pid and type entry in a
		// nested "list" array.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < pidlist.size(); i++) {
				DeleteGoodsList deleteGoodsList = pidlist.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("pid", deleteGoodsList.pid);
				jsonObject.put("type", deleteGoodsList.type);
				jsonArray.add(jsonObject);
			}
			object.put("list", jsonArray);
			object.put("id", brandPavilionid);
			String jsonInfo = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.delGoods129, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 售货机首页
	 * @param uid
	 * @param date
	 * @param pageSize
	 * @param firstResult
	 */
	public Request getManagerVillageShop(int uid, String date,int pageSize, int firstResult) {
		// Paged stores for uid on sysGetStore129, with the same date rule as
		// getManagerVillageGoodsList.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			if (firstResult != 0) {
				jsonObject.put("date", date);
			}
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.sysGetStore129,params, new VillageShopParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 设置vshop商品置顶或者取消置顶
	 * @param pid 商品id
	 * @param id vshop id
	 * @param type 1置顶，2取消置顶
	 */
	public Request setVGoodsTop(int pid, int id,int type) {
		// Pin or unpin pid in store id; type 1 pins and 2 unpins, as documented above.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("pid", pid);
			jsonObject.put("type", type);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.topGood129,params, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改vshop图片
	 * @param id vshop id
	 * @param objectKey 上传到七牛的图片名称
	 * @param selectImg 1修改frontimg，2修改logoimg
	 */
	public Request changeVillageShopImg(int id,String objectKey,int selectImg) {
		// Store image change on updateStore127.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			// selectImg 1 sets frontimg and 2 sets logoimg; any other value sends only the id.
			if (selectImg == 1) {
				jsonObject.put("frontimg", objectKey);
			} else if (selectImg == 2) {
				jsonObject.put("logoimg", objectKey);
			}
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.updateStore127,params, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 分页获取vshop所有商品
	 * @param id boosId
	 * @param name 商品名称
	 * @param pageSize
	 * @param firstResult
	 */
	public Request getVillageGoodsList(int id, String name,int pageSize, int firstResult) {
		// Paged goods of store id filtered by name on getGoods129.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getGoods129,params, new VillageShopParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 给vshop添加商品
	 * @param id 表示此vshop的id
	 * @param addShopGoods  需要添加的商品对象
	 */
	public Request addVillageShopGoods(int id, VillageShopGoods addShopGoods) {
		// Adds one product to store id as a single-entry nested list.
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			// pid and type are parsed with Integer.valueOf, so "42" is sent as 42, while a
			// non-numeric string throws and the method returns null.
			if(StringUtil.isNotNull(addShopGoods.pid)){
				jsonObject.put("pid", Integer.valueOf(addShopGoods.pid));	
			}
			if(StringUtil.isNotNull(addShopGoods.type)){
				jsonObject.put("type", Integer.valueOf(addShopGoods.type));
			}
			jsonArray.add(jsonObject);
			object.put("list", jsonArray);
			object.put("id", id);
			String jsonInfo = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.addGoods129,params, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Insurance list for uid from list128, read by InsureGoodsListParser.
	 */
	public Request getInsuranceList(int uid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.list128,params, new InsureGoodsListParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取开通保险服务的小区
	 */
	public Request getInsuranceVillage() {
		// Villages with insurance, empty payload, read by InsureOpenVillageParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.insureAgentList128,params, new InsureOpenVillageParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 查询可用金额
	 */
	public Request getCanUseMoney(int uid) {
		// Available money for uid from getReminderMoney128, read by CanUseMoneyParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getReminderMoney128,params, new CanUseMoneyParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	
	/***********************圈子接口***************************/
	
	/**
	 * 获取圈子的类型
	 */
	public Request gettypelist() {
		// Circle types with an empty payload, read by CircleTypeListParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.gettypelist,params, new CircleTypeListParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取红点的最新数
	 * @param uid
	 * @param vid
	 */
	public Request getnewmessagecount(int uid,int vid) {
		// Unread counts for uid and vid, read by NewMessageCountParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getnewmessagecount,params, new NewMessageCountParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 发送评论
	 * @param uid
	 * @param id
	 * @param sendContent
	 */
	public Request getsendCircleComments(int uid,int id, String sendContent) {
		// Circle comment where the id argument goes out as "cid".
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("cid", id);
			jsonObject.put("content", sendContent);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getsendCircleComments,params, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取用户的动态
	 * @param uid
	 * @param date
	 * @param pageSize
	 * @param firstResult
	 */
	public Request getMyDynamic(int uid, String date, int pageSize, int firstResult) {
		// Paged posts for one uid on mydynamic128; getOthersDynamic uses the same MyDynamicParser.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			// The date is sent only when firstResult is positive, so 0 or a negative value omits
			// it, unlike the "!= 0" test used elsewhere.
			if (firstResult > 0) {
				jsonObject.put("date", date);
			}
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.mydynamic128,params, new MyDynamicParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取他人的动态
	 * @param userMobile
	 * @param flag
	 * @param vid
	 * @param date
	 * @param pageSize
	 * @param firstResult
	 */
	public Request getOthersDynamic(String userMobile,int flag,String vid,String date,int pageSize,int firstResult){
		// Another user's posts by userMobile, flag and string vid, with the same positive-only
		// date rule.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userMobile", userMobile);
			jsonObject.put("flag", flag);
			jsonObject.put("vid", vid);
			if (firstResult > 0) {
				jsonObject.put("date", date);
			}
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String jsonInfo = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			params.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.othersdynamic128,params, new MyDynamicParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}



	// 获取社区圈信息列表 vid小区id
	public Request getCirclerList(String date, int uid, int vid, int typeid, int type, int pageSize, int firstResult) {
		// Circle feed for a village on getCirclerList; getUnreadCircleList uses the same
		// CircleListParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			// typeid 0 means all types and leaves the key out.
			if (typeid != 0) {
				obj.put("typeid", typeid);
			}
			obj.put("vid", vid);
			obj.put("type", type);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			// The date key is sent only when firstResult is not 0.
			if (firstResult != 0) {
				obj.put("date", date);
			}
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getCirclerList, map, new CircleListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 社区圈详情接口
	public Request getPersonalCommunityCircleDetail(int uid, int cid) {
		// Circle detail by uid and cid on detail128.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("cid", cid);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.detail128, map, new PersonalCommunityCircleDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 社区圈点赞
	public Request sendcirclepraise(int uid, String cid) {
		// Circle like where cid is a string, read by CirclePraiseParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("cid", cid);

			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.circlepraise, map, new CirclePraiseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 删除社区圈详情
	public Request deleteCircleDetail(int uid, int cid) {
		// Circle delete by uid and numeric cid on communitydelete128.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("cid", cid);

			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.communitydelete128, map, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取未读社区圈列表
	public Request getUnreadCircleList(String date, int uid, int vid, int pageSize, int firstResult) {
		// Unread circle posts on noviewlist128, with date only when firstResult is not 0.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("vid", vid);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			if (firstResult != 0) {
				obj.put("date", date);
			}
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.noviewlist128, map, new CircleListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取社区圈评论列表
	public Request getCircleComments(String date, int cid, int pageSize, int firstResult) {
		// Paged comments of cid on getcommentuserlist128, with the same date rule.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("cid", cid);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			if (firstResult != 0) {
				obj.put("date", date);
			}
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getcommentuserlist128, map, new CircleCommentListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取用户常用地址列表
	public Request getclAddressList(int uid, int pid, int pageSize, int firstResult) {
		// Paged common addresses for uid and pid, read by CLAddressParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("pid", pid);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getclAddressList, map, new CLAddressParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 买家平台获取个性化订单列表
	public Request getCustomLifeOrderList(int uid, int status, String month, String date, int pageSize, int firstResult) {
		// Paged custom orders with status and month, date only when firstResult is not 0.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("status", status);
			obj.put("month", month);
			if (firstResult != 0) {
				obj.put("date", date);
			}
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.orderPresidentList129, map, new CustomOrderListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 根据订单号获取该店铺的退款和退货列表
	public Request getSubOrder(String orderNum, int orderFlag, int pageSize, int firstResult) {
		// Refund and return list for an order number with orderFlag on orderMessageList129.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("orderNum", orderNum);
			obj.put("orderFlag", orderFlag);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.orderMessageList129, map, new SubOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 卖家操作物流
	public Request sendLogistical(String order_num, int type, int wlflag, int logisticalId, String barcodeLogistics, String shipperCode,
			String message) {
		// Seller logistics action for one order on saveDzOrderLogistical129.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("order_num", order_num);
			obj.put("type", type);
			obj.put("wlflag", wlflag);
			// With wlflag 0 only order_num, type and wlflag are sent; any other value adds courier
			// id, tracking number, shipper code and the note as sellerRemark.
			if (wlflag != 0) {
				obj.put("logisticalId", logisticalId);
				obj.put("barcodeLogistics", barcodeLogistics);
				obj.put("shipperCode", shipperCode);
				obj.put("sellerRemark", message);
			}
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.saveDzOrderLogistical129, map, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 买家发表售后申请
	public Request upclSalesDetails(String ordernum, String type, String pid, String specs, String uid, String refundType, String refundAmount,
			String remark, String allImageUrl) {
		// Buyer after-sale request with every field as a string; allImageUrl goes out as "img".
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("ordernum", ordernum);
			obj.put("type", type);
			obj.put("pid", pid);
			obj.put("specs", specs);
			obj.put("uid", uid);
			obj.put("refundType", refundType);
			obj.put("refundAmount", refundAmount);
			obj.put("remark", remark);
			obj.put("img", allImageUrl);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.addclupafter, map, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 买家评论
	public Request getclpurevaluation(String content, int star, int uid, int orderid, int goodsid, String guige) {
		// Buyer review where goodsid goes out as "pid" and guige is sent unchanged.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("content", content);
			obj.put("star", star);
			obj.put("uid", uid);
			obj.put("orderid", orderid);
			obj.put("pid", goodsid);
			obj.put("guige", guige);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.claddComment, map, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取个性化订单大类列表
	public Request getcltypelist() {
		// Custom order types with an empty payload, read by CLTypeListParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getcltypelist, map, new CLTypeListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 首页加号添加选项接口
	public Request getAddSelectionBagList() {
		// Options for the home add button with an empty payload, read by AddBagListParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.selecttypes123, map, new AddBagListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 首页小店获取商品
	public Request getAllAddGoods130(int id, String name, int type, int ptypeid, int subtypeid, int sorttype, int sortflag, int pageSize,
			int firstResult) {
		// Paged goods for the home shop; name, ptypeid and subtypeid are optional filters.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);// 小区ID
			// The name is sent only when StringUtil.isNotNull accepts it, and zero category ids
			// are left out below.
			if (StringUtil.isNotNull(name)) {
				obj.put("name", name);// 搜索名称
			}
			obj.put("type", type);// 1.小区商品，2.共享资源
			if (ptypeid != 0) {
				obj.put("ptypeid", ptypeid);// 一级分类ID
			}
			if (subtypeid != 0) {
				obj.put("subtypeid", subtypeid);// 二级分类ID
			}
			obj.put("sorttype", sorttype);// 0按销量排序，1按价格排序
			obj.put("sortflag", sortflag);// 0降序，1升序
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getGoods130, map, new VillageShopParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 加号定制生活接口
	public Request getCustomLifeBagList() {
		// Custom-life options with an empty payload, the same AddBagListParser as
		// getAddSelectionBagList.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.customlifetypes130, map, new AddBagListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 根据需求id查询报价展示给需求发布者
	public Request getclpickAddressList(int mrid, int pid) {
		// Quotes by mrid and pid, read by CLPickAddressParser like getDeliveryAddressList.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mrid", mrid);
			obj.put("pid", pid);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getclpickAddressList, map, new CLPickAddressParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 判断用户是否报价过(判断用户是否需要显示新增加的报价信息弹框)
	public Request gethaspickadd(int uid) {
		// Quote-state check by uid, read by PickaddishaveParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.gethaspickadd, map, new PickaddishaveParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取首页背景图片
	public Request getBgPicList() {
		// Home backgrounds with an empty payload, read by BgPicListParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getSysFrontCovers132, map, new BgPicListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 公益分红帐户(1消费直奖2伞下比例提成3邻里奖4经营分红)
	public Request getalreadyprofit(int entrytype, int state, int uid, int pageSize, int firstResult) {
		// Paged profit account; the state argument goes out as "cycletype".
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("entrytype", entrytype);
			obj.put("cycletype", state);
			obj.put("uid", uid);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getalreadyprofit, map, new ProfitShareParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取分红提示单
	public Request getprofitbean(int type, int pid, String spec, String orderNum, int uid) {
		// Profit notice for an order, read by ProfitShareReminderParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			// Only type 4 adds pid and specs; other types send type, orderNum and uid alone.
			if (type == 4) {
				obj.put("pid", pid);
				obj.put("specs", spec);
			}
			obj.put("type", type);
			obj.put("orderNum", orderNum);
			obj.put("uid", uid);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getprofitbean, map, new ProfitShareReminderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * @Description 获取商品的更多属性
	 * @param pid
	 *            商品的id
	 * @param type
	 *            1特价2秒杀
	 */
	public Request getspecialmoresale(String pid, int type) {
		// Extra sale attributes for a string pid and type on getspecialmoresale.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("pid", pid);
			obj.put("type", type);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getspecialmoresale, map, new MoreSaleParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * @Description 判断商品是否秒杀商品或者特价商品
	 */
	public Request getcheapflag(int uid, int pid, int type) {
		// Sale flag check for uid, pid and type, read by CheapFlagParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("pid", pid);
			obj.put("type", type);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getcheapflag, map, new CheapFlagParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * @Description 90秒杀
	 * @param type
	 *            1:秒杀，2:特价，3:批发
	 * @param orderNum
	 *            二级或者三级订单号
	 */
	public Request checksalegoods(String type, String orderNum) {
		// Sale goods check with type and orderNum both as strings.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("orderNum", orderNum);
			obj.put("type", type);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.checksalegoods, map, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * @Description 拍卖提示信息
	 * @param uid
	 *            用户id
	 */
	public Request getauctionReminderList(int uid, int defaultNum, int currentPage) {
		// Paged auction reminders for uid; defaultNum goes out as pageSize and currentPage as
		// firstResult.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("pageSize", defaultNum);
			obj.put("firstResult", currentPage);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getauctionReminderList, map, new AuctionReminderListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * @param mappFlag
	 *            App消息开关 0：开 1：关
	 * @Description 设置App消息开关
	 */
	public Request setmsgswitch(int uid, String mappFlag, String mmsgFlag) {
		// Message switches: mappFlag goes out as appFlag and mmsgFlag as smsFlag.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("appFlag", mappFlag);
			obj.put("smsFlag", mmsgFlag);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.setmsgswitch, map, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * @Description 获取消息设置开关
	 */
	public Request getmsgswitch(int uid) {
		// Switch settings for uid, read by AuctionSettingParser.
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			request = new Request(ServerInterfaceDefinition.getmsgswitch, map, new AuctionSettingParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
}
