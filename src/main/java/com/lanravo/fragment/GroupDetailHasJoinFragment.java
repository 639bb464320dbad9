/*
 * Shows the detail screen for a group the current user already belongs to, filling its rows from a
 * GroupDetail passed in the fragment arguments. The user's role string ("0", "1" or "2") decides
 * which rows stay visible and whether the bottom button quits or disbands the group. Row clicks
 * either open another activity keyed by the group id, or show one of three overlay panels
 * (reminder, privacy, scale) whose buttons post a form and rewrite the matching label once the
 * reply's "ret" is "0". The hosting activity must be GroupDetailAct, since every request callback
 * casts to it to show and hide its progress bar, and quitting or disbanding is handed to it.
 */
package com.lanravo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.lanravo.groupchat.GroupChatAdmin;
import com.lanravo.groupchat.GroupChatMembers;
import com.lanravo.groupchat.GroupChatMsgHistoryActivity;
import com.lanravo.lib_message.MaMaHelp.GroupChatPlaceShow;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.groupchat.InvitefriendsAct;
import com.lanravo.groupchat.entity.GroupChatNewCount;
import com.lanravo.groupchat.entity.GroupDetail;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已经加入的群组信息
 * 
 */
public class GroupDetailHasJoinFragment extends BaseFragment {

	PreferenceUtil preferenceUtil;
	/**
	 * Group data read from the arguments in onCreateView; click branches and requests read its
	 * group, self and moderator sections.
	 */
	GroupDetail groupDetail;
	@ViewInject(R.id.face_iv)
	private ImageView face_iv;// 头像

	@ViewInject(R.id.group_name_tv)
	private TextView group_name_tv;// 群名称
	@ViewInject(R.id.number_tv)
	private TextView number_tv;// 群号
	@ViewInject(R.id.max_number_tv)
	private TextView max_number_tv;// 群人数最大限制
	@ViewInject(R.id.class_label_tv)
	private TextView class_label_tv;// 分类标签
	/**
	 * Shows the moderator's nickname, not the current user's.
	 */
	@ViewInject(R.id.group_self_tv)
	private TextView group_self_tv;
	@ViewInject(R.id.group_self_rl)
	private RelativeLayout group_self_rl;

	@ViewInject(R.id.group_mynickname_rl)
	private RelativeLayout group_myNackname_rl;

	@ViewInject(R.id.group_mynickname_tv)
	private TextView group_mynickname_tv;

	@ViewInject(R.id.group_location_tv)
	private TextView group_location_tv;
	@ViewInject(R.id.group_location_rl)
	private RelativeLayout group_location_rl;

	@ViewInject(R.id.group_publication_tv)
	private TextView group_publication_tv;
	@ViewInject(R.id.group_publication_rl)
	private RelativeLayout group_publication_rl;

	@ViewInject(R.id.group_memeber_tv)
	private TextView group_memeber_tv;
	@ViewInject(R.id.group_memeber_rl)
	private RelativeLayout group_memeber_rl;

	@ViewInject(R.id.invite_member_rl)
	private RelativeLayout invite_member_rl;

	@ViewInject(R.id.admination_rl)
	private RelativeLayout admination_rl;

	@ViewInject(R.id.set_news_rl)
	private RelativeLayout set_news_rl;

	@ViewInject(R.id.find_news_rl)
	private RelativeLayout find_news_rl;

	/**
	 * Shows the group's level scale; updateGroupLevel rewrites it after a successful change.
	 */
	@ViewInject(R.id.group_set_range_tv)
	private TextView group_set_range_tv;
	@ViewInject(R.id.group_set_range_rl)
	private RelativeLayout group_set_range_rl;

	@ViewInject(R.id.group_set_private_tv)
	private TextView group_set_private_tv;
	@ViewInject(R.id.group_set_private_rl)
	private RelativeLayout group_set_private_rl;

	@ViewInject(R.id.quit_btn)
	private Button quit_btn;
	@ViewInject(R.id.setting_news_state_tv)
	private TextView setting_news_state_tv;

	/**
	 * Overlay holding the remind, not-remind and cancel buttons; it starts hidden and set_news_rl
	 * makes it visible.
	 */
	@ViewInject(R.id.setting_news_state_rl)
	private RelativeLayout setting_news_state_rl;

	@ViewInject(R.id.private_btn)
	private Button private_btn;
	@ViewInject(R.id.open_btn)
	private Button open_btn;
	@ViewInject(R.id.private_cancle_btn)
	private Button private_cancle_btn;

