package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.CostParser;
import com.brameria.intelligentCommunity.nearby.parser.ExpressListParser;
import com.brameria.intelligentCommunity.nearby.parser.GoodsCommentListParser;
import com.brameria.intelligentCommunity.nearby.parser.GoodsDetailsParser;
import com.brameria.intelligentCommunity.nearby.parser.HomeSpecialProvisionParser;
import com.brameria.intelligentCommunity.nearby.parser.LogisticsParser;
import com.brameria.intelligentCommunity.nearby.parser.MakeOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.MyPoolListParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecailOutOrdersParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialCommendListParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialProdetailParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialProvisionListParser;
import com.brameria.intelligentCommunity.nearby.parser.SpecialProvisionTypeParser;
import com.brameria.intelligentCommunity.square.parser.SquareListParser;
import com.brameria.intelligentCommunity.util.StringUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds signed Request objects. Each method puts its fields into one JSON object, sends that text
 * as "info" and puts its signature from softApplication under "auth". If anything throws, the
 * trace is printed and null is returned, so callers must check for a null Request.
 */
public class RequestMaker{

	/**
	 * This is read from the static SoftApplication.softApplication once, when the maker is
	 * created. If that was still null then, every method fails inside its try block and returns
	 * null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;


	/**
	 * Updates one delivery address. The remaining fields are sent only when they pass the checks
	 * below.
	 */
	public Request updateDeliveryAddress(int id, String name, int uid, String linkman, String mobile, String address,String address_prefix,String address_suffix,
			int province_id, int city_id, int district_id, double lat, double lng, String gpsaddress, String remark,String serviceOntime,String serviceStoptime,int isDefault)
	{
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("uid", uid);
			jo.put("isDefault", isDefault);
			// Optional text fields are only sent when StringUtil.isNotNull accepts them. id, uid
			// and isDefault are always sent.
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
			// Ids of zero or below, and lat/lng of zero or below, are left out of the JSON rather
			// than sent. Only the fields present are meant to change.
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
			// Unlike the other text fields, remark is checked only for null, so an empty remark is
			// still sent.
			if (remark != null)
				jo.put("remark", remark);
			if (StringUtil.isNotNull(serviceOntime))
				jo.put("serviceOntime", serviceOntime);
			if (StringUtil.isNotNull(serviceStoptime))
				jo.put("serviceStoptime", serviceStoptime);

			String values = jo.toString();
			Map<String, String> map = new HashMap<String, String>();
			// The signature is computed over this exact string, and the same string is sent as
			// "info". Serialize once and reuse it: adding a field after this point, or rebuilding
			// the JSON, would send text that no longer matches "auth".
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
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			// The caller's value is scaled before sending, for example pageSize 1 sends 100 and
			// pageSize 10 sends 1000.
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
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			// No fields are sent, but the empty JSON object is still serialized and signed like
			// any other request.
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
	 * Argument order here is firstResult before pageSize, the reverse of the other paged methods
	 * in this class.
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
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			
			// For type 6 the id goes out as an empty string instead of a number. Every other type
			// sends the numeric id.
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
	 * Saves logistics details for an order through saveOrderLogistical, despite the "get" prefix.
	 * All fields are sent as given, with no checks.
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
			// The message argument is sent under the key "sellerRemark".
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
	 * Posts an evaluation through tegongaddCommend. orderid and pid are sent as strings here,
	 * while other methods send pid as an int.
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
	 * Requests a verification code through modifyPwdGetCaptcha. Only the mobile number is sent.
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
	
	
	public Request getCost(int gid, int buyCount)
	{
		Request request = null;
		try
		{
			JSONObject jo = new JSONObject();
			jo.put("gid", gid);
			// The buyCount argument is sent under the key "count".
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
	 * Sends both the new sum and original_price, together with the order number and status,
	 * through changePrice118.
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
	

}
