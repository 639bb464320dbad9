/*
 * Renders a flat list of mixed objects in a pull-to-refresh list as five row kinds: an order's
 * shop header, its goods lines, its totals footer, an embedded web page, and a plain message.
 * getItemViewType picks the row kind from the object's class, and getView inflates or reuses the
 * matching holder, fills it and attaches handlers. Order rows open their order URL on click. The
 * web page row sends tapped links to new screens through a touch flag shared by every web view of
 * this adapter, and it installs a scroll listener that lets the page scroll itself only once the
 * list has reached its end.
 */
package com.prirerix.home.youzan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.prirerix.home.youzan.YouZanOrderListBean.FootOrderBean;
import com.prirerix.home.youzan.YouZanOrderListBean.GoodsItemList;
import com.prirerix.home.youzan.YouZanOrderListBean.IframeHtmlBean;
import com.prirerix.home.youzan.YouZanOrderListBean.YzOrderShopBean;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;
import com.lanravo.utils.ToolCollecteData;
import com.youzan.androidsdk.basic.web.plugin.WebClientWrapper;

import java.util.List;

public class YouZanOrderListAdapter extends BaseAdapter {

    /**
     * Row kinds returned by getItemViewType; they run 0 to 4 because the list requires them to lie
     * between 0 and getViewTypeCount() - 1.
     */
    private static final int TYPE_ITEM_1 = 0;
    private static final int TYPE_ITEM_2 = 1;
    private static final int TYPE_ITEM_3 = 2;
    private static final int TYPE_ITEM_4 = 3;
    private static final int TYPE_ITEM_5 = 4;

    private Context mContext;
    private List<Object> mList;
    private LayoutInflater mLayoutInflater;
    /**
     * Set by a touch on any embedded page and consumed by the next navigation it intercepts; one
     * flag serves every web view this adapter binds.
     */
    private boolean isOnClick = false;

    /**
     * Held so the web page row can install a scroll listener and test whether the list has reached
     * its end.
     */
    private LMBPullToRefreshListView mListView;

    /**
     * The list is kept by reference, so the caller changes rows by editing it and then notifying
     * the adapter.
     */
    public YouZanOrderListAdapter(Context context, List<Object> List, LMBPullToRefreshListView mListView) {
        this.mContext = context;
        this.mList = List;
        this.mListView = mListView;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {

        Object obj = mList.get(position);

        if (obj instanceof YzOrderShopBean) {
            return TYPE_ITEM_1;
        } else if (obj instanceof GoodsItemList) {
            return TYPE_ITEM_2;
        } else if (obj instanceof FootOrderBean) {
            return TYPE_ITEM_3;
        } else if (obj instanceof IframeHtmlBean) {
            return TYPE_ITEM_4;
        } else if (obj instanceof String) {

            return TYPE_ITEM_5;
        } else {
            // Any other class falls back to the base adapter's type.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of TYPE_ITEM constants so the list keeps a separate recycle pool
        // per row kind; a smaller count would hand getView a view whose tag holds another kind's
        // holder.
        return 5;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled views come only from the same type's pool, so the holder cast on getTag in each
        // branch matches what that branch stored.
        int type = getItemViewType(position);

        if (type == TYPE_ITEM_1) {

            ItemViewShopHeader mItemShop = null;

            if (convertView == null) {
                // Inflating with no parent means the layout root's own layout attributes are not
                // applied; the list supplies default ones.
                convertView = mLayoutInflater.inflate(R.layout.youzan_order_list_layout_shop_item, null);
                mItemShop = new ItemViewShopHeader(convertView);
                convertView.setTag(mItemShop);
            } else {
                mItemShop = (ItemViewShopHeader) convertView.getTag();
            }

            YzOrderShopBean orderShopBean = (YzOrderShopBean) mList.get(position);

            mItemShop.mTxt_order_name.setText(orderShopBean.seller_nick);
            mItemShop.mTxt_order_num.setText("订单编号：" + orderShopBean.order_num);
            mItemShop.mTxt_order_state_text.setText(orderShopBean.status_str);

            // Only the signed status gets the separate colour; every other status, including an
            // empty one, uses the second colour. Both branches set a colour because a recycled
            // view would otherwise keep the previous row's colour.
            if ("TRADE_BUYER_SIGNED".equals(orderShopBean.status)) {
                //交易成功订单使用单独的字体颜色
                mItemShop.mTxt_order_state_text.setTextColor(0xff50d0c6);
            } else {
                mItemShop.mTxt_order_state_text.setTextColor(0xfff16570);
            }


            // A new listener is attached on every bind so a recycled view opens the current row's
            // order rather than the one it showed before.
            convertView.setOnClickListener(new ItemOnClickUrl(orderShopBean.url, orderShopBean.order_num));

        } else if (type == TYPE_ITEM_2) {

            ItemViewGoodsHeader mItemGoods = null;

            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.youzan_order_list_layout_goods_item, null);
                mItemGoods = new ItemViewGoodsHeader(convertView);
                convertView.setTag(mItemGoods);
            } else {
                mItemGoods = (ItemViewGoodsHeader) convertView.getTag();
            }

            GoodsItemList goodsItemList = (GoodsItemList) mList.get(position);

            mItemGoods.mTxt_goods_num.setText(goodsItemList.num);
            mItemGoods.mTxt_goods_price.setText(goodsItemList.price);
            mItemGoods.mTxt_goods_title.setText(goodsItemList.title);


            ImageLoaderNew.loadStringRes(mItemGoods.mIv_goods_icon, goodsItemList.pic_thumb_path, DefaultImageLoadConfig.defConfigMidle());

            // Goods rows carry their order's shop URL and number, so tapping any goods line opens
            // the same order page as its header.
            convertView.setOnClickListener(new ItemOnClickUrl(goodsItemList.url, goodsItemList.order_num));


        } else if (type == TYPE_ITEM_3) {

            ItemViewFootHeader mItemFoot = null;

            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.youzan_order_list_layout_foot_item, null);
                mItemFoot = new ItemViewFootHeader(convertView);
                convertView.setTag(mItemFoot);
            } else {
                mItemFoot = (ItemViewFootHeader) convertView.getTag();
            }

