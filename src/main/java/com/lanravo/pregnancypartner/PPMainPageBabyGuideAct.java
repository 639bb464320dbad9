/*
 * Supplies the image list for the baby-mode home guide and marks that guide as seen once it has
 * been browsed to the end. It shows only the first image when the fetus guide has already been
 * seen, and all three images otherwise.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;

import com.prirerix.home.utils.PreferenceUtil;

/**
 * 宝宝模式的主页指导图
 */
public class PPMainPageBabyGuideAct extends PPMainPageGuideBaseAct{
    /**
     * 启动宝宝模式的指导图
     * @param context 必传
     */
    public static void startInstace(Context context){
        if(null != context){
            context.startActivity(new Intent(context, PPMainPageBabyGuideAct.class));
        }
    }

    @Override
    public void addGuideDrawIds(){
        // Called from the base onCreate before the last index is computed, so the array length set
        // here decides how many taps close the guide.
        if(PreferenceUtil.getInstance(this).getBoolean(PPMainPageGuideBaseAct.hadShowedFetusGuideKey , false)){ //1:已浏览过胎儿指导图

            drawIds = new int[]{R.drawable.baby_guide1_evaluation_center};

        }else{//2：未浏览过胎儿指导图
            drawIds = new int[]{R.drawable.baby_guide1_evaluation_center ,
                                  R.drawable.baby_guide2_current_week_task ,
                                    R.drawable.baby_guide3_exchange };

        }
    }



    @Override
    public void finishBrowser() {
        //指导浏览过的Preference key
        PreferenceUtil.getInstance(this).saveBoolean(PPMainPageGuideBaseAct.hadShowedBabyGuideKey,true);
    }


}
