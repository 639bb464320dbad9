/*
 * Shows a postpartum weight-recovery screen. It fetches the current, pre-pregnancy and target
 * weights, fills the header and progress bar, and places a weight-curve fragment below them.
 * Tapping the pre-pregnancy or target row opens an edit dialog; the rounded value is posted
 * together with the other weight on screen, and a successful edit triggers a refetch. Both
 * requests go through requestData with method codes 0 (fetch) and 1 (edit), and onSuccess routes
 * them by that code. The static flag CommonCache.isPostpartumRecovery is raised before leaving for
 * weight entry, so onResume refetches once on return.
 */
package com.prirerix.home.main.baby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirerix.home.R;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.gsonParser.GsonParser;
import com.lanravo.gson.LmbRequestResult;
import com.prirerix.home.main.bean.PPFetusPostpartumBean;
import com.prirerix.home.main.common.CommonCache;
import com.prirerix.home.main.common.PPHttpUrl;
import com.prirerix.home.main.common.PPMainLauncher;
import com.prirerix.home.services.ShakeListener;
import com.lanravo.utils.AnalyticsEvent;
import com.prirerix.home.utils.PregHomeTools;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataEnteringMotherActivity;
import com.lanravo.pregnancypartner.weight.activity.WeightAntenatalDataShowActivity;
import com.lanravo.widget.ErrorPagerView;
import com.prirerix.home.widget.PostpartumWeightProgressBar;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.mallLib.MaMaHelp.base.utils.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description:
 *    胎宝孕期产后恢复
 */
public class PPFetusPostpartumAct extends BaseActivity {

	private TextView tvTitle;
	private TextView btnLeft;
	private TextView tvAddWeight;
	private TextView tvPreWeightValue;
	private TextView tvTargetWeightValue;
	private TextView tvCurrentWeightValue;
	private PostpartumWeightProgressBar pbWeightInfo;
	private ErrorPagerView llErrorPage;
	private RelativeLayout rlPostpartumRootView;
	/**
	 * Hidden for the "lmbang" client and shown for every other client; see initViews.
	 */
	private ImageView iv_yaoyiyao;

	/** 摇一摇 */
	private ShakeListener shakeManager;
	/**
	 * Assigned in initData, so it is null until onCreate has run initData. The dialog, the toasts
	 * and the shake callback use it.
	 */
	private Context context;

	/** 弹框分类 编辑的目标体重 */
	private final int targetWeightType = 2;
	/** 弹框分类 编辑的孕前体重 */
	private final int preWeightType = 1;
	/**
	 * Recorded when the edit dialog opens and read in onSuccess case 1 to decide which row shows
	 * the new value.
	 */
	private int curSelectedType;
	/** 编辑体重的 当前值 */
	private String curEditWeightValue;

	private View tvTargetUnit;
	private View tvPreUnit;
	private View tvCurrUnit;
	
	/**
	 * Does nothing when context is null.
	 */
	public static void startInstance(Context context){
		if(context != null){
			context.startActivity(new Intent(context, PPFetusPostpartumAct.class));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pp_fetus_postpartum_weight_layout);
		BaseTools.collectStringData(this, "21187");			//进入产后修复页面埋点

		// Clearing the flag here keeps a value left over from an earlier visit from making
		// onResume fetch again, since initData already fetches once.
		CommonCache.isPostpartumRecovery = false;
		initViews();
		initListener();
		initData();
	}

