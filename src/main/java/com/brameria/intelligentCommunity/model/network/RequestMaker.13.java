package com.brameria.intelligentCommunity.model.network;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.auction.parser.AuctionSettingParser;
import com.brameria.intelligentCommunity.circle.parser.CircleCommentListParser;
import com.brameria.intelligentCommunity.circle.parser.CircleListParser;
import com.brameria.intelligentCommunity.circle.parser.CirclePraiseParser;
import com.brameria.intelligentCommunity.circle.parser.PersonalCommunityCircleDetailParser;
import com.brameria.intelligentCommunity.message.parser.AuctionReminderListParser;
import com.brameria.intelligentCommunity.mine.parser.BgPicListParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.AddBagListParser;
import com.brameria.intelligentCommunity.nearby.parser.CLAddressParser;
import com.brameria.intelligentCommunity.nearby.parser.CLPickAddressParser;
import com.brameria.intelligentCommunity.nearby.parser.CLTypeListParser;
import com.brameria.intelligentCommunity.nearby.parser.CheapFlagParser;
import com.brameria.intelligentCommunity.nearby.parser.CustomOrderListParser;
import com.brameria.intelligentCommunity.nearby.parser.MoreSaleParser;
import com.brameria.intelligentCommunity.nearby.parser.PickaddishaveParser;
import com.brameria.intelligentCommunity.nearby.parser.ProfitShareParser;
import com.brameria.intelligentCommunity.nearby.parser.ProfitShareReminderParser;
import com.brameria.intelligentCommunity.nearby.parser.SubOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.VillageShopParser;
import com.brameria.intelligentCommunity.util.StringUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one Request per server call. Each method serializes its parameters into a JSON string
 * "info", derives "auth" from that exact string, and sends both as form fields along with the
 * parser for the reply. If any step throws, the method returns null, so callers must check for
 * null before sending.
 */
public class RequestMaker {
	/**
	 * This is read once, when the maker is constructed. If the static is still null then, every
	 * method fails at the auth step, the exception is caught, and the method returns null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	// 获取社区圈信息列表 vid小区id
	public Request getCirclerList(String date, int uid, int vid, int typeid, int type, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			// A typeid of 0 means no type filter, and the key is left out entirely rather than
			// sent as 0.
			if (typeid != 0) {
				obj.put("typeid", typeid);
			}
			obj.put("vid", vid);
			obj.put("type", type);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			// Only later pages carry the date. The first page (firstResult 0) never sends it, so
			// date may be null there; for example, firstResult 0 produces an info with no "date"
			// key.
			if (firstResult != 0) {
				obj.put("date", date);
			}
			// Serialize only after the last put. Auth below is computed from this exact string, so
			// a field added to obj afterwards would be missing from both info and auth.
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
		// Returns null when building failed; the printed stack trace is the only record of the
		// error.
		return request;
	}

	// 社区圈详情接口
	public Request getPersonalCommunityCircleDetail(int uid, int cid) {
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
			// SubBaseParser is the parser used in this class for action calls (delete, logistics,
			// after-sale, comment, sale check, switch setting) rather than list queries.
			request = new Request(ServerInterfaceDefinition.communitydelete128, map, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取未读社区圈列表
	public Request getUnreadCircleList(String date, int uid, int vid, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("vid", vid);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			// Same paging rule as the circle list: date is sent only when firstResult is nonzero.
			if (firstResult != 0) {
				obj.put("date", date);
			}
			String info = obj.toString();
			Map<String, String> map = new HashMap<String, String>();
			// 使用自定义规则进行加密
			String auth = softApplication.getAuthJsonObject(info);
			map.put("auth", auth);
			map.put("info", info);
			// Unread circles use the same CircleListParser as getCirclerList, so both replies must
			// share one format.
			request = new Request(ServerInterfaceDefinition.noviewlist128, map, new CircleListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取社区圈评论列表
	public Request getCircleComments(String date, int cid, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("cid", cid);
			obj.put("pageSize", pageSize);
			obj.put("firstResult", firstResult);
			// Same paging rule: the first page (firstResult 0) omits date.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("status", status);
			obj.put("month", month);
			// Month is always sent, but date is added only for pages after the first.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("order_num", order_num);
			obj.put("type", type);
			obj.put("wlflag", wlflag);
			// With wlflag 0, only order_num, type and wlflag are sent, and logisticalId,
			// barcodeLogistics, shipperCode and message are dropped even if given. When sent,
			// message goes out under the key "sellerRemark".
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
			// allImageUrl goes out under the key "img". Every field in this request is a string as
			// passed, including uid and refundAmount.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("content", content);
			obj.put("star", star);
			obj.put("uid", uid);
			obj.put("orderid", orderid);
			// goodsid is sent under the key "pid", not "goodsid".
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			// With no parameters, info is "{}", and auth is still computed over that string.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			// Empty payload: info is "{}" and auth is derived from it.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("id", id);// 小区ID
			// The name key is sent only when StringUtil.isNotNull accepts it, so an absent key
			// means no name search.
			if (StringUtil.isNotNull(name)) {
				obj.put("name", name);// 搜索名称
			}
			obj.put("type", type);// 1.小区商品，2.共享资源
			// A value of 0 for either category id means no filter, and that key is omitted.
			if (ptypeid != 0) {
				obj.put("ptypeid", ptypeid);// 一级分类ID
			}
			if (subtypeid != 0) {
				obj.put("subtypeid", subtypeid);// 二级分类ID
			}
			// The inline comments give the allowed values; sorttype and sortflag are always sent,
			// so 0 selects sales order and descending by default.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			// Empty payload, as in getAddSelectionBagList, and this call reuses the same
			// AddBagListParser.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			// Empty payload: info is "{}".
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("entrytype", entrytype);
			// The state parameter is sent under the key "cycletype".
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			// pid and specs are sent only for type 4; for any other type, those arguments are
			// ignored.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			// pid is passed as a string here, while getcheapflag sends pid as an int.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			// The parameter names differ from the keys: defaultNum goes out as pageSize and
			// currentPage as firstResult, unchanged. No page-to-offset conversion happens here.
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
		Request request = null;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			// mappFlag goes out as "appFlag" and mmsgFlag as "smsFlag". Both are strings sent
			// exactly as given, with 0 meaning on and 1 meaning off for the app flag.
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
			// The switch state is read back with AuctionSettingParser.
			request = new Request(ServerInterfaceDefinition.getmsgswitch, map, new AuctionSettingParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
}
