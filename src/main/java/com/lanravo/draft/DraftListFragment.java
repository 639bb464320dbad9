/*
 * Shows the current user's drafts as a list read from SQLite. Tapping a topic draft reopens it in
 * SendTopicLotusActivity, and a long press deletes a row after confirmation. The ids and texts
 * lists run in parallel: index i of texts is what the adapter shows and index i of ids is that
 * row's _id. load fills both together, and both click handlers rely on that pairing. Each query
 * opens a new OpenHelper database and closes it in finally, and getDraftCount gives the per-user
 * count statically.
 */
package com.lanravo.draft;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanravo.MaMaHelp.lib_topic.SendTopicLotusActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.db.OpenHelper;
import com.lanravo.base.domain.DraftBean;
import com.lanravo.pregnancypartner.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 草稿箱列表：argument "type" 为 0 时是帖子草稿（tbTopicDraft），1 时是记录草稿（tbRecordDraft）；
 * 点帖子草稿在发帖页继续编辑，长按删除
 */
public class DraftListFragment extends Fragment {

	/**
	 * Row _id values, parallel to texts; the handlers map a list position to a database row
	 * through this list.
	 */
	private final List<String> ids = new ArrayList<String>();
	/**
	 * Backing list of the ArrayAdapter; load clears and refills it in place so the adapter keeps
	 * the same list instance.
	 */
	private final List<String> texts = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView empty_tv;
	/**
	 * 0 selects tbTopicDraft and any other value selects tbRecordDraft, as table shows.
	 */
	private int type;

	public static DraftListFragment newInstance(int type) {
		DraftListFragment fragment = new DraftListFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A null uid becomes an empty string so the bound query argument is never null; an empty uid
	 * matches only rows stored with an empty uid.
	 */
	private static String uid(Context context) {
		String uid = AppManagerWrapper.getInstance().getAppManger().getUid(context);
		return uid == null ? "" : uid;
	}

	/**
	 * 当前用户的帖子草稿数（含发送失败的）
	 */
	public static int getDraftCount(Context context) {
		SQLiteDatabase db = new OpenHelper(context).getReadableDatabase();
		Cursor c = null;
		try {
			// Counts only rows for this uid; any exception, for example from a missing table,
			// gives 0.
			c = db.rawQuery("select count(*) from tbTopicDraft where uid=?", new String[] { uid(context) });
			return c.moveToFirst() ? c.getInt(0) : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Missing arguments default to type 0, topic drafts.
		type = getArguments() == null ? 0 : getArguments().getInt("type", 0);
		View view = inflater.inflate(R.layout.base_b_record_list, container, false);
		empty_tv = (TextView) view.findViewById(R.id.record_empty);
		ListView lv = (ListView) view.findViewById(R.id.record_list);
		// simple_list_item_2 is used with only text1 filled, so each row shows one line that joins
		// the label and the date.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, texts);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Only topic drafts open for editing; tapping a record draft does nothing.
				if (type == 0) {
					startActivity(new Intent(getActivity(), SendTopicLotusActivity.class).putExtra("draft_id", ids.get(position)));
				}
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
				new AlertDialog.Builder(getActivity()).setMessage("删除这条草稿？")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// position is captured when the dialog opens; delete followed by
								// load rebuilds both lists so indices line up with rows again.
								delete(ids.get(position));
								load();
							}
						}).setNegativeButton("取消", null).show();
				// Returning true consumes the long press so it does not also fire onItemClick.
				return true;
			}
		});
		load();
		return view;
	}

	private String table() {
		return type == 0 ? "tbTopicDraft" : "tbRecordDraft";
	}

	private void load() {
		ids.clear();
		texts.clear();
		SQLiteDatabase db = new OpenHelper(getActivity()).getReadableDatabase();
		Cursor c = null;
		try {
			// Topic drafts sort by topicTime and record drafts by createTime, newest first; table
			// and column names come from fixed strings, and only uid is a bound argument.
			String time = type == 0 ? "topicTime" : "createTime";
			c = db.rawQuery("select _id, json, " + time + " from " + table() + " where uid=? order by " + time + " desc",
					new String[] { uid(getActivity()) });
			Gson gson = new Gson();
			while (c.moveToNext()) {
				ids.add(c.getString(0));
				String text = c.getString(1);
				if (type == 0) {
					try {
						// Topic draft json is parsed as a DraftBean to show its title, or its
						// content when the title is empty; on a parse error the raw json text
						// stays as the label.
						DraftBean bean = gson.fromJson(text, DraftBean.class);
						text = TextUtils.isEmpty(bean.title) ? bean.content : bean.title;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String date = "";
				try {
					// The time column is read as milliseconds since the epoch; a value that fails
					// Long.parseLong leaves the date blank instead of dropping the row.
					date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(c.getString(2))));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null label becomes empty, and two spaces separate it from the date, so a title
				// abc gives "abc  " followed by the date.
				texts.add((text == null ? "" : text) + "  " + date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			db.close();
		}
		// Runs even after a failed query, so the list shows the rows read before the error, and
		// the empty label shows when none were read.
		adapter.notifyDataSetChanged();
		empty_tv.setText("草稿箱是空的");
		empty_tv.setVisibility(texts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void delete(String id) {
		SQLiteDatabase db = new OpenHelper(getActivity()).getWritableDatabase();
		try {
			// Deletes by _id from the current table; the database is closed even when the delete
			// throws.
			db.delete(table(), "_id=?", new String[] { id });
		} finally {
			db.close();
		}
	}
}
