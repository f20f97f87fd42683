/*
 * Lets the user pick up to three labels from a list passed in the intent and submits the chosen
 * ids. The list is read before the views are built. initView seeds the selection from entries
 * flagged 1 and renders every entry as a tag. Each tap toggles the tapped label in the selection
 * and rebuilds a comma-joined id string. The confirm button sends that string with the current
 * village id and closes the screen on success.
 */
package com.brameria.intelligentCommunity.mine.activity;

import android.view.View;
import android.widget.Button;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.widget.CommonTitleBar;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListView;
import com.brameria.intelligentCommunity.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改标签
 */
public class MyLabelActivity extends BaseActivity {

    private TagListView tagview;
    /**
     * Full label list from the "tags" extra, holding both chosen and unchosen labels.
     */
    private List<TagsSub> tagslist;
    private Button bt_sure;
    /**
     * Labels currently selected. It starts as the entries with flag 1 and changes on each tag tap.
     */
    private ArrayList<TagsSub> tags;
    /**
     * Comma-joined ids of the selected labels. setStrTags rebuilds it after every change, and
     * getChangeLabel sends it.
     */
    private String strtag;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_changelabel);
        ((CommonTitleBar) findViewById(R.id.titleBar)).setTitle("我的标签");
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The launching intent must carry a serializable "tags" list, because initView iterates it
        // right after this.
        tagslist = (List<TagsSub>) getIntent().getExtras().getSerializable("tags");
    }

    @Override
    public void initView() {
        tagview = (TagListView) findViewById(R.id.tagview);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(this);
        // Seeds the selection with the saved labels (flag 1), so the three-label cap and the first
        // id string start from the stored state.
        tags=new ArrayList<TagsSub>();
        for(int i=0;i<tagslist.size();i++){
            TagsSub fenleiSub=tagslist.get(i);
            if(fenleiSub.flag==1){
                tags.add(fenleiSub);
            }
        }
        tagview.setTagViewBackgroundRes(R.drawable.round_tags_bg);
        tagview.setTagViewTextColorRes(R.color.gray_normal);
        tagview.setChooseMode(false);
        // Each Tag mirrors one TagsSub with the same id and name. It is checked when flag is 1 and
        // keeps the TagsSub itself, so a click can map back to the selection list.
        ArrayList<Tag> mTags = new ArrayList<>();
        for (int i = 0; i < tagslist.size(); i++) {
            Tag tag = new Tag();
            tag.setId(tagslist.get(i).id);
            if (tagslist.get(i).flag == 1) {
                tag.setChecked(true);
            } else {
                tag.setChecked(false);
            }
            tag.setTitle(tagslist.get(i).name);
            tag.setTags(tagslist.get(i));
            mTags.add(tag);
        }
        tagview.setTags(mTags);
        // Builds the id string for the initial selection, so confirming without any tap resubmits
        // the saved labels.
        setStrTags();
        tagview.setOnTagClickListener(new TagListView.OnTagClickListener() {

            @Override
            public void onTagClick(TagView tagViewc, Tag tag) {
                showToast(tag.getTitle());
                // With fewer than three selected, a tap toggles the label: an already selected
                // label is removed and greyed, otherwise it is added in red. At three, a tap can
                // only deselect, and a fourth label is refused with a toast. Example: with 2, 5
                // and 8 selected, tapping 5 leaves 2 and 8, while tapping 11 is refused.
                if (tags.size() < 3) {
                    if (tags.contains(tag.getTags())) {
                        tags.remove(tag.getTags());
                        tagViewc.setBackgroundResource(R.drawable.round_tags_bg);
                        tagViewc.setTextColor(getResources().getColor(R.color.gray_normal));
                    } else {
                        tags.add(tag.getTags());
                        tagViewc.setBackgroundResource(R.drawable.round_tags_redbg);
                        tagViewc.setTextColor(getResources().getColor(R.color.red_text));
                    }
                } else {
                    if (tags.contains(tag.getTags())) {
                        tags.remove(tag.getTags());
                        tagViewc.setBackgroundResource(R.drawable.round_tags_bg);
                        tagViewc.setTextColor(getResources().getColor(R.color.gray_normal));
                    } else {
                        showToast("您最多只能选择三个标签");
                    }
                }
                // Runs after every tap, refused ones included, so strtag always matches tags.
                setStrTags();
            }
        });
    }

    /**
     * Joins the selected ids with commas in selection order, so ids 3, 12 and 7 give "3,12,7". An
     * empty selection yields an empty string.
     */
    private void setStrTags() {
        strtag = "";
        for (int i = 0; i < tags.size(); i++) {
            TagsSub fenleiSub = tags.get(i);
            if (i == 0) {
                strtag = strtag + fenleiSub.id;
            } else {
                strtag = strtag + "," + fenleiSub.id;
            }
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                // Submitting needs at least one label; with none, only a toast is shown.
                if (tags.size() == 0) {
                    showToast("请选择个人标签");
                } else {
                    getChangeLabel();
                }
                break;
            default:
                break;
        }
    }

    private void getChangeLabel() {
        showProgressDialog("修改中...");
        // The village id comes from the application object's current village and is sent together
        // with the joined ids.
        Request request = RequestMaker.getInstance().getChangeLabel(SoftApplication.softApplication.getMyVillage().mvid, strtag);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
            @Override
            protected void complete(SubBaseResponse result) {
                // On success the screen shows a confirmation and closes.
                MyLabelActivity.this.showToast("修改成功");
                MyLabelActivity.this.finish();
            }

            @Override
            protected void closeLoading() {
                // Dismisses the progress dialog opened at the start of getChangeLabel.
                MyLabelActivity.this.dismissProgressDialog();
            }
        });
    }
}
