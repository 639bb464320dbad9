/*
 * Runs a course checkout screen. It fetches a pay-confirm payload for the course id from the
 * intent and renders it, then lets the user pick a coupon, a payment type and an optional card
 * add-on and fill in collect fields before it submits the order. Network callbacks only set values
 * on four MutableLiveData holders, and the observers registered in observeData do all view updates
 * and next steps. A submit result either goes straight to an order-state check or is handed to an
 * SDK wrapper whose success callback runs that check; a passed check opens the order detail and
 * finishes. srcPayConfirmBean keeps a clone of the last fetched payload so a coupon can be undone,
 * and isPaying blocks repeat submits while a submit request is open.
 */
package com.prirerix.home.member.course.pay;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.prirerix.home.R;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.prirerix.home.member.course.OrderDetailAct;
import com.prirerix.home.member.course.dialog.UseCouponListDialog;
import com.prirerix.home.member.course.entitys.PayConfirmBean;
import com.prirerix.home.member.course.entitys.PayResultCheckBean;
import com.prirerix.home.member.course.entitys.PaySubmitBean;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.MaMaMall.pay.AliPay;
import com.lanravo.MaMaMall.pay.WXPay;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LocalDisplay;
import com.lanravo.base.view.RoundAngleImageView;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.utils.ToolAppInfo;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.widget.CustomDialog;
import com.yalantis.ucrop.rxbus2.BusData;
import com.yalantis.ucrop.rxbus2.RxBus;

import okhttp3.Call;
import okhttp3.Response;

public class CoursePayActivity extends LmbBaseActivity {


    /**
     * Server payment type codes, compared with PayTypeBean.type when the pay list is built and
     * with PaySubmitBean.payment_type to choose which SDK wrapper runs.
     */
    private static final String PAY_TYPE_WX = "wechat_sdk";
    private static final String PAY_TYPE_ALI = "alipay_sdk";

    private RoundAngleImageView rivCoursePic;
    private TextView tvCourseTitle;
    private TextView tvCoursePrice;
    private TextView tvCoursePriceVirtual;
    private TextView tvUpdateDesc;
    private LinearLayout llPayType;
    private TextView tvRemark;
    private TextView tvPayConfirm;
    private TextView tvCoupon;
    private LinearLayout llVip;
    private ConstraintLayout clAnxinCard;
    private ImageView ivTag;
    private TextView tvVipCardDesc;
    private TextView tvVipCardExplain;
    private TextView tvVipCardPrice;
    private TextView tvVipCardDay;
    private TextView tvVipCardVirtualPrice;
    private CheckBox cbBuyVipCard;
    private LinearLayout llCollect;
    private LinearLayout llCollectLayout;

    private String courseId;
    private String mFrom;
    /**
     * Payment type code sent on submit; it is set when the pay list is built or a row is tapped,
     * and while it is empty the confirm button only shows a toast.
     */
    private String payType;
    /**
     * Order number from the last submit that went to an SDK; the SDK success callbacks carry no
     * order data, so they pass this field to checkPayState.
     */
    private String order_sn;
    /**
     * 是否购买会员卡
     */
    private boolean isBuyVip;
    /**
     * 支付失败提示
     */
    private String payFailStr = "支付失败 请重新尝试";
    /**
     * Button label shown together with payFailStr in the payment failure dialog.
     */
    private String paySure = "确认";

