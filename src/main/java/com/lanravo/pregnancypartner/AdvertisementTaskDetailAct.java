/*
 * Shows one advertisement task's title, description and button label, fetched by id from the
 * server. startInstance passes the id as the "adId" extra. onCreate binds views and listeners
 * before initData reads that id and sends the request, because the response callbacks write into
 * those views. The activity itself is the HTTP callback: onSuccess fills the screen or shows an
 * error page, onException shows the network error, and the error page's retry button sends the
 * same request again.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanravo.entity.ADTaskDetailItem;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;

import java.util.HashMap;
import java.util.Map;

public class AdvertisementTaskDetailAct extends BaseActivity {

	private TextView tvAdTitle;
	private TextView tvAdContent;
	private Button btnAdSkip;
	private ErrorPagerView llErrorPage;
	private String adId;
	private ADTaskDetailItem detailItem;

	public static void startInstance(Context context, String advertisementId) {
		// Nothing is started for a null context or an id that Tools.isEmpty rejects, so the screen
		// never opens without an id to request.
		if (context != null && !Tools.isEmpty(advertisementId)) {
			Intent intent = new Intent(context, AdvertisementTaskDetailAct.class);
			intent.putExtra("adId", advertisementId);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_task_detail_act);
		initViews();
		initListener();
		initData();
	}

	/*
	 * 初始化控件
	 */
	private void initViews() {
		((TextView) findViewById(R.id.textTitle)).setText("任务详情");
		tvAdTitle = (TextView) findViewById(R.id.tv_ad_title);
		tvAdContent = (TextView) findViewById(R.id.tv_ad_content);
		btnAdSkip = (Button) findViewById(R.id.btn_ad_skip);
		llErrorPage = (ErrorPagerView) findViewById(R.id.ll_ad_error_page);
	}

	/*
	 * 初始化监听器
	 */
	private void initListener() {
		btnAdSkip.setOnClickListener(this);
		findViewById(R.id.btnLeft).setOnClickListener(this);
		llErrorPage.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

			@Override
			public void onButtonClickListener() {
				requestAdTaskDetail();
			}
		});
	}

	/*
	 * 初始化数据
	 */
	private void initData() {
		adId = getIntent().getStringExtra("adId");
		requestAdTaskDetail();
	}
	
	/*
	 * 设置界面数据
	 */
	private void setViewData(ADTaskDetailItem data)
	{
		// Kept so the skip button can open its url; it stays null until a response with data
		// arrives.
		detailItem = data;
		tvAdTitle.setText(data.title);
		tvAdContent.setText(data.desc);
		btnAdSkip.setText(data.buttom);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btn_ad_skip:
			// A tap before any data has loaded does nothing.
			if (detailItem != null) {
				WebViewAct.startInstance(this, detailItem.title, detailItem.url);
			}
			
			break;
			
		case R.id.btnLeft:
			finish();
			break;
		}
	}

	/**
	 * 请求接口，获取广告任务详情
	 */
	private void requestAdTaskDetail() {
		loadingDialog.show();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", adId);

		// Passing this routes the result to onSuccess or onException below, and both dismiss
		// loadingDialog.
		HttpCacheUtil.getInstance().doMd5Get(0, "http://open.pregapp.example/preg/ad/addetail", this, paramsMap);
	}

	@Override
	public void onException(HttpResponse result) {
		loadingDialog.dismiss();
		llErrorPage.showNotNetWorkError();
	}

	@Override
	public void onSuccess(HttpResponse responseInfo) {
		super.onSuccess(responseInfo);
		loadingDialog.dismiss();
		llErrorPage.hideErrorPage();

		try {
			LmbRequestResult<ADTaskDetailItem> result = GsonDealWith.parseLmbResult(
					responseInfo.result, ADTaskDetailItem.class);
			// There are three outcomes. Ret "0" with data fills the views, ret "0" without data
			// shows the no-content page, and any other ret toasts the server message.
			if ("0".equals(result.ret)) {
				if (result.data != null) {
					setViewData(result.data);
				} else {
					llErrorPage.showNoContentError("亲,没有数据哦");
				}

			} else {
				showShortToast(result.msg);
			}
		} catch (Exception e) {
			llErrorPage.showNotNetWorkError();
		}
	}
}
