package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.parser.AddBankCardParser;
import com.brameria.intelligentCommunity.mine.parser.BankCardPhoneParser;
import com.brameria.intelligentCommunity.mine.parser.BindPassWordParser;
import com.brameria.intelligentCommunity.mine.parser.CancelBindCardParser;
import com.brameria.intelligentCommunity.mine.parser.HelpMissionInformationParser;
import com.brameria.intelligentCommunity.mine.parser.JudgeBingParser;
import com.brameria.intelligentCommunity.mine.parser.NeighOutOrderParser;
import com.brameria.intelligentCommunity.mine.parser.WeekProfitParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.AdvertisementParser;
import com.brameria.intelligentCommunity.nearby.parser.CLPickAddressParser;
import com.brameria.intelligentCommunity.nearby.parser.DefaultCellParser;
import com.brameria.intelligentCommunity.nearby.parser.SearchTypeParser;
import com.brameria.intelligentCommunity.nearby.parser.WeekPickParser;
import com.brameria.intelligentCommunity.square.parser.CategoryParser;
import com.brameria.intelligentCommunity.square.parser.NeighborhoodServiceParser;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds signed network requests from user and service inputs, each paired with its parser.
 */
public class RequestMaker {

	/**
	 * This is read once, when the RequestMaker is created. If the static
	 * SoftApplication.softApplication is still null then, every getAuthJsonObject call below
	 * throws. The catch swallows it, so every method returns null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	/**
	 * Every method in this class has the same shape. It puts the arguments into a JSON object,
	 * serializes it once, signs that string, and pairs the endpoint with the parser for its
	 * response. Only the keys, the endpoint and the parser differ.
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
			// The signature is computed over this exact info string, and the same string is sent
			// next as "info". Put nothing into jsonObj after toString(), and never sign one string
			// while sending another, or the two parameters no longer correspond.
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			loginReq = new Request(ServerInterfaceDefinition.managerBillType, params,
					new WeekProfitParser());
		} catch (Exception e) {
			// Any exception while building, serializing or signing is only printed. The method
			// then returns null instead of throwing, so callers must check the result for null
			// before sending it.
			e.printStackTrace();
		}

		// This is null when the try block failed, and otherwise a request ready to send.
		return loginReq;
	}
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
	public Request getCategory() {
		Request loginReq = null;
		try {
			// No fields are put, so info is the empty object "{}". That empty object is still
			// signed and sent like any other payload.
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
	 * This posts a service order. price goes out as a double, so its text in info is however
	 * fastjson prints that double.
	 */
	public Request updateNeighOrder(int poster, Date starttime, Date endtime, double price, String typeid, String phone,
			String message) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("poster", poster);
			// fastjson's own Date serialization decides how starttime and endtime appear in info.
			// Their wire form follows fastjson's settings, not a format chosen in this method.
			jsonObj.put("starttime", starttime);
			jsonObj.put("endtime", endtime);
			jsonObj.put("price", price);
			jsonObj.put("typeid", typeid);
			// By default, fastjson's toString leaves out keys whose value is null. A null typeid,
			// phone or message therefore drops its key from info rather than sending null.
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
	public Request getDefaultCell() {
		Request req = null;
		try {
			// As in getCategory, the payload is the empty object, and it is signed as is.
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
	     * Every argument is sent under a key of the same name. The request goes to
	     * registerService, and only a generic SubBaseParser reads the reply.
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
		public Request getHelpFor(int vid) {
			Request req = null;
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("vid", vid);
				String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info", info);
				// This uses the same endpoint and the same vid-only payload as getWeekPick. Only
				// the parser applied to the response differs.
				req = new Request(ServerInterfaceDefinition.getShowGoods, params,
						new SubBaseParser());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return req;
		}
		/**
		 * pageSize and firstResult pass through unchecked. Zero or negative values reach the
		 * server exactly as given.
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
			// getChangePhone, ChangeCategory and ChangeCategoryTime all go to updateService. Each
			// sends uid plus only the one field it changes, so the endpoint receives a different
			// key set from each.
			loginReq = new Request(ServerInterfaceDefinition.updateService, params,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return loginReq;
	}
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
	    public Request getDefaultPhone(int uid) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		String info = jsonObj.toString();
				Map<String, String> params = new HashMap<String, String>();
				params.put("auth", softApplication.getAuthJsonObject(info));
				params.put("info",info);
				// This reuses BankCardPhoneParser, the parser for getDefaultBingPhone, although it
				// calls the getPhone endpoint. Both responses must fit that parser.
				req= new Request(ServerInterfaceDefinition.getPhone, params, new BankCardPhoneParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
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
	    public Request setWithdrawalsPassWord(int uid,String password) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		jsonObj.put("uid", uid);
	    		// password is placed into info unchanged. The signature is then computed over the
	    		// text that contains it.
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
				// This shares BindPassWordParser with getBindPassWord, so a change to that parser
				// affects both the isSetPassWord and isPassWord responses.
				req= new Request(ServerInterfaceDefinition.isPassWord, params, new BindPassWordParser());
	    	}catch (Exception e) {
				e.printStackTrace();
			}
	    	return req;
	    }
	    /**
	     * The key order here only affects the text of info. Whatever string results is what gets
	     * signed.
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
	    		// paypassword is written into info as given. No transformation happens in this
	    		// method before signing.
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
	    public Request deleteVillage(int mvid) {
	    	Request req = null;
	    	try{
	    		JSONObject jsonObj = new JSONObject();
	    		// Only mvid is sent. No uid accompanies it in this request.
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
	public Request getJudgestate(int type, int id) {
		Request req = null;
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("type", type);
			// The pair type and id is sent as given. Nothing is checked here before signing.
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
	public Request getShoptype() {
		Request req = null;
		try {
			// The payload is empty here as well, and "{}" is what gets signed.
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
	 * The paging values are not checked here either and are sent as given.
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
	 * Each argument is written under a key spelled exactly like its parameter, including the
	 * underscored address_prefix, address_suffix and the *_id fields. Renaming a key changes what
	 * the server receives.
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
			// lat and lng are written as JSON numbers, not strings.
			jsonObj.put("lat", lat);
			jsonObj.put("lng", lng);
			jsonObj.put("gpsaddress", gpsaddress);
			jsonObj.put("remark", remark);
			// serviceOntime and serviceStoptime are passed through as strings, unlike the Date
			// fields in updateNeighOrder.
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
	}
