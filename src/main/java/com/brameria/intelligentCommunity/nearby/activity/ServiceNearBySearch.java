/*
 * Lets the user search nearby shops in the current village by keyword and pick one, keeping a
 * comma-separated search history in SharedPreferences "cjsq" under "shopsearch_history". History
 * is loaded into the tag view after the views are built; tapping a tag or pressing search saves
 * the term at the front of the history and starts a request. Picking a result returns it through
 * the activity result and a broadcast. A TextWatcher rejects typed characters that containsEmoji
 * flags by restoring the text as it was before the edit.
 */
package com.brameria.intelligentCommunity.nearby.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.mine.bean.TagsSub;
import com.brameria.intelligentCommunity.model.AbstractOnCompleteListener;
import com.brameria.intelligentCommunity.model.BaseActivity;
import com.brameria.intelligentCommunity.model.Constants;
import com.brameria.intelligentCommunity.model.SoftApplication;
import com.brameria.intelligentCommunity.model.network.Request;
import com.brameria.intelligentCommunity.model.network.RequestMaker;
import com.brameria.intelligentCommunity.nearby.adapter.ServiceNearbyShopAdapter;
import com.brameria.intelligentCommunity.nearby.bean.NearbyShop;
import com.brameria.intelligentCommunity.nearby.response.NearbyShopResponse;
import com.brameria.intelligentCommunity.util.StringUtil;
import com.brameria.intelligentCommunity.widget.EmojiEditText;
import com.brameria.intelligentCommunity.widget.TipBindDialog;
import com.brameria.intelligentCommunity.widget.tagview.Tag;
import com.brameria.intelligentCommunity.widget.tagview.TagListViewSearch;
import com.brameria.intelligentCommunity.widget.tagview.TagViewSearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索
 */
