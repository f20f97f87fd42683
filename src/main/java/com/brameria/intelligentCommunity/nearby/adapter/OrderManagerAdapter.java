/*
 * Binds a list of ManagerOrderList orders to rows of the item_preorder_manager layout and turns
 * taps on row views into callbacks on up to seven optional listeners. getView reuses a cached
 * ViewHolder and fills in the icon, order number, time and a buyer or title line. It then picks a
 * status label, its style, and which action rows (ll_wuliu, ll_gongneng, ll_chakanwuliu) and
 * divider views (viewx, viewy) are visible. That choice comes from businessType, order_type and
 * either tgOrderStatus or batchOrderStatus, with iswlfh splitting some states. Every bind
 * reattaches the click handlers so they capture that row's order and position. Each handler reads
 * its listener field only when tapped, so listeners can be set before or after rows are drawn, and
 * a null listener makes its taps do nothing.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.ManagerOrderList;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * Adapter over ManagerOrderList items. The item list mList, the inflater and the context that
 * getView uses are not declared here, so they come from ArrayListAdapter; the only constructor
 * takes an Activity.
 */
public class OrderManagerAdapter extends ArrayListAdapter<ManagerOrderList>
{

    /**
     * Receives every tap on tv_zhuangtai, whatever label getView gave it, so the receiver has to
     * work out the intended action from the order's own status fields.
     */
    private OnCommonStatusClickListener commonStatusClickListener;
    /**
     * This field and the five below each route one tappable row view to its callback, in field
     * order: tv_fahuo, ll_guanbi, ll_gaijia, tv_querenshouhuou, tv_chakanwuliu and tv_wuliu.
     */
    private OnZhiJieFaHuoClickListener zhiJieFaHuoClickListener;
    private OnGuanBiClickListener guanBiClickListener;
    private OnGaiJiaClickListener gaiJiaClickListener;
    private OnQueRenShouHuoClickListener queRenShouHuoClickListener;
    private OnChaKanWuLiuClickListener chaKanWuLiuClickListener;
    private OnWuLiuFaHuoClickListener wuLiuFaHuoClickListener;

    public OnWuLiuFaHuoClickListener getWuLiuFaHuoClickListener()
    {
        return wuLiuFaHuoClickListener;
    }

    /**
     * Takes effect even for rows already on screen, because each row's handler reads this field at
     * tap time instead of copying it during getView; setting null silences tv_wuliu taps. The
     * other six setters behave the same way for their views.
     */
    public void setWuLiuFaHuoClickListener(OnWuLiuFaHuoClickListener wuLiuFaHuoClickListener)
    {
        this.wuLiuFaHuoClickListener = wuLiuFaHuoClickListener;
    }

    public OnChaKanWuLiuClickListener getChaKanWuLiuClickListener()
    {
        return chaKanWuLiuClickListener;
    }

    public void setChaKanWuLiuClickListener(OnChaKanWuLiuClickListener chaKanWuLiuClickListener)
    {
        this.chaKanWuLiuClickListener = chaKanWuLiuClickListener;
    }

    public OnQueRenShouHuoClickListener getQueRenShouHuoClickListener()
    {
        return queRenShouHuoClickListener;
    }

    public void setQueRenShouHuoClickListener(OnQueRenShouHuoClickListener queRenShouHuoClickListener)
    {
        this.queRenShouHuoClickListener = queRenShouHuoClickListener;
    }

    public OnGaiJiaClickListener getGaiJiaClickListener()
    {
        return gaiJiaClickListener;
    }

    public void setGaiJiaClickListener(OnGaiJiaClickListener gaiJiaClickListener)
    {
        this.gaiJiaClickListener = gaiJiaClickListener;
    }

    public OnGuanBiClickListener getGuanBiClickListener()
    {
        return guanBiClickListener;
    }

    public void setGuanBiClickListener(OnGuanBiClickListener guanBiClickListener)
    {
        this.guanBiClickListener = guanBiClickListener;
    }

    public OnZhiJieFaHuoClickListener getZhiJieFaHuoClickListener()
    {
        return zhiJieFaHuoClickListener;
    }

    public void setZhiJieFaHuoClickListener(OnZhiJieFaHuoClickListener zhiJieFaHuoClickListener)
    {
        this.zhiJieFaHuoClickListener = zhiJieFaHuoClickListener;
    }

    public OnCommonStatusClickListener getCommonStatusClickListener()
    {
        return commonStatusClickListener;
    }