	private void initData() {
		context = this;
		// Shake detection exists only for the "preg" client. For other clients shakeManager stays
		// null, which is why onResume and onPause check it.
		if(BaseDefine.isClientFlag("preg")){
			//添加摇一摇功能
			shakeManager = new ShakeListener(context, new ShakeListener.OnShakeListener() {
				@Override
				public void onShake() {
					// Raised before opening weight entry so that onResume reloads the data when
					// the user comes back.
					CommonCache.isPostpartumRecovery = true;
					PPMainLauncher.startFetusWeightEnteringBluetoothAct(context,true,false);
				}
			});
			shakeManager.setVibratorEnable(true);
			// Started here and again in each onResume; onPause stops it while the screen is
			// hidden.
			shakeManager.start();
		}
		requestPostpartumData();
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(BaseDefine.isClientFlag("preg")){
			shakeManager.stop();
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// The flag is reset before the fetch, so each return from weight entry causes exactly one
		// reload.
		if(CommonCache.isPostpartumRecovery){
			CommonCache.isPostpartumRecovery = false;
			requestPostpartumData();
		}
		if(shakeManager != null){
			shakeManager.start();
		}
	}

	@Override
	protected void onPause() {
		if(shakeManager != null){
			shakeManager.stop();
		}
		super.onPause();
	}

	@Override
	protected void initViews() {
		tvTitle = (TextView)findViewById(R.id.textTitle);
		btnLeft = (TextView)findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(this);

		//添加体重功能的按钮
		tvAddWeight = (TextView)findViewById(R.id.btnRight);
		// Converts 5 dp to pixels for the gap between the add icon and its text.
		tvAddWeight.setCompoundDrawablePadding(PregHomeTools.dip2px(this, 5));
		tvAddWeight.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pp_add_weight), null, null, null);
		tvAddWeight.setText("添加体重");
		llErrorPage = (ErrorPagerView)findViewById(R.id.ll_postpartum_error_page);
		pbWeightInfo = (PostpartumWeightProgressBar)findViewById(R.id.pb_postpartum_weight_info);
		tvPreWeightValue = (TextView)findViewById(R.id.tv_postpartum_pre_weight_value);
		tvTargetWeightValue = (TextView)findViewById(R.id.tv_postpartum_target_weight_value);
		tvCurrentWeightValue = (TextView)findViewById(R.id.tv_postpartum_current_weight_value);
		rlPostpartumRootView = (RelativeLayout)findViewById(R.id.rl_postpartum_layout_parent);
		iv_yaoyiyao = (ImageView) findViewById(R.id.iv_yaoyiyao);

		tvTargetUnit = findViewById(R.id.tv_postpartum_target_weight_unit);
		tvPreUnit = findViewById(R.id.tv_postpartum_pre_weight_unit);
		tvCurrUnit = findViewById(R.id.tv_postpartum_current_weight_unit);
		
