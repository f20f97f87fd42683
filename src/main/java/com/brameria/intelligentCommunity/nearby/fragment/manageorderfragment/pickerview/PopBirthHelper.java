/*
 * Bottom popup with two non-looping pickers, year and month, whose choice goes to
 * OnClickOkListener as a display string and a yyyy-MM string. Years run from 2017 to one year
 * after the current one; for 2017 the month picker offers only May to December, for other years
 * the list from DatePackerUtil. A year change swaps the month list and keeps the chosen month in
 * step, the month picker updates month, and OK reads year and month when it fires.
 */
package com.brameria.intelligentCommunity.nearby.fragment.manageorderfragment.pickerview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.brameria.intelligentCommunity.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PopBirthHelper {
    private List<String> listYear;
    private List<String> listMonth;
    private List<String> listDay;
    private PopupWindow pop;
    private String year;
    private String month;
    private String amonth;
    private OnClickOkListener onClickOkListener;
    private View popview;
    private int popH;
    private Activity context;
    private Calendar calendar;
    private int fitem;
    private final LinearLayout ll_all;
    private List<String> five_monthList;
    private List<String>nowlistMonth;
    private  String day;
    /**
     * Builds the popup, then configures it, fills the lists and wires the pickers, in that order
     * because initView reads the lists that initData fills.
     */
    public PopBirthHelper(final Activity context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popview = inflater.inflate(R.layout.custom_picker_date, null);
        // Full width and content height; the true flag makes the popup focusable.
        pop = new PopupWindow(popview, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ll_all = (LinearLayout) popview.findViewById(R.id.ll_all);
        initPop();
        initData();
        initView();

    }

    private void initPop() {
        pop.setAnimationStyle(android.R.style.Animation_InputMethod);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initData() {
        listYear = new ArrayList<>();
        int curyear = Calendar.getInstance().get(Calendar.YEAR);
        listMonth = DatePackerUtil.getBirthMonthList();
        five_monthList=new ArrayList<>();
        nowlistMonth=new ArrayList<>();
        for (int i=5;i<=12;i++){
            five_monthList.add(i+"月");
        }
        // Any year up to 2017 is treated as 2017 and shows only months five to twelve.
        if(curyear<=2017){
            curyear=2017;
            nowlistMonth=five_monthList;
        }else {
            nowlistMonth=listMonth;
        }
        // From 2017 through next year: in 2019 this gives 2017年 to 2020年, four entries.
        for (int i = 2017; i <= curyear + 1; i++) {
            listYear.add(i + "年");
        }
    }

    private void initView() {

        Button btnCancel = (Button) popview.findViewById(R.id.btnCancel);
        Button btnOk = (Button) popview.findViewById(R.id.btnOK);
        final LoopView loopView1 = (LoopView) popview.findViewById(R.id.loopView1);
        final LoopView loopView2 = (LoopView) popview.findViewById(R.id.loopView2);
        calendar = Calendar.getInstance();
        loopView1.setList(listYear);
        loopView1.setNotLoop();
        final int curYeareal = calendar.get(Calendar.YEAR);
        final int curMonth = calendar.get(Calendar.MONTH) + 1;
        month=curMonth+"";
        // Starts on the current month and year, raised to 2017 if earlier, so OK works without any
        // scrolling.
        year=Math.max(curYeareal, 2017)+"";
        // fitem keeps the index of the selected month in the shown month list.
        fitem=curMonth-1;
        // Index is years since 2017; in 2019 it selects 2019年 at index 2.
        loopView1.setCurrentItem(curYeareal - 2017);

        loopView2.setList(nowlistMonth);
        // In 2017 the list starts at May, so months up to May pick index 0 and later ones month
        // minus five, such as August at 3.
        if(curYeareal<=2017){
            if(curMonth<=5){
                loopView2.setCurrentItem(0);
            }else {
                loopView2.setCurrentItem(curMonth-5);
            }
        }else {
            // Full list indexed by month minus one.
            loopView2.setCurrentItem(curMonth-1);
        }
        loopView2.setNotLoop();

        // 滑动监听
        loopView1.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                String select_item = listYear.get(item);
                // year is set when the view is built, so each selection reads the picked item.
                year = select_item.replace("年", "");

                // Switching between the May-start list and the full month list recomputes fitem
                // from month, so the month is kept; months before May fall back to May in 2017.
                if (year.equals("2017")){
                    // With month 3, fitem becomes 0 and month becomes 5; with month 8, fitem is 3
                    // and month stays 8.
                    nowlistMonth=five_monthList;
                    fitem=Math.max(Integer.parseInt(month)-5,0);
                    month=(fitem+5)+"";
                }else {
                    nowlistMonth=listMonth;
                    fitem=Integer.parseInt(month)-1;
                }
                loopView2.setList(nowlistMonth);
                loopView2.setNotLoop();
                loopView2.setCurrentItem(fitem);
            }
        });
        loopView2.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                fitem=item;
                // Reads the month from whichever list is shown, so the same index maps to
                // different months in 2017 and in other years.
                String select_item = nowlistMonth.get(item);
                if(TextUtils.isEmpty(month)){
                    month="5";
                }else {
                    month = select_item.replace("月", "");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and reports 300 ms later on the thread that handled the click;
                // onClickOkListener must be set by then.
                pop.dismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pads to two digits: month 3 gives 2019年3月 and 2019-03, month 11 gives
                        // 2019-11.
                        if(Integer.parseInt(month)<10){
                            amonth="0"+month;
                        }else{
                            amonth=month;
                        }
                        onClickOkListener.onClickOk(year+"年"+month+"月",year+"-"+amonth);
                    }
                }, 300);
            }
        });

    }

    /**
     * On Android N only, measures the popup and places its top at screen height minus its height;
     * other versions anchor it with bottom gravity.
     */
    public void show(View view) {
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.N){

            pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }else{
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            popview.measure(w, h);

            popH = popview.getMeasuredHeight();

            // 获取Activity显示内容的高度，不包括编辑框
            int screenHeight = context.getWindowManager().getDefaultDisplay()
                    .getHeight();
            System.out.println("screenHeight" + screenHeight + "popH" + popH);

            pop.showAtLocation(view, Gravity.NO_GRAVITY, 0, screenHeight-popH);
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
        pop.setOnDismissListener(onDismissListener);
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    /**
     * Receives a display string such as 2019年3月 and a yyyy-MM string such as 2019-03.
     */
    public interface OnClickOkListener {
        void onClickOk(String year, String month);
    }
}
