package com.brameria.intelligentCommunity;

import android.view.View;
import android.widget.TextView;

import com.brameria.intelligentCommunity.base.BaseFragment;

public class BlankFragment extends BaseFragment {


    @Override
    public void initView(View view) {
        TextView text = view.findViewById(R.id.tv_fragment);
        text.setText("ffffffdfdfdfdfsfsf");
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_blank;
    }
}
