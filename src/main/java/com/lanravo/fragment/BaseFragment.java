/*
 * Base for the app's fragments: fills shared helper fields for HTTP, bitmaps, preferences and
 * image loading in onCreate, and gives empty defaults for click and HttpCacheListener callbacks
 * that subclasses override. Its two showShortToast overloads do nothing while the activity is
 * absent or finishing.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.view.LoadingDialog;
import com.lanravo.utils.BitmapHelper;
import com.lanravo.utils.HttpHelper;
import com.prirerix.home.utils.PreferenceUtil;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,HttpCacheListener {

	/**
	 * Created at most once per fragment, in onCreate, and only when an activity is attached.
	 */
	protected LoadingDialog loadingDialog = null; 
	public BitmapUtils bitmapUtils;
    public HttpUtils httpUtils;
    public PreferenceUtil preferenceUtil;
    public ImageLoader imageLoader;

	@Override
	public void onClick(View v) {
		
	}

	/** 分步页面（StepFragmentActivity）退回到本页时带回的数据 */
	public void onBackWithData(Object obj) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The helpers are obtained through getInstance calls before super.onCreate, so subclasses
		// can use httpUtils and the others in their own onCreate after calling super.
		bitmapUtils=BitmapHelper.getInstance(getActivity());
        httpUtils=HttpHelper.getInstance();
        preferenceUtil = PreferenceUtil.getInstance(getActivity());
        imageLoader = ImageLoader.getInstance();
		super.onCreate(savedInstanceState);
		if (loadingDialog==null&&getActivity()!=null) {
			loadingDialog=new LoadingDialog(getActivity());
		}
	}
	@Override
	public void onCacheLoad(HttpResponse result) {
		
	}

	@Override
	public void onException(HttpResponse result) {
		
	}
	@Override
	public void onSuccess(HttpResponse result) {
		
		if (getActivity()!=null&&getActivity()!=null&&getActivity().isFinishing()) {
			return;
		}
	}
	
	@Override
	public void onStart(int id) {
		
	}
	
	/**
	 * Skips null or empty text as well as a detached or finishing activity. A failure while
	 * showing the toast is printed and swallowed.
	 */
	public void showShortToast(String str){
    	if (getActivity()==null||getActivity().isFinishing()) {
			return;
		}
		if (!TextUtils.isEmpty(str)) {
			try {
				Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * A null resId fails at intValue inside the try, so it is printed rather than thrown.
     */
    public void showShortToast(Integer resId){
    	if (getActivity()==null||getActivity().isFinishing()) {
			return;
		}
    	try {
    		Toast.makeText(getActivity(), resId.intValue(), Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
