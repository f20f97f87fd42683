/*
 * Runs a live contact search: each edit of the query box sends a contact-list request with the
 * signed-in user's mobile and the current text, and the reply fills the result list or shows the
 * empty-result text. The same text watcher rejects any inserted text that containsEmoji flags,
 * rolling the box back to the text saved in beforeTextChanged, with resetText guarding the
 * re-entrant callbacks that setText causes. The clear button empties the shown results and the
 * box, and the cancel button ends the activity.
 */
package com.brameria.intelligentCommunity.message.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.message.adapter.SearchAdapter;
import com.brameria.intelligentCommunity.message.bean.Member;
import com.brameria.intelligentCommunity.message.response.MemberResponse;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;

import java.util.List;

/**
 * 模糊查询
 *
 */
public class SearchActivity extends BaseActivity {
	private android.widget.EditText query;// 输入框
	private ImageButton clearSearch;// 一键清除文字按钮
	private Button btn_cancle;// 取消按钮
	private ListView listView;
	private SearchAdapter adapter;
	private List<Member> list;
	private TextView tv_no_search;// 原本页面的提示文字
	/**
	 * Set while the watcher itself rewrites the box, so the nested callbacks neither overwrite
	 * inputAfterText nor re-check the restored text; the nested onTextChanged sets it back to
	 * false.
	 */
	private boolean resetText;
	private int cursorPos;
	/**
	 * Copy of the text as it was before the latest edit, taken in beforeTextChanged; a rejected
	 * insertion is rolled back to this.
	 */
	private String inputAfterText;
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		listView=(ListView)findViewById(R.id.lv_search);
		adapter = new SearchAdapter(SearchActivity.this);
		listView.setAdapter(adapter);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
		tv_no_search=(TextView)findViewById(R.id.tv_no_search);
		query = (EditText) findViewById(R.id.et_query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every non-empty change sends its own request, so several can be in flight at
				// once; an empty box sends none and only hides the clear button.
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
					final String queryText = s.toString();
					Request request =RequestMaker.getInstance().askContactList(SoftApplication.softApplication.getUserInfo().mobile, queryText);
					getNetWorkData(request, new AbstractOnCompleteListener<MemberResponse>(SearchActivity.this) {
						@Override
						protected void complete(MemberResponse result) {
							// Replies can arrive out of order, so a reply for text that is no
							// longer in the box is dropped. For example, typing "ab" quickly sends
							// "a" and then "ab"; if the reply for "a" lands last, it is ignored
							// and cannot overwrite the newer results.
							if (!queryText.equals(query.getText().toString())) {
								return;
							}
							list=result.list;
							// An empty reply hides the list and shows tv_no_search, but the
							// adapter keeps whatever list it was last given.
							if(list.size()>0){
								listView.setVisibility(View.VISIBLE);
								tv_no_search.setVisibility(View.GONE);
								adapter.setList(list);
								listView.setAdapter(adapter);
							}else{
								listView.setVisibility(View.GONE);
								tv_no_search.setVisibility(View.VISIBLE);
							}
						}
						
						@Override
						protected void closeLoading() {
							
						}

						@Override
						public void showError(MemberResponse result, int code, String msg) {

						}

						@Override
						public void showNetworkFailure() {

						}
					});
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
					
				}
				if (!resetText) {
					// Only insertions and equal-length replacements are checked; deletions skip
					// the check. The slice runs from start to start+count, so typing 2
					// characters at start 3 (before 0, count 2) checks indices 3 to 5.
					if (count - before >= 0) { 
				          //如果有时则是增加,此时光标总是走向右边，所以是start+count取得的是输入框里的新的字  
				        //如果是删除时，正好相反，将是start+after  
				          CharSequence inputted = s.subSequence(start, start + count);
				          
				          if (containsEmoji(inputted.toString())) { 
				           // The flag must be set before setText, because setText runs
				           // beforeTextChanged and onTextChanged again synchronously. With the
				           // flag set, that nested pass skips saving and checking and clears the
				           // flag, though it still sends a search for the restored text.
				           resetText = true; 
				           //是表情符号就将文本还原为输入表情符号之前的内容 
				          Toast.makeText(SearchActivity.this, "不支持输入表情符号", Toast.LENGTH_SHORT).show(); 
				          query.setText(inputAfterText);
				          // Restoring the text does not place the cursor at its end, so the
				          // selection is moved there explicitly.
				          CharSequence text = query.getText();
				          if (text instanceof Spannable) { 
				           Spannable spanText = (Spannable)text; 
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
				        cursorPos = query.getSelectionEnd(); 
				        //这里用s.toString()而不直接用s是因为如果用s，
				        //那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
				        //inputAfterText也就改变了，那么表情符号就输不进去了
				         inputAfterText = s.toString(); 
				       } 
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
			
		});
		// Clearing the box triggers onTextChanged with an empty string, which hides this button
		// and sends no request.
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list != null&&list.size()>0) {
					// Removing the list from itself empties the same object handed to the adapter
					// in complete, so notifyDataSetChanged redraws an empty list.
					list.removeAll(list);
					adapter.notifyDataSetChanged();
				}
				tv_no_search.setVisibility(View.GONE);
				query.getText().clear();
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// btn_cancle was given this activity as its click listener in initView; its click closes
		// the search screen.
		case R.id.btn_cancle:
			finish();
			break;
		default:
			break;
		}
	}
	
    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) { 
        // Returns true as soon as one char fails either test: it lies outside the values
        // isEmojiCharacter accepts, or it equals U+263A. Each char is a single UTF-16 unit, so a
        // character outside the basic plane arrives as two surrogate halves in 0xD800–0xDFFF.
        // Those halves fall outside every accepted range, so such a character makes the result
        // true. An empty string returns false.
        int len = source.length(); 
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i); 
            System.out.println(i);
            if (!isEmojiCharacter(codePoint) || !isEmojiCharacter1(codePoint)) { 
            	return true;
            }
            
        } 
        return false; 
    } 
    
    private static boolean isEmojiCharacter(char codePoint) { 
        // Returns true only for NUL, tab, LF, CR and chars in 0x20–0xD7FF or 0xE000–0xFFFD. For
        // example, 'a' (0x61) passes, while a surrogate half such as 0xD83D or the control char
        // 0x1B fails.
        return (codePoint == 0x0) || 
                (codePoint == 0x9) || 
                (codePoint == 0xA) || 
                (codePoint == 0xD) || 
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || 
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || 
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)); 
    }
    private static boolean isEmojiCharacter1(char codePoint) {
    	// False only for U+263A, so containsEmoji flags that char even though it lies inside a
    	// range isEmojiCharacter accepts.
    	return !(codePoint == '\u263a');
    }
}
