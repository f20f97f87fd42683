package com.brameria.intelligentCommunity.model.network;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.parser.FenleiParser;
import com.brameria.intelligentCommunity.areamanager.parser.ManagerDetailParser;
import com.brameria.intelligentCommunity.areamanager.parser.ProvinceParser;
import com.brameria.intelligentCommunity.message.parser.NoticeParser;
import com.brameria.intelligentCommunity.message.parser.ReminderDetailParser;
import com.brameria.intelligentCommunity.message.parser.ReminderListParser;
import com.brameria.intelligentCommunity.mine.parser.AmountParser;
import com.brameria.intelligentCommunity.mine.parser.BankCardParser;
import com.brameria.intelligentCommunity.mine.parser.CancelBindCardParser;
import com.brameria.intelligentCommunity.mine.parser.InComeParser;
import com.brameria.intelligentCommunity.mine.parser.MyBillParser;
import com.brameria.intelligentCommunity.mine.parser.WeekProfitParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.QrCodeOrderParser;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds network requests: each method packs its parameters into a JSON payload,
 * adds the auth and info entries, and returns a Request paired with a parser.
 */
public class RequestMaker {

	
	/**
	 * This is read once, when the maker is constructed, so a later reassignment of
	 * SoftApplication.softApplication is not seen here. If it is null at that moment, every
	 * builder throws a NullPointerException inside its try and returns null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	// 发布贴标签
	public Request getFenleiRequest() {

		// This stays null if anything in the try throws, so callers must check the result before
		// sending it.
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			// With no fields, info is the empty object "{}", and auth is still computed over that
			// string.
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			// auth is computed from this exact info string, so info must be fully built and
			// serialized before this call. Adding a field afterward or serializing the object
			// again would send an info that differs from the string auth was made from.
			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectTags, params, new FenleiParser());
		} catch (Exception e) {
			// Failures are only printed, never rethrown; the caller gets null back instead of a
			// Request.
			e.printStackTrace();
		}
		return request;
	}
	
	// 全国省份
	public Request getProvinceRequest() {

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
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("type", type);
			data_json.put("content", content);
			data_json.put("tags", tags);
			// By default fastjson leaves out keys whose value is null when serializing. A null
			// content, tags or file is therefore missing from info rather than sent as null.
			data_json.put("file", file);
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// Calls that only need a success or failure reply use SubBaseParser, so the reply
			// shape for these endpoints is the same across the class.
			request = new Request(ServerInterfaceDefinition.publish, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 发布贴 社区
		public Request getNeighborPublishRequest(int uid, int vid, int typeid, String img, String content, int issync) {
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				data_json.put("uid", uid);
				data_json.put("vid", vid);
				data_json.put("typeid", typeid);
				data_json.put("img", img);
				data_json.put("content", content);
				// issync is sent as an int, exactly as the caller passes it.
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
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				
				data_json.put("uid", uid);
				data_json.put("pageSize", pageSize);
				// Paging values are passed through unchecked, so zero or negative values reach the
				// server exactly as given.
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
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				data_json.put("uid", uid);
				// state is the only field besides uid, and it is passed through unchecked.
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
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("state", state);
			data_json.put("type", type);
			data_json.put("pageSize", pageSize);
			// This uses the same endpoint as getCanDetails. Here the query carries state and type,
			// and the reply is read by InComeParser.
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
			// This shares selectBillDetails with getIncomeDetails but sends keyong instead of
			// state and type, and reads the reply with AmountParser. The two builders cannot be
			// merged without changing how the reply is parsed.
			request = new Request(ServerInterfaceDefinition.selectBillDetails, params,
					new AmountParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
		
	
	// 评论时
		public Request getevaluation( String mobile, String content, int star, int uid, int orderid, int sid) {
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				// Of the two evaluation builders, only this one sends mobile, and it keys the
				// target by sid where getpurevaluation uses gid.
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
						// This posts to activitysubmitComment, a different endpoint from
						// getevaluation's submitComment.
						request = new Request(ServerInterfaceDefinition.activitysubmitComment, params,
								new SubBaseParser());
					} catch (Exception e) {
						e.printStackTrace();
					}
					return request;
				}
	// 普通订单列表
	public Request getReminderList(int uid, int pageSize, int firstResult) {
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
				// The payload is identical to getReminderList; only the endpoint differs, and both
				// replies go through ReminderListParser.
				request = new Request(ServerInterfaceDefinition.profitRemenderList, params,
						new ReminderListParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return request;
		}
	// 请求得到订单详情 普通订单接口
	public Request getReminderDetail(String orderNum) {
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
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();

			data_json.put("orderNum", orderNum);

			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// Unlike getReminderDetail, this reads the reply with QrCodeOrderParser, the same
			// parser used for scanQRCode.
			request = new Request(ServerInterfaceDefinition.activityorderDetail, params,
					new QrCodeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 在家里吃先去付款
	public Request getUpdateStateTwo(int orderid, int status, int uid) {
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			// Only this status update sends uid; the other updateOrderStaus builders send just
			// orderid and status.
			data_json.put("uid", uid);
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// getUpdateStateOne, getUpdateStateTh, getUpdateStateThree and this method all post to
			// updateOrderStaus. Apart from the uid added here, status is the only field that tells
			// accept, refuse and pay apart.
			request = new Request(ServerInterfaceDefinition.updateOrderStaus,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	 // 从商家购买品请求接口修改状态 去支付
	public Request getUpdateStateThree(int orderid, int status) {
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
			Request request = null;
			try {
				JSONObject data_json = new JSONObject();
				
				data_json.put("orderid", orderid);
				data_json.put("status", status);	
				String info = data_json.toString();
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info", info);
				// Unlike the other status builders, this one posts to areaOrderStaus, with the
				// same orderid and status shape.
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
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			// poster is sent only by this purUpOrder builder, not by getUpdateStatePurOne.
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
			// This sends uid alongside orderNum, whereas the two order-detail builders send
			// orderNum alone.
			request = new Request(ServerInterfaceDefinition.scanQRCode, params,
					new QrCodeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}	
	// 修改昵称
	public Request getChangeName(int uid, String username) {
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
			// getChangeName and getSignature both post to updateUser, each sending uid plus only
			// its own field.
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
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			// lat and lng go in as the caller's strings, with no parsing or range check here.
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
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// Accept and refuse (getUpdateStateTh) build the same payload for the same endpoint,
			// so the caller's status value alone decides the outcome.
			request = new Request(ServerInterfaceDefinition.updateOrderStaus,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	
	// 修改回复状态  拒绝   普通
	public Request getUpdateStateTh(int orderid, int status) {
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
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			
			data_json.put("orderid", orderid);
			data_json.put("status", status);	
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();
			
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// This shares purUpOrder with getUpdateStatePurTwo, which also sends poster; refusing
			// a goods order goes to purTKOrder instead.
			request = new Request(ServerInterfaceDefinition.purUpOrder,
					params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	
	// 商品的拒绝订单
	public Request getUpdateStateTKOne(int orderid, int status) {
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
		Request request = null;
		try {
			JSONObject data_json = new JSONObject();
			data_json.put("uid", uid);
			data_json.put("id", id);
			// chargemoney is sent as the caller's string; no amount parsing or range check happens
			// before it reaches the server.
			data_json.put("chargemoney", chargemoney);
			data_json.put("paypassword", paypassword);
			
			String info = data_json.toString();
			Map<String, String> params = new HashMap<String, String>();

			params.put("auth",
					softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// The withdrawal reply is read by CancelBindCardParser rather than SubBaseParser.
			request = new Request(ServerInterfaceDefinition.reminderApply, params,
					new CancelBindCardParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

}
