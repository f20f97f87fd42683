/*
 * Edits and submits the president's service phone number. The field is prefilled from the intent
 * extra "mobile". Submitting requires a non-empty trimmed value of exactly 11 characters.
 * submitPhone then sends the user's uid, the village vid, the parsed id and the number, and on
 * success shows a centered toast and closes.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.model.response.SubBaseResponse;
import com.brameria.intelligentCommunity.util.StringUtil;

/**
 * 社长版提交服务电话
 * 
 */
public class PresidentPhoneActivity extends BaseActivity {

    private ImageView iv_header_back;
    private EditText et_phone;
    private TextView tv_tijiao;
    private String phone;
    /**
     * Id string from the intent; at submit it is parsed into id2, or id2 is 0 when the string is
     * empty.
     */
    private String id;
    private String mobile;
    private int id2;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_president_phone);
    }

    @Override
    public void dealLogicBeforeInitView() {
        id = getIntent().getStringExtra("id");
        phone = getIntent().getStringExtra("mobile");
    }

    @Override
    public void initView() {
        iv_header_back = (ImageView) findViewById(R.id.iv_header_back);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setText(phone);
        et_phone.setTextColor(getResources().getColor(R.color.text_color2));
        tv_tijiao = (TextView) findViewById(R.id.tv_tijiao);
        tv_tijiao.setOnClickListener(this);
        iv_header_back.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_tijiao:
                // Emptiness is checked first, then length: a 10-character entry gets the second
                // message. Only the length is checked, so any 11 characters pass.
                if (!StringUtil.isNotNull(et_phone.getText().toString().trim())) {
                    showToast("电话号码不能为空！");
                } else if (et_phone.getText().toString().trim().length() != 11) {
                    showToast("电话号码不合理！");
                } else {
                    submitPhone();
                }
                break;
        }
    }

    private void submitPhone() {
        // An empty id is sent as 0.
        if (StringUtil.isNotNull(id)) {
            id2 = Integer.parseInt(id);
        } else {
            id2 = 0;
        }
        Request request = RequestMaker.getInstance().submitPhone(
                SoftApplication.softApplication.getUserInfo().uid,
                SoftApplication.softApplication.getMyVillage().vid, id2, et_phone.getText().toString().trim());
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {

            @Override
            protected void complete(SubBaseResponse result) {
                Toast toast = Toast.makeText(PresidentPhoneActivity.this, "已提交", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // The screen closes only after the server confirms; on failure it stays open with
                // the entered number.
                finish();
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();

            }
        });
    }

}
