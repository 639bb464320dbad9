/*
 * Hosts the combined search screen, swapping one container fragment between the search home,
 * suggestions for the typed text and the result fragment. Text edits switch between home and
 * suggestions, while the search key, the go button or outside callers of startSearch open results.
 * mResultFragment tracks the shown result fragment so that a new search reuses it, and
 * mSettingText lets code fill the box without triggering suggestions.
 */
package com.lanravo.MaMaHelp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.BaseTools;
import com.lanravo.base.domain.FindIndexData;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

/**
 * 综合搜索：未输入时显示搜索首页（热词、记录），输入中显示联想词，搜索后显示分类结果。
 * extra "type" 为结果默认打开的标签（tab_type），"fromkey" 为来源
 */
public class SearchOverallAct extends LmbBaseActivity {

	public String mKeyword = "";
	public EditText etKeyword;
	/** 搜索首页下发的广告词 */
	public FindIndexData.Ad mAdKwInfo;

	private int mTabType;
	private SearchOverallResultFragment mResultFragment;
	/**
	 * True only while setEtKeywordText writes the box, so the text watcher ignores that change.
	 */
	private boolean mSettingText;

	public static void startAct(Context context, int type, String fromkey) {
		Intent intent = new Intent(context, SearchOverallAct.class);
		intent.putExtra("type", type);
		intent.putExtra("fromkey", fromkey);
		Tools.startActivity(context, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmb_search_overall_act);
		mTabType = getIntent().getIntExtra("type", 0);
		etKeyword = (EditText) findViewById(R.id.lmb_search_keyword);
		findViewById(R.id.lmb_search_cancel).setOnClickListener(this);
		findViewById(R.id.lmb_search_go).setOnClickListener(this);
		etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					searchInput();
					return true;
				}
				return false;
			}
		});
		etKeyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mSettingText) {
					return;
				}
				String text = s.toString().trim();
				// Every non-empty edit replaces the container with a new suggestion fragment for
				// the trimmed text; clearing the box brings back a fresh search home.
				show(TextUtils.isEmpty(text) ? new SearchFindIndexFragment() : SearchRelationFragment.getInstance(text));
			}
		});
		// On recreate the fragment manager restores the previous fragment, so only a first launch
		// adds the home; mResultFragment is null then, so the next search builds a new result
		// fragment.
		if (savedInstanceState == null) {
			show(new SearchFindIndexFragment());
		}
	}

	private void show(Fragment fragment) {
		// Any fragment other than a result fragment drops the reference, so startSearch never
		// reuses a result fragment that is no longer shown.
		if (!(fragment instanceof SearchOverallResultFragment)) {
			mResultFragment = null;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.lmb_search_container, fragment).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.lmb_search_cancel) {
			finish();
		} else if (v.getId() == R.id.lmb_search_go) {
			searchInput();
		}
	}

	/** 输入为空时搜广告词 */
	private void searchInput() {
		String text = etKeyword.getText().toString().trim();
		// With an empty box and an ad word set, the word is filled in without suggestions and then
		// searched; with an empty box and no ad word, nothing happens.
		if (TextUtils.isEmpty(text) && mAdKwInfo != null) {
			text = mAdKwInfo.kw;
			setEtKeywordText(text);
		}
		if (!TextUtils.isEmpty(text)) {
			startSearch(text);
		}
	}

	/** 搜索关键词并显示结果 */
	public void startSearch(String keyword) {
		mKeyword = keyword == null ? "" : keyword.trim();
		BaseTools.hideSoftInputFromWindow(this, etKeyword);
		// An attached result fragment reruns the search in place instead of being replaced.
		if (mResultFragment != null && mResultFragment.isAdded()) {
			mResultFragment.reSearchData(mKeyword);
			return;
		}
		mResultFragment = new SearchOverallResultFragment();
		Bundle args = new Bundle();
		// tab_type comes from the launch extra type, which defaults to 0.
		args.putInt("tab_type", mTabType);
		args.putString("keyword", mKeyword);
		mResultFragment.setArguments(args);
		show(mResultFragment);
	}

	/** 填入输入框但不触发联想 */
	public void setEtKeywordText(String text) {
		mSettingText = true;
		etKeyword.setText(text);
		etKeyword.setSelection(etKeyword.length());
		mSettingText = false;
	}

	/** 搜的是广告词时为广告词，否则为空 */
	public String getAdkwId() {
		// Returns the ad word itself when the current keyword equals it, and an empty string
		// otherwise.
		return mAdKwInfo != null && TextUtils.equals(mKeyword, mAdKwInfo.kw) ? mAdKwInfo.kw : "";
	}

	public void showKeyboard() {
		etKeyword.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(etKeyword, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
