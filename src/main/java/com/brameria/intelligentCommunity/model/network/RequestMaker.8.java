package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.areamanager.parser.ShopProvinceParser;
import com.brameria.intelligentCommunity.message.parser.AcceptFriendParser;
import com.brameria.intelligentCommunity.message.parser.AddFriendsParser;
import com.brameria.intelligentCommunity.message.parser.AllFriendsParser;
import com.brameria.intelligentCommunity.message.parser.GetStateParser;
import com.brameria.intelligentCommunity.message.parser.MemberParser;
import com.brameria.intelligentCommunity.message.parser.NewFriendListParser;
import com.brameria.intelligentCommunity.message.parser.StateParser;
import com.brameria.intelligentCommunity.message.response.CheckFriendParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.ActiviterSignListParser;
import com.brameria.intelligentCommunity.nearby.parser.ActivityManagementParser;
import com.brameria.intelligentCommunity.nearby.parser.AllRankListParser;
import com.brameria.intelligentCommunity.nearby.parser.CloseReasonParser;
import com.brameria.intelligentCommunity.nearby.parser.DisbandReasonParser;
import com.brameria.intelligentCommunity.nearby.parser.FirstAdParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerGropParser;
import com.brameria.intelligentCommunity.nearby.parser.PeopleNumParser;
import com.brameria.intelligentCommunity.nearby.parser.PresidentDateParser;
import com.brameria.intelligentCommunity.nearby.parser.RegistrationInformationParser;
import com.brameria.intelligentCommunity.nearby.parser.ShareUrlParser;
import com.brameria.intelligentCommunity.nearby.parser.UserOrdersParser;
import java.util.HashMap;
import java.util.Map;

// Builds network requests: each method assembles JSON parameters, signs them
// with an auth value and wraps them in a Request with its parser.
public class RequestMaker
{
	/**
	 * This is read once, when the maker is constructed. If SoftApplication.softApplication is
	 * still null at that point, every method below throws a NullPointerException inside its try
	 * and returns null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/**
	 * 关闭订单
	 */
	public Request closeOrder(int uid, String order_num, int dict_item_code,
			int status)
	{
		// This stays null if anything in the try throws. The exception is only printed, so callers
		// must check for a null request before sending it. The same holds for every method in this
		// class.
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
			// The auth value is computed from this exact json string, and the same string is sent
			// as info. Any change to the payload must be made before toString, never to info
			// alone, or auth and info stop matching. Every method below follows this order.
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
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("dict_entry_id", dict_entry_id);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			// closeItem118 returns the reasons under dict_entry_id. The reply is read by
			// CloseReasonParser rather than the generic SubBaseParser used by closeOrder.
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
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("type", type);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			// Only type is sent. The reply is read by DisbandReasonParser.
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
	 * This disbands the group gid with the given reasonId via updateGroup119. It returns null if
	 * building the request throws.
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
		Request request = null;
		try
		{
			// All four fields are always sent. The meaning of id depends on type, so the two must
			// be set consistently by the caller.
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("type", type);
			jsonobj.put("id", id);
			jsonobj.put("bid", bid);
			// sum is a double and goes out as a JSON number, so binary rounding shows in the
			// payload. For example, a sum built as 0.1 + 0.2 is sent as 0.30000000000000004.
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

			// orderid, status and batch are all sent even when the caller has no batch value,
			// because an int cannot be omitted.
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
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			// The parameter spelled resourseType is sent under the key resourceType.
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
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			// type is the only field sent to firstAd.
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
		Request request = null;
		try
		{
			// All five values are sent together to rankingList1173.
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("uid", uid);
			jsonobj.put("type", type);
			jsonobj.put("state", state);
			jsonobj.put("pageSize", pageSize);
			// pageSize and firstResult are sent exactly as given, with no check for zero or
			// negative values. The other paged requests in this class pass them the same way.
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
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			// The mobile argument is sent under the key ownerId, whereas askAllFriends sends its
			// mobile under userMobile.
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
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			// As in askContactList, mobile is sent under the key ownerId.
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
			// type only chooses the endpoint and is never put in the payload. Any value other than
			// 1, 2 or 3 leaves request null even though no exception was thrown. All three
			// branches share the same payload and PeopleNumParser.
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
		Request request = null;
		try
		{
			// There are no parameters, but the empty object is still serialized, and auth and info
			// are built from it exactly as for the other requests.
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
		Request request = null;
		try
		{
			JSONObject jsonobject = new JSONObject();
			// groupId is sent as a String, and the reply is read with MemberParser, the same
			// parser as askContactList.
			jsonobject.put("groupId", groupId);
			String json = jsonobject.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);

			// This shares MemberParser with askContactList, so both replies must keep the same
			// shape.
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

			// getUserAllActivity and getAllActivity share the activityList1173 endpoint and
			// ActivityManagementParser. The only payload difference is the key vid here versus uid
			// there.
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

			// This is the same endpoint and parser as getUserAllActivity, keyed by uid instead of
			// vid.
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
	 * This builds the same payload keys as getActiviterSignList (aid, pageSize, firstResult) but
	 * sends them to activitySignList119 and parses the reply with RegistrationInformationParser.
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
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("aid", aid);
			jsonobj.put("uid", uid);
			// type is sent as given. Nothing here checks that it is 1 or 2.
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

			// The payload matches getRegistrationInformation, but the endpoint is activityUser119
			// and the reply is read by ActiviterSignListParser.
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
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			// flag and type are sent as given, with no range check.
			jsonobj.put("flag", flag);
			jsonobj.put("type", type);
			// The mobile is sent as userMobile, matching getprpt. The friend requests send their
			// first id as ownerId instead.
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
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			// type is sent as given. Nothing here checks that it is 1 or 2.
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

			// This shares StateParser with setprpt, so both endpoints' replies must keep the same
			// shape.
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
			// The reply is read by CheckFriendParser, which is imported from the response package
			// rather than the parser package.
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

			// type and status are both sent, and unlike getPeopleNumList, type does not change the
			// endpoint.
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
		Request request = null;
		try
		{
			JSONObject jsonobj = new JSONObject();
			jsonobj.put("gid", gid);
			String json = jsonobj.toString();

			Map<String, String> map = new HashMap<String, String>();
			map.put("auth", softApplication.getAuthJsonObject(json));
			map.put("info", json);
			// Only gid is sent, with no paging, so the whole order list for the group comes back
			// in one reply.
			request = new Request(ServerInterfaceDefinition.grouobuy119, map,
					new UserOrdersParser());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return request;
	}
	
	
	
}
