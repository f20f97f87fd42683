/*
 * Shows the neighbourhood chief's profile for the user's village in a list header, with that
 * chief's notes as paginated rows below it. getPresidentInfo fetches ten notes per page using the
 * inherited currentPage and xListViewFlag. Flag 101 reloads from page 0 and replaces the list,
 * flag 102 fetches the next page and appends it, and currentPage only advances once a response
 * succeeds. getPresidentInfoOnly refreshes just the profile fields on later resumes. A note is
 * deleted locally only after a confirmation dialog and the server's acceptance, and returning from
 * the add-note screen reloads from page 0.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.adapter.NoteListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Notepaperlist;
import com.brameria.intelligentCommunity.nearby.bean.PresidentInfo;
import com.brameria.intelligentCommunity.nearby.response.PresidentInfoResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 邻长主页
 */
public class PresidentActivity extends BaseActivity {
	
	private ImageView iv_back;
	private RelativeLayout rl_bianqian;
	
	private TextView tv_shezhang;
	private TextView tv_xiaoqu;
	private TextView tv_dianhua;
	private TextView tv_jianjie;
	private TextView tv_zanshu;
	private XListView xListView;
	private List<Notepaperlist> notepaperlist;
	private ImageView iv_img;
	private PresidentInfo presidentInfo;
	private String imgUrl;
	private ImageView iv_kong;
	private ImageView iv_shi;
	private TextView tv_level;
	private NoteListAdapter adapter;
	private LinearLayout ll_xiangqing;
	private String note;
	/**
	 * True until the first onResume, so that resume does not repeat the request initView already
	 * made; it also gates the progress-dialog dismissal in closeLoading.
	 */
	private boolean firstFlag = true;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_president);
	}

	@Override
	public void dealLogicBeforeInitView() {
		
	}

	@Override
	public void initView() {
		xListView = (XListView) findViewById(R.id.xlistview);
		xListView.setPullLoadEnable(false);
		// The profile widgets live in this header, which is inflated without a parent, so they are
		// looked up on headerView; only iv_back comes from the activity layout.
		View headerView = LayoutInflater.from(this).inflate(R.layout.activity_president_head, null);
		xListView.addHeaderView(headerView);
		adapter = new NoteListAdapter(this);
		xListView.setAdapter(adapter);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_img = (ImageView) headerView.findViewById(R.id.iv_img);
		tv_level = (TextView) headerView.findViewById(R.id.tv_level);
		iv_kong = (ImageView) headerView.findViewById(R.id.iv_kong);
		iv_shi = (ImageView) headerView.findViewById(R.id.iv_shi);
		ll_xiangqing = (LinearLayout) headerView.findViewById(R.id.ll_xiangqing);
		tv_shezhang = (TextView) headerView.findViewById(R.id.tv_shezhang);
		tv_xiaoqu = (TextView) headerView.findViewById(R.id.tv_xiaoqu);
		tv_dianhua = (TextView) headerView.findViewById(R.id.tv_dianhua);
		tv_jianjie = (TextView) headerView.findViewById(R.id.tv_jianjie);
		tv_zanshu = (TextView) headerView.findViewById(R.id.tv_zanshu);
		rl_bianqian = (RelativeLayout) headerView.findViewById(R.id.rl_bianqian);
		
		iv_back.setOnClickListener(this);
		rl_bianqian.setOnClickListener(this);
		ll_xiangqing.setOnClickListener(this);
		
		// The level badge shows text such as "LV3" only when the level is above zero, and is
		// hidden otherwise.
		if (StringUtil.isNotNull(""+SoftApplication.softApplication.getUserInfo().level)) {
			if (SoftApplication.softApplication.getUserInfo().level>0) {
				tv_level.setVisibility(View.VISIBLE);
				tv_level.setText("LV"+SoftApplication.softApplication.getUserInfo().level);
			}else {
				tv_level.setVisibility(View.GONE);
			}
		}
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				if(!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopRefresh();
				} else {
					// Pull-to-refresh restarts at page 0, and flag 101 makes the callback replace
					// the list rather than append; with no network only the indicator is stopped.
					currentPage = 0;
					xListViewFlag = 101;
					getPresidentInfo();
                }
			}
			
			@Override
			public void onLoadMore() {
				if(!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
					xListView.stopLoadMore();
				} else {
					// Loading more asks for the next page, and flag 102 makes the callback append
					// that page to the existing list.
					xListViewFlag = 102;
					getPresidentInfo();
                }
			}
		});
		// This is the initial load, and it runs before the first onResume, which is why firstFlag
		// makes that resume skip its own request.
		getPresidentInfo();
		adapter.setOnDeleteNoteListener(new NoteListAdapter.DeleteNote() {

			@Override
			public void deleteNote(Notepaperlist paper) {
				showTipDialog(paper);
			}
		});
	}
	
	//删除便签确认弹框
	private void showTipDialog(final Notepaperlist paper) {

		final AlertDialog builder = new AlertDialog.Builder(this,R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);

		builder.show();
		// The content view is swapped only after show(), so the title, text and buttons can only
		// be looked up after that call.
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		tv_biaoti.setText("提醒");
		tv_content.setText("确定要删除此条便签么？");
		tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
		
		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
				// The note id is held as a string and parsed here; a non-numeric id throws
				// NumberFormatException before any request is sent.
				Request request = RequestMaker.getInstance().deleteNote(Integer.parseInt(paper.id));
				getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(PresidentActivity.this) {
					@Override
					protected void closeLoading() {
						dismissProgressDialog();
					}

					@Override
					protected void complete(SubBaseResponse result) {
						// On success the note is dropped from the local list and the view is
						// redrawn without refetching, so currentPage and paging stay unchanged.
						notepaperlist.remove(paper);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();
			}
		});
	}
	
	@Override
	public void dealLogicAfterInitView() {
		
	}

	private void getPresidentInfo() {
		// Load-more asks for currentPage + 1 but stores it only in complete, so a failed load
		// leaves the page unchanged and a retry asks for the same page. For example, on page 2
		// with flag 102, page 3 is requested and currentPage becomes 3 only on success.
		final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
		Request request = RequestMaker.getInstance().getPresidentInfo(SoftApplication.softApplication.getUserInfo().uid,SoftApplication.softApplication.getMyVillage().vid, 10, page);
		getNetWorkData(request, new AbstractOnCompleteListener<PresidentInfoResponse>(this) {
			@Override
			protected void closeLoading() {
				if (xListViewFlag == 101) {
					xListView.stopRefresh();
				} else if (xListViewFlag == 102) {
					xListView.stopLoadMore();
				}
				// The progress dialog is dismissed here only once the first onResume has cleared
				// firstFlag.
				if (!firstFlag) {
					dismissProgressDialog();
				}
			}

			@Override
			protected void complete(PresidentInfoResponse result) {
				dismissProgressDialog();
				currentPage = page;
				presidentInfo = result.ResChiefDTO;
				// Flags 100 and 101 both replace the list, while 102 appends the new page to it.
				if (xListViewFlag == 100) {
					notepaperlist = result.notepaperlist;
				} else if (xListViewFlag == 101) {
					notepaperlist = result.notepaperlist;
				} else if (xListViewFlag == 102) {
					notepaperlist.addAll(result.notepaperlist);
				}
				if (result.ResChiefDTO!=null) {
					imgUrl = presidentInfo.img;
					LoaderImageView.loadimage(imgUrl,iv_img,SoftApplication.imageLoaderOptionsszFAvater);
					tv_shezhang.setText(presidentInfo.name);
					tv_xiaoqu.setText(presidentInfo.vname);
					tv_dianhua.setText("联系电话："+presidentInfo.mobile);
					if (StringUtil.isNotNull(presidentInfo.note)) {
						tv_jianjie.setText(presidentInfo.note);
					}else {
						tv_jianjie.setText("我是"+presidentInfo.vname+"，是您的邻居，也是您的朋友，有事您说话");
					}
					tv_zanshu.setText(presidentInfo.totalpraises+"赞");
				}
				adapter.setList(notepaperlist);
				adapter.notifyDataSetChanged();
				// A short page marks the end: 7 notes disables load-more, while exactly 10 keeps
				// it on, and if none remain the next load returns an empty page and turns it off.
				if (result.notepaperlist.size()<10) {
					xListView.setPullLoadEnable(false);
				}else {
					xListView.setPullLoadEnable(true);
				}
			}
		});

	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_xiangqing:
			// Details open only once profile data has arrived; until then the tap is ignored.
			if (presidentInfo == null) {
				break;
			}
			Bundle bundle = new Bundle();
			bundle.putString("id", presidentInfo.id);
			startActivity(new Intent(this,PresidentEditActivity.class).putExtra("id", presidentInfo.id));
			break;
		case R.id.rl_bianqian:
			// Request code 100 is matched in onActivityResult to reload the notes.
			ActivitySkipUtil.skipForResult(this, AddNoteActivity.class, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Later resumes, such as returning from the edit screen, refresh only the profile header
		// and leave the note list as it is.
		if (!firstFlag) {
			getPresidentInfoOnly();
		}
		firstFlag = false;
	}
	
	private void getPresidentInfoOnly() {
		// Re-requests the current page only to obtain the profile; the notes in the response are
		// ignored and the progress dialog is not touched.
		Request request = RequestMaker.getInstance().getPresidentInfo(SoftApplication.softApplication.getUserInfo().uid,SoftApplication.softApplication.getMyVillage().vid, 10, currentPage);
		getNetWorkData(request, new AbstractOnCompleteListener<PresidentInfoResponse>(this) {
			@Override
			protected void closeLoading() {
			}

			@Override
			protected void complete(PresidentInfoResponse result) {
				presidentInfo = result.ResChiefDTO;
				if (result.ResChiefDTO!=null) {
					imgUrl = presidentInfo.img;
					LoaderImageView.loadimage(imgUrl,iv_img,SoftApplication.imageLoaderOptionsszFAvater);
					tv_shezhang.setText(presidentInfo.name);
					tv_xiaoqu.setText(presidentInfo.vname);
					tv_dianhua.setText("联系电话："+presidentInfo.mobile);
					if (StringUtil.isNotNull(presidentInfo.note)) {
						tv_jianjie.setText(presidentInfo.note);
					}else {
						tv_jianjie.setText("我是"+presidentInfo.vname+"，是您的邻居，也是您的朋友，有事您说话");
					}
					tv_zanshu.setText(presidentInfo.totalpraises+"赞");
				}
				
				
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Any result from the add-note screen, a cancel included, scrolls to position 1 and
		// reloads from page 0 with flag 101, so the list is replaced.
		case 100:
			currentPage = 0;
			xListViewFlag = 101;
			xListView.setSelection(1);
			getPresidentInfo();
			break;

		default:
			break;
		}
	}
}
