/*
 * Fetches a health-talent detail from the server when the screen is created and fills an icon, a
 * title, a description and a button from it. The loading dialog shown in onCreate is dismissed in
 * onSuccess or in onException. onStart hides the error page before a request, and onException
 * shows it again. The button opens a web page at the received URL only after a detail has arrived,
 * because mHealthIconDetail stays null otherwise.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.WeightHealthIconDetail;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.widget.ErrorPagerView;

import java.util.HashMap;
import java.util.Map;

 @SuppressLint("InflateParams") public class WeightHealthIconActivity extends BaseActivity implements PopupWindow.OnDismissListener {

     @ViewInject(R.id.img_healthicon) private ImageView  img_healthicon;
     @ViewInject(R.id.tv_healthicon_title)private TextView tv_healthicon_title;
     @ViewInject(R.id.tv_healthicon_des) private TextView tv_healthicon_des;
     @ViewInject(R.id.btn_healthicon_ok) private Button btn_healthicon_ok;

     @ViewInject(R.id.weight_main_title) private TextView            mTitle;
     @ViewInject(R.id.weight_healthicon_error_page_ll) private ErrorPagerView error_page_ll;
     /**
      * Set only from a successful reply that carries data; onClick checks it before opening the
      * link.
      */
     private WeightHealthIconDetail mHealthIconDetail;


     /**
     * 启动该activity
     *
     * @param context 上下文
     */
    public static void startInstance(Activity context) {
        Intent localIntent = new Intent();
        localIntent.setClass(context, WeightHealthIconActivity.class);
        context.startActivity(localIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_healthicon_detail_activity);
        ViewUtils.inject(this);
        Map<String, String> map = new HashMap<String, String>();
        // The dialog must be shown before the request so onSuccess or onException has something to
        // dismiss; the request sends an empty parameter map.
        loadingDialog.show();
        HttpCacheUtil.getInstance().doMd5Get(1, "https://open.api.example/smartscale-user/getHealthTalentInfo", this, map);//获取数据
    }



    @SuppressLint("NewApi")
    private void setHealthIconDetail(WeightHealthIconDetail healthIconDetail) {
        // The lit icon is shown only when the flag is exactly "1"; any other value shows the unlit
        // one.
        if(healthIconDetail.haveHealthIconLable.equals("1")){
            img_healthicon.setBackground(getResources().getDrawable(R.drawable.healthicon_light));
        }else{
            img_healthicon.setBackground(getResources().getDrawable(R.drawable.healthicon_unlight));
        }
        tv_healthicon_title.setText(healthIconDetail.health_talent_title);
        tv_healthicon_des.setText(healthIconDetail.health_talent_content);
        // The button text and its target URL both come from the same response, so the label always
        // matches the link it opens.
        btn_healthicon_ok.setText(healthIconDetail.smartscale_url_title);
        btn_healthicon_ok.setOnClickListener(this);

    }

    @Override
     public void onSuccess(HttpResponse responseInfo) {
         // Calls the base handler before this screen's own handling.
         super.onSuccess(responseInfo);
         loadingDialog.dismiss();
         LmbRequestResult<WeightHealthIconDetail> jsonBean = GsonDealWith.parseLmbResult(responseInfo.result,WeightHealthIconDetail.class);

         // A ret other than "0" shows the server message and leaves the detail null, so the button
         // stays inert.
         if("0".equals(jsonBean.ret)) {
             mHealthIconDetail = jsonBean.data;
             if(mHealthIconDetail != null){
                 setHealthIconDetail(mHealthIconDetail);
             }else {
                 System.out.println("mHealthIconDetail ==bull ");
             }
         } else {
             showShortToast(jsonBean.msg);
         }
     }


     @Override
     public void onException(HttpResponse result) {
         // Shows the request-failed error page together with a toast carrying the same text.
         error_page_ll.showNoContentError(R.string.request_failed);
         showShortToast(R.string.request_failed);
         loadingDialog.dismiss();
     }


     @Override
     public void onStart(int type) {
         // Hides any error page from an earlier failure when a new request starts.
         error_page_ll.hideErrorPage();
     }
     @Override
     @OnClick({R.id.weight_main_back,R.id.btn_healthicon_ok})
     public void onClick(View v) {
         if(v.getId() == R.id.weight_main_back){
             finish();
         }else if(v.getId() == R.id.btn_healthicon_ok && mHealthIconDetail != null){
             WebViewAct.startInstance(WeightHealthIconActivity.this,"母婴健康秤",mHealthIconDetail.smartscale_url);
         }
     }

     @Override
     public void onDismiss() {
         WindowManager.LayoutParams params = getWindow().getAttributes();
         params.alpha = 1f;
         getWindow().setAttributes(params);
     }


 }
