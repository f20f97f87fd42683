/*
 * Shows the affairs of one first-level category, chosen by the int "state" extra, as a
 * pull-to-refresh list under a header image. The category number picks the title and header
 * picture in dealLogicAfterInitView. getAffairsList also sends it, together with the current
 * village's vid; the response fills the adapter and toggles an empty-state image in the header.
 * The inherited xListViewFlag decides whether a response replaces the list (100, 101) or is
 * appended to it (102), and which list animation closeLoading stops. Tapping a row opens
 * AffairWebActivity with that affair's url, name and id.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.AffarisAdapter;
import com.brameria.intelligentCommunity.nearby.bean.AffairsUrl;
import com.brameria.intelligentCommunity.nearby.response.AffairsUrlResponse;
import com.brameria.intelligentCommunity.util.ActivitySkipUtil;
import com.brameria.intelligentCommunity.util.NetUtil;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.XListView;

import java.util.List;

/**
 * 事务列表(头部为图片)
 */
public class AffairsListActivity extends BaseActivity {

    private CommonTitleBar titleBar;
    private XListView xListView;
    /**
     * 列表式事务
     */
    private List<AffairsUrl> affairsList;
    private AffarisAdapter adapter;
    /**
     * 一级id
     */
    private int level_one_id;
    private ImageView iv_image;
    /**
     * Sits in the header view and is shown when the fetched list is null or empty.
     */
    private ImageView iv_none;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_affairslist);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Bundle bundle = getIntent().getExtras();
        level_one_id = bundle.getInt("state");
    }

    @Override
    public void initView() {
        titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        xListView = (XListView) findViewById(R.id.xlistview);
        // The header is inflated without a parent, and addHeaderView runs before setAdapter, which
        // older ListView versions require.
        View inflate = getLayoutInflater().inflate(R.layout.item_topimage, null);
        xListView.addHeaderView(inflate);
        adapter = new AffarisAdapter(this);
        // Only pull-to-refresh is on; pulling up for more pages is switched off.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(true);
        xListView.setAdapter(adapter);
        iv_image = ((ImageView) inflate.findViewById(R.id.iv_image));
        iv_none = ((ImageView) inflate.findViewById(R.id.iv_none));
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = adapter.getCount();
                // Positions below 2 are not adapter items, so adapter item i sits at position i +
                // 2. With 3 affairs, positions 2, 3 and 4 map to items 0, 1 and 2, and any other
                // tap is ignored.
                if (position > 1 && position <= count + 1) {
                    AffairsUrl affairsUrl = (AffairsUrl) adapter.getItem(position - 2);
                    Bundle bundle = new Bundle();
                    // The affair's url, name and id travel to the web screen under "link", "title"
                    // and "level_two_id".
                    bundle.putString("link", affairsUrl.url);
                    bundle.putString("title", affairsUrl.name);
                    bundle.putString("level_two_id", affairsUrl.id);
                    ActivitySkipUtil.skip(AffairsListActivity.this, AffairWebActivity.class, bundle);
                }
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Without a network the refresh animation is stopped at once and no request is
                // made.
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xListView.stopRefresh();
                } else {
                    // Resets paging and marks the call as a refresh, so complete replaces the list
                    // and closeLoading stops the refresh header.
                    currentPage = 0;
                    xListViewFlag = 101;
                    getAffairsList();
                }
            }

            @Override
            public void onLoadMore() {
                if (!NetUtil.isNetDeviceAvailable(SoftApplication.softApplication)) {
                    xListView.stopRefresh();
                } else {
                    currentPage++;
                    xListViewFlag = 102;
                }
            }
        });
        // This first load runs with whatever xListViewFlag holds at this point.
        getAffairsList();
    }

    @Override
    public void dealLogicAfterInitView() {
        // Values outside 1–8 leave the title and header image as the layout sets them.
        switch (level_one_id) {
            case 1://婚姻生育
                titleBar.setTitle("婚姻生育");
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_marriage));
                break;
            case 2://户籍身份
                titleBar.setTitle("户籍身份");
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_familyregister));
                break;
            case 3://社会保障
                titleBar.setTitle("社会保障");
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_safegate));
                break;
            case 4://公积金
                titleBar.setTitle("公积金");
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_providentfund));
                break;
            case 5://车辆交通
                titleBar.setTitle("车辆交通");
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_trffaic));
                break;
            case 6://出入境
                titleBar.setTitle("出入境");
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_exitentry));
                break;

            case 7://土地房屋
                titleBar.setTitle("土地房屋");
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_housingland));
                break;
            case 8://其他事项
                titleBar.setTitle("其他事项");
                iv_image.setImageDrawable(getResources().getDrawable(R.drawable.ic_others));
                break;
            default:

                break;
        }
    }

    private void getAffairsList() {
        showProgressDialog();
        // The village id and the category number are both sent as strings; currentPage is not
        // passed.
        Request request = RequestMaker.getInstance().getAffairsList(SoftApplication.softApplication.getMyVillage().vid + "", level_one_id + "");
        getNetWorkData(request, new AbstractOnCompleteListener<AffairsUrlResponse>(this) {
            @Override
            protected void complete(AffairsUrlResponse result) {
                // Flags 100 and 101 replace the list and 102 appends to it; any other flag keeps
                // the list from before.
                if (xListViewFlag == 100) {
                    affairsList = result.affairsList;
                } else if (xListViewFlag == 101) {
                    affairsList = result.affairsList;
                } else if (xListViewFlag == 102) {
                    affairsList.addAll(result.affairsList);
                }
                // Null and empty are treated alike: either one shows iv_none, and the adapter
                // still receives the same value.
                if (affairsList == null || (affairsList != null && affairsList.size() <= 0)) {
                    iv_none.setVisibility(View.VISIBLE);
                } else {
                    iv_none.setVisibility(View.GONE);
                }
                adapter.setList(affairsList);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void closeLoading() {
                // Stops only the animation that matches the flag, so a load with flag 100 just
                // dismisses the dialog.
                if (xListViewFlag == 101) {
                    xListView.stopRefresh();
                } else if (xListViewFlag == 102) {
                    xListView.stopLoadMore();
                }
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        // Only the back view is handled, and it closes the screen; other clicks do nothing.
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            default:
                break;
        }
    }
}
