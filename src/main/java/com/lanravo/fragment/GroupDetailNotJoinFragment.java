/*
 * Shows details of a group the user has not joined, filled once from a serialized GroupDetail
 * stored in the fragment arguments under "groupDetail". onCreateView inflates the layout, binds
 * the annotated views and, only when the detail is present, copies group and moderator fields into
 * them. Clicking the join button asks for confirmation before handing the join request to the host
 * GroupDetailAct. Clicking the place row opens GroupChatPlaceShow with the group's longitude,
 * latitude and name.
 */
package com.lanravo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.lib_message.MaMaHelp.GroupChatPlaceShow;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.groupchat.entity.GroupDetail;
import com.lanravo.pregnancypartner.R;

/**
 * 
 * Description: 未加入状态下的群详情Fragment
 */
public class GroupDetailNotJoinFragment extends BaseFragment {
	/**
	 * Fields annotated with ViewInject are bound by ViewUtils.inject in onCreateView, so they are
	 * null before that call.
	 */
	@ViewInject(R.id.join_group_btn)
	private Button join_group_btn;
	@ViewInject(R.id.face_iv)
	private ImageView face_iv;
	@ViewInject(R.id.group_name_tv)
	private TextView group_name_tv;
	@ViewInject(R.id.group_detail_item_member_tv)
	private TextView group_detail_item_member_tv;
	@ViewInject(R.id.group_detail_item_public_tv)
	private TextView group_detail_item_public_tv;
	@ViewInject(R.id.groupchat_place_rl)
	private RelativeLayout groupchat_place_rl;
	@ViewInject(R.id.group_detail_item_location_tv)
	private TextView group_detail_item_location_tv;
	@ViewInject(R.id.group_classes_label_tv)
	private TextView group_classes_label_tv;
	@ViewInject(R.id.group_detail_item_self_tv)
	private TextView group_detail_item_self_tv;
	@ViewInject(R.id.group_max_number_tv)
	private TextView group_max_number_tv;
	@ViewInject(R.id.group_number_tv)
	private TextView group_number_tv;

	/**
	 * Set from the arguments in onCreateView; when no detail was stored it stays null, initView is
	 * skipped and a click on the place row does nothing.
	 */
	GroupDetail groupDetail;

	private GroupDetailAct mActivity;

	/**
	 * ViewUtils routes clicks on both ids here; the view identity checks below decide which one
	 * fired.
	 */
	@OnClick({ R.id.join_group_btn, R.id.groupchat_place_rl })
	@Override
	public void onClick(View v) {
		if (v == join_group_btn) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("您确定申请加入该群吗？");
			builder.setTitle("群提示");
			// Confirming delegates to the host activity, and the cast requires this fragment to be
			// attached to a GroupDetailAct.
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((GroupDetailAct) getActivity()).applyJoinGroup();
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
		} else if (v == groupchat_place_rl) {
			if (groupDetail != null) {
				String lon = groupDetail.getGroup().getLon();
				String lat = groupDetail.getGroup().getLat();
				String groupName = groupDetail.getGroup().getTitle();
				// The place screen opens only when both coordinates are non-empty strings; an
				// empty lon or lat makes the click do nothing.
				if (lon.length() > 0 && lat.length() > 0) {
					Intent intent = new Intent();
					intent.putExtra("lon", lon);
					intent.putExtra("lat", lat);
					intent.putExtra("groupName", groupName);
					intent.setClass(getActivity(), GroupChatPlaceShow.class);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.group_detail_not_join_fragment,
				container, false);
		ViewUtils.inject(this, view);

		// getArguments is dereferenced directly, so the fragment has to be created with an
		// arguments Bundle.
		groupDetail = (GroupDetail) getArguments().getSerializable("groupDetail");

		if (groupDetail != null) {
			initView();
		}
		return view;
	}

	private void initView() {
		String icon = groupDetail.getGroup().getIcon();
		boolean has_head = false;
		// has_head becomes true only for a non-empty icon value, so an empty icon leaves face_iv
		// showing whatever image the layout gives it.
		if ((!"".equals(icon) & icon.length() > 0))
			has_head = true;
		if (has_head)
			bitmapUtils.display(face_iv, groupDetail.getGroup().getIcon());
		group_name_tv.setText(groupDetail.getGroup().getTitle());
		group_detail_item_member_tv.setText(groupDetail.getGroup().getMembers());
		group_detail_item_public_tv.setText(groupDetail.getGroup().getIntroduction());
		group_detail_item_location_tv.setText(groupDetail.getGroup().getPlace());
		group_classes_label_tv.setText(groupDetail.getGroup().getTagname());
		group_detail_item_self_tv.setText(groupDetail.getModerator().getNickname());
		// The capacity is shown with "人" appended, so a level_scale of 200 displays as "200人".
		group_max_number_tv.setText(new StringBuilder().append(groupDetail.getGroup().getLevel_scale()).append("人").toString());
		group_number_tv.setText(groupDetail.getGroup().getGid());
	}
}
