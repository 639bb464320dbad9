/*
 * Reuses the appointment list adapter for LiveData.IndexItem rows and adds updataFromLiveId. That
 * method changes the online count of a single row and redraws the list.
 */
package com.lanravo.lib_live;

import android.content.Context;

import com.lanravo.adapter.MyAppointmentAdapter;
import com.lanravo.lib_live.entity.LiveData;

import java.util.List;

/**
 * 直播列表的适配器：在预约列表的样式上，可按直播间更新在线人数
 */
public class LiveListAdapter extends MyAppointmentAdapter {

	public LiveListAdapter(Context context, List<LiveData.IndexItem> list) {
		super(context, list);
	}

	public void updataFromLiveId(String liveId, int num) {
		// A null id matches nothing.
		if (liveId == null) {
			return;
		}
		// Only the first row with that live_id is updated, and a redraw happens only when a match
		// is found.
		for (int i = 0; i < getCount(); i++) {
			LiveData.IndexItem item = (LiveData.IndexItem) getItem(i);
			if (liveId.equals(item.live_id)) {
				item.online_num = num;
				notifyDataSetChanged();
				return;
			}
		}
	}
}
