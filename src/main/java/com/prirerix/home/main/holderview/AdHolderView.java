/*
 * Shows a screen-width slider advertisement banner as a list item, with a cover frame hidden along
 * with it. The constructor inflates the layout, looks up the container and cover, and records a
 * statistics event. bindData builds a new WeightAdvertisementView, wires its proxy, change and ad
 * listeners, and swaps it into the container. setAdList stores native ads that the proxy serves
 * for third-party slots and tells the slider built by the latest bindData whether any exist.
 */
package com.prirerix.home.main.holderview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ad.sesdk.listener.NativeUnifiedAD;
import com.prirerix.home.R;
import com.prirerix.home.utils.MianTabDialogManager;
import com.prirerix.home.widget.view.AdSliderAdapter;
import com.prirerix.home.widget.view.AdvertisementBean;
import com.prirerix.home.widget.view.WeightAdvertisementView;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LocalDisplay;
import com.lanravo.lib_adv.utils.BrushAd;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.List;

public class AdHolderView extends MainItemHolderView {

    private LinearLayout mAdvertisement = null;
    private FrameLayout mCover = null;
    WeightAdvertisementView adview;
    /**
     * Starts empty, so the proxy returns null until setAdList supplies ads; a null argument to
     * setAdList would fail at isEmpty.
     */
    private List<NativeUnifiedAD> list=new ArrayList<>();

    public AdHolderView(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pp_holder_ad, this);
        initUI(inflate);
        ToolCollecteData.collectStringData(mActivity,"21399","4| | | | ");//数据统计
    }

    @Override
    void initUI(View inflate) {
        mAdvertisement = (LinearLayout) findViewById(R.id.pp_baby_main_advertisement);
        mCover = (FrameLayout) findViewById(R.id.pp_baby_main_advertisement_cover);
    }

    @Override
    public void bindData(Object bean) {
        // A new slider is built on every bind and the old one is removed below, so the proxy and
        // listeners, which read this field at call time, act on the latest instance.
        adview = new WeightAdvertisementView(mActivity);
        adview.setTopicSourceFrom(39);
        adview.setAdapterProxy(new AdSliderAdapter.AdapterProxy() {
            @Override
            public View proxyView(int position) {
                View view = null;
                AdvertisementBean.AdvertisementBeanItem item = adview.getAdFromPosition(position);
                // Every third-party slot reuses the first native ad's view; other slots, or an
                // empty list, get null.
                if(item != null && item.isThirdAd) {
                    if(!list.isEmpty()){
                        view = list.get(0).getAdView();
                    }
                }
                return view;
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height keeps a 220:726 ratio to the width less 6dp per side, e.g. width 1080 with
        // dp2px(6)=18 gives 1044*220/726 = 316 after integer division.
        int mHeight = (dm.widthPixels - 2 * LocalDisplay.dp2px(6)) * 220 / 726;

        adview.setAdvLayoutParams(dm.widthPixels - 2 * LocalDisplay.dp2px(6), mHeight);
        AbsListView.LayoutParams lps = new AbsListView.LayoutParams(dm.widthPixels - 2 * LocalDisplay.dp2px(6), mHeight);
        adview.setLayoutParams(lps);

        mAdvertisement.removeAllViews();
        mAdvertisement.addView(adview);

        adview.setChangeListioner(new WeightAdvertisementView.ChangeListioner() {

            @Override
            public void onChange(View arg0) {
                // The cover is hidden together with the container so no empty frame is left
                // behind.
                mAdvertisement.setVisibility(View.GONE);
                mCover.setVisibility(View.GONE);
            }
        });
        adview.setAdListener(new WeightAdvertisementView.ADListener() {

            @Override
            public void onclick(View arg0, int position, String tip, List<String> clickUrls) {
                BrushAd.expoSureUrl(mActivity, clickUrls);
                // Position is reported one-based, and clicks are reported whether or not the tab
                // is visible.
                BaseTools.collectStringData(mActivity, "10292", (position + 1) + "|160|" + tip + "| | ");
            }

            @Override
            public void onExposure(String tip, int position, List<String> exposureUrls) {
                // Exposure is reported only while this flag says the view is visible to the user.
                if(MianTabDialogManager.isVisibleToUser){
                    BrushAd.expoSureUrl(mActivity, exposureUrls);
                    BaseTools.collectStringData(mActivity, "10291", (position + 1) + "|160|" + tip + "| | ");
                }
            }
        });
    }

    public void setAdList(List<NativeUnifiedAD> list) {
        this.list=list;
        // 加载广告数据
        if(adview!=null){
            // The has-ads flag is set only if a slider has already been bound; otherwise the list
            // is just stored for the proxy.
            if(!list.isEmpty()){
                adview.setHasAds(true);
            }else{
                adview.setHasAds(false);
            }
        }
    }
}
