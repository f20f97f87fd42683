package com.brameria.intelligentCommunity.model.network;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.login.parser.ChatGroupParser;
import com.brameria.intelligentCommunity.message.parser.AskVillageParser;
import com.brameria.intelligentCommunity.message.parser.GroupReminderListParser;
import com.brameria.intelligentCommunity.message.parser.SysReminderListParser;
import com.brameria.intelligentCommunity.mine.parser.ShopOrderDetailParser;
import com.brameria.intelligentCommunity.mine.parser.UserOrderParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.AffairsUrlParser;
import com.brameria.intelligentCommunity.nearby.parser.CommHomeListParser;
import com.brameria.intelligentCommunity.nearby.parser.CommissonGoodsParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchasePoolDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupUserOrderDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerOrderListParser;
import com.brameria.intelligentCommunity.nearby.parser.PeopleNumParser;
import com.brameria.intelligentCommunity.nearby.parser.SaleOrderDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.ShopDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialOrderDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.UrlItemListParser;
import com.brameria.intelligentCommunity.nearby.parser.UserOrderDetailParser;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one Request per server call and sends nothing itself. Each method serializes its
 * arguments into a JSON string sent as "info", adds an "auth" value computed from that same
 * string, and pairs the endpoint with the parser for its reply. Any exception while building is
 * only printed, so every method can return null.
 */
public class RequestMaker {

	/**
	 * Read once, when this RequestMaker is created. If SoftApplication.softApplication is still
	 * null at that moment, every method below throws a NullPointerException inside its try block
	 * and returns null. Assigning the static later does not reach an instance that already exists.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/**
	 * 获取拼单订单详情
	 * 
	 * @param gid
	 * @return
	 */
	public Request getUserOrderDetail(int gid, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			// pageSize and firstResult are sent exactly as passed. Nothing here stops zero or
			// negative values.
			object.put("gid", gid);
			object.put("pageSize", pageSize);
			object.put("firstResult", firstResult);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			// auth is derived from the exact info string that goes out beside it. Build info
			// completely before this call, and never re-serialize or change it afterwards, or the
			// two no longer match. For the same reason the key order JSONObject produces does not
			// need to be stable, since both fields come from one string.
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(
					ServerInterfaceDefinition.grouobuyOrderlist119, params,
					new UserOrderDetailParser());
		} catch (Exception e) {
			// The exception is printed and swallowed. The method then returns null, so callers
			// must check the result before sending it.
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
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("orderNum", orderNum);
			// fastjson leaves null values out when serializing by default. A null orderNum
			// therefore produces info "{}" rather than a key with a null value.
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
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			// businessType is an int and is always written. The server default of 5 for a missing
			// value therefore never applies, so pass 5 explicitly to ask for all types.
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
			// Sends gid and uid together. The response is read by GroupPurchasePoolDetailParser.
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
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("uid", uid);
			// type and status are ints and are always sent. The server defaults listed above never
			// apply, so the caller must choose the values.
			object.put("type", type);
			object.put("status", status);
			// The parameters are renamed on the wire. defaultNum goes out as pageSize and
			// currentPage as firstResult, and the server only sees those key names.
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
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("type", type);
			// type is sent as a JSON number and pid as a JSON string. A null pid is omitted from
			// info.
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
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("orderNum", orderNum);
			String info = object.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// This is the only detail request sent to grouobuyOrder. The numbered endpoint
			// grouobuyOrder119 is used by getGroupUserOrderDetail instead.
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
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			// This call is keyed by mobile, not by uid. A null mobile is left out of info.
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
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			// vid is sent as a JSON number here, while u_mobile is a string.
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
	 * Removes members from a group. mobiles is passed through as one string value. It is not split
	 * or checked here, so its format is whatever the server expects.
	 */
	public Request removeGroupMembers(String groupid, String mobiles) {
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			jsonJsonObject.put("groupid", groupid);
			// groupid is a String in the group methods, so it goes out quoted in info.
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
	 * Asks friends to join a group. friend_mobiles is sent as a single string, unchanged, like
	 * mobiles in removeGroupMembers.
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
			// The type argument only picks the endpoint and is never written into info. Values 1,
			// 2 and 3 select the three detail endpoints. Any other value leaves request null
			// without an exception, so the caller gets the same null as on a failure.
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
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			object.put("name", name);
			// The same offset rule as in getIncomeGoods applies: firstResult 0 leaves date out of
			// info entirely, while firstResult 20 puts it in as given.
			if (firstResult != 0) {
				// 第一条则不传date这个参数
				object.put("date", date);
			}
			// sorttype and sortflag are sent as given. Values outside 1 and 2 are not rejected
			// here.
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
		try {
			JSONObject object = new JSONObject();
			// The test is on the offset only. date itself is not checked, so on later pages an
			// empty date is still sent, and a null one is dropped by serialization.
			if (firstResult != 0) {
				// 第一条则不传date这个参数
				object.put("date", date);
			}
			object.put("vid", vid);
			object.put("alltype", alltype);
			// As in getSelectedGoods, sorttype, sortflag and alltype are sent unchecked.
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
	 * All six values go into info unchanged. None of them is checked for null or empty here, so a
	 * null one is simply dropped from the JSON.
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
	 * Sends the same four keys as addGroup apart from message, but to the agreejoin endpoint. The
	 * reply goes through SubBaseParser.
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
		Request request = null;
		try {
			JSONObject jsonJsonObject = new JSONObject();
			// The parameter is userid, but it is sent under the key "uid".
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
			// This sends the same payload and uses the same parser as getHomeAffair. Only the
			// endpoint differs.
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
		Request request = null;
		try {
			JSONObject object = new JSONObject();
			// vid and level_one_id are Strings here, so they go out as JSON strings. Other methods
			// send vid as a JSON number.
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
}
