/*
 * Reuses UpAfterSalesActivity's form, checks and photo upload, and overrides only its hooks. The
 * id extra is read when the layout is set, and the title changes once the views exist. Rather than
 * showing product extras, it fetches the stored application and fills every field from it. Its
 * submit replaces the parent's: the collected photo keys go to reUpSaleDetails with the
 * application id instead of creating a new application.
 */
package com.brameria.intelligentCommunity.mine.activity;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.ResProductDTO;
import com.brameria.intelligentCommunity.mine.imageselect.Bimp;
import com.brameria.intelligentCommunity.mine.imageselect.UpImageItem;
import com.brameria.intelligentCommunity.mine.response.AgainSalesResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * Edits an after-sales application that is still waiting: the application whose id comes in the
 * "id" extra is loaded into the same form as {@link UpAfterSalesActivity} (product, kind, amount,
 * reason, photos) and sent back changed. A saved change answers RESULT_OK.
 */
public class AgainUpAfterSalesActivity extends UpAfterSalesActivity {

	private String id;

	@Override
	public void setContentLayout() {
		super.setContentLayout();
		// Read here, before dealLogicAfterInitView needs it for the detail request.
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void initView() {
		super.initView();
		title.setText("编辑售后申请");
	}

	@Override
	public void dealLogicAfterInitView() {
		// Replaces the parent's showProduct call; the product is drawn only when the detail answer
		// arrives.
		getAgainSalesDetails();
	}

	private void getAgainSalesDetails() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getAgainSalesDetails(id);
		getNetWorkData(request, new AbstractOnCompleteListener<AgainSalesResponse>(this) {

			@Override
			protected void complete(AgainSalesResponse result) {
				ResProductDTO dto = result.resCustomerServiceDTO;
				if (dto == null) {
					showToast("售后申请不存在");
					return;
				}
				// This screen gets no product extras, so the fields come from the server.
				// showProduct then draws them and recomputes the amount hint from price and count.
				img = dto.pimg;
				name = dto.pname;
				specs = dto.specs;
				price = dto.price;
				count = dto.count;
				pid = dto.pid;
				showProduct();
				// refundType arrives as text. Checking a radio fires the parent's listener, which
				// sets the int refundType used by check and submit. Any other value leaves both
				// unchecked and refundType at -1, so check asks for a type.
				if (String.valueOf(RETURN_AND_REFUND).equals(dto.refundType)) {
					rg_type.check(R.id.rb_return);
				} else if (String.valueOf(REFUND_ONLY).equals(dto.refundType)) {
					rg_type.check(R.id.rb_refund);
				}
				ed_amount.setText(dto.refundAmount);
				ed_reason.setText(dto.remark);
				// Stored photos go in by key as netWorkUrl, so uploadPhotos keeps them without
				// uploading again. Blank pieces such as the middle of "a,,b" are skipped, and at
				// most three are taken.
				Bimp.tempSelectBitmap.clear();
				if (StringUtil.isNotNull(dto.img)) {
					for (String key : dto.img.split(",")) {
						if (StringUtil.isNotNull(key) && Bimp.tempSelectBitmap.size() < 3) {
							UpImageItem item = new UpImageItem();
							item.netWorkUrl = key;
							Bimp.tempSelectBitmap.add(item);
						}
					}
				}
				photoAdapter.notifyDataSetChanged();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected void submit(String allImageUrl) {
		// The parent's upload chain reaches this with the progress dialog open, so the early
		// return must dismiss it.
		if (!StringUtil.isNotNull(id)) {
			dismissProgressDialog();
			showToast("售后申请不存在");
			return;
		}
		Request request = RequestMaker.getInstance().reUpSaleDetails(Integer.parseInt(id), refundType, refundAmount,
				remark, allImageUrl);
		getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

			@Override
			protected void complete(SubBaseResponse result) {
				showToast("修改成功");
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void closeLoading() {
				dismissProgressDialog();
			}
		});
	}
}
