package com.brameria.intelligentCommunity.model.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.message.parser.GoodsRecommendParser;
import com.brameria.intelligentCommunity.mine.parser.AfterSalesParser;
import com.brameria.intelligentCommunity.mine.parser.AgainSalesParser;
import com.brameria.intelligentCommunity.mine.parser.EvaluateGoodsListParser;
import com.brameria.intelligentCommunity.mine.parser.OrderNumParser;
import com.brameria.intelligentCommunity.mine.parser.UpdateHeadImgParser;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.parser.SubBaseParser;
import com.brameria.intelligentCommunity.nearby.bean.NativeGoods;
import com.brameria.intelligentCommunity.nearby.bean.NativeShops;
import com.brameria.intelligentCommunity.nearby.parser.AttentionListParser;
import com.brameria.intelligentCommunity.nearby.parser.HomeBroadCastParser;
import com.brameria.intelligentCommunity.nearby.parser.MakeOrderParser;
import com.brameria.intelligentCommunity.nearby.parser.ManagerGoodsListParser;
import com.brameria.intelligentCommunity.nearby.parser.NativeCartNumParser;
import com.brameria.intelligentCommunity.nearby.parser.NativeListParser;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Builds the requests for goods lists, the shopping cart, orders,
// evaluations and after-sales services.
public class RequestMaker {
	/**
	 * The static is read once, when this maker is created. A later change to
	 * SoftApplication.softApplication is not seen by an existing maker.
	 */
	private SoftApplication softApplication = SoftApplication.softApplication;


	/**
	 * 获取管理商品列表
	 *
	 *
	 * @param uid
	 * @param pageSize
	 * @param firstResult
	 * @return
	 */
	public Request getGoodsList(int uid, int pageSize, int firstResult) {
		// Every builder here returns null when anything throws while the request is being built.
		// Callers must check for null before sending.
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("pageSize", pageSize);
			// The pageSize and firstResult values are passed through unchanged. Paging offsets are
			// worked out by the caller.
			json.put("firstResult", firstResult);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			// The auth value is derived from the exact info text that is sent alongside it.
			// Nothing may be added to the JSON after toString, or the two would no longer match.
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.advertisingGoodsList122, params, new ManagerGoodsListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 保存广告位商品
	public Request saveGoods(int uid, int gid,String position) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("gid", gid);
			json.put("position", position);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.saveAdvertisingGoods122, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	// 替换广告位商品
	public Request replaceGoods(int uid, int gid, String position) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("gid", gid);
			json.put("position", position);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateAdvertisingGoods122, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 开启或关闭广告
	public Request openOrclose(int uid, int status) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("status", status);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateAdvertisingStatus122, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}


