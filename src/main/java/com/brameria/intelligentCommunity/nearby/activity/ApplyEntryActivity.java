/*
 * Shows the entry application form for the user's current village and submits it. Setup binds the
 * views and ties `cbFlag` to the agreement checkbox; after setup the village name is shown and the
 * tag options are fetched into a grid. Tapping a tag toggles it in the shared `tags` list and
 * rebuilds the comma-joined `tag` id string. The submit button checks the address, the tags and
 * the agreement before sending the request, and on success updates the cached village and closes
 * the screen.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.areamanager.bean.FenleiSub;
import com.brameria.intelligentCommunity.areamanager.response.ApplyTagsResponse;
import com.brameria.intelligentCommunity.mine.activity.UserProtocolActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.MyVillage;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomGridView;
import com.brameria.intelligentCommunity.widget.EmojiEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请入住
 */
public class ApplyEntryActivity extends BaseActivity {

	private TextView tv_xiaoqu;
	private CustomGridView tag_list;// 标签列表
	private EmojiEditText et_louhao;
	private View viewline;// 分割线
	private LinearLayout ll_taobao;
	private EditText et_taobao;
	private CheckBox cb;
	/**
	 * Kept in step with the checkbox by its listener and by onResume; submit reads only this flag,
	 * not the checkbox itself.
	 */
	private int cbFlag = 1;// 1 未勾选用户协议 2 已勾选用户协议
	private String names;
	private String louhao;
	private String taobao;
	private String gerenshuoming;

