package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.parser.AreaManagerMomentsParser;
import com.brameria.intelligentCommunity.message.parser.AttShopDetailParser;
import com.brameria.intelligentCommunity.message.parser.MsgAttentionShopParser;
import com.brameria.intelligentCommunity.message.parser.PeripheralMerchantParser;
import com.brameria.intelligentCommunity.mine.parser.AliPaySignParser;
import com.brameria.intelligentCommunity.mine.parser.ShoppingOrdersParser;
import com.brameria.intelligentCommunity.mine.parser.UpdateVersionParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.bean.AddressInfo;
import com.brameria.intelligentCommunity.nearby.bean.GoodsDetails;
import com.brameria.intelligentCommunity.nearby.bean.GroupPurchasePool;
import com.brameria.intelligentCommunity.nearby.bean.Promotion;
import com.brameria.intelligentCommunity.nearby.parser.AddressParser;
import com.brameria.intelligentCommunity.nearby.parser.MakeOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerOrderParser;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the Request for each server call. Every method follows one pattern: put the fields into a
 * JSONObject, serialize it once, send that text as "info" and send the value derived from that
 * same text as "auth". Any exception is printed and swallowed, so every method returns null on
 * failure and callers must check for it.
 */
public class RequestMaker {

	/**
	 * Read once, when the maker is constructed. If the application instance is not set yet, this
	 * stays null and every call below fails into its catch and returns null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	// 获取购物卷列表
	public Request getShoppingOrders(int uid, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String content = jsonObject.toString();
			Map<String, String> params = new HashMap<String, String>();
			// Computed from the exact string sent as "info". Build the JSON completely before this
			// line, and never re-serialize it between here and the put below, or the two
			// parameters will no longer come from the same text.
			String auth = softApplication.getAuthJsonObject(content);
			params.put("auth", auth);
			params.put("info", content);
			request = new Request(ServerInterfaceDefinition.shoppingOrders, params, new ShoppingOrdersParser());
		} catch (Exception e) {
			// The failure is only printed. The caller receives null instead of a Request.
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
			// SubBaseParser is used for calls whose reply carries no payload beyond the common
			// result.
			request = new Request(ServerInterfaceDefinition.addAddress, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 修改收货地址
	public Request updateAddress(int uid, int isDefault, String receiver, String mobile, String address, int mrid, String address_prefix,
			String address_suffix, String province_id, String city_id, String district_id) {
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("trid", trid);
			jsonObject.put("uid", uid);
			jsonObject.put("type", type);
			jsonObject.put("content", content);
			// Named content2 because the parameter already uses the name content.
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
			// Sent after the conditional block, so atype is present in every case.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			// -1 is what the server receives if the list is empty.
			int sid = -1;
			for (int i = 0; i < orderList.size(); i++) {
				Promotion promotion = orderList.get(i);
				JSONObject jsonObject2 = new JSONObject();
				jsonObject2.put("pid", promotion.pid);
				jsonObject2.put("quantity", promotion.count);
				// A nonzero specialPrice selects discountPrice for this line. The order total is
				// not recomputed here; "sum" is sent exactly as the caller passed it.
				if (promotion.specialPrice == 0) {// 0 非特价用原价，否则用特价
					jsonObject2.put("price", promotion.price);
				} else {
					jsonObject2.put("price", promotion.discountPrice);
				}
				jsonObject2.put("proName", promotion.title);
				jsonObject2.put("img", promotion.img);
				jsonArray.add(jsonObject2);
				// Only the first item sets the order's sid. Later items are not checked against
				// it.
				if (i == 0) {
					sid = promotion.sid;
				}
			}
			// data is the array serialized as a string, so it arrives as a JSON string nested
			// inside info, not as a JSON array.
			jsonObject.put("data", jsonArray.toJSONString());
			// The buyer id comes from the logged-in user, not from a parameter. If getUserInfo()
			// returns null, this throws and the method returns null.
			jsonObject.put("uid", SoftApplication.softApplication.getUserInfo().uid);
			jsonObject.put("sid", sid);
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
	 * Single-product counterpart of creatOrder. It posts to the same createOrder endpoint with a
	 * one-element data array, and sid comes from the product itself.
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
			if (product.specialPrice == 0) {// 0 非特价用原价，否则用特价
				jsonObject2.put("price", product.price);
			} else {
				jsonObject2.put("price", product.discountPrice);
			}
			jsonObject2.put("proName", product.title);
			// The image for this line comes from the product's asmian field.
			jsonObject2.put("img", product.asmian);
			jsonArray.add(jsonObject2);
			// Nested as a string, the same as in creatOrder, so both builders produce the same
			// shape of payload.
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
			// The key is spelled asmain, while the field it reads is asmian.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("color", color);
			jsonObject.put("quantity", quantity);
			jsonObject.put("price", groupBuy.costPrice);
			jsonObject.put("units", groupBuy.units);
			jsonObject.put("uid", SoftApplication.softApplication.getUserInfo().uid);
			jsonObject.put("payType", payType);
			// This repeats quantity under the key the other order builders use.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("type", type);
			jsonObject.put("proName", proName);
			jsonObject.put("orderNum", orderNum);
			// A double, serialized by fastjson in its numeric form, for example 12.5.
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
	public Request getAreaManagerMomentsByFenlei(int id) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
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
	public Request getAreaManagerMomentsByCity(int regionid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("regionid", regionid);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// Sent as the string "1", not a number, so the JSON carries "type":"1".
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
}
