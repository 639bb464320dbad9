/*
 * Shows the signed-in user's conversation list from the chat server's /msg/menu endpoint and
 * reloads it on every onResume. loadMessages posts through request, which hands an
 * LmbRequestRunabel to the shared executor. The callback turns each JSON item into a MessageGroup,
 * MessagePrivate or MessageSystem through parse, then refills msgList. msgList is the one list the
 * adapter was built around, so each change to it is followed by notifyDataSetChanged.
 * deleteMessage asks for confirmation, posts /msg/delmenu, and drops the row when the server
 * reports success.
 */
package com.lanravo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanravo.adapter.NewsMessageAdapter;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.BaseEntity;
import com.lanravo.entity.MessageGroup;
import com.lanravo.entity.MessagePrivate;
import com.lanravo.entity.MessageSystem;
import com.lanravo.pregnancypartner.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 消息：群聊、私信、系统消息的会话列表（聊天服务器 /msg/menu），长按删除一个会话
 */
public class MessageFragment extends BaseFragment {

	/**
	 * Backing list handed to NewsMessageAdapter; it is cleared and refilled in place, never
	 * replaced, so the adapter keeps seeing the same instance.
	 */
	private final ArrayList<BaseEntity> msgList = new ArrayList<BaseEntity>();
	private NewsMessageAdapter adapter;
	private TextView empty_tv;
	private View progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.base_b_record_list, container, false);
		empty_tv = (TextView) view.findViewById(R.id.record_empty);
		progress = view.findViewById(R.id.record_progress);
		ListView lv = (ListView) view.findViewById(R.id.record_list);
		// The fragment is passed to the adapter, which gives the adapter access to public methods
		// such as deleteMessage.
		adapter = new NewsMessageAdapter(msgList, getActivity(), bitmapUtils, this);
		lv.setAdapter(adapter);
		registerForContextMenu(lv);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first, so the list is fetched each time the fragment
		// comes back into view.
		loadMessages();
	}

	private void request(String path, Map<String, String> params, final LmbRequestCallBack callBack) {
		// Every call goes as a POST to group_chat_host plus path with request id 0; the callbacks
		// never branch on the id.
		BaseTools.getExecutorService().execute(new LmbRequestRunabel(getActivity(), 0, BaseDefine.group_chat_host + path, LmbRequestRunabel.POST, params, callBack));
	}

	private void loadMessages() {
		request("/msg/menu", new LinkedHashMap<String, String>(), new LmbRequestCallBack() {
			public void onStart(int requestId) {
				progress.setVisibility(View.VISIBLE);
			}

			public void onSuccess(int requestId, String url, Map<String, String> params, String result) {
				progress.setVisibility(View.GONE);
				// Results that arrive after the fragment is detached are dropped.
				if (!isAdded()) {
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					// Any ret other than the string "0" is a server error: its msg is shown and
					// the current list is left as it was.
					if (!"0".equals(json.optString("ret"))) {
						showShortToast(json.optString("msg"));
						return;
					}
					JSONObject data = json.optJSONObject("data");
					JSONArray list = data == null ? null : data.optJSONArray("list");
					// Cleared only after a successful reply, so a failed reload keeps the previous
					// rows on screen.
					msgList.clear();
					// A missing data or list leaves msgList empty, which then shows the
					// empty-state text.
					for (int i = 0; list != null && i < list.length(); i++) {
						BaseEntity entity = parse(list.optJSONObject(i));
						if (entity != null) {
							msgList.add(entity);
						}
					}
					adapter.notifyDataSetChanged();
					empty_tv.setText("暂时没有消息");
					empty_tv.setVisibility(msgList.isEmpty() ? View.VISIBLE : View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFault(int requestId, String url, String msg) {
				progress.setVisibility(View.GONE);
				if (isAdded()) {
					showShortToast(R.string.request_failed);
				}
			}
		});
	}

	/** type "1" 群聊，"2" 私信，"3" 系统消息 */
	private static BaseEntity parse(JSONObject obj) {
		// Null items and unknown types return null, and the caller skips them; a missing unread
		// becomes the string "0".
		if (obj == null) {
			return null;
		}
		String type = obj.optString("type");
		String unread = String.valueOf(obj.optInt("unread", 0));
		if ("1".equals(type)) {
			MessageGroup group = new MessageGroup();
			group.setGid(obj.optString("gid"));
			group.setTitle(obj.optString("title"));
			group.setDateline(obj.optString("dateline"));
			group.setFace(obj.optString("face"));
			group.setContent(obj.optString("content"));
			group.setUnread(unread);
			return group;
		} else if ("2".equals(type)) {
			// Only private messages carry the raw type string, passed as the last constructor
			// argument.
			MessagePrivate pm = new MessagePrivate(obj.optString("pmid"), obj.optString("content"), obj.optString("dateline"),
					unread, obj.optString("uid"), obj.optString("title"), obj.optString("face"), obj.optString("authtype"),
					obj.optString("bbgender"), type);
			return pm;
		} else if ("3".equals(type)) {
			MessageSystem sys = new MessageSystem();
			sys.setTitle(obj.optString("title"));
			sys.setDateline(obj.optString("dateline"));
			sys.setContent(obj.optString("content"));
			sys.setUnread(unread);
			return sys;
		}
		return null;
	}

	/**
	 * 删除一个会话
	 * @param type "1" 群聊，"2" 私信，"3" 系统消息
	 */
	public void deleteMessage(final int position, final String type, final String id) {
		// Nothing is sent until the user confirms; the cancel button only dismisses the dialog.
		new AlertDialog.Builder(getActivity()).setMessage("删除这个会话？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("type", type);
						params.put("id", id);
						request("/msg/delmenu", params, new LmbRequestCallBack() {
							public void onStart(int requestId) {
							}

							public void onSuccess(int requestId, String url, Map<String, String> p, String result) {
								try {
									// The row is removed only if ret is "0" and position still
									// falls inside msgList; e.g. position 5 after a reload that
									// left 3 items removes nothing.
									if ("0".equals(new JSONObject(result).optString("ret")) && position < msgList.size()) {
										msgList.remove(position);
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							public void onFault(int requestId, String url, String msg) {
								if (isAdded()) {
									showShortToast(R.string.request_failed);
								}
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}
}
