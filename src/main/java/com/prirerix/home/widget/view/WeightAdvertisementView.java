/*
 * A banner view that gets ad data, either passed in or fetched on attach, and shows it in a
 * ViewPager with page dots and an optional title bar. When the view is attached, it renders data
 * it already holds; otherwise it posts a request to its executor, parses the reply, and either
 * calls showAdData or notifies the ChangeListioner through removeSelf. showAdData checks the data
 * and calls ShowViewPagerAd, which clears all children and rebuilds the pager, the adapter and the
 * dots. A Handler advances the pager every 5 seconds, and each page selection posts the next
 * advance and reports an exposure. Detaching stops the Handler and shuts the executor down, and
 * the next attach creates a new executor.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lmbang.common.uimodule.slider.Tricks.InfinitePagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.R;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.gsonParser.GsonParser;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.adapter.LoadingAdapter;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.widget.view.AdSliderAdapter.AdapterProxy;
import com.prirerix.home.widget.view.AdvertisementBean.AdvertisementBeanItem;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.LocalDisplay;
import com.lanravo.utils.ToolCollecteData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view starts GONE and becomes visible, together with its parent, only when showAdData finds
 * at least one ad to show.
 */
public class WeightAdvertisementView extends FrameLayout {


    /**
     * removeSelf calls this with the view itself when there is nothing to show or the reply cannot
     * be used.
     */
    public interface ChangeListioner
    {
        public void onChange(View v);
    }

    /**
     * This class calls onExposure when a page is selected, or at once when there is only one ad;
     * the listener is also handed to every item view.
     */
    public interface ADListener {
        public void onExposure(String ad_id, int position, List<String> exposure_url);

        public void onclick(View v, int position, String url, List<String> click);
    }


    private static final String TAG = "WeightAdvertisementView";

    private Context mContext = null;

    /**
     * This pool runs the banner request; onDetachedFromWindow shuts it down and onAttachedToWindow
     * replaces it, because a shut-down pool rejects execute.
     */
    public ExecutorService executorService = Executors.newFixedThreadPool(5);

    /**
     * A copy of ad_list in the same order, refilled on each ShowViewPagerAd call; getSize and
     * getAdFromPosition read from it.
     */
    private ArrayList<AdvertisementBeanItem> dataList = null;

    public ChangeListioner mListioner = null;

    private ViewPager viewpager = null;

    private boolean isVisibleTitle = false;
    private AdvertisementBean mAdvBean = null;
    private LinearLayout titleBackLayout;
    private TextView titleTextView;
    private ImageLoader imageLoader;

    /**
     * The default is -1, and the value is passed to item views only on the multi-ad path.
     */
    private int topicSourceFrom = -1;

    private boolean hasAds = false;

    /**
     * Touch coordinates from ACTION_DOWN, used to tell a horizontal drag from a vertical one.
     */
    private float mDownX;
    private float mDownY;

