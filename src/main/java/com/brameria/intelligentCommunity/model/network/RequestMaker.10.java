package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.mine.parser.BankCardDetailParser;
import com.brameria.intelligentCommunity.mine.parser.CancelBindCardParser;
import com.brameria.intelligentCommunity.mine.parser.CardHolderParser;
import com.brameria.intelligentCommunity.mine.parser.UpdateHeadImgParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.parser.BroadcastParser;
import com.brameria.intelligentCommunity.nearby.parser.HomeSpecialProvisionParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerGoodsListParser;
import com.brameria.intelligentCommunity.nearby.parser.PraiseParser;
import com.brameria.intelligentCommunity.nearby.parser.PresidentInfoDetailParser;
import com.brameria.intelligentCommunity.nearby.parser.PresidentInfoParser;
import com.brameria.intelligentCommunity.nearby.parser.TagParser;
import com.brameria.intelligentCommunity.square.parser.SquareMoreParser;
import com.brameria.intelligentCommunity.square.parser.SquareParser;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能简述:统一管理请求
 * 
 */
public class RequestMaker {

	/**
	 * This reference is read once, when the RequestMaker is constructed. If
	 * SoftApplication.softApplication is still null at that moment, every builder below throws on
	 * getAuthJsonObject, the catch swallows it, and the method returns null.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;

	public Request getAffairFeedBack(String content, String uid,
			String level_two_id) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("content", content);
			jsonObject.put("uid", uid);
			jsonObject.put("level_two_id", level_two_id);
			// Fastjson's default serialization leaves out keys whose value is null. A null String
			// argument therefore drops its key from info rather than sending a null value.
			String info = jsonObject.toString();
			// Both entries go into a HashMap, so their order is not kept. Only the keys auth and
			// info matter to the Request.
			Map<String, String> maps = new HashMap<String, String>();
			// The auth value is derived from the exact info string built just above. Nothing may
			// be added to jsonObject after info is taken, or the auth and info sent to the server
			// would describe different payloads.
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			// Each builder pairs an endpoint constant with the parser that will read its response.
			// Changing one without the other makes the response be parsed as the wrong type.
			request = new Request(ServerInterfaceDefinition.affairsFeedback120,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request getGroupProvision(int vid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.groupbuyindex120,
					maps, new HomeSpecialProvisionParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取总统信息
	 * 
	 * @param uid
	 * @param vid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getPresidentInfo(int uid, int vid, int pageSize,
			int firstResult) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getPresidentInfo,
					maps, new PresidentInfoParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取总统信息
	 * 
	 * @param uid
	 * @param vid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getPresidentUserInfo(int uid, int vid, int pageSize,
			int firstResult) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			// The payload is identical to getPresidentInfo. Only the endpoint differs, and both
			// responses are parsed with PresidentInfoParser.
			request = new Request(
					ServerInterfaceDefinition.getPresidentUserInfo, maps,
					new PresidentInfoParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request uploadImg() {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The info here is the empty object "{}". The auth is still computed over it, so the
			// info and auth pair is always present even with no parameters.
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.uploadImg, maps,
					new UpdateHeadImgParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request savetInfo(String id, int uid, int vid, String imgUrl,
			String note, String mobile) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			// The image address is sent under the key img. In addnotepaper and addRadio it goes
			// under file instead.
			jsonObject.put("img", imgUrl);
			jsonObject.put("note", note);
			jsonObject.put("mobile", mobile);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.saveInfo, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 赞
	 * 
	 * @param uid
	 * @param praiseid
	 * @return
	 */
	public Request sendPraise(int uid, String praiseid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", praiseid);
			jsonObject.put("praiseid", uid);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.sendingPraise,
					maps, new PraiseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request getSquareList(int vid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.serviceTypeList120,
					maps, new SquareParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 点击了更多
	 * 
	 * @param vid
	 * @param firstResult
	 * @param pageSize
	 * @return
	 */
	public Request getMoreSquareList(int vid, String firstResult, String pageSize) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("vid", vid);
			// firstResult and pageSize arrive as Strings here, so they serialize as JSON strings
			// such as "0" and "10". The int-paged builders send them as JSON numbers.
			jsonObject.put("firstResult", firstResult);
			jsonObject.put("pageSize", pageSize);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.serviceMoreType,
					maps, new SquareMoreParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取银行卡详情信息
	 * 
	 * @param uid
	 * @param id
	 * @return
	 */
	public Request getbankinfo(int uid, int id) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getbankinfo, maps,
					new BankCardDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 取消绑定银行卡
	 * 
	 * @param uid
	 * @param id
	 * @param pswMd5
	 * @return
	 */
	public Request cancelBindCard(int uid, int id, String pswMd5) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			// pswMd5 goes into paypassword exactly as given. No hashing happens here, so the
			// caller must supply the already-processed value.
			jsonObject.put("paypassword", pswMd5);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.cancelBindCard,
					maps, new CancelBindCardParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 设置默认持卡人
	 * 
	 * @param uid
	 * @param cardholder_name
	 * @return
	 */
	public Request getSetName(int uid, String cardholder_name) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("cardholder_name", cardholder_name);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.setcardholder121,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取持卡人
	 * 
	 * @param uid
	 * @return
	 */
	public Request getCardHolder(int uid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getcardholder121,
					maps, new CardHolderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改银行卡
	 * 
	 * @param uid
	 * @param id
	 * @param bankid
	 * @param city
	 * @param kaihu
	 * @param yinhang
	 * @param kahao
	 * @param pswMd5
	 * @return
	 */
	public Request modifyCard(int uid, int id, int bankid, String city,
			String kaihu, String yinhang, String kahao, String pswMd5) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// 用户id bank表中id 开户行省市 开户行地名称 账号 支付密码
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);
			jsonObject.put("bankid", bankid);
			jsonObject.put("city", city);
			// The wire keys openbank, bankname and cardnum differ from the parameter names.
			// Renaming the parameters does not change the payload, but renaming these keys does.
			jsonObject.put("openbank", kaihu);
			jsonObject.put("bankname", yinhang);
			jsonObject.put("cardnum", kahao);
			// As in cancelBindCard, pswMd5 is sent as paypassword without any change.
			jsonObject.put("paypassword", pswMd5);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			// The response to a card modification is read with CancelBindCardParser, the same
			// parser used for unbinding.
			request = new Request(ServerInterfaceDefinition.modifyCard, maps,
					new CancelBindCardParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 提交内容
	public Request submitIntroduce(int uid, int vid, int id, String content) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			// The id key is only sent when id is positive. Passing 0 or a negative value leaves
			// the key out entirely rather than sending 0.
			if (id > 0) {
				jsonObject.put("id", id);
			}
			jsonObject.put("note", content);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.submitIntroduce,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取总统详情
	 * 
	 * @param uid
	 * @param vid
	 * @param id
	 * @return
	 */
	public Request getPresidentInfoDetail(int uid, int vid, int id) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			// As in submitIntroduce, an id of zero or below omits the key. The detail request then
			// carries only uid and vid.
			if (id > 0) {
				jsonObject.put("id", id);
			}
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getPresidentdetail,
					maps, new PresidentInfoDetailParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 提交电话
	public Request submitPhone(int uid, int vid, int id, String phone) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			// The same positive-only rule for id applies here. A non-positive id sends just uid,
			// vid and mobile.
			if (id > 0) {
				jsonObject.put("id", id);
			}
			jsonObject.put("mobile", phone);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.submitphone, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request changepacture(int uid, int vid, String id, int type,
			String imgUrl) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			// id is a String here, so it serializes as a JSON string. In submitIntroduce and
			// submitPhone it is an int and serializes as a number.
			jsonObject.put("id", id);
			jsonObject.put("type", type);
			jsonObject.put("img", imgUrl);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.changepacture,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 删除便签
	public Request deleteNote(int noteId) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The note to delete is identified only by id. No uid is sent with it.
			jsonObject.put("id", noteId);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteNote, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request addnotepaper(int uid, String content, String file) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("note", content);
			jsonObject.put("file", file);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.addnotepaper, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取电台列表
	 * 
	 * @param uid
	 * @param defaultNum
	 * @param currentPage
	 * @return
	 */
	public Request getBroadcastList(int uid, int defaultNum, int currentPage) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			// The arguments are copied through unchanged. defaultNum becomes pageSize and
			// currentPage becomes firstResult, with no page-to-offset arithmetic. Callers must
			// pass the value the server expects as firstResult.
			jsonObject.put("pageSize", defaultNum);
			jsonObject.put("firstResult", currentPage);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getBroadcastList,
					maps, new BroadcastParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	public Request getBroadcastUserList(int uid, int vid, int defaultNum,
			int currentPage) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("vid", vid);
			jsonObject.put("pageSize", defaultNum);
			// As in getBroadcastList, currentPage is sent unchanged as firstResult. vid is the
			// only key added.
			jsonObject.put("firstResult", currentPage);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(
					ServerInterfaceDefinition.getBroadcastUserList, maps,
					new BroadcastParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 获取电台标签列表
	 * 
	 * @return
	 */
	public Request getTagList() {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// As in uploadImg, info is "{}" and the auth is computed over that empty object.
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.getTagList, maps,
					new TagParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 添加电台
	 * 
	 * @param uid
	 * @param title
	 * @param content
	 * @param tags
	 * @param url
	 * @param imgUrl
	 * @return
	 */
	public Request addRadio(int uid, String title, String content,
			String tags, String url, String imgUrl) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("content", content);
			jsonObject.put("title", title);
			jsonObject.put("tags", tags);
			jsonObject.put("url", url);
			// The imgUrl argument is sent under the key file, not img.
			jsonObject.put("file", imgUrl);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.addRadio, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 赞
	 * 
	 * @param uid
	 * @param praiseid
	 * @return
	 */
	public Request sendPraiseRadio(int uid, String praiseid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("praiseid", uid);
			jsonObject.put("id", praiseid);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.sendPraiseRadio,
					maps, new PraiseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 置顶
	public Request isTop(int uid, String id) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			// isTop and disTop send the same uid and id payload. Only the endpoint decides which
			// action the server takes.
			jsonObject.put("id", id);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.isTop, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 取消置顶
	public Request disTop(int uid, String id) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("id", id);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.disTop, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 删除电台
	public Request deleteRadio(String id) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// The radio entry to delete is identified only by the String id.
			jsonObject.put("id", id);

			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteRadio, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 物业管理人员获取团购列表
	 * 
	 * @param uid
	 * @param status
	 * @param type
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getManagerGoodsList(int uid, String status, String type,
			int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			// status and type are passed through as Strings and serialize as JSON strings.
			// pageSize and firstResult serialize as numbers.
			jsonObject.put("status", status);
			jsonObject.put("type", type);
			jsonObject.put("pageSize", pageSize);
			jsonObject.put("firstResult", firstResult);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.goodsList122, maps,
					new ManagerGoodsListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 置顶
	 * 
	 * @param gid
	 * @return
	 */
	public Request setTop(String gid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			// This top request keys the item by gid alone, with no uid. isTop and disTop key by
			// uid and id instead.
			jsonObject.put("gid", gid);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.top122, maps,
					new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 删除团购
	 * 
	 * @param gid
	 * @return
	 */
	public Request deleteGoods(String gid) {
		Request request = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("gid", gid);
			String info = jsonObject.toString();
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("auth", softApplication.getAuthJsonObject(info));
			maps.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteGroupbuy122,
					maps, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

}