            FootOrderBean footOrderBean = (FootOrderBean) mList.get(position);

            mItemFoot.mTxt_total_amount.setText(footOrderBean.pay_ment);

            // The payment label shows only for orders awaiting payment; GONE also removes its
            // space for every other status.
            if ("WAIT_BUYER_PAY".equals(footOrderBean.status)) {
                mItemFoot.mTxt_payment.setVisibility(View.VISIBLE);
            } else {
                mItemFoot.mTxt_payment.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new ItemOnClickUrl(footOrderBean.url, footOrderBean.order_num));

        } else if (type == TYPE_ITEM_4) {

            ItemViewFrameHtmlHeader mItemFrame = null;

            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.youzan_order_list_layout_more_marvellous_item, null);
                mItemFrame = new ItemViewFrameHtmlHeader(convertView);
                convertView.setTag(mItemFrame);
            } else {
                mItemFrame = (ItemViewFrameHtmlHeader) convertView.getTag();
            }

            IframeHtmlBean frameBean = (IframeHtmlBean) mList.get(position);


            mItemFrame.mTxt_title_text_top.setText(frameBean.msg);

            // The WebView's tag records the URL it last loaded, so rebinding a recycled or
            // unchanged row does not reload the page. A different URL clears the touch flag before
            // loading, so an earlier touch cannot capture the new page's first navigation.
            if (mItemFrame.mV_view_web.getTag() == null || !frameBean.url.equals(mItemFrame.mV_view_web.getTag())) {
                mItemFrame.mV_view_web.setTag(frameBean.url);
                isOnClick = false;
                mItemFrame.mV_view_web.loadUrl(frameBean.url);
            }

            // Any touch on the embedded page sets isOnClick. Returning false lets the WebView
            // still handle the event. The flag is cleared once a navigation uses it or a new page
            // is loaded.
            mItemFrame.mV_view_web.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    isOnClick = true;
                    return false;
                }
            });


            // When a touch came before the navigation, the link opens in a new screen and true is
            // returned so the embedded view stays on its page; navigations without a touch, such
            // as redirects during loading, get the wrapper's default handling.
            mItemFrame.mV_view_web.setWebViewClient(new WebClientWrapper(mContext) {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean isRet;
                    if (isOnClick) {
                        isOnClick = false;
                        // URLs accepted by YouZanHelper.isLmbPage open in the base web view; all
                        // others open in the Youzan web activity.
                        if (YouZanHelper.isLmbPage(url)) {
                            AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mContext, url);
                        } else {
                            AppManagerWrapper.getInstance().getAppManger().startYouzanWebActivity(mContext, url);
                        }
                        isRet = true;
                    } else {
                        isRet = super.shouldOverrideUrlLoading(view, url);
                    }
                    return isRet;
                }

                // The request-based variant is the one called on API 24 and later; it follows the
                // same touch rule but opens non-matching URLs through
                // YouZanWebActivity.startActivity.
                @TargetApi(Build.VERSION_CODES.N)
                @RequiresApi(api = Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    boolean isRet;
                    if (isOnClick) {
                        isOnClick = false;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (request.getUrl() != null &
                                    YouZanHelper.isLmbPage(request.getUrl().toString())) {
                                AppManagerWrapper.getInstance().getAppManger().startBaseWebView(mContext, request.getUrl().toString());
                            } else {
                                YouZanWebActivity.startActivity(mContext, request.getUrl().toString());
                            }
                            isRet = true;
                        } else {
                            isRet = super.shouldOverrideUrlLoading(view, request);
                        }
                    } else {
                        isRet = super.shouldOverrideUrlLoading(view, request);
                    }
                    return isRet;
                }
            });

            final ItemViewFrameHtmlHeader header = mItemFrame;

            // Each bind of this row replaces the list's extra scroll listener, so only the most
            // recently bound web view is toggled.
            mListView.setOnScrollListenerExtra(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // Nested scrolling is enabled only while the list's last row is fully in view,
                    // letting the page scroll its own content there; elsewhere the list keeps the
                    // gesture.
                    if (isListItemBottom(mListView)) {
                        header.mV_view_web.setNestedScrollEnabled(true);

                    } else {
                        header.mV_view_web.setNestedScrollEnabled(false);

                    }
                }
            });

        } else if (type == TYPE_ITEM_5) {

            ItemViewEmpty itemViewEmpty = null;

            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.youzan_order_list_layout_empty_item, null);
                itemViewEmpty = new ItemViewEmpty(convertView);
                convertView.setTag(itemViewEmpty);
            } else {
                itemViewEmpty = (ItemViewEmpty) convertView.getTag();
            }

            // Message rows hold plain strings that are shown as they are.
            String msg = (String) mList.get(position);

            itemViewEmpty.txt_empty_msg.setText(msg);

        }

        return convertView;

    }

    /**
     * Returns true only when the last adapter position is visible and its view's bottom edge lies
     * within the list's height. The child index is that position minus the first visible one: with
     * 10 rows, first visible 7 and last visible 9, child 2 is checked, and a bottom of 1180 in a
     * list 1200 high counts as the end.
     */
    public boolean isListItemBottom(AbsListView listView) {
        boolean isBottom = false;
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            if (listView.getHeight() >= bottomChildView.getBottom()) {
                isBottom = true;
            } else {
                isBottom = false;
            }
        }

        return isBottom;
    }

    private static class ItemViewShopHeader {

        private TextView mTxt_order_name;
        private TextView mTxt_order_num;
        private TextView mTxt_order_state_text;

        public ItemViewShopHeader(View itemView) {

            mTxt_order_name = (TextView) itemView.findViewById(R.id.txt_order_name);
            mTxt_order_num = (TextView) itemView.findViewById(R.id.txt_order_num);
            mTxt_order_state_text = (TextView) itemView.findViewById(R.id.txt_order_state_text);
        }
    }

    private static class ItemViewGoodsHeader {

        private RoundAngleImageView mIv_goods_icon;
        private TextView mTxt_goods_title;
        private TextView mTxt_goods_price;
        private TextView mTxt_goods_num;

        public ItemViewGoodsHeader(View itemView) {

            mIv_goods_icon = (RoundAngleImageView) itemView.findViewById(R.id.iv_goods_icon);
            mTxt_goods_title = (TextView) itemView.findViewById(R.id.txt_goods_title);
            mTxt_goods_price = (TextView) itemView.findViewById(R.id.txt_goods_price);
            mTxt_goods_num = (TextView) itemView.findViewById(R.id.txt_goods_num);

        }
    }

    private static class ItemViewFootHeader {

        private TextView mTxt_total_amount;
        private TextView mTxt_payment;

        public ItemViewFootHeader(View itemView) {

            mTxt_total_amount = (TextView) itemView.findViewById(R.id.txt_total_amount);
            mTxt_payment = (TextView) itemView.findViewById(R.id.txt_payment);

        }
    }

    private static class ItemViewFrameHtmlHeader {

        private TextView mTxt_title_text_top;
        private YouZanWebViewScroll mV_view_web;

        public ItemViewFrameHtmlHeader(View itemView) {

            mTxt_title_text_top = (TextView) itemView.findViewById(R.id.txt_title_text_top);
            mV_view_web = (YouZanWebViewScroll) itemView.findViewById(R.id.v_view_web);

            // The page is sized to the screen height less 90 dp, so it nearly fills the screen;
            // for example, if dp2px(90) gives 270 on a 1920-pixel-tall screen, the page is 1650
            // pixels tall.
            mV_view_web.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            LocalDisplay.SCREEN_HEIGHT_PIXELS - LocalDisplay.dp2px(90)));


        }
    }

    private static class ItemViewEmpty {

        private TextView txt_empty_msg;

        public ItemViewEmpty(View itemView) {
            txt_empty_msg = (TextView) itemView.findViewById(R.id.txt_empty_msg);
        }
    }

    /**
     * Opens the given order URL and records the order number; an empty or null URL makes the click
     * do nothing, not even the data collection.
     */
    private class ItemOnClickUrl implements View.OnClickListener {
        private String url;
        private String order_num;

        public ItemOnClickUrl(String url, String order_num) {
            this.url = url;
            this.order_num = order_num;
        }

        @Override
        public void onClick(View view) {

            if (!TextUtils.isEmpty(url)) {

                AppManagerWrapper.getInstance().getAppManger().startYouzanWebActivity(mContext, url);

                // The collected string is the order number followed by empty pipe-separated
                // fields.
                ToolCollecteData.collectStringData(mContext, "21540", order_num + "| | | | ");
            }

        }
    }
}
