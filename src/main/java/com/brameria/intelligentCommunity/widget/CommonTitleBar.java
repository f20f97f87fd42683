/*
 * Title bar for sub-pages that inflates a shared layout into itself and sends clicks on its back
 * button and title text to one handler. Pressing back hides the soft keyboard, then calls the
 * hosting Activity's onBackPressed and finish. Tapping the title calls the optional listener.
 * Setters toggle the back button and right image and set the title text or colour from strings or
 * resources. The Context is cast to Activity, so the view must be built with an Activity.
 */
package com.brameria.intelligentCommunity.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;

/**
 * NOTE: 一些子页面的通用标题，可以使用这里封装起来的方法。
 */
public class CommonTitleBar extends FrameLayout implements View.OnClickListener {
	private ImageView btn_header_back;
	private ImageView right_arrow;
	/**
	 * Holds the hosting Activity, which is used to inflate the layout, get the input method
	 * service, read resources and finish.
	 */
	private Activity mContext;
	private TextView txt_title;
    private TitleOnclickListenner listener;

	public CommonTitleBar(Context context) {
		super(context);
		init(context);
	}

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.mContext = (Activity) context;
		// attachToRoot is true, so the layout's views become children of this FrameLayout and the
		// findViewById calls below can find them.
		mContext.getLayoutInflater().inflate(R.layout.common_title_bar, this,
				true);
		txt_title = (TextView) findViewById(R.id.txt_header_title);
		txt_title.setOnClickListener(this);
		right_arrow = (ImageView) findViewById(R.id.right_arrow);
		btn_header_back = (ImageView) findViewById(R.id.btn_header_back);
		right_arrow = (ImageView) findViewById(R.id.right_arrow);
		btn_header_back.setOnClickListener(this);
	}

	private void cancel() {
		InputMethodManager input = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow needs a window token, which is taken from the focused view; with
		// no focus the keyboard step is skipped.
		if (mContext.getCurrentFocus() != null) {
			input.hideSoftInputFromWindow(mContext.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.btn_header_back:
			cancel();
			mContext.onBackPressed();
			mContext.finish();
			break;
		case R.id.txt_header_title:
            // Taps on the title do nothing until a listener is set through setTilteListener.
            if(listener!=null) listener.onTitliClick();
			break;
		}
	}

	/**
	 * 设置标题左边的返回键是否显示
	 * 
	 * @param flag
	 */
	public void setBackVisible(boolean flag) {
		if (flag) {
			btn_header_back.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes up no space in the bar.
			btn_header_back.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右边图片是否可见
	 * 
	 * @param flag
	 */
	public void setRightImgVisible(boolean flag) {
		if (flag) {
			right_arrow.setVisibility(View.VISIBLE);
		} else {
			right_arrow.setVisibility(View.GONE);
		}
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	public void setTitle(int resouceId) {
		txt_title.setText(mContext.getResources().getString(resouceId));
	}

	/**
	 * 设置标题颜色
	 * 
	 * @param resouceId
	 */
	public void setTitleColor(int resouceId) {
		// resouceId must be a colour resource, which is resolved to a colour value through the
		// Activity's resources.
		txt_title.setTextColor(mContext.getResources().getColor(resouceId));
	}

    public void setTilteListener(TitleOnclickListenner listener){
        this.listener=listener;
    }

    public interface TitleOnclickListenner{
        public void onTitliClick();
    }

}
