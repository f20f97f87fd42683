package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.circle.parser.CircleTypeListParser;
import com.brameria.intelligentCommunity.circle.parser.MyDynamicParser;
import com.brameria.intelligentCommunity.circle.parser.NewMessageCountParser;
import com.brameria.intelligentCommunity.login.parser.TokenParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.bean.CommHomeList;
import com.brameria.intelligentCommunity.nearby.bean.DeleteGoodsList;
import com.brameria.intelligentCommunity.nearby.bean.VillageShopGoods;
import com.brameria.intelligentCommunity.nearby.parser.CanUseMoneyParser;
import com.brameria.intelligentCommunity.nearby.parser.CommHomeListParser;
import com.brameria.intelligentCommunity.nearby.parser.FestivalIconParser;
import com.brameria.intelligentCommunity.nearby.parser.GalleryListParser;
import com.brameria.intelligentCommunity.nearby.parser.InsureGoodsListParser;
import com.brameria.intelligentCommunity.nearby.parser.InsureOpenVillageParser;
import com.brameria.intelligentCommunity.nearby.parser.LocationParser;
import com.brameria.intelligentCommunity.nearby.parser.PayTypeParser;
import com.brameria.intelligentCommunity.nearby.parser.ServiceNearbyShopParser;
import com.brameria.intelligentCommunity.nearby.parser.VillageShopParser;
import com.brameria.intelligentCommunity.util.StringUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one Request per server call. Every method follows the same steps: collect parameters into
 * a fastjson object, serialize it once, compute "auth" from that string, and send both under the
 * keys "auth" and "info" with the parser that decodes the reply.
 */
public class RequestMaker {