	/**
	 * Comma-joined ids of the selected tags, rebuilt on every tag tap and sent as the last request
	 * argument; it stays null until the first tap.
	 */
	private String tag;
	/**
	 * Selected tag objects in tap order, capped at three by the item click handler; membership
	 * uses contains/remove, so it follows how FenleiSub compares.
	 */
	private ArrayList<FenleiSub> tags;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_applyentry);
	}

	@Override
	public void dealLogicBeforeInitView() {
		CommonTitleBar tb = (CommonTitleBar) findViewById(R.id.titleBar);
		tb.setTitle("我要入驻");
		tv_xiaoqu = (TextView) findViewById(R.id.tv_xiaoqu);
		findViewById(R.id.tv_text).setOnClickListener(this);
		et_louhao = (EmojiEditText) findViewById(R.id.et_louhao);
		findViewById(R.id.btn_up).setOnClickListener(this);
		tag_list = (CustomGridView) findViewById(R.id.tag_list);
		tagAdapter = new TagAdapter(this);
		tag_list.setAdapter(tagAdapter);
		// Created before any tag data arrives, so getView can read it as soon as items are drawn.
		tags = new ArrayList<>();

		ll_taobao = (LinearLayout) findViewById(R.id.ll_taobao);
		et_taobao = (EditText) findViewById(R.id.et_taobao);
		cb = (CheckBox) findViewById(R.id.cb);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cbFlag = 2;
				} else {
					cbFlag = 1;
				}

			}
		});

	}

	@Override
	public void initView() {
	}

	@Override
	public void dealLogicAfterInitView() {
		// Assumes the application already holds a current village; a null village would fail here.
		tv_xiaoqu.setText(SoftApplication.softApplication.getMyVillage().villageName + " (您现在所在的小区)");
		getTags();
	}

	private void getTags() {
		Request request = RequestMaker.getInstance().getTags();
		getNetWorkData(request, new AbstractOnCompleteListener<ApplyTagsResponse>(this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(ApplyTagsResponse result) {
				// Replaces the adapter contents with the server's tag list; the selection in
				// `tags` is left untouched.
				tagList = result.tagList;
				tagAdapter.setList(tagList);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the checkbox on each resume, for example after returning from the protocol
		// screen, so the flag matches what the user sees.
		cbFlag = cb.isChecked() ? 2 : 1;
	}

	protected List<FenleiSub> tagList;

	private TagAdapter tagAdapter;

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_text:// 超级社区用户协议
			ActivitySkipUtil.skip(this, UserProtocolActivity.class);
			break;
		case R.id.btn_up:
			louhao = et_louhao.getText().toString().trim();
			taobao = et_taobao.getText().toString().trim();
			// Checks run in order: address, then at least one tag, then the agreement. The first
			// failure shows a toast and breaks before any request is made.
			if (TextUtils.isEmpty(louhao)) {
				showToast("请输入您的地址");
				break;
			}
			if (tags.size() == 0) {
				showToast("请选择个人标签");
				break;
			}
			if (cbFlag == 1) {
				showToast("您尚未同意超级社区用户协议");
				break;
			}
			getapplyentry1();
			break;

		default:
			break;
		}
	}

	private void getapplyentry1() {
		showProgressDialog("正在提交申请");
		// Sends the village id, the trimmed address, an empty string and the tag id string;
		// because submit requires a non-empty `tags`, `tag` holds at least one id here.
		Request request = RequestMaker.getInstance().getapplyentry1(SoftApplication.softApplication.getMyVillage().mvid, louhao, "", tag);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}

			@Override
			protected void complete(SubBaseResponse result) {
				dismissProgressDialog();
				MyVillage myVillage = SoftApplication.softApplication.getMyVillage();
				// Marks the cached village with state 1 and stores it back through setMyVillage
				// before the screen finishes.
				myVillage.state = 1;
				myVillage.signatrue = gerenshuoming;
				SoftApplication.softApplication.setMyVillage(myVillage);
				showToast(result.msg);
				finish();
			}
		});
	}

	private class TagAdapter extends ArrayListAdapter<FenleiSub> {

		public TagAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FenleiSub fenleiSub;
			TagViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_persontag, null);
				holder = new TagViewHolder();
				holder.tag_name = (TextView) convertView.findViewById(R.id.tag_name);
				convertView.setTag(holder);
			} else {
				holder = (TagViewHolder) convertView.getTag();
			}

			// Fits three cells in the screen width minus 100dp. For example, a 1080px screen at
			// density 3 gives 100dp = 300px, so (1080 - 300) / 3 = 260px wide, and 30dp gives a
			// height of 90px.
			int width = (DensityUtil.getWidth(ApplyEntryActivity.this) - DensityUtil.dip2px(ApplyEntryActivity.this, 100)) / 3;

			holder.tag_name.setLayoutParams(new FrameLayout.LayoutParams(width, DensityUtil.dip2px(ApplyEntryActivity.this, 30)));

			fenleiSub = mList.get(position);
			// Selected tags use the red background and text, and all others use the gray style.
			if (tags.contains(fenleiSub)) {
				holder.tag_name.setBackgroundResource(R.drawable.round_tags_redbg);
				holder.tag_name.setTextColor(getResources().getColor(R.color.red_text));
			} else {
				holder.tag_name.setBackgroundResource(R.drawable.round_tags_bg);
				holder.tag_name.setTextColor(getResources().getColor(R.color.gray_normal));
			}
			holder.tag_name.setText(fenleiSub.name);
			// Recycled rows get a new listener on each bind, so a tap always acts on this
			// position's tag.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 最多选择三个标签
					if (tags.size() < 3) {
						// Below three picks, a tap toggles the tag. At three, a tap can only
						// remove a selected tag, and a fourth pick is refused with a toast.
						if (tags.contains(fenleiSub)) {
							tags.remove(fenleiSub);
						} else {
							tags.add(fenleiSub);
						}
					} else {
						if (tags.contains(fenleiSub)) {
							tags.remove(fenleiSub);
						} else {
							showToast("您最多只能选择三个标签");
						}
					}
					// Redraws the grid so the highlights match the updated selection.
					notifyDataSetChanged();

					// Joins the ids with commas, for example ids 4, 7 and 9 give "4,7,9"; an empty
					// selection gives "".
					tag = "";
					for (int i = 0; i < tags.size(); i++) {
						FenleiSub sub = tags.get(i);
						if (i == 0) {
							tag = tag + sub.id;
						} else {
							tag = tag + "," + sub.id;
						}
					}

				}
			});
			return convertView;
		}

		/**
		 * Caches the row's TextView so recycled rows skip findViewById.
		 */
		private class TagViewHolder {
			TextView tag_name;
		}
	}
}
