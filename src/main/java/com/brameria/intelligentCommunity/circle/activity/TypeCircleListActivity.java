/*
 * Shows a pull-to-refresh list of neighbourhood circle posts for one category, or for the unread
 * list when the "typeid" extra is "-328", and lets the user like, comment on and open posts in
 * place. setContentLayout turns the extra into type and typeid, which then decide whether the
 * publish button shows and whether pages come from getCircleList or getUnreadCircleList. Each
 * response lands in circlelist and CircleListAdapter; xListViewFlag tells it whether to replace
 * the rows or append to them, and currentPage only moves once a page has arrived. Likes and
 * comments are patched into the adapter's rows after the server answers and recorded in the shared
 * ChangeCircleList.changeCircleList. onResume merges that shared list back in, so edits made on
 * other screens also reach this list.
 */
package com.brameria.intelligentCommunity.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.adapter.CircleImgGridViewAdapter;
import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.circle.bean.CircleList;
import com.brameria.intelligentCommunity.circle.db.ChangeCircleList;
import com.brameria.intelligentCommunity.circle.response.CircleListResponse;
import com.brameria.intelligentCommunity.circle.response.CirclePraiseResponse;
import com.brameria.intelligentCommunity.login.bean.UserInfo;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.activity.NeighborhoodPublishActivity;
import com.brameria.intelligentCommunity.nearby.bean.PraiseList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommentView.CommentTextView;
import com.brameria.intelligentCommunity.widget.CommentView.TextBlankClickListener;
import com.brameria.intelligentCommunity.widget.CustomListView;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class TypeCircleListActivity extends BaseActivity
{
    private XListView xListView;
    private CircleListAdapter circlelistAdapter;
    /**
     * After the first setcirclelist this is the same list object the adapter holds, so addAll on
     * load-more also changes the adapter's rows.
     */
    private List<CircleList> circlelist;
    /**
     * Taken from each page-0 response and sent back with every later list request, including the
     * next refresh.
     */
    private String date;
    private String name;
    private String stringtypeid;
    private ImageView iv_header_back;
    /**
     * Category id sent to getCirclerList: 0 for "-1", -1 for "-328", otherwise the parsed extra.
     */
    private int typeid;
    /**
     * Mode flag: 2 for "-1", 1 for a numeric category, and -1 for the unread list. Only -1 is
     * branched on here; it routes loads to getUnreadCircleList.
     */
    private int type;
    private LinearLayout ll_send;
    private EditText et_send;
    private TextView tv_send;

    @Override
    public void setContentLayout()
    {
        setContentView(R.layout.activity_typecirclelist);
        Bundle bundle = getIntent().getExtras();
        stringtypeid = bundle.getString("typeid");
        name = bundle.getString("name");
        // Maps the string extra to the two request fields. For example, "-1" gives type 2 and
        // typeid 0, "-328" gives type -1 and typeid -1, and "15" gives type 1 and typeid 15.
        if (stringtypeid.equals("-1"))
        {
            type = 2;
            typeid = 0;
        }
        else if (stringtypeid.equals("-328"))
        {
            type = -1;
            typeid = -1;
        }
        else
        {
            type = 1;
            // Integer.parseInt throws NumberFormatException if the extra is not a decimal integer,
            // so any value other than the two special ones must be numeric.
            typeid = Integer.parseInt(stringtypeid);
        }

    }

    @Override
    public void dealLogicBeforeInitView()
    {

    }

    @Override
    public void initView()
    {
        TextView titlBar = (TextView) findViewById(R.id.titleBar);
        titlBar.setText(name);
        xListView = (XListView) findViewById(R.id.xlistview);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        et_send = (EditText) findViewById(R.id.et_send);
        tv_send = (TextView) findViewById(R.id.tv_send);
        iv_publish_circle = (ImageView) findViewById(R.id.iv_publish_circle);
        iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        iv_header_back.setOnClickListener(this);
        // Only a real category shows the publish button; the "-1" and "-328" lists hide it. The
        // scroll listener repeats this same choice when it brings the button back.
        if (stringtypeid.equals("-1"))
        {
            iv_publish_circle.setVisibility(View.GONE);
        }
        else if (stringtypeid.equals("-328"))
        {
            iv_publish_circle.setVisibility(View.GONE);
        }
        else
        {
            iv_publish_circle.setVisibility(View.VISIBLE);
        }
        iv_publish_circle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(TypeCircleListActivity.this,
                        NeighborhoodPublishActivity.class);
                intent.putExtra("title", name);
                intent.putExtra("typeid", stringtypeid);
                // The publish screen's result comes back to onActivityResult under RESULT_PUBLISH,
                // which reloads the list from page 0.
                startActivityForResult(intent, RESULT_PUBLISH);
            }
        });
    }

    @Override
    public void onClickEvent(View v)
    {
        switch (v.getId())
        {
        case R.id.iv_header_back:
            // setRefresh becomes 1 only after a successful publish, so the caller gets RESULT_OK
            // only when this screen added a post.
            if (setRefresh == 1)
            {
                setResult(RESULT_OK);
            }
            finish();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (requestCode == RESULT_PUBLISH)
            {
                setRefresh = 1;
                // Flag 100 makes the response replace circlelist. Page 0 together with the scroll
                // to the top shows the new post first. Only category lists can reach this path,
                // since the publish button is hidden in the other modes.
                xListViewFlag = 100;
                xListView.setSelection(0);
                currentPage = 0;
                getCircleList();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        boolean flag = true;
        // A repeat count of 0 reacts only to the first press of a held key. Returning true
        // consumes the event, so BaseActivity never sees the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            if (setRefresh == 1)
            {
                setResult(RESULT_OK);
            }
            finish();
        }
        else
        {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Request code for detail screens opened from the praise line or a comment body.
     * onActivityResult does not act on it.
     */
    private final int CIRCLEDETAIL = 319;
    /**
     * Request code for the publish screen; onActivityResult compares against it.
     */
    private int RESULT_PUBLISH = 323;
    private int setRefresh = 0;
    private ImageView iv_publish_circle;

    @Override
    protected void onResume()
    {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("personalCommunityCircleDetailActivityfinish");
        // The receiver is registered on each resume and unregistered in onDestroy.
        registerReceiver(broadcastReceiver, filter);

        // Merges edits recorded in the shared change list by other screens. Each changed post is
        // matched to rows by id string.
        if (ChangeCircleList.changeCircleList != null
                && ChangeCircleList.changeCircleList.size() > 0 && circlelist != null)
        {
            for (int i = 0; i < ChangeCircleList.changeCircleList.size(); i++)
            {
                CircleList changeCircle = ChangeCircleList.changeCircleList
                        .get(i);
                for (int j = 0; j < circlelist.size(); j++)
                {
                    CircleList circleitem = circlelist.get(j);
                    if (changeCircle.id.equals(circleitem.id))
                    {
                        // deleteFlage 0 swaps in the changed copy at the same index, so the row
                        // keeps its position. Any other value removes the row.
                        if (changeCircle.deleteFlage == 0)
                        {
                            circlelist.remove(circleitem);
                            circlelist.add(j, changeCircle);
                        }
                        else
                        {
                            circlelist.remove(circleitem);
                        }
                        circlelistAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Closes this screen whenever a broadcast with the action registered in onResume
            // arrives.
            finish();
        }
    };

    @Override
    public void dealLogicAfterInitView()
    {
        circlelistAdapter = new CircleListAdapter(this);
        // Load-more stays off until a page comes back with at least 10 items.
        xListView.setPullLoadEnable(false);
        xListView.setOnScrollListener(new XListView.OnXScrollListener()
        {
            @Override
            public void onXScrolling(View view)
            {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Any scroll state change closes the comment input bar, restores the publish
                // button for category lists and hides the keyboard through et_send's window token.
                ll_send.setVisibility(View.GONE);
                if (stringtypeid.equals("-1"))
                {
                    iv_publish_circle.setVisibility(View.GONE);
                }
                else if (stringtypeid.equals("-328"))
                {
                    iv_publish_circle.setVisibility(View.GONE);
                }
                else
                {
                    iv_publish_circle.setVisibility(View.VISIBLE);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_send, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(
                        TypeCircleListActivity.this.et_send.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }

        });
        xListView.setXListViewListener(new XListView.IXListViewListener()
        {

            @Override
            public void onRefresh()
            {
                // Without a network connection the refresh spinner is stopped at once and no
                // request is sent.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication))
                {
                    xListView.stopRefresh();
                    return;
                }
                currentPage = 0;
                // Page 0 with flag 101 makes the response replace the list and stop the refresh
                // spinner in closeLoading.
                xListViewFlag = 101;
                if (type == -1)
                {
                    getUnreadCircleList();
                }
                else
                {
                    getCircleList();
                }
            }

            @Override
            public void onLoadMore()
            {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication))
                {
                    xListView.stopLoadMore();
                    return;
                }
                // Flag 102 asks for the next page; currentPage moves once that page has arrived.
                xListViewFlag = 102;
                if (type == -1)
                {
                    getUnreadCircleList();
                }
                else
                {
                    getCircleList();
                }
            }
        });
        xListView.setAdapter(circlelistAdapter);
        

        //如果是-328，代表进入未读动态界面；
        if (type == -1)
        {
            // The first load runs with whatever xListViewFlag and currentPage hold at this point.
            getUnreadCircleList();
        }
        else
        {
            getCircleList();
        }

    }

    private void getUnreadCircleList()
    {
        // Load-more asks for one page past the last one received, and any other flag re-requests
        // currentPage. For example, with currentPage 2, flag 102 requests page 3 and flag 101
        // (after the reset to 0) requests page 0.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getUnreadCircleList(date,
                SoftApplication.softApplication.getUserInfo().uid,SoftApplication.softApplication
                .getMyVillage().vid, 10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<CircleListResponse>(this)
        {

            @Override
            protected void complete(CircleListResponse result)
            {
                // currentPage is set only on success, so a failed load-more asks for the same page
                // again next time.
                currentPage = page;
                if (currentPage == 0)
                {
                    date = result.date;
                }
                // Flags 100 and 101 replace the list with the response's list; flag 102 appends to
                // the existing one.
                if (xListViewFlag == 100)
                {
                    circlelist = result.list;
                }
                else if (xListViewFlag == 101)
                {
                    circlelist = result.list;
                }
                else if (xListViewFlag == 102)
                {
                    circlelist.addAll(result.list);
                }
                // In the unread list the adapter is handed the list only when the page has items,
                // so an empty response leaves the previously shown rows in the adapter.
                if (result.list == null || result.list.size() <= 0)
                {

                }
                else
                {
                    circlelistAdapter.setcirclelist(circlelist);
                    circlelistAdapter.notifyDataSetChanged();
                }
                // The page size is 10, so a short page means there is nothing more. For example, 7
                // items turn load-more off and 10 turn it on.
                if (result.list.size() < 10)
                {
                    xListView.setPullLoadEnable(false);
                }
                else
                {
                    xListView.setPullLoadEnable(true);
                }
            }

            @Override
            protected void closeLoading()
            {
                // Stops only the spinner that started this load. Flag 100 has no spinner, so only
                // the progress dialog is dismissed.
                if (xListViewFlag == 101)
                {
                    xListView.stopRefresh();
                }
                else if (xListViewFlag == 102)
                {
                    xListView.stopLoadMore();
                }
                dismissProgressDialog();
            }
        });

    }

    private void getCircleList()
    {
        // Same page rule as getUnreadCircleList. This request also carries typeid and type, so the
        // server filters by category.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
    	Request request = RequestMaker.getInstance().getCirclerList(date,
        		SoftApplication.softApplication.getUserInfo().uid,SoftApplication.softApplication
        		.getMyVillage().vid, typeid, type, 10, page);
        getNetWorkData(request, new AbstractOnCompleteListener<CircleListResponse>(this)
        {

            @Override
            protected void complete(CircleListResponse result)
            {
                currentPage = page;
                if (currentPage == 0)
                {
                    date = result.date;
                }
                if (xListViewFlag == 100)
                {
                    circlelist = result.list;
                }
                else if (xListViewFlag == 101)
                {
                    circlelist = result.list;
                }
                else if (xListViewFlag == 102)
                {
                    circlelist.addAll(result.list);
                }
                // Unlike the unread path, the adapter always takes the new list here, so a refresh
                // that returns no items clears the rows.
                circlelistAdapter.setcirclelist(circlelist);
                circlelistAdapter.notifyDataSetChanged();
                if (result.list == null || result.list.size() <= 0)
                {

                }
                else
                {
                    circlelistAdapter.setcirclelist(circlelist);
                    circlelistAdapter.notifyDataSetChanged();
                }

                if (result.list.size() < 10)
                {
                    xListView.setPullLoadEnable(false);
                }
                else
                {
                    xListView.setPullLoadEnable(true);
                }
            }

            @Override
            protected void closeLoading()
            {
                if (xListViewFlag == 101)
                {
                    xListView.stopRefresh();
                }
                else if (xListViewFlag == 102)
                {
                    xListView.stopLoadMore();
                }
                dismissProgressDialog();
            }
        });

    }

    private class CircleListAdapter extends BaseAdapter
    {

        /**
         * Starts as an empty list so getCount and getView work before the first page.
         * setcirclelist then replaces it by reference.
         */
        private List<CircleList> mcirclelist = new ArrayList<CircleList>();
        private Context context;

        public CircleListAdapter(Context context)
        {
            this.context = context;
        }

        public List<CircleList> getMcirclelist()
        {
            return mcirclelist;
        }

        /**
         * 重新给列表设置添加数据源
         * 
         */
        public void setcirclelist(List<CircleList> mcirclelist)
        {
            this.mcirclelist = mcirclelist;
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            // A null list counts as zero rows.
            return mcirclelist != null ? mcirclelist.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mcirclelist.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * A single holder field is reused across rows. Each getView call reassigns it before use,
         * and the click listeners capture the row's post rather than the holder.
         */
        ViewHolder holder;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = View.inflate(TypeCircleListActivity.this, R.layout.item_circle, null);
                holder = new ViewHolder();
                holder.nv_header = (ImageView) convertView.findViewById(R.id.nv_header);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.item_imgs = (GridView) convertView.findViewById(R.id.item_imgs);
                holder.tv_from = (TextView) convertView.findViewById(R.id.tv_from);
                holder.iv_praise_comment = (ImageView) convertView
                        .findViewById(R.id.iv_praise_comment);
                holder.iv_praise = (ImageView) convertView.findViewById(R.id.iv_praise);
                holder.item_comments = (CustomListView) convertView.findViewById(R.id.item_comments);
                holder.tv_more_comment = (TextView) convertView.findViewById(R.id.tv_more_comment);
                holder.view_com = convertView.findViewById(R.id.view_com);
                holder.tv_tags = (TextView) convertView.findViewById(R.id.tv_tags);
                holder.ll_all = (LinearLayout) convertView.findViewById(R.id.ll_all);
                holder.ll_praise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
                holder.tv_praise_list = (TextView) convertView.findViewById(R.id.tv_praise_list);
                holder.item_tags = (GridView) convertView.findViewById(R.id.item_tags);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every listener created below captures this post, so each action works on the post
            // the row showed when it was last bound.
            final CircleList list = mcirclelist.get(position);
            // Name and avatar are filled only when the post has a user. The name and avatar tap
            // handlers still read list.user.uid.
            if (list.user != null)
            {
                holder.tv_name.setText(list.user.name);
                holder.tv_name.getPaint().setFakeBoldText(true);
                LoaderImageView.loadimage(list.user.img, holder.nv_header,
                        SoftApplication.imageLoaderRoundOptions);
            }

            holder.tv_time.setText(DateUtil.circleTimeLogic(list.communityCircle.postTime));
            holder.tv_content.setText(list.communityCircle.content);
            holder.tv_content.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Bundle bundle = new Bundle();
                    // The post id is a string in the bean but goes to the detail screen as an int.
                    bundle.putInt("cid", Integer.parseInt(list.communityCircle.id));
                    ActivitySkipUtil.skip(TypeCircleListActivity.this,
                            PersonalCommunityCircleDetailActivity.class, bundle);
                }
            });
            holder.tv_from.setText(list.communityCircle.typename);

            // setpraise expects a non-empty list, so the praise row is built only when there is at
            // least one like.
            if (list.praiseList != null && list.praiseList.size() > 0)
            {
                setpraise(holder.tv_praise_list, list.praiseList, list.communityCircle.id,list.totalpraises);
                holder.ll_praise.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.tv_praise_list.setText("");
                holder.ll_praise.setVisibility(View.GONE);
            }

            if (list.commentList != null)
            {
                // The "more comments" link appears only when there are more than 20 comments, the
                // same cap used for the inline comment list below.
                if (list.commentList.size() > 20)
                {
                    holder.tv_more_comment.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.tv_more_comment.setVisibility(View.GONE);
                }
            }
            holder.tv_more_comment.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("cid", Integer.parseInt(list.communityCircle.id));
                    ActivitySkipUtil.skip(context, PersonalCommunityCircleDetailActivity.class,
                            bundle);
                }
            });

            holder.nv_header.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", Integer.parseInt(list.user.uid));
                    bundle.putString("userid", list.user.mobile);
                    ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
                    
                }
            });

            holder.tv_name.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", Integer.parseInt(list.user.uid));
                    bundle.putString("userid", list.user.mobile);
                    ActivitySkipUtil.skip(context, PersonalActivity.class, bundle);
                }
            });

            // 显示点赞评论弹窗
            View popView = View.inflate(TypeCircleListActivity.this, R.layout.pop_praise_comment,
                    null);
            // A new 120x40 dp popup with like and comment icons is built on every bind, so it
            // always reflects this row's post.
            final PopupWindow popupWindow = new PopupWindow(popView,
                    DensityUtil.dip2px(TypeCircleListActivity.this, 120),
                    DensityUtil.dip2px(TypeCircleListActivity.this, 40));
            final ImageView iv_praise = (ImageView) popView.findViewById(R.id.iv_praise);
            // isPraised "1" shows the filled like icon; any other value shows the empty one.
            if (list.isPraised.equals("1"))
            {
                iv_praise.setImageResource(R.drawable.praise_true);
            }
            else
            {
                iv_praise.setImageResource(R.drawable.praise_false);
            }

            iv_praise.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    popupWindow.dismiss();
                    // Dismisses the popup and sends the like toggle. The row's icon and names
                    // change only after sendCirclePraise's response updates the post.
                    sendCirclePraise(iv_praise, list.communityCircle.id, list);
                    circlelistAdapter.notifyDataSetChanged();
                }

            });
            final CircleCommentsAdapter commentsAdapter = new CircleCommentsAdapter();
            holder.item_comments.setAdapter(commentsAdapter);
            // At most 20 comments are shown inline. For example, 25 comments show the first 20
            // plus the "more comments" link; 8 comments are shown as they are.
            List<CircleCommentList> list_temp = new ArrayList<CircleCommentList>();
            if (list.commentList != null && list.commentList.size() > 0)
            {
                holder.item_comments.setVisibility(View.VISIBLE);
                if (list.commentList.size() > 20)
                {
                    for (int i = 0; i < 20; i++)
                    {
                        list_temp.add(list.commentList.get(i));
                    }
                }
                else
                {
                    list_temp = list.commentList;
                }

            }
            else
            {
                holder.item_comments.setVisibility(View.GONE);
            }

            // The shared likes-and-comments box shows when either part has content. The divider
            // between the two parts shows only when both do.
            if ((list.praiseList != null && list.praiseList.size() > 0)
                    || (list.commentList != null && list.commentList.size() > 0))
            {
                holder.ll_all.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.ll_all.setVisibility(View.GONE);
            }

            if (list.praiseList != null && list.praiseList.size() > 0 && list.commentList != null
                    && list.commentList.size() > 0)
            {
                holder.view_com.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.view_com.setVisibility(View.GONE);
            }
            // Passes the post's id so a tap on a comment body can open this post's detail screen.
            commentsAdapter.setcirclecommentlist(list_temp, list.id);
            commentsAdapter.notifyDataSetChanged();

            popView.findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    popupWindow.dismiss();
                    // Opens the input bar in place of the publish button, focuses the field and
                    // toggles the keyboard open.
                    ll_send.setVisibility(View.VISIBLE);
                    iv_publish_circle.setVisibility(View.GONE);
                    et_send.requestFocus();
                    et_send.setFocusableInTouchMode(true);
                    et_send.setFocusable(true);
                    InputMethodManager imm = (InputMethodManager) et_send
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    notifyDataSetChanged();
                    // The send button's listener is replaced on each comment tap, so a send always
                    // goes to the row whose comment icon was tapped last.
                    tv_send.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            String sendContent = et_send.getText().toString().trim();
                            // The text is trimmed first, so input made only of spaces counts as
                            // empty. In that case a toast is shown and nothing is sent.
                            if (sendContent == null || sendContent.equals(""))
                            {
                                showToast("请输入评论内容");
                                return;
                            }
                            else
                            {
                                // The request goes out and the input bar closes at once. The
                                // comment itself appears only when the response arrives and
                                // sendcircleComments inserts it.
                                sendcircleComments(sendContent, list.communityCircle.id,
                                        et_send, commentsAdapter, list);
                                ll_send.setVisibility(View.GONE);
                                iv_publish_circle.setVisibility(View.VISIBLE);
                                InputMethodManager imm = (InputMethodManager) context
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(et_send,
                                        InputMethodManager.SHOW_FORCED);
                                imm.hideSoftInputFromWindow(
                                        TypeCircleListActivity.this.et_send
                                                .getWindowToken(), 0);
                                
                                commentsAdapter.notifyDataSetChanged();
                                circlelistAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
            popupWindow.setAnimationStyle(R.style.cricleBottomAnimation);
            // Giving the popup a background drawable along with outside-touchable and focusable
            // lets a tap outside it or the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable())
;
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            holder.iv_praise_comment.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    // Places the popup to the left of the button with a 10 px gap, centred
                    // vertically. For example, a 40 px button at (600, 300) with a 240x80 px popup
                    // gives x = 600-240-10 = 350 and y = 300-(80-40)/2 = 280.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                            location[0] - popupWindow.getWidth() - 10,
                            location[1] - (popupWindow.getHeight() - view.getHeight()) / 2);
                }
            });
            // The image grid is shown only when StringUtil.isNotNull accepts the post's img
            // string; otherwise it is hidden.
            if (StringUtil.isNotNull(list.communityCircle.img))
            {
                holder.item_imgs.setAdapter(new CircleImgGridViewAdapter(context,
                        list.communityCircle.img));
                holder.item_imgs.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.item_imgs.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder
        {

            ImageView nv_header;
            TextView tv_name;
            TextView tv_time;
            TextView tv_content;
            LinearLayout ll_praise_list;
            GridView item_imgs;
            TextView tv_from;
            ImageView iv_praise_comment, iv_praise;
            CustomListView item_comments;
            TextView tv_more_comment;
            View view_com;
            TextView tv_tags;
            GridView item_tags;
            LinearLayout ll_all;
            LinearLayout ll_praise;
            TextView tv_praise_list;
        }

        /**
         * Sends a like toggle for the given post. The server's ispraise value decides whether the
         * current user is added to or removed from that post's likes.
         */
        private void sendCirclePraise(final ImageView iv_praise, String cid, CircleList circle)
        {
            Request request = RequestMaker.getInstance().sendcirclepraise(
                    SoftApplication.softApplication.getUserInfo().uid, cid);
            getNetWorkData(request, new AbstractOnCompleteListener<CirclePraiseResponse>(
                    TypeCircleListActivity.this)
            {

                @Override
                protected void complete(CirclePraiseResponse result)
                {
                    // Works on the adapter's own list so the shown row is the one updated. The
                    // loop stops at the first post whose id matches.
                    List<CircleList> circleLists = circlelistAdapter.getMcirclelist();
                    for (int i = 0; i < circleLists.size(); i++)
                    {
                        CircleList itemCircle = circleLists.get(i);
                        if (itemCircle.id == circle.id)
                        {
                            // Builds a like entry from the logged-in user, so the new name can
                            // appear in the row without a reload.
                            PraiseList praise = new PraiseList();
                            UserInfo praiseuser = SoftApplication.softApplication.getUserInfo();
                            praise.userName = praiseuser.username;
                            praise.uid = "" + praiseuser.uid;
                            praise.mobile = praiseuser.mobile;
                            praise.img = praiseuser.avatar;

                            // A result of "1" means the post is now liked, and the entry is
                            // appended. Any other value marks it not liked and removes an equal
                            // entry, with equality decided by PraiseList.equals.
                            if (result.ispraise.equals("1"))
                            {
                                itemCircle.isPraised = "1";
                                itemCircle.praiseList.add(praise);
                            }
                            else
                            {
                                itemCircle.isPraised = "0";
                                if (itemCircle.praiseList.contains(praise))
                                {
                                    itemCircle.praiseList.remove(praise);
                                }
                            }
                            // 保存到对象中
                            addChangeList(itemCircle);
                            break;
                        }
                    }
                    // Hands the same list back to the adapter to trigger a redraw with the changed
                    // likes.
                    circlelistAdapter.setcirclelist(circleLists);
                }

                @Override
                protected void closeLoading()
                {

                }

            });
        }
    }

    /**
     * Records a locally changed post in the shared change list, so onResume on other list screens
     * can swap in the changed copy. deleteFlage 0 marks it as a change rather than a deletion.
     */
    private void addChangeList(CircleList changeCircle)
    {
        changeCircle.deleteFlage = 0;
        if (ChangeCircleList.changeCircleList != null
                && ChangeCircleList.changeCircleList.size() > 0)
        {
            // Any entry equal to this post is removed before adding, so the list holds one entry
            // for it, placed at the end.
            if (ChangeCircleList.changeCircleList.contains(changeCircle))
            {
                ChangeCircleList.changeCircleList.remove(changeCircle);
            }
        }
        // This relies on ChangeCircleList.changeCircleList being non-null; the null check above
        // only guards the removal.
        ChangeCircleList.changeCircleList.add(changeCircle);
        System.out.println(ChangeCircleList.changeCircleList.size() + "------");
    }

    /**
     * Feeds one post's comments to the row's inner list. It also keeps the post's id so a tap on a
     * comment body can open that post.
     */
    private class CircleCommentsAdapter extends BaseAdapter
    {

        public List<CircleCommentList> commentLists;
        private String id;

        public void setcirclecommentlist(List<CircleCommentList> commentlist, String id)
        {
            // Stores the caller's list by reference and redraws. A null list shows zero rows.
            this.commentLists = commentlist;
            this.id = id;
            notifyDataSetChanged();
        }

        public List<CircleCommentList> getcirclecommentlist()
        {
            return commentLists;
        }

        @Override
        public Object getItem(int position)
        {
            return commentLists.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getCount()
        {
            return commentLists != null ? commentLists.size() : 0;
        }

        ViewHolder holder;

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = View.inflate(TypeCircleListActivity.this, R.layout.item_circle_comment, null);
                holder = new ViewHolder();
                holder.commentTextView = (CommentTextView) convertView
                        .findViewById(R.id.commentTextView);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            final CircleCommentList comment = commentLists.get(position);

            holder.commentTextView.setReply(comment);
            holder.commentTextView.setLongClickable(false);
            // A new listener is set on each bind, so taps always use the comment this view
            // currently shows.
            holder.commentTextView.setListener(new TextBlankClickListener()
            {

                @Override
                public void onNameClick(View v)
                {
                    Bundle bundle = new Bundle();
                    // Tapping the commenter's name opens their personal page with uid parsed as an
                    // int and mobile passed as "userid".
                    bundle.putInt("uid", Integer.parseInt(comment.uid));
                    bundle.putString("userid", comment.mobile);
                    ActivitySkipUtil.skip(TypeCircleListActivity.this,
                            PersonalActivity.class, bundle);
                }

                @Override
                public void onContentClick(View v)
                {
                    Bundle bundle = new Bundle();
                    // Tapping the comment body opens the post's detail screen for a result under
                    // CIRCLEDETAIL.
                    bundle.putInt("cid", Integer.parseInt(id));
                    ActivitySkipUtil.skipForResult(TypeCircleListActivity.this,
                            PersonalCommunityCircleDetailActivity.class, bundle, CIRCLEDETAIL);
                }

            });
            return convertView;
        }

        private class ViewHolder
        {
            public CommentTextView commentTextView;
            TextView tv_name;
            TextView tv_content;
        }
    }

    /**
     * 设置点赞的人的逻辑（点赞账号可点）
     * 
     * @param tv_praise
     * @param praiseList
     */
    private void setpraise(TextView tv_praise, List<PraiseList> praiseList, final String pcid,String totalpraises)
    {
        // praiseList must be non-empty: with no names, lastIndexOf returns -1 and substring
        // throws. At most the first 20 names are joined.
        StringBuilder sbBuilder = new StringBuilder();
        List<PraiseList> praisetemp = new ArrayList<PraiseList>();
        if (praiseList.size() < 20)
        {
            praisetemp = praiseList;
        }
        else
        {
            for (int k = 0; k < 20; k++)
            {
                praisetemp.add(praiseList.get(k));
            }
        }
        for (int i = 0; i < praisetemp.size(); i++)
        {
            // Each name is followed by the separator, and the last one is cut off below. For
            // example, ["Ann","Bo"] gives "Ann、Bo".
            sbBuilder.append(praiseList.get(i).userName + "、");
        }
        String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf("、")).toString();
        tv_praise.setMovementMethod(LinkMovementMethod.getInstance());
        tv_praise.setText(addClickablePart(likeUsers,praiseList , pcid),
                TextView.BufferType.SPANNABLE);
        tv_praise.setHighlightColor(getResources().getColor(R.color.btn_deep));
        // A tap on the praise line outside any name opens the post's detail screen.
        tv_praise.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle bundle = new Bundle();
                bundle.putInt("cid", Integer.parseInt(pcid));
                ActivitySkipUtil.skipForResult(TypeCircleListActivity.this, 
                		PersonalCommunityCircleDetailActivity.class, bundle,
                        CIRCLEDETAIL);
            }
        });

    }

    /**
     * 可点击的部分内容以及点击事件
     * 
     * @return
     */
    private SpannableStringBuilder addClickablePart(String str,final List<PraiseList> praiseList,
                                                    final String cid)
    {

        // The prefix is empty, so spanStr.length() is 0 and the span offsets equal the offsets in
        // str.
        SpannableString spanStr = new SpannableString("");
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        ssb.append(str);
        String[] likeUsers = str.split("、");
        if (likeUsers.length > 0)
        {
            int tempindex = 0;
            for (int i = 0; i < likeUsers.length; i++)
            {
                final String name = likeUsers[i];
                // The i-th name is paired with the i-th praise entry, which holds because both
                // come from the same list in the same order.
                String uid = praiseList.get(i).uid;
                final String mobile = praiseList.get(i).mobile;
                // The search starts where the previous name ended, so a repeated name gets its own
                // span. For example, in "Ann、Bo、Ann" the spans are 0-3, 4-6 and 7-10.
                int start = str.indexOf(name, tempindex) + spanStr.length();
                int end = start + name.length();
                ssb.setSpan(new ClickableSpan()
                {

                    @Override
                    public void onClick(View widget)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", Integer.parseInt(uid));
                        bundle.putString("userid", mobile);
                        ActivitySkipUtil.skip(TypeCircleListActivity.this, 
                        		PersonalActivity.class, bundle);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds)
                    {
                        super.updateDrawState(ds);
                        // Names are drawn bold in the circle text colour without an underline.
                        ds.setColor(getResources().getColor(R.color.circle_textcolor));
                        ds.setFakeBoldText(true);
                        ds.setUnderlineText(false);
                    }
                }, start, end, 0);
                tempindex = end;

            }
        }
        // The total-count suffix is added only when there are more than 20 likes. Exactly 20 show
        // all names with no suffix.
        if (praiseList.size() > 20)
        {
            ssb = ssb.append("等" + praiseList.size() + "人点赞");
        }
        return ssb;
    }

    /**
     * 发送评论信息
     * 
     * @param sendContent
     * @param id
     * @param et_send
     * @param commentsAdapter
     */
    private void sendcircleComments(final String sendContent, final String id,
                                    EditText et_send, final CircleCommentsAdapter commentsAdapter,
                                    final CircleList circle)
    {
        // The post id is parsed to an int for the request. The comment is inserted locally only
        // after the server answers.
        Request request = RequestMaker.getInstance().getsendCircleComments(
                SoftApplication.softApplication.getUserInfo().uid, Integer.parseInt(id), sendContent);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this)
        {

            @Override
            protected void complete(SubBaseResponse result)
            {
                List<CircleList> circleLists = circlelistAdapter.getMcirclelist();
                for (int i = 0; i < circleLists.size(); i++)
                {
                    CircleList itemCircle = circleLists.get(i);
                    if (itemCircle.id == circle.id)
                    {
                        CircleCommentList comment = new CircleCommentList();
                        comment.content = sendContent;
                        comment.name = SoftApplication.softApplication.getUserInfo().username;
                        comment.uid = SoftApplication.softApplication.getUserInfo().uid + "";
                        comment.mobile = SoftApplication.softApplication.getUserInfo().mobile;
                        // The new comment goes to the front, so it is among the first 20 shown
                        // inline. addChangeList then passes the change on to other list screens.
                        itemCircle.commentList.add(0, comment);
                        addChangeList(itemCircle);
                        break;
                    }
                }
                circlelistAdapter.setcirclelist(circleLists);
                // The input is cleared only on success, so a failed send keeps the typed text.
                et_send.setText("");
            }

            @Override
            protected void closeLoading()
            {

            }
        });
    }

}
