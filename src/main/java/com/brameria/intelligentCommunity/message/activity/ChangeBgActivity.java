/*
 * Shows the activity_change_bg screen with two buttons and a grid view, and registers the activity
 * itself as the click listener for both buttons, which means BaseActivity must implement
 * View.OnClickListener. onClickEvent switches on the id of the clicked view.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.BaseActivity;

public class ChangeBgActivity extends BaseActivity
{
	private Button btn_choose;
	private Button btn_takephoto;
	private GridView gv_changebg;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_change_bg);

	}

	@Override
	public void dealLogicBeforeInitView()
	{
	
		
	}

	@Override
	public void initView()
	{
		btn_choose = (Button) findViewById(R.id.btn_changebg_choose);
		btn_takephoto = (Button) findViewById(R.id.btn_changebg_takephoto);
		gv_changebg = (GridView) findViewById(R.id.gv_changebg);
		btn_choose.setOnClickListener(this);
		btn_takephoto.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView()
	{

	}

	@Override
	public void onClickEvent(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_changebg_choose:
			break;

		default:
			break;
		}

	}

}
