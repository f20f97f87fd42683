/*
 * Binds a list of order notices, held as ReminderListBean items, to rows inflated from one layout.
 * getView reuses a recycled row and its cached ViewHolder, then fills the text fields that every
 * row shares. It then compares the bean's uid with the signed-in user's uid to pick one of two
 * switch tables keyed on the bean's stauts value. Each case decides which detail sections are
 * VISIBLE or GONE and writes the notice heading and status text, and some cases read a numeric
 * sub-code from the bean's title. Because rows are recycled, any field or section a case does not
 * write keeps whatever the previously bound bean left in it.
 */
package com.brameria.intelligentCommunity.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.bean.ReminderListBean;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * mList and inflater are not declared here; they are inherited from ArrayListAdapter, so the rows
 * drawn are exactly the items that superclass holds.
 */
public class ReminderListAdapter extends ArrayListAdapter<ReminderListBean> {

	/**
	 * Only forwards the activity to ArrayListAdapter; this class sets up no state of its own.
	 */
	public ReminderListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row is available for reuse, so a new one is inflated and
		// every child is looked up once and stored in the holder; later calls for recycled rows
		// skip all these findViewById searches.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_reminderlist_order,
					null);
			holder = new ViewHolder();
			holder.tv_shijian = (TextView) convertView
					.findViewById(R.id.tv_shijian);
			holder.tv_tixingshijian = (TextView) convertView
					.findViewById(R.id.tv_tixingshijian);
			holder.tv_shouhuo = (TextView) convertView
					.findViewById(R.id.tv_shouhuo);
			holder.tv_tongzhi = (TextView) convertView
					.findViewById(R.id.tv_tongzhi);
			holder.tv_zhuangtaishuoming = (TextView) convertView
					.findViewById(R.id.tv_zhuangtaishuoming);
			holder.tv_tuikuan = (TextView) convertView
					.findViewById(R.id.tv_tuikuan);
			holder.tv_shangpinxiangqing = (TextView) convertView
					.findViewById(R.id.tv_shangpinxiangqing);
			holder.tv_jine = (TextView) convertView.findViewById(R.id.tv_jine);
			holder.tv_xiangqing = (TextView) convertView
					.findViewById(R.id.tv_xiangqing);
			holder.tv_xinxi = (TextView) convertView.findViewById(R.id.tv_xinxi);
			holder.tv_zitidizhi = (TextView) convertView
					.findViewById(R.id.tv_zitidizhi);
			holder.tv_bianhao = (TextView) convertView
					.findViewById(R.id.tv_bianhao);
			holder.ll_detail = (LinearLayout) convertView
					.findViewById(R.id.ll_detail);
			holder.tv_quhuoma = (TextView) convertView
					.findViewById(R.id.tv_quhuoma);
			holder.ll_quhuoma = (LinearLayout) convertView
					.findViewById(R.id.ll_quhuoma);
			holder.detail = convertView.findViewById(R.id.detail);
			holder.ll_shouhuoxinxi = (LinearLayout) convertView
					.findViewById(R.id.ll_shouhuoxinxi);
			holder.ll_dingdanbianhao = (LinearLayout) convertView
					.findViewById(R.id.ll_dingdanbianhao);
			holder.ll_dingdanjine = (LinearLayout) convertView
					.findViewById(R.id.ll_dingdanjine);
			holder.ll_tuikuanjine = (LinearLayout) convertView
					.findViewById(R.id.ll_tuikuanjine);
			holder.ll_zitidizhi = (LinearLayout) convertView
					.findViewById(R.id.ll_zitidizhi);
			holder.ll_shangpinming = (LinearLayout) convertView
					.findViewById(R.id.ll_shangpinming);
			holder.ll_shangpinxiangqing = (LinearLayout) convertView
					.findViewById(R.id.ll_shangpinxiangqing);

			// Storing the holder as the view's tag is what lets the reuse branch below recover it;
			// without it getTag would return null and the first holder access would throw a
			// NullPointerException.
			convertView.setTag(holder);
		} else {

			// Reuse path: the holder was attached when this view was first inflated, and its views
			// still show the previous bean's data until they are overwritten below.
			holder = (ViewHolder) convertView.getTag();

		}
		// The position indexes straight into the inherited list; this method adds no bounds check
		// of its own.
		ReminderListBean reminderListBean = mList.get(position);

		// A location accepted by StringUtil.isNotNull switches the row to the pick-up style: the
		// same string fills both tv_xinxi and tv_zitidizhi, and tv_shouhuo gets the pick-up label.
		// Otherwise the delivery label is used and tv_xinxi is built from the receiver data.
		if (StringUtil.isNotNull(reminderListBean.location)) {
			holder.tv_xinxi.setText(reminderListBean.location);
			holder.tv_zitidizhi.setText(reminderListBean.location);
			holder.tv_shouhuo.setText("领取地址：");
		} else {
			holder.tv_shouhuo.setText("收货信息：");
			// When reveive is null, tv_xinxi is cleared. Otherwise it shows name, address and
			// mobile separated by single spaces, e.g. "A B C".
			if (reminderListBean.reveive != null) {
				holder.tv_xinxi
						.setText(reminderListBean.reveive.receiver
								+ " "
								+ reminderListBean.reveive.detailAddress
								+ " "
								+ reminderListBean.reveive.receiverMobile);
			} else {
				holder.tv_xinxi.setText("");
			}
		}

		// Because this check runs after the location branch, type 5 always ends with the delivery
		// label, even when a location was found and tv_xinxi already holds that location.
		if (reminderListBean.type == 5) {
			holder.tv_shouhuo.setText("收货信息：");
		}

		// Both amount fields show the same sum with a yen prefix and a space; for example, a sum
		// of 25.5 gives "¥ 25.5".
		holder.tv_jine.setText("¥ " + reminderListBean.sum);
		holder.tv_tuikuan.setText("¥ " + reminderListBean.sum);
		// tv_shijian gets postTime exactly as received, while tv_tixingshijian gets the same value
		// after it passes through DateUtil.timeLogic, so both are refreshed from one field.
		holder.tv_shijian.setText(reminderListBean.postTime);
		holder.tv_tixingshijian.setText(DateUtil
				.timeLogic(reminderListBean.postTime));
		holder.tv_xiangqing.setText(reminderListBean.detail);
		holder.tv_shangpinxiangqing.setText(reminderListBean.detail);
		// tv_bianhao is set here for every row; several cases below write orderNum into it again,
		// which leaves the result unchanged.
		holder.tv_bianhao.setText(reminderListBean.orderNum);

		// The signed-in user's uid is read from the application singleton on every getView call;
		// comparing it with the bean's uid chooses which of the two status tables below applies.
		int uid = SoftApplication.softApplication.getUserInfo().uid;
		int uid1 = reminderListBean.uid;

		// The current user is the buyer of this order; otherwise the seller
		if (uid == uid1) {
			// Each non-default case in this table sets all nine detail sections, except that
			// status 10 leaves ll_tuikuanjine to its sub-code switch. A handled row's layout
			// therefore does not depend on the recycled view, but a new status needs a case that
			// sets every section.
			switch (reminderListBean.stauts) {
			// Status 20 is the only case that shows ll_zitidizhi and ll_quhuoma. Here title is
			// shown as free text and msgid goes into tv_quhuoma, so title need not be numeric for
			// this status.
			case 20:
				holder.ll_shouhuoxinxi.setVisibility(View.GONE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.VISIBLE);
				holder.ll_quhuoma.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.GONE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.VISIBLE);
				holder.ll_detail.setVisibility(View.VISIBLE);
				holder.ll_quhuoma.setVisibility(View.VISIBLE);
				holder.tv_tongzhi.setText("订单到站通知");
				holder.tv_zhuangtaishuoming.setText(reminderListBean.title);
				holder.tv_quhuoma.setText(reminderListBean.msgid);

				break;
			// 支付成功
			case 2:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("订单付款成功通知");
				// Within status 2, bean type 5 selects a different status sentence; every other
				// type gets the plain paid message.
				if (reminderListBean.type == 5) {
					holder.tv_zhuangtaishuoming
							.setText("您的定制订单付款成功，请等待按计划发货。");

				} else {
					holder.tv_zhuangtaishuoming.setText("您的订单已付款成功，请等待发货。");
				}
				break;

			case 3:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("订单标记发货通知");
				holder.tv_zhuangtaishuoming.setText("您的订单已标记发货成功，请注意查收。");
				break;
			case 4:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("交易完成通知");
				holder.tv_zhuangtaishuoming.setText("您的订单已经确认收货，交易完成，请单击详情，发表评价。");

				break;
			case 5:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("订单取消通知");
				holder.tv_zhuangtaishuoming.setText("您的订单已被取消，订单退款将于七天内退还到您的支付账户。");

				break;
			case 6:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				// title must parse as an int here, because Integer.parseInt throws
				// NumberFormatException for non-numeric text and that exception leaves getView.
				// Only sub-code 1 writes the heading and status text; any other number leaves
				// tv_tongzhi and tv_zhuangtaishuoming as the recycled row had them.
				switch (Integer.parseInt(reminderListBean.title)) {
				case 1:
					holder.tv_bianhao.setText(reminderListBean.orderNum);
					holder.tv_tongzhi.setText("团购失败通知");
					holder.tv_zhuangtaishuoming.setText("组团失败，已付款金额将于7个工作日内返还到支付账户。");
					break;

				}

				break;
			// Status 10 writes its heading before the sub-code switch, so the heading is set even
			// when the sub-code matches no case.
			case 10:
				holder.ll_shouhuoxinxi.setVisibility(View.GONE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.GONE);
				holder.ll_shangpinming.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.VISIBLE);
				holder.ll_detail.setVisibility(View.VISIBLE);
				holder.tv_tongzhi.setText("商品售后通知");
				holder.tv_bianhao.setText(reminderListBean.orderNum);

				// Sub-code 5 shows ll_tuikuanjine and sub-code 6 hides it. Any other code, for
				// example 1, leaves ll_tuikuanjine and the status text as the recycled view had
				// them.
				switch (Integer.parseInt(reminderListBean.title)) {
				case 5:
					holder.ll_tuikuanjine.setVisibility(View.VISIBLE);
					holder.tv_zhuangtaishuoming.setText("您的售后请求平台客服已受理，处理结果为同意您申请的售后请求。");
					break;
				case 6:
					holder.ll_tuikuanjine.setVisibility(View.GONE);
					holder.tv_zhuangtaishuoming
							.setText("您的售后请求平台客服已受理，处理结果为驳回您申请的售后请求，如有疑问请联系平台客服。");
					break;
				}

				break;
			case 1:// 待付款
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("订单待付款通知");
				// Status 1 takes nothing from the bean beyond the shared fields; the whole
				// sentence is fixed text.
				holder.tv_zhuangtaishuoming.setText("您有1笔订单待付款。");
				break;
			case 8:// 关闭
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				// Same rule as status 6: title must be numeric, and only sub-code 1 writes the
				// order number, heading and status text.
				switch (Integer.parseInt(reminderListBean.title)) {
				case 1:
					holder.tv_bianhao.setText(reminderListBean.orderNum);
					holder.tv_tongzhi.setText("订单关闭通知");
					holder.tv_zhuangtaishuoming.setText("您的订单已被关闭。");
					break;

				}

				break;
			case 12:// 即将过期
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("订单即将过期通知");
				// The bean's detail string is spliced into the middle of the fixed sentence.
				// detail also already fills tv_xiangqing and tv_shangpinxiangqing above, and
				// status 13 does the same splice.
				holder.tv_zhuangtaishuoming.setText("您定制的" + reminderListBean.detail
						+ "还有三个月到期,请您及时提交发货申请。");

				break;
			case 13:// 商品下架
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);

				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("商品下架通知");
				holder.tv_zhuangtaishuoming.setText("您定制的" +reminderListBean.detail+ "已下架，未消费的订单，平台将于七个工作日内退回您的支付账户。超级社区，感谢有您！");

				break;

			case 9:// 价格修改
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);

				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				// Again title must be numeric, and only sub-code 1 sets the order number, heading
				// and status text.
				switch (Integer.parseInt(reminderListBean.title)) {
				case 1:
					holder.tv_bianhao.setText(reminderListBean.orderNum);
					holder.tv_tongzhi.setText("订单价格修改通知");
					holder.tv_zhuangtaishuoming.setText("商品价格已修改，请查看。");
					break;

				}

				break;
			// 退款
			case 18:
			// Statuses 18 and 16 share one body through fall-through. Both show ll_tuikuanjine and
			// display title as the status text, so here title is text, not a sub-code, and is
			// never parsed.
			case 16:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);

				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("商品退款通知");
				holder.tv_zhuangtaishuoming.setText(reminderListBean.title);

				break;

			case 11:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);

				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_zitidizhi.setVisibility(View.GONE);
				holder.ll_quhuoma.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);
				holder.tv_bianhao.setText(reminderListBean.orderNum);
				holder.tv_tongzhi.setText("订单提醒发货通知");

				// The heading is already set above this switch; only the status text depends on
				// sub-code 1.
				switch (Integer.parseInt(reminderListBean.title)) {
				case 1:
					holder.tv_zhuangtaishuoming.setText("您收到一笔订单的催发货提醒，请及时发货。");
					break;

				}

				break;

			// An unmatched status changes nothing in this table. The sections and both notice
			// texts keep the values from the bean the recycled view showed last, or the layout's
			// own defaults on a freshly inflated view.
			default:
				break;
			}
		} else {

			// In this table these four sections are fixed for every status before the switch, so
			// the cases below need only set the others. Several cases set ll_dingdanbianhao and
			// ll_detail again to the same value.
			holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);

			holder.ll_detail.setVisibility(View.VISIBLE);

			holder.ll_zitidizhi.setVisibility(View.GONE);
			holder.ll_quhuoma.setVisibility(View.GONE);

			// Statuses 1, 2, 3, 4, 5, 8 and 9 share one layout: ll_shouhuoxinxi, ll_dingdanjine
			// and ll_shangpinming are shown, and ll_tuikuanjine and ll_shangpinxiangqing are
			// hidden. These statuses differ only in their heading and status sentence.
			switch (reminderListBean.stauts) {
			case 1:// 待付款
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);

				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);

				holder.tv_tongzhi.setText("订单待付款通知");
				holder.tv_zhuangtaishuoming.setText("您有1笔订单待付款。");
				break;
			// 支付成功
			case 2:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);

				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);

				// The same status 2 gets a different heading and sentence here than in the first
				// table, so the uid comparison alone decides which wording the user sees.
				holder.tv_tongzhi.setText("新订单通知");
				holder.tv_zhuangtaishuoming.setText("您收到一条已付款订单，请及时发货。");
				break;

			case 3:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);

				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);

				holder.tv_tongzhi.setText("订单标记发货通知");
				holder.tv_zhuangtaishuoming.setText("您的订单已发货。");
				break;
			case 4:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);

				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);

				holder.tv_tongzhi.setText("订单确认收货通知");
				holder.tv_zhuangtaishuoming.setText("您的订单买家已确认收货，交易已完成。");
				break;

			case 5:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);

				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);

				holder.tv_tongzhi.setText("订单取消通知");
				holder.tv_zhuangtaishuoming.setText("用户已取消订单。");
				break;
			case 8:// 关闭
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);

				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);

				holder.tv_tongzhi.setText("订单关闭通知");
				holder.tv_zhuangtaishuoming.setText("订单已关闭。");
				break;
			case 9:// 价格修改
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);

				holder.ll_dingdanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);

				holder.tv_tongzhi.setText("订单价格修改通知");
				holder.tv_zhuangtaishuoming.setText("订单价格已修改。");
				break;

			// Status 10 hides most sections and shows ll_shangpinxiangqing, and the numeric
			// sub-code in title, 1 to 4, picks the message. Codes 1 and 3 also show
			// ll_tuikuanjine. A title outside 1 to 4 leaves the status text and ll_tuikuanjine as
			// recycled, and a non-numeric title throws from parseInt.
			case 10:
				holder.ll_shouhuoxinxi.setVisibility(View.GONE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.GONE);
				holder.ll_shangpinming.setVisibility(View.GONE);
				
				holder.ll_shangpinxiangqing.setVisibility(View.VISIBLE);
				holder.ll_detail.setVisibility(View.VISIBLE);
				holder.tv_tongzhi.setText("订单售后通知");
				holder.tv_bianhao.setText(reminderListBean.orderNum);
				switch (Integer.parseInt(reminderListBean.title)) {
				case 1:
					holder.ll_tuikuanjine.setVisibility(View.VISIBLE);
					holder.tv_zhuangtaishuoming
							.setText("您发出的商品受到用户的售后申请，请您及时与用户沟通处理。");
					break;
				case 2:
					holder.ll_tuikuanjine.setVisibility(View.GONE);
					holder.tv_zhuangtaishuoming
							.setText("用户已取消对您商品发出的售后申请。");
					break;

				case 3:
					holder.ll_tuikuanjine.setVisibility(View.VISIBLE);
					holder.tv_zhuangtaishuoming
							.setText("您收到的售后订单平台客服已受理，处理结果为同意用户申请的售后请求，如有疑问请联系平台客服。");
					break;
				case 4:
					holder.ll_tuikuanjine.setVisibility(View.GONE);
					holder.tv_zhuangtaishuoming
							.setText("您收到的售后订单平台客服已受理，处理结果为驳回用户申请的售后请求。");
					break;
				}
				break;

			// This mirrors status 11 in the first table: the heading is always set, and the status
			// text is written only for sub-code 1.
			case 11:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);

				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);
				holder.tv_bianhao.setText(reminderListBean.orderNum);
				holder.tv_tongzhi.setText("订单提醒发货通知");

				switch (Integer.parseInt(reminderListBean.title)) {
				case 1:
					holder.tv_zhuangtaishuoming.setText("您收到一笔订单的催发货提醒，请及时发货。");
					break;

				}

				break;

			// Status 14 uses the same sections as statuses 1 to 9 with a fixed message and never
			// reads title.
			case 14:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);

				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("新订单通知");
				holder.tv_zhuangtaishuoming.setText("您收到一笔定制订单，请按照用户配货日期发货。");

				break;

			// Statuses 15 and 17 differ only in ll_tuikuanjine, which is hidden for 15 and shown
			// for 17. Both display title as text, so title is not parsed for either of them.
			case 15:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);

				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("商品退款通知");
				holder.tv_zhuangtaishuoming.setText(reminderListBean.title);

				break;

			case 17:
				holder.ll_shouhuoxinxi.setVisibility(View.VISIBLE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.VISIBLE);

				holder.ll_shangpinming.setVisibility(View.VISIBLE);
				holder.ll_tuikuanjine.setVisibility(View.VISIBLE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("商品退款通知");
				holder.tv_zhuangtaishuoming.setText(reminderListBean.title);

				break;

			// Status 19 hides every optional section except those fixed before the switch, and it
			// shows title as the status text without parsing it.
			case 19:
				holder.ll_shouhuoxinxi.setVisibility(View.GONE);
				holder.ll_dingdanbianhao.setVisibility(View.VISIBLE);
				holder.ll_dingdanjine.setVisibility(View.GONE);
				holder.ll_shangpinming.setVisibility(View.GONE);
				holder.ll_tuikuanjine.setVisibility(View.GONE);
				holder.ll_shangpinxiangqing.setVisibility(View.GONE);
				holder.ll_detail.setVisibility(View.VISIBLE);

				holder.tv_tongzhi.setText("订单发货通知");
				holder.tv_zhuangtaishuoming.setText(reminderListBean.title);

				break;

			// As in the first table, an unmatched status leaves the five remaining sections and
			// both notice texts untouched; only the four sections set before the switch are
			// guaranteed for such a row.
			default:
				break;
			}
		}

		// The returned view carries its holder in the tag, so the list can hand it back later as
		// convertView and skip inflation.
		return convertView;
	}

	/**
	 * Per-row cache of the child views, filled once when a row is inflated, so binding a recycled
	 * row only reads these fields instead of searching the view tree again. Nothing here is reset
	 * between binds; each field holds whatever getView last wrote into its view.
	 */
	private static class ViewHolder {
		TextView tv_shijian, tv_tixingshijian, tv_shouhuo, tv_tongzhi,
				tv_zhuangtaishuoming, tv_tuikuan;
		TextView tv_jine;
		TextView tv_zitidizhi, tv_bianhao, tv_xiangqing, tv_xinxi,
				tv_quhuoma, tv_shangpinxiangqing;
		View detail;
		LinearLayout ll_detail, ll_quhuoma, ll_shouhuoxinxi,
				ll_dingdanbianhao, ll_dingdanjine, ll_zitidizhi,
				ll_shangpinming, ll_tuikuanjine, ll_shangpinxiangqing;
	}
}
