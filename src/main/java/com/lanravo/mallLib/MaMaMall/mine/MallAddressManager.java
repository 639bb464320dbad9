/*
 * Collects a shipping address from six text fields, saves it through the mall's /address/save
 * endpoint and hands it back to the caller. On save, the trimmed fields go into a MallAddress, are
 * checked, and are posted as form parameters on the activity's executor. When ret is "0", the
 * server's id is copied into the address before it is returned under "address" with result code
 * 201. Any error leaves the screen open and shows a toast.
 */
package com.lanravo.mallLib.MaMaMall.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.pregnancypartner.R;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收货地址：填写后保存到商城，结果码 201 带回 "address"（MallAddress）
 */
public class MallAddressManager extends LmbBaseActivity {

	/**
	 * Result code for the caller to check; the "address" extra is set only together with this
	 * code.
	 */
	public static final int RESULT_ADDRESS = 201;

	private EditText etName, etMobile, etProv, etCity, etDistrict, etDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lmb_mall_address_activity);
		getTitleHeaderBar().setVisibility(View.VISIBLE);
		getTitleHeaderBar().setTitle("收货地址");
		etName = (EditText) findViewById(R.id.lmb_address_name);
		etMobile = (EditText) findViewById(R.id.lmb_address_mobile);
		etProv = (EditText) findViewById(R.id.lmb_address_prov);
		etCity = (EditText) findViewById(R.id.lmb_address_city);
		etDistrict = (EditText) findViewById(R.id.lmb_address_district);
		etDetails = (EditText) findViewById(R.id.lmb_address_details);
		findViewById(R.id.lmb_address_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.lmb_address_save) {
			return;
		}
		// Final so that the success callback can still set its id after the request returns.
		final MallAddress address = new MallAddress();
		address.consignee = etName.getText().toString().trim();
		address.mobile = etMobile.getText().toString().trim();
		address.prov = etProv.getText().toString().trim();
		address.city = etCity.getText().toString().trim();
		address.district = etDistrict.getText().toString().trim();
		address.details = etDetails.getText().toString().trim();
		// City and district may be left empty; consignee, mobile, province and details may not.
		if (TextUtils.isEmpty(address.consignee) || TextUtils.isEmpty(address.mobile) || TextUtils.isEmpty(address.prov)
				|| TextUtils.isEmpty(address.details)) {
			showShortToast("请填写完整的收货地址");
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("consignee", address.consignee);
		params.put("mobile", address.mobile);
		params.put("prov", address.prov);
		params.put("city", address.city);
		params.put("district", address.district);
		params.put("details", address.details);
		executorService.execute(new LmbRequestRunabel(this, 0, BaseDefine.mall_host + "/address/save", LmbRequestRunabel.POST, params,
				new LmbRequestCallBack() {
					@Override
					public void onStart(int requestId) {
						showLoadingDialog(MallAddressManager.this);
					}

					@Override
					public void onSuccess(int requestId, String requestUrl, Map<String, String> requestParams, String responseString) {
						// Dismissed first, so every branch below (success, error ret or parse
						// failure) leaves no loading dialog showing.
						dismissLoading(MallAddressManager.this);
						try {
							JSONObject json = new JSONObject(responseString);
							if ("0".equals(json.optString("ret"))) {
								JSONObject data = json.optJSONObject("data");
								// A missing data object still counts as success; id then stays
								// null, because the form never sets it.
								if (data != null) {
									address.id = data.optString("id");
								}
								setResult(RESULT_ADDRESS, new Intent().putExtra("address", address));
								finish();
								return;
							}
							// A non-zero ret shows the server's msg and keeps the form open for
							// another try.
							showShortToast(json.optString("msg"));
						} catch (Exception e) {
							// An unparsable reply ends up here.
							showShortToast("保存失败");
						}
					}

					@Override
					public void onFault(int requestId, String requestUrl, String responseMsg) {
						dismissLoading(MallAddressManager.this);
						showShortToast(responseMsg);
					}
				}));
	}
}
