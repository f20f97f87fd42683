/*
 * Shows a grid of picked media items, plus one trailing add tile while the list holds fewer than
 * selectMax items. getItemCount reserves the extra slot and getItemViewType marks the slot at
 * index list.size() as TYPE_CAMERA. onBindViewHolder then either wires that tile to the
 * add-picture callback or loads the item's thumbnail and wires its delete button. The delete
 * handler removes entries from the same list object passed to setList, so the caller's list
 * shrinks too. It sends remove, insert and range-change notifications so RecyclerView's count
 * matches the new size.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.SpUtilCommon;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DynamicImageAdapter extends RecyclerView.Adapter<DynamicImageAdapter.ViewHolder> {
    /**
     * View type of the trailing add tile; both types inflate the same gv_image layout and differ
     * only in how they are bound.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;

    private LayoutInflater mInflater;
    private List<LocalMedia> list = new ArrayList<>();
    protected OnItemClickListener mItemClickListener;
    protected OnItemDelListener mItemDelListener;
    /**
     * Upper bound on items. Once list.size() reaches it the add tile is no longer counted or
     * shown.
     */
    private int selectMax = 9;
    private Context context;
    /**
     * Media whose mime type equals this value skip the Glide load in onBindViewHolder.
     */
    private int ImageType=101010;

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and sends no notification, so callers
     * must refresh the adapter after setting it.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public DynamicImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while under the limit: 3 items with selectMax 9 gives 4,
        // while 9 items gives 9 and no tile.
        int count = list.size() < selectMax ? list.size() + 1 : list.size();
        Log.e("GridImageAdapter", "getItemCount: "+count );
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        Log.e("GridImageAdapter", "getItemViewType: "+position );
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; binding decides which role a holder plays.
        View view = mInflater.inflate(R.layout.gv_image,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    private boolean isShowAddItem(int position) {
        // The add tile sits right after the last item, so the slot equal to list.size() is the
        // tile; an empty list makes position 0 the tile.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    private onAddPicClickListener mOnAddPicClickListener;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //少于MAX张，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.ic_upload);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the callback passed to the constructor.
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            //删除按钮隐藏
            holder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            //显示删除按钮
            holder.ll_del.setVisibility(View.VISIBLE);
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, since earlier deletions shift items
                    // without rebinding this holder.
                    int index = holder.getAdapterPosition();
                    // getAdapterPosition() 可能返回 -1，此时跳过以免下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // A full grid gets its add tile back at the end, so the count stays the same.
                        if (list.size() == selectMax - 1) {
                            notifyItemInserted(list.size());
                        }
                        // Rebinds rows from the removed index onward so their position-based
                        // images and click handlers match the shifted list.
                        notifyItemRangeChanged(index, list.size());
                    }
                }
            });
            // position is below list.size() here, because only the slot at list.size() is the add
            // tile.
            LocalMedia media = list.get(position);
            int mimeType = media.getMimeType();
            String path="";
            // A compressed file takes precedence, the cut path is used only when cut and not
            // compressed, and otherwise the original path is used.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // Logs the compressed size in KiB by integer division: 2560000 bytes logs 2500k.
                Log.e("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.e("压缩地址::", media.getCompressPath());
            }

            Log.e("原图地址::", media.getPath());
            PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.e("裁剪地址::", media.getCutPath());
            }
            media.getDuration();
            // Audio items show a fixed placeholder instead of a decoded thumbnail.
            if(mimeType == PictureMimeType.ofAudio()){
                holder.mImg.setImageResource(R.drawable.audio_placeholder);
            }else{
                // Crops to fill the cell and lets Glide keep both source and transformed images in
                // its disk cache.
                RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
                if (mimeType!=ImageType) {
                    // Paths containing the stored upload-URL value get the stored image URL prefix
                    // prepended; any other path is passed to Glide unchanged.
                    if (path.contains(SpUtilCommon.getInstance(context).getPicUploadurl())==true) {
                        Glide.with(holder.itemView.getContext())
                                .load(SpUtil.getInstance(context).getImgUrlPrefix()+path)
                                .apply(options)
                                .into(holder.mImg);
                    }else{
                        Glide.with(holder.itemView.getContext())
                                .load(path)
                                .apply(options)
                                .into(holder.mImg);
                    }
                }
            }

            //itemView 的点击事件
            if (mItemClickListener != null) {
                // The listener is attached only if one was set before this bind; setting it later
                // affects only rows bound afterwards.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the live adapter position, which is RecyclerView.NO_POSITION
                        // while the row is being removed.
                        int adapterPosition = holder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition,v);
                    }
                });
            }
        }
    }


    /**
     * Holds the thumbnail view and the delete-button container found in gv_image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fivnew);
            ll_del = view.findViewById(R.id.ll_delnew);
        }
    }

    /**
     * Fired when the trailing add tile is tapped.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    //itemView 的点击事件
    public interface OnItemClickListener {
        void onItemClick( int position,View v);
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    //删除事件
    public interface OnItemDelListener {
        void onItemDel(int position);
    }

    public void setOnItemDelListener(OnItemDelListener mItemDelListener) {
        this.mItemDelListener = mItemDelListener;
    }
}
