/*
 * Extracts one patient experience from data.experience_info when ret is "0".
 */
package com.lanravo.entity.parser;

import com.lanravo.entity.PatienExpModel;

import org.json.JSONObject;

public class PatientExpParser {
	private PatienExpModel pe;

	public PatienExpModel getExp(String jsonStr) {
		String ret = null;
		String data = null;
		try {
			JSONObject jo = new JSONObject(jsonStr);
			ret = jo.getString("ret");
			String msg = jo.getString("msg");
			String timestamp = jo.getString("timestamp");
			data = jo.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If msg, timestamp or data is missing, ret may already be "0" while data stays null, so
		// the next block fails at once and an empty model is returned. Otherwise a non-"0" ret
		// returns the pe field unchanged, null unless an earlier call set it.
		if (ret != null && ret.equals("0")) {
			System.out.println("@@@@@@@@@@Data=" + data);
			pe = new PatienExpModel();
			try {
				JSONObject dataJo = new JSONObject(data);
				String exp = dataJo.getString("experience_info");
				System.out.println("@@@@@@@@@@exp=" + exp);

				JSONObject jExp = new JSONObject(exp);
				pe.setId(jExp.optString("id"));
				pe.setUid(jExp.optString("uid"));
				pe.setMch_id(jExp.optString("mch_id"));
				pe.setContent(jExp.optString("content"));
				pe.setGood_star_num(jExp.optString("good_star_num"));
				pe.setPraise_num(jExp.optString("praise_num"));
				pe.setDateline(jExp.optString("dateline"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return pe;
		} else {
			return pe;
		}
	}
}
