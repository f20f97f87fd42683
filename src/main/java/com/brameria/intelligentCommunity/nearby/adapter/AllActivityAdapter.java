/*
 * Lists activities with an image, name, sign-up count, status label and time span, and lets the
 * owner react to delete and detail taps through two callbacks. getView rebuilds the time span from
 * the activityTime and aendTime strings by splitting on ':' and '-'. The pieces are stored in
 * instance fields that each bind overwrites. The delete icon appears only for activities whose
 * astatus is not 1.
 */
package com.brameria.intelligentCommunity.nearby.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.adapter.ArrayListAdapter;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

public class AllActivityAdapter extends ArrayListAdapter<Activiter>{
    /**
     * Halves of activityTime around its first ':', printed back as the start time.
     */
    private String activityTime_start;
    private String activityTime_end;
    /**
     * Halves of the end's month-day-time part around its first ':', printed as the end time.
     */
    private String aendTime_start;
    private String aendTime_end;
    /**
     * Numbers before the first '-' of the start and the end, compared to decide whether the end
     * year is printed.
     */
    private int Startyear3;
    private int Endtyear3;
    private OnDeleteActivityClick activityClick;
    private OnDetailClickListener detailClickListener;

    public OnDetailClickListener getDetailClickListener() {
        return detailClickListener;
    }

    public void setDetailClickListener(OnDetailClickListener detailClickListener) {
        this.detailClickListener = detailClickListener;
    }

    public OnDeleteActivityClick getActivityClick() {
        return activityClick;
    }

    public void setActivityClick(OnDeleteActivityClick activityClick) {
        this.activityClick = activityClick;
    }

    public AllActivityAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView ==null){
            convertView=inflater.inflate(R.layout.item_activity_manager,null);
            holder =new ViewHolder();
            holder.nv_icon= (ImageView) convertView.findViewById(R.id.nv_icon);
            holder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_xiangqing= (TextView) convertView.findViewById(R.id.tv_xiangqing);
            holder.tv_num= (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_shijian= (TextView) convertView.findViewById(R.id.tv_shijian);
            holder.iv_delete= (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final Activiter activiter =mList.get(position);
        LoaderImageView.loadimage(activiter.asmian, holder.nv_icon, SoftApplication.imageLoaderSmallRoundOptions);
        if (StringUtil.isNotNull(activiter.aname)) {
            holder.tv_name.setText(activiter.aname);
        }else{
            holder.tv_name.setText("");
        }
        // Label text followed by the raw bmCount value.
        holder.tv_num.setText("报名人数："+activiter.bmCount);

        // astatus 1 shows the in-progress label and hides delete; any other value shows the ended
        // label and the delete icon.
        if(activiter.astatus==1){
            holder.tv_type.setText("进行中");
            holder.iv_delete.setVisibility(View.GONE);
        }else{
            holder.tv_type.setText("已结束");
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
        // Listeners are reset on each bind so a recycled row reports its current activiter;
        // without a registered callback the tap is ignored.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityClick!=null){
                    activityClick.onDeleteClick(activiter);
                }
            }
        });
        holder.tv_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailClickListener!=null)
                    detailClickListener.onDetailClick(activiter);
            }
        });
        // For a value shaped like 'yyyy-MM-dd HH:mm', splitting on ':' gives 'yyyy-MM-dd HH' and
        // 'mm', which are later rejoined with ':'.
        CharSequence	cs1 =":";
        if(StringUtil.isNotNull(activiter.activityTime)&&activiter.activityTime.contains(cs1)) {
            String activityTime[] = activiter.activityTime.split(":");
            activityTime_start=activityTime[0];
            activityTime_end=activityTime[1];
        }
        // Cleared first so a recycled row shows nothing when neither time branch below applies.
        holder.tv_shijian.setText("");
        CharSequence cs2 = "-";
        if(StringUtil.isNotNull(activiter.activityTime)&&StringUtil.isNotNull(activiter.aendTime)&&
                activiter.activityTime.contains(cs2)&&activiter.aendTime.contains(cs2)){
            String Startyear[] = activiter.activityTime.split("-");
            // An end value shaped 'Y-MM-DD hh:mm' splits on '-' into 'Y', 'MM' and 'DD hh:mm'; the
            // first piece is read as the end year.
            String Endtyear[] = activiter.aendTime.split("-");
            String Startyear2=Startyear[0];
            String Endtyear2=Endtyear[0];
             // Integer.valueOf throws NumberFormatException unless the text before the first '-'
             // is a whole number.
             Startyear3=Integer.valueOf(Startyear2);
             Endtyear3=Integer.valueOf(Endtyear2);
            String activityTime_start1 =Endtyear[1];
            String activityTime_end1 = Endtyear[2];
            // Rejoining the second and third pieces drops the year, giving 'MM-DD hh:mm', which
            // the ':' split turns into 'MM-DD hh' and 'mm'.
            String activityTime_end2=activityTime_start1+"-"+activityTime_end1;
            if(activityTime_end2.contains(cs1)) {
                String aendTime[] = activityTime_end2.split(":");
                aendTime_start=aendTime[0];
                aendTime_end=aendTime[1];
            }
            // End year is shown only when the activity spans into a later year
            if(Startyear3<Endtyear3){
                holder.tv_shijian.setText(activityTime_start+":"+activityTime_end+"（"+activiter.indexWeek+"）"+"至"
                        +Endtyear3+"-"+aendTime_start+ ":" +aendTime_end);                }else{
                // When the end year is not later, the end shows only month, day and time, after
                // the start and its bracketed indexWeek.
                holder.tv_shijian.setText(activityTime_start+":"+activityTime_end+"（"+activiter.indexWeek+"）"+"至"
                        +aendTime_start+ ":" +aendTime_end);
            }

        }else if(!StringUtil.isNotNull(activiter.aendTime)&&StringUtil.isNotNull(activiter.activityTime)&&activiter.activityTime.contains(cs2)) {
            // With no end time, only the start and its weekday are shown; this split needs at
            // least one ':' in activityTime.
            String activityTime[] = activiter.activityTime.split(":");
            activityTime_start=activityTime[0];
            activityTime_end=activityTime[1];
            holder.tv_shijian.setText(activityTime_start+":"+activityTime_end+"（"+activiter.indexWeek+"）");
        }

        return convertView;
    }


    class ViewHolder{
        TextView tv_name;
        ImageView nv_icon;
        TextView tv_xiangqing;
        TextView tv_num;
        TextView tv_type;
        TextView tv_shijian;
        ImageView iv_delete;
    }

    public interface OnDeleteActivityClick {
        public void onDeleteClick(Activiter activiter);

    }

    public interface OnDetailClickListener {
        public void onDetailClick(Activiter activiter);

    }
}
