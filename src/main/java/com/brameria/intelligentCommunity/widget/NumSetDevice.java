/*
 * Quantity picker with a minus button, an editable number and a plus button; the count is kept in
 * currentShowNum. Button clicks change the count and write it into the EditText. Every text
 * change, whether typed or set in code, runs the TextWatcher, which parses the text back into
 * currentShowNum and passes the EditText to an optional EditContent callback. The minus button
 * will not go below 1 or step down past a count equal to leastNum; a nonzero saleNum caps the plus
 * button.
 */
package com.brameria.intelligentCommunity.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;

/**
 * 选择购买数量的自定义控件
 */
public class NumSetDevice extends LinearLayout implements View.OnClickListener {
	private ImageView iv_left;
	private ImageView iv_right;
	private EditText et_center;
	private Context mContext;
	private int leastNum = 1;// 最小值默认是1，开始的时候会传入一个商品的最小值
	/**
	 * The count being shown; button clicks update it, and the watcher parses typed text into it.
	 */
	private int currentShowNum = 1;
    public EditContent editContent;
	private boolean isCanClick = true;
    private String notice;
	/**
	 * Zero means no cap; any other value limits the plus button.
	 */
	private int saleNum=0;//最大购买数

	public NumSetDevice(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

    public void setOnEditContent(EditContent editContent) {
        this.editContent = editContent;
    }

    private void initView() {
		// Inflated without a parent and then added with addView below, so the picker sits as one
		// child inside this LinearLayout.
		View view = LayoutInflater.from(mContext).inflate(R.layout.num_set_device, null);
		iv_left = (ImageView) view.findViewById(R.id.left_btn);
		iv_right = (ImageView) view.findViewById(R.id.right_btn);
		et_center = (EditText) view.findViewById(R.id.et_center);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
        et_center.addTextChangedListener(watcher);
		addView(view);
	}

	// 外界传入最小值
	public void setLeastNum(int leastNum) {
		this.leastNum = leastNum;
		currentShowNum = leastNum;
		// setText runs the watcher, which parses the same value back into currentShowNum.
		et_center.setText("" + currentShowNum);
	}
	//传入最大购买额
	public void setsaleNum(int saleNum){
		this.saleNum = saleNum;
	}
	
	public int getCurrentShowNum() {
		return currentShowNum;
	}

	/**
	 * 初始化显示的数量
	 * 
	 * @param num
	 */
	public void initNum(int num) {
		currentShowNum = num;
		et_center.setText("" + num);
	}

    /**
     * 设置提示的文字
     */
    public void setShowStr(String showStr) {
        this.notice = showStr;
    }

    @Override
	public void onClick(View v) {
		if(isCanClick){
			switch (v.getId()) {
			case R.id.left_btn:
				// 减1
				if (currentShowNum <= 1) {
					// Writing "1" makes the watcher set currentShowNum to 1; for example, a typed
					// 0 becomes 1 on the next minus click.
					et_center.setText("1");
					Toast.makeText(getContext(), "商品数不能小于1", Toast.LENGTH_LONG).show();
					iv_left.setImageResource(R.drawable.sub_noclick);
				}else{

					iv_left.setImageResource(R.drawable.sub_black_btn);
                    // At the minimum the count is left unchanged. A null notice shows the default
                    // message and greys out the button, while an empty notice shows nothing.
                    if (leastNum == currentShowNum) {
                        if(notice==null){
                            Toast.makeText(getContext(), "最少选择" + leastNum + "件商品", Toast.LENGTH_LONG).show();
                            iv_left.setImageResource(R.drawable.sub_noclick);
                        }else{
                            if(!"".equals(notice)){
                                Toast.makeText(getContext(),notice, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        iv_left.setImageResource(R.drawable.sub_black_btn);
                        --currentShowNum;
                        et_center.setText("" + currentShowNum);
                    }
				}
				break;
			case R.id.right_btn:
				// 加1
				String text=et_center.getText().toString().trim();
				if(TextUtils.isEmpty(text)){
					// Empty text counts as 0, so the increment below shows 1 unless a cap of 0 or
					// less is in force.
					currentShowNum=0;
				}
				// When a limit is set, a count already at or above it is reset to the limit instead of
				// being incremented.
				if(saleNum!=0&&currentShowNum>=saleNum){
					et_center.setText("" + saleNum);
					Toast.makeText(getContext(), "剩余最大限购数为"+saleNum, Toast.LENGTH_SHORT).show();
				}else{
					++currentShowNum;
					et_center.setText("" + currentShowNum);
				}
				// Any plus click restores the active minus image, since the count can then be
				// lowered again.
				iv_left.setImageResource(R.drawable.sub_black_btn);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 传入true可以编辑，false不可以编辑
	 * 
	 * @param isCanClick
	 */
	public void setCanClick(boolean isCanClick) {
		// Gates only the two buttons; typing in the EditText and the watcher still work.
		this.isCanClick = isCanClick;
	}

    private TextWatcher watcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            if(et_center.getText().toString().length()>0){
                // Stores the typed value even when it is below leastNum; that case only shows a
                // toast and skips the callback.
                currentShowNum = Integer.parseInt(et_center.getText().toString().trim());

                if(currentShowNum< leastNum){
                    Toast.makeText(getContext(), "最少选择" + leastNum + "件商品", Toast.LENGTH_SHORT).show();
                }else if(editContent!=null){
                    editContent.editContent(et_center);
                }
            }else if(editContent!=null){
                // Cleared text reaches the callback without changing currentShowNum.
                editContent.editContent(et_center);
            }
        }
    };
    
    public interface EditContent{
        void editContent(EditText editText);
    }

}
