/*
 * Order-detail screen: it sets the layout, reads the order passed in the intent and sets the title
 * bar text; none of the shown code puts the order into a view.
 */
package com.brameria.intelligentCommunity;

import android.view.View;

import com.brameria.intelligentCommunity.mine.bean.UserOrderBean;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;

/**
 * 
 * @ClassName: ConsumerOrderDetailActivity
 * @Description: 消费订单详情页面
 * 
 */
public class ConsumerOrderDetailActivity extends BaseActivity {
	private UserOrderBean userOrderBean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_consumer_order_detail);
		// The caller must put a Serializable UserOrderBean under the "UserOrderBean" key.
		userOrderBean = (UserOrderBean) getIntent().getExtras()
				.getSerializable("UserOrderBean");
	}
	@Override
	public void dealLogicBeforeInitView() {
		// The lookup needs the layout from setContentLayout to be set already.
		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
		titleBar.setTitle("订单详情");
	}
	@Override
	public void initView() {

	}

	
	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}

}
