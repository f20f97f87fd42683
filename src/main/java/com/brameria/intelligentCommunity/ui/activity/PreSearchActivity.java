/*
 * Shows a search screen with a query box and a wrapping layout of suggested tags loaded from the
 * server. Submitting the box, tapping the search text or tapping a tag all open
 * SearchResultActivity with the chosen text under the "query" key. initView looks up the views and
 * attaches the listeners. onResume reloads the tags through getSearchList each time the screen
 * returns to the front. The clear button asks the server to empty the list through emptySearch
 * before the tags are wiped on screen, and a static instance field points at the live activity
 * between onCreate and onDestroy.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.adapter.TagAdapter;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.PreSearchBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.interfaces.OnTagClickListener;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

public class PreSearchActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that same activity,
     * so destroying an older instance does not null out a newer one.
     */
    public static PreSearchActivity instance;
    private ImageView iv_back;
    private TextView tv_search;
    private TextView tv_clear;
    private TagAdapter<String> mColorTagAdapter;
    private FlowTagLayout mColorFlowTagLayout;
    private SearchView my_searchView;
    /**
     * Rebuilt on every successful getSearchList response and holds the tag texts in the order the
     * server sent them.
     */
    private List<String> dataSource;

    @Override
    public void initView() {

        // These lookups need the layout that onCreate sets with setContentView, so initView must
        // run after it.
        mColorFlowTagLayout = (FlowTagLayout) this.findViewById(R.id.color_flow_layout);
        tv_clear = (TextView) this.findViewById(R.id.tv_clear);
        tv_search = (TextView) this.findViewById(R.id.tv_search);
        iv_back = (ImageView) this.findViewById(R.id.iv_back1);
        my_searchView = this.findViewById(R.id.searchpre);


        mColorTagAdapter = new TagAdapter<>(this);
        mColorFlowTagLayout.setAdapter(mColorTagAdapter);
        mColorFlowTagLayout.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                Bundle bundle = new Bundle();
                // The text comes from the layout's adapter at the tapped position, so it is the
                // tag actually shown there.
                bundle.putString("query" , parent.getAdapter().getItem(position).toString());
                ActivitySkipUtil.skip(PreSearchActivity.this, SearchResultActivity.class, bundle);
            }
        });

        // Keeps the soft keyboard hidden on entry even though the search box is set to start
        // expanded below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // search_plate, search_src_text and search_mag_icon are the SearchView's own inner views.
        // Only the plate is null-checked before its background is made transparent.
        View searchPlate = my_searchView.findViewById(R.id.search_plate);
        if (searchPlate != null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
        }

        TextView searchText = (TextView) my_searchView.findViewById(R.id.search_src_text);
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        ImageView searchIcon = ((ImageView) my_searchView.findViewById(R.id.search_mag_icon));
        searchIcon.setImageResource(R.drawable.ic_search);
        //默认展开搜索框
        my_searchView.setIconifiedByDefault(false);
        //不显示提交按钮
        my_searchView.setSubmitButtonEnabled(false);

        my_searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle bundle = new Bundle();
                bundle.putString("query" , query);
                ActivitySkipUtil.skip(PreSearchActivity.this, SearchResultActivity.class, bundle);
                // Returning false leaves the SearchView's default submit handling in place after
                // the result screen has been launched.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing triggers nothing here, and returning false lets the SearchView handle
                // text changes as usual.
                return false;
            }
        });

        tv_clear.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_search);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSearchList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back1:
                finish();
                break;
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                // The current query text is passed exactly as typed, so an empty box sends an
                // empty string.
                bundle.putString("query", my_searchView.getQuery().toString());
                ActivitySkipUtil.skip(this, SearchResultActivity.class, bundle);
                break;
            case R.id.tv_clear:
                emptySearch();
                break;
        }
    }

    /**
     * Requests the list with argument 1, copies each entry's content string into a new dataSource,
     * and replaces all adapter tags with it. The failure callback is empty, so the tags already
     * shown stay.
     */
    public void getSearchList(){
        apiManager.searchList(1, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                PreSearchBean bean = (PreSearchBean)baseResponse.data;
                List<PreSearchBean.SoftTextBean> lists = bean.getSoftText();
                // A new list on each response means repeated onResume refreshes replace the tags
                // instead of appending duplicates.
                dataSource = new ArrayList<>();
                for(PreSearchBean.SoftTextBean db : lists){
                    dataSource.add(db.getContent());
                }
                mColorTagAdapter.clearAndAddAll(dataSource);
            }

            @Override
            public void onErrorListener() {

            }
        });
    }

    /**
     * The server-side clear comes first. The tags are wiped locally only when the response's
     * errorCode is "000000"; any other code shows the server's msg and leaves the tags in place.
     */
    public void emptySearch(){
        apiManager.emptySearch(1, new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse baseResponse) {
                if (!"000000".equals(baseResponse.errorCode)) {
                    ToastUtils.showShort(baseResponse.msg);
                    return;
                }
                List<String> mData = new ArrayList<>();
                // Replacing the contents with an empty list removes every tag from the layout.
                mColorTagAdapter.clearAndAddAll(mData);
                ToastUtils.showShort("清空成功~");
            }

            @Override
            public void onErrorListener() {

            }
        });
    }
}
