/*
 * Feeds a grid of up to three picked photos from the shared static list Bimp.tempSelectBitmap,
 * followed by an add tile while fewer than three are chosen. A photo with no network URL is
 * decoded from its local path and rotated by the angle BitmapUtil reads for that path; one with a
 * URL is loaded through LoaderImageView. Tapping the add tile calls OnChoosePicListener, while
 * tapping a photo opens a dialog that removes it from the shared list on confirmation and
 * refreshes the grid.
 */
package com.brameria.intelligentCommunity.mine.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.imageselect.Bimp;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.util.BitmapUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 发帖页面适配器
 * 
 */
public class PhotoGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private Bitmap bitmap;
	/**
	 * Written just before toturn is called and read inside it, so it must be set for a photo
	 * before that photo is rotated.
	 */
	private int readPictureDegree;// 旋转角度

	private OnChoosePicListener onChoosePicListener;

	public OnChoosePicListener getOnChoosePicListener() {
		return onChoosePicListener;
	}

	public void setOnChoosePicListener(OnChoosePicListener onChoosePicListener) {
		this.onChoosePicListener = onChoosePicListener;
	}

	public PhotoGridAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Sizes 0, 1 and 2 give 1, 2 and 3 cells, the last being the add tile; a size of exactly 3
		// gives 3 cells, so the add tile disappears.
		return Bimp.tempSelectBitmap.size() != 3 ? Bimp.tempSelectBitmap.size() + 1 : 3;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewgroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sendpublish, viewgroup,false);
			holder = new ViewHolder();
			holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.item_close = convertView.findViewById(R.id.item_close);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		android.view.ViewGroup.LayoutParams lp = holder.item_icon.getLayoutParams();
		// Square cells sized to a third of the screen after 30dp; at 1080px and density 3 that is
		// (1080 - 90) / 3 = 330px per side.
		lp.width = (DensityUtil.getWidth(context)- DensityUtil.dip2px(context, 30)) / 3;
		lp.height = (DensityUtil.getWidth(context)- DensityUtil.dip2px(context, 30)) / 3;
		holder.item_close.setVisibility(View.GONE);
		// The cell just past the last photo is the add tile.
		if (position == Bimp.tempSelectBitmap.size()) {
			holder.item_icon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_btn_add));
			if (position == 3) {
				holder.item_icon.setVisibility(View.GONE);
			} else {
				holder.item_icon.setVisibility(View.VISIBLE);
			}
			holder.item_icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onChoosePicListener != null) {
						onChoosePicListener.onChoosePics();
					}
				}
			});
		} else {
			// A photo with no network URL is read from its local path, decoded through BitmapUtil
			// with the bounds 480 and 800.
			if (!StringUtil.isNotNull(Bimp.tempSelectBitmap.get(position).netWorkUrl)) {
				Bitmap bitmap = BitmapUtil.convertToBitmap(
						Bimp.tempSelectBitmap.get(position).path, 480, 800);
				// 读取图片的旋转角度
				readPictureDegree = BitmapUtil
						.readPictureDegree(Bimp.tempSelectBitmap.get(position).path);
				Bitmap bm = toturn(bitmap);
				holder.item_icon.setImageBitmap(bm);
			} else {
				LoaderImageView.loadimage(
						Bimp.tempSelectBitmap.get(position).netWorkUrl, holder.item_icon,SoftApplication.imageLoaderOptions);
			}
			holder.item_icon.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The list is checked again at tap time because it is shared and may have
					// shrunk since this row was bound.
					if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
						showTipDialog(position);
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Rotates the whole bitmap with filtering by readPictureDegree; a 90 degree turn makes a W x H
	 * bitmap H x W.
	 */
	private Bitmap toturn(Bitmap img) {
		Matrix matrix = new Matrix();
		matrix.postRotate(readPictureDegree); /* 按读取的角度旋转 */
		int width = img.getWidth();
		int height = img.getHeight();
		img = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
		return img;

	}
	/**
	 * The custom layout is set on the window only after show(), and the title, content and buttons
	 * are looked up after that, so they are found in that layout.
	 */
	private void showTipDialog(final int position) {
		final AlertDialog builder = new AlertDialog.Builder(context,R.style.MyDialogStyle1).create();
		builder.setCanceledOnTouchOutside(false);
		builder.setCancelable(true);// 点击回退按钮可以取消
		builder.show();
		builder.getWindow().setContentView(R.layout.detele_tipes_dialog);
		TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
		TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
		// 将数据显示给用户
		tv_biaoti.setText("提示");
		tv_content.setText("确定要删除此图片？");
		tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
		Button sure = (Button) builder.findViewById(R.id.sure);
		Button cancel = (Button) builder.findViewById(R.id.cancel);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从已选图片集合中删除该图片
				Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.get(position));
				// Rebinds the grid from the shorter shared list, so cells move up and the add tile
				// comes back once fewer than three photos remain.
				notifyDataSetChanged();
				builder.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});

		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			// 当对话框消失的时候就销毁对话框
			@Override
			public void onDismiss(DialogInterface dialog) {
				builder.dismiss();

			}
		});
	}

	public class ViewHolder {
		public ImageView item_icon;// 中间的
		public View item_close;// 关闭
	}

	/**
	 * Only signals the tap; the grid shows new photos once Bimp.tempSelectBitmap has grown and the
	 * adapter has been refreshed.
	 */
	public interface OnChoosePicListener {
		void onChoosePics();
	}

}
