/*
 * Lets the user write a new hospital-visit experience, or edit an existing one, as a star rating
 * plus up to 140 characters of text. An intent extra my_patient_id of "0" means a new entry; any
 * other value is an experience id whose current content is fetched first. Requests go through
 * HttpCacheUtil with this activity as listener, and the request type (TYPE_1 for save, TYPE_2 for
 * load) decides how onSuccess handles the reply. starNum and contentStr follow the live input,
 * while tStarNum and tContentStr hold the loaded values. Comparing the two pairs decides whether
 * back exits at once or asks first, and whether saving is allowed.
 */
package com.lanravo.pregnancypartner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.PatienExpModel;
import com.lanravo.entity.parser.PatientExpParser;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PatientExpEditAct extends BaseActivity implements
		RatingBar.OnRatingBarChangeListener, HttpCacheListener {
	/**
	 * Request type for saving, whether that is adding or modifying.
	 */
	private final static int TYPE_1 = 1;
	/**
	 * Request type for loading an existing experience.
	 */
	private final static int TYPE_2 = 2;
	private String contentStr = "";
	/**
	 * tContentStr and tStarNum hold the values as loaded. They stay "" and 0 for a new entry, so
	 * leaving an untouched new form exits without asking.
	 */
	private String tContentStr = "";
	private String my_patient_id;
	private String hospital_id;
	private float starNum;
	private float tStarNum;
	private LinearLayout progress_ll;
	private LinearLayout layout_edit;
	private RatingBar rb_exp;
	private EditText et_exp;
	private TextView tv_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.patientexp_edit_act);
		Intent intent = getIntent();
		my_patient_id = intent.getStringExtra("my_patient_id");
		hospital_id = intent.getStringExtra("hospital_id");
		initView();
		// For an existing entry, the edit area stays hidden until the load succeeds or fails. A
		// new entry shows it at once. The analytics event tags the two cases with "2" and "1".
		if (!"0".equals(my_patient_id)) {
			getExp(my_patient_id);
			HashMap<String, String> hashMapForUM = Tools
					.getUserInfoForUM(PatientExpEditAct.this);
			hashMapForUM.put("toBJJYJY", "2");
			MobclickAgent.onEvent(PatientExpEditAct.this, "YQ10052",
					hashMapForUM);
		} else {
			layout_edit.setVisibility(View.VISIBLE);
			HashMap<String, String> hashMapForUM = Tools
					.getUserInfoForUM(PatientExpEditAct.this);
			hashMapForUM.put("toBJJYJY", "1");
			MobclickAgent.onEvent(PatientExpEditAct.this, "YQ10052",
					hashMapForUM);
		}
	}

	private void initView() {
		progress_ll = (LinearLayout) findViewById(R.id.progress_ll);
		setTitle("编辑就医经验");
		btnRight.setText("完成");
		btnRight.setOnClickListener(this);
		showBtnRight();
		btnLeft.setOnClickListener(this);

		layout_edit = (LinearLayout) findViewById(R.id.layout_edit);
		rb_exp = (RatingBar) findViewById(R.id.rb_exp);
		rb_exp.setOnRatingBarChangeListener(this);
		et_exp = (EditText) findViewById(R.id.et_exp);
		et_exp.addTextChangedListener(mTextWatcher);
		tv_num = (TextView) findViewById(R.id.tv_num);
	}

	/**
	 * Keeps contentStr in step with the text box and enforces the 140-character limit with a live
	 * count such as "37/140". The count is grey when the box is empty and black otherwise.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
			contentStr = s.toString();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			editStart = et_exp.getSelectionStart();
			editEnd = et_exp.getSelectionEnd();
			tv_num.setText(temp.length() + "/" + 140);
			if (temp.length() == 0) {
				tv_num.setTextColor(0xFFC1C1C1);
			} else {
				tv_num.setTextColor(0xFF000000);
			}
			// Going over the limit removes the text from one character before the selection start
			// through the selection end. For example, a 141st character typed at cursor 141
			// removes the range 140 to 141, and the cursor is put back at the original position.
			if (temp.length() > 140) {
				Toast.makeText(PatientExpEditAct.this, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				et_exp.setText(s);
				et_exp.setSelection(tempSelection);
			}

		}
	};

	/**
	 * mId "0" posts a new entry keyed by hospital id (mch_id). Any other value modifies the
	 * experience with that id. Both send the rating as a float string such as "4.0" and the
	 * current text.
	 */
	private void addExp(String mId, String hId) {
		String url = "";
		if ("0".equals(mId)) {
			url = "https://open.pregapp.example/preg/experiencepatient/add";
			Map<String, String> params = new HashMap<String, String>();
			params.put("mch_id", hId);
			params.put("good_star_num", starNum + "");
			params.put("content", contentStr);
			HttpCacheUtil.getInstance().doPost(TYPE_1, url, params, this);
		} else {
			url = "https://open.pregapp.example/preg/experiencepatient/modif";
			Map<String, String> params = new HashMap<String, String>();
			params.put("experience_id", mId);
			params.put("good_star_num", starNum + "");
			params.put("content", contentStr);
			HttpCacheUtil.getInstance().doPost(TYPE_1, url, params, this);
		}
	}

	private void getExp(String mId) {
		String url = "https://open.pregapp.example/preg/experiencepatient/myexperience";
		Map<String, String> params = new HashMap<String, String>();
		params.put("experience_id", mId);
		HttpCacheUtil.getInstance().doPost(TYPE_2, url, params, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			// The entry counts as unchanged only when both the rating and the text equal the
			// loaded values. In that case it closes without a confirmation dialog.
			if (starNum == tStarNum && TextUtils.equals(contentStr, tContentStr)) {
				finish();
			} else {
				showThemeDialog();
			}
			break;
		case R.id.btnRight:
			// Before saving, the checks run in this order: a hospital id must be present, the text
			// must not be empty, the rating must be non-zero, and something must have changed.
			if (hospital_id == null) {
				Toast.makeText(PatientExpEditAct.this, "产检医院为空",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(contentStr)) {
				Toast.makeText(PatientExpEditAct.this, "亲，请填写星级和评价哦",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (starNum == 0) {
				Toast.makeText(PatientExpEditAct.this, "亲，请填写星级和评价哦",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (starNum == tStarNum && TextUtils.equals(contentStr, tContentStr)) {
				System.out.println("@@@@@@@@@@@starNum=" + starNum
						+ "--tStarNum=" + tStarNum + "--contentStr="
						+ contentStr + "--tContentStr=" + tContentStr);
				Toast.makeText(PatientExpEditAct.this, "亲，内容没有任何变化喔!",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The soft keyboard is hidden first. The CountDownTimer then calls addExp once after
			// 500 ms; because its 1000 ms tick interval is longer, no tick work is done.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			CountDownTimer timer = new CountDownTimer(500, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {

				}

				@Override
				public void onFinish() {
					addExp(my_patient_id, hospital_id);
				}
			};
			timer.start();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as the left title button, and the event is not passed
		// on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (starNum == tStarNum && TextUtils.equals(contentStr, tContentStr)) {
				finish();
			} else {
				showThemeDialog();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void showDialog(final int type, String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("放弃",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (type) {
						case 1:
							finish();
							break;
						}
					}
				});
		builder.setNegativeButton("继续",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * A custom confirmation dialog that cannot be dismissed by touching outside it. The button
	 * labelled "继续" only closes the dialog, and the one labelled "放弃" closes the dialog and the
	 * activity.
	 */
	private void showThemeDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);// 点击其他位置不退出
		Window window = dlg.getWindow();
		window.setContentView(R.layout.preg_expert_dialog);
		TextView msgTextView = (TextView) window.findViewById(R.id.message);
		Button exitBtn = (Button) window.findViewById(R.id.exit_btn);
		Button continue_btn = (Button) window.findViewById(R.id.continue_btn);
		msgTextView.setText("您要放弃编辑吗？");
		exitBtn.setText("继续");
		continue_btn.setText("放弃");
		// The discard button's background, green or red, follows Tools.isStateOfPregnancy.
		if (Tools.isStateOfPregnancy(this)) {
			continue_btn.setBackgroundResource(R.drawable.green_btn);
		} else {
			continue_btn.setBackgroundResource(R.drawable.red_btn);
		}
		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});
		continue_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
				PatientExpEditAct.this.finish();
			}
		});
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		System.out.println("@@@@@等级：" + rating);
		System.out.println("@@@@@星星：" + ratingBar.getNumStars());
		// Only the live rating changes here; the loaded value in tStarNum is left alone.
		starNum = rating;
	}

	@Override
	public void onStart(int type) {
		progress_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public void onException(HttpResponse result) {
		// On failure the edit area is still shown, so the user can type an entry even though
		// loading it failed.
		progress_ll.setVisibility(View.GONE);
		layout_edit.setVisibility(View.VISIBLE);
		Toast.makeText(PatientExpEditAct.this, "请求失败",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(HttpResponse result) {
		// Each reply is routed by the request type it was sent with. A load reply also reveals the
		// edit area.
		if (TYPE_1 == result.type) {
			afterAddExpPost(result);
		}
		if (TYPE_2 == result.type) {
			afterGetExpPost(result);
			layout_edit.setVisibility(View.VISIBLE);
		}
	}

	private void afterAddExpPost(HttpResponse result) {
		String json = result.result;
		String ret = null;
		String msg = null;
		try {
			JSONObject jo = new JSONObject(json);
			// ret is read before the other keys. If the JSON fails to parse or has no "ret", ret
			// stays null and the generic failure toast is shown.
			ret = jo.getString("ret");
			msg = jo.getString("msg");
			jo.getString("timestamp");
			jo.getString("data");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On success this opens the experience list for the same hospital, closes this screen and
		// broadcasts "refresh_hospital". An empty hospital id stops it before navigating.
		if (ret != null && ret.equals("0")) {
			Intent intent = new Intent(this, PatientExpListAct.class);
			if (TextUtils.isEmpty(hospital_id)){
				Toast.makeText(PatientExpEditAct.this, "医院id为空",
						Toast.LENGTH_SHORT).show();
				progress_ll.setVisibility(View.GONE);
				return;
			}
			intent.putExtra("mch_id", hospital_id);
			startActivity(intent);
			finish();
			sendBroadcast(new Intent(
					"refresh_hospital"));
		} else if (ret == null) {
			Toast.makeText(PatientExpEditAct.this, "编辑失败",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PatientExpEditAct.this, msg + "",
					Toast.LENGTH_SHORT).show();
		}
		progress_ll.setVisibility(View.GONE);
	}

	private void afterGetExpPost(HttpResponse result) {
		String json = result.result;
		PatientExpParser par = new PatientExpParser();
		PatienExpModel pe = par.getExp(json);
		if (pe != null) {
			try {
				// setText also runs the text watcher, which updates contentStr and the counter.
				// The loaded rating and text are then copied into both the live fields and the
				// snapshot fields, so the form starts out unchanged.
				et_exp.setText(pe.getContent());
				et_exp.setSelection(pe.getContent().length());
				rb_exp.setRating(Float.parseFloat(pe.getGood_star_num()));
				starNum = Float.parseFloat(pe.getGood_star_num());
				contentStr = pe.getContent();
				tStarNum = Float.parseFloat(pe.getGood_star_num());
				tContentStr = pe.getContent();
			} catch (Exception e) {
				// If setting the values fails partway, for example because the star count is not a
				// number, the snapshot is set to whatever live values were reached. The form then
				// still counts as unchanged.
				tStarNum = starNum;
				tContentStr = contentStr;
			}
			progress_ll.setVisibility(View.GONE);
		} else {
			progress_ll.setVisibility(View.GONE);
			Toast.makeText(PatientExpEditAct.this, "获取经验失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCacheLoad(HttpResponse result) {

	}
}
