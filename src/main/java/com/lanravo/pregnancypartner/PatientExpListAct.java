/*
 * Shows a paged list of patient experience entries for one mch_id, fetched by POST ten items per
 * page. onCreate requests page 1, and the HttpCacheListener callbacks route each reply by the
 * shared index field: page 1 goes through showList and later pages through addList. The scroll
 * listener raises index and asks for the next page when the last row is visible. The loading and
 * loadComplete flags keep this to one outstanding request and stop it once a page comes back
 * empty.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lanravo.adapter.PatientExpListAdapter;
import com.lanravo.entity.PatienExpListModel;
import com.lanravo.entity.parser.PatientExpListParser;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 就医经验列表
 * */
public class PatientExpListAct extends BaseActivity implements HttpCacheListener, AdapterView.OnItemClickListener{
	
	private PullToRefreshListView lv_exp;
	
	private ErrorPagerView error_page_ll;
	private LinearLayout progress_ll;
	
	private PatientExpListAdapter adapter;
	
	/**
	 * Stays empty when the intent has no mch_id extra, and is sent as it is.
	 */
	private String mch_id = "";
	/**
	 * One-based page number shared by the request and response paths; onStart and onSuccess read
	 * it to tell the first page from an appended one.
	 */
	private int index = 1;
	
	private ArrayList<PatienExpListModel> mList = new ArrayList<PatienExpListModel>();
	private View footerView;
	/**
	 * Set once a later page parses to null or empty; after that no scroll loads and no appends
	 * happen.
	 */
	private boolean loadComplete;
	/**
	 * True while a later page request is outstanding.
	 */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentLayout(R.layout.patientexp_list_act);
		
		if (getIntent().hasExtra("mch_id")) {
			mch_id = getIntent().getStringExtra("mch_id");
		}
		
		initView();
		
		getData(index + "");
	}
	
	private void initView() {
		setTitle("就医经验");
		showBtnRight();
		btnLeft.setOnClickListener(this);
		
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		
		error_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
		error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				// Resends the current index; after a failed later page, index was already raised,
				// so that same page is retried.
				getData(index + "");
			}
		});
		
		footerView = LayoutInflater.from(this).inflate(R.layout.patientexp_list_footer, null);
		
		lv_exp = (PullToRefreshListView) findViewById(R.id.lv_exp);
		lv_exp.setOnItemClickListener(this);
		// The adapter is built on mList, so adding to mList and then calling notifyDataSetChanged
		// refreshes the rows.
		adapter = new PatientExpListAdapter(this, mList, progress_ll);
		lv_exp.setAdapter(adapter);
		lv_exp.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh does not refetch; the timer only ends the refresh animation
				// after 1000 ms, and onTick does nothing.
				CountDownTimer ds = new CountDownTimer(1000, 2000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						lv_exp.onRefreshComplete();
					}
				};
				ds.start();
			}
		});
		lv_exp.setOnScrollListener(new MyOnScrollListener());
		// Returning true consumes every touch, so the list under the progress overlay cannot be
		// used while the first page loads.
		progress_ll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	private void getData(String index) {
		String url = "http://open.api.example/preg/experiencepatient/list";
		Map<String, String> params = new HashMap<String, String>();
		params.put("mch_id", mch_id);
		params.put("p", index);
		// Ten per page; showList compares the first page's size with 10 to decide whether more
		// pages may exist.
		params.put("ps", "10");
		
		// Request type 1 is the only type onSuccess handles; its results come back to this
		// activity's callbacks.
		HttpCacheUtil.getInstance().doPost(1, url, params, this);
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btnLeft:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onStart(int type) {
		error_page_ll.hideErrorPage();
		// Later pages show the footer's progress bar instead of the full overlay.
		if (index == 1) {
			progress_ll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onException(HttpResponse result) {
		// Clearing the flag lets the next scroll request the page again.
		loading = false;
		progress_ll.setVisibility(View.GONE);
		error_page_ll.showNotNetWorkError();
	}

	@Override
	public void onSuccess(HttpResponse result) {
		if (1 == result.type) {
			if (index == 1) {
				showList(result);
			}
			// For example, with index 3 and loadComplete false, the reply is appended.
			if (index > 1 && !loadComplete) {
				addList(result);
			}
		}
		loading = false;
		progress_ll.setVisibility(View.GONE);
	}

	@Override
	public void onCacheLoad(HttpResponse result) {
	}
	
	private void showList(HttpResponse result) {
		PatientExpListParser parser = new PatientExpListParser();
		ArrayList<PatienExpListModel> mmList = parser.parserListJson(result.result);
		// A null parse closes the screen, an empty list shows the no-content page, and exactly 10
		// items adds the footer; fewer than 10 means the only page.
		if (mmList != null) {
			if (mmList.size() == 0) {
				error_page_ll.showNoContentError("还没有发布的经验呃");
			}else {
				mList.addAll(mmList);
				adapter.notifyDataSetChanged();
				if (mmList.size() == 10) {
					lv_exp.addFooterView(footerView);
				}
			}
		}else {
			finish();
		}
	}
	
	private void addList(HttpResponse result) {
		PatientExpListParser parser = new PatientExpListParser();
		ArrayList<PatienExpListModel> mmList = parser.parserListJson(result.result);
		// An empty or unparseable later page ends paging: the footer goes and loadComplete blocks
		// further requests.
		if (mmList != null && mmList.size() > 0) {
			mList.addAll(mmList);
			adapter.notifyDataSetChanged();
		}else {
			lv_exp.removeFooterView(footerView);
			loadComplete = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	class MyOnScrollListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Runs on a scroll state change while the last row, footer included, is visible, and
			// requests the next page unless one is pending or the end was reached.
			if (!loading && !loadComplete && view.getLastVisiblePosition() == view.getCount() - 1) {
				footerView.findViewById(R.id.pb_footer).setVisibility(View.VISIBLE);
				loading = true;
				// Raised before the request so that onStart and onSuccess see index above 1 and
				// treat the reply as an append.
				index++;
				getData(index + "");
			}
		}
		
	}
}
