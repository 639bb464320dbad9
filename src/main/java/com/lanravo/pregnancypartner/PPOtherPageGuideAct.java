/*
 * Shows one-off guides for the exchange, found or banner modules, reusing the base guide screen.
 * The caller's module code travels to the activity as an intent extra. The activity uses it to
 * choose the images and, once the guide ends, to set that module's seen flag in PreferenceUtil.
 * The static starter does nothing when that flag is already set.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;

import com.prirerix.home.utils.PreferenceUtil;
import com.lanravo.utils.Logcat;

/**
 * 其他模块的指导图
 */
public class PPOtherPageGuideAct extends PPMainPageGuideBaseAct{

    /**
     * 发现模块
     */
    public static final int FROM_FOUND_PAGE = 0X02;
    /**
     * 交流模块
     */
    public static final int FROM_EXCHANGE_PAGE = 0X01;
    /**
     * banner模块
     */
    public static final int FROM_BANNER_PAGE = 0X03;


    public static final String FROM_FOUND_PAGE_KEY = "FOUND_PAGE";
    public static final String FROM_EXCHANGE_PAGE_KEY = "EXCHANGE_PAGE";
    public static final String FROM_BANNER_PAGE_KEY = "BANNER_PAGE";

    public static final String FROM_KEY = "FROM_KEY";
    private int from ;

    /**
     * 未浏览过对应模块的指导图时启动
     * @param context 必传
     * @param from FROM_EXCHANGE_PAGE, FROM_FOUND_PAGE 或 FROM_BANNER_PAGE
     */
    public static void startInstace(Context context , int from){
        Logcat.dLog("null != context " + (null != context));
        Logcat.dLog("from =  "+from );
        if(null != context){
            // Starts as true, so a code that matches no case counts as already shown and nothing
            // is started.
            boolean hadShow = true ;
            switch (from){
                case FROM_EXCHANGE_PAGE:
                     hadShow = PreferenceUtil.getInstance(context).getBoolean(FROM_EXCHANGE_PAGE_KEY , false);
                    break;
                case FROM_FOUND_PAGE:
                    hadShow = PreferenceUtil.getInstance(context).getBoolean(FROM_FOUND_PAGE_KEY , false);
                    break;
                case FROM_BANNER_PAGE:
                    hadShow = PreferenceUtil.getInstance(context).getBoolean(FROM_BANNER_PAGE_KEY , false);
                    break;
            }
            Logcat.dLog("hadShow =  "+hadShow );
            if(!hadShow){
                Intent intent = new Intent(context , PPOtherPageGuideAct.class);
                // Read back in addGuideDrawIds. Without it, from would be -1 and no image list
                // would be chosen.
                intent.putExtra(FROM_KEY, from);
                context.startActivity(intent);
            }
        }
    }


    @Override
    public void addGuideDrawIds() {
        Intent intent = getIntent();
        if(null != intent){
            // Defaults to -1 when the extra is missing. That matches no case, leaving the
            // one-element default array.
            from = intent.getIntExtra(FROM_KEY , -1);
        }
        switch (from){
            // The exchange module has two images; the found and banner modules have one each.
            case FROM_EXCHANGE_PAGE:
                drawIds = new int[]{R.drawable.preg_guide1_main_exchange ,
                        R.drawable.preg_guide2_main_exchange };
                break;
            case FROM_FOUND_PAGE:
                drawIds = new int[]{R.drawable.preg_guide_found_tools};
                break;
            case FROM_BANNER_PAGE:
                drawIds = new int[]{R.drawable.preg_guide_banner_topic_button};
                break;
        }
    }

    @Override
    public void finishBrowser() {
        //指导浏览过的Preference key
        switch (from){
            // Uses the same from as addGuideDrawIds, so the flag set matches the guide that was
            // shown.
            case FROM_EXCHANGE_PAGE:
                PreferenceUtil.getInstance(this).saveBoolean(FROM_EXCHANGE_PAGE_KEY,true);
                break;
            case FROM_FOUND_PAGE:
                PreferenceUtil.getInstance(this).saveBoolean(FROM_FOUND_PAGE_KEY,true);
                break;
            case FROM_BANNER_PAGE:
                PreferenceUtil.getInstance(this).saveBoolean(FROM_BANNER_PAGE_KEY,true);
                break;
        }
    }

}
