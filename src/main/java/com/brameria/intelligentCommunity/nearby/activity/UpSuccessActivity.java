/*
 * Shows a success screen with a close icon and a button that starts a share flow for the group
 * item identified by the extras `title`, `asmian` and `gid`. Closing by icon or Back key sends the
 * `upgroupfinsh` broadcast and finishes. The button fetches a share URL from the server, stores it
 * in `shareUrl` and then opens a share board. Picking a platform on the board builds a web card
 * from `shareUrl`, `title` and a thumbnail derived from `asmian`, then shares it with
 * `umShareListener` reporting the outcome.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.response.ShareUrlResponse;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

public class UpSuccessActivity extends BaseActivity{

	
	private Button btn_know;
	private String title;
	private String asmian;
	private int gid;
	private String shareUrl;
	private ImageView iv_close;
	Context context;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_up_success);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The extras must be present, since `getExtras()` is dereferenced directly; a missing
		// `gid` key reads as 0.
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("title");
		asmian = bundle.getString("asmian");
		gid = bundle.getInt("gid");
	}

	@Override
	public void initView() {
		btn_know = (Button) findViewById(R.id.btn_know);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		btn_know.setOnClickListener(this);
		iv_close.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {


	}
	

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			sendBroadcast(new Intent("upgroupfinsh"));
			finish();
			break;
		case R.id.btn_know:
			askShareUrl();
			break;

		default:
			break;
		}
	}
	
	private void askShareUrl() {	
		int page = 1;
		int pagesize = 1;
		// Asks for a single result (page 1, size 1) with a query fragment built from the id, e.g.
		// gid 42 gives "gid=42&isShare=1".
		Request shareUrlRequest = RequestMaker.getInstance().askShareUrl(page,pagesize,"gid=" + gid+"&isShare=1");
		getNetWorkData(shareUrlRequest, new AbstractOnCompleteListener<ShareUrlResponse>(this) {
			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
			@Override
			protected void complete(ShareUrlResponse result) {
				// Kept in a field because the board listener builds the web card from it later;
				// the board opens only after this assignment, so the URL is already set when a
				// platform is picked.
				shareUrl = result.shareUrl;
				showShare(false, null,shareUrl);
			}
		});
	}

	/**
	 * Only the board's display list and click callback are used here; the three arguments are not
	 * read.
	 */
	private void showShare(boolean silent, String platform, String url) {
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.setShareboardclickCallback(shareBoardlistener).open();
	}
	
	ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
			if (share_media != null) {
				// Only the five targets offered on the board go on to share; a null or any other
				// target does nothing.
				if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE || share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.QZONE
						|| share_media == SHARE_MEDIA.QQ || share_media == SHARE_MEDIA.SINA) {
					String asmians = "";
					// With a non-empty `asmian` the thumbnail URL wraps it with a style suffix,
					// otherwise a fixed default image is used.
					if (StringUtil.isNotNull(asmian)) {
						asmians = "https://cdn.example/" + asmian + "?x-oss-process=style/sharestyle-android";
					}else{
						asmians = "http://images.example/oss-test-dir/e213ad294df344d99f9d86ac5f7728fe.png";
					}
					UMWeb web = new UMWeb(shareUrl);
					web.setTitle(title);
					web.setThumb(new UMImage(UpSuccessActivity.this, asmians));
					web.setDescription("我在超级社区发现一个不错的拼团商品，大家一起来拼团吧！\n\n@超级社区");
					new ShareAction(UpSuccessActivity.this).setPlatform(share_media).withMedia(web).setCallback(umShareListener).share();
				}
			}
		}
	};

	private UMShareListener umShareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA share_media) {
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// Every successful share shows a toast except one to the WEIXIN_FAVORITE target.
			if (!platform.name().equals("WEIXIN_FAVORITE")) {
				Toast.makeText(UpSuccessActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// Failures are only logged, and cancellations are ignored, so the user gets no message
			// for them.
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the share SDK, which needs them to finish shares that open
		// another app.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the close icon, broadcasting before finishing, and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadcast(new Intent("upgroupfinsh"));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
