/*
 * Base for topic send and reply POST requests. Subclasses supply the form parameters, bid and
 * topic sign, and this class runs the request and reports the outcome on the main thread.
 * doRequestOnThread checks connectivity and then hands doRequest to the given executor. doRequest
 * builds an OkGo POST, fills it through configRequestParams and executes it. Each outcome is
 * posted as a Message whose obj is an Object[] with the listener first; MyHandler reads the
 * remaining slots by message type and calls the matching listener method.
 */
package com.lanravo.MaMaHelp.lib_topic.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;
import com.lanravo.base.BaseTools;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.http.impl.client.DefaultHttpClient;

public abstract class SendAndReplyTopicRequestBase {
	/**成功*/
	private static final int SUCCESS = 99;
	/**失败*/
	private static final int FAIL = 102;
	/**请求超时*/
	private static final int TEN_SECEOND_TIMEOUT = 100;
	/**无网络连接*/
	private static final int NET_WORK_FAIL = 101;
	
	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whatever thread posts
	 * the message.
	 */
	private MyHandler mHandler;
	private Context mContext;
	private DefaultHttpClient httpClient;
	
	public SendAndReplyTopicRequestBase(Context context) {
		mContext = context;
		mHandler = new MyHandler(Looper.getMainLooper());
	}
	
	/**
	 * 配置请求参数，每个子类参数不同，需要分别配置
	 * @param context
	 * @param request
	 * @throws UnsupportedEncodingException
	 */
	public abstract void configRequestParams(Context context,PostRequest request) throws UnsupportedEncodingException;
	
	/**
	 * synchronized covers only the connectivity check and the submission; the request itself runs
	 * later on an executor thread.
	 */
	protected synchronized void doRequestOnThread(ExecutorService service, final String url,
			final OnTopicRequestListener listener) {

		if (!BaseTools.isNetworkAvailable(mContext)) {
			Message msg = new Message();
			msg.what = NET_WORK_FAIL;
			// NET_WORK_FAIL layout: [listener, topicSign]; the handler reads the sign at index 1.
			msg.obj = new Object[] { listener,getTopicSign() };
			mHandler.sendMessage(msg);
			return;
		}
		service.execute(new Runnable() {
			@Override
			public void run() {
				doRequest(url, listener);
			}
		});
	}
	
	private synchronized void doRequest(final String url,final OnTopicRequestListener listener){
		PostRequest request = OkGo.post(url);
		// Connect timeout of 18000 ms, that is 18 seconds.
		request.connTimeOut(18000);
		request.setToastMsg(false);
		try {
			configRequestParams(mContext,request);
		} catch (UnsupportedEncodingException e) {
			Message msg = new Message();
			msg.what = FAIL;
			// Only the listener is packed here, so the handler's FAIL branch sees length 1 and
			// reports an empty topic sign.
			msg.obj = new Object[] { listener };
			mHandler.sendMessage(msg);
			return;
		}
		request.execute(new StringCallback() {
			@Override
			public void onBefore(BaseRequest request) {
			}

			@Override
			public void onAfter(String s, Exception e) {
			}

			@Override
			public void onSuccess(String s, Call call, Response response) {
				Message msg = new Message();
				msg.what = SUCCESS;
				// SUCCESS layout: [listener, body, bid, topicSign]; getBid and getTopicSign are
				// read when the response arrives, not when the request was built.
				msg.obj = new Object[] { listener, s, getBid(),getTopicSign() };
				mHandler.sendMessage(msg);
			}

			@Override
			public void parseError(Call call, Exception e) {
				Message msg = new Message();
				msg.what = FAIL;
				msg.obj = new Object[] { listener,getTopicSign() };
				mHandler.sendMessage(msg);
			}

			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				// A SocketTimeoutException maps to TEN_SECEOND_TIMEOUT with layout [listener,
				// httpClient, topicSign]; every other error, including a null exception, becomes
				// FAIL.
				if(e!=null && e instanceof SocketTimeoutException){
					Message msg = new Message();
					msg.what = TEN_SECEOND_TIMEOUT;
					msg.obj = new Object[] { listener,httpClient,getTopicSign() };
					mHandler.sendMessage(msg);
				}else {
					Message msg = new Message();
					msg.what = FAIL;
					msg.obj = new Object[] { listener,getTopicSign() };
					mHandler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * Static nested, so it holds no reference to the outer request; every value it needs arrives
	 * through msg.obj.
	 */
	private static class MyHandler extends Handler{

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object[] obj = null;
			// A missing or non-array obj leaves obj null and therefore listener null, so no
			// callback fires; the length checks below run only once a listener was found, which
			// implies obj is non-null.
			if (msg.obj != null && msg.obj instanceof Object[]) {
				obj = (Object[]) msg.obj;
			}
			OnTopicRequestListener listener = null;
			if (obj != null && obj.length > 0 && obj[0] != null && obj[0] instanceof OnTopicRequestListener) {
				listener = (OnTopicRequestListener) obj[0];
			}
			switch (msg.what) {
			case SUCCESS:
				if (listener != null) {
					String json = "";
					if(obj.length>1){
						// Missing slots fall back to "": a 2-element array yields the body, with
						// bid and topicSign left empty.
						json = (String) (obj[1] != null ? obj[1]: "");
					}
					String bid = "";
					if(obj.length>2){
						bid = (String) (obj[2] != null ? obj[2]: "");
					}
					
					String topicSign = "";
					if(obj.length>3){
						topicSign = (String)(obj[3] != null ? obj[3] : "");
					}
					listener.onSuccess(bid, json, topicSign);
				}
				break;
				
			case FAIL:
				if (listener != null) {
					String topicSign = "";
					if(obj.length>1){
						topicSign = (String) (obj[1] != null ? obj[1]: "");
					}
					listener.onFail(topicSign);
				}
				break;
			case TEN_SECEOND_TIMEOUT:
				if (listener != null) {
					String topicSign = "";
					if(obj.length>2){
						topicSign = (String) (obj[2] != null ? obj[2]: "");
					}
					listener.onTenSeceondTimeOut(topicSign);
				}
				// In the timeout case slot 1 may hold a DefaultHttpClient; its connection manager
				// is shut down and any exception from that is swallowed.
				DefaultHttpClient httpclient = null;
				if(obj!=null && obj.length>1 && obj[1]!=null && obj[1] instanceof DefaultHttpClient){
					httpclient = (DefaultHttpClient)obj[1];
				}
				if(httpclient!=null && httpclient.getConnectionManager()!=null){
					try {
						httpclient.getConnectionManager().shutdown();
					} catch (Exception e) {
					}
				}
				break;
			case NET_WORK_FAIL:
				if (listener != null) {
					String topicSign = "";
					if(obj.length>1){
						topicSign = (String) (obj[1] != null ? obj[1]: "");
					}
					listener.onNetWorkFail(topicSign);
				}
				break;
			default:
				break;
			}
		}
	}

	public abstract String getBid();
	
	public abstract String getTopicSign();
	
	/**回调方法*/
	public interface OnTopicRequestListener{
		void onSuccess(String bid,String json,String topicSign);
		/**网络请求超时*/
		void onTenSeceondTimeOut(String topicSign);
		void onFail(String topicSign);
		/**手机没有网络*/
		void onNetWorkFail(String topicSign);
	}
}
