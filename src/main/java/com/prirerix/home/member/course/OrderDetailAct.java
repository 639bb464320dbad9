/*
 * Shows the detail screen for one order. start() puts an order id in the intent, and onCreate
 * builds a header view that becomes the header of a RecyclerView adapter, wires the listeners and
 * calls getData. getData fetches the order over OkGo and publishes the parsed bean to data and a
 * failure flag to errorFlag. The two LiveData observers registered in onCreate turn those values
 * into header contents and the error page. List scrolling feeds a running offset to
 * onScrollChanged, which fades in the title bar and swaps its styling at a threshold.
 */
package com.prirerix.home.member.course;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.BarUtils;
import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.R;
import com.prirerix.home.base.BaseActivity;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.prirerix.home.main.study.entitys.CourseContentBean;
import com.prirerix.home.member.course.adapter.YouMayLikeAdapter;
import com.prirerix.home.member.course.entitys.OrderDetailBean;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.widget.TitleHeaderBar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class OrderDetailAct extends BaseActivity {

    /**
     * Key shared by start() and onCreate(). If the caller passes a null id, getStringExtra returns
     * null and the request is sent with that null order_id.
     */
    private static final String EXTRA_ORDER_ID = "EXTRA_ORDER_ID";
    private TitleHeaderBar titleHeaderBar;
    private View vTopSpace;
    private YouMayLikeAdapter mYouMayLikeAdapter;

    /**
     * Holds the latest parsed order. On failure it is set to null, which the observer ignores, so
     * the header keeps whatever it showed before while the error page covers it.
     */
    private MutableLiveData<OrderDetailBean> data = new MutableLiveData<>();
    /**
     * True after a failed or non-zero-ret response and false after success. Its observer toggles
     * the error page and the title bar's right icon.
     */
    private MutableLiveData<Boolean> errorFlag = new MutableLiveData<>();

    /**
     * Entry point for other screens. The order id travels only through the intent extra, and
     * onCreate reads it back once.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailAct.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        BarUtils.setStatusBarLightMode(this, false);

        // The header is inflated with no parent because the adapter owns it as its header view.
        // Each view looked up below is captured by the observer and listener classes, which is why
        // they must stay effectively final.
        View header = LayoutInflater.from(this).inflate(R.layout.activity_order_detail_header, null, false);
        vTopSpace = header.findViewById(R.id.v_top_space);
        View contentView = header.findViewById(R.id.layout_content_view);
        ImageView imageView = header.findViewById(R.id.iv_course_image);
        ImageView ivStatus = header.findViewById(R.id.iv_status);
        TextView tvCourseTitle = header.findViewById(R.id.tv_course_title);
        TextView tvCourseInfo = header.findViewById(R.id.tv_course_info);
        TextView tvCouponHint = header.findViewById(R.id.tv_coupon_hint);
        TextView tvCoupon = header.findViewById(R.id.tv_coupon);
        TextView tvRealPayHint = header.findViewById(R.id.tv_real_pay_hint);
        TextView tvRealPay = header.findViewById(R.id.tv_real_pay);
        TextView tvOrderNumber = header.findViewById(R.id.tv_order_number);
        TextView tvPayType = header.findViewById(R.id.tv_pay_type);
        TextView tvCreateTime = header.findViewById(R.id.tv_create_time);
        TextView tvPayTime = header.findViewById(R.id.tv_pay_time);
        View groupCourse = header.findViewById(R.id.group_course);
        View groupCoupon = header.findViewById(R.id.group_coupon);
        View groupRealPay = header.findViewById(R.id.group_real_pay);
        View divider = header.findViewById(R.id.divider1);
        View tvRefreshHint = header.findViewById(R.id.tv_refresh_hint);
        View ivRefreshHint = header.findViewById(R.id.iv_refresh_hint);
        View groupRecyclerView = header.findViewById(R.id.group_recycler_view);
        TextView tvCourseUpdateDesc = header.findViewById(R.id.tv_course_update_desc);
        TextView tvStatus = header.findViewById(R.id.tv_status);
        LinearLayout llCollectInfo = header.findViewById(R.id.ll_collect_info);
        View vLine = header.findViewById(R.id.v_line);
        View btnCopy = header.findViewById(R.id.btn_copy_course_number);
        // Copies the order number text as it stands at click time. Before data arrives, or when
        // the order is missing, that text is empty.
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager != null) {
                    ClipData clipData = ClipData.newPlainText("order", tvOrderNumber.getText());
                    clipboardManager.setPrimaryClip(clipData);
                    LmbToast.makeText(v.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running scroll offset kept inside the listener. It subtracts dy, so scrolling down
            // 30 and then 20 px gives -50. onScrollChanged takes the absolute value, so the sign
            // does not matter there.
            int totalY = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalY -= dy;
                onScrollChanged(totalY);
            }
        });

        mYouMayLikeAdapter = new YouMayLikeAdapter();
        // The header must be attached before the adapter is set so it appears above the
        // recommendation items.
        mYouMayLikeAdapter.setHeaderView(header);
        recyclerView.setAdapter(mYouMayLikeAdapter);

        titleHeaderBar = findViewById(R.id.title_header_bar);
        // Starts fully transparent, matching the transparent styling applied just below.
        // onScrollChanged raises this alpha as the user scrolls.
        titleHeaderBar.getBackground().setAlpha(0);
        titleHeaderBar.getmLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTransparentTitleBar();

        // Kept final so that the error page button and both refresh hints can re-request the same
        // order.
        final String orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        getData(orderId);

        final ErrorPagerView errorView = findViewById(R.id.error_page);
        errorView.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                getData(orderId);
            }
        });
        // Hidden until errorFlag reports a failure. LiveData keeps its latest value, so a response
        // that arrives before the observers below are attached is still delivered once the
        // activity is active.
        errorView.hideErrorPage();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(orderId);
            }
        };
        tvRefreshHint.setOnClickListener(listener);
        ivRefreshHint.setOnClickListener(listener);

        data.observe(this, new Observer<OrderDetailBean>() {
            @Override
            public void onChanged(@Nullable final OrderDetailBean orderDetailBean) {
                // A null bean comes from a failed request. Returning early leaves the previous
                // contents visible behind the error page.
                if (orderDetailBean == null) {
                    return;
                }
                OrderDetailBean.GoodsBean goods = orderDetailBean.getGoods();


                OrderDetailBean.VoucherBean voucher = orderDetailBean.getVoucher();
                OrderDetailBean.RealPayBean real_pay = orderDetailBean.getReal_pay();
                final OrderDetailBean.OrderBean order = orderDetailBean.getOrder();
                // Replaced on every update so the right container always sends the help id of the
                // latest bean.
                titleHeaderBar.getRightContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppManagerWrapper.getInstance().getAppManger().startSendSecretSmsNew(v.getContext(), String.valueOf(orderDetailBean.getHelp_id()), "", String.valueOf(-1));
                    }
                });
                // The course group is shown and its open button wired only when an order exists. A
                // click does nothing when goods is null. The collect call runs on every delivered
                // bean that has an order, including after retries.
                if (order != null) {
                    header.findViewById(R.id.btn_open_course).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (goods != null) {
                                AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(v.getContext(), goods.getId(), 37);
                            }
                        }
                    });
                    ToolCollecteData.collectStringData(OrderDetailAct.this, "21670");
                    groupCourse.setVisibility(View.VISIBLE);
                } else {
                    groupCourse.setVisibility(View.GONE);
                }

                // Types 1 and 4 share one icon and a dark background, 2 and 3 each have their own.
                // Any other value leaves the icon and background from the previous update
                // untouched.
                int order_type = orderDetailBean.getOrder_type();
                if (order_type == 1 || order_type == 4) {
                    ivStatus.setImageResource(R.drawable.p5500_ffkc_tuikuanchengg_icon);
                    contentView.setBackgroundColor(Color.parseColor("#222222"));
                } else if (order_type == 2) {
                    ivStatus.setImageResource(R.drawable.pp_5500_ffkc_chongzhiz_icon);
                    contentView.setBackgroundColor(Color.parseColor("#555555"));
                } else if (order_type == 3) {
                    ivStatus.setImageResource(R.drawable.pp_5500_ffkc_yiquxiao_icon_1);
                    contentView.setBackgroundColor(Color.parseColor("#bbbbbb"));
                }
                // The refresh hint, which re-runs getData, is shown only for type 2.
                int visibility = order_type == 2 ? View.VISIBLE : View.GONE;
                tvRefreshHint.setVisibility(visibility);
                ivRefreshHint.setVisibility(visibility);

                String tips = orderDetailBean.getTips();
                tvStatus.setText(tips);
                titleHeaderBar.setTitle(tips);

                // A missing goods object falls back to empty strings, and is_vip falls back to 0,
                // which selects the non-VIP price color.
                String pic = goods == null ? "" : goods.getPic();
                ImageLoaderNew.loadStringRes(imageView, pic);

                String title = goods == null ? "" : goods.getTitle();
                tvCourseTitle.setText(title);

                String originPrice = goods == null ? "" : goods.getOrigin_price();
                String price = goods == null ? "" : goods.getPrice();
                int isVip = goods == null ? 0 : goods.getIs_vip();
                String update_desc = goods == null ? "" : goods.getUpdate_desc();
                tvCourseUpdateDesc.setText(update_desc);

                if (isVip == 1) {
                    tvCourseInfo.setTextColor(getResources().getColor(R.color.DE9C40));
                } else {
                    tvCourseInfo.setTextColor(getResources().getColor(R.color.F76045));
                }
                // With an original price, the text becomes "price original" with only the original
                // part grey and struck through. For example, "9.9" and "19.9" give "9.9 19.9",
                // with start 4 and end 8, so the spans cover just "19.9".
                if (originPrice.isEmpty()) {
                    tvCourseInfo.setText(price);
                } else {
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    spannableStringBuilder.append(price);
                    spannableStringBuilder.append(" ");
                    int start = spannableStringBuilder.length();
                    spannableStringBuilder.append(originPrice);
                    int end = spannableStringBuilder.length();
                    int c = Color.parseColor("#999999");
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(c), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableStringBuilder.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tvCourseInfo.setText(spannableStringBuilder);
                }
                if (voucher != null) {
                    tvCouponHint.setText(voucher.getName());
                    tvCoupon.setText(voucher.getPrice());
                    groupCoupon.setVisibility(View.VISIBLE);
                } else {
                    groupCoupon.setVisibility(View.GONE);
                }
                if (real_pay != null) {
                    tvRealPayHint.setText(real_pay.getName());
                    tvRealPay.setText(real_pay.getPrice());
                    groupRealPay.setVisibility(View.VISIBLE);
                } else {
                    groupRealPay.setVisibility(View.GONE);
                }
                // The divider sits between the coupon and real-pay rows, so it is shown only when
                // both are present.
                if (voucher == null || real_pay == null) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }


                // Each order field falls back to an empty string when either the order or that
                // particular field is missing.
                String orderNo = order == null || order.getOrder_no() == null ? "" : order.getOrder_no().getValue();
                tvOrderNumber.setText(orderNo);
                String payType = order == null || order.getPay_type() == null ? "" : order.getPay_type().getValue();
                tvPayType.setText(payType);
                String createTime = order == null || order.getCreate_time() == null ? "" : order.getCreate_time().getValue();
                tvCreateTime.setText(createTime);
                String payTime = order == null || order.getPay_time() == null ? "" : order.getPay_time().getValue();
                tvPayTime.setText(payTime);
                List<CourseContentBean> guess_list = orderDetailBean.getGuess_list();
                // Recommendations appear only for type 1 with a non-empty list. Otherwise the
                // group is hidden but the adapter keeps its old items.
                if (order_type != 1 || guess_list == null || guess_list.isEmpty()) {
                    groupRecyclerView.setVisibility(View.GONE);
                } else {
                    groupRecyclerView.setVisibility(View.VISIBLE);
                    mYouMayLikeAdapter.setNewData(guess_list);
                }

                List<OrderDetailBean.CollectInfoBean> collect_info = orderDetailBean.getCollect_info();
                if (collect_info == null || collect_info.isEmpty()) {
                    llCollectInfo.setVisibility(View.GONE);
                    vLine.setVisibility(View.GONE);
                } else {
                    llCollectInfo.setVisibility(View.VISIBLE);
                    vLine.setVisibility(View.VISIBLE);
                    // Cleared first so that repeated updates, such as after a retry, rebuild the
                    // rows instead of appending duplicates.
                    llCollectInfo.removeAllViews();
                    for (int i = 0; i < collect_info.size(); i++) {
                        View view = LayoutInflater.from(OrderDetailAct.this).inflate(R.layout.order_detail_collect_list_item, llCollectInfo, false);
                        TextView tvField = view.findViewById(R.id.tv_field);
                        TextView tvValue = view.findViewById(R.id.tv_value);
                        OrderDetailBean.CollectInfoBean infoBean = collect_info.get(i);
                        // Each row shows the field name followed by a colon and its value, in the
                        // order the server lists them.
                        tvField.setText(infoBean.field + ":");
                        tvValue.setText(infoBean.value);
                        llCollectInfo.addView(view);
                    }
                }

            }
        });
        errorFlag.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // A null flag counts as no error, so the page is hidden and the right icon shown.
                if (aBoolean != null && aBoolean) {
                    errorView.showNotNetWorkError();
                    titleHeaderBar.getmRightImageView().setVisibility(View.GONE);
                } else {
                    titleHeaderBar.getmRightImageView().setVisibility(View.VISIBLE);
                    errorView.hideErrorPage();
                }
            }
        });
    }

    /**
     * Issues the request and reports results only through data and errorFlag. The loading dialog
     * is shown in onBefore and dismissed in onAfter, which OkGo calls after both success and
     * error.
     */
    private void getData(String orderId) {
        OkGo.get(BaseDefine.host + "/preg-coupon/finishOrder")
                .params("mvc", "1")
                .params("order_id", orderId)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        loadingDialog.show();
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        super.onAfter(s, e);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LmbRequestResult<OrderDetailBean> lmbRequestResult = GsonDealWith.parseLmbResult(s, OrderDetailBean.class);
                        // A ret of "0" means success. Any other ret is treated the same as a
                        // network error: the error page appears and data is nulled.
                        if ("0".equals(lmbRequestResult.ret)) {
                            errorFlag.setValue(false);
                            data.setValue(lmbRequestResult.data);
                        } else {
                            // The flag is set before data. The error page then shows while the
                            // header keeps its last contents, because the observer skips null
                            // beans.
                            errorFlag.setValue(true);
                            data.setValue(null);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Network or HTTP failures take the same path as a non-zero ret.
                        errorFlag.setValue(true);
                        data.setValue(null);
                    }
                });
    }


    /**
     * The title bar background fades in over tHeader pixels, the top space height minus the bar
     * height. With 300 and 100, tHeader is 200: t = -50 gives alpha 63, and t = -200 or beyond is
     * clamped to 255. At 220, about 172 px, the styling switches to opaque.
     */
    public void onScrollChanged(int t) {
        float tHeader = vTopSpace.getMeasuredHeight() - titleHeaderBar.getHeight();
        // Before layout both heights are 0, and a top space no taller than the bar gives nothing
        // to fade over. This also prevents dividing by zero or a negative number.
        if (tHeader < 1) return;

        float alpha = (Math.abs(t) / tHeader) * 255;
        int alphaInt = (int) alpha;
        titleHeaderBar.getBackground().setAlpha(alphaInt <= 255 ? alphaInt : 255);
        if (alphaInt >= 220) {
            setNoTransparentTitleBar();
        } else {
            setTransparentTitleBar();
        }

    }

    /**
     * Style used while the bar is see-through. The title text is made invisible, the back and
     * service icons are swapped for the transparent-bar variants, and the divider is hidden.
     */
    private void setTransparentTitleBar() {

        titleHeaderBar.getTitleTextView().setTextColor(Color.TRANSPARENT);

        titleHeaderBar.setLeftImage(R.drawable.back);
        titleHeaderBar.setRightImage(R.drawable.pp_5720_learn_gmcg_icon_kf);

        titleHeaderBar.setDividerVisibility(View.GONE);
    }

    /**
     * Style used once the bar is nearly opaque. The title takes the bar title color, the icons
     * switch to their opaque-bar variants, and the divider is shown.
     */
    private void setNoTransparentTitleBar() {

        int color = ContextCompat.getColor(this, R.color.bar_title_color);
        titleHeaderBar.getTitleTextView().setTextColor(color);

        titleHeaderBar.setLeftImage(R.drawable.button_back_hig);
        titleHeaderBar.setRightImage(R.drawable.pp_5600_yywd_top_kf);

        titleHeaderBar.setDividerVisibility(View.VISIBLE);
    }

}