		if (BaseDefine.isClientFlag("lmbang")) {
			iv_yaoyiyao.setVisibility(View.GONE);
		} else {
			iv_yaoyiyao.setVisibility(View.VISIBLE);
		}
	}

	private void initListener() {
		mPre = (RelativeLayout) findViewById(R.id.rl_postpartum_pre_weight_parent);
		mPre.setOnClickListener(this);
		mTarget = (RelativeLayout)findViewById(R.id.rl_postpartum_target_weight_parent);
		mTarget.setOnClickListener(this);
		tvAddWeight.setOnClickListener(this);
		// The error page's retry button repeats the data fetch.
		llErrorPage.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
			@Override
			public void onButtonClickListener() {
				requestPostpartumData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields.
		if(v == tvAddWeight){
			//点击添加体重 进入录入体重界面
			AnalyticsEvent.onEvent(this,"YQ10163");//埋点
			PregHomeTools.collectSDkStringData(this, "21064", null);
			CommonCache.isPostpartumRecovery = true;
			// The "preg" client opens the bluetooth weight-entry screen; all other clients open
			// the mother data-entry activity.
			if(BaseDefine.isClientFlag("preg")){
				PPMainLauncher.startFetusWeightEnteringBluetoothAct(this, true,false);
			}else{
				WeightAntenatalDataEnteringMotherActivity.startInstance(this);
			}
		}else if(v == mPre ){
			//编辑 孕前体重
			showModifyWeightDialog(preWeightType);
		}else if(v == mTarget){
			//编辑 目标体重
			showModifyWeightDialog(targetWeightType);
		}else if(v == btnLeft){
			finish();
		}
	}
	private TextView mBackBtn = null;
	private RelativeLayout mPre = null,mTarget = null;
	

	/**
	 * 弹出 编辑体重 的dilaog
	 * @param editType  1:孕前体重    2: 目标体重
	 */
	private void showModifyWeightDialog(int editType){
		//记录编辑体重的分类：孕前体重、目标体重
		curSelectedType = editType;
		new PregPostpartumModifyDialog(context ,editType , new PregPostpartumModifyDialog.OnConfirmListener() {
			@Override
			public void onConfirm(String editContent, int editType) {
				String finalResult;
				try{
					//原值 * 10 后四舍五入，精度为0.1kg
					float floatTemp = Float.valueOf(editContent) * 10;
					// Example: input "55.26" becomes 552.6, rounds to 553, and gives "55.3". Input
					// that is not a number, including empty text, throws here and is passed on
					// unchanged, so empty text is later stopped by the isEmpty check in
					// requestPostEditWeight.
					int round = Math.round(floatTemp);
					finalResult = round / 10.0f + "";
				}catch (Exception e){
					finalResult = editContent;
				}
				curEditWeightValue = finalResult;
				// The edit request always carries both weights. The one not being edited is taken
				// from its on-screen text, which may be "--".
				if(targetWeightType == editType){
					requestPostEditWeight(tvPreWeightValue.getText().toString(),finalResult);
				}else{
					requestPostEditWeight(finalResult,tvTargetWeightValue.getText().toString());
				}
			}
		}).show();
	}

	/**
	 * 设置头部信息 体重数值等。至于曲线图 还需要 {@link #initFragment(PPFetusPostpartumBean)}
	 *
	 */
	private void setWeightInfoData(PPFetusPostpartumBean postpartumData) {
		// The server marks a missing weight as the string "0". It is shown as "--" and its unit
		// label is hidden.
		if("0".equals(postpartumData.current_weight)){
			tvCurrentWeightValue.setText("--");
			tvCurrUnit.setVisibility(View.GONE);
		} else {
			tvCurrUnit.setVisibility(View.VISIBLE);
			tvCurrentWeightValue.setText(postpartumData.current_weight);
		}

		if("0".equals(postpartumData.target_weight)){
			tvTargetWeightValue.setText("--");
			tvTargetUnit.setVisibility(View.GONE);
		} else {
			tvTargetUnit.setVisibility(View.VISIBLE);
			tvTargetWeightValue.setText(postpartumData.target_weight);
		}

		if("0".equals(postpartumData.prenatal_weight)){
			tvPreWeightValue.setText("--");
			tvPreUnit.setVisibility(View.GONE);
		}else{
			tvPreUnit.setVisibility(View.VISIBLE);
			tvPreWeightValue.setText(postpartumData.prenatal_weight);
		}
		String weightReduction;
		// The reduction is shown only when both the prenatal and the current weight are present.
		// Otherwise the bar receives "--".
		if("0".equals(postpartumData.prenatal_weight) || "0".equals(postpartumData.current_weight)){
			weightReduction = "--";
		}else{
			weightReduction = postpartumData.range_weight + "";
		}
		// Percent and tip texts are passed straight from the bean to the progress bar.
		pbWeightInfo.setProgress(postpartumData.percent,postpartumData.tip_weight, weightReduction , postpartumData.tip_target_weight);
	}

	/**
	 * 添加产后曲线图
	 */
	private void initFragment(PPFetusPostpartumBean postpartumData) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		final PregPostpartumCurveFragment curveFragment = PregPostpartumCurveFragment.newInstance(postpartumData);

		// Replace, rather than add, so repeated loads after edits or returns keep a single curve
		// fragment in the container.
		transaction.replace(R.id.fl_postpartum_curve_fragment,curveFragment);
		// Allowing state loss lets the commit go through even if the response arrives after the
		// activity has saved its state.
		transaction.commitAllowingStateLoss();
		// The history-record listener is attached in a runnable posted to the container, so it
		// runs on a later pass of the main loop rather than right after the commit.
		findViewById(R.id.fl_postpartum_curve_fragment).post(new Runnable() {
			@Override
			public void run() {
				curveFragment.setHistoryRecordListener(new PregPostpartumCurveFragment.HistoryRecordListener() {
					@Override
					public void onClick() {
						//进入我的体重记录页面
						BaseTools.collectStringData(PPFetusPostpartumAct.this,"21188");
						WeightAntenatalDataShowActivity.startInstance(context);
					}
				});
			}
		});
	}

	/**
	 * 获取 产后的数据
	 *
	 */
	private void requestPostpartumData() {
		// The loading dialog is closed again in onSuccess or onFault.
		loadingDialog.show();
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("mvc","1");
		// Method code 0 tells onSuccess to parse this response as screen data.
		requestData(new LmbRequestRunabel(this, 0, PregDefine.host + PPHttpUrl.PP_Fetus_POSTPARTUM_URL , paramsMap, this));
	}

	/**
	 * 编辑体重 请求
	 * @param prenatal_weight 孕前体重
	 * @param target_weight 目标体重
	 */
	private void requestPostEditWeight(String prenatal_weight, String target_weight) {
		// Both values are required by the edit request. The request is not sent if either one is
		// empty. A weight shown as "--" was sent by the server as "0", so "0" goes back.
		if("--".equals(prenatal_weight)){
			prenatal_weight = "0";
		}
		if("--".equals(target_weight)){
			target_weight = "0";
		}
		// An empty value, such as non-numeric dialog input that fell through unchanged, shows a
		// toast and sends nothing.
		if(PregHomeTools.isEmpty(prenatal_weight) || PregHomeTools.isEmpty(target_weight)){
			Toast.makeText(context, "编辑数据不能为空",android.widget.Toast.LENGTH_LONG).show();
			return;
		}
		loadingDialog.show();
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		paramsMap.put("mvc","1");
		paramsMap.put("prenatal_weight",prenatal_weight);
		paramsMap.put("target_weight",target_weight);
		// Method code 1 makes onSuccess treat the reply as an edit result.
		requestData(new LmbRequestRunabel(this, 1, PregDefine.host + PPHttpUrl.PP_Fetus_POSTPARTUM_EDIT_URL, paramsMap, this));
	}

	@Override
	public void onSuccess(int method, String url, Map<String, String> hashMap,
			String reqResult) {
		loadingDialog.dismiss();
		// The error page is hidden on every successful response, so a retry after a failure clears
		// it before parsing.
		llErrorPage.hideErrorPage();
		try{
			switch (method) {
				case 0://获取数据
					parsePostpartumData(reqResult);
					break;
				case 1://编辑体重
					LmbRequestResult lmbResult = GsonParser.parseLmbResult(reqResult);
					// A ret of "0" means the server accepted the edit.
					if("0".equals(lmbResult.ret)){
						//修改成功后 看是修改孕前 还是目标  并且刷新界面
						if(curSelectedType == targetWeightType){
							tvTargetWeightValue.setText(curEditWeightValue);
							tvTargetUnit.setVisibility(View.VISIBLE);
						}else{
							tvPreWeightValue.setText(curEditWeightValue);
							tvPreUnit.setVisibility(View.VISIBLE);
						}
						requestPostpartumData();
					}else{
						Toast.makeText(context, "修改失败，请重试",android.widget.Toast.LENGTH_LONG).show();
					}
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
			llErrorPage.showNotNetWorkError();
		}
	}

	@Override
	public void onFault(int method, String url, String reqResult) {
		loadingDialog.dismiss();
		// Every failed request, fetch or edit, shows the network error page.
		llErrorPage.showNotNetWorkError();
	}

	/**
	 * 解析 获取的数据  {@link #requestPostpartumData()}
	 * @param reqResult
	 */
	private void parsePostpartumData(String reqResult) throws Exception{
		LmbRequestResult<PPFetusPostpartumBean> dataBeanResult = GsonParser.parseLmbResult(reqResult,PPFetusPostpartumBean.class);
		// A ret other than "0" leaves every view as it was.
		if ("0".equals(dataBeanResult.ret)) {
			if(dataBeanResult.data != null){
				setWeightInfoData(dataBeanResult.data);
				initFragment(dataBeanResult.data);
			} else {
				// A successful reply without data shows a no-content message that asks the user to
				// add a weight.
				llErrorPage.showNoContentError("还没有产后数据哦，请添加");
			}
		}
	}


}
