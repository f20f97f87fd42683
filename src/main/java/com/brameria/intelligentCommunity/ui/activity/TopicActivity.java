/*
 * Shows a vertical list of topics fetched from the server and hands the tapped topic back to the
 * activity that started this screen. onCreate builds one shared list and an adapter over it.
 * onResume reloads that list, and the adapter's click callback puts the chosen entry into the
 * launching intent before finishing.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.TopicAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.TopicBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity implements TopicAdapter.JieKou {

    private XRecyclerView xrv_topic;
    TopicAdapter topicAdapter;
    /**
     * Backing list shared with the adapter; its contents are replaced in place so the adapter
     * keeps working on the same instance.
     */
    List<TopicBean.TopicListBean> topicList;
    private Intent intent;

    @Override
    public void initView() {
        setTitleText("全部话题");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        xrv_topic = findViewById(R.id.xrv_topic);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_topic.setLayoutManager(mLayoutManager);
        intent = getIntent();
        topicList = new ArrayList<>();
        // The cast holds because topicList was just created as an ArrayList; the adapter keeps
        // this same list, so later clear/addAll calls appear after notifyDataSetChanged.
        topicAdapter = new TopicAdapter((ArrayList<TopicBean.TopicListBean>) topicList, this);
        xrv_topic.setAdapter(topicAdapter);
        topicAdapter.OnItem(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the topics every time the screen returns to the front, not only
        // on first creation.
        topicList();
    }

    public void topicList() {

        apiManager.topicList(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse data) {
                TopicBean topicBean = (TopicBean) data.data;
                // Clearing before addAll makes each response replace the list rather than append,
                // so repeated resumes never duplicate topics.
                if (topicList.size()>0) {
                    topicList.clear();

                }
                topicList.addAll(topicBean.getTopicList());
                topicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    @Override
    public void OnClick(int position) {
        Bundle bundle = new Bundle();
        // The selected bean goes under "topicBean" into the same intent that launched this screen
        // and is returned with result code 1005, so the caller must read that key and code.
        bundle.putSerializable("topicBean", topicList.get(position));
        intent.putExtras(bundle);
        setResult(1005, intent);
        finish();
    }
}
