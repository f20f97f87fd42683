/*
 * Lets the user pick at most five tags from two lists, system tags and the user's own tags, and
 * sends the choice back. initView sets up both lists as wrapping flex rows, attaches the click
 * handlers and loads both lists through getTagList. Each tag's checkFlag (1 = selected) and
 * maxLenght flag are shared state: clicks, deletions and added tags recount the checked tags and
 * set maxLenght to whether the total has reached five, and later clicks read it to refuse new
 * selections. The right title button runs commitDate, tv_delete opens a popup for deleting user
 * tags, and btn_add starts AddLabelActivity, whose returned tag onActivityResult appends.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.LabelAdapter;
import com.brameria.intelligentCommunity.adapter.SimpleDeletaAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.base.LabelBean;
import com.brameria.intelligentCommunity.bean.TagBean.TagInfoBean;
import com.brameria.intelligentCommunity.interfaces.OnSimpleDialogListener;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.BaseDialog;
import com.brameria.intelligentCommunity.widget.CustomPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick handles the title's right button, the add
 * button and the delete bar.
 */
public class MyLabelActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView userRecyclerview;
    private LabelAdapter sysAdapter;
    private LabelAdapter userAdapter;
    /**
     * Bottom delete bar, shown or hidden to track whether any user tags remain.
     */
    private RelativeLayout rlDelete;
    private TextView tvDelete;//底部删除标签
    private Intent intent;//跳转到添加标签页面
    private BaseDialog mDialog;
    /**
     * Delete popup, created anew on each tv_delete click and kept so its back button and a
     * successful delete-all can dismiss it.
     */
    private CustomPopWindow mPopWindow;
    private int sysCount = 0;//已选系统标签数
    private int userCount = 0;//已选用户标签数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_label);
        setTitleTextNoLine("");
        // The right title text acts as the confirm button; onClick handles its clicks under
        // R.id.right_btn and runs commitDate.
        setRightText("确定");
        setOnRightClick(this);
    }

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recyclerview);
        userRecyclerview = findViewById(R.id.user_recyclerview);
        Button btnAdd = findViewById(R.id.btn_add);
        tvDelete = findViewById(R.id.tv_delete);
        rlDelete = findViewById(R.id.rl_delete);
        // Stays hidden until getTagList finds a non-empty user list.
        rlDelete.setVisibility(View.GONE);
        btnAdd.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // Vertical scrolling is turned off on both managers, so each list only lays its tags out
        // in rows; the third argument is the flex-wrap setting.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(MyLabelActivity.this, FlexDirection.ROW, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(MyLabelActivity.this, FlexDirection.ROW, 1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(flexboxLayoutManager);//居左对齐
        userRecyclerview.setLayoutManager(flexboxLayoutManager1);//居左对齐
        // Both adapters start with no data; getTagList fills them once the request succeeds.
        sysAdapter = new LabelAdapter(null, this);
        userAdapter = new LabelAdapter(null, this);
        mRecyclerView.setAdapter(sysAdapter);
        userRecyclerview.setAdapter(userAdapter);
        // Each click handler reads both adapters' data, so both adapters must exist before the
        // listeners are attached and the fetch starts.
        initRecyclerView();
        getTagList();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Clicking a system tag counts the checked user tags. It then either refuses a new
        // selection at the limit or toggles the tag and recounts the checked system tags. Finally
        // it stores on every tag in both lists whether the total has reached five.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                //设置选中的item
                sysCount = 0;
                userCount = 0;
                for (int j = 0; j < userAdapter.getData().size(); j++) {
                    LabelBean.ListBean bean = userAdapter.getData().get(j);
                    if (bean.getCheckFlag() == 1) {
                        userCount++;
                    }
                }
                LabelBean.ListBean bean = (LabelBean.ListBean) adapter.getData().get(position);
                // isMaxLenght carries the limit over from the previous update; while it is set,
                // only an already checked tag may be toggled, which unchecks it.
                if (bean.isMaxLenght() || sysCount + userCount >= 5) {//当超过5个标签时
                    if (bean.getCheckFlag() == 0) {
                        ToastUtils.showShort("最多可选择5个标签");
                        return;
                    } else {
                        // Unchecking at the limit, with 2 user and 3 system tags checked: this
                        // loop counts sysCount = 3, including the clicked tag. The toggle clears
                        // the tag and the decrement gives 2, so the total of 4 clears maxLenght
                        // everywhere.
                        for (int j = 0; j < adapter.getData().size(); j++) {
                            if (((LabelBean.ListBean) adapter.getData().get(j)).getCheckFlag() == 1) {
                                sysCount++;
                            }
                        }
                        bean.setCheckFlag(bean.getCheckFlag() == 0 ? 1 : 0);
                        sysCount--;
                    }
                } else {
                    // The tag is toggled before counting, so sysCount already includes or excludes
                    // it.
                    bean.setCheckFlag(bean.getCheckFlag() == 0 ? 1 : 0);
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        LabelBean.ListBean bean1 = (LabelBean.ListBean) adapter.getData().get(j);
                        if (bean1.getCheckFlag() == 1) {
                            sysCount++;
                            Log.e("mRecyclerView", "count: " + sysCount);
                        }
                    }
                }
                for (int j = 0; j < adapter.getData().size(); j++) {
                    LabelBean.ListBean dataBean = (LabelBean.ListBean) adapter.getData().get(j);
                    // Example: with 4 tags checked, checking a fifth gives 5 >= 5, so every tag
                    // gets maxLenght true and later clicks on unchecked tags only show the toast.
                    dataBean.setMaxLenght((sysCount + userCount) >= 5 ? true : false);
                    Log.e("mRecyclerView", "sys-->onSimpleItemClick: " + sysCount + userCount + dataBean.isMaxLenght());
                }
                for (int j = 0; j < userAdapter.getData().size(); j++) {
                    LabelBean.ListBean dataBean = userAdapter.getData().get(j);
                    dataBean.setMaxLenght((sysCount + userCount) >= 5 ? true : false);
                    Log.e("mRecyclerView", "sys-->onSimpleItemClick: " + sysCount + userCount + dataBean.isMaxLenght());
                }
                adapter.notifyDataSetChanged();
            }
        });
        // User tags follow the same five-tag rule with the roles swapped: system tags are counted
        // first, and a click that would make a sixth selection is refused.
        userRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                userCount = 0;
                sysCount = 0;
                for (int j = 0; j < sysAdapter.getData().size(); j++) {
                    LabelBean.ListBean bean = sysAdapter.getData().get(j);
                    if (bean.getCheckFlag() == 1) {
                        sysCount += 1;
                    }
                }
                LabelBean.ListBean bean = (LabelBean.ListBean) adapter.getData().get(position);
                if (bean.isMaxLenght() || userCount + sysCount >= 5) {//当超过5个标签
                    if (bean.getCheckFlag() == 0) {
                        ToastUtils.showShort("最多可选择5个标签");
                        return;
                    } else {
                        bean.setCheckFlag(bean.getCheckFlag() == 0 ? 1 : 0);
                        userCount--;
                    }
                } else {
                    // The tag is toggled before the checked user tags are counted, so userCount
                    // reflects the new state.
                    bean.setCheckFlag(bean.getCheckFlag() == 0 ? 1 : 0);
                    for (int j = 0; j < adapter.getData().size(); j++) {
                        LabelBean.ListBean bean1 = (LabelBean.ListBean) adapter.getData().get(j);
                        if (bean1.getCheckFlag() == 1) {
                            userCount++;
                            Log.e("mRecyclerView", "count: " + userCount);
                        }
                    }
                }
                for (int j = 0; j < adapter.getData().size(); j++) {
                    LabelBean.ListBean dataBean = (LabelBean.ListBean) adapter.getData().get(j);
                    boolean isMax = userCount + sysCount >= 5 ? true : false;
                    dataBean.setMaxLenght(isMax);
                }
                for (int j = 0; j < sysAdapter.getData().size(); j++) {
                    LabelBean.ListBean dataBean = sysAdapter.getData().get(j);
                    boolean isMax = userCount + sysCount >= 5 ? true : false;
                    dataBean.setMaxLenght(isMax);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 标签列表
     */
    private void getTagList() {
        // On success, user tags are marked as user labels and the delete bar appears only when the
        // user list has entries; the system list is set in either case. Errors are ignored, and
        // both lists keep their current data.
        apiManager.getTagList(new OnSubscribeListener<LabelBean>() {
            @Override
            public void onSucceedListener(BaseResponse<LabelBean> response) {
                LabelBean data = response.data;
                List<LabelBean.ListBean> sysList = data.getSysList();
                List<LabelBean.ListBean> userList = data.getUserList();
                if (userList == null || userList.size() == 0) {
                    rlDelete.setVisibility(View.GONE);
                } else {
                    rlDelete.setVisibility(View.VISIBLE);
                    for (int i = 0; i < userList.size(); i++) {
                        userList.get(i).setUserLabel(true);
                        userAdapter.setNewData(userList);
                    }
                }
                sysAdapter.setNewData(sysList);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Counts tags whose checkFlag is 1 across both adapters; for example, 2 checked system tags
     * and 1 checked user tag give 3. Deletions and added tags use it to reset maxLenght.
     */
    private int checkedTotal() {
        int total = 0;
        for (int j = 0; j < sysAdapter.getData().size(); j++) {
            if (sysAdapter.getData().get(j).getCheckFlag() == 1) {
                total++;
            }
        }
        for (int j = 0; j < userAdapter.getData().size(); j++) {
            if (userAdapter.getData().get(j).getCheckFlag() == 1) {
                total++;
            }
        }
        return total;
    }

    /**
     * 删除用户标签
     */
    private void tagDel(BaseQuickAdapter adapter, int position) {
        // A single remaining item means this deletion empties the list, so the delete bar is
        // hidden before the request, and onErrorListener shows it again.
        if (adapter.getData().size() == 1) {
            rlDelete.setVisibility(View.GONE);
        } else {
            rlDelete.setVisibility(View.VISIBLE);
        }
        LabelBean.ListBean dataBean = (LabelBean.ListBean) adapter.getData().get(position);
        // The tag id is sent as a string, and the item leaves the popup's adapter only after the
        // request succeeds.
        apiManager.tagDel(dataBean.getTagId() + "", new OnSubscribeListener<Object>() {
            @Override
            public void onSucceedListener(BaseResponse<Object> response) {
                adapter.remove(position);
                adapter.notifyItemChanged(position);
                // Removing a checked tag can drop the total below five, so maxLenght is recomputed
                // for every tag and both lists are redrawn.
                boolean isMax = checkedTotal() >= 5;
                for (int i = 0; i < sysAdapter.getData().size(); i++) {
                    sysAdapter.getData().get(i).setMaxLenght(isMax);
                }
                for (int i = 0; i < userAdapter.getData().size(); i++) {
                    LabelBean.ListBean bean = userAdapter.getData().get(i);
                    bean.setMaxLenght(isMax);
                }
                userAdapter.notifyDataSetChanged();
                sysAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorListener() {
                rlDelete.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 确认后删除全部用户标签
     */
    public void deleteAllDate(BaseQuickAdapter adapter) {
        // Nothing is sent unless the user confirms the dialog.
        showSimpleDialog("你确认要全部删除标签吗?", "取消", "确定", new OnSimpleDialogListener() {
            @Override
            public void onPositiveListener() {
                // Calls tagDel with an empty id instead of a tag id; on success both the popup's
                // list and the user list are emptied.
                apiManager.tagDel("", new OnSubscribeListener<Object>() {
                    @Override
                    public void onSucceedListener(BaseResponse<Object> response) {
                        adapter.setNewData(null);
                        userAdapter.setNewData(null);
                        // checkedSysCount counts checked system tags up to and including the current one.
                        int checkedSysCount = 0;
                        for (int j = 0; j < sysAdapter.getData().size(); j++) {
                            LabelBean.ListBean dataBean = sysAdapter.getData().get(j);
                            if (dataBean.getCheckFlag() == 1) {
                                checkedSysCount += 1;
                            }
                            // With the user list cleared, checkedTotal counts only checked system
                            // tags, so maxLenght is false whenever fewer than five system tags are
                            // checked.
                            boolean isMax = checkedTotal() >= 5 ? true : false;
                            dataBean.setMaxLenght(isMax);
                        }
                        sysAdapter.notifyDataSetChanged();
                        // No user tags remain, so the delete bar is hidden and the popup closed.
                        rlDelete.setVisibility(View.GONE);
                        if (mPopWindow != null)
                            mPopWindow.dismiss();
                    }

                    @Override
                    public void onErrorListener() {

                    }
                });
            }

            @Override
            public void onNegativeListener() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        SimpleDeletaAdapter simpleDeletaAdapter;
        switch (view.getId()) {
            case R.id.right_btn://提交所选标签
                commitDate();
                break;
            case R.id.tv_delete://PopWindow弹出删除标签
                // Builds a new popup on every tap, inflated from activity_delete_label and shown
                // full width at the bottom of the screen.
                View contentView = LayoutInflater.from(this).inflate(R.layout.activity_delete_label, null, false);
                //创建并显示popWindow
                mPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                        .setView(contentView)
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                        .setAnimationStyle(R.style.umeng_socialize_dialog_animations)
                        .create()
                        .showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
                View posBtn = contentView.findViewById(R.id.iv_back);
                posBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mPopWindow != null) {
                            mPopWindow.dismiss();
                        }
                    }
                });
                TextView title = (TextView) contentView.findViewById(R.id.title);
                Button delLabelBtn = (Button) contentView.findViewById(R.id.btn_commit);
                RecyclerView deleteRecyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
                delLabelBtn.setText("一键全部删除");
                title.setText("删除标签");
                FlexboxLayoutManager popFlexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, 1) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                deleteRecyclerView.setLayoutManager(popFlexboxLayoutManager);
                // The popup list is built from the current user tag data; tapping an item deletes
                // that tag through tagDel, passing the popup's adapter and the position.
                simpleDeletaAdapter = new SimpleDeletaAdapter(userAdapter.getData());
                deleteRecyclerView.setAdapter(simpleDeletaAdapter);
                deleteRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        //删除用户标签
                        tagDel(adapter, position);
                    }
                });
                delLabelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete-all goes through deleteAllDate, which asks for confirmation
                        // first.
                        deleteAllDate(simpleDeletaAdapter);
                    }
                });
                break;
            case R.id.btn_add://跳转到添加自定义标签页面
                intent = new Intent(MyLabelActivity.this, AddLabelActivity.class);
                //requestCode用来标识你当前请求的Activity,resultCode将数据回传
                startActivityForResult(intent, Integer.parseInt(getResources().getString(R.string.requestCode)));
                break;

        }
    }

    /**
     * 提交选择的标签
     */
    private void commitDate() {
        // Builds the list to submit, system tags first: checked system tags get sysFlag 1 and
        // checked user tags get sysFlag 0.
        List<TagBean> tagBeans = new ArrayList<>();
        for (int j = 0; j < sysAdapter.getData().size(); j++) {
            LabelBean.ListBean bean = sysAdapter.getData().get(j);
            if (bean.getCheckFlag() == 1) {
                TagBean beanT = new TagBean();
                beanT.setTagId(bean.getTagId());
                beanT.setSysFlag(1);
                tagBeans.add(beanT);
            }
        }
        if (userAdapter.getData() != null && userAdapter.getData().size() > 0) {
            for (int j = 0; j < userAdapter.getData().size(); j++) {
                LabelBean.ListBean bean = userAdapter.getData().get(j);
                if (bean.getCheckFlag() == 1) {
                    TagBean beanU = new TagBean();
                    beanU.setTagId(bean.getTagId());
                    beanU.setSysFlag(0);
                    tagBeans.add(beanU);
                }
            }
        }
        // Example: system tags 3 and 7 and user tag 12 checked give
        // [{"tagId":3,"sysFlag":1},{"tagId":7,"sysFlag":1},{"tagId":12,"sysFlag":0}].
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < tagBeans.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            TagBean bean = tagBeans.get(i);
            jsonObject.put("tagId", bean.getTagId());
            jsonObject.put("sysFlag", bean.getSysFlag());
            jsonArray.add(jsonObject);
        }
        apiManager.tagSelect(jsonArray, new OnSubscribeListener<Object>() {
            @Override
            public void onSucceedListener(BaseResponse<Object> response) {
                // Only errorCode "000000" counts as accepted; any other code shows the server's
                // message and keeps the page open.
                if (!"000000".equals(response.errorCode)) {
                    ToastUtils.showShort(response.msg);
                    return;
                }
                // Returns the resultCode resource value as the activity result and closes the
                // page.
                setResult(Integer.parseInt(getResources().getString(R.string.resultCode)));//回传数据
                finish();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }


    /**
     * 用来将自定义标签的数据显示到用户标签上
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //接收自定义标签
        if (requestCode == Integer.parseInt(getResources().getString(R.string.requestCode)) && resultCode == Integer.parseInt(getResources().getString(R.string.resultCode))) {
            Parcelable parcelableExtra = data.getParcelableExtra(getResources().getString(R.string.KEY_INTENT_ADDLABEL));
            TagInfoBean labelBean = (TagInfoBean) parcelableExtra;
            LabelBean.ListBean listBean = new LabelBean.ListBean();
            listBean.setTagName(labelBean.getTagName());
            listBean.setCheckFlag(labelBean.getCheckFlag());
            listBean.setTagId(labelBean.getTagId());
            listBean.setUserLabel(true);
            // The new tag is appended straight to the adapter's data list, and its checkFlag may
            // already be 1, so maxLenght is recomputed on both lists below.
            userAdapter.getData().add(listBean);
            rlDelete.setVisibility(View.VISIBLE);
            // checkedUserCount is a running count of checked user tags. Each tag's flag uses the total of checked
            // tags across both lists.
            int checkedUserCount = 0;
            for (int j = 0; j < userAdapter.getData().size(); j++) {
                LabelBean.ListBean bean = userAdapter.getData().get(j);
                if (bean.getCheckFlag() == 1) {
                    checkedUserCount += 1;
                }
                boolean isMax = checkedTotal() >= 5 ? true : false;
                bean.setMaxLenght(isMax);
            }
            for (int j = 0; j < sysAdapter.getData().size(); j++) {
                sysAdapter.getData().get(j).setMaxLenght(checkedTotal() >= 5);
            }
            // Both lists are redrawn, since the new item and the recomputed flags can touch either
            // one.
            userAdapter.notifyDataSetChanged();
            sysAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds one selection to submit: the tag id and sysFlag (1 for a system tag, 0 for a user
     * tag), filled in commitDate before conversion to JSON.
     */
    class TagBean {
        private int tagId;
        private int sysFlag;

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public int getSysFlag() {
            return sysFlag;
        }

        public void setSysFlag(int sysFlag) {
            this.sysFlag = sysFlag;
        }
    }
}