	/**
	 * Overlay holding the private, open and cancel buttons for the visibility choice.
	 */
	@ViewInject(R.id.setting_groupchat_private_rl)
	private RelativeLayout setting_groupchat_private_rl;

	@ViewInject(R.id.not_remind_btn)
	private Button not_remind_btn;

	@ViewInject(R.id.remind_btn)
	private Button remind_btn;

	@ViewInject(R.id.cancle_btn)
	private Button cancle_btn;
	/**
	 * Container that getUserStatus refills with one button per scale the group can move up to.
	 */
	@ViewInject(R.id.scale_max_ll)
	private LinearLayout scale_ll;
	@ViewInject(R.id.scale_cancel_btn)
	private Button scale_cancel_btn;
	/**
	 * Outer scale overlay; shown only when scale_ll ends up with at least one button.
	 */
	@ViewInject(R.id.group_setting_scale_ll)
	private LinearLayout group_setting_scale_ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.group_detail_has_join_fragment,
				container, false);
		// Fills every @ViewInject field and binds the @OnClick handler, so it must run before
		// initView touches any view.
		ViewUtils.inject(this, view);
		preferenceUtil = PreferenceUtil.getInstance(getActivity());
		Bundle bundle = getArguments();
		// The host must put the GroupDetail under the "groupDetail" key; if the value is null,
		// initView is skipped and the layout keeps its default texts.
		groupDetail = (GroupDetail) bundle.getSerializable("groupDetail");
		if (groupDetail != null)
			initView();
		return view;
	}

	/**
	 * Dispatches by comparing the clicked view with the injected fields; the owner, my-nickname
	 * and publication rows fall into empty branches and do nothing.
	 */
	@Override
	@OnClick({ R.id.group_self_rl, R.id.group_mynickname_rl,
			R.id.group_location_rl, R.id.group_publication_rl,
			R.id.group_memeber_rl, R.id.invite_member_rl,
			R.id.admination_rl, R.id.set_news_rl, R.id.find_news_rl,
			R.id.group_set_range_rl, R.id.group_set_private_rl, R.id.quit_btn,
			R.id.remind_btn, R.id.not_remind_btn, R.id.cancle_btn,
			R.id.scale_cancel_btn, R.id.private_btn, R.id.open_btn,
			R.id.private_cancle_btn })
	public void onClick(View v) {
		if (v == group_self_rl) {

		} else if (v == group_myNackname_rl) {

		} else if (v == group_location_rl) {
			// The place screen gets the group's coordinates and title so it can mark and label the
			// location.
			Intent intent = new Intent();
			intent.setClass(getActivity(), GroupChatPlaceShow.class);
			intent.putExtra("lon", groupDetail.getGroup().getLon());
			intent.putExtra("lat", groupDetail.getGroup().getLat());
			intent.putExtra("groupName", groupDetail.getGroup().getTitle());
			startActivity(intent);

		} else if (v == group_publication_rl) {

		} else if (v == group_memeber_rl) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), GroupChatMembers.class);
			intent.putExtra("gid", groupDetail.getGroup().getGid());
			startActivity(intent);
		} else if (v == invite_member_rl) {

			Intent intent = new Intent();
			intent.setClass(getActivity(), InvitefriendsAct.class);
			intent.putExtra("gid", groupDetail.getGroup().getGid());
			startActivity(intent);

		} else if (v == admination_rl) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), GroupChatAdmin.class);
			intent.putExtra("gid", groupDetail.getGroup().getGid());
			startActivity(intent);

		} else if (v == set_news_rl) {
			// Only opens the reminder panel; the request is sent later by remind_btn or
			// not_remind_btn.
			setting_news_state_rl.setVisibility(View.VISIBLE);
		} else if (v == find_news_rl) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), GroupChatMsgHistoryActivity.class);
			intent.putExtra("gid", groupDetail.getGroup().getGid());
			// A fixed type of "1" is passed along with the group id to the history screen.
			intent.putExtra("type", "1");
			startActivity(intent);
		} else if (v == group_set_range_rl) {

			// Does not open the scale panel directly; getUserStatus decides whether any larger
			// scale is available first.
			getUserStatus();

		} else if (v == group_set_private_rl) {
			setting_groupchat_private_rl.setVisibility(View.VISIBLE);

		} else if (v == quit_btn) {
			// Roles "0" and "1" get the quit confirmation (type 1), role "2" gets the disband
			// confirmation (type 2); any other role shows no dialog.
			if ("0".equals(groupDetail.getSelf().getRole())) {
				showDialog(1, "您确定退出该群吗？");
			} else if ("1".equals(groupDetail.getSelf().getRole())) {
				showDialog(1, "您确定退出该群吗？");
			} else if ("2".equals(groupDetail.getSelf().getRole())) {
				showDialog(2, "您确定解散该群吗？");
			}
		} else if (v == remind_btn) {
			setting_news_state_rl.setVisibility(View.GONE);
			// The panel is hidden before the request because the reply arrives asynchronously; "1"
			// means remind and "2" means receive without reminding, matching the labels set in
			// initView.
			settingNewsState(groupDetail.getGroup().getGid(), "1");
		} else if (v == not_remind_btn) {
			setting_news_state_rl.setVisibility(View.GONE);
			settingNewsState(groupDetail.getGroup().getGid(), "2");

		}

		else if (v == cancle_btn) {
			setting_news_state_rl.setVisibility(View.GONE);

		} else if (v == scale_cancel_btn) {
			group_setting_scale_ll.setVisibility(View.GONE);

		} else if (v == private_btn) {
			setting_groupchat_private_rl.setVisibility(View.GONE);
			// "2" asks for a private group and "1" for a public one, matching the "1" check on
			// getVisible in initView.
			updateGroupPrivate(groupDetail.getGroup().getGid(), "2");

		} else if (v == open_btn) {
			setting_groupchat_private_rl.setVisibility(View.GONE);
			updateGroupPrivate(groupDetail.getGroup().getGid(), "1");

		} else if (v == private_cancle_btn) {
			setting_groupchat_private_rl.setVisibility(View.GONE);

		}
	}

	private void initView() {

		// Consuming every touch that reaches the overlay itself keeps taps from falling through to
		// the rows underneath; its child buttons still get their clicks because children see the
		// touch first.
		setting_groupchat_private_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		group_setting_scale_ll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		setting_news_state_rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Role "0" hides the admin, scale and privacy rows; role "1" hides admin and scale but
		// keeps privacy; both restyle the rows left at the end of a block. Role "2" keeps every
		// row, and an unknown role leaves the layout and button text unchanged.
		String role = groupDetail.getSelf().getRole();
		if ("0".equals(role)) {
			admination_rl.setVisibility(View.GONE);
			invite_member_rl.setBackgroundResource(R.drawable.item_bottom_background);
			group_set_range_rl.setVisibility(View.GONE);
			group_set_private_rl.setVisibility(View.GONE);
			quit_btn.setText("退出该群");

		} else if ("1".equals(role)) {
			admination_rl.setVisibility(View.GONE);
			invite_member_rl.setBackgroundResource(R.drawable.item_bottom_background);
			find_news_rl.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.white));
			group_set_range_rl.setVisibility(View.GONE);
			group_set_private_rl.setBackgroundResource(R.drawable.item_bottom_background);
			quit_btn.setText("退出该群");
		} else if ("2".equals(role)) {
			quit_btn.setText("解散该群");
		}

		// 头像
		if (("".equals(groupDetail.getGroup().getIcon()) ? 0 : 1 & (groupDetail
				.getGroup().getIcon().length() <= 0 ? 0 : 1)) != 0) {
			// bitmapUtils is inherited; the icon is loaded only when the check above passes,
			// otherwise the layout's default image stays.
			bitmapUtils.display(face_iv, groupDetail.getGroup().getIcon());
		}
		group_name_tv.setText(groupDetail.getGroup().getTitle());
		number_tv.setText(groupDetail.getGroup().getGid());
		// The maximum member count is the level scale followed by the "人" (people) suffix, e.g.
		// "200" shows as "200人".
		max_number_tv.setText(groupDetail.getGroup().getLevel_scale() + "人");
		class_label_tv.setText(groupDetail.getGroup().getTagname());
		group_self_tv.setText(groupDetail.getModerator().getNickname());
		group_mynickname_tv.setText(groupDetail.getSelf().getNickname());
		group_location_tv.setText(groupDetail.getGroup().getPlace());
		group_publication_tv
				.setText(groupDetail.getGroup().getIntroduction());
		group_memeber_tv.setText(groupDetail.getGroup().getMembers() + "人");
		group_set_range_tv.setText(groupDetail.getGroup().getLevel_scale()
				+ "人");
		// Only "1" and "2" set a label; any other value leaves the layout's default text.
		String news_setting = groupDetail.getSelf().getRemind_setting();
		if ("1".equals(news_setting)) {
			setting_news_state_tv.setText("接收消息并提醒");
		} else if ("2".equals(news_setting)) {
			setting_news_state_tv.setText("接收消息不提醒");
		}

		// "1" shows public and every other value shows private; getVisible must not be null
		// because equals is called on it.
		if (groupDetail.getGroup().getVisible().equals("1")) {
			group_set_private_tv.setText("公开");
		} else {
			group_set_private_tv.setText("隐私");
		}
	}

	/**
	 * Confirming with type 1 asks GroupDetailAct to quit the group and type 2 asks it to disband
	 * it; any other type does nothing, and cancelling just dismisses the dialog.
	 */
	private void showDialog(final int type, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(msg);
		builder.setTitle("群提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (type) {
						case 1:
							((GroupDetailAct) getActivity()).quitGroup();
							break;
						case 2:
							((GroupDetailAct) getActivity()).disbandGroup();
							break;
						default:
							break;
						}

					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

	/** 消息提醒设置 */
	public void settingNewsState(String gid, final String remind) {

		// Posts gid and remind with the common os, timestamp, client_flag and client_ver fields;
		// the label only changes after the server answers ret "0", so a failed request keeps the
		// old text.
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("gid", gid);
		params.addBodyParameter("remind", remind);
		params.addBodyParameter("os", "android");
		// Current time in milliseconds, sent as a decimal string.
		params.addBodyParameter("timestamp",
				System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.group.example/user/setinfo",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						((GroupDetailAct) getActivity()).showProgressLL();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Callbacks can arrive after the fragment is detached; getActivity is then
						// null and there is no progress bar to hide, so the callback stops.
						if (getActivity() == null)
							return;
						((GroupDetailAct) getActivity()).hideProgressLL();
						showShortToast(R.string.request_failed);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (getActivity() == null)
							return;
						try {
							((GroupDetailAct) getActivity()).hideProgressLL();
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							// optString returns "" for a missing key, so a reply without "ret"
							// takes the else branch and toasts whatever "msg" holds.
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");

							if ("0".equals(ret)) {
								if ("1".equals(remind)) {
									setting_news_state_tv.setText("接收消息并提醒");

								} else if ("2".equals(remind)) {
									setting_news_state_tv.setText("接收消息不提醒");
								}
								showShortToast("修改成功");
							} else {
								showShortToast(msg);
							}

						} catch (JSONException e) {
							// A body that is not JSON only prints the stack trace; the progress
							// bar was already hidden as the first step of the try.
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Asks the server which group sizes this user may create or upgrade to, then rebuilds scale_ll
	 * with one button for each size the current group can move up to.
	 */
	public void getUserStatus() {

		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp",
				System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.group.example/user/status", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						((GroupDetailAct) getActivity()).showProgressLL();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null)
							return;
						((GroupDetailAct) getActivity()).hideProgressLL();
						showShortToast(R.string.request_failed);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (getActivity() == null)
							return;
						try {
							((GroupDetailAct) getActivity()).hideProgressLL();
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");

							if ("0".equals(ret)) {
								String is_limit = jsonObject
										.optJSONObject("data")
										.optString("is_limit");
								// Only is_limit "0" builds the list; any other value ends the
								// callback with no panel and no toast.
								if ("0".equals(is_limit)) {
									JSONArray array = jsonObject
											.getJSONObject("data").getJSONArray(
													"allow_groups");
									ArrayList<GroupChatNewCount> al = new ArrayList<GroupChatNewCount>();
									for (int i = 0; i < array.length(); i++) {
										JSONObject js = array.getJSONObject(i);
										// getString and getInt throw JSONException for a missing
										// key, which stops building the list and lands in the
										// catch below.
										String level = js.getString("level");
										String scale = js.getString("scale");
										String desc = js.getString("desc");
										int count = js.getInt("count");
										GroupChatNewCount gcnc = new GroupChatNewCount(
												level, scale, desc, count);
										al.add(gcnc);
									}
									// Clears buttons left from an earlier opening so repeated taps
									// on the scale row do not stack duplicates.
									if (scale_ll.getChildCount() > 0)
										scale_ll.removeAllViews();
									// Converts 12dp to pixels for the left, right and bottom
									// margin of each button.
									int margin = Tools.dip2px(getActivity(), 12);
									for (int i = 0; i < al.size(); i++) {
										Button btn = new Button(getActivity());
										LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT,
												Tools.dip2px(getActivity(), 38));
										par.setMargins(margin, 0, margin,
												margin);
										btn.setLayoutParams(par);
										btn.setTextColor(getResources()
												.getColor(
														R.color.text_color_deep));
										btn.setText(al.get(i).getScale() + "人");
										btn.setBackgroundResource(R.drawable.white_btn);
										// Copied into a final local because the click listener
										// runs later and must still see this entry's scale.
										final String scale = al.get(i)
												.getScale();
										// A button is added only when the entry has count > 0 and
										// a numerically higher level than the group's current one.
										// Example: current level "2" with entries at levels 1, 2,
										// 3 and counts 5, 5, 0 gives no button, since 1 and 2 are
										// not higher and 3 has count 0.
										if (al.get(i).getCount() > 0
												&& Integer.parseInt(al.get(i)
														.getLevel()) > Integer
														.parseInt(groupDetail
																.getGroup()
																.getLevel())) {
											// The level travels in the button's tag and is read
											// back in the listener, while scale is captured from
											// the loop.
											btn.setTag(al.get(i).getLevel());
											btn.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													group_setting_scale_ll
															.setVisibility(View.GONE);
													String level = v.getTag()
															.toString();
													updateGroupLevel(
															groupDetail
																	.getGroup()
																	.getGid(),
															level, scale);
												}
											});
											scale_ll.addView(btn);
										}

									}
									// With no qualifying button the panel stays hidden and a toast
									// says the group is already at its maximum size.
									if (scale_ll.getChildCount() > 0)
										group_setting_scale_ll
												.setVisibility(View.VISIBLE);
									else {
										showShortToast("已是最大规模..");
									}
								}

							} else {
								showShortToast(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * Sends the new level for the group; on ret "0" the range label is set to the chosen scale,
	 * but groupDetail is not updated, so later getUserStatus calls still compare against the level
	 * received at creation.
	 */
	private void updateGroupLevel(String gid, String level, final String scale) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("gid", gid);
		params.addBodyParameter("level", level);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp",
				System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		// The admin's group update that updateGroupPrivate also uses, adding gid and level to the common fields.
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.group.example/admin/update", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						((GroupDetailAct) getActivity()).showProgressLL();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null)
							return;
						((GroupDetailAct) getActivity()).hideProgressLL();
						showShortToast(R.string.request_failed);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						// Hiding the progress bar first keeps it from staying on screen when
						// parsing fails, since every exception here is swallowed.
						try {
							((GroupDetailAct) getActivity()).hideProgressLL();
							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");

							if ("0".equals(ret)) {
								// The label receives the scale string exactly as stored on the
								// clicked button.
								group_set_range_tv.setText(scale);
								showShortToast("修改成功");
							} else {
								showShortToast(msg);
							}

						} catch (Exception e) {

						}

					}
				});
	}

	/**
	 * Sends the new visibility for the group through the same admin update endpoint that
	 * updateGroupLevel uses.
	 */
	private void updateGroupPrivate(String gid, final String visible) {
		RequestParams params = new RequestParams("UTF-8");
		params.addBodyParameter("gid", gid);
		params.addBodyParameter("visible", visible);
		params.addBodyParameter("os", "android");
		params.addBodyParameter("timestamp",
				System.currentTimeMillis() + "");
		params.addBodyParameter("client_flag", "preg");
		params.addBodyParameter("client_ver", Define.client_ver);
		httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.group.example/admin/update",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						((GroupDetailAct) getActivity()).showProgressLL();

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null)
							return;
						((GroupDetailAct) getActivity()).hideProgressLL();
						showShortToast(R.string.request_failed);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							((GroupDetailAct) getActivity()).hideProgressLL();

							responseInfo.getAllHeaders();
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String ret = jsonObject.optString("ret");
							String msg = jsonObject.optString("msg");

							if ("0".equals(ret)) {
								// "1" switches the label to public; any other requested value
								// switches it to the private text. No toast is shown on success
								// here, unlike the other two settings.
								if ("1".equals(visible)) {
									group_set_private_tv.setText("公开");
								} else
									group_set_private_tv.setText("私密");
							} else {
								// A non-zero ret leaves the old label in place and toasts the
								// server's message, which may be empty.
								showShortToast(msg);
							}

						} catch (Exception e) {

						}

					}
				});
	}

}
