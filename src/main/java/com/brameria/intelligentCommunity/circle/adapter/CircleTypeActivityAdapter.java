/*
 * Lists up to three activities as colored cards followed by one extra row that opens the full
 * ActiviterListActivity. getCount adds that extra row, and getView decides by position and list
 * size whether a row shows an activity or the "more" link. setdata builds a time range label from
 * activityTime and aendTime strings, and setcolor paints a rounded card background in one color.
 */
package com.brameria.intelligentCommunity.circle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.nearby.activity.ActiviterListActivity;
import com.brameria.intelligentCommunity.nearby.bean.Activiter;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleTypeActivityAdapter extends BaseAdapter {
	private List<Activiter> list;
	private Context context;
	/**
	 * Scratch values rewritten on every setdata call and read only within that call; they hold no
	 * state between rows.
	 */
	private int Startyear3;
	private int Endtyear3;
	private String activityTime_start;
	private String activityTime_end;
	private String aendTime_start;
	private String aendTime_end;
	private String col1;
	private String col2;
	private String col3;
	private List<String> list_color = new ArrayList<String>();

	public CircleTypeActivityAdapter(Context context, List<Activiter> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// One row past the list is the "more" row.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_activity, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_adress = (TextView) convertView.findViewById(R.id.tv_adress);
			holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_item_circle_content);
			holder.rl_more = (RelativeLayout) convertView.findViewById(R.id.rl_item_circle_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset first, because a recycled "more" row has rl_item hidden.
		holder.rl_item.setVisibility(View.VISIBLE);

		// With three items, positions 0 to 2 get the pink, green and yellow cards, and position 3
		// is the "more" row.
		if (list.size() == 3) {
			switch (position) {
			case 0:
				setcolor("#ffefef", holder.rl_item);
				setdata(holder.iv_icon, holder.tv_name, holder.tv_adress, holder.tv_time, list.get(0));
				holder.rl_more.setVisibility(View.GONE);
				break;
			case 1:
				setcolor("#efffe7", holder.rl_item);
				setdata(holder.iv_icon, holder.tv_name, holder.tv_adress, holder.tv_time, list.get(1));
				holder.rl_more.setVisibility(View.GONE);
				break;
			case 2:
				setcolor("#fffbef", holder.rl_item);
				setdata(holder.iv_icon, holder.tv_name, holder.tv_adress, holder.tv_time, list.get(2));
				holder.rl_more.setVisibility(View.GONE);
				break;
			case 3:
				holder.rl_item.setVisibility(View.GONE);
				holder.rl_more.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} else if (position == list.size()) {
			holder.rl_item.setVisibility(View.GONE);
			holder.rl_more.setVisibility(View.VISIBLE);
		} else {
			// With two items the first two colors are used; with one item only the first card is
			// filled.
			if (list.size() == 2) {

				switch (position) {
				case 0:
					setcolor("#ffefef", holder.rl_item);
					setdata(holder.iv_icon, holder.tv_name, holder.tv_adress,holder.tv_time,  list.get(0));
					holder.rl_more.setVisibility(View.GONE);
					break;
				case 1:
					setcolor("#efffe7", holder.rl_item);
					setdata(holder.iv_icon, holder.tv_name, holder.tv_adress, holder.tv_time, list.get(1));
					holder.rl_more.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
			if (list.size() == 1) {
				
				setcolor("#ffefef", holder.rl_item);
				setdata(holder.iv_icon, holder.tv_name, holder.tv_adress, holder.tv_time, list.get(0));
				holder.rl_more.setVisibility(View.GONE);
			}
		}
		holder.rl_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySkipUtil.skip(context, ActiviterListActivity.class);
			}
		});
		return convertView;
	}

	/**
	 * Fills one card: image, name, time label and address. For the time, activityTime is split on
	 * ":" into a head and tail that joinTime rejoins, so only the first two colon pieces are kept.
	 */
	public void setdata(ImageView iv_icon, TextView tv_name, TextView tv_adress, TextView tv_time, Activiter activiter) {
		LoaderImageView.loadimage(activiter.asmian, iv_icon, SoftApplication.imageLoaderOptions);
		tv_name.setText(activiter.aname);
		if (StringUtil.isNotNull(activiter.activityTime) && activiter.activityTime.contains(":")) {
			String[] split = activiter.activityTime.split(":");
			activityTime_start = split[0];
			activityTime_end = split[1];
		} else {
			activityTime_start = activiter.activityTime;
			activityTime_end = null;
		}
		// When both strings contain "-", the part before the first "-" is parsed as a year. For
		// example, start "1-2-3:4" and end "2-3-4:5" give years 1 and 2; the end becomes "3-4:5",
		// splits into "3-4" and "5", and joins back as "3-4:5".
		if (StringUtil.isNotNull(activiter.activityTime) && StringUtil.isNotNull(activiter.aendTime)
				&& activiter.activityTime.contains("-")
				&& activiter.aendTime.contains("-")) {
			String[] startyear = activiter.activityTime.split("-");
			String[] endtyear = activiter.aendTime.split("-");
			String startyear2 = startyear[0];
			String endtyear2 = endtyear[0];
			Startyear3 = Integer.valueOf(startyear2);
			Endtyear3 = Integer.valueOf(endtyear2);
			// Only the second and third dash pieces of aendTime are kept, which drops its leading
			// year.
			String activityTime_start1 = endtyear[1];
			String activityTime_end1 = endtyear[2];
			String aendTime= activityTime_start1+"-"+activityTime_end1;
			
			if(aendTime.contains(":")){
			String[] split = aendTime.split(":");
			aendTime_start = split[0];
			aendTime_end = split[1];
			}else{
			aendTime_start = aendTime;
			aendTime_end = null;
			}
			// The end year is shown only when it is later than the start year; in the example
			// above the label ends with "至2-3-4:5", and with equal years it ends with "至3-4:5".
			if (Startyear3<Endtyear3) {
				tv_time.setText(joinTime(activityTime_start, activityTime_end)+"（"+activiter.indexWeek+"）" + "至" + Endtyear3+"-"
						+ joinTime(aendTime_start, aendTime_end));
			}else{
				tv_time.setText(joinTime(activityTime_start, activityTime_end)+"（"+activiter.indexWeek+"）" + "至"
						+ joinTime(aendTime_start, aendTime_end));
			}

		} else if (!StringUtil.isNotNull(activiter.aendTime) && StringUtil.isNotNull(activiter.activityTime)
				&& activiter.activityTime.contains("-")) {
			String[] split = activiter.activityTime.split(":");
			activityTime_start = split[0];
			activityTime_end = split[1];
			tv_time.setText(
					activityTime_start + ":" + activityTime_end+"（"+activiter.indexWeek+"）" );
		}
		tv_adress.setText(activiter.aAddress);
	}

	/**
	 * Returns head alone when there was no colon tail, so a missing tail prints no stray ":".
	 */
	private static String joinTime(String head, String tail) {
		return tail == null ? head : head + ":" + tail;
	}
	public void setcolor(String colorInt, View view) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
	
			//四个角
			drawable.setCornerRadii(new float[] { 8, 8, 8, 8, 8, 8, 8, 8 });
			
			// The eight radii are x/y pairs in pixels for the four corners. Stroke and fill use
			// the same parsed color, so the border blends with the card.
			drawable.setStroke(1, Color.parseColor(colorInt));
			drawable.setColor(Color.parseColor(colorInt));
			view.setBackgroundDrawable(drawable);
		

	}

	/**
	 * Caches the child views of one card or "more" row.
	 */
	private static class ViewHolder {
		RelativeLayout rl_item;
		RelativeLayout rl_content;
		RelativeLayout rl_more;
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_time;
		TextView tv_adress;
	}
}
