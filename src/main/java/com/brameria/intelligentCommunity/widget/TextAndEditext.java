/*
 * A labelled input row: inflates a layout with a name TextView, a ClearEditText and a container
 * for one optional right-hand view, all inside a root view that carries the row background. XML
 * attributes, when present, set colors, texts, sizes, padding, background and a name icon in
 * initAttr. After construction, callers can swap the background, replace the right-hand view and
 * attach its click listener, or reach the two text views directly.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.utils.DrawableUtils;

public class TextAndEditext extends RelativeLayout {
    private Context context;

    /**
     * The context field is assigned after init, so init and initAttr use their context parameter
     * and only the later public methods use the field.
     */
    public TextAndEditext(Context context) {
        super(context);
        init(context, null);
        this.context = context;
    }

    public TextAndEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        this.context = context;
    }

    /**
     * Delegates to the two-argument constructor, which builds and styles the view.
     */
    public TextAndEditext(Context context, final AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private TextView editName;
    private ClearEditText editText;
    private FrameLayout addView;
    private RelativeLayout rootView;
    private int defaulhintColor;
    private int defaulColor;

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.text_edit_view, this);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        editName = (TextView) findViewById(R.id.edit_name);
        editText = (ClearEditText) findViewById(R.id.edit);
        addView = (FrameLayout) findViewById(R.id.add);
        // Sets the default borderless background first, so a background attribute in initAttr can
        // override it.
        rootView.setBackgroundDrawable(DrawableUtils.getDrawable(context, R.drawable.edit_item_no_stroke));
        initAttr(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Colors cascade: the name color defaults to colorAccent, and the edit text and hint
        // colors default to the resolved name color, so setting only a red name color makes the
        // entered text and hint red as well.
        defaulColor = context.getResources().getColor(R.color.colorAccent);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextAndEditext);
            //获取样式的值
            defaulColor = array.getColor(R.styleable.TextAndEditext_tae_j_nameColor, defaulColor);
            editName.setTextColor(defaulColor);
            int textColor = array.getColor(R.styleable.TextAndEditext_tae_f_editTextColor, defaulColor);
            editText.setTextColor(textColor);
            int hintColor = array.getColor(R.styleable.TextAndEditext_tae_b_editHintColor, defaulColor);
            editText.setHintTextColor(hintColor);

            String editname = array.getString(R.styleable.TextAndEditext_tae_i_nameText);
            String edithint = array.getString(R.styleable.TextAndEditext_tae_a_editHint);

            Drawable bg = array.getDrawable(R.styleable.TextAndEditext_tae_e_background);
            if (bg != null) {
                bg.setBounds(0, 0, bg.getIntrinsicWidth(), bg.getIntrinsicHeight());
                rootView.setBackgroundDrawable(bg);
            }

            Drawable drawable = array.getDrawable(R.styleable.TextAndEditext_tae_k_nameIcon);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                editName.setCompoundDrawables(drawable, null, null, null);
            }
            // Missing paddings default to 0 and are still applied, while missing text sizes leave
            // the layout's sizes in place. Text sizes are in sp, and paddings are raw pixels.
            int maxFont = array.getInteger(R.styleable.TextAndEditext_tae_g_editTextSize, 0);
            int maxFontName = array.getInteger(R.styleable.TextAndEditext_tae_h_nameTextSize, 0);
            int pandingL = array.getInteger(R.styleable.TextAndEditext_tae_c_namePaddingLeft, 0);
            int pandingR = array.getInteger(R.styleable.TextAndEditext_tae_d_namePaddingRight, 0);
            editName.setPadding(pandingL, 0, pandingR, 0);
            if (array.hasValue(R.styleable.TextAndEditext_tae_h_nameTextSize)) {
                editName.setTextSize(maxFontName);
            }
            if (array.hasValue(R.styleable.TextAndEditext_tae_g_editTextSize)) {
                editText.setTextSize(maxFont);
            }
            // A hint or name attribute that is absent is read as null, and setting it still
            // replaces whatever text the inflated layout gave these views.
            editText.setHint(edithint);
            editName.setText(editname);

            array.recycle();
        }
    }

    /**
     * 设置背景
     *
     * @param resId
     */
    public void setBackgroundDrawable(int resId) {
        rootView.setBackgroundDrawable(DrawableUtils.getDrawable(context, resId));
    }

    /**
     * 添加右边的view
     *
     * @param rid
     */
    public void addRightView(int rid) {
        // Removing existing children first keeps at most one right-hand view in the container when
        // added through these methods.
        addView.removeAllViews();
        // Passing the container as root attaches the inflated layout to it directly.
        View.inflate(context, rid, addView);
    }

    public void addRightView(View view) {
        addView.removeAllViews();
        addView.addView(view);
    }

    /**
     * 设置右边的图标点击事件
     *
     * @param l
     */
    public void setRightViewClickListener(OnClickListener l) {
        addView.getChildAt(0).setOnClickListener(l);
    }

    public TextView getTextView() {
        return editName;
    }

    public ClearEditText getEditText() {
        return editText;
    }

    public void setTextdrawable(int rid) {
        Drawable drawable = DrawableUtils.getDrawable(context, rid);
        if (drawable != null) {
            // Bounds are set explicitly because setCompoundDrawables draws a drawable at the
            // bounds it already has rather than sizing it.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            editName.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
