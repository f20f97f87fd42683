/*
 * Shows the signed-in user's pending friend requests and lets the user accept them one at a time.
 * initView binds the views, starts the request for the list keyed by the user's mobile number, and
 * then creates the adapter and gives it an accept callback. The list request's complete handler
 * fills that adapter and attaches it to the ListView, or shows the empty-list tip instead.
 * Accepting a row sends a second request with the same mobile number and the row's friend id, and
 * its handlers swap that row's accept button for the accepted one.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.NewfriendsAdapter;
import com.brameria.intelligentCommunity.message.bean.AcceptFriendBean;
import com.brameria.intelligentCommunity.message.bean.NewFriendBean;
import com.brameria.intelligentCommunity.message.response.AcceptFriendResponse;
import com.brameria.intelligentCommunity.message.response.NewFriendsResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity {

    /**
     * Created in initView right after getFriendList is called, and read by that request's complete
     * handler when it fills the list.
     */
    private NewfriendsAdapter adapter;
    private TextView tv_newtip;
    private ListView listView;
    private ImageView iv_add_new, iv_back;
    /**
     * Starts empty and is then replaced by the list from the response rather than added to.
     */
    private List<NewFriendBean> contactList = new ArrayList<NewFriendBean>();
    /**
     * Takes the ResFriendDTO of an accept response whenever that response is non-null.
     */
    private AcceptFriendBean list1 = new AcceptFriendBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_friends_msg);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.list);
        tv_newtip = (TextView) findViewById(R.id.tv_newtip);
        iv_add_new = (ImageView) findViewById(R.id.iv_add_new);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Both icons report clicks to this activity, and the clicks arrive in onClickEvent.
        iv_add_new.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        getFriendList();
        adapter = new NewfriendsAdapter(NewFriendsMsgActivity.this);
        // The adapter calls this for each accept tap and passes the friend id together with that
        // row's two buttons, so only that row changes.
        adapter.setOnAcceptFriendListener(new NewfriendsAdapter.AcceptFriend() {
            @Override
            public void acceptFriend(String friendId,
                                     final Button btn_accept, final Button btn_accepted) {
                // Identifies the accepting user by the stored mobile number and the requester by
                // the friendId the adapter passed in.
                Request request = RequestMaker.getInstance().askAcceptAdd(
                        SoftApplication.softApplication.getUserInfo().mobile,
                        friendId);
                getNetWorkData(request, new AbstractOnCompleteListener<AcceptFriendResponse>(
                        NewFriendsMsgActivity.this) {

                    @Override
                    protected void complete(AcceptFriendResponse result) {
                        // The buttons are swapped before the null check, so even a null result
                        // shows the row as accepted.
                        btn_accept.setVisibility(View.GONE);
                        btn_accepted.setVisibility(View.VISIBLE);
                        if(result!=null){
                            list1 = result.ResFriendDTO;

                        }
                    }

                    @Override
                    public void showError(AcceptFriendResponse result, int code,
                                          String msg) {
                        super.showError(result, code, msg);
                        // The base error handling runs first. Error code 1 then gets the same
                        // button swap as a success, and the accepted button also gets a fixed
                        // label.
                        if(code==1){
                            btn_accept.setVisibility(View.GONE);
                            btn_accepted.setVisibility(View.VISIBLE);
                            btn_accepted.setText("已添加");
                        }
                    }

                    // This empty override replaces the listener's default closeLoading, so this
                    // request closes no loading state.
                    @Override
                    protected void closeLoading() {
                    }

                });

            }
        });

    }

    /**
     * Loads the pending requests for the current user's mobile number.
     */
    private void getFriendList() {
        Request request = RequestMaker.getInstance().askNewFriends(
                SoftApplication.softApplication.getUserInfo().mobile);
        getNetWorkData(request,
                new AbstractOnCompleteListener<NewFriendsResponse>(this) {

                    @Override
                    protected void complete(NewFriendsResponse result) {
                        // If the response list is empty, the tip is shown and the list is hidden
                        // rather than given an empty adapter.
                        contactList = result.list;
                        if (contactList.size() > 0) {
                            adapter.setList(contactList);
                            listView.setAdapter(adapter);
                        } else {
                            tv_newtip.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    protected void closeLoading() {
                    }
                }

        );
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View v) {
        // Only the back and add icons have listeners here, and any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_new:
                ActivitySkipUtil.skip(NewFriendsMsgActivity.this,AddContactActivity.class);
                break;
            default:
                break;
        }

    }
}
