package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.parser.MomentUserBeanParser;
import com.brameria.intelligentCommunity.mine.bean.ColorList;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.ApplyStateParser;
import com.brameria.intelligentCommunity.nearby.parser.BagListParser;
import com.brameria.intelligentCommunity.nearby.parser.BatcheOrdersParser;
import com.brameria.intelligentCommunity.nearby.parser.CompleteOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchasePoolParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchasePoolSearchParser;
import com.brameria.intelligentCommunity.nearby.parser.MakeOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.NearbyGroupPurchasePoolParser;
import com.brameria.intelligentCommunity.nearby.parser.PendingOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.QrCodeOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.RegionParser;
import com.brameria.intelligentCommunity.nearby.parser.ShipmentOrdersParser;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds signed requests. Every method follows the same pattern: it puts the fields into a JSON
 * object and serializes it once into "info". It then signs that exact string into "auth" and pairs
 * the map with an endpoint and a parser. Any exception is printed and swallowed, so every method
 * may return null and callers must check for it.
 */
public class RequestMaker {
	/**
	 * Read once when the maker is created. If the static application instance is still null then,
	 * every later call throws inside its try block and returns null instead of a request.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/**
	 * 修改商品单位
	 */
	public Request getChangeUnit(int mvid, String unit) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			jsonObject.put("unit", unit);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			// The auth value is computed from this exact paramString. The same string must go into
			// "info" unchanged, so the JSON object must not be modified or serialized again after
			// this point.
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// The same endpoint and parser as getChangeLabel. Only the field sent alongside "mvid"
			// ("unit" or "tags") tells the two requests apart.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			jsonObject.put("tags", tags);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// The same endpoint as getChangeUnit. Here "tags" is the field that changes.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mobile", mobile);
			jsonObject.put("code", code);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			request = new Request(ServerInterfaceDefinition.checkCaptcha, paramsMap, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Sends only "mvid" to checkState. The reply is read by ApplyStateParser, not by the generic
	 * SubBaseParser used for simple updates.
	 */
	public Request getState(int mvid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("mvid", mvid);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// A failure anywhere above leaves request null, which is what this method returns.
			request = new Request(ServerInterfaceDefinition.checkState, paramsMap, new ApplyStateParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request getPickWeek(int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// Paging is passed through unchecked. pageSize and firstResult go to the server
			// exactly as given.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			jsonObject.put("type", type);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// Shares the batchList endpoint with getUncompeletOrders, but parses the reply with a
			// different parser and also sends "type".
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gid", gid);
			jsonObject.put("batch", batch);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray array = new JSONArray();
			// colorList is dereferenced without a null check, so a null list ends in the catch
			// block and the method returns null. colorBhList, by contrast, may be null.
			for (int i = 0; i < colorList.size(); i++) {
				ColorList bean = colorList.get(i);
				JSONObject object = new JSONObject();
				// Colors with a zero or negative count are skipped, so the array length can be
				// smaller than the list size.
				if (bean.count > 0) {
					object.put("quantity", bean.count);
					// Every entry uses the same costPrice. Per-color prices in the beans are not
					// read.
					object.put("price", costPrice);
					object.put("color", bean.name);
					array.add(object);
				}
			}
			// The color entries are sent as a JSON string nested inside "info", not as a nested
			// array. For counts 2, 0 and 3, "data" holds a string with two entries, each carrying
			// quantity, costPrice and color. If every count is 0, it holds "[]" and is still sent.
			jsonObject.put("data", array.toJSONString());
			// A null or empty list sends a null "dataBh". A non-empty list whose counts are all 0
			// still sends the string "[]".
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
				// fastjson omits null values when serializing by default, so "dataBh" is normally
				// absent from "info" rather than present as null.
				jsonObject.put("dataBh", null);
			}

			jsonObject.put("gid", gid);
			jsonObject.put("uid", uid);
			jsonObject.put("poster", poster);
			jsonObject.put("check_time", check_time);
			jsonObject.put("payType", payType);
			jsonObject.put("sum", sum);
			jsonObject.put("countPrice", countPrice);
			// Freight of 0 or below is left out of the request entirely rather than sent as 0.
			if (freight > 0) {
				jsonObject.put("freight", freight);
			}
			jsonObject.put("mrid", mrid);
			jsonObject.put("title", title);
			jsonObject.put("count", count);
			jsonObject.put("forwardId", forwardId);
			jsonObject.put("message", message);
			jsonObject.put("shipping_type", shipping_type);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			request = new Request(ServerInterfaceDefinition.createbatchOrder, paramsMap, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;

	}

	/**
	 * Places a direct order for a single color. "data" is still a one-element array serialized to
	 * a string, in the same shape as the batch order, so the server can read both the same way.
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
			// As in the batch order, freight is only included when positive.
			if (freight > 0) {
				jsonObject.put("freight", freight);
			}
			jsonObject.put("shipping_type", shipping_type);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			jsonObject.put("type", type);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("bid", bid);
			jsonObject.put("status", status);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();

			jsonObject.put("content", content);
			jsonObject.put("star", star);
			jsonObject.put("uid", uid);
			jsonObject.put("bid", bid);
			jsonObject.put("gid", gid);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// Same endpoint as getPendingOrders, but without "type". The parser chosen here
			// decides how the reply is read.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", name);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The server key is "userMobile", not "mobile" as in VerificationCode.
			jsonObject.put("userMobile", mobile);
			jsonObject.put("signature", signatrue);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("orderid", orderid);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("zid", zid);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// Ordinary and neighborhood dynamics share the "zid" key. Only the endpoint differs,
			// so the caller must pick the method that matches the item.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("zid", zid);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("commentId", commentId);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// Neighborhood comments are identified by "id", while ordinary comments use
			// "commentId".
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// No parameters. The empty object still serializes to "{}", and that string is signed
			// and sent as "info".
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("typeid", typeid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// The same endpoint and parser as searchShopPoolByFRegionid. Only the filter key sent
			// differs ("typeid" here, "fRegionid" there).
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fRegionid", fRegionid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// The same endpoint as searchShopPoolByTypeid, filtered by "fRegionid" instead of
			// "typeid".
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cityname", cityname);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			String paramString = jsonObject.toString();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("auth", softApplication.getAuthJsonObject(paramString));
			paramsMap.put("info", paramString);
			// Looks up by "vid" but reuses the parser from getmobile, so both replies must share
			// the user bean shape.
			request = new Request(ServerInterfaceDefinition.searchManager, paramsMap, new MomentUserBeanParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
}