    /**
     * Payload currently on screen; each setValue or postValue re-runs the render observer, which
     * rebuilds the pay and collect lists from scratch.
     */
    private MutableLiveData<PayConfirmBean> data = new MutableLiveData<>();
    /**
     * Submit result; its observer either checks order state at once or starts an SDK payment.
     */
    private MutableLiveData<PaySubmitBean> paySubmitData = new MutableLiveData<>();
    /**
     * Set only when checkOrderState returns ret "0"; its observer opens the order detail and
     * closes this screen.
     */
    private MutableLiveData<PayResultCheckBean> payCheckData = new MutableLiveData<>();
    /**
     * Coupon chosen in the dialog, or null for none; its id is sent as voucher_id, and every
     * successful fetch resets it to null.
     */
    private PayConfirmBean.VouchersBean.CouponBean selectCouponBean;
    /**
     * 原始支付数据
     */
    private PayConfirmBean srcPayConfirmBean;
    /**
     * Submit failure channel: null stands for a network error and any other value is the server
     * message; its observer toasts and then re-fetches the payload.
     */
    private MutableLiveData<String> payInfoError = new MutableLiveData<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_pay);
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setDividerVisibility(View.GONE);

        // Views and their click listeners are bound before any data arrives, because the observers
        // write straight into these fields.
        assignViews();

        courseId = getIntent().getStringExtra("courseId");
        mFrom = getIntent().getStringExtra("mFrom");
        // Observers are registered before the first fetch, so the response is rendered as soon as
        // getPayData sets it.
        observeData();
        getPayData(courseId);
    }

    private void assignViews() {
        rivCoursePic = (RoundAngleImageView) findViewById(R.id.riv_course_pic);
        tvCourseTitle = (TextView) findViewById(R.id.tv_course_title);
        tvCoursePrice = (TextView) findViewById(R.id.tv_course_price);
        tvCoursePriceVirtual = (TextView) findViewById(R.id.tv_course_price_virtual);
        tvUpdateDesc = (TextView) findViewById(R.id.tv_update_desc);
        llPayType = (LinearLayout) findViewById(R.id.ll_pay_type);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvPayConfirm = (TextView) findViewById(R.id.tv_pay_confirm);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        llVip = (LinearLayout) findViewById(R.id.ll_vip);
        clAnxinCard = (ConstraintLayout) findViewById(R.id.cl_anxin_card);
        ivTag = (ImageView) findViewById(R.id.iv_tag);
        tvVipCardDesc = (TextView) findViewById(R.id.tv_vip_card_desc);
        tvVipCardExplain = (TextView) findViewById(R.id.tv_vip_card_explain);
        tvVipCardPrice = (TextView) findViewById(R.id.tv_vip_card_price);
        tvVipCardDay = (TextView) findViewById(R.id.tv_vip_card_day);
        tvVipCardVirtualPrice = (TextView) findViewById(R.id.tv_vip_card_virtual_price);
        cbBuyVipCard = (CheckBox) findViewById(R.id.cb_buy_vip_card);
        llCollect = (LinearLayout) findViewById(R.id.ll_collect);
        llCollectLayout = (LinearLayout) findViewById(R.id.ll_collect_layout);
        tvCoupon.setOnClickListener(this);
        tvPayConfirm.setOnClickListener(this);
    }

    /**
     * Same as the three-argument form with an empty source tag, which then goes out as source_from
     * and inside the tracking strings.
     */
    public static void startActivity(Context context, String id) {
        startActivity(context, id, "");
    }

    /**
     * Returns without starting anything on a null context or an empty id, so the screen never
     * opens without a course id; fromSource becomes mFrom.
     */
    public static void startActivity(Context context, String id, String fromSource) {
        if (context == null) {
            return;
        }
        if (StringUtils.isEmpty(id)) {
            return;
        }
        Intent intent = new Intent(context, CoursePayActivity.class);
        intent.putExtra("courseId", id);
        intent.putExtra("mFrom", fromSource);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The coupon dialog opens only after a payload has loaded, because it is built from that
        // payload's vouchers and the current selection.
        if (v == tvCoupon) {
            if (data.getValue() != null) {
                UseCouponListDialog tipsOrderDialog = UseCouponListDialog.createInstance(
                        data.getValue().vouchers, selectCouponBean);
                // A chosen coupon writes its price_diff into the shown payload's btn.price and
                // reposts that same object, so the button reads, for example, "<pay> | ¥89.00" for
                // a price_diff of "89.00". Any other selection clears the coupon and posts a clone
                // of srcPayConfirmBean instead of the edited payload.
                tipsOrderDialog.setOnCouponSelectedListener(new UseCouponListDialog.OnCouponSelectedListener() {
                    @Override
                    public void onSelected(Object data) {
                        if (data instanceof PayConfirmBean.VouchersBean.CouponBean) {
                            PayConfirmBean.VouchersBean.CouponBean selectedCoupon = (PayConfirmBean.VouchersBean.CouponBean) data;
                            selectCouponBean = selectedCoupon;
                            if (CoursePayActivity.this.data.getValue() != null && CoursePayActivity.this.data.getValue().btn != null) {
                                CoursePayActivity.this.data.getValue().btn.price = selectedCoupon.price_diff;
                                CoursePayActivity.this.data.postValue(CoursePayActivity.this.data.getValue());
                            }
                        } else {
                            selectCouponBean = null;
                            CoursePayActivity.this.data.postValue(srcPayConfirmBean.clone());
                        }
                    }
                });
                tipsOrderDialog.show(this);
            }
        } else if (v == tvPayConfirm) {
            // Checks run in this order: an open submit request, then required collect fields, then
            // a chosen payment type. Only when all pass are the tracking event sent and the order
            // submitted with the coupon id, or an empty string when no coupon is chosen.
            if (isPaying) {
                return;
            }
            if (!checkCollect()) {
                return;
            }
            if (StringUtils.isEmpty(payType)) {
                LmbToast.makeText(this, "请先选择支付方式", Toast.LENGTH_SHORT).show();
                return;
            }
            if (srcPayConfirmBean.goods != null) {
                ToolCollecteData.collectStringData(this, "21667", " |" + mFrom + "|" + srcPayConfirmBean.goods.course_vip_status + "| | ");
            }
            paySubmit(courseId, payType, selectCouponBean != null ? selectCouponBean.id : "");
        }
    }

    /**
     * Registers the four observers tied to this activity's lifecycle: render the payload, act on a
     * submit result, leave after a passed order check, and report submit errors and then re-fetch.
     */
    private void observeData() {
        data.observe(this, new Observer<PayConfirmBean>() {
            @Override
            public void onChanged(@Nullable PayConfirmBean data) {
                if (data == null) {
                    return;
                }
                // Runs on every posted payload, including coupon changes and re-fetches after the
                // card checkbox changes, so the tracking event below fires each time as well.
                getTitleHeaderBar().setTitle(data.title);
                if (data.goods != null) {
                    ToolCollecteData.collectStringData(CoursePayActivity.this, "21665", " |" + mFrom + "|" + data.goods.course_vip_status + "| | ");
                    ImageLoaderNew.loadStringRes(rivCoursePic, data.goods.pic);
                    if (data.goods.is_vip == 1) {
                        tvCoursePrice.setTextColor(getResources().getColor(R.color.DE9C40));
                    } else {
                        tvCoursePrice.setTextColor(getResources().getColor(R.color.F76045));
                    }
                    tvCoursePrice.setText(data.goods.new_price_str);
                    tvCoursePriceVirtual.setText(data.goods.origin_price);
                    // setFlags replaces all paint flags, so anti-alias is passed again together
                    // with strike-through.
                    tvCoursePriceVirtual.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    tvCourseTitle.setText(data.goods.title);
                    tvUpdateDesc.setText(data.goods.update_desc);
                }
                tvRemark.setText(data.input_tips);
                if (data.btn != null) {
                    // Button text is the server label plus the price, for example "<pay> |
                    // ¥99.00"; a coupon changes only btn.price, and through it this text.
                    tvPayConfirm.setText(data.btn.pay + " | ¥" + data.btn.price);
                }
                // With no coupon chosen the label shows the usable count, such as "3张可用", greyed
                // when allow_amount is 0 or less or when vouchers is missing; with a coupon chosen
                // it shows that coupon's tab_price.
                if (selectCouponBean == null) {
                    if (data.vouchers != null) {
                        tvCoupon.setText(data.vouchers.allow_amount + "张可用");
                        if (data.vouchers.allow_amount <= 0) {
                            tvCoupon.setTextColor(getResources().getColor(R.color.gray_9));
                        } else {
                            tvCoupon.setTextColor(getResources().getColor(R.color.F76045));
                        }
                    } else {
                        tvCoupon.setTextColor(getResources().getColor(R.color.gray_9));
                    }
                } else {
                    tvCoupon.setText(selectCouponBean.tab_price);
                    tvCoupon.setTextColor(getResources().getColor(R.color.F76045));
                }
                // initAnxinCardInfo runs on every render that has ax_card, which re-binds its
                // texts and listeners each time.
                if (data.ax_card != null) {
                    initAnxinCardInfo(data.ax_card);
                } else {
                    clAnxinCard.setVisibility(View.GONE);
                }
                // Collect fields are rebuilt on each render; the row for each CollectInfoBean
                // writes typed text back into that bean's value, which checkCollect and the submit
                // JSON then read.
                if (data.collect_info != null && !data.collect_info.isEmpty()) {
                    llCollectLayout.setVisibility(View.VISIBLE);
                    llCollect.removeAllViews();
                    final int count = data.collect_info.size();
                    for (int i = 0; i < count; i++) {
                        View inflate = LayoutInflater.from(CoursePayActivity.this).inflate(R.layout.pay_collect_item,
                                llCollect, false);
                        TextView tvField = inflate.findViewById(R.id.tv_field);
                        TextView tvReq = inflate.findViewById(R.id.tv_req);
                        EditText etValue = inflate.findViewById(R.id.et_value);
                        PayConfirmBean.CollectInfoBean collectInfoBean = data.collect_info.get(i);
                        tvField.setText(collectInfoBean.field);
                        // A req of "1" marks the field as required, both for the marker shown here
                        // and for checkCollect.
                        if ("1".equals(collectInfoBean.req)) {
                            tvReq.setVisibility(View.VISIBLE);
                        } else {
                            tvReq.setVisibility(View.GONE);
                        }
                        etValue.setHint(collectInfoBean.placeholder_text);
                        // The text is set before the watcher is attached, so filling in the server
                        // value does not pass through afterTextChanged.
                        etValue.setText(collectInfoBean.value);
                        etValue.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                collectInfoBean.value = s.toString();
                            }
                        });

                        View lineView = new View(CoursePayActivity.this);
                        lineView.setBackgroundColor(Color.parseColor("#ECECEC"));
                        ViewGroup.MarginLayoutParams lineParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, LocalDisplay.dp2px(0.5f));
                        lineParams.setMargins(LocalDisplay.dp2px(15), 0, LocalDisplay.dp2px(15), 0);
                        llCollect.addView(inflate);
                        // Dividers go only between rows, so three fields get two lines and one
                        // field gets none.
                        if (i < count - 1) {
                            llCollect.addView(lineView, lineParams);
                        }
                    }
                } else {
                    llCollectLayout.setVisibility(View.GONE);
                }

                // The WX row is hidden when ToolAppInfo.isInstallWX reports false; otherwise it is
                // checked and becomes payType. The ALI row is checked only when WX is not
                // installed. For [WX, ALI], WX ends up selected when installed, and otherwise ALI
                // ends up selected with the WX row hidden.
                if (data.pay_type != null) {
                    final int count = data.pay_type.size();
                    llPayType.removeAllViews();
                    // Every row's click listener clears all of these boxes and then checks its
                    // own, which makes the list behave as a single choice even though each row is
                    // a separate CheckBox.
                    CheckBox[] checkBoxes = new CheckBox[count];
                    for (int i = 0; i < count; i++) {
                        View inflate = View.inflate(CoursePayActivity.this, R.layout.course_pay_type_item, null);
                        ImageView iv = (ImageView) inflate.findViewById(R.id.iv_pay_type_icon);
                        TextView tv = (TextView) inflate.findViewById(R.id.tv_pay_name);
                        CheckBox cb = (CheckBox) inflate.findViewById(R.id.cb_pay_type_check);
                        checkBoxes[i] = cb;
                        PayConfirmBean.PayTypeBean payTypeBean = data.pay_type.get(i);
                        ImageLoaderNew.loadStringRes(iv, payTypeBean.pic);
                        if (PAY_TYPE_WX.equals(payTypeBean.type)) {
                            if (!ToolAppInfo.isInstallWX(CoursePayActivity.this)) {
                                inflate.setVisibility(View.GONE);
                            } else {
                                cb.setChecked(true);
                                payType = payTypeBean.type;
                            }
                        } else {
                            if (!ToolAppInfo.isInstallWX(CoursePayActivity.this) && PAY_TYPE_ALI.equals(payTypeBean.type)) {
                                cb.setChecked(true);
                                payType = payTypeBean.type;
                            } else {
                                cb.setChecked(false);
                            }
                        }
                        tv.setText(payTypeBean.name);
                        inflate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (CheckBox checkBox : checkBoxes) {
                                    checkBox.setChecked(false);
                                }
                                cb.setChecked(true);
                                payType = payTypeBean.type;
                            }
                        });
                        llPayType.addView(inflate);
                    }
                }
            }
        });

        paySubmitData.observe(this, new Observer<PaySubmitBean>() {
            @Override
            public void onChanged(@Nullable PaySubmitBean data) {
                // A jump_type of 1 skips the SDK step and checks the returned order at once. Any
                // other value stores order_sn for the SDK callbacks and dispatches on
                // payment_type, and a type matching neither constant starts nothing.
                if (data != null) {
                    if (data.jump_type == 1) {
                        checkPayState(data.order_sn);
                    } else {
                        order_sn = data.order_sn;
                        if (PAY_TYPE_WX.equals(data.payment_type)) {
                            wxPay(data.payment_wx);
                        } else if (PAY_TYPE_ALI.equals(data.payment_type)) {
                            aliPay(data.payment_url);
                        }
                    }
                }
            }
        });

        payCheckData.observe(this, new Observer<PayResultCheckBean>() {
            @Override
            public void onChanged(@Nullable PayResultCheckBean data) {
                if (data != null) {
                    // Reached only when the order check returned ret "0", after which this screen
                    // closes.
                    OrderDetailAct.start(CoursePayActivity.this, data.order_id);
                    finish();
                }
            }
        });
        payInfoError.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String data) {
                // An empty message comes from a network error and gets a generic text; in both
                // cases the payload is re-fetched so prices and options match the server again.
                if (StringUtils.isEmpty(data)) {
                    LmbToast.makeText(CoursePayActivity.this, "商品信息发生变化，请刷新页面", Toast.LENGTH_SHORT).show();
                } else {
                    LmbToast.makeText(CoursePayActivity.this, data, Toast.LENGTH_SHORT).show();
                }
                getPayData(courseId);
            }
        });
    }

    /**
     * Scans fields in list order and toasts the placeholder_text of the first required field left
     * empty. Returns true when there is no payload or no collect_info.
     */
    private boolean checkCollect() {
        PayConfirmBean value = data.getValue();
        if (value != null && value.collect_info != null) {
            for (int i = 0; i < value.collect_info.size(); i++) {
                PayConfirmBean.CollectInfoBean collectInfoBean = value.collect_info.get(i);
                if ("1".equals(collectInfoBean.req)) {
                    if (StringUtils.isEmpty(collectInfoBean.value)) {
                        LmbToast.makeText(this, collectInfoBean.placeholder_text, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 获取支付数据
     */
    private void getPayData(String courseId) {
        if (StringUtils.isEmpty(courseId)) {
            return;
        }
        OkGo.<String>get(BaseDefine.host + "/preg-coupon/payConfirm")
                .params("mvc", "1")
                .params("goods_id", courseId)
                .params("goods_type", "2")
                .params("is_buy_vip", !isBuyVip ? "0" : "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LmbRequestResult<PayConfirmBean> parseLmbResult = GsonDealWith.parseLmbResult(s, PayConfirmBean.class);
                        if ("0".equals(parseLmbResult.ret)) {
                            // The clone is kept as the no-coupon baseline, and the coupon is
                            // cleared because the new payload's price does not include one. A ret
                            // other than "0" or a network error leaves the screen as it was.
                            srcPayConfirmBean = parseLmbResult.data.clone();
                            selectCouponBean = null;
                            data.setValue(parseLmbResult.data);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Set at the start of paySubmit and cleared in onAfter, which follows both success and error,
     * so the confirm button is ignored only while a submit request is open.
     */
    private boolean isPaying;

    /**
     * 提交支付信息
     */
    private void paySubmit(String goods_id, String payment_type, String voucher_id) {
        // Sends the typed collect values as JSON of collect_info, or an empty string when no
        // payload has loaded.
        isPaying = true;
        OkGo.<String>post(BaseDefine.host + "/preg-order/paySubmit")
                .params("mvc", "1")
                .params("goods_id", goods_id)
                .params("goods_type", "2")
                .params("payment_type", payment_type)
                .params("voucher_id", voucher_id)
                .params("source_from", mFrom)
                .params("is_buy_vip", !isBuyVip ? "0" : "1")
                .params("collect_info", data.getValue() != null ? new Gson().toJson(data.getValue().collect_info) : "")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LmbRequestResult<PaySubmitBean> lmbRequestResult = GsonDealWith.parseLmbResult(s, PaySubmitBean.class);
                        if ("0".equals(lmbRequestResult.ret)) {
                            // A ret of "0" hands the result to the submit observer; any other ret
                            // sends the server message to payInfoError for a toast and a re-fetch.
                            paySubmitData.setValue(lmbRequestResult.data);
                        } else {
                            payInfoError.setValue(lmbRequestResult.msg);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A null value makes the error observer show its generic message.
                        payInfoError.setValue(null);
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        isPaying = false;
                    }
                });
    }


    /**
     * 初始化安心卡的显示
     */
    private void initAnxinCardInfo(final PayConfirmBean.AxCardBean axCardBean) {
        if (axCardBean == null) {
            clAnxinCard.setVisibility(View.GONE);
            return;
        }
        ToolCollecteData.collectStringData(this, "21679", "0|7|" + courseId + "| | ");
        tvVipCardDesc.setText(axCardBean.title);
        tvVipCardExplain.setText(axCardBean.description);
        tvVipCardPrice.setText(axCardBean.amout_desc);
        tvVipCardDay.setText("/" + axCardBean.use_days);
        tvVipCardVirtualPrice.setText(axCardBean.line_amout);
        tvVipCardVirtualPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        clAnxinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManagerWrapper.getInstance().getAppManger().startBaseWebView(CoursePayActivity.this, axCardBean.link_url);
            }
        });
        cbBuyVipCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The fetch below runs on every toggle, so the price and the button follow the new
                // is_buy_vip value, and the re-render calls this method again.
                if (isBuyVip != isChecked) {
                    isBuyVip = isChecked;
                }
                // 重新获取价格
                getPayData(courseId);
                if (isBuyVip) {
                    ToolCollecteData.collectStringData(CoursePayActivity.this, "21680", "0|7|" + courseId + "| | ");
                }
            }
        });
    }


    /**
     * 检查支付状态
     */
    private void checkPayState(String order_sn) {
        OkGo.<String>post(BaseDefine.host + "/preg-order/checkOrderState")
                .params("mvc", "1")
                .params("order_sn", order_sn)
                .params("status", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LmbRequestResult<PayResultCheckBean> parseLmbResult = GsonDealWith.parseLmbResult(s, PayResultCheckBean.class);
                        if ("0".equals(parseLmbResult.ret)) {
                            // setValue delivers to the active observer at once, so the order
                            // detail is started and finish() is called before the status
                            // notification below.
                            payCheckData.setValue(parseLmbResult.data);
                            // 1 成功 0失败
                            Bundle bundle = new Bundle();
                            bundle.putString("key_id", courseId);
                            bundle.putString("key_status", "1");
                            bundle.putString("key_type", "0");
                            PayStatusManager.getPayStatusManager().notifyChange(bundle);
                            if (isBuyVip) {
                                //通知vip状态变化
                                RxBus.getDefault().post(new BusData("vip_status_change", ""));
                            }
                        } else {
                            onError(call, null, null);
                            Bundle bundle = new Bundle();
                            bundle.putString("key_id", courseId);
                            bundle.putString("key_status", "0");
                            bundle.putString("key_type", "0");
                            PayStatusManager.getPayStatusManager().notifyChange(bundle);
                        }
                    }
                });
    }

    /**
     * Created on first use and reused afterwards; onDestroy unregisters its receiver only when one
     * was created.
     */
    private WXPay wxPay;

    private void wxPay(String param) {
        if (wxPay == null) {
            wxPay = new WXPay(this);
        }
        // The listener is replaced on each payment. Success checks the stored order_sn with the
        // server, and failure or cancel shows the failure dialog with type 0.
        wxPay.setPayListener(new WXPay.PayListener() {
            @Override
            public void onSuccess() {
                checkPayState(order_sn);
            }

            @Override
            public void onFailed() {
                errorAction(payFailStr, paySure, 0);
            }

            @Override
            public void onCanceled() {
                errorAction(payFailStr, paySure, 0);
            }
        });
        wxPay.pay(param);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxPay != null) {
            wxPay.unregisterPayReceiver();
        }
    }

    private AliPay aliPay;

    private void aliPay(String orderString) {
        if (aliPay == null) {
            aliPay = new AliPay(this);
        }
        // Success checks the stored order_sn with the server, and failure shows the same failure
        // dialog as the WX path.
        aliPay.setPayListener(new AliPay.PayListener() {
            @Override
            public void onSuccess() {
                checkPayState(order_sn);
            }

            @Override
            public void onFailed() {
                errorAction(payFailStr, paySure, 0);
            }
        });
        aliPay.pay(orderString);
    }

    /**
     * Shows a dialog that cannot be cancelled. Both the close icon and the button only hide it,
     * and a type of 1 also re-fetches the payload, while a type of 0 only closes it.
     */
    private void errorAction(String error_msg, String button, int type) {
        final CustomDialog customDialog = new CustomDialog(this);
        View inflate = View.inflate(this, R.layout.course_pay_result_dialog, null);
        TextView tvContent = (TextView) inflate.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) inflate.findViewById(R.id.tv_sure);
        ImageView ivClose = (ImageView) inflate.findViewById(R.id.iv_close);
        tvContent.setText(error_msg);
        tvSure.setText(button);
        customDialog.bindView(inflate);
        customDialog.getDialog().setCancelable(false);
        customDialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.hide();
                if (type == 1) {
                    getPayData(courseId);
                }
            }
        };
        ivClose.setOnClickListener(listener);
        tvSure.setOnClickListener(listener);
    }

}
