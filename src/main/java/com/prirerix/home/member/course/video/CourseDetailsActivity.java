/*
 * Course detail screen. onCreate reads the id and type extras, binds the views and the buy button,
 * and requests /course/detail with extrasAsParams(). onSuccess fills in the cover, title, expert
 * line, price and description from the data object. It also records whether the course is bought
 * and its course_type. The button click reads that state: a bought course opens the member player
 * with courseType and id, and any other course starts the pay screen with id and type.
 */
package com.prirerix.home.member.course.video;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LmbRequestRunabel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.R;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.HomeListScreen;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.member.course.pay.CoursePayActivity;

import org.json.JSONObject;

import java.util.Map;

/**
 * 课程详情：按页面参数（id、type）从 /course/detail 取课程，显示封面、标题、讲师、价格与简介；
 * 底部按钮经 CoursePayActivity 购买（type 作为来源）；已购买（is_buy 1）的课程按 course_type 打开课程的各节。
 */
public class CourseDetailsActivity extends BaseActivity {

	private String id;
	private String type;
	private String courseType;
	/**
	 * Stays false until a successful response sets it, so clicks made before data arrives go to
	 * the pay screen.
	 */
	private boolean bought;
	private ImageView cover;
	private TextView title, expert, price, desc;
	private Button buy;

	public static void startCourseDetailsActivity(Context context, String id, int type) {
		HomeListScreen.launch(context, CourseDetailsActivity.class, "id", id, "type", type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_details_activity);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("课程详情");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		cover = (ImageView) findViewById(R.id.course_details_cover);
		title = (TextView) findViewById(R.id.course_details_title);
		expert = (TextView) findViewById(R.id.course_details_expert);
		price = (TextView) findViewById(R.id.course_details_price);
		desc = (TextView) findViewById(R.id.course_details_desc);
		buy = (Button) findViewById(R.id.course_details_buy);
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bought) {
					AppManagerWrapper.getInstance().getAppManger().startMemberVideoMusicActivity(CourseDetailsActivity.this, courseType, id, "1", 0);
				} else {
					CoursePayActivity.startActivity(CourseDetailsActivity.this, id, type);
				}
			}
		});
		requestData(new LmbRequestRunabel(this, 0, PregDefine.host + "/course/detail", extrasAsParams(), this));
	}

	@Override
	public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			JSONObject course = json.optJSONObject("data");
			// Only ret "0" with a data object counts as success. Any other ret, or a missing data
			// object, shows msg and leaves the views and the bought state untouched.
			if (!"0".equals(json.optString("ret")) || course == null) {
				showShortToast(json.optString("msg"));
				return;
			}
			ImageLoader.getInstance().displayImage(course.optString("pic"), cover);
			title.setText(course.optString("title"));
			// Joins the name, a space, the title, two spaces and the update text. Missing keys
			// come out as empty strings through optString.
			expert.setText(course.optString("expert_name") + " " + course.optString("expert_title") + "  " + course.optString("update_desc"));
			// new_price_str is used whenever that key is present. Otherwise a yuan sign is put
			// before price, so price 99 shows as ¥99.
			price.setText(course.optString("new_price_str", "¥" + course.optString("price")));
			desc.setText(course.optString("desc"));
			bought = course.optInt("is_buy") == 1;
			courseType = course.optString("course_type");
			String btn = course.optString("btn_text");
			// An empty or missing btn_text falls back to the default buy label.
			buy.setText(TextUtils.isEmpty(btn) ? "购买" : btn);
			buy.setEnabled(true);
		} catch (Exception e) {
			// Any parse or view error is logged and reported with a generic toast, so the screen
			// does not crash.
			e.printStackTrace();
			showShortToast("数据加载失败");
		}
	}

	@Override
	public void onFault(int requestId, String requestUrl, String responseMsg) {
		showShortToast(responseMsg);
	}
}