    /**
     * Each message moves the pager forward by one page. The Handler never posts again by itself:
     * setCurrentItem fires onPageSelected, and that callback posts the next delayed message, which
     * keeps the chain going.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (viewpager == null)
                    return;
                // With a plain adapter holding 2 ads and current item 1, index becomes 2, which is
                // at least len, so the check below wraps it to 0.
                int index = viewpager.getCurrentItem() + 1;
                int len = viewpager.getAdapter().getCount();
                int selectIndex = 0;
                // A single page has nothing to scroll to, so returning here also ends the chain,
                // because no onPageSelected follows to repost.
                if (len <= 1) {
                    return;
                }
                if (index >= len) {
                    index = 0;
                }
                selectIndex = index;
                viewpager.setCurrentItem(selectIndex);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    private AdapterProxy adapterProxy;
    private ViewGroup.LayoutParams adParams = null;

    public WeightAdvertisementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeightAdvertisementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The view stays hidden until valid ad data arrives.
        setVisibility(View.GONE);
    }

    public WeightAdvertisementView(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_DOWN stops the parent from intercepting. On MOVE the gesture stays here only
        // while the horizontal distance is larger: dx=30 and dy=10 keeps it, dx=5 and dy=20 gives
        // it back for vertical scrolling. UP and CANCEL release it, and super always handles the
        // event.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isVisibleTitle() {
        return isVisibleTitle;
    }

    /**
     * 设置 是否显示标题
     *
     * @param isVisibleTitle
     */
    public void setVisibleTitle(boolean isVisibleTitle) {
        this.isVisibleTitle = isVisibleTitle;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow shuts the pool down, so a view attached again needs a fresh pool
        // before execute is called.
        if (executorService.isShutdown()) {
            executorService = Executors.newFixedThreadPool(5);
        }
        // Data set earlier through setAdData is rendered directly, with no request.
        if (mAdvBean != null) {
            showAdData();
        } else {
            String url = PregDefine.host + "/preg/ad/adbanner";
            LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
            // The request is sent with an empty parameter map, and its callback fills mAdvBean.
            executorService.execute(new LmbRequestRunabel(mContext, 0, url, maps,
                    new LmbRequestCallBack() {

                        @Override
                        public void onSuccess(int type, String url, Map<String, String> requestParams,
                                              String result) {
                            try {
                                LmbRequestResult<AdvertisementBean> lmbRequestResult = GsonParser
                                        .parseLmbResult(result, AdvertisementBean.class);
                                // Any ret other than "0" counts as no ads, so the host is notified
                                // instead.
                                if (!"0".equals(lmbRequestResult.ret)) {
                                    removeSelf();
                                    return;
                                }
                                mAdvBean = lmbRequestResult.data;
                                showAdData();
                            } catch (Exception ex) {
                                // A parse failure is handled the same way as a non-"0" ret.
                                ex.printStackTrace();
                                removeSelf();
                            }
                        }

                        @Override
                        public void onStart(int whichRequest) {
                            // The shared ImageLoader instance is obtained when the request starts.
                            imageLoader = ImageLoader.getInstance();
                        }

                        // Nothing happens on failure, so the view stays GONE and the listener is
                        // not notified.
                        @Override
                        public void onFault(int type, String url, String exception) {

                        }
                    }));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending auto-advance messages are dropped here so the Handler does not keep driving a
        // pager that is off screen.
        stopAutoPager();
        executorService.shutdown();
    }

    /**
     * This only stores the data; it is shown on the next attach or on a call to setHasAds.
     */
    public void setAdData(AdvertisementBean bean) {
        mAdvBean = bean;
    }

    public void setAdDataAndShow(AdvertisementBean bean) {
        mAdvBean = bean;
        showAdData();
    }

    public void setAdvLayoutParams(int width, int height) {
        adParams = new ViewGroup.LayoutParams(width, height);
    }

    /**
     * Showing requires ad_ext.ad_count to be at least 1 and ad_list to be non-empty; otherwise
     * removeSelf is called and nothing is drawn.
     */
    private void showAdData() {
        if (mAdvBean != null && mAdvBean.ad_ext != null
                && mAdvBean.ad_ext.ad_count >= 1) {
            if (mAdvBean.ad_list == null || mAdvBean.ad_list.size() < 1) {
                removeSelf();
                return;
            }
            setVisibility(View.VISIBLE);
            ((View) getParent()).setVisibility(View.VISIBLE);
            // Children are cleared first so that repeated calls, for example from setHasAds,
            // replace the pager instead of stacking a new one on top.
            removeAllViews();
            ShowViewPagerAd();
        } else {
            removeSelf();
        }
    }

    /**
     * Only the listener is told; the view's own visibility does not change here.
     */
    private void removeSelf() {
        if (mListioner != null)
            mListioner.onChange(WeightAdvertisementView.this);
    }

    public void setChangeListioner(ChangeListioner mListioner) {
        this.mListioner = mListioner;
    }

    /**
     * 显示标题
     *
     * @param isVisible
     */
    private void showTitle(boolean isVisible) {
        // This adds a full-size background image layer and then a bottom bar whose title text
        // takes the spare width (weight 1). ShowViewPagerAd later puts the dots into this bar. The
        // text starts with the first ad's title.
        if (!isVisible)
            return;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ImageView bottom = new ImageView(mContext);
        bottom.setBackgroundResource(R.drawable.preg_title_b);
        addView(bottom, lp);

        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.BOTTOM;

        titleBackLayout = new LinearLayout(mContext);
        titleBackLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleBackLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding_12 = LocalDisplay.dp2px(12);
        int padding_5 = LocalDisplay.dp2px(5);
        titleBackLayout.setPadding(padding_12, padding_5, padding_12, padding_5);
        addView(titleBackLayout, lps);

        LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleTextView = new TextView(mContext);
        titleTextView.setTextColor(Color.parseColor("#ffffff"));
        titleTextView.setTextSize(18);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        linearLp.weight = 1;
        titleBackLayout.addView(titleTextView, linearLp);
        try {
            if (mAdvBean.ad_list != null && mAdvBean.ad_list.size() > 0)
                titleTextView.setText(mAdvBean.ad_list.get(0).title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ShowViewPagerAd() {
        try {
            // The pager is created fresh each time, so its adapter is null at the check below and
            // an adapter is always set.
            viewpager = new ViewPager(mContext);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(viewpager, layoutParams);

            // Children are added in order, so the title layers and the dots are drawn above the
            // pager.
            showTitle(isVisibleTitle);

            final LinearLayout dotLayout = new LinearLayout(mContext);
            dotLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            /* add dot layout */
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;

            lp.bottomMargin = LocalDisplay.dp2px(30);
            lp.rightMargin = LocalDisplay.dp2px(20);

            // With a title, the dots sit at the right end of the title bar; without one, they
            // float at the bottom right with margins.
            if (isVisibleTitle) {
                LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lpp.weight = 0;
                titleBackLayout.addView(dotLayout, lpp);
            } else {
                addView(dotLayout, lp);
            }

            int size = mAdvBean.ad_list.size();
            // dataList is reused across rebuilds; dotLayout is new at this point, so clearing it
            // has no effect.
            if (dataList == null) {
                dataList = new ArrayList<AdvertisementBeanItem>();
            } else {
                dataList.clear();
                dotLayout.removeAllViews();
            }
            for (int i = 0; i < size; i++) {
                AdvertisementBeanItem item = mAdvBean.ad_list.get(i);
                dataList.add(item);
                ImageView dotImg = new ImageView(mContext);
                dotImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                dotImg.setImageResource(R.drawable.view_pager_dot_selector);
                // The first dot starts selected to match the first page.
                if (i == 0)
                    dotImg.setSelected(true);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.leftMargin = LocalDisplay.dp2px(8);
                layoutParams1.rightMargin = LocalDisplay.dp2px(8);

                dotLayout.addView(dotImg, layoutParams1);
            }
            PagerAdapter pagerAdapter = viewpager.getAdapter();
            if (pagerAdapter == null) {
                // A single ad goes into a LoadingAdapter with one image. No page change ever
                // follows, so its exposure and its statistic are reported here.
                if (dataList.size() == 1) {
                    WeightAdvertisementItemView view = new WeightAdvertisementItemView(getContext(), dataList.get(0), 0);
                    view.setAdListener(adListener);
                    ArrayList<ImageView> viewList = new ArrayList<ImageView>();
                    viewList.add((ImageView) view.getView());
                    LoadingAdapter loadingAdapter = new LoadingAdapter(viewList);
                    loadingAdapter.setAdapterProxy(adapterProxy);
                    viewpager.setAdapter(loadingAdapter);
                    if (null != adListener) {
                        AdvertisementBeanItem d = dataList.get(0);
                        adListener.onExposure(d.id, 0, d.exposureurls);

                    }
                    // The statistic record has the form "position|pid|id| | ", where position
                    // counts from 1.
                    ToolCollecteData.collectStringData(getContext(), "10291", 1 + "" + "|" + dataList.get(0).pid + "|" + dataList.get(0).id + "| | ");
                } else {
                    AdSliderAdapter adapter = new AdSliderAdapter(getContext());
                    for (int i = 0; i < dataList.size(); i++) {
                        AdvertisementBeanItem d = dataList.get(i);
                        WeightAdvertisementItemView c = new WeightAdvertisementItemView(getContext(), d, i);
                        c.setAdListener(adListener);
                        c.setTopicSourceFrom(topicSourceFrom);
                        adapter.addSlider(c);
                    }
                    adapter.setAdapterProxy(adapterProxy);
                    // With more than 2 ads, the adapter is wrapped in InfinitePagerAdapter and
                    // starts at a large index so the user can swipe in both directions. The
                    // page-change listener is registered further down, so this initial selection
                    // reports no exposure.
                    if (adapter.getCount() > 2) {// 转化为无限循环
                        InfinitePagerAdapter indexadapter = new InfinitePagerAdapter(adapter);
                        viewpager.setAdapter(indexadapter);
                        viewpager.setCurrentItem(1073741820);
                    } else {
                        viewpager.setAdapter(adapter);
                        viewpager.setCurrentItem(0);
                    }
                }
            }
            // The first advance comes after 5 seconds; later ones are posted from onPageSelected.
            mHandler.sendEmptyMessageDelayed(1, 5000);
            viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Removing and re-posting means a manual swipe restarts the 5-second wait.
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 5000);
                    int count = dotLayout.getChildCount();
                    int index = 0;
                    // The dot count equals the ad count, so the modulo maps infinite positions
                    // back to ads: with 3 ads, position 7 maps to index 1.
                    index = position % count;
                    if (titleTextView != null) {
                        titleTextView.setText(mAdvBean.ad_list.get(index).title);
                    }
                    if (null != adListener) {
                        AdvertisementBeanItem d = mAdvBean.ad_list.get(index);
                        adListener.onExposure(d.id, index, d.exposureurls);
                    }
                    // The same statistic as the single-ad case, with a 1-based index.
                    ToolCollecteData.collectStringData(getContext(), "10291", (index + 1) + "" + "|" + dataList.get(index).pid + "|" + dataList.get(index).id + "| | ");
                    // The dots are GONE when there are fewer than 2 ads, so no indicator needs
                    // updating.
                    if (dotLayout.getVisibility() != View.GONE) {
                        for (int i = 0; i < count; i++) {
                            if (index == i) {
                                ((ImageView) dotLayout.getChildAt(i)).setSelected(true);
                            } else {
                                ((ImageView) dotLayout.getChildAt(i)).setSelected(false);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

            });

            if (size < 2) {
                dotLayout.setVisibility(View.GONE);
            } else {
                ImageView dotImg = (ImageView) dotLayout.getChildAt(0);
                dotImg.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building hides the whole banner.
            setVisibility(View.GONE);
        }
    }

    private ADListener adListener = null;

    public void setAdListener(ADListener l) {
        adListener = l;
    }

    /***
     * 停止广告图片自动滚动
     */
    public void stopAutoPager() {
        // Clearing every message ends the auto-advance chain until ShowViewPagerAd posts again.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    public void setTopicSourceFrom(int mCurrent) {
        this.topicSourceFrom = mCurrent;
    }

    public void setAdapterProxy(AdapterProxy adapterProxy) {
        this.adapterProxy = adapterProxy;
    }

    public int getSize() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Returns null when there is no data or the position is past the last item.
     */
    public AdvertisementBeanItem getAdFromPosition(int position) {
        if (dataList == null || dataList.isEmpty() || position > dataList.size() - 1) {
            return null;
        }
        return dataList.get(position);
    }

    /**
     * 切换广告是否加载第三方广告
     *
     * @param isThirdAd true 是，false 否
     */
    public void setHasAds(boolean isThirdAd) {
        // Nothing changes when there are no ads to show. Turning third-party ads on adds a single
        // placeholder item flagged isThirdAd if none exists yet. It goes to the front when the
        // preference "jdadpos160" is "1", which is also the default, and to the end otherwise.
        // Turning them off removes every flagged item. Either way the banner is rebuilt.
        hasAds = isThirdAd;
        if (mAdvBean == null ||
                mAdvBean.ad_ext == null ||
                mAdvBean.ad_ext.ad_count < 1) {
            return;
        }

        if (isThirdAd) {
            boolean isThirdAdDataExist = false;
            // The scan keeps repeated calls from adding a second placeholder.
            for (AdvertisementBeanItem mAdBean : mAdvBean.ad_list) {
                if (mAdBean.isThirdAd) {
                    isThirdAdDataExist = true;
                    break;
                }
            }
            if (!isThirdAdDataExist) {
                AdvertisementBeanItem thirdAdBean = new AdvertisementBeanItem();
                thirdAdBean.isThirdAd = true;
                String isTop = PreferenceUtil.getInstance(getContext()).getString("jdadpos160", "1");
                if ("1".equals(isTop)) {
                    mAdvBean.ad_list.add(0, thirdAdBean);
                } else {
                    mAdvBean.ad_list.add(thirdAdBean);
                }
            }
        } else {
            // Removing through the iterator avoids a ConcurrentModificationException while the
            // list is being walked.
            Iterator<AdvertisementBeanItem> iterator = mAdvBean.ad_list.iterator();
            while (iterator.hasNext()) {
                AdvertisementBeanItem item = iterator.next();
                System.out.println("------" + item + "------");
                if (item.isThirdAd) {
                    iterator.remove();
                }
            }
        }
        // Rebuilding brings the pager and dots in line with the changed list.
        showAdData();
    }

}
