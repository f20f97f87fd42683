/*
 * Loads the village's full service list, pads it so it fills complete rows of four, and shows it
 * in a grid. Tapping a cell opens BottledWaterActivity with that entry's name and its type parsed
 * as an int. The grid has no adapter until getMoreList completes. At that point the padded list
 * and the number of padding entries go to a new MoreAdapter, and that list is what the click
 * handler indexes.
 */
package com.brameria.intelligentCommunity.square.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.square.adapter.MoreAdapter;
import com.brameria.intelligentCommunity.square.bean.SquareBean;
import com.brameria.intelligentCommunity.square.response.SquareResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.MyGridView;

import java.util.List;

/**
 * 更多的显示界面
 */
public class MoreServiceActivity extends BaseActivity {


    /**
     * Holds the server's entries followed by the blank padding beans, and positions in the grid
     * map straight onto it.
     */
    public List<SquareBean> list;
    private MyGridView gv;
    private MoreAdapter adapter;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_more_service);
        ((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("更多");
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        gv = (MyGridView) findViewById(R.id.gv);
        // The listener is attached before any adapter exists, and it only fires once getMoreList
        // has filled the grid.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes the padded list, so the last row's cells can map to blank
                // beans.
                bundle.putString("name", list.get(position).name);
                // The type arrives as a string and is converted with parseInt before it is put in
                // the bundle.
                bundle.putInt("type", Integer.parseInt(list.get(position).type));
                ActivitySkipUtil.skip(MoreServiceActivity.this, BottledWaterActivity.class, bundle);
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // The list is fetched once per creation, not on resume.
        getMoreList();
    }

    /**
     * 获取更多的列表
     */
    private void getMoreList() {
        Request request = RequestMaker.getInstance().getMoreSquareList(SoftApplication.softApplication.getMyVillage().vid, "", "1000");
        getNetWorkData(request, new AbstractOnCompleteListener<SquareResponse>(this) {

            @Override
            protected void complete(SquareResponse result) {
                list = result.list;
                // pad the list with empty items so the grid fills complete rows of 4
                int count = list.size();
                // For example, 10 entries leave a remainder of 2, so 2 blanks are added to make
                // 12. For 8 entries the remainder is 0 and nothing is added.
                count = count % 4;
                int length = 0;
                if (count != 0) {
                    length = 4 - count;
                }
                for (int i = 0; i < length; i++) {
                    SquareBean squareBean = new SquareBean();
                    list.add(squareBean);
                }
                // The adapter is rebuilt on each result and receives the padding count, so it can
                // tell real cells from blank ones.
                adapter = new MoreAdapter(MoreServiceActivity.this, list, length);
                gv.setAdapter(adapter);
            }

            // No loading indicator is shown for this request, so there is nothing to close.
            @Override
            protected void closeLoading() {

            }
        });
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

}
