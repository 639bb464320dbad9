/*
 * Row view for one group-buy goods item: setViewData fills in the image, titles, prices and button
 * text, and shows a second image only for goods_type "2". Taps on the row or on that image open a
 * mini program or a web page. The row also shows the time left until end_time, either as whole
 * days beyond 48 hours or as a per-second countdown. A CountDownHandler drives that countdown, is
 * reused across setViewData calls, and is stopped when the view leaves the window.
 */
package com.prirerix.home.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.imageload.ImageLoaderNew;
import com.prirerix.home.R;
import com.prirerix.home.entity.GroupBuyBean;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.lib_share.utils.ShareFunctionUtil;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolDate;

import java.lang.ref.WeakReference;

public class GroupBuyListItemView extends RelativeLayout {
    private RoundAngleImageView ivPic;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvSubTitle2;
    private TextView tvPrice;
    private TextView tvPriceSrc;
    private TextView tvPriceTxt;
    private TextView tvBuy;

    private RoundAngleImageView ivSinglePic;
    private TextView tvTime;

    /**
     * Created on the first countdown of 48 hours or less and then kept; later calls clear its
     * queued ticks before starting it again.
     */
    private CountDownHandler countdownHandler;
    private GroupBuyView.CountDownDoneCallBack countDownDoneCallBack;

    public GroupBuyListItemView(Context context) {
        this(context, null);
    }