    public void setCommonStatusClickListener(OnCommonStatusClickListener commonStatusClickListener)
    {
        this.commonStatusClickListener = commonStatusClickListener;
    }

    /**
     * The Activity is passed straight to ArrayListAdapter; getView later uses the inherited
     * context only to resolve colors.
     */
    public OrderManagerAdapter(Activity context)
    {
        super(context);
    }

    /**
     * Builds or refreshes one row. position indexes mList and is also handed to every listener, so
     * it refers to the list as it stood when this row was last bound.
     */
    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and every
        // child is looked up once. A recycled row reuses the ViewHolder stored in its tag, which
        // is why each visibility, text and color below is set explicitly instead of relying on
        // layout defaults.
        if (convertView == null)
        {
            // With a null parent the root element's layout attributes have no parent to resolve
            // against, so they are not applied to the inflated row.
            convertView = inflater.inflate(R.layout.item_preorder_manager,
                    null);
            holder = new ViewHolder();
            holder.nv_icon = (ImageView) convertView.findViewById(R.id.nv_icon);
            holder.iv_shouqing = (ImageView) convertView.findViewById(R.id.iv_shouqing);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_dinggou = (TextView) convertView.findViewById(R.id.tv_dinggou);
            holder.tv_lirun = (TextView) convertView.findViewById(R.id.tv_lirun);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_xiangqing = (TextView) convertView
                    .findViewById(R.id.tv_xiangqing);
            holder.tv_zhuangtai = (TextView) convertView.findViewById(R.id.tv_zhuangtai);
            holder.ll_wuliu = (LinearLayout) convertView.findViewById(R.id.ll_wuliu);
            holder.tv_fahuo = (TextView) convertView.findViewById(R.id.tv_fahuo);
            holder.tv_wuliu = (TextView) convertView.findViewById(R.id.tv_wuliu);
            holder.ll_gongneng = (LinearLayout) convertView.findViewById(R.id.ll_gongneng);
            holder.ll_gaijia = (LinearLayout) convertView.findViewById(R.id.ll_gaijia);
            holder.ll_guanbi = (LinearLayout) convertView.findViewById(R.id.ll_guanbi);
            holder.ll_chakanwuliu = (LinearLayout) convertView.findViewById(R.id.ll_chakanwuliu);
            holder.tv_chakanwuliu = (TextView) convertView.findViewById(R.id.tv_chakanwuliu);
            holder.tv_querenshouhuou = (TextView) convertView.findViewById(R.id.tv_querenshouhuou);
            holder.viewx = convertView.findViewById(R.id.viewx);
            holder.viewy = convertView.findViewById(R.id.viewy);
            // The else branch casts this tag back to ViewHolder, so any convertView handed in must
            // be one that this method created.
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final because the anonymous click handlers below capture it. Each rebind
        // replaces those handlers, so a recycled row always reports its newest order.
        final ManagerOrderList managerOrderDetail = mList.get(position);
        // Loads img into nv_icon using the shared small round options from SoftApplication; how an
        // empty or null img is handled is left to LoaderImageView.
        LoaderImageView.loadimage(managerOrderDetail.img,
                holder.nv_icon,
                SoftApplication.imageLoaderSmallRoundOptions);
        holder.tv_name.setText("订单号：" + managerOrderDetail.order_num);

        // The null-safe "1".equals form lets a null businessType fall through to the else branch,
        // which shows the title and count. businessType "1" shows the consignee and hides the
        // count badge.
        if ("1".equals(managerOrderDetail.businessType))
        {
            holder.tv_dinggou.setText("收货人：" + managerOrderDetail.consignee);
            holder.tv_lirun.setVisibility(View.GONE);
        }
        else
        {
            holder.tv_dinggou.setText(managerOrderDetail.title);
            holder.tv_lirun.setVisibility(View.VISIBLE);
            // The count is concatenated directly after "X"; for example, a count of 3 shows "X3".
            holder.tv_lirun.setText("X" + managerOrderDetail.count);
        }

        // order_time is shown exactly as received, with no formatting.
        holder.tv_type.setText(managerOrderDetail.order_time);
        // Status views change only when StringUtil.isNotNull accepts businessType and it is "1" or
        // "2". For any other businessType, and for any status code outside "0" to "7" below, the
        // label, its colors, the action rows, the dividers and iv_shouqing keep whatever an
        // earlier binding of a recycled row left.
        if (StringUtil.isNotNull(managerOrderDetail.businessType))
        {
            // businessType "1" splits on order_type: "2" reads tgOrderStatus and any other value
            // reads batchOrderStatus. order_type is dereferenced directly here, so it must be
            // non-null.
            if (managerOrderDetail.businessType.equals("1"))
            {
                if (managerOrderDetail.order_type.equals("2"))
                {
                    // Hidden first because the quantityFlag check below may not show it, and a
                    // recycled row could still be VISIBLE from an earlier order.
                    holder.iv_shouqing.setVisibility(View.GONE);
                    // tgOrderStatus, and iswlfh in states "3" and "4", are dereferenced without a
                    // null check, so they must be non-null for this order type.
                    if (managerOrderDetail.tgOrderStatus.equals("0"))
                    {
                        // The badge appears only in state "0" and only when quantityFlag is
                        // exactly "0". A null or any other quantityFlag leaves it hidden.
                        if (StringUtil.isNotNull(managerOrderDetail.quantityFlag) && managerOrderDetail.quantityFlag.equals("0"))
                            holder.iv_shouqing.setVisibility(View.VISIBLE);

                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        // Two label styles are used throughout: plain states get text_color1 on a
                        // white background, and states that act as a button get white text on
                        // common_red_btn.
                        holder.tv_zhuangtai.setText("待付款");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        // viewx and viewy are always set as a pair, one VISIBLE and one GONE.
                        // viewx goes with states that show ll_wuliu or ll_gongneng, plus
                        // businessType "2" state "4" whichever way iswlfh falls.
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.tgOrderStatus.equals("1"))
                    {
                        // Cancelled ("已取消") uses the same plain, action-free layout as state "0",
                        // but without the badge check.
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("已取消");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);

                    }
                    else if (managerOrderDetail.tgOrderStatus.equals("2"))
                    {
                        // Awaiting shipment ("待发货") is the only tgOrderStatus that shows ll_wuliu,
                        // and with it viewx instead of viewy.
                        holder.ll_wuliu.setVisibility(View.VISIBLE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("待发货");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.VISIBLE);
                        holder.viewy.setVisibility(View.GONE);
                    }
                    else if (managerOrderDetail.tgOrderStatus.equals("3"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        // iswlfh "0" keeps the plain "待收货" label. Any other value turns
                        // tv_zhuangtai into a red "查看物流" button, whose taps still go to the status
                        // listener because ll_chakanwuliu stays hidden.
                        if (managerOrderDetail.iswlfh.equals("0"))
                        {
                            holder.tv_zhuangtai.setText("待收货");
                            holder.tv_zhuangtai.setTextColor(context.getResources()
                                    .getColor(R.color.text_color1));
                            holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        }
                        else
                        {
                            holder.tv_zhuangtai.setText("查看物流");
                            holder.tv_zhuangtai.setTextColor(context.getResources()
                                    .getColor(R.color.white));
                            holder.tv_zhuangtai.setBackgroundResource(R.drawable.common_red_btn);
                        }
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.tgOrderStatus.equals("4"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        // Same iswlfh split as state "3", with "待评价" as the plain label.
                        if (managerOrderDetail.iswlfh.equals("0"))
                        {
                            holder.tv_zhuangtai.setText("待评价");
                            holder.tv_zhuangtai.setTextColor(context.getResources()
                                    .getColor(R.color.text_color1));
                            holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        }
                        else
                        {
                            holder.tv_zhuangtai.setVisibility(View.VISIBLE);
                            holder.tv_zhuangtai.setText("查看物流");
                            holder.tv_zhuangtai.setTextColor(context.getResources()
                                    .getColor(R.color.white));
                            holder.tv_zhuangtai.setBackgroundResource(R.drawable.common_red_btn);
                        }
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.tgOrderStatus.equals("5"))
                    {
                        // States "5", "6" and "7" ("已完成", "已退款", "已关闭") share the plain,
                        // action-free layout and differ only in their label.
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("已完成");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.tgOrderStatus.equals("6"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("已退款");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.tgOrderStatus.equals("7"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("已关闭");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // The badge never shows for order types other than "2". batchOrderStatus is
                    // dereferenced here, so it must be non-null.
                    holder.iv_shouqing.setVisibility(View.GONE);
                    if (managerOrderDetail.batchOrderStatus.equals("0"))
                    {
                        // batchOrderStatus numbering differs from tgOrderStatus. Here "2" is
                        // refunded and "3" awaits shipment, while in tgOrderStatus "2" awaits
                        // shipment and "6" is refunded. State "0" is the only state anywhere in
                        // getView that shows ll_gongneng.
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.VISIBLE);
                        holder.tv_zhuangtai.setText("待付款");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.VISIBLE);
                        holder.viewy.setVisibility(View.GONE);
                    }
                    else if (managerOrderDetail.batchOrderStatus.equals("1"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("已取消");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.batchOrderStatus.equals("2"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("已退款");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.batchOrderStatus.equals("3"))
                    {
                        // Awaiting shipment shows ll_wuliu and viewx, the same as tgOrderStatus
                        // "2".
                        holder.ll_wuliu.setVisibility(View.VISIBLE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("待发货");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.VISIBLE);
                        holder.viewy.setVisibility(View.GONE);
                    }
                    else if (managerOrderDetail.batchOrderStatus.equals("4"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        // The iswlfh split matches tgOrderStatus "3": "0" keeps the plain label,
                        // and any other value shows the red "查看物流" button.
                        if (managerOrderDetail.iswlfh.equals("0"))
                        {
                            holder.tv_zhuangtai.setText("待收货");
                            holder.tv_zhuangtai.setTextColor(context.getResources()
                                    .getColor(R.color.text_color1));
                            holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        }
                        else
                        {
                            holder.tv_zhuangtai.setVisibility(View.VISIBLE);
                            holder.tv_zhuangtai.setText("查看物流");
                            holder.tv_zhuangtai.setTextColor(context.getResources()
                                    .getColor(R.color.white));
                            holder.tv_zhuangtai.setBackgroundResource(R.drawable.common_red_btn);
                        }
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.batchOrderStatus.equals("5"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        // Same split as state "4", with "待评价" as the plain label.
                        if (managerOrderDetail.iswlfh.equals("0"))
                        {
                            holder.tv_zhuangtai.setText("待评价");
                            holder.tv_zhuangtai.setTextColor(context.getResources()
                                    .getColor(R.color.text_color1));
                            holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        }
                        else
                        {
                            holder.tv_zhuangtai.setVisibility(View.VISIBLE);
                            holder.tv_zhuangtai.setText("查看物流");
                            holder.tv_zhuangtai.setTextColor(context.getResources()
                                    .getColor(R.color.white));
                            holder.tv_zhuangtai.setBackgroundResource(R.drawable.common_red_btn);
                        }
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.batchOrderStatus.equals("6"))
                    {
                        // States "6" and "7" ("已完成", "已关闭") are plain and action-free; refunded is
                        // state "2" in this numbering.
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("已完成");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                    else if (managerOrderDetail.batchOrderStatus.equals("7"))
                    {
                        holder.ll_wuliu.setVisibility(View.GONE);
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.ll_gongneng.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("已关闭");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                        holder.viewx.setVisibility(View.GONE);
                        holder.viewy.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if (managerOrderDetail.businessType.equals("2"))
            {
                // businessType "2" ignores order_type and always reads batchOrderStatus, using the
                // same numbering as the branch above. It offers actions through red status labels
                // instead of action rows, and leaves ll_wuliu and ll_gongneng hidden in every
                // state.
                holder.iv_shouqing.setVisibility(View.GONE);
                if (managerOrderDetail.batchOrderStatus.equals("0"))
                {
                    // Unpaid orders get a red "立即支付" button instead of the plain "待付款" label used
                    // for businessType "1".
                    holder.ll_wuliu.setVisibility(View.GONE);
                    holder.ll_chakanwuliu.setVisibility(View.GONE);
                    holder.ll_gongneng.setVisibility(View.GONE);
                    holder.tv_zhuangtai.setText("立即支付");
                    holder.tv_zhuangtai.setTextColor(context.getResources()
                            .getColor(R.color.white));
                    holder.tv_zhuangtai.setBackgroundResource(R.drawable.common_red_btn);
                    holder.viewx.setVisibility(View.GONE);
                    holder.viewy.setVisibility(View.VISIBLE);
                }
                else if (managerOrderDetail.batchOrderStatus.equals("1"))
                {
                    holder.ll_wuliu.setVisibility(View.GONE);
                    holder.ll_chakanwuliu.setVisibility(View.GONE);
                    holder.ll_gongneng.setVisibility(View.GONE);
                    holder.tv_zhuangtai.setText("已取消");
                    holder.tv_zhuangtai.setTextColor(context.getResources()
                            .getColor(R.color.text_color1));
                    holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                    holder.viewx.setVisibility(View.GONE);
                    holder.viewy.setVisibility(View.VISIBLE);
                }
                else if (managerOrderDetail.batchOrderStatus.equals("2"))
                {
                    holder.ll_wuliu.setVisibility(View.GONE);
                    holder.ll_chakanwuliu.setVisibility(View.GONE);
                    holder.ll_gongneng.setVisibility(View.GONE);
                    holder.tv_zhuangtai.setText("已退款");
                    holder.tv_zhuangtai.setTextColor(context.getResources()
                            .getColor(R.color.text_color1));
                    holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                    holder.viewx.setVisibility(View.GONE);
                    holder.viewy.setVisibility(View.VISIBLE);
                }
                else if (managerOrderDetail.batchOrderStatus.equals("3"))
                {
                    // Awaiting shipment stays a plain label here, with no ll_wuliu and with viewy
                    // shown, unlike businessType "1" state "3".
                    holder.ll_wuliu.setVisibility(View.GONE);
                    holder.ll_chakanwuliu.setVisibility(View.GONE);
                    holder.ll_gongneng.setVisibility(View.GONE);
                    holder.tv_zhuangtai.setText("待发货");
                    holder.tv_zhuangtai.setTextColor(context.getResources()
                            .getColor(R.color.text_color1));
                    holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                    holder.viewx.setVisibility(View.GONE);
                    holder.viewy.setVisibility(View.VISIBLE);
                }
                else if (managerOrderDetail.batchOrderStatus.equals("4"))
                {
                    holder.ll_wuliu.setVisibility(View.GONE);
                    holder.ll_gongneng.setVisibility(View.GONE);
                    // The iswlfh split is the reverse of businessType "1" in style: here "0"
                    // produces the red "确认收货" button, and other values give a plain label.
                    if (managerOrderDetail.iswlfh.equals("0")) //未物流发货
                    {
                        holder.ll_chakanwuliu.setVisibility(View.GONE);
                        holder.tv_zhuangtai.setText("确认收货");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.white));
                        holder.tv_zhuangtai.setBackgroundResource(R.drawable.common_red_btn);
                    }
                    else
                    {
                        // This is the only place in getView that can make ll_chakanwuliu visible.
                        holder.ll_chakanwuliu.setVisibility(View.VISIBLE);
                        holder.tv_zhuangtai.setText("待收货");
                        holder.tv_zhuangtai.setTextColor(context.getResources()
                                .getColor(R.color.text_color1));
                        holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                    }
                    // viewx is shown for both iswlfh outcomes, even when no action row is visible.
                    holder.viewx.setVisibility(View.VISIBLE);
                    holder.viewy.setVisibility(View.GONE);
                }
                else if (managerOrderDetail.batchOrderStatus.equals("5"))
                {
                    // State "5" becomes a red "评价" button instead of the plain "待评价" used for
                    // businessType "1".
                    holder.ll_wuliu.setVisibility(View.GONE);
                    holder.ll_chakanwuliu.setVisibility(View.GONE);
                    holder.ll_gongneng.setVisibility(View.GONE);
                    holder.tv_zhuangtai.setText("评价");
                    holder.tv_zhuangtai.setTextColor(context.getResources()
                            .getColor(R.color.white));
                    holder.tv_zhuangtai.setBackgroundResource(R.drawable.common_red_btn);
                    holder.viewx.setVisibility(View.GONE);
                    holder.viewy.setVisibility(View.VISIBLE);
                }
                else if (managerOrderDetail.batchOrderStatus.equals("6"))
                {
                    // States "6" and "7" are plain and action-free, as in the businessType "1"
                    // branch.
                    holder.ll_wuliu.setVisibility(View.GONE);
                    holder.ll_chakanwuliu.setVisibility(View.GONE);
                    holder.ll_gongneng.setVisibility(View.GONE);
                    holder.tv_zhuangtai.setText("已完成");
                    holder.tv_zhuangtai.setTextColor(context.getResources()
                            .getColor(R.color.text_color1));
                    holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                    holder.viewx.setVisibility(View.GONE);
                    holder.viewy.setVisibility(View.VISIBLE);
                }
                else if (managerOrderDetail.batchOrderStatus.equals("7"))
                {
                    holder.ll_wuliu.setVisibility(View.GONE);
                    holder.ll_chakanwuliu.setVisibility(View.GONE);
                    holder.ll_gongneng.setVisibility(View.GONE);
                    holder.tv_zhuangtai.setText("已关闭");
                    holder.tv_zhuangtai.setTextColor(context.getResources()
                            .getColor(R.color.text_color1));
                    holder.tv_zhuangtai.setBackgroundResource(R.color.white);
                    holder.viewx.setVisibility(View.GONE);
                    holder.viewy.setVisibility(View.VISIBLE);
                }
            }
        }

        // All seven handlers are reattached on every bind, replacing the ones from the row's
        // previous order.
        holder.tv_zhuangtai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // This fires for any label, including plain ones such as "已完成", so the listener
                // also receives taps on states that offer no action.
                if (commonStatusClickListener != null)
                {
                    commonStatusClickListener.onStatusClick(managerOrderDetail, position);
                }
            }
        });

        // Taps on tv_fahuo go to zhiJieFaHuoClickListener.
        holder.tv_fahuo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (zhiJieFaHuoClickListener != null)
                {
                    zhiJieFaHuoClickListener.onZhiJieClick(managerOrderDetail, position);
                }
            }
        });
        // Taps on tv_wuliu go to wuLiuFaHuoClickListener, alongside tv_fahuo.
        holder.tv_wuliu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (wuLiuFaHuoClickListener != null)
                {
                    wuLiuFaHuoClickListener.onWuLiuClick(managerOrderDetail, position);
                }
            }
        });
        holder.tv_chakanwuliu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Does nothing when no ChaKanWuLiu listener is set.
                if (chaKanWuLiuClickListener != null)
                {
                    chaKanWuLiuClickListener.onChaKanWuLiuClick(managerOrderDetail, position);
                }
            }
        });
        // The handler is attached on every row, although getView never changes tv_querenshouhuou's
        // visibility itself.
        holder.tv_querenshouhuou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (queRenShouHuoClickListener != null)
                {
                    queRenShouHuoClickListener.onQueRenShouHuoClick(managerOrderDetail, position);
                }
            }
        });
        // ll_gaijia and ll_guanbi get handlers on every bind, but getView never sets their
        // visibility directly.
        holder.ll_gaijia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Does nothing when no GaiJia listener is set.
                if (gaiJiaClickListener != null)
                {
                    gaiJiaClickListener.onGaiJiaClick(managerOrderDetail, position);
                }
            }
        });
        holder.ll_guanbi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if (guanBiClickListener != null)
                {
                    guanBiClickListener.onGuanBiClick(managerOrderDetail, position);
                }
            }
        });
        // The same view is returned whether it was new or recycled, so its ViewHolder tag stays
        // with it for the next reuse.
        return convertView;
    }

    /**
     * Caches one row's child views so a rebind skips findViewById. As a non-static inner class,
     * each holder also keeps a reference to this adapter.
     */
    class ViewHolder
    {
        /**
         * iv_shouqing is the badge shown only for tgOrderStatus "0" with quantityFlag "0".
         */
        ImageView nv_icon,iv_shouqing;
        TextView tv_name;
        TextView tv_dinggou;
        TextView tv_lirun;
        TextView tv_type;
        TextView tv_xiangqing;
        TextView tv_zhuangtai;
        LinearLayout ll_wuliu;
        TextView tv_wuliu;
        TextView tv_fahuo;
        LinearLayout ll_gongneng;
        LinearLayout ll_gaijia;
        LinearLayout ll_guanbi;
        LinearLayout ll_chakanwuliu;
        TextView tv_chakanwuliu, tv_querenshouhuou;
        /**
         * viewx and viewy are plain Views that getView toggles as a mutually exclusive pair.
         */
        View viewx;
        View viewy;
    }

    /**
     * All seven listener interfaces share one shape: they receive the bound order and the position
     * it had when the row was last bound.
     */
    public interface OnCommonStatusClickListener
    {
        void onStatusClick(ManagerOrderList managerOrder, int position);
    }

    public interface OnZhiJieFaHuoClickListener
    {
        void onZhiJieClick(ManagerOrderList managerOrder, int position);
    }

    public interface OnWuLiuFaHuoClickListener
    {
        void onWuLiuClick(ManagerOrderList managerOrder, int position);
    }

    public interface OnGuanBiClickListener
    {
        void onGuanBiClick(ManagerOrderList managerOrder, int position);
    }

    public interface OnGaiJiaClickListener
    {
        void onGaiJiaClick(ManagerOrderList managerOrder, int position);
    }

    public interface OnQueRenShouHuoClickListener
    {
        void onQueRenShouHuoClick(ManagerOrderList managerOrder, int position);
    }

    public interface OnChaKanWuLiuClickListener
    {
        void onChaKanWuLiuClick(ManagerOrderList managerOrder, int position);
    }
}
