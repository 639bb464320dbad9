/*
 * Base for full-screen guide screens that step through an array of drawables, one per tap on the
 * central image. Subclasses fill drawIds in addGuideDrawIds, which onCreate calls before deriving
 * the last index. They persist a "seen" flag in finishBrowser, which onPause calls only once the
 * last image has been reached. The static starter picks the fetus or baby guide from the pregnancy
 * state and the two seen-flags kept in PreferenceUtil.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;

/**
 * 进入到指导图
 */
public abstract class PPMainPageGuideBaseAct extends BaseActivity {

    /**
     * 指导浏览过的Preference key
     */
    public static String hadShowedBabyGuideKey = "hadShowedBabyGuide";
    /**
     * Set by the fetus guide's finishBrowser. Both subclasses and startInstace read it.
     */
    public static String hadShowedFetusGuideKey = "hadShowedFetusGuide";
    /**
     * 滑到第几张guide了
     */
    private int indexGuide = 0;
    /**
     * 最后一张的索引
     */
    private int mMaxLength = 0;
    private ImageView ivGuideAgain;
    private ImageView ivGuidePic;
    /**
     * Replaced by each subclass in addGuideDrawIds. The default holds one element, so index 0
     * stays valid if it is not replaced.
     */
    protected int[] drawIds = new int[1];

    /**
     * 根据当前模式启动对应的指导图
     * @param context 必传
     */
    public static void startInstace(Context context){
        if(null != context){
            boolean isStateOfPregnancy = Tools.isStateOfPregnancy(context);
            // Pregnancy mode with an unseen fetus guide opens the fetus guide; other modes with an
            // unseen baby guide open the baby guide. Otherwise nothing starts.
            if(!PreferenceUtil.getInstance(context).getBoolean(hadShowedFetusGuideKey , false) && isStateOfPregnancy){//1:孕期模式同时胎儿指导图没有浏览
                Logcat.dLog("====fetus====");
                PPMainPageFetusGuideAct.startInstace(context);
            }else if(!PreferenceUtil.getInstance(context).getBoolean(hadShowedBabyGuideKey , false) && !isStateOfPregnancy){//2：非孕期模式同时宝宝指导图没有浏览
                Logcat.dLog("====baby====");
                PPMainPageBabyGuideAct.startInstace(context);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pp_mainpage_guide_act);
        // Must run before mMaxLength is computed and before the first image is shown, because both
        // read drawIds.
        addGuideDrawIds();
        // For example, three images give a last index of 2, and one image gives 0, so the first
        // tap on it finishes.
        mMaxLength =  (drawIds.length - 1);//最后一张的索引
        initViews();
        initListener();
        initData();
    }

    private void initData() {
        showGuidePic(indexGuide);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving before the last image leaves the flag unset, so the guide can start again later.
        // Once the last image has shown, the flag is saved, including when the final tap finishes
        // the activity.
        if(indexGuide >= mMaxLength){
            finishBrowser();
        }
    }


    private void initListener() {
        ivGuidePic.setOnClickListener(this);
    }

    /**
     * Left empty, so the back key does nothing; the user leaves only by tapping past the last
     * image.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void initViews() {
        ivGuideAgain = (ImageView) findViewById(R.id.iv_mainpage_guide_again);
        ivGuidePic = (ImageView) findViewById(R.id.iv_mainpage_guide);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_mainpage_guide_again://右上角重看
                // Jumps back to the first image.
                indexGuide = 0 ;
                showGuidePic(indexGuide);
                break;
            case R.id.iv_mainpage_guide://中间引导图，点击进入到下一张
                if(indexGuide >= mMaxLength){//如果已经是最大的一个索引位置了，不能自增只能做消失处理了
                    finish();
                    return;
                }
                showGuidePic(++indexGuide);
                break;
        }
    }

    /**
     * 要展示的指导图
     * @param currentIndex
     */
    private void showGuidePic(int currentIndex) {
        ivGuideAgain.setVisibility(currentIndex < mMaxLength ? View.GONE: View.GONE);
        // Used as the image's background. The index stays within 0..mMaxLength because the click
        // handler finishes instead of going past it.
        ivGuidePic.setBackgroundResource(drawIds[currentIndex]);
    }

    /**
     * 要添加的指导图
     */
    public abstract void addGuideDrawIds();

    /**
     *  指导浏览结束后，要做的一些标示数据保存本地。
     */
    public abstract void finishBrowser();
}
