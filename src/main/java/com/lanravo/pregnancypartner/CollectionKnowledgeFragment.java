/*
 * Shows the user's saved favorites as a paged, pull-to-refresh list, with an optional row of
 * category tabs built from the server reply. Every load goes through requestDetail, which takes
 * one of three negative markers or a tab's fav_type. It calls a first-load endpoint or a search
 * endpoint, sends the selected type or the comma-joined list of all types, and either replaces the
 * list or appends a page. The first load supplies child_type, which bindTab turns into radio
 * buttons, and picking a tab resets paging and loads that type. A local broadcast receiver keeps
 * each item's favorite flag in step with changes made elsewhere, and it also tells the music
 * player control when an item is unfavorited.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.entity.PregFavorateItem;
import com.prirerix.home.entity.PregFavorateListBean;
import com.prirerix.home.entity.PregFavorateTabItem;
import com.prirerix.home.main.adapter.CollectionKnowledgeAdapter;
import com.prirerix.home.music.MusicPlayerTotalControl;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LocalDisplay;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class CollectionKnowledgeFragment extends BaseFragment{
    
    /**
     * The request markers are negative, so they are kept apart from the tab fav_type values that
     * requestDetail also receives as its type.
     */
    private static final int REQ_MORE = -2;
    
    private static final int REQ_REFRESH = -3;

    private static final int REQ_TYPE_ALL = -1;
    
    private ViewGroup rootView= null;
    
    private Activity mActivity;
    
    private CollectionKnowledgeAdapter knowledgeAdapter;
    
    private ArrayList<PregFavorateTabItem> child_type;
    
    private RadioGroup top_tag_group;
    
    private LMBPullToRefreshListView mList;
    
    private ErrorPagerView error_page_ll;

    /**
     * Holds the fav_type of the selected tab. While it is REQ_TYPE_ALL, requests send every known
     * type instead of a single one.
     */
    private int request_type = -1;
    
	/**
	 * The last page already loaded. Load-more asks for page + 1 and only advances this field when
	 * the request succeeds.
	 */
	private int page = 1;
	
	/**
	 * Sent as the ps page size parameter on every request.
	 */
	private int pagezie = 25;
	
	private IntentFilter intentRefreshFilter;

	private RefreshMusicFavListReceiver musicFavListReceiver;

	private boolean isFirst = true;
	
	public static CollectionKnowledgeFragment newInstance(){
	    
	    CollectionKnowledgeFragment fragment = new CollectionKnowledgeFragment();
	    return fragment;
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation. onDestroyView detaches it from its
        // parent so it can be returned again here, while the receiver and listeners are set up
        // only once.
        if(rootView == null){
            rootView = (ViewGroup) LayoutInflater.from(mActivity).inflate(com.prirerix.home.R.layout.collection_knowledge_fragment, null);
            initView();
        }
        
        // Every view creation reloads from the first page and rebuilds the tabs from the reply.
        requestDetail(REQ_TYPE_ALL);
        return rootView;
    }
    
    private void updateFavoriteState(String favid, int isFavorite) {
        MusicPlayerTotalControl.getInstance(mActivity).updateAudioItemFavorite(favid, isFavorite);
    }

	private void initView() {

		// Only local broadcasts with this action reach the receiver. They must be unregistered in
		// onDestroy through the same manager.
		intentRefreshFilter = new IntentFilter();
		intentRefreshFilter.addAction("refresh_preg_music_favorite_state");
		musicFavListReceiver = new RefreshMusicFavListReceiver();
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(musicFavListReceiver, intentRefreshFilter);

		top_tag_group = (RadioGroup) rootView.findViewById(com.prirerix.home.R.id.top_tag_group);
        
        mList = (LMBPullToRefreshListView) rootView.findViewById(com.prirerix.home.R.id.mlist);
        
        mList.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
            
            @Override
            public void onRefresh() {
                refreshInfo();
            }
        });
        
        mList.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {
            
            @Override
            public void onLoadingMore(AbsListView view, int t) {
                requestDetail(REQ_MORE);
            }
        });
        
        error_page_ll = (ErrorPagerView) rootView.findViewById(com.prirerix.home.R.id.error_page_ll);
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                refreshInfo();
            }
        });
        
        // The adapter starts without data, and rows arrive through addData after each successful
        // request.
        knowledgeAdapter = new CollectionKnowledgeAdapter(mActivity,this,null);
        mList.setAdapter(knowledgeAdapter);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (musicFavListReceiver != null) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(musicFavListReceiver);
		}
	}

	private void requestDetail(final int type) {

        String urlTab =BaseDefine.host + "/preg/favorite/search";
        // The first load uses the "me" endpoint, while refresh, load-more and tab switches use the
        // search endpoint.
        if (type == REQ_TYPE_ALL) {
            urlTab = BaseDefine.host + "/preg/favorite/me";
        }
        GetRequest request = OkGo.get(urlTab);
        // If a specific tab is selected and this is not a first load, only that type is sent.
        // Otherwise all known types are joined, for example fav_types 1, 3 and 5 give "1,3,5".
        // Before any tabs are known, fav_type is left out entirely.
        if (REQ_TYPE_ALL != type && request_type != REQ_TYPE_ALL) {
            request.params("fav_type", String.valueOf(request_type));
        } else {
            String favoriteType = getAllFavoriteType();
            if (!TextUtils.isEmpty(favoriteType)) {
                request.params("fav_type", favoriteType);
            }
        }

        // Load-more asks for the next page, for example p=3 when page is 2, while every other
        // request starts again at page 1.
        request.params("p", type == REQ_MORE ? page + 1 : 1);
        request.params("ps", pagezie).execute(new StringCallback() {
			
	        /**
	         * 开始访问网络
	         * @param request
	         */
            @Override
            public void onBefore(BaseRequest request) {
                // Pull-to-refresh and load-more have their own list indicators, so the blocking
                // dialog is only shown for first loads and tab switches.
                if(REQ_MORE != type && REQ_REFRESH != type){
                    showLoadingDialog();
                }
            }

	        /**
	         * 访问网络成功
	         * @param response
	         * @param e
	         */
            @Override
            public void onSuccess(String response, Call call, Response e) {
                dismissLoadingDialog();
                
                
                PregFavorateListBean fb = new PregFavorateListBean();
                fb.parseJson(response);
                
                if(fb.ret == 0){
                    // Tabs are only rebuilt from the first-load reply. The types are also kept so
                    // that later requests without a selected tab can send all of them.
                    if(REQ_TYPE_ALL == type){
                        if (fb.child_type != null && fb.child_type.size() >0) {
                            child_type = fb.child_type;
                            bindTab(fb.child_type);
                        }
                    }
                    
                    // A non-paging load replaces the list and resets page and the load-more state.
                    // The empty page appears only when this first page has no items.
                    if(REQ_MORE != type){
                        page = 1;
                        knowledgeAdapter.clearData();
                        mList.setOnLoadingMoreCompelete();
                        if (fb.list == null || fb.list.size() == 0) {
                            setEmptyVisible();
                        } else {
                            error_page_ll.setVisibility(View.GONE);
                        }
                    }else{
                        page ++;
                    }
                    
                    // A reply flagged as the last page turns off further load-more triggers.
                    if (fb.is_last_page == 1) {
                        mList.setOnLoadingMoreCompelete(true);
                    } else{
                        mList.setOnLoadingMoreCompelete(false);
                    }
                    
                    // An empty page still notifies the adapter, so a list that was just cleared is
                    // redrawn empty.
                    if (fb.list == null || fb.list.size() == 0) {
                        knowledgeAdapter.notifyDataSetChanged();
                    } else{
                        knowledgeAdapter.addData(fb.list);
                    }
                }else{
                    if(!TextUtils.isEmpty(fb.msg)){
                        showShortToast(fb.msg);
                    }
                }
                // The refresh indicator is ended whether or not the server reported success.
                mList.onRefreshComplete();
            }
            
            @Override
            public void onError(Call call, Response response, Exception e) {
                dismissLoadingDialog();
                mList.onRefreshComplete();
                // A failed load-more keeps the rows already shown instead of replacing them with
                // the network error page.
                if (REQ_MORE == type) {
                    return;
                }
                error_page_ll.showNotNetWorkError();
            }
        });
    }
	   
	   /**
	    * 获得所有的收藏类型
	    * @return
	    */
	   private String getAllFavoriteType() {
	       // Builds the comma-separated fav_type list and returns an empty string when no tab
	       // types have been received, so the caller skips the parameter.
	       StringBuffer buffer = new StringBuffer();
	       if (null != this.child_type && this.child_type.size() > 0) {
	           int count = this.child_type.size();
	           for(int i = 0; i < count; i++){
	               buffer.append(this.child_type.get(i).fav_type);
	               if(i < count - 1){
	                   buffer.append(",");
	               }
	           }
	       }
	       return buffer.toString();
	   }
    
	private void refreshInfo() {
		requestDetail(REQ_REFRESH);
	}

    public void setEmptyVisible() {
        error_page_ll.setVisibility(View.VISIBLE);
        error_page_ll.showCollectionContentError("还没有收藏的内容呃");
    }
    
    private void setNetwordError() {
        error_page_ll.setVisibility(View.VISIBLE);
        error_page_ll.showNotNetWorkError();
    }

    /**
     * Replaces the tab row with one radio button per type. The button marked is_selected becomes
     * request_type and is checked before its listener is attached, so building the tabs does not
     * start a second request.
     */
    private void bindTab(final ArrayList<PregFavorateTabItem> list) {
        if (null == list || list.size() == 0) {
            return;
        }
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        top_tag_group.setVisibility(View.VISIBLE);
        this.top_tag_group.removeAllViews();
        int margin_left_marketingWord = LocalDisplay.dp2px(15);
        for (int i = 0; i < list.size(); i++) {
            final PregFavorateTabItem tcd = list.get(i);
            RadioButton rb = new RadioButton(mActivity);
            rb.setText(tcd.type_name);
            rb.setTextSize(14);
            rb.setTextColor(getResources().getColorStateList(com.prirerix.home.R.color.food_nav_text_selector));

            //下面这段代码的作用是 去除 radioButton默认的图片
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    Field f_btnDrawable = rb.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                    f_btnDrawable.setAccessible(true);
                    f_btnDrawable.set(rb, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                rb.setButtonDrawable(null);
            }

            rb.setBackgroundResource(com.prirerix.home.R.drawable.preg_favorate_tab_bg_selector);
            rb.setGravity(Gravity.CENTER);
            RadioGroup.LayoutParams rb_lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rb_lp.leftMargin = margin_left_marketingWord;
            rb_lp.gravity = Gravity.CENTER_VERTICAL;

            // The tab item is stored as the tag, so the shared listener logic can read the
            // fav_type of whichever button was checked.
            rb.setTag(tcd);
            top_tag_group.addView(rb, rb_lp);
            
            if(tcd.is_selected == 1){
                request_type = tcd.fav_type;
                // The button is checked only after it has been added to the group, so the group
                // can resolve it by id.
                top_tag_group.check(rb.getId());
            }

            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Only the newly checked button acts, and re-checking the current type is
                    // ignored. A real switch clears the list, resets paging and requests with the
                    // tab's fav_type, which sends request_type as the single type.
                    if (isChecked) {
                        PregFavorateTabItem item = (PregFavorateTabItem) buttonView.getTag();
                        
                        if(null != item){
                            if(request_type != item.fav_type){
                                request_type = item.fav_type;
                                 page = 1;
                               knowledgeAdapter.clearData();
                               knowledgeAdapter.notifyDataSetChanged();
                               mList.setOnLoadingMoreCompelete();
                               requestDetail(item.fav_type);
                            }
                        }
                    }
                }
            });
        }
    }
    
    private class RefreshMusicFavListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The broadcast must carry both data_id and is_fav; an is_fav of -1 means it was
            // missing and is ignored. Only the first item whose favid matches is updated.
            if (action.equals("refresh_preg_music_favorite_state")) {
                if(intent.hasExtra("data_id") &&intent.hasExtra("is_fav")){
                    String  dataId = intent.getStringExtra("data_id");
                    int isFavorite = intent.getIntExtra("is_fav", -1);
                    if(null != knowledgeAdapter && -1 != isFavorite){
                        ArrayList<PregFavorateItem> list = knowledgeAdapter.getPregFavorateItemList();
                        if(null != list && list.size() > 0){
                            for (PregFavorateItem ii : list){
                                if(ii.favid.equals(dataId)){
                                    ii.is_favorite = isFavorite;
                                    break;
                                }
                            }
                            knowledgeAdapter.notifyDataSetChanged();
                            
                            // Only an unfavorite, where is_fav is 0, is passed on to the music
                            // player control.
                            if(0 == isFavorite){
                                updateFavoriteState(dataId, isFavorite);
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the cached view from its old parent lets onCreateView return it again without
        // the parent conflict that reusing an attached view would cause.
        ViewGroup viewgroup = (ViewGroup) rootView.getParent();

        if (viewgroup != null) {
            viewgroup.removeView(rootView);
        }
    }
	
}
