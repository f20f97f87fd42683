/*
 * Feeds label beans to a TagFlowLayout, turning each one into a TextView that shows its tag name.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.LabelBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class FlowLabelAdapter extends TagAdapter<LabelBean.ListBean> {
    private TagFlowLayout mFlowLayout;
    private LayoutInflater mInflater = null;
    public FlowLabelAdapter(List<LabelBean.ListBean> datas, Context context, TagFlowLayout flowLayout) {
        super(datas);
        this.mInflater = LayoutInflater.from(context);
        this.mFlowLayout = flowLayout;
    }

    @Override
    public View getView(FlowLayout parent, int position, LabelBean.ListBean bean) {
        // Inflates against the flow layout given in the constructor rather than the parent
        // argument. attachToRoot is false, so only that layout's params are applied and the flow
        // layout library adds the view itself.
        TextView tv = (TextView) mInflater.inflate(R.layout.flow_label_item,
                mFlowLayout, false);
        tv.setText(bean.getTagName());
        return tv;
    }
}
