/*
 * Shows a paged, month-filtered list of wallet bills with income and expense totals, and reloads
 * whenever the month or the transaction type changes. initView reads the launch extras and sets
 * the default month; onCreate attaches the adapter and starts the first load. Both the month
 * picker and the type filter popup store their choice in checkDate or transactionType, then call
 * onRefresh. onRefresh and onLoadMore both go through billDeatilList, whose callback replaces the
 * list on page 1, appends on later pages, and advances the page counter only when a request
 * succeeds. Tapping a bill opens its detail screen with the bill id.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.BillAdapter;
import com.brameria.intelligentCommunity.adapter.TypeListAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.BillListBean;
import com.brameria.intelligentCommunity.bean.TestBean;
import com.brameria.intelligentCommunity.bean.TypeListDataBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.DateUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WalletDetailActivity extends BaseActivity implements XRecyclerView.LoadingListener, BillAdapter.JieKou {
    private XRecyclerView xrv;
    private RelativeLayout re_empty;
    private BillAdapter billAdapter;
    /**
     * Backing list shared with billAdapter; it is cleared and refilled in place, so the adapter
     * keeps seeing the same object.
     */
    private List<BillListBean.ListBean> list;
    private TextView tv_time, tv_detail;
    private CustomPopWindow mPopWindow;
    /**
     * Type options from the last queryinfolist response; showWindom marks the one matching
     * transactionType as checked.
     */
    private List<TypeListDataBean.DataBean.ListBean> typeList;
    private String totalInMoney;
    private String totalOutMoney;
    private String startType = "";
    /**
     * Number of the last page loaded successfully; onLoadMore asks for page + 1, and onRefresh
     * resets it to 1.
     */
    int page = 1;
        /**
         * Filter sent to billlist; it stays -1 unless the launch extras or the type popup set it.
         */
        private int transactionType = -1;
    /**
     * Selected month as year and month joined by a dash; onClick parses it with the pattern
     * yyyy-MM, and billDeatilList splits it on the dash to label tv_time.
     */
    private String checkDate;

    @Override
    public void initView() {
        xrv = findViewById(R.id.xrv_wallet);
        re_empty = findViewById(R.id.re_empty);
        tv_time = findViewById(R.id.tv_time);
        tv_detail = findViewById(R.id.tv_detail);
        tv_time.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv.setLayoutManager(manager);
        xrv.setLoadingListener(this);
        // When startType is "softprofit", the list opens pre-filtered to transaction type 1; any
        // other value, or no extras, keeps -1.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startType = extras.getString("startType", "");
            if (startType.equals("softprofit")) {
                transactionType = 1;
            }
        }
        checkDate = DateUtil.getYear() + "-" + DateUtil.getMonth();
        tv_time.setText(DateUtil.getYear() + "年" + DateUtil.getMonth() + "月");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        setTitleTextNoLine("账单明细");
        setRightText("筛选");
        setOnRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billTypeList();
            }
        });
        list = new ArrayList<>();
        billAdapter = new BillAdapter(list, this);
        // xrv is dereferenced here, so initView must already have assigned it by this point.
        xrv.setAdapter(billAdapter);
        // Registers this activity as the adapter's item callback, which leads to onClick(int).
        billAdapter.OnItem(this);
        // Loads the first page for the current month right away.
        onRefresh();
        trackadd(1105);
    }
    /**
     * Fires the tracking call with the given id and ignores both success and error.
     */
    public void trackadd(int id){
        apiManager.trackadd(id,new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse vo) {

            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the month label is handled here; other ids go only to the base class's onClick.
        if (v.getId() == R.id.tv_time) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // endDate, despite its name, becomes the earliest selectable month, while
            // selectedDate, the current time, is the latest.
            endDate.set(2000, 0, 1);
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            // Opens the picker at the month already chosen; if parsing fails, startDate keeps the
            // current time.
            if (!TextUtils.isEmpty(checkDate)) {
                try {
                    startDate.setTime(sdf.parse(checkDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //时间选择器
            Calendar selectedDate = Calendar.getInstance();//系统当前时间
            TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    //选中事件回调
                    checkDate = getTime(date);
                    onRefresh();
                }
            })
                    .isDialog(true)
                    .setType(new boolean[]{true, true, false, false, false, false})//分别对应年月日时分秒
                    .setDate(startDate)
                    .setTitleSize(10)
                    .setRangDate(endDate, selectedDate)
                    .setSubmitColor(getResources().getColor(R.color.black))
                    .setCancelColor(getResources().getColor(R.color.black))
                    .build();
            Dialog mDialog = pvTime.getDialog();
            // Stretches the picker across the bottom of the screen; this is skipped if the picker
            // has no dialog.
            if (mDialog != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
                params.leftMargin = 0;
                params.rightMargin = 0;
                pvTime.getDialogContainerLayout().setLayoutParams(params);
                Window dialogWindow = mDialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                    dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                    dialogWindow.setDimAmount(0.1f);
                }
            }
            pvTime.show();
        }
    }

    /**
     * Formats a date as yyyy-MM, the same form that onClick parses and billDeatilList splits.
     */
    private String getTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    /**
     * Fetches the type options each time the filter is opened, stores them, and only then shows
     * the popup; on error nothing is shown.
     */
    public void billTypeList() {
        apiManager.queryinfolist(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse vo) {
                // Assumes vo.data already holds this list type; any other type throws
                // ClassCastException.
                List<TypeListDataBean.DataBean.ListBean>  typeList = (List<TypeListDataBean.DataBean.ListBean>) vo.data;
                WalletDetailActivity.this.typeList = typeList;
                showWindom();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
    /**
     * Date string returned with the previous bill page, sent back unchanged as the datetime
     * argument of the next request; it is null before the first response.
     */
    String datetime;

    public void billDeatilList(int pageSize, int pageNum, String datetime, String beginDate) {
        // Relabels tv_time from checkDate before every request; the two halves of the split become
        // the year and month parts of the label.
        if (checkDate != null && checkDate.contains("-")) {
            String[] times = checkDate.split("-");
            tv_time.setText(times[0] + "年" + times[1] + "月");
        }
        List<Integer> types = new ArrayList<>();
                List<TestBean> subTypes = new ArrayList<>();
                subTypes.clear();
                // The type filter is sent as a JSON array holding one object whose type is
                // transactionType; with the default, that is one object of type -1.
                TestBean bean = new TestBean();
                bean.setType(transactionType);
                subTypes.add(bean);
                JSONArray subType1 = JSONObject.parseArray(JSONObject.toJSONString(subTypes));
                types.add(transactionType);
        apiManager.billlist(pageSize, pageNum, datetime, subType1, beginDate, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse vo) {
                // page advances only on success, so a failed load-more leaves it alone and the
                // next onLoadMore retries the same page number.
                page = pageNum;
                BillListBean list1 = (BillListBean) vo.data;
                List<BillListBean.ListBean> list2 = list1.getList();
                WalletDetailActivity.this.datetime = list1.getDate();
                // Page 1 carries the totals and replaces the list; later pages only append.
                if (page == 1) {
                    totalInMoney = list1.getTotalInMoney();
                    totalOutMoney = list1.getTotalOutMoney();
                    // A missing total is shown as 0.0, so each of the four null combinations still
                    // gives a complete summary line.
                    if (totalInMoney == null && totalOutMoney == null) {
                        tv_detail.setText("收入  ¥0.0,  支出  ¥0.0");
                    } else if (totalInMoney == null && totalOutMoney != null) {
                        tv_detail.setText("收入  ¥0.0,  支出  ¥" + totalOutMoney);
                    } else if (totalInMoney != null && totalOutMoney == null) {
                        tv_detail.setText("收入  ¥" + totalInMoney + ",  支出  ¥" + 0.0);
                    } else {
                        tv_detail.setText("收入  ¥" + totalInMoney + ",  支出  ¥" + totalOutMoney);
                    }
                    list.clear();
                    // Visibility is decided by page 1 alone: an empty first page shows the empty
                    // view, and later empty pages keep whatever page 1 chose.
                    if (list2 != null && list2.size() > 0) {
                        xrv.setVisibility(View.VISIBLE);
                        re_empty.setVisibility(View.GONE);
                    } else {
                        xrv.setVisibility(View.GONE);
                        re_empty.setVisibility(View.VISIBLE);
                    }
                }
                if (list2 != null && list2.size() > 0) {
                    list.addAll(list2);
                }
                billAdapter.notifyDataSetChanged();
                // Ends whichever XRecyclerView gesture started this request, on success and on
                // error alike, so the refresh or load-more indicator stops.
                if (pageNum == 1) {
                    xrv.refreshComplete();
                } else {
                    xrv.loadMoreComplete();
                }
            }

            @Override
            public void onErrorListener() {
                if (pageNum == 1) {
                    xrv.refreshComplete();
                } else {
                    xrv.loadMoreComplete();
                }
            }
        });


    }

    /**
     * Builds the type filter popup each time it is called, shows it at the bottom, then fills a
     * three-column grid from typeList.
     */
    public void showWindom() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.title_type_layout, null, false);
        mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.8f)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.pop_add_ainm)
                .create()
                .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        RecyclerView recyclerview = contentView.findViewById(R.id.recyclerview);
        TextView cancel = contentView.findViewById(R.id.cansel);
        // Cancel is painted with the main color stored in preferences; Color.parseColor throws if
        // that string is not a valid color.
        cancel.setBackgroundColor(Color.parseColor(SpUtilCommon.getInstance(this).getMainColor()));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 40 px below and 20 px to the left of each grid cell.
                outRect.bottom = 40;
                outRect.left = 20;
            }
        });
        recyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        TypeListAdapter adapter = new TypeListAdapter(null, this);
        recyclerview.setAdapter(adapter);
        // Marks the entries whose subType equals the current transactionType and clears all
        // others, so the popup reflects the active filter; with -1, no entry is marked unless one
        // has that subType.
        if (typeList != null) {
            for (int i = 0; i < typeList.size(); i++) {
                TypeListDataBean.DataBean.ListBean listBean = typeList.get(i);
                if (listBean.getSubType() == transactionType) {
                    listBean.setCheck(true);
                } else {
                    listBean.setCheck(false);
                }
            }
        }
            adapter.setNewData(typeList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TypeListDataBean.DataBean.ListBean listBean = (TypeListDataBean.DataBean.ListBean) adapter.getData().get(position);
                // Choosing a type replaces the filter, reloads from page 1 and closes the popup.
                transactionType = listBean.getSubType();
                onRefresh();
                if (null != mPopWindow) {
                    mPopWindow.dismiss();
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        billDeatilList(10, page, datetime, checkDate);
    }

    @Override
    public void onLoadMore() {
        billDeatilList(10, page + 1, datetime, checkDate);
    }

    @Override
    public void onClick(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("billId", id);
        ActivitySkipUtil.skip(WalletDetailActivity.this, BillDetailActivity.class, bundle);
    }
}
