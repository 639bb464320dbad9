/*
 * Shows a daily diet recommendation inside the smart-scale data-collection flow. onResume requests
 * the diet info through HttpCacheUtil, and this fragment receives the reply in onSuccess or
 * onException. A successful reply is parsed into mMainData, which then fills the calorie text, the
 * ingredient portion rows, the meal tab labels, the default tab and the food lists, in that order.
 * onClick later switches tabs by rebuilding the food lists from mCurrentData, and toggles the menu
 * panel. Taps on foods, the exchange chart and the panel are recorded through collectWeightData
 * with string event codes.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.WeightDietAll;
import com.lanravo.entity.WeightDietIngredient;
import com.lanravo.entity.WeightDietMain;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.preg.weight.pie.PieBean;
import com.lanravo.pregnancypartner.App;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.WebViewAct;
import com.lanravo.pregnancypartner.weight.WeightMainLoadingPlugin;
import com.lanravo.pregnancypartner.weight.WeightPromptViewPlugin;
import com.lanravo.pregnancypartner.weight.activity.WeightDietFoodActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 智能称 --> 数据采集 --> 饮食Fragment
 * 
 */
@SuppressLint("InflateParams")
public class WeightDataDietFragment extends WeightDataCollectBaseFragment {

    @ViewInject(R.id.weight_data_diet_extra)
    private LinearLayout mExtraLayout;
    @ViewInject(R.id.weight_data_diet_recommend)
    private LinearLayout mRecommendLayout;
    @ViewInject(R.id.weight_data_diet_calorie)
    private TextView mCalorie;
    /**
     * Holds all diet content. It is hidden on a request error or a non-zero ret, and shown after a
     * successful fill.
     */
    @ViewInject(R.id.ll_weight_data_diet_parent)
    private LinearLayout llDietParent;
    @ViewInject(R.id.weight_data_diet_btn_breakfast)
    private TextView mBreakfast;
    @ViewInject(R.id.weight_data_diet_btn_lunch)
    private TextView mLunch;
    @ViewInject(R.id.weight_data_diet_btn_dinner)
    private TextView mDinner;
    @ViewInject(R.id.weight_data_diet_btn_others)
    private TextView mOthers;
    @ViewInject(R.id.weight_data_diet_extra_title_layout)
    private LinearLayout mExtraTitleLayout;
    @ViewInject(R.id.weight_data_diet_extra_title)
    private TextView mExtraTitle;
    @ViewInject(R.id.ll_recommend_power_container)
    private LinearLayout llRecommendPowerContainer;
    /**
     * Tapping this area toggles the recommended menu panel through setFoodMenuVisiable.
     */
    @ViewInject(R.id.rl_stretch_parent)
    private RelativeLayout rlFoodMenuParent;
    /**
     * The panel whose visibility setFoodMenuVisiable checks and flips.
     */
    @ViewInject(R.id.ll_recommend_parent)
    private LinearLayout llRecommentParent;
    @ViewInject(R.id.tv_how_much_one)
    private TextView tvHowMuchOne;
    /**
     * Segment buttons in display order. A position in this list is the tab index used by
     * changeFoodBtnStyle, onClick and collectFoodMenuData. setFoodTabContent rebuilds it, so it
     * holds three buttons, or four when the "others" meal has food.
     */
    private List<TextView> btns = new ArrayList<TextView>();
    private LayoutInflater mInflater = null;
    /**
     * The data from the last reply with ret "0". It stays null until then, and onClick
     * dereferences it when a tab is tapped.
     */
    private WeightDietMain mMainData = null;
    /**
     * The meal whose main and extra food lists are currently drawn by setFoodData.
     */
    private WeightDietAll.WeightDietAllMeal mCurrentData = null;
    /**
     * Index of the selected tab. It is -1 until a default tab is chosen. onClick ignores a tap on
     * the tab that is already selected.
     */
    private int mCurrentInde = -1;
    /**
     * Starts true so that the first onResume loads data. setReupload sets it again so that the
     * next resume fetches fresh data.
     */
    private boolean isReupload = true;
    /**
     * Built with this fragment as an argument. Its mLoadingReLoad view is matched in onClick to
     * request the data again.
     */
    private WeightMainLoadingPlugin loadingErrorView;
    private WeightPromptViewPlugin mPrompt  = null;
    @ViewInject(R.id.tv_food_menu_show)
    private TextView tvFoodMenuShow;
    
