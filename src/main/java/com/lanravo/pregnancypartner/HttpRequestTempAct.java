/*
 * Shows how to issue tagged POST requests through HttpCacheUtil and handle every reply in one
 * listener. Each request carries a type constant. Both the cached and the fresh response go to
 * initView, which chooses a parser by result.type. TYPE_1 is parsed with Gson into FoodDetail, and
 * the other handlers are left empty.
 */
package com.lanravo.pregnancypartner;

import android.os.Bundle;

import com.google.gson.Gson;
import com.lanravo.entity.FoodDetail;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求模板类
 */
public class HttpRequestTempAct extends BaseActivity implements HttpCacheListener {
	/**
	 * The type values tell apart replies that reach this same listener from different requests.
	 */
	private static final int TYPE_1 = 1;
	private static final int TYPE_2 = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = "";
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", "value");
		params.put("key1", "value1");
		HttpCacheUtil.getInstance().doPost(TYPE_1, url, params, this);
		//post请求
		String url2 = "";
		Map<String, String> params2 = new HashMap<String, String>();
		params2.put("key", "value");
		params2.put("key1", "value1");
		HttpCacheUtil.getInstance().doPost(TYPE_2, url2, params2, this);
	}

	@Override
	public void onStart(int type) {
		
	}

	@Override
	public void onException(HttpResponse result) {
		
	}
	
	/**
	 * 返回成功，解析数据
	 */
	@Override
	public void onSuccess(HttpResponse result) {
		initView(result);
	}

	/**
	 * 加载缓存的数据
	 */
	@Override
	public void onCacheLoad(HttpResponse result) {
		initView(result);
	}

	//根据type类型将result数据解析成各自类型
	private void initView(HttpResponse result) {
		if(TYPE_1 == result.type){
			// Gson returns null for null or empty input, so fd is checked before it is used.
			Gson gson = new Gson();
			FoodDetail fd = gson.fromJson(result.result, FoodDetail.class);
			if(null!=fd){
				initData(fd);
			}
		}else if(TYPE_2 == result.type){
			
		}
	}

	private void initData(FoodDetail fd) {
		
	}
}