public class ServiceNearBySearch extends BaseActivity{
	private EmojiEditText et_search;
	private ImageView iv_headback,iv_tip;
	private TextView tv_search;
	private TextView tv_clear;//清除历史
	private LinearLayout ll_search;
	private TagListViewSearch tagview;
	/**
	 * Tag source rebuilt from the stored history on each dealLogicAfterInitView; only the name is
	 * filled in.
	 */
	private ArrayList<TagsSub> arrayList;
	private ListView listview;//列表
	/**
	 * Replaced by each search response's shopList rather than appended to.
	 */
	private List<NearbyShop> list = new ArrayList<NearbyShop>();
	private ServiceNearbyShopAdapter adapter;
	/**
	 * Sort settings sent unchanged with every search request.
	 */
	protected int sortId=1;
	protected int sortType=0;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_service_near_by_search);
	}
	@Override
	public void dealLogicBeforeInitView() {
	}
	@Override
	public void initView() {
		et_search=(EmojiEditText) findViewById(R.id.et_search);
		iv_headback=(ImageView) findViewById(R.id.iv_headback);
		iv_tip=(ImageView) findViewById(R.id.iv_tip);
		tv_search=(TextView) findViewById(R.id.tv_search);
		tv_clear=(TextView) findViewById(R.id.tv_clear);
		ll_search=(LinearLayout) findViewById(R.id.ll_search);
		tagview=(TagListViewSearch) findViewById(R.id.tagview);
		listview=(ListView) findViewById(R.id.listview);
		tv_search.setOnClickListener(this);
		iv_headback.setOnClickListener(this);
		tv_clear.setOnClickListener(this);
		adapter = new ServiceNearbyShopAdapter(this);
		listview.setDividerHeight(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The chosen shop is flagged selected and handed back three ways: as the
				// "nearbyShop" result extra, in Constants.nearbyShop, and by the "shopliostfinish"
				// broadcast sent before this screen closes.
				NearbyShop nearbyShop = (NearbyShop) adapter.getItem(position);
				nearbyShop.selected = true;
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				Bundle  bundle = new Bundle();
				bundle.putSerializable("nearbyShop", nearbyShop);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				sendBroadcast(new Intent("shopliostfinish"));
				Constants.nearbyShop = nearbyShop;
				finish();
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// resetText is set just before the text is restored below, so the watcher calls
				// caused by that setText skip the check; the nested onTextChanged clears the flag
				// again.
				if (!resetText) {
					// Only growing or same-length edits are checked; for a single typed character
					// before is 0 and count is 1, so input is exactly that character.
					if (count - before >= 0) {
						// 因为是每次增加1个或0个字符，所以得到的是change是新增的字符
						CharSequence input = s.subSequence(start, start + count);
						if (containsEmoji(input.toString())) {
							// inputAfterText holds the text captured in beforeTextChanged, so
							// putting it back drops the whole edit that brought in the flagged
							// character.
							resetText = true;
							Toast.makeText(ServiceNearBySearch.this, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
							// 是表情符号,就将文本还原为输入表情符号之前的内容
							et_search.setText(inputAfterText);
							CharSequence text = et_search.getText();
							// 同时将光标移动到最后
							if (text instanceof Spannable) {
								Spannable spanText = (Spannable) text;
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
				// Snapshots are skipped during a restore so the text saved before the rejected
				// input is not overwritten.
				if (!resetText) {
					cursorPos = et_search.getSelectionEnd();
					inputAfterText = s.toString();
				}
			}
			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		tagview.setOnTagClickListener(new TagListViewSearch.OnTagClickListener() {
			@Override
			public void onTagClick(TagViewSearch searchTagView, Tag tag) {
				// Hides the history panel, fills the box with the tag's text, then searches and
				// moves that term to the front of the history.
				ll_search.setVisibility(View.GONE);
				et_search.setText(tag.getTitle());
				searchNearByShop(tag.getTitle().trim());
				saveSearchHistory(tag.getTitle().trim());
			}
	     });
	}
	 /**
     * 查询附近商家
     */
    private void searchNearByShop(String search) {
    	// Requests 20 shops per page for the logged-in user's village, with an empty category
    	// argument and the current sort settings.
    	Request request = RequestMaker.getInstance().getServiceNearbyShopList(SoftApplication.softApplication.getUserInfo().uid, SoftApplication.softApplication.getMyVillage().vid, "", sortId, sortType, search, 20,currentPage);
    	getNetWorkData(request, new AbstractOnCompleteListener<NearbyShopResponse>(this) {
			@Override
			protected void complete(NearbyShopResponse result) {
				// A non-empty list is shown; an empty one hides the list and shows the no-result
				// image instead.
				list = result.shopList ;
				if(list.size()>0){
					listview.setVisibility(View.VISIBLE);
					iv_tip.setVisibility(View.GONE);
					adapter.setList(list);
				}else{
					listview.setVisibility(View.GONE);
					iv_tip.setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected void closeLoading() {
			}

			@Override
			public void showError(NearbyShopResponse result, int errorCode,
					String errorMsg) {
			}
			@Override
			public void showNetworkFailure() {
			}
    	});
	}

	@Override
	public void dealLogicAfterInitView() {
		SharedPreferences sp = getSharedPreferences("cjsq", MODE_PRIVATE);
		String history = sp.getString("shopsearch_history", "");
		// Entries are comma separated and stored with a trailing comma, which split drops: "b,a,"
		// gives ["b","a"].
		String[] tmpHistory = history.split(",");
		List<String> mOriginalValues=new ArrayList<String>();
		// Shows at most the first ten stored entries, skipping any that StringUtil.isNotNull
		// rejects; newest entries come first because saveSearchHistory inserts at index 0.
		if(tmpHistory.length > 10){
			  for(int i=0; i<=9;i++){
				  if (StringUtil.isNotNull(tmpHistory[i]))
					  mOriginalValues.add(tmpHistory[i]);
			  }
		  }else{
			  for(int i=0; i<tmpHistory.length; i++){
				  if (StringUtil.isNotNull(tmpHistory[i]))
					  mOriginalValues.add(tmpHistory[i]);
			  }
		  }
		// The history panel is visible only when at least one usable entry remains.
		if(mOriginalValues.size()>0){
			ll_search.setVisibility(View.VISIBLE);
		}else{
			ll_search.setVisibility(View.GONE);
		}
		arrayList=new ArrayList<TagsSub>();
		for(int i=0;i<mOriginalValues.size();i++){
			TagsSub subTags=new TagsSub();
			subTags.name=mOriginalValues.get(i);
			arrayList.add(subTags);
		}
		// Every tag starts checked; its id comes from the TagsSub, whose id this code never sets.
		ArrayList<Tag> mTags = new ArrayList<Tag>();
		for(int i=0;i<arrayList.size();i++){
			Tag tag = new Tag();
			tag.setId(arrayList.get(i).id);
			tag.setChecked(true);
			tag.setTitle(arrayList.get(i).name);
			tag.setTags(arrayList.get(i));
			mTags.add(tag);
		}
		tagview.setChooseMode(true);
		tagview.setTags(mTags);
		tagview.setClickable(true);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_headback:
			finish();
			break;
		case R.id.tv_clear://清除历史
			showTipDialog("确认清除全部历史搜索吗？");
			break;
		case R.id.tv_search:
			// Trimmed text is used both for the saved history entry and for the search term.
			String search_content = et_search.getText().toString().trim();
			if (StringUtil.isNotNull(search_content)) {
				saveSearchHistory(search_content);
				ll_search.setVisibility(View.GONE);
				searchNearByShop(search_content);
			} else {
				showToast("请输入要搜索的店铺") ;
			}
			break;
		}
	}
	private void showTipDialog(String value) {
  	 TipBindDialog dialog = new TipBindDialog(this, value,
  			 new TipBindDialog.HintCallback() {
  				 @Override
  				 public void sure() {
  					 // Empties the stored history and hides the panel; the tags already shown are
  					 // not rebuilt here.
  					 clearSearchHistory();
  					 ll_search.setVisibility(View.GONE);
  				 }
  				 @Override
  				 public void cancel() {
  				 }
  			 });
  	 dialog.show();
   }
	
	/**
	 * 保存搜索历史
	 * @param value
	 */
	private void saveSearchHistory(String value) {
		// Empty terms are never stored.
		if (value.length() < 1) return;
		SharedPreferences sp = getSharedPreferences("cjsq", MODE_PRIVATE);
		 // 获取搜索历史纪录
		String history = sp.getString("shopsearch_history", "");
		// An empty stored string splits to one empty element, so the first save yields "value,,"
		// and the empty entry is later skipped when loading.
		String[] tmpHistory = history.split(",");
		ArrayList<String> historyList = new ArrayList<String>(Arrays.asList(tmpHistory));
		// Removes the first equal entry before inserting at index 0, so repeating a search moves
		// it to the front: history "b,a," with value "a" becomes "a,b,".
		if (historyList.size() > 0) {
			for (int i = 0; i < historyList.size(); i++) {
				if (value.equals(historyList.get(i))) {
					historyList.remove(i);
					break;
				}
			}
			// The list is never trimmed, so stored history keeps growing; only display is limited
			// to ten.
			historyList.add(0, value);
		}
		// The else branch writes just the value, covering the case where split produced no
		// elements.
		if (historyList.size() > 0) {
			 StringBuilder tmpHistoryBuilder =new StringBuilder();
			for (int i = 0; i < historyList.size(); i++) {
				tmpHistoryBuilder.append(historyList.get(i)+",");
			}
			// 写入搜索历史纪录
			sp
					.edit()
					.putString("shopsearch_history",
							tmpHistoryBuilder.toString()).commit();
		} else {
			// 写入搜索历史纪录
			sp.edit().putString("shopsearch_history", value + ",").commit();
		}
	}
	
	/**
	 * 清除搜索历史
	 */
	private void clearSearchHistory() {
		SharedPreferences sp = getSharedPreferences("cjsq", MODE_PRIVATE);
		// Writing an empty string rather than removing the key keeps the later split and load path
		// unchanged.
		sp.edit().putString("shopsearch_history", "").commit();
	}
		
	// 用来判断是否为表情符号
	public static boolean containsEmoji(String source) {
		// Returns true as soon as any char falls outside the accepted ranges or equals 0x263a; an
		// empty string returns false.
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			System.out.println(i);
			// Each char is tested alone, so both halves of a surrogate pair (0xD800 to 0xDFFF)
			// fall outside the accepted ranges and count as flagged.
			if (!isEmojiCharacter(codePoint)||!isEmojiCharacter1(codePoint)) {
				// 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}
	/**
	 * @param codePoint
	 *            比较的单个字符
	 * @return
	 */
	private static boolean isEmojiCharacter(char codePoint) {
		// True for the tab, newline and carriage-return controls, for NUL, and for chars in the
		// listed ranges; other control chars and surrogate halves return false.
		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
	}
	private static boolean isEmojiCharacter1(char codePoint) {
	      // Excludes this single char even though it lies in the accepted range above.
	      return codePoint != 0x263a ;  // 这个地方加入你要过滤的字符
	}
	/**
	 * Guards the TextWatcher against reacting to its own setText call.
	 */
	private boolean resetText;
	/**输入表情前的光标位置*/
	private int cursorPos;
	/**输入表情前EditText中的文本*/
	private String inputAfterText;
}
