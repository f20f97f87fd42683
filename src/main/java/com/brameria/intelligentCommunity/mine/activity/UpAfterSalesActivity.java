package com.brameria.intelligentCommunity.mine.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.adapter.PhotoGridAdapter;
import com.brameria.intelligentCommunity.mine.imageselect.Bimp;
import com.brameria.intelligentCommunity.mine.imageselect.UpImageItem;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Applies for after-sales on one product of an order: refund only or return and refund, the
 * amount (at most price x count), the reason and up to three photos. The product comes in the
 * String extras "img", "name", "specs", "price", "count", "ordernum", "pid" and "type" (the kind
 * of order). The photos go to OSS first; their keys, joined by commas, go with the application.
 * An accepted application answers RESULT_OK, and the caller reloads.
 */
public class UpAfterSalesActivity extends BaseActivity {

	protected static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** refundType of the request: refund only / return the goods and refund. */
	public static final int REFUND_ONLY = 0;
	public static final int RETURN_AND_REFUND = 1;

	protected TextView title;
	protected ImageView iv_img;
	protected TextView tv_name;
	protected TextView tv_specs;
	protected TextView tv_price;
	protected RadioGroup rg_type;
	protected EditText ed_amount;
	protected EditText ed_reason;
	protected GridView gv_photos;
	protected Button bt_submit;
	protected PhotoGridAdapter photoAdapter;

	protected String img, name, specs, price, count, ordernum, pid, type;
	protected int refundType = -1;
	protected String refundAmount;
	protected String remark;

	/** Keys of the photos, in grid order, while they upload. */
	private List<String> imageKeys;
	private List<String> pending;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upaftersales);
		// The photo list is shared by every screen that picks photos: start empty.
		Bimp.tempSelectBitmap.clear();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			img = extras.getString("img");
			name = extras.getString("name");
			specs = extras.getString("specs");
			price = extras.getString("price");
			count = extras.getString("count");
			ordernum = extras.getString("ordernum");
			pid = extras.getString("pid");
			type = extras.getString("type");
		}
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("申请售后");
		findViewById(R.id.iv_header_back).setOnClickListener(this);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_specs = (TextView) findViewById(R.id.tv_specs);
		tv_price = (TextView) findViewById(R.id.tv_price);
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		ed_amount = (EditText) findViewById(R.id.ed_amount);
		ed_reason = (EditText) findViewById(R.id.ed_reason);
		gv_photos = (GridView) findViewById(R.id.gv_photos);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_refund) {
					refundType = REFUND_ONLY;
				} else if (checkedId == R.id.rb_return) {
					refundType = RETURN_AND_REFUND;
				}
			}
		});
		photoAdapter = new PhotoGridAdapter(this);
		photoAdapter.setOnChoosePicListener(new PhotoGridAdapter.OnChoosePicListener() {
			@Override
			public void onChoosePics() {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			}
		});
		gv_photos.setAdapter(photoAdapter);
	}

	@Override
	public void dealLogicAfterInitView() {
		showProduct();
	}

	/** Shows the product, and the most that can be refunded as the amount's hint. */
	protected void showProduct() {
		LoaderImageView.loadimage(img, iv_img, SoftApplication.imageLoaderGoodsRoundOptions);
		tv_name.setText(name);
		tv_specs.setText(specs);
		tv_price.setText("¥" + price + " x" + count);
		BigDecimal max = maxAmount();
		if (max != null) {
			ed_amount.setHint("最多可退¥" + max.toPlainString());
		}
	}

	/** price x count, or null when either is not a number. */
	protected BigDecimal maxAmount() {
		try {
			return new BigDecimal(price).multiply(new BigDecimal(count)).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (RuntimeException e) {
			return null;
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_header_back:
			finish();
			break;
		case R.id.bt_submit:
			if (check()) {
				uploadPhotos();
			}
			break;
		default:
			break;
		}
	}

	/** Checks the form in screen order; the first problem is shown and stops the submit. */
	protected boolean check() {
		refundAmount = ed_amount.getText().toString().trim();
		remark = ed_reason.getText().toString().trim();
		if (refundType < 0) {
			showToast("请选择售后类型");
			return false;
		}
		if (!StringUtil.isNotNull(refundAmount)) {
			showToast("请输入退款金额");
			return false;
		}
		BigDecimal amount;
		try {
			amount = new BigDecimal(refundAmount);
		} catch (NumberFormatException e) {
			showToast("请输入正确的退款金额");
			return false;
		}
		if (amount.signum() <= 0 || amount.scale() > 2) {
			showToast("请输入正确的退款金额");
			return false;
		}
		BigDecimal max = maxAmount();
		if (max != null && amount.compareTo(max) > 0) {
			showToast("退款金额不能超过¥" + max.toPlainString());
			return false;
		}
		if (!StringUtil.isNotNull(remark)) {
			showToast("请填写退款原因");
			return false;
		}
		return true;
	}

	/**
	 * Photos already on the server keep their keys; the others upload one after another. When the
	 * last has arrived the application goes out with every key.
	 */
	private void uploadPhotos() {
		showProgressDialog("正在提交");
		imageKeys = new ArrayList<String>();
		pending = new ArrayList<String>();
		for (UpImageItem item : Bimp.tempSelectBitmap) {
			if (StringUtil.isNotNull(item.netWorkUrl)) {
				imageKeys.add(item.netWorkUrl);
			} else {
				imageKeys.add(null);
				pending.add(item.path);
			}
		}
		uploadNext();
	}

	private void uploadNext() {
		int slot = imageKeys.indexOf(null);
		if (slot < 0) {
			StringBuilder all = new StringBuilder();
			for (String key : imageKeys) {
				if (all.length() > 0) {
					all.append(',');
				}
				all.append(key);
			}
			submit(all.toString());
			return;
		}
		String path = BitmapUtil.getSmallBitmap(pending.remove(0));
		final String objectKey = "cjsq_img/aftersale/" + BitmapUtil.getHandW(path)
				+ UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
		imageKeys.set(slot, objectKey);
		PutObjectRequest put = new PutObjectRequest("cjsq", objectKey, path);
		SoftApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess " + objectKey);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						uploadNext();
					}
				});
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientException,
					ServiceException serviceException) {
				if (clientException != null) {
					clientException.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						showToast("图片上传失败，请重试");
					}
				});
			}
		});
	}

	/** Sends the application with the photo keys (empty when there are none). */
	protected void submit(String allImageUrl) {
		Request request = RequestMaker.getInstance().upclSalesDetails(ordernum, type, pid, specs,
				String.valueOf(SoftApplication.softApplication.getUserInfo().uid), String.valueOf(refundType),
				refundAmount, remark, allImageUrl);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("提交成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PHOTO_PICKED_WITH_DATA && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = pathOf(data.getData());
			if (path == null || !new File(path).exists()) {
				showToast(getResources().getString(R.string.cant_find_pictures));
				return;
			}
			UpImageItem item = new UpImageItem();
			item.path = path;
			Bimp.tempSelectBitmap.add(item);
			photoAdapter.notifyDataSetChanged();
		}
	}

	/** The file behind a picked picture: the media store's DATA column, else the uri's path. */
	private String pathOf(Uri uri) {
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null && !path.equals("null")) {
						return path;
					}
				}
			} finally {
				cursor.close();
			}
			return null;
		}
		return uri.getPath();
	}

	@Override
	protected void onDestroy() {
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}
}