    /**
     * Attaches the bundle as arguments only when it is non-null, so a null bundle leaves the
     * arguments unset.
     */
    public static WeightDataDietFragment instanceFragment(Bundle bundle){
        WeightDataDietFragment datasFrag = new WeightDataDietFragment();
        if(bundle != null){
            datasFrag.setArguments(bundle);
        }
        return datasFrag;
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	// Injection has to come right after inflating, because setFoodMenuVisiable and the plugins
    	// below use the injected views.
    	View view = inflater.inflate(R.layout.weight_data_diet_fragment, null);
        ViewUtils.inject(this,view);
        // mActivity must be set before the inflater, the plugins and setFoodMenuVisiable use it.
        mActivity = getActivity();
        mInflater = LayoutInflater.from(mActivity);
        setFoodMenuVisiable();
        // The loading plugin must exist before onResume calls requestData, which starts it.
        loadingErrorView = new WeightMainLoadingPlugin(mActivity, this, view.findViewById(R.id.weight_data_diet_loading));
        mPrompt = new WeightPromptViewPlugin(mActivity, view.findViewById(R.id.weight_data_diet_prompt));
        return view;
    }
    
    public void setReupload(){
    	isReupload = true;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// The flag is cleared after requesting, so later resumes do not refetch. Only setReupload
    	// or the reload view trigger another request.
    	if(isReupload){
    		requestData();
    		isReupload = false;
    	}
    }
    private void requestData(){
        // The indicator started here is stopped by either onSuccess or onException.
        loadingErrorView.start();  
        Map<String, String> map = new HashMap<String, String>();
        // Sends the request with id 0 and an empty parameter map. This fragment is passed as the
        // listener for the reply.
        HttpCacheUtil.getInstance().doMd5Get(0, "http://open.api.example/smartscale-diet/getDietInfo", this,map);
    }
    @Override
    public void onException(HttpResponse result) {
        // On a network failure the loader shows its error state and the content is hidden.
        loadingErrorView.stopForError();
        llDietParent.setVisibility(View.GONE);
    }
    @Override
    public void onSuccess(HttpResponse responseInfo) {
        super.onSuccess(responseInfo);
        // The loader is marked successful before parsing. If filling the views then throws, the
        // catch switches it back to its error state.
        loadingErrorView.stopForSuccess();
        LmbRequestResult<WeightDietMain> result = 
                GsonDealWith.parseLmbResult(responseInfo.result,WeightDietMain.class);
        
        try {
            // Only ret "0" fills the screen. Any other code hides the content and shows the
            // prompt.
            if("0".equals(result.ret)){
                mMainData = result.data;
                // 设置热量
                if(!Tools.isEmpty(mMainData.calorieExtractAdvice)){
                    mCalorie.setText(mMainData.calorieExtractAdvice);
                }
               // 根据推荐饮食推荐百分比
                setFoodPercentData();
                
                // 设置饮食标签的内容
                setFoodTabContent();
                // 设置饮食标签默认值
                setFoodTabDefualtSelected();
                // 设置饮食项目
                setFoodData();
                // 加上数据
                llDietParent.setVisibility(View.VISIBLE);
                // Hides a prompt left over from an earlier error reply.
                mPrompt.gone();
            }else{
            	llDietParent.setVisibility(View.GONE);
                showErrorTips(result);
            }
        } catch (Exception e) {
            // Any exception while filling the views, for example a missing list or too few meals,
            // leaves the content's visibility unchanged and only shows the loader error.
            loadingErrorView.stopForError();
        }
        
    }
    /**
     * 返回结果错误的话
     * @param result
     */
    private void showErrorTips(LmbRequestResult<WeightDietMain> result){
        // Whatever the ret code, the prompt shows the server's msg with the default food image
        // under the fixed title.
        mPrompt.show();
        mPrompt.setTitle("今日饮食建议");
        if("-2".equals(result.ret)||"-8".equals(result.ret)||"-10".equals(result.ret)||"-9".equals(result.ret)||"-11".equals(result.ret)){
          mPrompt.setDescribe(result.msg);
          mPrompt.setImage(R.drawable.weight_food_prompt_defualt);
      }else if("-15".equals(result.ret)){
          mPrompt.setDescribe(result.msg);
          mPrompt.setImage(R.drawable.weight_food_prompt_defualt);
      }else{
          mPrompt.setDescribe(result.msg);
          mPrompt.setImage(R.drawable.weight_food_prompt_defualt);
      }
    }
    /**
     * 设置饮食标签默认值
     */
    private void setFoodTabDefualtSelected(){
        // mealType chooses the default tab by list position, not by meal_id. Only "0", "1" and "2"
        // are matched, and mealList must hold at least mealType+1 entries. Any other value falls
        // back to the first tab.
        if("0".equals(mMainData.mealType)){
            changeFoodBtnStyle(0);
            mCurrentData = mMainData.mealList.get(0);
        }else if("1".equals(mMainData.mealType)){
            changeFoodBtnStyle(1);
            mCurrentData = mMainData.mealList.get(1);
        }else if("2".equals(mMainData.mealType)){
            changeFoodBtnStyle(2);
            mCurrentData = mMainData.mealList.get(2);
        }else{
            changeFoodBtnStyle(0);
            mCurrentData = mMainData.mealList.get(0);
        }
    }
    /**
     * 设置营养推荐百分比
     */
    private void setFoodPercentData(){
        // Returns without clearing, so rows from a previous fill stay on screen when the
        // ingredient list is missing.
        if(mMainData == null || mMainData.ingredientList==null)
            return;
        // Cleared first so that a repeated success does not append a second set of rows.
        llRecommendPowerContainer.removeAllViews();
        for(WeightDietIngredient d:mMainData.ingredientList){
        	View view = View.inflate(mActivity, R.layout.weight_data_diet_recommend_power_item, null);
        	ImageView ivFoodPercent = (ImageView) view.findViewById(R.id.iv_food_percent);
        	TextView tvFoodName = (TextView) view.findViewById(R.id.tv_food_type);
        	TextView tvFoodNum = (TextView) view.findViewById(R.id.tv_food_num);
        	tvFoodName.setText(d.name);
        	// Shows the portion count with a unit suffix; for example, number 3 becomes "3份".
        	tvFoodNum.setText(d.number + "份");
        	setFoodPic(ivFoodPercent, d);
        	llRecommendPowerContainer.addView(view);
        	
        }
    }
    private void setFoodPic(ImageView ivFoodPercent,WeightDietIngredient d){
    	int resId;
        // indexValue 2 to 6 maps in reverse onto drawables 5 to 1, so 3 gives diet_food_percent_4.
        // Any other value, such as 1 or 7, gives diet_food_percent_6.
        if (2 == d.indexValue) {
        	resId = R.drawable.diet_food_percent_5;
        } else if (3 == d.indexValue){
        	resId = R.drawable.diet_food_percent_4;
        } else if (4 == d.indexValue){
        	resId = R.drawable.diet_food_percent_3;
        }else if (5 == d.indexValue){
        	resId = R.drawable.diet_food_percent_2;
        }else if (6 == d.indexValue){
        	resId = R.drawable.diet_food_percent_1;
        } else {
        	resId = R.drawable.diet_food_percent_6;
        }
        ivFoodPercent.setImageResource(resId);
    }
    /**
     * 设置饮食饼状图
     */
    private void setPieData(){
        // Each share is number divided by the sum of all numbers. For numbers 2, 3 and 5 the total
        // is 10, giving 0.2, 0.3 and 0.5. If every number is zero, the float division yields NaN.
        float total = 0;
        for(WeightDietIngredient d:mMainData.ingredientList){
            total += d.number * 1.0f;
        }
        List<PieBean> list = new ArrayList<PieBean>();
        for(int i=0;i<mMainData.ingredientList.size();i++){
            WeightDietIngredient d = mMainData.ingredientList.get(i);
            PieBean bean = new PieBean();
            bean.percent = d.number*1.0f/total;
            bean.name = d.name;
            bean.num = d.number;
            list.add(bean);
        }
        
    }
    /**
     * 设置饮食标签的内容
     */
    private void setFoodTabContent(){
        // Resets to the three fixed tabs. The "others" tab is hidden and appended only if meal_id
        // 4 qualifies below.
        btns.clear();
        btns.add(mBreakfast);
        btns.add(mLunch);
        btns.add(mDinner);
        mOthers.setVisibility(View.GONE);
        // Labels come from main.name, matched by meal_id 1, 2 and 3. An empty name keeps the label
        // from the layout.
        for(WeightDietAll.WeightDietAllMeal meal:mMainData.mealList){
            if(meal.meal_id == 1){
                if(!Tools.isEmpty(meal.main.name)){
                    mBreakfast.setText(meal.main.name);
                }
                continue;
            }
            if(meal.meal_id == 2){
                if(!Tools.isEmpty(meal.main.name)){
                    mLunch.setText(meal.main.name);
                }
                continue;
            }
            if(meal.meal_id == 3){
                if(!Tools.isEmpty(meal.main.name)){
                    mDinner.setText(meal.main.name);
                }
                continue;
            }
            // The "others" tab is shown and added as the last button only when its main or extra
            // list has food, so it gets the right-end background.
            if(meal.meal_id == 4){
                if((meal.main != null && meal.main.foodList.size()>0) || 
                        (meal.extra != null && meal.extra.foodList.size()>0)){
                    mOthers.setVisibility(View.VISIBLE);
                    btns.add(mOthers);
                    if(meal.main != null && !Tools.isEmpty(meal.main.name)){
                        mOthers.setText(meal.main.name);
                    }
                }else{
                    mOthers.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * 切换|设置具体的饮食内容
     */
    private void setFoodData(){
       // Rebuilds the recommended list from the current meal's main foods on every call, so
       // switching tabs replaces the old rows.
       List<WeightDietAll.WeightDietMealFood> recommendList = mCurrentData.main.foodList;
       mRecommendLayout.removeAllViews();
       for(int i=0;i<recommendList.size();i++){
           mRecommendLayout.addView(getFoodMenuView(recommendList.get(i)));
       }
       // 欠缺遗漏的信息
       if(mCurrentData.extra == null || (mCurrentData.extra != null && mCurrentData.extra.foodList.size()==0)){
           mExtraTitleLayout.setVisibility(View.GONE);
           mExtraLayout.setVisibility(View.GONE);
       }else{
           mExtraTitleLayout.setVisibility(View.VISIBLE);
           mExtraLayout.setVisibility(View.VISIBLE);
           if(!Tools.isEmpty(mCurrentData.extra.name)){
               mExtraTitle.setText(mCurrentData.extra.name);
           }
           List<WeightDietAll.WeightDietMealFood> extraList = mCurrentData.extra.foodList;
           // Cleared before adding, so switching between meals with extras does not stack their
           // rows.
           mExtraLayout.removeAllViews();
           for(int i=0;i<extraList.size();i++){
               mExtraLayout.addView(getFoodMenuView(extraList.get(i)));
           }
       }
       
    }
    /**
     * 获取饮食项目
     * @param food
     * @return
     */
    private View getFoodMenuView(final WeightDietAll.WeightDietMealFood food){
        // A new row per food. An empty name or image URL leaves the layout defaults. imageLoader
        // loads the picture asynchronously.
        View view = mInflater.inflate(R.layout.weight_data_diet_item, null);
        ImageView pic = (ImageView)view.findViewById(R.id.weight_data_diet_item_pic);
        TextView name = (TextView)view.findViewById(R.id.weight_data_diet_item_name);
        if(!Tools.isEmpty(food.name)){
            name.setText(food.name);
        }
        if(!Tools.isEmpty(food.imgUrl)){
            imageLoader.displayImage(food.imgUrl, pic);
        }
        List<WeightDietAll.WeightDietMealFoodPartner> list = food.bestPartnerList;
        LinearLayout match = (LinearLayout)view.findViewById(R.id.weight_data_diet_item_match);
        // Partner names are joined with a space after each one, so "A" and "B" give "A B ". With
        // no partners, the match area is hidden.
        if(list.size()>0){
            TextView text = (TextView)mInflater.inflate(R.layout.weight_data_diet_item_match, null);
            match.addView(text);
            StringBuilder names = new StringBuilder();
            for(int i=0;i<list.size();i++){
                names.append(list.get(i).name).append(" ");
            }
            text.setText(names.toString());
        }else{
            match.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only a food with a non-empty food_id records the tap for the current tab and
                // opens the food detail screen.
                if(!TextUtils.isEmpty(food.food_id)){
                    collectFoodMenuData(food.food_id);
                    WeightDietFoodActivity.startInstance(mActivity,food.food_id);
                }
            }
        });
        return view;
    }
    /**
     * 处理食物采集
     * @param foodId
     */
    protected void collectFoodMenuData(String foodId) {
        // Event codes by tab: 0 gives "12", 1 gives "13" and 2 gives "14". The "others" tab or an
        // index of -1 records nothing.
        if (mCurrentInde == 0) {
            collectWeightData("12", foodId);

        } else if (1 == mCurrentInde) {
            collectWeightData("13", foodId);

        } else if (2 == mCurrentInde) {
            collectWeightData("14", foodId);
        }
    }

    @OnClick({R.id.weight_data_diet_btn_breakfast, R.id.weight_data_diet_btn_lunch,
        R.id.weight_data_diet_btn_dinner,R.id.weight_data_diet_btn_others,R.id.tv_how_much_one,
        R.id.rl_stretch_parent})
    public void onClick(View view){
        if(view == tvHowMuchOne) {
            // The exchange chart needs the H5 link held by App.instance. Without it, a toast
            // appears and nothing is recorded or opened.
            if(App.instance.weightH5 == null || TextUtils.isEmpty(App.instance.weightH5.smartscale_exchange)){
                showShortToast("获取“食材等量交换图”");
                return;
            }
        	collectWeightData("10");
        	WebViewAct.startInstance(mActivity, "食材等量交换图", App.instance.weightH5.smartscale_exchange);
        }else  if(view == rlFoodMenuParent){
            setFoodMenuVisiable();
        }else if (view == loadingErrorView.mLoadingReLoad) {
        	requestData();
		}else{
            // A tab's position i selects the meal whose meal_id is i+1, so the fourth tab maps to
            // meal_id 4. If no meal has that id, mCurrentData keeps the previous meal while the
            // new tab is highlighted.
            for(int i=0;i<btns.size();i++){
                if(view == btns.get(i)){
                    if(mCurrentInde != i){
                        mCurrentInde = i;
                        changeFoodBtnStyle(i);
                        for(WeightDietAll.WeightDietAllMeal meal:mMainData.mealList){
                            if(meal.meal_id == (i+1)){
                                mCurrentData = meal;
                            }
                        }
                        setFoodData();
                    }
                    break;
                }
            }
        }
    }
    /**
     * 设置开关食谱
     */
    private void setFoodMenuVisiable() {
        // This method also runs once from onCreateView, so the panel's first state
        // is the opposite of the layout's and an event ("11" or "15") is already recorded before
        // any tap.
        if(View.GONE == llRecommentParent.getVisibility()){
            collectWeightData("11");
            llRecommentParent.setVisibility(View.VISIBLE);
            tvFoodMenuShow.setText("收起");
        }else{
            collectWeightData("15");
            llRecommentParent.setVisibility(View.GONE);
            tvFoodMenuShow.setText("生成今日菜谱");
        }
    }
    /**
     * 改变饮食选项按钮的状态
     * @param index
     */
    public void changeFoodBtnStyle(int index){
        // Restyles every button. For example, with four buttons and index 1, the buttons become
        // left_normal, mid_selected, mid_right_normal and right_normal.
        mCurrentInde = index;
        for(int i=0;i<btns.size();i++){
            if(index == i){
                btns.get(i).setTextColor(getResources().getColor(R.color.white));
                // The ends are checked first. With a single button, index 0 takes the
                // left-selected style.
                if(index == 0){ // 选中了第一个
                    btns.get(i).setBackgroundResource(R.drawable.food_segment_left_selected);
                }else if(index == btns.size() - 1){ // 选中了最后一个
                    btns.get(i).setBackgroundResource(R.drawable.food_segment_right_selected);
                }else{
                    btns.get(i).setBackgroundResource(R.drawable.food_segment_mid_selected);
                }
            }else{
                btns.get(i).setTextColor(getResources().getColor(R.color.weight_text_input_hint));
                if(i == 0){ //未被选中的是第一个
                    btns.get(i).setBackgroundResource(R.drawable.food_segment_left_normal);
                }else if(i == btns.size() -1){ // 未被选中的是最后一个
                    btns.get(i).setBackgroundResource(R.drawable.food_segment_right_normal);
                }else{
                    // Unselected middle buttons take a different background depending on which
                    // side of the selected one they sit.
                    if(i < index){ //未被选中的是选中的中间一个左边的
                        btns.get(i).setBackgroundResource(R.drawable.food_segment_mid_left_normal);
                    }else{ // 未被选中的是选中的中间一个右边的
                        btns.get(i).setBackgroundResource(R.drawable.food_segment_mid_right_normal);
                    }
                }
            }
        }
    }
}
