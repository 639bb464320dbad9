/*
 * Builds expert work-schedule models from a JSON list, each with a morning and an afternoon table
 * of seven weekday strings. The constructor derives a length threshold from the display width, and
 * getExpertWork compares each specialty against it to set the long-text flag. A failure in any
 * entry ends parsing, and the entries built so far are returned.
 */
package com.lanravo.entity.parser;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.lanravo.entity.ExpertWorkListDayModel;
import com.lanravo.entity.ExpertWorkListModel;
import com.lanravo.utils.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpertWorkListParser {
	private ArrayList<ExpertWorkListModel> mList;
	private Activity act;
	/**
	 * Stays 0 if the constructor's try fails, and then every specialty counts as long.
	 */
	private float columnCount;
	private int mScreenWidth;

	public ExpertWorkListParser(Activity act) {
		this.act = act;
		try {
			float textWidth = Tools.dip2px(act, 14);
			mScreenWidth = getw();
			// With an available width of 900 from getw and a text width of 42, the int-by-float
			// division gives 21.43, times 3 is about 64.3, so a 65-character specialty is flagged
			// long.
			columnCount = (mScreenWidth / textWidth) * 3;
		} catch (Exception e) {
		}
	}

	public ArrayList<ExpertWorkListModel> getExpertWork(String jsonStr) {
		mList = new ArrayList<ExpertWorkListModel>();
		try {
			JSONObject jo = new JSONObject(jsonStr);
			String list = jo.getString("list");
			JSONArray js = new JSONArray(list);
			for (int i = 0; i < js.length(); i++) {
				ExpertWorkListModel ew = new ExpertWorkListModel();
				JSONObject tjo = js.getJSONObject(i);
				ew.setName(tjo.optString("name"));
				ew.setJob_title(tjo.optString("job_title"));
				ew.setThumb(tjo.optString("thumb"));
				ew.setThumb_width(tjo.optString("thumb_width"));
				ew.setThumb_height(tjo.optString("thumb_height"));
				ew.setSpecialty(tjo.optString("specialty"));
				if (ew.getSpecialty().length() >= columnCount) {
					ew.setLongText(true);
				} else {
					ew.setLongText(false);
				}

				ew.setTips(tjo.optString("tips"));
				String am = tjo.optString("am");
				String pm = tjo.optString("pm");
				// A missing am or pm gives an empty string from optString, which fails to parse
				// here and ends the loop for this and every later entry.
				JSONObject jam = new JSONObject(am);
				ExpertWorkListDayModel eam = new ExpertWorkListDayModel();
				// Keys "1" to "7" map Monday to Sunday, and getString throws if any day is absent.
				eam.setMonday(jam.getString("1"));
				eam.setTuesday(jam.getString("2"));
				eam.setWednesday(jam.getString("3"));
				eam.setThursday(jam.getString("4"));
				eam.setFriday(jam.getString("5"));
				eam.setSaturday(jam.getString("6"));
				eam.setSunday(jam.getString("7"));

				JSONObject jpm = new JSONObject(pm);
				ExpertWorkListDayModel epm = new ExpertWorkListDayModel();
				epm.setMonday(jpm.getString("1"));
				epm.setTuesday(jpm.getString("2"));
				epm.setWednesday(jpm.getString("3"));
				epm.setThursday(jpm.getString("4"));
				epm.setFriday(jpm.getString("5"));
				epm.setSaturday(jpm.getString("6"));
				epm.setSunday(jpm.getString("7"));
				ew.setAm(eam);
				ew.setPm(epm);
				mList.add(ew);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	private int getw() {
		DisplayMetrics metric = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		int tw = Tools.dip2px(act, 107);
		tw = mScreenWidth - tw;
		return tw;
	}
}
