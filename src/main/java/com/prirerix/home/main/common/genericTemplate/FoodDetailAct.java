/*
 * Shows one food's details for the fid extra. onCreate wires the experience button and requests
 * /preg/food/detail, and onSuccess fills the name, image and, for each stage, a verdict icon and
 * text. EAT_KEYS, DESC_KEYS, ICONS, DESCS and STAGES are indexed together by stage, so their
 * entries must stay in the same order and length. The content view is made visible only after
 * every field is filled.
 */
package com.prirerix.home.main.common.genericTemplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.pregnancypartner.FoodExperienceListAct;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.R;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 食物详情（extra fid）：孕妇、产妇、哺乳、婴幼儿能不能吃（1 宜吃、2 不宜、3 慎吃）和各自的说明，
 * 下面进入吃过的妈妈们的经验（FoodExperienceListAct）。
 */
public class FoodDetailAct extends BaseActivity {

	/** 各阶段：能不能吃的字段、说明的字段、图标、说明的 TextView、阶段名 */
	private static final String[] EAT_KEYS = { "pregid", "yueid", "lactationid", "bbid" };
	private static final String[] DESC_KEYS = { "preg_desc", "yue_desc", "lactation_desc", "bb_desc" };
	private static final int[] ICONS = { R.id.monther_iv, R.id.confinement_iv, R.id.breastfeeding_iv, R.id.baby_iv };
	private static final int[] DESCS = { R.id.food_detail_preg_tv, R.id.food_detail_yue_tv, R.id.food_detail_lactation_tv, R.id.food_detail_bb_tv };
	private static final String[] STAGES = { "孕妇", "产妇", "哺乳", "婴幼儿" };
	/**
	 * VERDICTS and VERDICT_PICTURES are indexed by the verdict code 0 to 3, not by stage; index 0
	 * is never used to set an icon.
	 */
	private static final String[] VERDICTS = { "", "宜吃", "不宜", "慎吃" };
	private static final int[] VERDICT_PICTURES = { 0, R.drawable.yes_eat_mid, R.drawable.no_eat_mid, R.drawable.careful_eat_mid };

	/**
	 * Without a fid extra, this keeps its initial value, which is then sent in the request and
	 * passed on to the experience page.
	 */
	private String fid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_detail_act);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("食物详情");
		if (getIntent().hasExtra("fid")) {
			fid = getIntent().getStringExtra("fid");
		}
		findViewById(R.id.food_detail_exp_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FoodDetailAct.this, FoodExperienceListAct.class);
				intent.putExtra("fid", fid);
				startActivity(intent);
			}
		});
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("fid", fid);
		// Request id 0 with this activity as the callback, so the response arrives in onSuccess or
		// onFault below.
		requestData(new LmbRequestRunabel(this, 0, PregDefine.host + "/preg/food/detail", params, this));
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			// A ret other than "0" shows the server message and returns before any view is filled
			// or revealed.
			if (!"0".equals(json.optString("ret"))) {
				showShortToast(json.optString("msg"));
				return;
			}
			// If data is absent, the exception raised on the next line is caught below and the
			// content is not revealed.
			JSONObject food = json.optJSONObject("data");
			((TextView) findViewById(R.id.title_tv)).setText(food.optString("name"));
			((TextView) findViewById(R.id.desc_tv)).setText(food.optString("same"));
			ImageLoader.getInstance().displayImage(food.optString("picture"), (ImageView) findViewById(R.id.img_iv));
			for (int i = 0; i < EAT_KEYS.length; i++) {
				String eat = food.optString(EAT_KEYS[i]);
				// Turns the text code into an index. Example: pregid "2" gives verdict 2, the
				// no_eat_mid picture on monther_iv, and text starting 孕妇：不宜 followed by a newline
				// and preg_desc. Any value other than "1", "2" or "3" gives 0.
				int verdict = "1".equals(eat) ? 1 : "2".equals(eat) ? 2 : "3".equals(eat) ? 3 : 0;
				// With verdict 0, the icon keeps the background it already has, since
				// VERDICT_PICTURES[0] is no drawable.
				if (verdict > 0) {
					findViewById(ICONS[i]).setBackgroundResource(VERDICT_PICTURES[verdict]);
				}
				((TextView) findViewById(DESCS[i])).setText(STAGES[i] + "：" + VERDICTS[verdict] + "\n" + food.optString(DESC_KEYS[i]));
			}
			findViewById(R.id.food_detail_content).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		// A network failure only shows a toast and leaves the screen as it was.
		showShortToast(R.string.request_failed);
	}
}
