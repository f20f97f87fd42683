/*
 * Shows one community-circle post from the signed-in user's personal area, chosen by the cid
 * intent extra, and lets the user praise it, comment on it or delete it. Loading runs as a chain:
 * getPersonalCommunityCircleDetail fetches the owner, post body and praises, and only its success
 * triggers getPersonalCommunityCircleComments, which pages comments 50 at a time into an XListView
 * whose header holds the post. Praise, comment and delete calls patch the local lists once the
 * server answers instead of reloading. They then record a snapshot of the post in the shared
 * static ChangeCircleList.changeCircleList through addChangeList. The inherited xListViewFlag
 * (100, 101 or 102) and currentPage decide which comment page is requested and how each response
 * is merged.
 */
package com.brameria.intelligentCommunity.circle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.circle.adapter.CircleDetailCommentAdapter;
import com.brameria.intelligentCommunity.circle.adapter.CircleImgGridViewAdapter;
import com.brameria.intelligentCommunity.circle.adapter.CirclePraiseGridViewAdapter;
import com.brameria.intelligentCommunity.circle.bean.CircleCommentList;
import com.brameria.intelligentCommunity.circle.bean.CircleDetailInfo;
import com.brameria.intelligentCommunity.circle.bean.CircleList;
import com.brameria.intelligentCommunity.circle.bean.CircleUser;
import com.brameria.intelligentCommunity.circle.db.ChangeCircleList;
import com.brameria.intelligentCommunity.circle.response.CircleCommentResponse;
import com.brameria.intelligentCommunity.circle.response.CircleDetailResponse;
import com.brameria.intelligentCommunity.circle.response.CirclePraiseResponse;
import com.brameria.intelligentCommunity.message.activity.PersonalActivity;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.NetWorkType;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.nearby.bean.PraiseList;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.DateUtil;
import com.brameria.intelligentCommunity.util.DensityUtil;
import com.brameria.intelligentCommunity.util.LoaderImageView;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.CustomGridView;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心圈子详情主页
 *
 */
