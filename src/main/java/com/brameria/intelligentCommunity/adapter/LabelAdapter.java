/*
 * Shows label beans as tag views styled by each bean's checkFlag. A checkFlag of 0 gives the
 * normal background and grey text; any other value gives the selected background and red text.
 */
package com.brameria.intelligentCommunity.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.LabelBean;
import com.brameria.intelligentCommunity.widget.BaseDialog;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<LabelBean.ListBean, BaseViewHolder> {

    //标签能选择的最多标签个数
    private int maxLength = 5;
    private Context context;
    private BaseDialog mDialog;
    private int length = 0;

    public LabelAdapter(List<LabelBean.ListBean> data, Context context) {
        super(R.layout.label_item_layout, data);
        this.context = context;

    }

    /**
     * Stores the value and rebinds every row.
     */
    public void setLength(int length) {
        this.length = length;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean.ListBean item) {
        helper.setText(R.id.tv_label_name, item.getTagName());
        TextView ll_child = helper.getView(R.id.tv_label_name);
        // Styling depends only on the bean, so changing checkFlag and notifying the adapter is
        // enough to restyle a row.
        ll_child.setBackgroundDrawable(item.getCheckFlag() == 0 ? context.getResources().getDrawable(R.drawable.lable_normal) : context.getResources().getDrawable(R.drawable.lable_selet));
        ll_child.setTextColor(item.getCheckFlag() == 0 ? context.getResources().getColor(R.color.grey01) : context.getResources().getColor(R.color.red01));
    }
}
