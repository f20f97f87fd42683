/*
 * Drives a countdown shown in nine single-digit TextViews: three day digits, then two each for
 * hours, minutes and seconds. setTime writes the starting digits. start runs a Timer whose task
 * sends an empty message to the Handler every second, and handleMessage calls countDown on the
 * Handler's thread. Each tick decrements the seconds unit and borrows upward through the views'
 * own text, so no separate counter is kept. When a tick underflows every digit, the display is
 * reset to zeros, the Timer is cancelled and the optional OnStopListener is told.
 */
package com.brameria.intelligentCommunity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示天时分秒：格式000天：00：00：00
 */
@SuppressLint("HandlerLeak")
public class RushBuyCountDownTimerView extends LinearLayout {
    /**
     * Null when no countdown is scheduled; start refuses to run while it is set.
     */
    private Timer timer;
    private Context context;
    private TextView tv_day_decade_f;
    private TextView tv_day_decade;
    private TextView tv_day_unit;
    private TextView tv_hour_decade;
    private TextView tv_hour_unit;
    private TextView tv_min_decade;
    private TextView tv_min_unit;
    private TextView tv_sec_decade;
    private TextView tv_sec_unit;
    private int day_decade_f, day_decade, day_unit;
    private int hour_decade, hour_unit;
    private int min_decade, min_unit;
    private int sec_decade, sec_unit;
    /**
     * Created with no Looper argument, so messages are handled on the thread that built the view,
     * not the Timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            countDown();
        }
    };

    public OnStopListener getStopListener() {
        return stopListener;
    }

    public void setStopListener(OnStopListener stopListener) {
        this.stopListener = stopListener;
    }

    private OnStopListener stopListener;

    public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //设置布局
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_countdowntimer, this);
        tv_day_decade_f = (TextView) view.findViewById(R.id.tv_day_decade_f);
        tv_day_decade = (TextView) view.findViewById(R.id.tv_day_decade);
        tv_day_unit = (TextView) view.findViewById(R.id.tv_day_unit);
        tv_hour_decade = (TextView) view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = (TextView) view.findViewById(R.id.tv_hour_unit);
        tv_min_decade = (TextView) view.findViewById(R.id.tv_min_decade);
        tv_min_unit = (TextView) view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = (TextView) view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = (TextView) view.findViewById(R.id.tv_sec_unit);
    }

    @SuppressWarnings("all")
    public void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field lets a later start create a new Timer, since a cancelled one
            // cannot be reused.
            timer = null;
        }
    }

    /**
     * 设置天时分秒
     *
     * @param day
     * @param hours
     * @param minuts
     * @param seconds
     */
    public void setTime(int day, int hours, int minuts, int seconds) {
        // Any out-of-range argument, including an hour of 24 or more, only replaces day with 999;
        // the hour, minute and second arguments are still split as passed.
        if (day >= 1000 || hours >= 24 || minuts >= 60 || seconds >= 60 || day < 0 || hours < 0 || minuts < 0 || seconds < 0) {//非法值
            day = 999;
        }
        // Digit split example: day 47 gives hundreds 0, tens (47-0)/10 = 4 and units 47-40 = 7.
        day_decade_f = day / 100;//百位
        day_decade = (day - day_decade_f * 100) / 10;//十位
        day_unit = day - day_decade_f * 100 - day_decade * 10;//个位

        hour_decade = hours / 10;
        hour_unit = hours - hour_decade * 10;

        min_decade = minuts / 10;
        min_unit = minuts - min_decade * 10;

        sec_decade = seconds / 10;
        sec_unit = seconds - sec_decade * 10;

        tv_day_decade_f.setText("" + day_decade_f);
        tv_day_decade.setText("" + day_decade);
        tv_day_unit.setText("" + day_unit);

        tv_hour_decade.setText("" + hour_decade);
        tv_hour_unit.setText("" + hour_unit);

        tv_min_decade.setText("" + min_decade);
        tv_min_unit.setText("" + min_unit);

        tv_sec_decade.setText("" + sec_decade);
        tv_sec_unit.setText("" + sec_unit);
    }

    /**
     * 倒计时，每次减一秒，全部借位时停止
     */
    private void countDown() {
        //秒个位
        if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade) && isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade) && isCarryHUnit(tv_hour_unit) && isCarryHDecade(tv_hour_decade)
                && isCarry4Unit(tv_day_unit) && isCarry4Unit(tv_day_decade) && isCarry4Unit(tv_day_decade_f)) {
            // Reached only on the tick after the display reads 000:00:00:00. For example, from
            // 000:00:00:01, the first tick at time 0 shows all zeros and the next one lands here.
            // The wrapped digits, 999:23:59:59, are overwritten with zeros before the timer is
            // stopped.
            setTime(0, 0, 0, 0);
            stop();
            if(stopListener!=null){
                stopListener.onStopListener();
            }

        }
    }

    /**
     * 十位是否进位，进位为true,不进位为false
     */
    private boolean isCarryHDecade(TextView tv) {
        // Each view must contain a single integer string, as setTime writes, or the parse fails.
        int time = Integer.valueOf(tv.getText().toString());
        --time;
        if (time < 0) {
            // Wrapping tens to 2 pairs with the units wrap to 3, turning 00 into 23.
            time = 2;
            tv.setText("" + time);
            return true;
        } else {
            tv.setText("" + time);
            return false;
        }
    }

    /**
     * 判断小时个位是否进位，进位为true,不进位为false
     */
    private boolean isCarryHUnit(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        // The tens digit is read before isCarryHDecade lowers it. This decides the units wrap: 3
        // when tens is 0 (00 becomes 23), otherwise 9 (20 becomes 19).
        int htime = Integer.valueOf(tv_hour_decade.getText().toString());
        if (htime == 0) {
            --time;
            if (time < 0) {
                time = 3;
                tv.setText("" + time);
            } else {
                tv.setText("" + time);
                return false;
            }
        } else {
            --time;
            if (time < 0) {
                time = 9;
                tv.setText("" + time);
            } else {
                tv.setText("" + time);
                return false;
            }
        }
        return true;
    }

    /**
     * 判断4位数（分或秒）十位是否进位，进位为true,不进位为false
     */
    private boolean isCarry4Decade(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        --time;
        if (time < 0) {
            // The tens digit of minutes and seconds ranges from 0 to 5, so 00 borrows to 59.
            time = 5;
            tv.setText("" + time);
            return true;
        } else {
            tv.setText("" + time);
            return false;
        }
    }

    /**
     * 判断4位数（分或秒）数个位是否进位，进位为true,不进位为false
     */
    private boolean isCarry4Unit(TextView tv) {
        int time = Integer.valueOf(tv.getText().toString());
        --time;
        if (time < 0) {
            // Shared by the minute and second units and by each of the three day digits, all of
            // which wrap from 0 to 9.
            time = 9;
            tv.setText("" + time);
            return true;
        } else {
            tv.setText("" + time);
            return false;
        }
    }

    public interface OnStopListener {
        public void onStopListener();
    }
}