	/**
	 * This is read once, when the maker is created. If SoftApplication.softApplication is still
	 * null at that point, every getAuthJsonObject call throws NullPointerException, the catch
	 * swallows it, and every method returns null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/**
	 * 提交退款/退货
	 * @param id 订单编号
	 * @param refundType 0退款，1退货
	 * @param refundAmount 退款金额
	 * @param remark 退款原因
	 * @param img 上传的图片
	 */
	public Request reUpSaleDetails(int id,int refundType,String refundAmount,String remark,String img){
		// Stays null if building the payload or the Request throws. Every method here returns null
		// on failure, so callers must check for null before sending.
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("id", id);
			localJSONObject.put("refundType", refundType);
			// refundAmount is passed through as the caller's string and is not converted to a
			// number.
			localJSONObject.put("refundAmount", refundAmount);
			localJSONObject.put("remark", remark);
			localJSONObject.put("img", img);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			// auth is computed from the exact string sent as info. Any field must be added before
			// the toString on the line above, otherwise auth and info describe different payloads.
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.modify124,localHashMap, new SubBaseParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("ordernum", ordernum);
			// type selects which counter the call changes. Per the doc, 1 and 2 add or subtract
			// print calls, and 3 and 4 add or subtract voice calls.
			localJSONObject.put("type", type);
			localJSONObject.put("uid", uid);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.delivery124,localHashMap, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取token值
	 */
	public Request getToken(){
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			// info is an empty JSON object. auth is still computed over it, so the request carries
			// both keys like every other call.
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.token124,localHashMap, new TokenParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取位置信息
	 */
	public Request getlocation(){
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			// Takes no parameters. The payload is an empty JSON object and LocationParser decodes
			// the reply.
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getlocation,localHashMap, new LocationParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", uid);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getPayTypeList125,localHashMap, new PayTypeParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("type", type);
			localJSONObject.put("uid", uid);
			localJSONObject.put("orderNum", orderNum);
			// payType is sent as the caller's string, for example "22" rather than the number 22.
			localJSONObject.put("payType", payType);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.modifyPayType125,localHashMap, new SubBaseParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			// Per the doc, 7 requests the festival gallery and 8 the background gallery. Other
			// values are passed through unchecked.
			localJSONObject.put("type", type);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getFestivalImages,localHashMap, new FestivalIconParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("vid", vid);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getsysservices126,localHashMap, new CommHomeListParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("type", type);
			localJSONObject.put("uid", uid);
			localJSONObject.put("vid", vid);
			localJSONObject.put("orderNum", orderType);
			localJSONObject.put("payType", ptype);
			localJSONObject.put("name", name);
			localJSONObject.put("pageSize", pageSize);
			localJSONObject.put("firstResult", firstResult);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getNearbyShopList,localHashMap, new ServiceNearbyShopParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	

	/**
	 * 分页获取大馆信息
	 */
	public Request getpavilions(int pageSize,int firstResult) {
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("pageSize", pageSize);
			localJSONObject.put("firstResult", firstResult);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getpavilions,localHashMap, new GalleryListParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			JSONArray localJsonArray = new JSONArray();
			// A null list throws NullPointerException and the method returns null. An empty list
			// still sends "list" as an empty array.
			for (int i = 0; i < upCommHomeList.size(); i++) {
				CommHomeList upCommHomeList2 = upCommHomeList.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("vid", upCommHomeList2.vid);
				// type is concatenated onto an empty literal, so it always goes out as a JSON
				// string, unlike the numeric fields beside it.
				jsonObject.put("type", "" + upCommHomeList2.type);
				// The bean field sysid is sent under the key "sysId"; the server-side key spelling
				// is the one that matters.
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
				localJsonArray.add(jsonObject);
			}
			localJSONObject.put("list", localJsonArray);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.addChiefHomePage126, localHashMap, new SubBaseParser());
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("id", id);
			// The first page (firstResult 0) is requested without date. Every later page carries
			// it, so callers paging past the first page must pass a date. A negative firstResult
			// also sends date here, because the test is != 0.
			if (firstResult != 0) {
				// fastjson leaves null values out of toString by default, so a null date produces
				// no "date" key at all.
				localJSONObject.put("date", date);
			}
			localJSONObject.put("pageSize", pageSize);
			localJSONObject.put("firstResult", firstResult);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.sysGetStoreGoods129,localHashMap, new VillageShopParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			JSONArray localJsonArray = new JSONArray();
			// A null pidlist throws and yields a null request. An empty one sends an empty "list"
			// array along with the id.
			for (int i = 0; i < pidlist.size(); i++) {
				DeleteGoodsList deleteGoodsList = pidlist.get(i);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("pid", deleteGoodsList.pid);
				jsonObject.put("type", deleteGoodsList.type);
				localJsonArray.add(jsonObject);
			}
			localJSONObject.put("list", localJsonArray);
			// id sits beside "list" at the top level, not inside each list element.
			localJSONObject.put("id", brandPavilionid);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.delGoods129, localHashMap, new SubBaseParser());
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", uid);
			// Same paging rule as getManagerVillageGoodsList: date is sent only when firstResult
			// is not 0.
			if (firstResult != 0) {
				localJSONObject.put("date", date);
			}
			localJSONObject.put("pageSize", pageSize);
			localJSONObject.put("firstResult", firstResult);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.sysGetStore129,localHashMap, new VillageShopParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("id", id);
			localJSONObject.put("pid", pid);
			// Per the doc, 1 pins the goods to the top and 2 removes the pin. The value is sent
			// unchecked.
			localJSONObject.put("type", type);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.topGood129,localHashMap, new SubBaseParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("id", id);
			// Only selectImg 1 or 2 names an image field. Any other value sends a payload holding
			// just the id.
			if (selectImg == 1) {
				localJSONObject.put("frontimg", objectKey);
			} else if (selectImg == 2) {
				localJSONObject.put("logoimg", objectKey);
			}
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.updateStore127,localHashMap, new SubBaseParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("id", id);
			// name is sent even when null or empty. The code does no filtering of its own before
			// sending.
			localJSONObject.put("name", name);
			localJSONObject.put("pageSize", pageSize);
			localJSONObject.put("firstResult", firstResult);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getGoods129,localHashMap, new VillageShopParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			JSONArray localJsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			// pid and type are parsed with Integer.valueOf only when StringUtil.isNotNull accepts
			// them. A non-numeric string throws NumberFormatException, and a null addShopGoods
			// throws NullPointerException. Both are caught, so the method returns null.
			if(StringUtil.isNotNull(addShopGoods.pid)){
				jsonObject.put("pid", Integer.valueOf(addShopGoods.pid));	
			}
			if(StringUtil.isNotNull(addShopGoods.type)){
				jsonObject.put("type", Integer.valueOf(addShopGoods.type));
			}
			// The list always has exactly one element. If neither pid nor type passes the check,
			// that element is an empty object.
			localJsonArray.add(jsonObject);
			localJSONObject.put("list", localJsonArray);
			localJSONObject.put("id", id);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.addGoods129,localHashMap, new SubBaseParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Fetches the insurance goods list for the given uid. The reply is decoded by
	 * InsureGoodsListParser.
	 */
	public Request getInsuranceList(int uid) {
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", uid);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.list128,localHashMap, new InsureGoodsListParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取开通保险服务的小区
	 */
	public Request getInsuranceVillage() {
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			// No filter is sent. The server returns the full list of villages with insurance
			// opened.
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.insureAgentList128,localHashMap, new InsureOpenVillageParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 查询可用金额
	 */
	public Request getCanUseMoney(int uid) {
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", uid);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getReminderMoney128,localHashMap, new CanUseMoneyParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.gettypelist,localHashMap, new CircleTypeListParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", uid);
			localJSONObject.put("vid", vid);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getnewmessagecount,localHashMap, new NewMessageCountParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", uid);
			// The circle item id is sent under the key "cid", not "id".
			localJSONObject.put("cid", id);
			localJSONObject.put("content", sendContent);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.getsendCircleComments,localHashMap, new SubBaseParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("uid", uid);
			// The test here is > 0, not != 0. A negative firstResult omits date, unlike the vshop
			// paging methods.
			if (firstResult > 0) {
				localJSONObject.put("date", date);
			}
			localJSONObject.put("pageSize", pageSize);
			localJSONObject.put("firstResult", firstResult);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.mydynamic128,localHashMap, new MyDynamicParser()) ;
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
		Request request = null;
		try {
			JSONObject localJSONObject = new JSONObject();
			localJSONObject.put("userMobile", userMobile);
			localJSONObject.put("flag", flag);
			// vid is a String here and is serialized as a JSON string, while the other methods
			// send vid as a number.
			localJSONObject.put("vid", vid);
			// Same > 0 rule as getMyDynamic. date goes out only for pages after the first.
			if (firstResult > 0) {
				localJSONObject.put("date", date);
			}
			localJSONObject.put("pageSize", pageSize);
			localJSONObject.put("firstResult", firstResult);
			String jsonInfo = localJSONObject.toString();
			Map<String, String> localHashMap = new HashMap<String, String>();
			localHashMap.put("auth", softApplication.getAuthJsonObject(jsonInfo));
			localHashMap.put("info", jsonInfo);
			request = new Request(ServerInterfaceDefinition.othersdynamic128,localHashMap, new MyDynamicParser()) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

}
