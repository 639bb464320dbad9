/*
 * Shows a cancelable sign-in prompt with a background picture that opens the sign-in page and a
 * hint button that hides the prompt. The constructor reads the logged-in uid, sizes the two main
 * image views from the server's picture size and wires every clickable view to onClick. show()
 * picks a GIF view or a static image view for each picture by its URL suffix, and load callbacks
 * switch visibility to fallbacks. The buttons and the back key store the timestamp or "0" under
 * per-user keys "signin_today_" and "signin_thirty_days_", which the two static getters read back.
 */
package com.lanravo.pregnancypartner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.widget.view.GifView;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;
import com.lanravo.utils.ToolCollecteData;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

public class SignInDialog extends Dialog implements View.OnClickListener {
    private GifView sign_in_btn;
    private GifView no_hint_tv;
    private ImageView sign_in_btn2;
    private ImageView no_hint_tv2;
    private ImageView sign_in_close_btn;
    private String bg_picture;
    private String bt_pictrue;
    private Context mContext;
    /**
     * Value written into the per-user preference keys when the user acts on the dialog.
     */
    private String timestampSign;
    /**
     * Suffix for both preference keys; stays empty when no uid is stored, so all users without one
     * share the same keys.
     */
    private String uid = "";
    private View view;
    private int pop_pic_w;
    private int pop_pic_h;

    public SignInDialog(Context context, String timestampSign, String bg_picture, String bt_pictrue, int pop_pic_w, int pop_pic_h) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.timestampSign = timestampSign;
        // Read once here, so every key written later uses the uid that was current when the dialog
        // was built.
        uid = PreferenceUtil.getInstance(mContext).getString("loginUser_uid", "");
        setCancelable(true);
        view = View.inflate(context, R.layout.sign_in_dialog_layout, null);
        sign_in_btn = (GifView) view.findViewById(R.id.sign_in_btn);
        no_hint_tv = (GifView) view.findViewById(R.id.no_hint_tv);
        sign_in_btn2 = (ImageView) view.findViewById(R.id.sign_in_btn2);
        no_hint_tv2 = (ImageView) view.findViewById(R.id.no_hint_tv2);

        // Resizes only when both sizes are positive; otherwise the views keep their layout sizes.
        // The incoming size is halved and multiplied by screen density, then capped at
        // LocalDisplay.dp2px(280). For example, at density 3 a 600x300 picture becomes 900x450,
        // and with a cap of 840 px the width becomes 840 and the height 840*450/900 = 420, keeping
        // the aspect ratio.
        if (pop_pic_w > 0 && pop_pic_h > 0) {
            pop_pic_w = (int) (pop_pic_w * LocalDisplay.SCREEN_DENSITY / 2f);
            pop_pic_h = (int) (pop_pic_h * LocalDisplay.SCREEN_DENSITY / 2f);
            int maxDp = LocalDisplay.dp2px(280);
            if (pop_pic_w > maxDp) {
                // The 1f factor makes the math float, so the product is not cut by integer
                // division before dividing by the width. The width here is above the cap, so it is
                // never zero.
                pop_pic_h = (int) (1f * maxDp * pop_pic_h / pop_pic_w);
                pop_pic_w = maxDp;
            }
            // Only the two background views are resized; the hint views keep their layout size.
            sign_in_btn2.getLayoutParams().width = pop_pic_w;
            sign_in_btn2.getLayoutParams().height = pop_pic_h;
            sign_in_btn.getLayoutParams().width = pop_pic_w;
            sign_in_btn.getLayoutParams().height = pop_pic_h;
        }

        sign_in_close_btn = (ImageView) view.findViewById(R.id.sign_in_close_btn);

        setContentView(view);
        sign_in_btn.setOnClickListener(this);
        no_hint_tv.setOnClickListener(this);
        sign_in_btn2.setOnClickListener(this);
        no_hint_tv2.setOnClickListener(this);
        sign_in_close_btn.setOnClickListener(this);

