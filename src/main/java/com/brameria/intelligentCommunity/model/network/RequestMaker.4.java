package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.parser.ApplyTagsParser;
import com.brameria.intelligentCommunity.areamanager.parser.FenleiParser;
import com.brameria.intelligentCommunity.mine.parser.PersonalCenterParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.ActiviterPoolDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.ActiviterPoolParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchasePoolDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.GroupPurchasePoolParser;
import com.brameria.intelligentCommunity.nearby.parser.NeighborhooDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.NeighborhooMomentParser;
import com.brameria.intelligentCommunity.nearby.parser.SearchParser;
import com.brameria.intelligentCommunity.nearby.parser.UpSuccessParser;
import com.brameria.intelligentCommunity.square.parser.SquareServiceParser;
import java.util.HashMap;
import java.util.Map;

/*
 * Factory methods that build network Request objects for the neighbourhood,
 * group purchase, activity, square and personal centre calls, each with its
 * JSON payload, auth and parser.
 */
public class RequestMaker {

	/**
	 * This reads the static instance once, when the maker is built. If
	 * SoftApplication.softApplication is still null at that moment, every method below throws
	 * inside its try when it asks for auth, and then returns null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/*
	 * 修改用户信息
	 */
	public Request getAdress(int uid,String location) {
		// The request starts as null so that the catch path below returns null, never a half-built
		// request.
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("location", location);
			String info = jsonObject.toString();

			// Only two form fields are sent: auth and info, which holds the whole JSON payload as
			// text. A HashMap is used, so the order of these two entries is not preserved.
			Map<String, String> requestParams = new HashMap<String, String>();
			// The auth value is computed from the exact info string that is sent next to it, so
			// info must be final before this call. Any key added to jsonObject after toString()
			// would be missing from both info and the auth derived from it. Every method in this
			// class keeps this order.
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			// The endpoint constant and the parser are fixed per method. The parser chosen decides
			// how the reply is read, so changing one without the other mismatches the response
			// handling.
			request = new Request(ServerInterfaceDefinition.updateUser,
					requestParams, new SubBaseParser());
		} catch (Exception e) {
			// Any failure while building the request, including a failing auth computation, is
			// only printed here. The method then returns null, so callers must check for null
			// before sending.
			e.printStackTrace();
		}
		return request;
	}
	/*
	 * 拼团_首页
	 */
	public Request getPool(int pageSize,int firstResult) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// pageSize and firstResult are sent exactly as given. No bounds or sign checks happen
			// here, so zero or negative values reach the server as they are.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("typeid", typeid);
			jsonObject.put("typeids", typeids);
			// A zhpx of 0 leaves the key out of the payload entirely. A caller therefore cannot
			// send an explicit zero for it, while typeid and typeids are always sent, zero or not.
			if (zhpx!=0) {
				jsonObject.put("zhpx", zhpx);
			}
			jsonObject.put("regid", regid);
			jsonObject.put("rregid", rregid);
			// The same rule applies to by: 0 means the key is absent, and any other value is sent
			// as given.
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
			// This uses the same publicList endpoint as getGroupPurchasePool. The two differ only
			// in the keys they send and the parser that reads the reply, ActiviterPoolParser here
			// and GroupPurchasePoolParser there.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			jsonObject.put("type", type);
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("location", location);
			// endTime is passed through as a caller-formatted string. No date parsing or
			// validation happens here.
			jsonObject.put("endTime", endTime);
			jsonObject.put("newprice", newprice);
			jsonObject.put("oldprice", oldprice);
			jsonObject.put("EMS", EMS);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			// getMakePoolone, getMakePoola and getMakePoolb post to this same forward endpoint
			// with SubBaseParser as well. The variants differ only in which extra keys they add:
			// endTime and prices here, ffregionid and newprice in a, places in b.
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
			// min_group_num is taken as a String, so it is serialized as a JSON string, not a
			// number. All the prices above go out as JSON numbers.
			jsonObject.put("min_group_num", min_group_num);
			String info = jsonObject.toString();

			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("auth", softApplication.getAuthJsonObject(info));
			requestParams.put("info", info);

			// A successful reply here is read by UpSuccessParser, not SubBaseParser, unlike the
			// other posting calls in this class.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The keyword is put as given. A null keyword goes into the JSON object as a null
			// value, and whether it then appears in info depends on how fastjson serializes nulls.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gid", gid);
			// isOnstore is sent as the raw int passed in. This method does not restrict it to any
			// particular set of values.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The string fields number, signatrue, taobao and tags are sent verbatim. tags is a
			// single string, so any list of tags must already be joined by the caller.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// No keys are put, so info is the serialized empty object "{}". The auth is still
			// computed over that text and sent with it.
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
			
			// This hits the same neighborStation endpoint as getapplyentry, but the payload
			// carries no taobao key at all, rather than an empty one.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// As in getTags, the payload is an empty object, and auth is still derived from its
			// serialized text.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// flag and vid go out as plain ints. Unlike zhpx and by in getGroupPurchasePool, a
			// zero here is still sent.
			jsonObject.put("vid", vid);
			jsonObject.put("flag", flag);
			// The mobile argument is sent under the key userMobile, not mobile.
			jsonObject.put("userMobile", mobile);
			jsonObject.put("pageSize", defaultNum);
			// The argument named currentPage goes out unchanged under firstResult, and defaultNum
			// goes out under pageSize. No page-to-offset conversion happens here, so the caller
			// must pass whatever firstResult is expected to hold.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// This shares NeighborhooMomentParser with getNeighborhoodMoments, so both list calls
			// must receive replies of the same shape.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			// The square item is identified by sid, while the neighbourhood praise call uses zid.
			// The two are separate endpoints with different keys.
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
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The payload holds only uid. The reply is read by PersonalCenterParser.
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
	
	
}
