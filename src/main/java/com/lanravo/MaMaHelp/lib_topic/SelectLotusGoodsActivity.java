/*
 * Lets the user type in an item by hand (name, price, link and picture address) and returns it as
 * extras with RESULT_OK. The form is built in code from four single-line fields, and the header's
 * 完成 button is the view wired to onClick. StartBy records the requested source as the reqType
 * extra.
 */
package com.lanravo.MaMaHelp.lib_topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.utils.Tools;

/**
 * 发帖时附带的宝贝：填写名称、价格、链接与图片地址，以 RESULT_OK 返回
 * （extra product_name / product_price / product_url / product_picture / product_id）
 */
public class SelectLotusGoodsActivity extends LmbBaseActivity {

	/** 宝贝来源 */
	public enum ReqType {
		Groupon, Taobao
	}

	private EditText etName, etPrice, etUrl, etPic;

	/**
	 * A null type is stored as Groupon's name.
	 */
	public static void StartBy(Activity activity, ReqType type, int requestCode) {
		Intent intent = new Intent(activity, SelectLotusGoodsActivity.class);
		intent.putExtra("reqType", type == null ? ReqType.Groupon.name() : type.name());
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		int pad = Tools.dip2px(this, 12);
		box.setPadding(pad, pad, pad, pad);
		etName = field(box, "宝贝名称");
		etPrice = field(box, "价格");
		etUrl = field(box, "宝贝链接");
		etPic = field(box, "图片地址");
		setContentView(box);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("添加宝贝");
		// This button is the only view given this activity as its click listener, so onClick does
		// not check which view was clicked.
		getTitleHeaderBar().showRightText("完成").setOnClickListener(this);
	}

	private EditText field(LinearLayout box, String hint) {
		EditText et = new EditText(this);
		et.setHint(hint);
		et.setSingleLine(true);
		box.addView(et);
		return et;
	}

	@Override
	public void onClick(View v) {
		String url = etUrl.getText().toString().trim();
		String name = etName.getText().toString().trim();
		// Name and link are required; price and picture may be left empty.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
			showShortToast("请填写宝贝名称和链接");
			return;
		}
		Intent data = new Intent();
		data.putExtra("product_name", name);
		data.putExtra("product_price", etPrice.getText().toString().trim());
		data.putExtra("product_url", url);
		data.putExtra("product_picture", etPic.getText().toString().trim());
		// The id is derived from the link: hashCode masked with 0x7fffffff clears the sign bit, so
		// it is never negative. For example, a hash of -1 becomes 2147483647, and the same link
		// always gives the same id.
		data.putExtra("product_id", String.valueOf(url.hashCode() & 0x7fffffff));
		setResult(RESULT_OK, data);
		finish();
	}
}
