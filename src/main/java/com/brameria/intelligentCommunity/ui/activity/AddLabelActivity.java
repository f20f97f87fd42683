/*
 * Lets the user create a personal tag. The text typed in tvLabel is sent through tagAdd, and the
 * created tag info is handed back to the calling screen as an activity result before the screen
 * finishes. Views are bound by ButterKnife in onCreate, and initView only sets the title.
 */
package com.brameria.intelligentCommunity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseActivity;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.TagBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.utils.ToastUtils;

public class AddLabelActivity extends BaseActivity {

    /**
     * edContext is typed as a TextView, while tvLabel is the EditText that holds the tag text.
     */
    @BindView(R.id.ed_context)
    TextView edContext;
    @BindView(R.id.tv_label)
    EditText tvLabel;
    @BindView(R.id.btn_commit)
    Button btnCommit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_label);
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {

        setTitleText("添加标签");
    }


    /**
     * The tv_label click is bound but has no case in the switch, so tapping the input does nothing
     * extra.
     */
    @OnClick({R.id.tv_label, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Blank input stops with a hint toast, and no request is sent.
                if (TextUtils.isEmpty(tvLabel.getText().toString())) {
                    ToastUtils.showShort("快创建一个独特的个人标签吧~~");
                    return;
                }
                apiManager.tagAdd(tvLabel.getText().toString(), new OnSubscribeListener() {
                    @Override
                    public void onSucceedListener(BaseResponse response) {
                        // Puts the new tag info under the key from KEY_INTENT_ADDLABEL and returns
                        // with the code from the resultCode string resource, which
                        // Integer.parseInt turns into an int. The caller must read the result with
                        // the same key and code.
                        TagBean tagBean = (TagBean) response.data;
                        TagBean.TagInfoBean tagInfo = tagBean.getTagInfo();
                        Intent intent = new Intent();
                        intent.putExtra(getResources().getString(R.string.KEY_INTENT_ADDLABEL), tagInfo);
                        ToastUtils.showShort("添加成功");
                        setResult(Integer.parseInt(getResources().getString(R.string.resultCode)), intent);
                        finish();
                    }

                    @Override
                    public void onErrorListener() {

                    }
                });




                break;
        }
    }
}
