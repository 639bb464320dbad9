/*
 * Supplies the image list for the pregnancy-mode home guide and marks that guide as seen once it
 * has been browsed to the end. It mirrors the baby guide: one image when the baby guide has
 * already been seen, three otherwise.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;

import com.prirerix.home.utils.PreferenceUtil;

/**
 * 孕期模式的主页指导图
 */
public class PPMainPageFetusGuideAct extends PPMainPageGuideBaseAct{

    /**
     * 启动孕期模式的指导图
     * @param context 必传
     */
    public static void startInstace(Context context){
        if(null != context){
            context.startActivity(new Intent(context, PPMainPageFetusGuideAct.class));
        }
    }

    @Override
    public void addGuideDrawIds(){
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(this);
        // Called from the base onCreate before the last index is computed, so the array length set
        // here decides how many taps close the guide.
        if(preferenceUtil.getBoolean(PPMainPageGuideBaseAct.hadShowedBabyGuideKey ,false)){ //1:已浏览过宝宝指导图

            drawIds = new int[]{R.drawable.fetus_guide1_fetus_growth};

        }else{//2：未浏览过宝宝指导图

            drawIds = new int[]{R.drawable.fetus_guide1_fetus_growth ,
                    R.drawable.fetus_guide2_current_week_task ,
                    R.drawable.fetus_guide3_exchange };
        }
    }



    @Override
    public void finishBrowser() {
        //指导浏览过的Preference key
        PreferenceUtil.getInstance(this).saveBoolean(PPMainPageGuideBaseAct.hadShowedFetusGuideKey,true);
    }


}