    public GroupBuyListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupBuyListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.group_buy_list_item, this);

        ivPic = (RoundAngleImageView) findViewById(R.id.iv_pic);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        tvSubTitle2 = (TextView) findViewById(R.id.tv_sub_title2);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPriceSrc = (TextView) findViewById(R.id.tv_price_src);
        tvBuy = (TextView) findViewById(R.id.tv_buy);

        ivSinglePic = (RoundAngleImageView) findViewById(R.id.iv_single_pic);
        tvTime = (TextView) findViewById(R.id.tv_time);

        tvPriceTxt = (TextView) findViewById(R.id.tv_price_txt);
    }

    /**
     * A null item returns early and leaves the previous content on screen.
     */
    public void setViewData(final GroupBuyBean.GoodsListBean item,GroupBuyView.CountDownDoneCallBack countDownDoneCallBack){
        if(item == null){
            return;
        }

        ImageLoaderNew.loadStringRes(ivPic,item.image);

        tvBuy.setText(item.button_text);
        tvTitle.setText(item.name);
        // Each optional subtitle is hidden when empty and set visible again otherwise, so a line
        // hidden for an earlier item comes back.
        if (StringUtils.isEmpty(item.subhead)) {
            tvSubTitle.setVisibility(GONE);
        }else{
            tvSubTitle.setVisibility(VISIBLE);
            tvSubTitle.setText(item.subhead);
        }

        if (StringUtils.isEmpty(item.preferential_statement)) {
            tvSubTitle2.setVisibility(GONE);
        }else{
            tvSubTitle2.setVisibility(VISIBLE);
            tvSubTitle2.setText(item.preferential_statement);
        }
        tvPrice.setText("￥" + item.price);
        // Shows the original price in grey with a strikethrough, rendered by Html.fromHtml.
        String priceSrcHtml="<font color=\"#999999\">原价</font> <s><font color=\"#999999\">"+item.original_price+"</font> </s>";
        tvPriceSrc.setText(Html.fromHtml(priceSrcHtml));
        tvPriceTxt.setText(item.price_text);
        if("2".equals(item.goods_type)){
            ivSinglePic.setVisibility(View.VISIBLE);
            ImageLoaderNew.loadStringRes(ivSinglePic,item.image);
            ivSinglePic.setClickable(true);
        }else{
            ivSinglePic.setVisibility(View.GONE);
            ivSinglePic.setClickable(false);
        }

        try {
            // end_time is in seconds
            long currentTime = System.currentTimeMillis()/1000;
            // Seconds left; this is negative once end_time has passed.
            long countdownTime = Long.parseLong(item.end_time) - currentTime;

            long hours = countdownTime/60/60;
            // Beyond 48 hours the text shows whole days plus one: 73 hours gives 73/24+1 = 4 days.
            // Any running countdown is stopped first so that it cannot overwrite this text.
            if(hours > 48){
                if (countdownHandler != null) {
                    countdownHandler.removeCallbacksAndMessages(null);
                }
                tvTime.setText("仅剩"+(hours/24 + 1)+"天");
            }else{

                // The starting value is shown at once. The int cast holds because 48 hours is
                // 172,800,000 ms, which is below Integer.MAX_VALUE.
                tvTime.setText("仅剩 "+ToolDate.stringForTime((int)(countdownTime*1000)));
                if(countdownHandler == null ){
                    // The handler starts one second lower because its first tick fires a second
                    // later: with 90 seconds left, the view shows 90 now and 89 on that tick.
                    countdownHandler = new CountDownHandler(new WeakReference<>(tvTime),(int)(countdownTime - 1));
                }else{
                    countdownHandler.removeCallbacksAndMessages(null);
                    countdownHandler.setWeakReferenceAndTime(new WeakReference<>(tvTime),(int)(countdownTime - 1));
                }
                countdownHandler.setCountDownDoneCallBack(countDownDoneCallBack);
                // With countdownTime at 1 or less the handler starts at 0 or below, so this first
                // message only fires the done callback.
                countdownHandler.sendEmptyMessageDelayed(0,1000);
            }
        } catch (NumberFormatException e) {
            // A non-numeric end_time leaves tvTime and any running countdown as they were.
            e.printStackTrace();
        }

        // One listener serves both the row and the second image. A target_type of "3" opens a mini
        // program with app_orgid and target_url; any other value opens target_url in the app's web
        // view.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolCollecteData.collectStringData(getContext(), "21955", item.id+"|1| | | "); //统计
                if ("3".equals(item.target_type)) {
                    ShareFunctionUtil.startMiniProgram(getContext(),
                            item.app_orgid,item.target_url);
                } else {
                    AppManagerWrapper.getInstance().getAppManger()
                            .startBaseWebView(getContext(),item.target_url);
                }
            }
        };
        setOnClickListener(onClickListener);
        ivSinglePic.setOnClickListener(onClickListener);
    }

    /**
     * Per-second ticker that holds the TextView only through a weak reference, so queued messages
     * do not keep the view alive.
     */
    private static class CountDownHandler extends Handler{
        private int countDownTime;
        private WeakReference<TextView> weakReference;
        private boolean isCancel = false;
        private GroupBuyView.CountDownDoneCallBack countDownDoneCallBack;
        private CountDownHandler(WeakReference<TextView> weakReference,int countDownTime){
            this.weakReference = weakReference;
            this.countDownTime = countDownTime;
        }

        public void setCancel(boolean cancel){
            isCancel = cancel;
        }
        public void setWeakReferenceAndTime(WeakReference<TextView> weakReference,int countDownTime){
            this.weakReference = weakReference;
            this.countDownTime = countDownTime;
        }

        public void setCountDownDoneCallBack(GroupBuyView.CountDownDoneCallBack countDownDoneCallBack) {
            this.countDownDoneCallBack = countDownDoneCallBack;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick shows the remaining seconds, then decrements the count and schedules the
            // next tick only while time is left. Once cancelled, a tick neither updates the text
            // nor reschedules.
            if(countDownTime > 0 && !isCancel){
                String countDowntime = ToolDate.stringForTime(countDownTime*1000);
                TextView tv = weakReference.get();
                if (tv != null) {
                    tv.setText("仅剩 "+ countDowntime);
                }
                countDownTime--;
                if (countDownTime > 0) {
                    sendEmptyMessageDelayed(0,1000);
                }
            }
            // The done callback fires on the tick that brings the count to zero. A handler started
            // at zero or below fires it on its first tick.
            if (countDownTime <= 0) {
                if (countDownDoneCallBack != null) {
                    countDownDoneCallBack.onDone();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are dropped on detach; the countdown starts again only through a later
        // setViewData call.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }
}