        // Kept for show(), which reads both picture URLs.
        this.bg_picture = bg_picture;
        this.bt_pictrue = bt_pictrue;
    }

    @Override
    public void show() {
        // An exception while setting up the pictures is printed and the dialog is still shown,
        // because super.show() sits outside the try.
        try {
            ToolCollecteData.collectStringData(getContext(), "21469");
            // With a background picture, the GIF hint stays hidden until the background GIF loads,
            // so the hint does not appear over an empty dialog.
            if (!TextUtils.isEmpty(bg_picture)) {
                no_hint_tv.setVisibility(View.GONE);
                // The check is a case-sensitive suffix match on "gif" only; any other URL goes to
                // the static image loader.
                if (bg_picture.endsWith("gif")) {
                    sign_in_btn.setMovieResourceUrl(bg_picture);
                    sign_in_btn.setOnGifShowOver(new GifView.GifViewEvent() {
                        @Override
                        public void onLoadComplete(Movie movie, int source, String imgUrl) {
                            // When the background is a GIF, this is the only place the GIF hint is
                            // made visible (see the check in the button callback).
                            no_hint_tv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Movie movie, int source, String imgUrl) {
                            // If the GIF fails, both static views are shown instead, so the user
                            // still has something to tap.
                            no_hint_tv.setVisibility(View.GONE);
                            no_hint_tv2.setVisibility(View.VISIBLE);
                            sign_in_btn2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onGifShowOver(Movie movie, int source, String imgUrl) {

                        }
                    });
                } else {
                    ImageLoader.getInstance().displayImage(bg_picture, sign_in_btn2, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // On failure, bundled default drawables replace both the background
                            // and the hint, so the dialog never shows an empty image.
                            sign_in_btn2.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pp_v5031_qiandao_default_toast));
                            sign_in_btn2.setVisibility(View.VISIBLE);
                            no_hint_tv2.setVisibility(View.VISIBLE);
                            no_hint_tv2.setImageDrawable(getContext().getResources().getDrawable(R.drawable.pp_v5031_qiandao_btn_close_ts));
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            sign_in_btn2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            } else {
                // Without a background URL, the static view shows whatever drawable the layout
                // gives it.
                sign_in_btn2.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(bt_pictrue)) {
                if (bt_pictrue.endsWith("gif")) {
                    no_hint_tv.setMovieResourceUrl(bt_pictrue);
                    no_hint_tv.setOnGifShowOver(new GifView.GifViewEvent() {
                        @Override
                        public void onLoadComplete(Movie movie, int source, String imgUrl) {
                            no_hint_tv2.setVisibility(View.GONE);
                            // If the background is a GIF, its own load callback reveals this view,
                            // so the hint waits for both GIFs. Otherwise it appears as soon as the
                            // button GIF loads.
                            if (TextUtils.isEmpty(bg_picture) || !bg_picture.endsWith("gif")) {
                                no_hint_tv.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Movie movie, int source, String imgUrl) {
                            // Falls back to the static hint view when the button GIF cannot load.
                            no_hint_tv.setVisibility(View.GONE);
                            no_hint_tv2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onGifShowOver(Movie movie, int source, String imgUrl) {

                        }
                    });
                } else {
                    // A static button picture goes straight into the static hint view, which is
                    // shown at once.
                    no_hint_tv2.setVisibility(View.VISIBLE);
                    ImageLoaderNew.loadStringRes(no_hint_tv2, bt_pictrue);
                }
            } else {
                // Without a button URL, the static hint view shows its layout drawable.
                no_hint_tv2.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.show();
    }

    @Override
    public void onClick(View v) {

        // Signing in: the dialog is dismissed first, then today's key gets the timestamp, the
        // shared flag is set and the sign-in web page is opened.
        if (v == sign_in_btn || v == sign_in_btn2) {
            ToolCollecteData.collectStringData(getContext(), "21470", "1| | | | ");
            dismiss();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("signin", "1");
            MobclickAgent.onEvent(mContext, "YQ10036", map);
            PregDefine.isshow_signIn_dialog = true;
            PreferenceUtil.getInstance(mContext).saveString("signin_today_" + uid, timestampSign);
            AppManagerWrapper.getInstance().getAppManger().startSignInWebActivity(mContext);
        } else if (v == no_hint_tv || v == no_hint_tv2) {
            ToolCollecteData.collectStringData(getContext(), "21470", "2| | | | ");
            closeSignIn();
            closeSignInRequest();
            dismiss();
        } else if (v == sign_in_close_btn) {
            ToolCollecteData.collectStringData(getContext(), "21470", "3| | | | ");
            xCloseDialog();
            dismiss();
            PregDefine.isshow_signIn_dialog = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is stored like the close button for today's key, but the thirty-days key and the
        // shared flag are left unchanged.
        PreferenceUtil.getInstance(mContext).saveString("signin_today_" + uid, timestampSign);
        super.onBackPressed();
    }

    /**
     * After this call or xCloseDialog, at most one of the two keys holds the timestamp and the
     * other holds "0".
     */
    private void closeSignIn() {
        PreferenceUtil.getInstance(mContext).saveString("signin_thirty_days_" + uid, timestampSign);
        PreferenceUtil.getInstance(mContext).saveString("signin_today_" + uid, "0");
    }

    private void xCloseDialog() {
        PreferenceUtil.getInstance(mContext).saveString("signin_today_" + uid, timestampSign);
        PreferenceUtil.getInstance(mContext).saveString("signin_thirty_days_" + uid, "0");
    }

    /**
     * Returns "0" when nothing was saved, the same value the dialog writes on reset, so callers
     * cannot tell "never set" from "reset".
     */
    public static String getSigninThirtyDays(Context context, String uid) {
        return PreferenceUtil.getInstance(context).getString("signin_thirty_days_" + uid, "0");
    }

    public static String getSigninTodayDays(Context context, String uid) {
        return PreferenceUtil.getInstance(context).getString("signin_today_" + uid, "0");
    }

    /**
     * Posts with no parameters and ignores the reply; local preferences are written before this,
     * whatever the outcome.
     */
    private void closeSignInRequest () {
        OkGo.post(PregDefine.host + "/user/checkin/noshow")
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String response, Call call, Response okResponse) {
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

}
