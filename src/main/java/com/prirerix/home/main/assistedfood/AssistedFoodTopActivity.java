/*
 * Screen that fetches a ranked list and shows it with a title and an update-time label. onCreate
 * sets the layout, shows the header bar, takes the shared reload overlay, finds the views and
 * starts getData. getData sends a GET to the list endpoint with p=1 and mvc=1, and the overlay
 * shows loading until the response arrives. A ret of "0" with a parsed body hides the overlay,
 * sets the header title and update time, and installs AssistedFoodTopListAdapter. Other outcomes
 * switch the overlay to an empty or failed state, and tapping it runs getData again.
 */
package com.prirerix.home.main.assistedfood;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.prirerix.home.R;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.lanravo.MaMaHelp.base.ui.WrapContentListView;
import com.lanravo.base.BaseTools;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.widget.ClickScreenToReload;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AssistedFoodTopActivity extends BaseActivity {
    /**
     * List that receives a new adapter on each successful load.
     */
    private WrapContentListView wclTopList;
    private ClickScreenToReload clickScreenToReload;
    private TextView tvUpdateTag;

    private void assignViews() {
        tvUpdateTag = findViewById(R.id.tv_update_tag);
        wclTopList = (WrapContentListView) findViewById(R.id.wcl_top_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // clickScreenToReload and assignViews must run before getData, because onBefore and
        // onSuccess use the overlay, tvUpdateTag and wclTopList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assistedfood_top);
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        clickScreenToReload = getClickToReload();
        assignViews();
        getData();
        initEvent();
    }


    private void initEvent() {
        // Retry just repeats getData, which shows the loading state again in onBefore.
        clickScreenToReload.setReloadClick(new ClickScreenToReload.Reload() {
            @Override
            public void OnReloadClick(View v) {
                getData();
            }
        });
    }

    /**
     * Static entry point; the Intent carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AssistedFoodTopActivity.class));
    }


    /**
     * Always requests page "1", so only the first page is ever shown.
     */
    public void getData() {
        GetRequest request = OkGo.get(PregDefine.host + "/preg-assistedfood/list");
        request.params("p", "1");
        request.params("mvc", "1");
        request.execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
                clickScreenToReload.setVisibility(View.VISIBLE);
                clickScreenToReload.setLoading();
            }

            @Override
            public void onSuccess(String json, Call call, Response response) {
                LmbRequestResult resultData = null;
                // Parses the envelope with a JSONObject payload type, so resultData.data can be
                // cast to JSONObject below.
                resultData = BaseTools.getJsonResult(json, JSONObject.class);
                if (resultData != null) {
                    if ("0".equals(resultData.ret)) {
                        clickScreenToReload.setVisibility(View.GONE);
                        // bean.list may be null when the body has no "list" key; the adapter then
                        // reports zero rows.
                        AssistedFoodTopListBean bean = AssistedFoodTopListBean.paseJsonData((JSONObject) resultData.data);
                        if(bean!=null){
                            getTitleHeaderBar().setTitle(bean.title);
                            tvUpdateTag.setText(bean.update_time);
                            wclTopList.setAdapter(new AssistedFoodTopListAdapter(AssistedFoodTopActivity.this,bean.list));
                        }else {
                            clickScreenToReload.setVisibility(View.VISIBLE);
                            clickScreenToReload.setloadEmpty();
                        }
                    } else {
                        // Any ret other than "0" counts as a failed load and lets the user retry.
                        clickScreenToReload.setVisibility(View.VISIBLE);
                        clickScreenToReload.setloadfail();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                clickScreenToReload.setVisibility(View.VISIBLE);
                clickScreenToReload.setloadfail();
            }
        });
    }


}
