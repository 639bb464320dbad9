/*
 * Shows a group's detail page: on create it reads the group id from the launching intent, fetches
 * the detail over HTTP, parses the JSON into a GroupDetail and shows one of two fragments
 * depending on whether the user has joined. The join-request, quit and disband calls reuse the
 * same id, each posting to its own endpoint. All requests share one progress overlay. The fetch
 * also drives an error page whose retry button repeats it. A successful quit or disband ends the
 * screen with RESULT_OK and a refresh_group_list broadcast.
 */
package com.lanravo.groupchat;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.utils.Tools;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.fragment.GroupDetailHasJoinFragment;
import com.lanravo.fragment.GroupDetailNotJoinFragment;
import com.lanravo.groupchat.entity.GroupDetail;
import com.lanravo.groupchat.entity.GroupDetailInfo;
import com.lanravo.groupchat.entity.GroupDetailModerator;
import com.lanravo.groupchat.entity.GroupDetailSelf;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.widget.ErrorPagerView;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailAct extends BaseActivity{
    /**
     * Empty until onCreate copies the "gid" extra; without that extra every request here is sent
     * with an empty group id.
     */
    private String gid = "";
    /**
     * Each successful fetch replaces these with fresh instances, so they only ever hold the
     * fragment built by the latest fetch.
     */
    private GroupDetailHasJoinFragment hasJoinFragment;
    private GroupDetailNotJoinFragment notJoinFragment;
    FragmentManager fragmentManager;
    /**
     * Reassigned for every fetch, since a FragmentTransaction can be committed only once.
     */
    FragmentTransaction transaction;
    
    
    /**
     * Error page with a retry button; only the transport-failure path of the detail fetch shows
     * it.
     */
    @ViewInject(R.id.error_page_ll)
    private ErrorPagerView error_page_ll;
    /**
     * Progress overlay shared by every request in this class and by the public show and hide
     * methods.
     */
    @ViewInject(R.id.progress_ll)
    private LinearLayout progress_ll;
    @ViewInject(R.id.back)
    private Button back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.group_detail_act);
        // Injection must follow setContentView, because the annotated views are looked up in that
        // layout; until then the fields are null.
        ViewUtils.inject(this);
        fragmentManager = getSupportFragmentManager();
        if(getIntent().hasExtra("gid")){
            gid = getIntent().getStringExtra("gid");
        }
        
        // initView needs the injected error page, and the fetch needs gid, so both run after
        // injection and after the extra is read.
        initView();
        getGroupDetail();
    }

    private void initView() {
        // The retry button re-runs the whole fetch, whose onStart hides the error page again.
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			
            @Override
			public void onButtonClickListener() {
				getGroupDetail();
			}
		});
    }

    @Override
    @OnClick(R.id.back)
    public void onClick(View v) {
        // Only the back button is routed here by the OnClick annotation; any other view does
        // nothing.
        if(v==back){
            finish();
        }
    }

    private void getGroupDetail() {
        // The gid, client version and a fresh millisecond timestamp are appended to the query
        // string, so no two calls share a URL.
        String uriAPI = "https://api.group.example/group/detail?gid="+gid+"&os=android&client_flag=preg&client_ver="+Define.client_ver+"&timestamp="+System.currentTimeMillis();
        httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Clears any earlier error before the overlay appears, so a retry never shows both
                // at once.
                error_page_ll.hideErrorPage();
                progress_ll.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onFailure(HttpException exception, String msgString) {
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);    
                // Only this path shows the network error page; a non-zero ret shows just a toast
                // and keeps the current content.
                error_page_ll.showNotNetWorkError();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    responseInfo.getAllHeaders();
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    // optString turns a numeric 0 into "0", so the string check works whether the
                    // server sends ret as a number or as a string.
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    if("0".equals(ret)){
                        error_page_ll.hideErrorPage();
                        // With ret 0 but no data object this is null, the has call below throws,
                        // the catch swallows it and no fragment is shown.
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        GroupDetailInfo group = null;
                        if(dataObject.has("group")){
                            JSONObject groupObject = dataObject.optJSONObject("group");
                            // Every group field uses getString, so one missing key throws
                            // JSONException and drops the whole page; moderator and self instead
                            // default absent keys to empty strings. This local gid shadows the
                            // field, which keeps the intent's value.
                            String gid = groupObject.getString("gid");
                            String level = groupObject.getString("level");
                            String tagid = groupObject.getString("tagid");
                            String title = groupObject.getString("title");
                            String icon = groupObject.getString("icon");
                            String visible = groupObject.getString("visible");
                            String picture = groupObject.getString("picture");
                            String members = groupObject.getString("members");
                            String lon = groupObject.getString("lon");
                            String lat = groupObject.getString("lat");
                            String place = groupObject.getString("place");
                            String introduction = groupObject.getString("introduction");
                            String dateline = groupObject.getString("dateline");
                            String is_filter = groupObject.getString("is_filter");
                            String level_scale = groupObject.getString("level_scale");
                            String tagname = groupObject.getString("tagname");
                            
                            group = new GroupDetailInfo(gid, level, tagid, title, icon, visible, picture, members, lon, lat, place, introduction, dateline, is_filter, level_scale, tagname);
                        }
                        
                        GroupDetailModerator moderator = null;
                        // Moderator and self are optional: when absent they stay null inside
                        // GroupDetail.
                        if(dataObject.has("moderator")){
                            JSONObject moderatorObject = dataObject.optJSONObject("moderator");
                            String uid = moderatorObject.optString("uid");
                            String face = moderatorObject.optString("face");
                            String nickname = moderatorObject.optString("nickname");
                            
                            moderator = new GroupDetailModerator(uid, face, nickname);
                        }
                        
                        GroupDetailSelf self = null;
                        if(dataObject.has("self")){
                            JSONObject selfObject = dataObject.optJSONObject("self");
                            String uid = selfObject.optString("uid");
                            String nickname = selfObject.optString("nickname");
                            String role = selfObject.optString("role");
                            String remind_setting = selfObject.optString("remind_setting");
                            
                            self = new GroupDetailSelf(uid, nickname, role, remind_setting);
                        }
                        
                        // A missing is_join yields an empty string, which takes the not-joined
                        // branch.
                        String is_join = dataObject.optString("is_join");
                        
                        GroupDetail groupDetail = new GroupDetail(group, moderator, self, is_join);
                        transaction = fragmentManager.beginTransaction();
                        // Example: is_join "1" shows the joined fragment; "0", "" or any other
                        // value shows the not-joined one. Both receive the same serialized
                        // GroupDetail under the key groupDetail.
                        if("1".equals(is_join)){//已加入
                            hasJoinFragment = new GroupDetailHasJoinFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("groupDetail", groupDetail);
                            hasJoinFragment.setArguments(bundle);
                            // replace removes whatever the container holds, so a repeated fetch
                            // swaps the page instead of stacking fragments.
                            transaction.replace(com.lanravo.MaMaMall.R.id.frame_layout, hasJoinFragment);
                        }else{//未加入
                            notJoinFragment = new GroupDetailNotJoinFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("groupDetail", groupDetail);
                            notJoinFragment.setArguments(bundle);
                            transaction.replace(com.lanravo.MaMaMall.R.id.frame_layout, notJoinFragment);
                        }
                        transaction.commit();
                    }else{
                        // Server-side error: only msg is shown; the error page stays hidden and
                        // earlier content remains.
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the overlay is hidden on success, on a server error and
                // after a caught exception alike.
                progress_ll.setVisibility(View.GONE);
            }
        });
    }
    
	/**
	 * Posts a join request for the current gid. Success only reports that the request was sent;
	 * the page is not reloaded.
	 */
	public void applyJoinGroup() {
        // All three POST methods send the same five form fields: gid, os, timestamp, client_flag
        // and client_ver.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.group.example/user/apply", params, new RequestCallBack<String>() {
		    
			@Override
            public void onStart() {
                super.onStart();
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
		    public void onFailure(HttpException exception, String msg) {
		        progress_ll.setVisibility(View.GONE);
		        showShortToast(R.string.request_failed);
		    }

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    responseInfo.getAllHeaders();
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    if("0".equals(ret)){
                        showShortToast("加群请求已发送成功，请等候群主/管理员验证...");
                    }else{
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try, so the overlay is hidden whether ret is 0, non-zero or the
                // body fails to parse.
                progress_ll.setVisibility(View.GONE);
			}
		});
		
	}
	
	/**
	 * Posts a leave request. On ret 0 it sets RESULT_OK, broadcasts refresh_group_list and
	 * finishes; any other ret just shows msg.
	 */
	public void quitGroup() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.group.example/group/quit", params, new RequestCallBack<String>() {
            
            @Override
            public void onStart() {
                super.onStart();
                progress_ll.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onFailure(HttpException exception, String msg) {
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Hidden first here because the success branch finishes the activity; this
                    // also covers a body that fails to parse.
                    progress_ll.setVisibility(View.GONE);
                    responseInfo.getAllHeaders();
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    if("0".equals(ret)){
                        showShortToast("已成功退出该群...");
                        // So the caller can tell that the group was left.
                        setResult(RESULT_OK);
                        sendBroadcast(new Intent("refresh_group_list"));
                        finish();
                    }else{
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
	}

	/**
	 * Same request and result handling as quitGroup, posted to the admin/disso endpoint.
	 */
	public void disbandGroup() {
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.group.example/admin/disso", params, new RequestCallBack<String>() {
            
            @Override
            public void onStart() {
            	super.onStart();
            	progress_ll.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onFailure(HttpException exception, String msg) {
            	progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
            }
            
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                	progress_ll.setVisibility(View.GONE);
                    responseInfo.getAllHeaders();
                    String result = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    if("0".equals(ret)){
                    	showShortToast("解散群成功");
                    	setResult(RESULT_OK);
                    	sendBroadcast(new Intent("refresh_group_list"));
                        finish();
                    }else{
                    	showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
		
	}

    /**
     * Public controls for the same overlay the requests toggle, so a request's callback can hide
     * an overlay shown here and the reverse.
     */
    public void hideProgressLL() {
       progress_ll.setVisibility(View.GONE);
    }

    public void showProgressLL() {
        progress_ll.setVisibility(View.VISIBLE);
    }

    /** 群详情，extra "gid" 为群 id */
    public static void startActivity(Context context, String bid) {
        Intent intent = new Intent(context, GroupDetailAct.class);
        intent.putExtra("gid", bid);
        Tools.startActivity(context, intent);
    }

    /**
     * Started for a result, the caller gets RESULT_OK only after a successful quit or disband; any
     * other exit leaves the default RESULT_CANCELED.
     */
    public static void startInstanceFroResult(LmbBaseActivity activity, String bid, int requestCode) {
        Intent intent = new Intent(activity, GroupDetailAct.class);
        intent.putExtra("gid", bid);
        activity.startActivityForResult(intent, requestCode);
    }
}
