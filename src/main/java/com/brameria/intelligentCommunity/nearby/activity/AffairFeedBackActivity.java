/*
 * Collects up to 50 characters of feedback and submits it with the user's uid and the second-level
 * item id taken from the launching intent's extras. A TextWatcher on the input rejects emoji.
 * beforeTextChanged snapshots the text, and onTextChanged scans the inserted chars; on a hit it
 * restores the snapshot, and the resetText flag makes the watcher ignore the change its own
 * setText causes. afterTextChanged keeps the "n/50" counter current. Tapping submit sends the
 * request and closes the screen once the server call completes.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * 服务反馈
 */
public class AffairFeedBackActivity extends BaseActivity {
    private EditText et_fankuineirong;
    private TextView tv_fankuizishu;
    /**
     * Read from the "level_two_id" extra and passed unchanged as the third argument of the
     * feedback request.
     */
    private String level_two_id;
    /**
     * The text as it was just before the latest edit, used as the restore point when emoji input
     * is rejected.
     */
    private String inputAfterText;
    private int cursorPos;
    /**
     * True only between the rollback's setText and the onTextChanged call that setText triggers.
     * While it is true, beforeTextChanged keeps the old snapshot, and onTextChanged clears the
     * flag instead of scanning.
     */
    private boolean resetText;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.affair_feedback);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Bundle bundle = getIntent().getExtras();
        // 二级id
        level_two_id = bundle.getString("level_two_id");
    }

    @Override
    public void initView() {
        findViewById(R.id.tv_tijiao).setOnClickListener(this);
        et_fankuineirong = (EditText) findViewById(R.id.et_fankuineirong);
        tv_fankuizishu = (TextView) findViewById(R.id.tv_fankuizishu);
        findViewById(R.id.iv_header_back).setOnClickListener(this);

        // LengthFilter cuts off edits that would go past 50 chars, which matches the "/50" shown
        // in the counter.
        et_fankuineirong.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        et_fankuineirong.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // Only changes that insert two or more characters are scanned, also when they
                    // replace a selection. The range below is exactly the inserted text.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        CharSequence input = s.subSequence(start, start + count);
                        // On a hit the whole edit is undone, not only the emoji. If "ab" plus an
                        // emoji is pasted in one go, count is 4, and none of the pasted text
                        // stays.
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(AffairFeedBackActivity.this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            et_fankuineirong.setText(inputAfterText);
                            CharSequence text = et_fankuineirong.getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // Places the cursor after the restored text.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = et_fankuineirong.getSelectionEnd();
                    // The snapshot is taken only outside a rollback, so the nested setText pass
                    // can't replace it with text that still holds the emoji.
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString().trim();
                if (editable != null) {
                    // Counts the trimmed text, so leading and trailing spaces are left out; "  ab
                    // " shows 2/50.
                    tv_fankuizishu.setText(editable.length() + "/50");
                }
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_header_back:
                finish();
                break;
            case R.id.tv_tijiao:
                getFeedBackString();
                break;
            default:
                break;
        }
    }

    public void getFeedBackString() {
        String string = et_fankuineirong.getText().toString().trim();
        // An empty or blank box is still submitted, with a fixed placeholder message in place of
        // the text.
        if (!StringUtil.isNotNull(string)) {
            string = "内容无法正常打开查看";
        }
        showProgressDialog("正在提交");
        // The uid is turned into a string by concatenation; the request carries text, uid and
        // level_two_id in that order.
        Request request = RequestMaker.getInstance().getAffairFeedBack(string, SoftApplication.softApplication.getUserInfo().uid + "", level_two_id);
        getNetWorkData(request, new AbstractOnCompleteListener<SubBaseResponse>(this) {
            @Override
            protected void complete(SubBaseResponse result) {
                // Success closes the screen; closeLoading hides the progress dialog shown before
                // the request.
                showToast("提交成功");
                finish();
            }

            @Override
            protected void closeLoading() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Returns true as soon as one char fails either test, and false for an empty string.
        // isEmojiCharacter accepts 0x0, tab, newline, carriage return, 0x20–0xD7FF and
        // 0xE000–0xFFFD. A char holds at most 0xFFFF, so a character above that arrives as two
        // surrogate chars in 0xD800–0xDFFF and is reported. For example, "a" passes, while any
        // surrogate pair returns true.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint) || !isEmojiCharacter1(codePoint)) //如果不能匹配,则该字符是Emoji表情
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    private static boolean isEmojiCharacter1(char codePoint) {
        return codePoint != '\u263a';
    }


}
