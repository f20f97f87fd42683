/*
 * Shows a two-column grid of browse items fetched from the API for one type and chat id, paged 10
 * at a time, with pull-to-refresh and load-more. Each response page first gets its check state
 * copied from the static map of chosen products in ChooseProducesActivity, matched by pid, and is
 * then put into the list that ChoiceAdapter displays. A refresh resets to page 1 with an empty
 * date cursor, while load-more asks for the next page and passes back the date from the last
 * response. A String posted on EventBus replaces the search text and reloads page 1, and
 * onRefreshAdapter re-syncs check state on items already shown.
 */
package com.brameria.intelligentCommunity.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.ChoiceAdapter;
import com.brameria.intelligentCommunity.base.BaseFragment;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.BrowseBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.ui.activity.ChooseProducesActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlankFragment2 extends BaseFragment implements XRecyclerView.LoadingListener {


    private XRecyclerView rv_data;


    /**
     * Total count reported by the server; onLoadMore compares it with the list size to stop
     * paging.
     */
    private int totalRecord;

    /**
     * Last page loaded successfully; it only changes in the success callback, so a failed
     * load-more asks for the same next page again.
     */
    int page = 1;
    /**
     * Date cursor from the last response, sent back with the next-page request; onRefresh resets
     * it to "".
     */
    String datas = null;

    String search = null;

    public BlankFragment2 instance;

    String type;
    String chatid;

    /**
     * Handed to the adapter at creation and again through setData each time this tab becomes
     * visible.
     */
    Map<String, BrowseBean.ListBean> beanMap;

    /**
     * Search text sent with every request.
     */
    String search1;

    public BlankFragment2() {
    }

    /**
     * Only type and chatid go into the arguments; beanMap and search1 live only in fields, so an
     * instance built with the no-arg constructor has them null.
     */
    public BlankFragment2(String type, String chatid, Map<String, BrowseBean.ListBean> beanMap, String search1) {
        this.type = type;
        this.chatid = chatid;
        this.beanMap = beanMap;
        this.search1 = search1;
        // Kept as arguments too, so that the fragment rebuilt after a recreation loads the same tab.
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        arguments.putString("chatid", chatid);
        setArguments(arguments);
    }

    @Override
    public void initView(View view) {
        instance = this;
        // Reads from the arguments, so the fragment must have been given a Bundle, as the
        // four-argument constructor does.
        type = getArguments().getString("type");
        chatid = getArguments().getString("chatid");
        // Registers for onMessageEvent, which receives posted String events.
        EventBus.getDefault().register(this);
        rv_data = view.findViewById(R.id.rv_data);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv_data.setLayoutManager(manager);
        rv_data.setLoadingListener(this);
        onRefresh();

        list = new ArrayList<>();
        choiceAdapter = new ChoiceAdapter(list, beanMap, getContext(), type);
        rv_data.setAdapter(choiceAdapter);

    }


    List<BrowseBean.ListBean> list;
    ChoiceAdapter choiceAdapter;

    public void getData(int page, String datas) {
        // Page size is fixed at 10; search1, type and chatid are read from the fields when the
        // call is made.
        apiManager.getBrowse(search1, type, chatid, 10, page, datas, new OnSubscribeListener() {
            private List<BrowseBean.ListBean> listBeans;

            @Override
            public void onSucceedListener(BaseResponse response) {
                // Commits the page number only now that this page has arrived.
                BlankFragment2.this.page = page;
                BrowseBean data = (BrowseBean) response.data;

                totalRecord = data.getTotalRecord();
                if (totalRecord > 0) {
                    // Restore the check state of products already chosen
                    if (data.getList() != null && !ChooseProducesActivity.listBeans.isEmpty() && ChooseProducesActivity.listBeans.size() > 0) {
                        Log.i("Changdu", ChooseProducesActivity.listBeans.size() + "---------");
                        for (Map.Entry<Integer, BrowseBean.ListBean> entry : ChooseProducesActivity.listBeans.entrySet()) {
                            for (int i = 0; i < data.getList().size(); i++) {
                                if (entry.getKey() == data.getList().get(i).getPid()) {
                                    data.getList().get(i).setischeck(entry.getValue().getischeck());
                                }
                            }
                        }
                    }
                    // A positive total with a null list still empties the display.
                    if (data.getList() == null) {
                        list.clear();
                    } else {
                        BlankFragment2.this.datas = data.getDate();
                        listBeans = data.getList();
                        // Page 1 replaces the contents and later pages append; for example, 10
                        // items from page 1 plus 10 from page 2 give a list of 20.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(listBeans);
                    }
                    choiceAdapter.notifyDataSetChanged();
                } else {
                    // A total of zero or less clears whatever was shown.
                    list.clear();
                    choiceAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * Runs on the UI thread: the posted string becomes the new search text and the list reloads
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(String data) {
        Log.i("nmndlmy", "cccccccccc" + data);
        search1 = data;
        onRefresh();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Copies check state from the chosen-products map onto items already loaded and notifies each
     * changed position with a payload, so the adapter gets a partial rebind instead of a full one.
     */
    public void onRefreshAdapter() {
        if (!list.isEmpty() && list.size() > 0) {
            for (Map.Entry<Integer, BrowseBean.ListBean> entry : ChooseProducesActivity.listBeans.entrySet()) {
                for (int i = 0; i < list.size(); i++) {
                    if (entry.getKey() == list.get(i).getPid()) {
                        list.get(i).setischeck(entry.getValue().getischeck());
                        if (choiceAdapter != null) {
                            choiceAdapter.notifyItemChanged(i, "sss");
                        }

                    }
                }
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, beanMap is pushed to the adapter again.
        if (isVisibleToUser) {
            if (choiceAdapter != null) {
                choiceAdapter.setData(beanMap);
            }
        }
    }


    @Override
    public void onRefresh() {
        page = 1;
        datas = "";
        getData(page, datas);
        rv_data.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // For example, with totalRecord 25 and 20 items shown, page + 1 is requested; at 25 of 25
        // the loader just stops.
        boolean allLoaded = totalRecord == list.size();
        if (allLoaded) {
            rv_data.loadMoreComplete();
        } else {
            getData(page + 1, datas);
            rv_data.loadMoreComplete();
        }
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_layout;
    }
}
