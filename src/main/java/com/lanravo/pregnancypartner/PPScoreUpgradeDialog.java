/*
 * Dialog announcing a user level upgrade. Building it immediately sends a GET request to the
 * server's upgrade endpoint, shows the level icon from a URL and records a statistics event. It
 * also cancels a fixed-id notification. Tapping close dismisses the dialog; tapping the icon opens
 * the given H5 page in a web view when that page is non-empty.
 */
package com.lanravo.pregnancypartner;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.MaMaHelp.lib_web.ui.BaseWebView;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 用户等级升级提示框
 */
public class PPScoreUpgradeDialog extends Dialog{

    private Context mContext;

    /**
     * Views are built inside the constructor, so the request, the statistics event and the
     * notification cancel happen on construction, even if show() is never called.
     */
    public PPScoreUpgradeDialog(Context context ,final String scoreIconUrl , final String h5) {
        super(context, R.style.dialog);
        mContext = context;
        initView(scoreIconUrl , h5);
    }

    /**
     * 初始化view
     */
    private void initView(String scoreIconUrl , final String h5) {

        // Sent before the views are built; the response is not used.
        sendIsUserLvUpgrade();
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.pp_user_level_up,null);
        ImageView imgHead = (ImageView) dialogView.findViewById(R.id.iv_score_level_icon);
        ImageLoader.getInstance().displayImage(scoreIconUrl, imgHead);
        ImageView imgClose = (ImageView) dialogView.findViewById(R.id.iv_score_dialog_close);
        setContentView(dialogView);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty or null h5, tapping the icon does nothing and the dialog stays
                // open.
                if(!TextUtils.isEmpty(h5)){
                    BaseTools.collectStringData(mContext,"21163");
                    HashMap<String , Object> params = new HashMap<String, Object>();
                    params.put("url" , h5);
                    // The page address is passed in the "url" entry of the parameter map.
                    BaseWebView.startBy(mContext, params);
                    dismiss();
                }
            }
        });

        // Recorded every time the dialog is built, separately from the icon-click event.
        BaseTools.collectStringData(mContext,"21162");

        // 升级通知消失
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(90005678);


    }

    /**
     * 保存升级信号
     */
    private void sendIsUserLvUpgrade() {
        String url = BaseDefine.host + "/user/home/upgrade_new";
        OkGo.get(url).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String response, Call call, Response response1) {

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }
        });
    }
}
