/*
 * Hosts the invite-friends screen for one group. Three tab buttons switch among history, fans and
 * attention list fragments in one container, and a search area overlays a search fragment in a
 * second container. Each fragment is created the first time it is needed and afterwards only
 * hidden and shown, so each keeps its state. An invite goes through a confirmation dialog that
 * reads the friend stored via setFriends, then posts that uid with the gid from the launching
 * intent while a shared overlay covers the screen.
 */
package com.lanravo.groupchat;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.groupchat.entity.InviteFriends;
import com.lanravo.groupchat.fragment.InviteFriendsAttentionFragment;
import com.lanravo.groupchat.fragment.InviteFriendsFansFragment;
import com.lanravo.groupchat.fragment.InviteFriendsHistoryFragment;
import com.lanravo.groupchat.fragment.InviteFriendsSearchFragment;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitefriendsAct extends BaseActivity{
	@ViewInject(R.id.attention_btn)
	private Button attention_btn;
	@ViewInject(R.id.fans_btn)
	private Button fans_btn;
	@ViewInject(R.id.history_btn)
	private Button history_btn;
	@ViewInject(R.id.progress_ll)
	private LinearLayout progress_ll;
	@ViewInject(R.id.search_rl)
	private RelativeLayout search_rl;
	@ViewInject(R.id.back)
	private Button backBtn;
	
	/**
	 * Created on first use and then reused; a null field means that tab or the search has never
	 * been opened.
	 */
	private InviteFriendsAttentionFragment attentionFragment;
	private InviteFriendsFansFragment fansFragment;
	private InviteFriendsHistoryFragment historyFragment;
	private InviteFriendsSearchFragment searchFragment;

	private FragmentManager fm;
	/**
	 * Shared slot for the current transaction; each method begins a new one before using it, since
	 * a transaction commits only once.
	 */
	private FragmentTransaction transaction;
	
	/**
	 * Friend described by the confirmation dialog; it must be set before dialog 359 is shown,
	 * because onCreateDialog dereferences it directly.
	 */
	private InviteFriends friends;

	/**
	 * Empty unless the intent carries gid; sent with every invite.
	 */
	private String gid = "";

	/**
	 * @return the friends
	 */
	public InviteFriends getFriends() {
		return friends;
	}
	/**
	 * @param friends the friends to set
	 */
	public void setFriends(InviteFriends friends) {
		this.friends = friends;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.invite_friends_act);
		ViewUtils.inject(this);
		if(getIntent().hasExtra("gid")){
			gid = getIntent().getStringExtra("gid");
		}
		fm = getSupportFragmentManager();
		initView();
		// Opens on the history tab.
		setTabSeletion(1);
	}

	@Override
	@OnClick({R.id.history_btn,R.id.fans_btn,R.id.attention_btn,R.id.back,R.id.search_rl})
	public void onClick(View v) {
		if (v == history_btn) {
			setTabSeletion(1);
		} else if (v == fans_btn) {
			setTabSeletion(2);
		} else if (v == attention_btn) {
			setTabSeletion(3);
		} else if (v == backBtn) {
			finish();
		}else if(v==search_rl){
			// The search fragment lives in container rl, apart from the tab container, so
			// switching tabs neither hides nor shows it; only hideSearchFragment hides it.
			transaction = fm.beginTransaction();
			if (searchFragment == null) {
				searchFragment = new InviteFriendsSearchFragment();
				transaction.add(R.id.rl, searchFragment);
			} else {
				transaction.show(searchFragment);
			}
			transaction.commit();
		}
	}

	public void hideProgressLL() {
		progress_ll.setVisibility(View.GONE);
	}

	public void showProgressLL() {
		progress_ll.setVisibility(View.VISIBLE);
	}

	// 1: history, 2: fans, 3: attention
	private void setTabSeletion(int index) {
		// Resets all three buttons first so only the chosen one keeps the selected look.
		clearSelection();
		transaction = fm.beginTransaction();
		// Hides every created tab fragment before showing or adding the chosen one. Example:
		// picking tab 2 the first time hides history and adds a new fans fragment; going back to
		// tab 1 hides fans and only shows the existing history fragment.
		hideFragments(transaction);
		switch (index) {
		case 1:
		{
			history_btn.setBackgroundResource(R.drawable.top_btn_select);
			history_btn
					.setTextColor(getResources().getColor(R.color.text_color_deep));
			if (historyFragment == null) {
				historyFragment = new InviteFriendsHistoryFragment();
				transaction.add(R.id.framelayout, historyFragment);
			} else {
				transaction.show(historyFragment);
			}
			break;
		}
		case 2:
		{
			fans_btn.setBackgroundResource(R.drawable.top_btn_select);
			fans_btn.setTextColor(getResources().getColor(R.color.text_color_deep));
			if (fansFragment == null) {
				fansFragment = new InviteFriendsFansFragment();
				transaction.add(R.id.framelayout, fansFragment);
			} else {
				transaction.show(fansFragment);
			}
			break;
		}
		case 3:
		{
			attention_btn.setBackgroundResource(R.drawable.top_btn_select);
			attention_btn.setTextColor(getResources().getColor(R.color.text_color_deep));
			if (attentionFragment == null) {
				attentionFragment = new InviteFriendsAttentionFragment();
				transaction.add(R.id.framelayout, attentionFragment);
			} else {
				transaction.show(attentionFragment);
			}
			break;
		}
		}
		// An index outside 1 to 3 commits a transaction that only hides fragments, leaving the tab
		// container showing nothing and no button selected.
		transaction.commit();
	}

	private void clearSelection() {
		attention_btn.setBackgroundResource(R.drawable.item_bottom_background);
		history_btn.setBackgroundResource(R.drawable.item_bottom_background);
		fans_btn.setBackgroundResource(R.drawable.item_bottom_background);

		attention_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
		history_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
		fans_btn.setTextColor(getResources().getColor(R.color.text_color_mid));
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (fansFragment != null) {
			transaction.hide(fansFragment);
		}
		if (historyFragment != null) {
			transaction.hide(historyFragment);
		}
		if (attentionFragment != null) {
			transaction.hide(attentionFragment);
		}
	}

	private void initView() {
		progress_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch, so while the overlay is visible taps never
				// reach the views beneath it.
				return true;
			}
		});
	}

	/**
	 * Hides without removing, so the next tap on the search area shows the same instance with its
	 * state.
	 */
	public void hideSearchFragment() {
		transaction = fm.beginTransaction();
		if(searchFragment!=null){
			transaction.hide(searchFragment);
		}
		transaction.commit();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// invite confirmation dialog
		if(id==359){
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(R.layout.dialog_set_admin, null);
			dialog = new Dialog(this,R.style.dialog);
			dialog.setContentView(textEntryView);
			dialog.setCancelable(true);

			Button okBtn = (Button)textEntryView.findViewById(R.id.ok_btn);
			Button cleanBtn = (Button)textEntryView.findViewById(R.id.clean_btn);
			
			TextView nicknameTv = (TextView)textEntryView.findViewById(R.id.nick_tv);
			TextView titleTv = (TextView)textEntryView.findViewById(R.id.dialog_title_tv);
			ImageView faceIv = (ImageView)textEntryView.findViewById(R.id.touxiang_member_iv);
			
			titleTv.setText("是否确认邀请"+friends.getNickname()+"加入该群？");
			
			nicknameTv.setText(friends.getNickname());
			String face = friends.getFace();
			// A non-empty face URL is loaded through the inherited bitmapUtils; an empty one falls
			// back to the default image.
			if(!"".equals(face)&&face.length()>0){
				bitmapUtils.display(faceIv, face);
			}else{
				faceIv.setImageResource(R.drawable.default_face);
			}
			
			cleanBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeDialog(359);
				}
			});
			okBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removes the dialog first, then sends the invite for the friend shown in it.
					removeDialog(359);
					sendInviteFriends(friends.getUid());
				}
			});
		}else{
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	public void sendInviteFriends(String uid){
		RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("os", "android");
        params.addBodyParameter("timestamp", System.currentTimeMillis()+"");
        params.addBodyParameter("client_flag", "preg");
        params.addBodyParameter("client_ver", Define.client_ver);
        // Loads the cookies from Tools.getCookie into the shared client before sending, so they go
        // out with the invite.
        httpUtils.configCookieStore(Tools.getCookie(this));
        httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.group.example/admin/invite", params,new RequestCallBack<String>() {

        	@Override
			public void onStart() {
				super.onStart();
				showProgressLL();
			}

			@Override
        	public void onFailure(HttpException exception, String msgString) {
        		showShortToast(R.string.request_failed);
        		hideProgressLL();
        	}

        	@Override
        	public void onSuccess(ResponseInfo<String> responseInfo) {
        		// Hidden before parsing, so the overlay clears even when the body is not valid
        		// JSON.
        		hideProgressLL();
        		try {
        			responseInfo.getAllHeaders();
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String ret = jsonObject.optString("ret");
					String msg = jsonObject.optString("msg");
					// Ret "0" shows success. Any other result shows the server message, or the
					// generic failure text when there is none.
					if("0".equalsIgnoreCase(ret)){
						showShortToast("邀请好友成功");
					}else if(msg.length()>0){
						showShortToast(msg);
					}else{
						showShortToast(R.string.request_failed);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparseable body ends with the generic failure text, the same as a
					// transport failure.
					showShortToast(R.string.request_failed);
				}
        	}
        });
	}
}
