/*
 * Lists the experts of one group, identified by the "id" extra. It posts that bid to the experts
 * endpoint, maps the JSON reply with Gson into BangExpertsList, and hands its experts to the inner
 * ExpertsAdapter shown in a pull-to-refresh list. Pulling down reruns the same request, and
 * tapping a row opens UserDetailAct with the expert's uid.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.gson.BangExpertsList;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;
import com.lanravo.widget.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BangExpertsActivity extends BaseActivity {
	private static final String TAG = BangExpertsActivity.class.getSimpleName();
	/**
	 * Intent extra key under which callers pass the group bid.
	 */
	public static final String EXTRA_NAME_ID = "id";

	private TextView title_tv;
	private View loading;
	private PullToRefreshListView mPullListView;
	private ExpertsAdapter mAdapter;
	private String bid;
	private BangExpertsList expertsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_layout);

		title_tv = (TextView) this.findViewById(R.id.title_text_tv);
		title_tv.setText("专家列表");
		View backBtn = this.findViewById(R.id.back);
		loading = this.findViewById(R.id.progress_ll);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The request starts before mPullListView and mAdapter are assigned. Its callbacks are
		// posted back to the main thread and run after onCreate returns, so by then both fields
		// are set.
		Intent intent = getIntent();
		if (intent != null) {
			bid = intent.getStringExtra(EXTRA_NAME_ID);
			getBangExperts();
		}
		mPullListView = (PullToRefreshListView) this.findViewById(R.id.lv);
		mPullListView.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getBangExperts();
				// The pull header is closed as soon as the request is sent, not when it returns.
				// The loading overlay covers the wait.
				mPullListView.onRefreshComplete();
			}
		});
		// The adapter starts with a null list, so getCount reports 0 rows until data arrives.
		mAdapter = new ExpertsAdapter(null, this);
		mPullListView.setAdapter(mAdapter);

	}

	private void getBangExperts() {
		RequestParams rparams = new RequestParams("UTF-8");
		rparams.addBodyParameter("bid", bid);
		rparams.addBodyParameter("os", "android");
		rparams.addBodyParameter("timestamp", System.currentTimeMillis() + "");
		rparams.addBodyParameter("client_flag", "preg");
		rparams.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.configCookieStore(Tools.getCookie(this));
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/bang/experts", rparams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				loading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(R.string.request_failed);
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String strResult = responseInfo.result;
					if (!TextUtils.isEmpty(strResult)) {
						Gson gson = new Gson();
						Type type = new TypeToken<BangExpertsList>() {
						}.getType();
						// Malformed JSON throws inside the try, is logged, and the overlay is
						// still hidden below. A null or empty experts list leaves the previous
						// rows on screen.
						BangExpertsList filterList = gson.fromJson(strResult, type);
						if (filterList != null) {
							expertsList = filterList;
							ArrayList<BangExpertsList.Expert> experts = expertsList.getExperts();
							if (experts != null && experts.size() > 0) {

								if (mAdapter == null) {
									mAdapter = new ExpertsAdapter(experts, BangExpertsActivity.this);
								} else {
									// The adapter's list field is replaced directly, then the view
									// is told to redraw.
									mAdapter.list = experts;
									mAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				loading.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Renders experts from its package-visible list field, which the activity reassigns on each
	 * successful load.
	 */
	class ExpertsAdapter extends BaseAdapter {

		ArrayList<BangExpertsList.Expert> list;
		private LayoutInflater inflater;
		private ImageLoader imageLoader = ImageLoader.getInstance();

		public ExpertsAdapter(ArrayList<BangExpertsList.Expert> list, Context context) {
			super();
			inflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty, which covers the time before the first load.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the expert when position is in range. Otherwise, including when the list is
			// null, it returns the position itself as an Integer.
			return list == null || position < 0 || position >= list.size() ? position : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The ListView only asks for positions below getCount, so list is non-null here.
			final BangExpertsList.Expert expert = list.get(position);
			ExpertViewHolder holder;
			// A new row inflates the layout and caches its child views in a holder tag. A recycled
			// row reuses the holder instead of calling findViewById again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_bang_experts_item, parent, false);
				holder = new ExpertViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.type_iv = (ImageView) convertView.findViewById(R.id.type_iv);
				holder.lv_iv = (ImageView) convertView.findViewById(R.id.lv_iv);
				holder.level = (TextView) convertView.findViewById(R.id.level);
				holder.fans_count = (TextView) convertView.findViewById(R.id.fans_count);
				holder.auth_iv = (ImageView) convertView.findViewById(R.id.auth_iv);
				convertView.setTag(holder);
			} else {
				holder = (ExpertViewHolder) convertView.getTag();
			}
			if (expert != null) {
				imageLoader.displayImage(expert.getFace(), holder.head);
				holder.name.setText(expert.getNickname());
				// Example: an lv of 5 displays "Lv.5".
				holder.level.setText("Lv." + expert.getLv());
				holder.fans_count.setText("粉丝: " + expert.getFansnum());
				imageLoader.displayImage(expert.getLvicon(), holder.lv_iv);
				String authType = expert.getAuthtype();
				// Tools.setAuthBackground chooses the badge from the authtype string.
				Tools.setAuthBackground(holder.auth_iv, authType);
				// The listener is reset on every bind, so a recycled row opens the expert it now
				// shows rather than the one it was first built for.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BangExpertsActivity.this, UserDetailAct.class);
						intent.putExtra("uid", expert.getUid());
						BangExpertsActivity.this.startActivity(intent);
					}
				});
			}
			return convertView;
		}

		/**
		 * Cached child views of one row, stored as the row's tag.
		 */
		private class ExpertViewHolder {
			private ImageView head;
			private TextView name;
			private ImageView type_iv;
			private ImageView lv_iv;
			private TextView level;
			private TextView fans_count;
			private ImageView auth_iv;
		}

	}
}
