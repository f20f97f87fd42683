/*
 * Shows the commission detail for one order: the launching intent supplies the order type and
 * number, one network request fetches the commission record, and its fields fill the header, the
 * amount labels and a step-progress view. The response's bean and entrytype are kept in fields,
 * and entrytype picks which amount is shown and how the record's status string becomes a step
 * number and a set of labels and icons. The step view is filled in two stages: setviews chooses
 * texts, icons and the completed position, then the three-argument setdata applies them with a
 * fixed size and colours. Tapping the "all" label opens the president commission management
 * screen.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.activity.PresidentProfitShareManagementActivity;
import com.brameria.intelligentCommunity.nearby.bean.ProfitShareBean;
import com.brameria.intelligentCommunity.nearby.response.ProfitShareReminderResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.StepViewLayout;

/**
 * 佣金提醒
 */

public class ProfitShareReminderActivity extends BaseActivity {

    private TextView tv_name;
    private TextView tv_y_sale;
    private TextView tv_sale;
    private TextView tv_title;
    private TextView tv_num;
    private TextView tv_state;
    private TextView tv_ordernum;
    private TextView tv_shijian;
    private ImageView iv_icon;
    private TextView tv_all;
    private StepViewLayout stepview;
    private String orderNum;
    private ProfitShareBean profitbean;
    //订单类型
    private int type;
    private String spec;
    private int pid;
    /**
     * Assigned in setContentLayout from the application's window manager and held in a static field,
     * so it stays reachable from other classes after the activity is gone.
     */
    public static WindowManager wm;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_profit_share_reminder);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("佣金详情");
        wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // A missing extras bundle leaves type at 0 and orderNum null, and getprofitbean still
        // sends those values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            orderNum = bundle.getString("orderNum");
            // Only type 4 orders carry specs and pid, so for any other type the request goes out
            // with spec null and pid 0.
            if (type == 4) {
                spec = bundle.getString("specs");
                pid = bundle.getInt("pid");
            }
        }
    }

    @Override
    public void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_y_sale = (TextView) findViewById(R.id.tv_y_sale);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_ordernum = (TextView) findViewById(R.id.tv_ordernum);
        tv_shijian = (TextView) findViewById(R.id.tv_time);
        tv_all = (TextView) findViewById(R.id.tv_all);
        stepview = (StepViewLayout) findViewById(R.id.step_view);

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Opens the management screen with popState 2 and actFlag 1; the target screen
                // decides what these values mean.
                bundle.putInt("popState", 2);
                bundle.putInt("actFlag", 1);
                ActivitySkipUtil.skip(ProfitShareReminderActivity.this, PresidentProfitShareManagementActivity.class, bundle);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {

        // Loading starts only after initView because the response handler writes straight into the
        // views bound there.
        getprofitbean();
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * Set from the response before setdata runs; 1, 2 and 3 each select an amount layout in
     * setdata, and any other value leaves the amounts, state text and step view untouched.
     */
    private int entrytype;

    /**
     * 佣金信息
     */
    private void getprofitbean() {
        // The current user's uid from the application's user info is sent alongside the values
        // read from the intent.
        Request request = RequestMaker.getInstance().getprofitbean(type, pid, spec, orderNum, SoftApplication.softApplication.getUserInfo().uid);
        getNetWorkData(request, new AbstractOnCompleteListener<ProfitShareReminderResponse>(this) {

            @Override
            protected void complete(ProfitShareReminderResponse result) {
                profitbean = result.bean;
                // entrytype must be stored before setdata is called, because setdata switches on
                // this field rather than on a parameter.
                entrytype = result.entrytype;
                setdata(profitbean);
            }

            // Overridden with an empty body, so this listener does nothing when loading ends.
            @Override
            protected void closeLoading() {
            }
        });
    }


    /**
     * Only order types 4 and 5 set an icon and name; title, count, order number and time are set
     * for every type. Each status branch below first matches the status as a digit string, so the
     * following parseInt always succeeds. A status with no matching branch never reaches setviews.
     */
    private void setdata(ProfitShareBean profit) {
        if (profit.type == 4) {
            iv_icon.setImageResource(R.drawable.ic_yjycyp);
            tv_name.setText("原产优品订单");
        } else if (profit.type == 5) {
            iv_icon.setImageResource(R.drawable.ic_yjdzsh);
            tv_name.setText("定制生活订单");
        }
        tv_title.setText(profit.name);
        tv_num.setText("*" + profit.count);
        tv_ordernum.setText(profit.orderNum);
        tv_shijian.setText("下单时间:" + profit.orderTime);
        switch (entrytype) {
            // Entry type 1 shows inMoney. Status 4 selects the four-step set with all steps
            // reached, and status 6 (partial refund) also shows receiveMoney struck through; for
            // example, status "6" calls setviews(3, 6), which picks the three-label after-sales
            // set.
            case 1:
                tv_sale.setText("+" + profit.inMoney);
                if (profit.status.equals("4")) {
                    setviews(4, Integer.parseInt(profit.status));
                    tv_y_sale.setVisibility(View.GONE);
                } else if (profit.status.equals("6")) {
                    setviews(3, Integer.parseInt(profit.status));
                    tv_y_sale.setVisibility(View.VISIBLE);
                    tv_y_sale.setText(profit.receiveMoney);
                    tv_y_sale.getPaint().setFlags(tv_y_sale.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_state.setText("部分退款");
                }
                break;
            // Entry type 2 clears the state text and hides the second amount, and statuses 1, 2
            // and 3 pass the same number as the step; for example, status "2" calls setviews(2,
            // 2), which sets completed position 1.
            case 2:
                tv_state.setText("");
                tv_sale.setText("+" + profit.inMoney);
                // Removes any strike-through from tv_sale.
                tv_sale.getPaint().setFlags(tv_sale.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                tv_y_sale.setVisibility(View.GONE);
                if (profit.status.equals("1")) {
                    setviews(1, Integer.parseInt(profit.status));
                } else if (profit.status.equals("2")) {
                    setviews(2, Integer.parseInt(profit.status));
                } else if (profit.status.equals("3")) {
                    setviews(3, Integer.parseInt(profit.status));
                }

                break;
            // Entry type 3 shows receiveMoney struck through as the main amount. Status 5
            // (refunded) uses the two-label refund set at step 2, and status 6 (full refund) uses
            // the four-label after-sales set at step 4.
            case 3:
                tv_sale.setText("+" + profit.receiveMoney);
                tv_sale.getPaint().setFlags(tv_sale.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (profit.status.equals("5")) {
                    setviews(2, Integer.parseInt(profit.status));
                    tv_y_sale.setVisibility(View.VISIBLE);
                    tv_y_sale.setText("+" + profit.receiveMoney);
                    tv_y_sale.getPaint().setFlags(tv_y_sale.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tv_state.setText("已退款");
                } else if (profit.status.equals("6")) {
                    setviews(4, Integer.parseInt(profit.status));
                    tv_y_sale.setVisibility(View.GONE);
                    tv_y_sale.setVisibility(View.GONE);
                    tv_state.setText("全部退款");
                }
                break;
        }


    }


    /**
     * step sets the completed position as step - 1, so steps 1 to 4 give positions 0 to 3, and
     * status picks the labels and icons. Statuses 1 to 4 share the same four labels, and each
     * higher status swaps one more icon for its variant without the _n suffix, while the index
     * passed on rises from -1 to 2.
     */
    private void setviews(int step, int status) {
        // This method is the only one here that makes the step view visible.
        stepview.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
                stepview.setComplectingPosition(step - 1);
                String[] text1 = {"已下单", "已发货", "已收货", "已到账"};
                Drawable[] drawables1 = {
                        ContextCompat.getDrawable(this, R.drawable.ic_yjxd),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjfa_n),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjysh_n),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjdz_n),
                };
                setdata(text1, drawables1, -1);
                break;
            case 2:
                stepview.setComplectingPosition(step - 1);
                String[] text2 = {"已下单", "已发货", "已收货", "已到账"};
                Drawable[] drawables2 = {
                        ContextCompat.getDrawable(this, R.drawable.ic_yjxd),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjfa),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjysh_n),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjdz_n),
                };
                setdata(text2, drawables2, 0);
                break;
            case 3:
                stepview.setComplectingPosition(step - 1);
                String[] text3 = {"已下单", "已发货", "已收货", "已到账"};
                Drawable[] drawables3 = {
                        ContextCompat.getDrawable(this, R.drawable.ic_yjxd),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjfa),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjysh),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjdz_n),
                };
                setdata(text3, drawables3, 1);
                break;
            case 4:
                stepview.setComplectingPosition(step - 1);
                String[] text4 = {"已下单", "已发货", "已收货", "已到账"};
                Drawable[] drawables4 = {
                        ContextCompat.getDrawable(this, R.drawable.ic_yjxd),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjfa),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjysh),
                        ContextCompat.getDrawable(this, R.drawable.ic_yjdz),
                };
                setdata(text4, drawables4, 2);
                break;
            // Refund set: two labels, with the icon array sized 4 but only its first two slots
            // filled.
            case 5:
                stepview.setComplectingPosition(step - 1);
                String[] text5 = {"已下单", "已退款"};
                Drawable[] drawables5 = new Drawable[4];
                drawables5[0] = ContextCompat.getDrawable(this, R.drawable.ic_yjxd);
                drawables5[1] = ContextCompat.getDrawable(this, R.drawable.ic_yjtk);
                setdata(text5, drawables5, 0);
                break;
            // After-sales status: step 3 gives a three-label set and step 4 a four-label set whose
            // last two icons are the same. Any other step does nothing, and this branch sets no
            // completed position.
            case 6:
                if (step == 3) {
                    String[] text6 = {"已下单", "已发货", "已售后"};
                    Drawable[] drawables6 = new Drawable[4];
                    drawables6[0] = ContextCompat.getDrawable(this, R.drawable.ic_yjxd);
                    drawables6[1] = ContextCompat.getDrawable(this, R.drawable.ic_yjfa);
                    drawables6[2] = ContextCompat.getDrawable(this, R.drawable.ic_yjysh);
                    setdata(text6, drawables6, 1);
                } else if (step == 4) {
                    String[] text7 = {"已下单", "已发货", "已收货", "已售后"};
                    Drawable[] drawables7 = {
                            ContextCompat.getDrawable(this, R.drawable.ic_yjxd),
                            ContextCompat.getDrawable(this, R.drawable.ic_yjfa),
                            ContextCompat.getDrawable(this, R.drawable.ic_yjysh),
                            ContextCompat.getDrawable(this, R.drawable.ic_yjysh),
                    };
                    setdata(text7, drawables7, 2);
                }
                break;
        }
    }

    /**
     * Applies one label set to the step view. The index goes to setStepViewTexts together with the
     * labels, text size is fixed at 12, completed line and text use sale_yellow, the uncompleted
     * line uses content_color and uncompleted text uses profit_line, and the icons are set last.
     */
    private void setdata(String[] text, Drawable[] drawables, int status) {
        stepview.setStepViewTexts(text, status)
                .setTextSize(12)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.sale_yellow))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.content_color))
                .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.sale_yellow))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.profit_line))
                .setStepsViewIndicatorDefaultIcon(drawables);
    }

}
