/*
 * Shows a paged list of promotion orders and lets the user filter it by month, order status, order
 * type and recommending promoter. Each filter lives in an activity field (orderDate, status, type,
 * promoterInfo). The month picker, the status/type pop-up and the promoter pop-up each update
 * their fields and then call onRefresh, which asks orderList for page 1 with every current filter.
 * orderList's callback replaces or extends the single list the PromoterListAdapter displays, and
 * onLoadMore requests the next page with the same filters. The promoter list is fetched at start
 * to decide whether the store filter is shown, and fetched again on tap if it is still empty.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.PromoterListAdapter;
import com.brameria.intelligentCommunity.adapter.SingleAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.ExtendOrderListBean;
import com.brameria.intelligentCommunity.bean.PromoterListBean;
import com.brameria.intelligentCommunity.bean.TypeListDataBean;
import com.brameria.intelligentCommunity.interfaces.OnItemClickLitener;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.DateUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registered as xrv's loading listener, so pull-to-refresh and reaching the end of the list call
 * onRefresh and onLoadMore.
 */
public class ExtendOrderActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    private TextView tv_time, tv_type,tv_typetips,tv_store;
    private int recommendType = -1;
    private int userType;
    private XRecyclerView xrv;
    /**
     * Number of the last page that arrived. Only orderList's success callback sets it, so a failed
     * load-more leaves it unchanged and the next attempt asks for the same page again.
     */
    private int page = 1;
    /**
     * sdata starts empty and is then the date string from the last order response, which is sent
     * back as the date argument of the next request. orderDate is the chosen month in yyyy-MM form
     * and is sent as the month filter.
     */
    private String sdata = "", orderDate = "";
    private PromoterListAdapter adapter;
    /**
     * Shared by reference with the adapter. orderList clears and appends to it in place before
     * notifying, so it must not be replaced by a new list.
     */
    private List<ExtendOrderListBean.ListBean> list;
    private List<TypeListDataBean.DataBean.ListBean> typeList;
    private List<PromoterListBean.ListBean> promoterList;
    /**
     * Committed promoter filter. Null means no promoter filter, and only the promoter pop-up's
     * confirm button sets it.
     */
    private PromoterListBean.ListBean promoterInfo;
    /**
     * For both filters, -1 means no filter and matches the "all" radio button. status 0 and 1 pair
     * with btnentry and btnnoentry; type 1 and 2 pair with btnsoft and btnsplit.
     */
    private int status = -1, type = -1,themeColor;
    /**
     * Both pop-ups store their window here, and their buttons dismiss whichever window was created
     * last.
     */
    private CustomPopWindow mPopWindow;
    private RelativeLayout re_empty;
    /**
     * Month used to preselect the picker wheel. It holds the same value as orderDate but is kept
     * only for the picker.
     */
    private String checkDate;
    /**
     * Index in promoterList of the committed promoter, or -1 when none has been confirmed.
     */
    private int selpos = -1;
    private int totalRecord;

    @Override
    public void initView() {
        setTitleText("推广订单");
        tv_time = (TextView) findViewById(R.id.tv_time);
        re_empty = (RelativeLayout) findViewById(R.id.re_empty);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_typetips = (TextView) findViewById(R.id.tv_typetips);
        tv_store = (TextView) findViewById(R.id.tv_store);
        xrv = (XRecyclerView) findViewById(R.id.xrv);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        xrv.setLayoutManager(llm);
        xrv.setLoadingListener(this);
        tv_time.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_store.setOnClickListener(this);
        // Both month fields start at the current month, so the very first load is already limited
        // to it.
        checkDate = DateUtil.getYear() + "-" + DateUtil.getMonth();
        orderDate = DateUtil.getYear() + "-" + DateUtil.getMonth();
        tv_time.setText(DateUtil.getYear() + "年" + DateUtil.getMonth() + "月");
        // Parsed once here and reused for the status pop-up's checked text, button strokes and OK
        // background.
        themeColor = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extend_order);
        // The list is created before the adapter so that the adapter and orderList work on the
        // same instance. xrv must already have been assigned by initView at this point.
        list = new ArrayList<>();
        adapter = new PromoterListAdapter(list, this);
        xrv.setAdapter(adapter);
        // Runs alongside the first onRefresh. The two requests are independent, and each callback
        // updates only its own views.
        initPromoter();
        onRefresh();
        trackadd(803);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_time:  // 时间
                showTimePop();
                break;
            case R.id.tv_store:  // 推荐店铺
                // A promoter list that is already loaded is reused. Otherwise it is fetched, and
                // the pop-up opens from that fetch's success callback.
                if (promoterList!=null&&promoterList.size()>0){
                    showRecommendPop(promoterList);
                }else{
                    promoterList();
                }
                break;
            case R.id.tv_type:  // 类型
                showSoftPop();
                break;
        }
    }


    /**
     * Reports the given button id to the server. Both the success and the error results are
     * ignored.
     */
    public void trackadd(int buttonId) {
        apiManager.trackadd(buttonId, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse data) {

            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Keeps tv_store visible only when at least one promoter exists. A failed request hides it as
     * well, which removes the promoter filter from the screen.
     */
    public void initPromoter() {
        apiManager.promoterList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse data) {
                PromoterListBean dataBean = (PromoterListBean) data.data;
                promoterList = dataBean.getList();
                if (promoterList!=null&&promoterList.size()>0){
                    tv_store.setVisibility(View.VISIBLE);
                }else {
                    tv_store.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorListener() {
                tv_store.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unlike initPromoter, this opens the pop-up with whatever list came back and leaves
     * tv_store's visibility unchanged. On error nothing happens, so the tap has no effect.
     */
    public void promoterList() {
        apiManager.promoterList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse data) {
                PromoterListBean dataBean = (PromoterListBean) data.data;
                promoterList = dataBean.getList();
                showRecommendPop(promoterList);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Issues one page request with the given filters. The list and views change only in the
     * success callback; a failure leaves the list, page and sdata untouched.
     */
    public void orderList(int pageSize, int pageNumber, String date, int status,
                          int type, PromoterListBean.ListBean promoter, String orderDate) {
        apiManager.orderList(pageSize, pageNumber, date, status, type, promoter, orderDate, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse data) {
                // page follows the page that actually arrived. After onLoadMore asks for page 3
                // and it succeeds, page becomes 3, and the next load-more asks for page 4.
                page = pageNumber;
                ExtendOrderListBean dataBean = (ExtendOrderListBean) data.data;
                sdata = dataBean.getDate();
                List<ExtendOrderListBean.ListBean> list1 = dataBean.getList();
                // Only a first-page result clears the list and switches between the list and the
                // empty view. An empty later page just adds nothing, and the list stays visible.
                if (page == 1) {
                    list.clear();
                    if (list1 != null && list1.size() > 0) {
                        xrv.setVisibility(View.VISIBLE);
                        re_empty.setVisibility(View.GONE);
                    } else {
                        xrv.setVisibility(View.GONE);
                        re_empty.setVisibility(View.VISIBLE);
                    }
                }
                if (list1 != null && list1.size() > 0) {
                    list.addAll(list1);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    //  推荐商户弹窗
    public void showRecommendPop(final List<PromoterListBean.ListBean> promoterList) {
        // The pop-up is rebuilt on every open, so no row selection survives except through selpos.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_recomment, null, false);
        //处理popWindow显示内容
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.8f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //显示大小
                .setAnimationStyle(R.style.pop_add_ainm)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        RecyclerView recyclerview = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        int color = Color.parseColor(SpUtilCommon.getInstance(this).getMainColor());
        // The adapter is given the committed selpos so that the promoter already confirmed is
        // highlighted when the pop-up reopens.
        SingleAdapter adapter = new SingleAdapter(promoterList, selpos, this,color);
        recyclerview.setAdapter(adapter);
        if (selpos>=0){
            Log.i("AAAAAAQWS","111111111selpos的值为："+selpos);
            adapter.setSelection(selpos);
        }
        // A one-element array lets the anonymous listeners share a changeable pick, since they can
        // only capture effectively final locals. It starts at selpos, so pressing confirm without
        // tapping a row re-applies the previous promoter.
        final int[] pickedPos = {selpos};
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int postion, String name) {
                // Picking a row only records the pick. selpos, promoterInfo, the filter text and
                // reload are set in the confirm button below.
                adapter.setSelection(postion);
                pickedPos[0] = postion;
                Log.i("AAAAAAQWS","当前点击的pos"+postion);
            }
        });
        TextView tv_recomok = (TextView) contentView.findViewById(R.id.tv_recomok);
        tv_recomok.setBackgroundColor(color);
        tv_recomok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pick is looked up in the list passed to this pop-up, which is the list that
                // was just fetched or cached.
                if (pickedPos[0] >= 0) {
                    selpos = pickedPos[0];
                    promoterInfo = promoterList.get(selpos);
                }
                // 未选择推荐人时直接关闭
                if (promoterInfo == null) {
                    mPopWindow.dismiss();
                    return;
                }
                // The label depends on the promoter's type. Type 0 shows the remark with the tip
                // "用户". Types 1 and 2 prefer a non-empty userName and fall back to the remark. Any
                // other type shows the remark, and the tip stays visible with whatever text it had
                // before.
                userType = promoterInfo.getUserType();
                tv_typetips.setVisibility(View.VISIBLE);
                int usertype = promoterInfo.getUserType();
                String remark = promoterInfo.getRemark();
                String userName = promoterInfo.getUserName();
                if (usertype==0){
                    tv_store.setText(remark);
                    tv_typetips.setText("用户");
                }else if (usertype==1){
                    tv_typetips.setText("供应商");
                    if (userName!=null&&!userName.equals("")){
                        tv_store.setText(userName);
                    }else {
                        tv_store.setText(remark);
                    }

                }else if (usertype==2){
                    tv_typetips.setText("机构");
                    if (userName!=null&&!userName.equals("")){
                        tv_store.setText(userName);
                    }else {
                        tv_store.setText(remark);
                    }
                }else {
                    tv_store.setText(remark);
                }
                // The reload starts with promoterInfo already updated, because onRefresh reads it
                // when it builds the request.
                onRefresh();
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Returns the text between the first "(" and the first ")", so "abc(xyz)" gives "xyz". With no
     * "(" it takes the text from the start up to ")"; with no ")" substring throws
     * StringIndexOutOfBoundsException.
     */
    private String getContentRemark(String name) {
        int firstPos = name.indexOf("(");
        int lastPos = name.indexOf(")");
        String remark = name.substring(firstPos + 1, lastPos);
        if (remark != null && !remark.equals("")) {
            return remark;
        } else {
            return "";
        }
    }

    // 订单状态选择弹窗
    public void showSoftPop() {
        // Status and type are read from the radio groups only when OK is pressed. Closing the
        // pop-up any other way keeps the current filters, and the next open restores them from the
        // fields.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_soft, null, false);
        //处理popWindow显示内容
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.8f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //显示大小
                .setAnimationStyle(R.style.pop_add_ainm)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        RadioGroup radiogroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
        RadioButton btnentry = (RadioButton) contentView.findViewById(R.id.btnentry);
        RadioButton btnnoentry = (RadioButton) contentView.findViewById(R.id.btnnoentry);
        RadioButton btnallbill = (RadioButton) contentView.findViewById(R.id.btnallbill);
        changeColor(btnallbill);
        changeColor(btnentry);
        changeColor(btnnoentry);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the status group recolors its text: the checked button uses themeColor and
                // the other two use black.
                if (checkedId == R.id.btnallbill) {
                    btnallbill.setTextColor(themeColor);
                    btnentry.setTextColor(getResources().getColor(R.color.black));
                    btnnoentry.setTextColor(getResources().getColor(R.color.black));
                } else if (checkedId == R.id.btnentry) {
                    btnallbill.setTextColor(getResources().getColor(R.color.black));
                    btnentry.setTextColor(themeColor);
                    btnnoentry.setTextColor(getResources().getColor(R.color.black));
                } else if (checkedId == R.id.btnnoentry) {
                    btnallbill.setTextColor(getResources().getColor(R.color.black));
                    btnentry.setTextColor(getResources().getColor(R.color.black));
                    btnnoentry.setTextColor(themeColor);
                }
                Log.i("ExtendOrder", "点击了--》" + checkedId);
            }
        });


        RadioGroup radioGroup2 = (RadioGroup) contentView.findViewById(R.id.radioGroup2);
        RadioButton btnall = (RadioButton) contentView.findViewById(R.id.btnall);
        RadioButton btnsoft = (RadioButton) contentView.findViewById(R.id.btnsoft);
        RadioButton btnsplit = (RadioButton) contentView.findViewById(R.id.btnsplit);

        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);


        // Requires tv_ok's background to be a GradientDrawable. Its fill is recolored to the
        // theme.
        GradientDrawable drawable = (GradientDrawable) tv_ok.getBackground();
        drawable.setColor(themeColor);


        Log.i("AAAWSX", "status的值为：" + status + "          type的值为：" + type);

        // 判断订单状态是哪个被选中了
        if (status == -1) {
            // Preselects the status button that matches the current field: -1 checks btnallbill, 0
            // checks btnentry, and 1 checks btnnoentry.
            btnallbill.setChecked(true);
            btnentry.setChecked(false);
            btnnoentry.setChecked(false);
        } else if (status == 0) {
            btnallbill.setChecked(false);
            btnentry.setChecked(true);
            btnnoentry.setChecked(false);
        } else if (status == 1) {
            btnallbill.setChecked(false);
            btnentry.setChecked(false);
            btnnoentry.setChecked(true);
        }

        // 判断类型是哪个选中了
        if (type == -1) {
            // Type is preselected the same way: -1 checks btnall, 1 checks btnsoft, and 2 checks
            // btnsplit.
            btnall.setChecked(true);
            btnsoft.setChecked(false);
            btnsplit.setChecked(false);
        } else if (type == 1) {
            btnall.setChecked(false);
            btnsoft.setChecked(true);
            btnsplit.setChecked(false);
        } else if (type == 2) {
            btnall.setChecked(false);
            btnsoft.setChecked(false);
            btnsplit.setChecked(true);
        }

        // Clear resets both filters to "all" and reloads at once, without waiting for OK.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnallbill.setChecked(true);
                btnall.setChecked(true);
                status = -1;
                type = -1;
                mPopWindow.dismiss();
                onRefresh();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The child index of the checked button decides the status, so this depends on the
                // group's first three children being RadioButtons in the order all, entry,
                // noentry. A checked child at index 3 or above stops the loop without changing
                // status.
                for (int i = 0; i < radiogroup.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) radiogroup.getChildAt(i);
                    if (rb.isChecked()) {
                        if (i == 0) {
                            status = -1;
                        } else if (i == 1) {
                            status = 0;
                        } else if (i == 2) {
                            status = 1;
                        }
                        break;  //选中后跳出循环
                    }
                }

                // The type group uses the same index rule: index 0 gives -1, index 1 gives 1, and
                // index 2 gives 2.
                for (int i = 0; i < radioGroup2.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) radioGroup2.getChildAt(i);
                    if (rb.isChecked()) {
                        if (i == 0) {
                            type = -1;
                        } else if (i == 1) {
                            type = 1;
                        } else if (i == 2) {
                            type = 2;
                        }
                        break;  //选中后跳出循环
                    }
                }
                mPopWindow.dismiss();
                onRefresh();
            }
        });
        // Close only dismisses the pop-up. Radio changes made before it are discarded because the
        // fields were not written.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });
    }

    // 代码更改背景按钮

    public void changeColor(RadioButton radioButton) {
        // The button's background must be a StateListDrawable, or this cast throws before the try
        // block. StateListDrawable's state getters are reached through reflection. If a method is
        // missing or an invoke fails, the exception is printed and the background is left as it
        // was.
        StateListDrawable drawable = (StateListDrawable) radioButton.getBackground();
        try {
            Method getStateCount = StateListDrawable.class.getDeclaredMethod("getStateCount");
            Method getStateSet = StateListDrawable.class.getDeclaredMethod("getStateSet", int.class);
            Method getStateDrawable = StateListDrawable.class.getDeclaredMethod("getStateDrawable", int.class);
            int count = (Integer) getStateCount.invoke(drawable);
            Log.d("ExtendOrder", "state count =" + count);
            // State entries with an empty state set are skipped. For every other entry, the loop
            // walks that entry's state values.
            for (int i = 0; i < count; i++) {
                int states[] = (int[]) getStateSet.invoke(drawable, i);
                if (states == null || states.length == 0) {
                    Log.d("ExtendOrder", "state is null");
                    continue;
                }
                for (int j = 0; j < states.length; j++) {
                    // The drawable fetched for each state value must be a GradientDrawable, or the
                    // cast throws ClassCastException, which is not caught here. It is given a
                    // 1-pixel themeColor stroke and added again under state_checked.
                    Drawable dr = (Drawable) getStateDrawable.invoke(drawable, j);
                    ((GradientDrawable) dr).setStroke(1, themeColor);
                    drawable.addState(new int[]{android.R.attr.state_checked}, dr);
                }
            }
        } catch (NoSuchMethodException e) {
            // The remaining catch blocks handle a failing or inaccessible reflective call the same
            // way.
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    //日期选择器
    public void showTimePop() {
        //控制时间范围
        Calendar selectedDate = Calendar.getInstance();
        // The picker range runs from the date set here up to the current moment, so future months
        // cannot be chosen. Calendar's month argument 0 is January.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 0, 1);
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        // checkDate uses the same yyyy-MM pattern that getTime produces. If parsing fails, the
        // wheel opens on the current month.
        if (!TextUtils.isEmpty(checkDate)) {
            try {
                selectedDate.setTime(dateFormat.parse(checkDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //时间选择器
        Calendar endDate = Calendar.getInstance();
        // A picked month updates both month fields, rewrites the label from the year and month
        // parts of the yyyy-MM string, and reloads from page 1.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                checkDate = getTime(date);
                orderDate = getTime(date);
                String[] split = checkDate.split("-");
                tv_time.setText(split[0] + "年" + split[1] + "月");
                onRefresh();
            }
        })
                .isDialog(true)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setDate(selectedDate)
                .setTitleSize(10)
                .setRangDate(startDate, endDate)
                .setSubmitColor(getResources().getColor(R.color.black))
                .setCancelColor(getResources().getColor(R.color.black))
                .build();

        // Because isDialog(true) is set, the picker is shown in a dialog. It is stretched to full
        // width and anchored at the bottom with a light dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                window.setDimAmount(0.1f);
            }
        }
        pvTime.show();
    }

    //格式化时间
    private String getTime(Date date) {
        // Produces the yyyy-MM text that showTimePop parses and that is split on the dash for the
        // label.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    @Override
    public void onRefresh() {
        // Every filter change comes through here, so a new filter always restarts at page 1 and
        // clears the old rows when the result arrives.
        page = 1;
        orderList(10, page, sdata, status, type, promoterInfo, orderDate);
        // The request is asynchronous, so the refresh indicator is stopped as soon as the request
        // is issued, not when data arrives.
        xrv.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested; page only advances once it has arrived.
        orderList(10, page + 1, sdata, status, type, promoterInfo, orderDate);
        // Like refreshComplete above, this ends the load-more indicator immediately after issuing
        // the request.
        xrv.loadMoreComplete();
    }

}
