/*
 * Shows an "index_ad" column as an ad slider that can carry one third-party native ad slot. The
 * constructor installs an adapter proxy that, for a slot flagged isThirdAd, supplies the view of
 * the first NativeUnifiedAD in the holder's list. handleView shares the caller's nativeInfoList
 * with the holder when it creates the view. On each bind it adds a placeholder third-party slot to
 * the bean's ad_list when native ads exist and none is there, or strips such slots when there are
 * none, then hands the list to WeightAdvertisementView and sizes it.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ad.sesdk.listener.NativeUnifiedAD;
import com.prirerix.home.R;
import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.IndexAdBean;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.widget.view.AdSliderAdapter;
import com.prirerix.home.widget.view.AdvertisementBean;
import com.prirerix.home.widget.view.WeightAdvertisementView;
import com.lanravo.base.LocalDisplay;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexAdHolder extends BaseHolder {

    /**
     * Replaced by the caller's list when handleView creates the view, so later changes the caller
     * makes to that list are seen by proxyView.
     */
    private List<NativeUnifiedAD> list = new ArrayList<>();
    WeightAdvertisementView advertisementView;

    public IndexAdHolder(final View view) {
        super(view);
        advertisementView = (WeightAdvertisementView) view.findViewById(R.id.ad_layout);
        advertisementView.setAdapterProxy(new AdSliderAdapter.AdapterProxy() {
            @Override
            public View proxyView(int position) {
                if (advertisementView.getAdFromPosition(position) != null && advertisementView.getAdFromPosition(position).isThirdAd && !list.isEmpty()) {
                    NativeUnifiedAD nativeUnifiedAD = list.get(0);
                    return nativeUnifiedAD.getAdView();
                }
                return null;
            }
        });
    }

    public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent, List<NativeUnifiedAD> nativeInfoList) {
        if (view == null) {
            view = inflater.inflate(R.layout.preg_home_index_ad_layout, parent, false);
            IndexAdHolder holder = new IndexAdHolder(view);
            // Assigned only on creation, so a recycled view keeps the list it was created with.
            holder.list = nativeInfoList;
            view.setTag(holder);
        }
        if (view.getTag() instanceof IndexAdHolder) {
            IndexAdHolder holder = (IndexAdHolder) view.getTag();
            ColumnListBean bean = list.get(position);
            if (bean instanceof IndexAdBean) {
                IndexAdBean indexAdBean = (IndexAdBean) bean;
                final AdvertisementBean advertisementBean = new AdvertisementBean();
                // ad_list is changed in place on the bean, so the search for an existing
                // third-party slot keeps rebinds from adding another placeholder. With native ads
                // and ad_list [A,B], the default preference "1" gives [third,A,B], and any other
                // value gives [A,B,third].
                if (holder.list != null && !holder.list.isEmpty()) {
                    boolean hasThird = false;
                    for (AdvertisementBean.AdvertisementBeanItem tempBean: indexAdBean.ad_list) {
                        if (tempBean.isThirdAd) {
                            hasThird = true;
                            break;
                        }
                    }
                    if (!hasThird) {
                        AdvertisementBean.AdvertisementBeanItem node = new AdvertisementBean.AdvertisementBeanItem();
                        node.isThirdAd = true;
                        if ("1".equals(PreferenceUtil.getInstance(view.getContext()).getString("jdadpos160", "1"))) {
                            indexAdBean.ad_list.add(0, node);
                        } else {
                            indexAdBean.ad_list.add(node);
                        }
                    }
                } else {
                    // With no native ads, placeholders are removed so no empty third-party slot is
                    // shown.
                    Iterator iterator = indexAdBean.ad_list.iterator();
                    while (iterator.hasNext()) {
                        AdvertisementBean.AdvertisementBeanItem temp = (AdvertisementBean.AdvertisementBeanItem)iterator.next();
                        System.out.println("------"+temp+"------");
                        if (temp.isThirdAd) {
                            iterator.remove();
                        }
                    }
                }
                advertisementBean.ad_list = indexAdBean.ad_list;
                // The count is taken after the placeholder change, so it includes the third-party
                // slot and is what the click analytics reports.
                advertisementBean.ad_ext.ad_count = indexAdBean.ad_list.size();
                holder.advertisementView.setAdDataAndShow(advertisementBean);
                holder.advertisementView.setTopicSourceFrom(39);
                int width = LocalDisplay.SCREEN_WIDTH_PIXELS;
                int topMargin = LocalDisplay.dp2px(12);
                // Height keeps a 220:726 ratio to the full screen width, using integer division; a
                // 1080-pixel width gives 1080*220/726 = 327. The width is reduced by 12dp in
                // pixels while the height is not.
                int adHeight = width * 220/726;
                holder.advertisementView.setAdvLayoutParams(width-topMargin, adHeight);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width-topMargin, adHeight);

                holder.advertisementView.setLayoutParams(params);
                // Replaced on every bind; clicks log jump_type and the ad count, and exposures are
                // ignored.
                holder.advertisementView.setAdListener(new WeightAdvertisementView.ADListener() {
                    @Override
                    public void onclick(View v, int pos, String jump_type, List<String> dataList) {
                        if (advertisementBean.ad_ext != null) {
                            ToolCollecteData.collectStringData(inflater.getContext(), "21584", jump_type + "|1|"+ advertisementBean.ad_ext.ad_count + "| | ");
                        }
                    }

                    @Override
                    public void onExposure(String from, int pos, List<String> dataList) {

                    }
                });
            }
        }

        return view;
    }
}