	// 获取首页小区广播
	public Request getRadioBroadcast(int vid,int uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("vid", vid);
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.homepagelist122, params, new HomeBroadCastParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	/**
	 *
	 * 获取订单数量
	 */
	public Request getOrderNum(int uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.counts122, params,new OrderNumParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 收藏
	public Request collection(String pid , String uid , String type) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			// The ids here are strings, so they are written into the JSON as strings rather than
			// numbers.
			json.put("uid", uid);
			json.put("pid", pid);
			json.put("type", type);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.tegongcollection, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 关注接口
	 */
	public Request getAttentionList(String uid, int pageSize, int firstResult) {

		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getAttentionList, params, new AttentionListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/** 收藏列表 */
	public Request getCollectionList(String uid, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// The collection list is read with AttentionListParser, so its response is expected in
			// the attention list layout.
			request = new Request(ServerInterfaceDefinition.getCollectionList, params, new AttentionListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 购物车列表
	public Request getCartGoodsList(int uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.shoppingCart123, params, new NativeListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 商品数量加减的接口
	public Request setGoodsNum(String id, String type, String status, String count) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("type", type);
			json.put("status", status);
			json.put("count", count);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.updateGoodsCount123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 添加到购物车
	public Request addCart(String pid, String color, String count, String uid, String type) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("pid", pid);
			json.put("color", color);
			json.put("count", count);
			json.put("uid", uid);
			json.put("type", type);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.addCart123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取购物车数量
	public Request getNativeCartNum(String uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectCount123, params, new NativeCartNumParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 删除购物车
	public Request deleteNativeCartGoods(String ids) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			// The ids string is passed through unchanged, and its format is not checked here.
			json.put("ids", ids);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.deleteGoods123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	/**
	 * 设置选择内容
	 *
	 *
	 * @return
	 */
	public Request setSelectAct(String id, String type, String isqx, String uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			// The id is included only when isqx is "0". For other values the request carries just
			// type, isqx and uid. A null isqx throws, and the method returns null.
			if(isqx.equals("0")){
				json.put("id", id);
			}
			json.put("type", type);
			json.put("isqx", isqx);
			json.put("uid", uid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.check123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * 修改商品数量
	 *
	 * @return
	 */
	public Request upChangeList(List<NativeGoods> changeGoodsArrayList) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			JSONArray goodslist = new JSONArray();

			// An empty list still builds a request, with an empty goods array.
			for (int i = 0; i < changeGoodsArrayList.size(); i++) {
				NativeGoods goods = changeGoodsArrayList.get(i);
				JSONObject goodsjson = new JSONObject();
				// The cart line is identified by sGoodId, not by the goods id.
				goodsjson.put("id", goods.sGoodId);
				// The count is sent as a string, not as a JSON number.
				goodsjson.put("count", "" + goods.count);
				goodslist.add(goodsjson);
			}
			json.put("goods", goodslist);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.complete123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 结算生成订单
	public Request creatNativeProOrder(List<NativeShops> nativeShops, String mrid, String uid, String totalPrice,
									   String pay_type, String vid,String iszg) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			JSONArray jsonShopsArray = new JSONArray();
			// An empty shop list sends an empty shops array. A null list throws, and no request is
			// built.
			for (int i = 0; i < nativeShops.size(); i++) {
				NativeShops shop = nativeShops.get(i);
				JSONObject sub = new JSONObject();
				JSONArray goodsArray = new JSONArray();
				// Every shop entry is sent with type "1", whatever the shop holds.
				sub.put("type","1");
				sub.put("bz", shop.remarks);
				sub.put("sum", shop.sum);
				sub.put("counts", ""+shop.counts);
				// The goods array is attached to the shop entry before it is filled. The entry
				// holds that same array, so goods added in the loop below still appear when the
				// JSON is written out.
				sub.put("goods", goodsArray);
				jsonShopsArray.add(sub);
				List<NativeGoods> goods = shop.goods;
				for (int j = 0; j < goods.size(); j++) {
					NativeGoods goodsOne = goods.get(j);
					JSONObject linshi = new JSONObject();
					linshi.put("id", goodsOne.id);
					// The sid key is sent only when iszg is "0". A null iszg throws here, and the
					// method returns null.
					if(iszg.equals("0")){
						linshi.put("sid", goodsOne.sGoodId);
					}
					linshi.put("color", goodsOne.color);
					//判段是不是降价，降价的话，降价金额就按降价处理
					if(goodsOne.promotionInfo != null && goodsOne.promotionInfo.status == 2
							&& goodsOne.cheapFlag.equals("1")){
						linshi.put("promotionId",goodsOne.promotionInfo.cid);
						linshi.put("tag", goodsOne.promotionInfo.tag);
						linshi.put("newprice", goodsOne.promotionInfo.price);
					}else{
						linshi.put("newprice", goodsOne.price);
					}
					linshi.put("count", ""+goodsOne.count);
					// This must stay the same test as the one above, so that newprice and
					// countprice are worked out from the same unit price.
					if(goodsOne.promotionInfo != null && goodsOne.promotionInfo.status == 2
							&& goodsOne.cheapFlag.equals("1")){
						// The line total is computed with BigDecimal from the price string, so no
						// binary rounding creeps in. For example, a price of "12.50" and a count
						// of 3 give "37.50", keeping the price's two decimal places. A price that
						// is not a number throws NumberFormatException, and no request is built.
						BigDecimal b1 = new BigDecimal(goodsOne.promotionInfo.price);
						// The count goes through a string so BigDecimal receives the exact
						// integer.
						BigDecimal b2 = new BigDecimal(""+goodsOne.count);
						String totalpriceone = b1.multiply(b2).toString();
						linshi.put("countprice", totalpriceone);
					}else{
						BigDecimal b1 = new BigDecimal(goodsOne.price);
						BigDecimal b2 = new BigDecimal(""+goodsOne.count);
						String totalpriceone = b1.multiply(b2).toString();
						linshi.put("countprice", totalpriceone);
					}
					goodsArray.add(linshi);
				}
			}
			json.put("shops", jsonShopsArray);
			json.put("pay_type", pay_type);
			json.put("mrid", mrid);
			json.put("uid", uid);
			// The totalPrice argument is not written into the request. The server gets per-line
			// countprice values and per-shop sum values instead.
			json.put("iszg", iszg);
			json.put("vid", vid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.addGoods123, params, new MakeOrderParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}


	// 商品详情

	public Request getcheckProduct(int pid, int type) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("id", pid);
			json.put("type", 4);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getcheckProduct, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 商品推荐
	public Request getCommodityRecommenderList(String mobile, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("mobile", mobile);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.goodsTj123, params, new GoodsRecommendParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 商品评价的接口
	public Request getGoodsEvaluateList(int type, int orderid, int pageSize, int firstResult) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("type", type);
			json.put("orderid", orderid);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.goodsDetails123, params, new EvaluateGoodsListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 检查购物车商品
	public Request checkCartGoodsList(int uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.selectSxGoods123, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 售后列表
	public Request getCustomerServiceList(String ordernum, int isflag,int pageSize,int firstResult) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("ordernum", ordernum);
			json.put("isflag", isflag);
			json.put("pageSize", pageSize);
			json.put("firstResult", firstResult);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			// The after-sales list is read with EvaluateGoodsListParser, the same parser as the
			// goods evaluation list.
			request = new Request(ServerInterfaceDefinition.tgList124, params, new EvaluateGoodsListParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 售后详情
	public Request getServiceDetailsList(String ordernum, String type ,String pid, String specs, String uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("ordernum", ordernum);
			json.put("type", type);
			json.put("pid", pid);
			json.put("specs", specs);
			json.put("uid", uid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.detailList124, params, new AfterSalesParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 申请售后 判断时间
	public Request checkTime(String ordernum, int type ,String pid, String specs, String uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("ordernum", ordernum);
			// The type is sent as a number here, while getServiceDetailsList sends it as a string.
			json.put("type", type);
			json.put("pid", pid);
			json.put("specs", specs);
			json.put("uid", uid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.checkExpire124, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 取消售后申请
	public Request cancelApplications(String id, int uid) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);
			json.put("uid", uid);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.cancel124, params, new SubBaseParser());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

	// 获取申请明细
	public Request getAgainSalesDetails(String id) {
		Request request = null;
		try {
			JSONObject json = new JSONObject();
			json.put("id", id);

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.detail124, params, new AgainSalesParser());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}
	// 获取图片列表
	public Request upselectpics() {
		Request request = null;
		try {
			// No fields are sent. The auth value is computed over the text of an empty JSON
			// object.
			JSONObject json = new JSONObject();

			String info = json.toString();
			Map<String, String> params = new HashMap<String, String>();
			params.put("auth", softApplication.getAuthJsonObject(info));
			params.put("info", info);
			request = new Request(ServerInterfaceDefinition.getImageslistUrl, params, new UpdateHeadImgParser());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return request;
	}

}
