/*
 * Shows the detail page of one recipe, identified by a cookbook id passed in the launching intent.
 * onCreate binds the views, shows the loading dialog and sends a GET request with this activity as
 * the callback. The request ends in either onException, which reports failure, or onSuccess, which
 * parses the response. On success, setData fills the image, title, description, the nutrition grid
 * through its adapter, and one numbered row per preparation step.
 */
package com.lanravo.pregnancypartner.weight.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.adapter.WeightDietFoodDetailsAdapter;
import com.lanravo.entity.WeightFoodDetails;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.BaseActivity;
import com.lanravo.pregnancypartner.R;
import com.lanravo.widget.NoRollingGridView;

import java.util.HashMap;
import java.util.Map;

public class WeightDietFoodRecipeActivity extends BaseActivity
{

    @ViewInject(R.id.weight_diet_food_details_back)
    private ImageView mBack;

    @ViewInject(R.id.weight_diet_food_details_image)
    private ImageView mImage;

    @ViewInject(R.id.weight_diet_food_details_title)
    private TextView mTitle;

    @ViewInject(R.id.weight_diet_food_details_describe)
    private TextView mDescribe;

    @ViewInject(R.id.weight_diet_food_details_nutrition)
    private NoRollingGridView mNutrition;

    @ViewInject(R.id.weight_diet_food_details_step_list)
    private LinearLayout mStepList;

    private WeightDietFoodDetailsAdapter mAdapter = null;
    private WeightFoodDetails mFoodDetails = null;

    /**
     * The extra key "cookBookId" must match the key onCreate reads back; the server parameter name
     * differs ("cookBook_id").
     */
    public static void startInstance(Activity activity, String cookBookId)
    {
        Intent intent = new Intent();
        intent.setClass(activity, WeightDietFoodRecipeActivity.class);
        intent.putExtra("cookBookId", cookBookId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_diet_food_details_act);
        // Injection must run before mNutrition is used on the next lines, since the annotated
        // fields stay null until then.
        ViewUtils.inject(this);
        mAdapter = new WeightDietFoodDetailsAdapter(this);
        mNutrition.setAdapter(mAdapter);
        if (null != getIntent())
        {
            // The dialog shown here is dismissed in both onException and onSuccess, so each
            // request outcome closes it.
            loadingDialog.show();
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("cookBook_id", getIntent().getStringExtra("cookBookId"));
            // Request id 0 and this activity as listener mean the result arrives through onSuccess
            // or onException below.
            HttpCacheUtil.getInstance().doMd5Get(0, "http://open.diet-service.example/smartscale-diet/getCookBookDetail", this, paramsMap);
        }
    }

    @Override
    @OnClick({ R.id.weight_diet_food_details_back })
    public void onClick(View v)
    {
        // Compares against the injected back button, so only that view closes the screen.
        if (v == mBack)
        {
            finish();
        }
    }

    @Override
    public void onException(HttpResponse result)
    {
        showShortToast("呀！获取数据失败了！请检查网络连接^_^");
        loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(HttpResponse responseInfo)
    {
        loadingDialog.dismiss();
        LmbRequestResult<WeightFoodDetails> result = GsonDealWith.parseLmbResult(responseInfo.result, WeightFoodDetails.class);
        // Only a ret of "0" counts as success; any other value shows the server's msg text instead
        // of data.
        if ("0".equals(result.ret))
        {
            mFoodDetails = result.data;
            setData();
        }
        else
        {
            showShortToast(result.msg);
        }
    }

    private void setData()
    {

        // Empty image URL and name leave the layout's defaults in place, while an empty
        // description hides its view entirely.
        if (!Tools.isEmpty(mFoodDetails.imgUrl))
        {
            imageLoader.displayImage(mFoodDetails.imgUrl, mImage);
        }
        if (!Tools.isEmpty(mFoodDetails.name))
        {
            mTitle.setText(mFoodDetails.name);
        }
        if (!Tools.isEmpty(mFoodDetails.desc))
        {
            mDescribe.setText(mFoodDetails.desc);
        }
        else
        {
            mDescribe.setVisibility(View.GONE);
        }
        mAdapter.changeData(mFoodDetails.burdeningList);
        // Clearing first keeps steps from being appended twice if setData runs again.
        mStepList.removeAllViews();
        for (int i = 0; i < mFoodDetails.practice.size(); i++)
        {
            View view = LayoutInflater.from(this).inflate(R.layout.weight_diet_food_details_step, null);
            TextView num = (TextView) view.findViewById(R.id.weight_diet_food_details_step_num);
            TextView content = (TextView) view.findViewById(R.id.weight_diet_food_details_step_content);
            // Step numbers are one-based: the step at index 0 shows "1.", index 2 shows "3.".
            num.setText(String.valueOf(i + 1) + ".");
            content.setText(mFoodDetails.practice.get(i));
            mStepList.addView(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

}
