/*
 * A settings-style row that inflates a layout holding a type icon, a title, a message and two
 * state images, and shows one of the two images to mark the row as open or closed. All state is
 * the visibility of the open image: open() and close() swap which image is visible, and isOpen()
 * and getStatus() read that visibility back, so no separate flag can drift out of step. XML
 * attributes, when given, fill the icon, texts and state images and pick the starting state.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.utils.Utils;

public class MsgTypeLayout extends RelativeLayout {

    public MsgTypeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MsgTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MsgTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private ImageView mIcom;
    private TextView mTitle;
    private TextView mMsg;
    private ImageView img_close;
    private ImageView img_open;

    /**
     * Inflating with this as the parent attaches the layout's children to this view, so the
     * findViewById lookups below only work after the inflate call.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_msg_type,this);
        mIcom = ((ImageView) findViewById(R.id.icom));
        img_close = ((ImageView) findViewById(R.id.img_close));
        img_open = ((ImageView) findViewById(R.id.img_open));
        mTitle = (TextView) findViewById(R.id.title);
        mMsg = (TextView) findViewById(R.id.msg);

        initStyle(context, attrs);
    }

    /**
     * Only runs when XML attributes exist; a view built in code keeps whatever the inflated layout
     * sets, including both state images as the layout leaves them.
     */
    private void initStyle(Context context, AttributeSet attrs) {
        if(attrs != null){
            //读取我们在XML中自定义的styleable节点集合
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MsgTypeLayoutStyleable);
            //获取样式的值
            Drawable typeIcom = array.getDrawable(R.styleable.MsgTypeLayoutStyleable_mtl_c_typeIcon);
            String title = array.getString(R.styleable.MsgTypeLayoutStyleable_mtl_e_title);
            String msg = array.getString(R.styleable.MsgTypeLayoutStyleable_mtl_a_msg);
            Drawable close = array.getDrawable(R.styleable.MsgTypeLayoutStyleable_mtl_b_closeIcon);
            Drawable open = array.getDrawable(R.styleable.MsgTypeLayoutStyleable_mtl_d_openIcon);
            int status = array.getInt(R.styleable.MsgTypeLayoutStyleable_mtl_f_status, 0);

            //进行赋值
            if(typeIcom != null){
                mIcom.setImageDrawable(typeIcom);
            }
            // Missing close or open icons fall back to the app's ic_off and ic_open images, so
            // both state images always get a drawable here.
            if (close == null) {
                close = Utils.getDrawable(context, R.mipmap.ic_off);
            }
            if (open == null) {
                open = Utils.getDrawable(context, R.mipmap.ic_open);
            }
            img_close.setImageDrawable(close);
            img_open.setImageDrawable(open);
            if(!TextUtils.isEmpty(msg)){
                mMsg.setText(msg);
            }
            if (!TextUtils.isEmpty(title)) {
                mTitle.setText(title);
            }

            // The status attribute defaults to 0 when absent, so only an explicit 1 starts closed
            // and every other value starts open.
            if (status == 1) {
                close();
            } else {
                open();
            }

            array.recycle();
        }
    }

    public void open() {
        // INVISIBLE rather than GONE keeps the hidden image's space reserved, so switching state
        // does not move the other views in the row.
        img_open.setVisibility(VISIBLE);
        img_close.setVisibility(INVISIBLE);
    }

    public void close() {
        img_open.setVisibility(INVISIBLE);
        img_close.setVisibility(VISIBLE);
    }

    /**
     * Here 0 closes and every other value opens, for example 1 or 5 both call open().
     */
    public void setStatus(int status) {
        if (status == 0) {
            close();
        } else {
            open();
        }
    }

    public boolean isOpen() {
        return img_open.getVisibility() == VISIBLE;
    }

    /**
     * Reports 1 when the open image is visible and 0 otherwise, the same test as isOpen().
     */
    public int getStatus() {
        return img_open.getVisibility() == VISIBLE ? 1 : 0;
    }


}