public class PersonalCommunityCircleDetailActivity extends BaseActivity {
    private XListView xListView;
    /**
     * Praise rows for the header grid; taken from the detail response and edited in place when the
     * current user toggles a praise.
     */
    private List<PraiseList> praiseList;
    /**
     * Comment rows for the list; replaced on initial load or refresh, appended on load more, and
     * given the user's new comment at index 0.
     */
    private List<CircleCommentList> commentLists;
    private ImageView nv_header, iv_praise, iv_praise_comment;
    private TextView tv_name, tv_from, tv_content, tv_time;
    private LinearLayout ll_all, ll_praise;
    private View view1;
    private CustomGridView item_praise, item_imgs;
    private CirclePraiseGridViewAdapter praiseadapter;
    private CircleDetailCommentAdapter commentadapter;
    /**
     * Server timestamp taken from the first comment page (flag 100) and sent with every later page
     * request; a pull-to-refresh does not update it.
     */
    private String date;// 时间
    /**
     * getInt yields 0 when the extra is absent, and the delete dialog sends a delete request only
     * when cid is above 0.
     */
    private int cid;// 圈子id
    private CircleUser owner;
    private CircleDetailInfo communityCircle;
    private TextView tv_delete;
    /**
     * Post owner's uid, set by setOwner; the praise-grid and comment-name handlers compare against
     * it to pass repeatFlag 1 for the owner, so it must be set before those handlers run.
     */
    private String owneruid;
    private LinearLayout ll_send;
    private EditText et_send;
    private TextView tv_send;
    private PopupWindow popupWindow;
    private ImageView popiv_praise;
    /**
     * "1" when the current user has praised the post; any other value, null included, counts as
     * not praised.
     */
    private String isPraised;
    /**
     * One object reused by every addChangeList call, so the shared change list holds this screen's
     * snapshot only once.
     */
    private CircleList changeCircle;
    /**
     * True only after a full page arrived on network status 1; the scroll listener then fetches
     * the next page itself instead of showing the load-more footer.
     */
    private boolean preloading = false;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_personalcircledetail);
        cid = getIntent().getExtras().getInt("cid");
    }

    @Override
    public void dealLogicBeforeInitView() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setTitle("详情");
    }

    @Override
    public void initView() {
        xListView = (XListView) findViewById(R.id.xlistview);
        // Load more stays off until a full page of comments arrives.
        xListView.setPullLoadEnable(false);
        ll_send = (LinearLayout) findViewById(R.id.ll_send);
        et_send = (EditText) findViewById(R.id.et_send);
        tv_send = (TextView) findViewById(R.id.tv_send);
        // The post is a list header, so header views take list positions ahead of the comment
        // rows.
        View headerView = LayoutInflater.from(this).inflate(R.layout.circledetail_header, null);
        xListView.addHeaderView(headerView);
        nv_header = (ImageView) headerView.findViewById(R.id.nv_header);
        view1 = headerView.findViewById(R.id.view1);
        ll_praise = (LinearLayout) headerView.findViewById(R.id.ll_praise);
        ll_all = (LinearLayout) headerView.findViewById(R.id.ll_all);
        nv_header.setOnClickListener(this);
        iv_praise_comment = (ImageView) headerView.findViewById(R.id.iv_praise_comment);
        iv_praise_comment.setOnClickListener(this);
        iv_praise = (ImageView) headerView.findViewById(R.id.iv_praise);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_name.getPaint().setFakeBoldText(true);
        tv_name.setOnClickListener(this);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_from = (TextView) headerView.findViewById(R.id.tv_from);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_delete = (TextView) headerView.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        item_praise = (CustomGridView) headerView.findViewById(R.id.item_praise);
        item_imgs = (CustomGridView) headerView.findViewById(R.id.item_imgs);
        // The popup must exist before the detail response arrives, because that response sets
        // popiv_praise's image.
        initPop();
        praiseadapter = new CirclePraiseGridViewAdapter(this);
        commentadapter = new CircleDetailCommentAdapter(this);
        item_praise.setAdapter(praiseadapter);
        xListView.setAdapter(commentadapter);
        item_praise.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter are ignored; uid must be numeric text because it
                // goes through Integer.parseInt, and repeatFlag is 1 only when the tapped user is
                // the post owner.
                int count = praiseadapter.getCount();
                if (position >= 0 && position < count) {
                    PraiseList praiseListitem = (PraiseList) praiseadapter.getItem(position);
                    if (StringUtil.isNotNull(praiseListitem.uid)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", Integer.parseInt(praiseListitem.uid));// 返回Uid
                        bundle.putInt("firstFrom", 2);
                        bundle.putString("userid", praiseListitem.mobile);
                        if (owneruid.equals(praiseListitem.uid)) {
                            bundle.putInt("repeatFlag", 1);
                        } else {
                            bundle.putInt("repeatFlag", 0);
                        }

                        ActivitySkipUtil.skip(PersonalCommunityCircleDetailActivity.this, PersonalActivity.class,
                                bundle);
                    }

                }
            }
        });

        // Same profile jump as the praise grid, started from a commenter's name.
        commentadapter.setOnCommentNameClickListener(new CircleDetailCommentAdapter.OnCommentNameClickListener() {

            @Override
            public void onCommentNameClick(CircleCommentList circleComment) {

                if (StringUtil.isNotNull(circleComment.uid)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", Integer.parseInt(circleComment.uid));// 返回Uid
                    bundle.putInt("firstFrom", 2);
                    bundle.putString("userid", circleComment.mobile);
                    if (owneruid.equals(circleComment.uid)) {
                        bundle.putInt("repeatFlag", 1);
                    } else {
                        bundle.putInt("repeatFlag", 0);
                    }

                    ActivitySkipUtil.skip(PersonalCommunityCircleDetailActivity.this, PersonalActivity.class, bundle);

                }
            }
        });
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Prefetch threshold: with 50 comments a page, loadnum sits 24 rows into the last
                // loaded page. Example: currentPage 1 gives 1*50+24 = 74, so once a position past
                // 74 is visible and preloading is set, page 2 is requested; the request clears
                // preloading at once, so further scrolling sends no duplicate.
                int itemPosition = xListView.getLastVisiblePosition();
                int loadnum = currentPage * 50 + 24;
                if (itemPosition > loadnum && preloading) {
                    xListViewFlag = 102;// 加载更多
                    getPersonalCommunityCircleComments();
                }
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts paging at page 0 and reloads the detail first; the comment
                // reload follows from its success with flag 101, which replaces the rows.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xListView.stopRefresh();
                } else {
                    currentPage = 0;
                    xListViewFlag = 101;// 下拉刷新
                    getPersonalCommunityCircleDetail();
                }

            }

            @Override
            public void onLoadMore() {
                // Load more skips the detail and asks for currentPage + 1 directly.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xListView.stopLoadMore();
                } else {
                    xListViewFlag = 102;// 加载更多
                    getPersonalCommunityCircleComments();
                }

            }
        });
        // Initial load; the detail request chains into the first comment page.
        getPersonalCommunityCircleDetail();
    }

    private void initPop() {
        View popView = View.inflate(this, R.layout.pop_praise_comment, null);
        // 120 x 40 dp converted to pixels; getWidth and getHeight return these sizes when the
        // popup is placed beside the icon.
        popupWindow = new PopupWindow(popView, DensityUtil.dip2px(this, 120), DensityUtil.dip2px(this, 40));
        popiv_praise = (ImageView) popView.findViewById(R.id.iv_praise);
        ImageView popiv_comment = (ImageView) popView.findViewById(R.id.iv_comment);
        popiv_praise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                sendPraise();

            }
        });

        popiv_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Shows the input bar, focuses the field and toggles the soft keyboard open;
                // tv_send hides the bar again.
                ll_send.setVisibility(View.VISIBLE);
                et_send.requestFocus();
                et_send.setFocusableInTouchMode(true);
                et_send.setFocusable(true);
                InputMethodManager inputManager = (InputMethodManager) et_send.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        popupWindow.setAnimationStyle(R.style.cricleBottomAnimation);
        // A background drawable together with outside-touchable lets taps outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
    }

    private void sendPraise() {
        // One request serves both praise and unpraise; which one happened is inferred from the
        // local isPraised, not from the response.
        Request request = RequestMaker.getInstance().sendcirclepraise(SoftApplication.softApplication.getUserInfo().uid,
                cid + "");
        getNetWorkData(request, new AbstractOnCompleteListener<CirclePraiseResponse>(this) {

            @Override
            protected void complete(CirclePraiseResponse result) {
                // Was praised: switch to not praised and drop entries whose uid matches the
                // current user's uid as text.
                if (StringUtil.isNotNull(isPraised) && isPraised.equals("1")) {// 已赞过则取消

                    isPraised = "0";
                    popiv_praise.setImageResource(R.drawable.praise_false);

                    if (praiseList != null && praiseList.size() > 0) {
                        for (int i = 0; i < praiseList.size(); i++) {
                            if ((SoftApplication.softApplication.getUserInfo().uid + "").equals(praiseList.get(i).uid)) {
                                praiseList.remove(i);
                            }

                        }
                    }

                } else {
                    // Was not praised: append the user's own praise built from the cached user
                    // info, creating the list if the detail returned none.
                    isPraised = "1";
                    popiv_praise.setImageResource(R.drawable.praise_true);
                    PraiseList myPraiseList = new PraiseList();
                    myPraiseList.img = SoftApplication.softApplication.getUserInfo().avatar;
                    myPraiseList.mobile = SoftApplication.softApplication.getUserInfo().mobile;
                    myPraiseList.uid = SoftApplication.softApplication.getUserInfo().uid + "";
                    myPraiseList.userName = SoftApplication.softApplication.getUserInfo().username;
                    if (praiseList == null) {
                        praiseList = new ArrayList<PraiseList>();
                    }
                    praiseList.add(myPraiseList);

                }
                if (praiseList != null && praiseList.size() > 0) {
                    praiseadapter.setList(praiseList);
                    ll_praise.setVisibility(View.VISIBLE);
                    item_praise.setVisibility(View.VISIBLE);
                } else {
                    ll_praise.setVisibility(View.GONE);
                    item_praise.setVisibility(View.GONE);
                }
                // setPraiseList repeats the visibility choice and also calls notifyDataSetChanged
                // so the grid redraws with the edited list.
                setPraiseList(praiseList);

                setUI();
                // Publishes the new praise state so the snapshot matches what is shown.
                addChangeList(0);

            }

            // Left empty: this request opened no progress dialog and started no list indicator.
            @Override
            protected void closeLoading() {
            }
        });
    }

    /**
     * Publishes this post's latest state to the static change list. deleteFlage 0 copies the
     * current praises, owner, body, praise state and comments; deleteFlage 1 sets only id and
     * flag, so fields copied by an earlier call stay on the object. Removing the object before
     * adding it moves it to the end without duplicating it.
     */
    private void addChangeList(int deleteFlage) {
        if (changeCircle == null) {
            changeCircle = new CircleList();

        }
        if (deleteFlage == 0) {
            changeCircle.praiseList = praiseList;
            changeCircle.user = owner;
            changeCircle.communityCircle = communityCircle;
            changeCircle.isPraised = isPraised;
            changeCircle.commentList = commentLists;
            changeCircle.id = cid + "";
            changeCircle.deleteFlage = 0;
        } else {
            changeCircle.id = cid + "";
            changeCircle.deleteFlage = 1;
        }
        if (ChangeCircleList.changeCircleList != null && ChangeCircleList.changeCircleList.size() > 0) {
            if (ChangeCircleList.changeCircleList.contains(changeCircle)) {
                ChangeCircleList.changeCircleList.remove(changeCircle);

            }
        }
        ChangeCircleList.changeCircleList.add(changeCircle);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The receiver below closes this screen when another component sends this action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("personalCommunityCircleDetailActivityfinish");
        registerReceiver(broadcastReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void dealLogicAfterInitView() {
        // setOnClickListener replaces the listener set in initView, so once this runs a tap on the
        // icon opens the popup instead of reaching onClickEvent.
        iv_praise_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);// 获取当前view的位置
                // Places the popup 10 px left of the icon and vertically centred on it. Example:
                // icon at (600, 1000) and 60 px tall, popup 360 x 120 px: x = 600 - 360 - 10 =
                // 230, y = 1000 - (120 - 60) / 2 = 970.
                popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth() - 10,
                        location[1] - (popupWindow.getHeight() - v.getHeight()) / 2);// 在控件左侧显示
            }
        });

        tv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed first, so text made only of spaces is rejected as empty.
                final String sendContent = et_send.getText().toString().trim();
                if (StringUtil.isNotNull(sendContent)) {

                    // The bar and keyboard close at once, before the server answers; et_send is
                    // cleared only on success, so the typed text survives a failure.
                    sendComments(sendContent, SoftApplication.softApplication.getUserInfo().uid, cid);
                    ll_send.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_send, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(et_send.getWindowToken(), 0);
                } else {
                    showToast("评论不能为空");
                }
            }
        });
    }

    /**
     * 获取评论列表
     */
    private void getPersonalCommunityCircleComments() {
        // Cleared before the request so the scroll listener cannot start a second fetch while this
        // one is pending.
        preloading = false;
        // Only load more asks for the next page. Example: currentPage 2 with flag 102 requests
        // page 3; with flag 101 refresh has already reset currentPage to 0, so page 0 is
        // requested.
        final int page = xListViewFlag == 102 ? currentPage + 1 : currentPage;
        Request request = RequestMaker.getInstance().getCircleComments(date, cid, 50, page);

        getNetWorkData(request, new AbstractOnCompleteListener<CircleCommentResponse>(this) {

            @Override
            protected void complete(CircleCommentResponse result) {
                // currentPage advances only on success, so a failed load more asks for the same
                // page next time.
                currentPage = page;

                // 100 初次加载，101 下拉刷新，102 加载更多
                if (xListViewFlag == 100) {
                    date = result.date;
                    commentLists = result.list;
                } else if (xListViewFlag == 101) {
                    commentLists = result.list;
                } else if (xListViewFlag == 102) {
                    commentLists.addAll(result.list);
                }
                // When the merged list is null or empty, the adapter and load-more settings stay
                // as they were.
                if (commentLists != null && commentLists.size() > 0) {
                    setCommentLists(commentLists);

                    // 判断是否有下页
                    if (result.list.size() < 50) {
                        xListView.setPullLoadEnable(false);
                    } else {
                        int netWorkType = NetWorkType.getNetWorkStatus(PersonalCommunityCircleDetailActivity.this);
                        if (netWorkType == 1) {
                            xListView.setPullLoadEnable(false);
                            preloading = true;
                        } else {
                            xListView.setPullLoadEnable(true);
                            preloading = false;
                        }

                    }

                }
                setUI();

            }

            @Override
            protected void closeLoading() {
                // Stops whichever indicator the current flag stands for; other flag values leave
                // the list as is.
                if (xListViewFlag == 101) {
                    xListView.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xListView.stopLoadMore();
                }

            }
        });

    }

    /**
     * ll_all wraps the praise and comment area and shows when either list has rows; the view1
     * divider shows only when both do. Example: 3 praises and 0 comments show ll_all and hide
     * view1.
     */
    private void setUI() {

        if ((commentLists != null && commentLists.size() > 0) || (praiseList != null && praiseList.size() > 0)) {
            ll_all.setVisibility(View.VISIBLE);
        } else {
            ll_all.setVisibility(View.GONE);
        }
        if (praiseList != null && praiseList.size() > 0) {
            if (commentLists != null && commentLists.size() > 0) {
                view1.setVisibility(View.VISIBLE);
            } else {
                view1.setVisibility(View.GONE);
            }
        } else {
            view1.setVisibility(View.GONE);
        }
    }

    /**
     * On success the comment is rebuilt locally from the cached user info and the current time and
     * put at index 0, so it appears at the top without refetching.
     */
    private void sendComments(final String content, final int uid, final int cid) {
        Request request = RequestMaker.getInstance().getsendCircleComments(uid, cid, content);

        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

            @Override
            protected void complete(SubBaseResponse result) {
                et_send.setText("");
                CircleCommentList comment = new CircleCommentList();
                comment.content = content;
                comment.name = SoftApplication.softApplication.getUserInfo().username;
                comment.uid = uid + "";
                comment.mobile = SoftApplication.softApplication.getUserInfo().mobile;
                comment.img = SoftApplication.softApplication.getUserInfo().avatar;
                String commentTime = DateUtil.getCurrentDateNearBy();
                comment.commentTime = commentTime;

                if (commentLists == null) {
                    commentLists = new ArrayList<CircleCommentList>();
                }
                commentLists.add(0, comment);
                setCommentLists(commentLists);
                // Refreshes the snapshot so the new comment is included.
                addChangeList(0);

            }

            @Override
            protected void closeLoading() {

            }
        });
    }

    /**
     * 圈子详情
     */
    private void getPersonalCommunityCircleDetail() {
        // Closed both in complete and in closeLoading.
        showProgressDialog();
        Request request = RequestMaker.getInstance().getPersonalCommunityCircleDetail(
                SoftApplication.softApplication.getUserInfo().uid, cid);
        getNetWorkData(request, new AbstractOnCompleteListener<CircleDetailResponse>(this) {

            @Override
            protected void complete(CircleDetailResponse result) {
                // Stored in fields that the praise, comment and delete handlers read and
                // addChangeList copies.
                owner = result.user;
                communityCircle = result.communityCircle;
                praiseList = result.praiseList;
                isPraised = result.isPraised;
                if (StringUtil.isNotNull(isPraised) && isPraised.equals("1")) {// 是否赞过
                    popiv_praise.setImageResource(R.drawable.praise_true);
                } else {
                    popiv_praise.setImageResource(R.drawable.praise_false);
                }

                if (owner != null) {
                    setOwner(owner);
                }
                if (communityCircle != null) {
                    setOwnerCircle(communityCircle);
                }
                setPraiseList(praiseList);
                // Comments load only after the detail succeeds, using the current xListViewFlag
                // and currentPage.
                getPersonalCommunityCircleComments();
                dismissProgressDialog();

            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
                // A failed detail issues no comments request, so a pull-to-refresh ends here too.
                if (xListViewFlag == 101) {
                    xListView.stopRefresh();
                }
            }
        });

    }

    /**
     * Null or empty input is ignored, so the adapter then keeps its previous rows.
     */
    private void setCommentLists(List<CircleCommentList> commentLists2) {
        if ((commentLists2 != null && commentLists2.size() > 0)) {
            commentadapter.setList(commentLists2);
            commentadapter.notifyDataSetChanged();
        }

    }

    /**
     * Null or empty hides both the praise label row and the grid.
     */
    private void setPraiseList(List<PraiseList> praiseList2) {
        if (praiseList2 != null && praiseList2.size() > 0) {
            praiseadapter.setList(praiseList2);
            praiseadapter.notifyDataSetChanged();
            ll_praise.setVisibility(View.VISIBLE);
            item_praise.setVisibility(View.VISIBLE);
        } else {
            item_praise.setVisibility(View.GONE);
            ll_praise.setVisibility(View.GONE);
        }

    }

    private void setOwnerCircle(CircleDetailInfo circle) {
        // Disabled so the image grid itself takes no pressed state or item clicks.
        item_imgs.setClickable(false);
        item_imgs.setPressed(false);
        item_imgs.setEnabled(false);
        // The raw img string goes to the adapter; an empty value hides the grid.
        if (StringUtil.isNotNull(circle.img)) {
            item_imgs.setAdapter(new CircleImgGridViewAdapter(PersonalCommunityCircleDetailActivity.this, circle.img));
            item_imgs.setVisibility(View.VISIBLE);
        } else {
            item_imgs.setVisibility(View.GONE);
        }
        tv_from.setText(circle.typename);
        tv_content.setText(circle.content);
        tv_time.setText(DateUtil.circleTimeLogic(circle.postTime));

    }

    private void setOwner(CircleUser user) {
        // Delete shows only when the signed-in uid, as text, equals the owner's uid.
        owneruid = user.uid;
        if ((SoftApplication.softApplication.getUserInfo().uid + "").equals(owneruid)) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.GONE);
        }
        tv_name.setText(user.name);
        LoaderImageView.loadimage(user.img, nv_header, SoftApplication.imageLoaderRoundOptions);

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.nv_header:
                // Owner's name and avatar open the owner profile with repeatFlag 1; nothing
                // happens until setOwner has stored owneruid.
                if (StringUtil.isNotNull(owneruid)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", Integer.parseInt(owneruid));// 返回Uid
                    bundle.putInt("firstFrom", 2);
                    bundle.putString("userid", owner.mobile);
                    bundle.putInt("repeatFlag", 1);
                    ActivitySkipUtil.skip(this, PersonalActivity.class, bundle);
                }
                break;
            case R.id.tv_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * 提醒对话框
     */
    private void showDeleteDialog() {
        // The dialog is shown first and its window content then replaced with the custom layout,
        // so the findViewById calls below search that layout.
        final AlertDialog builder = new AlertDialog.Builder(this, R.style.MyDialogStyle1).create();
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(true);
        builder.show();
        builder.getWindow().setContentView(R.layout.detele_tipes_dialog);

        TextView tv_biaoti = (TextView) builder.findViewById(R.id.tv_biaoti);
        TextView tv_content = (TextView) builder.findViewById(R.id.tv_content);
        tv_biaoti.setText("提醒");
        tv_content.setText("确定删除吗？");
        Button sure = (Button) builder.findViewById(R.id.sure);
        Button cancel = (Button) builder.findViewById(R.id.cancel);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A cid of 0 means the extra was absent: no delete request is sent, but the dialog
                // still closes.
                if (cid > 0) {
                    deleteMyDynamic(cid);
                }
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

            @Override
            public void onDismiss(DialogInterface dialog) {
                builder.dismiss();
            }
        });
    }

    /**
     * 删除动态
     */
    private void deleteMyDynamic(final int cid) {
        // On success the snapshot is marked deleted, deleteCid goes back to the caller with
        // RESULT_OK, and the screen closes.
        Request request = RequestMaker.getInstance().deleteCircleDetail(SoftApplication.softApplication.getUserInfo().uid, cid);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

            @Override
            protected void complete(SubBaseResponse result) {
                showToast("删除成功");
                addChangeList(1);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("deleteCid", cid);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            protected void closeLoading() {

            }
        });
    }

    /**
     * Closes this screen when a "personalCommunityCircleDetailActivityfinish" broadcast arrives.
     * It is registered in onResume and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();

        }
    };
}
