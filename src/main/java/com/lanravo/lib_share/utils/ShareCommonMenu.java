/*
 * Builds and runs a share sheet that sits at the bottom of the screen, on top of ShareBase. When a
 * ShareCommonMenu calls showDialog, getDialog creates a second, private ShareCommonMenu, and that
 * one is shown as the dialog window. The creating instance keeps the share fields, registers
 * itself as click listener for the sheet's views and handles every click. showDialog fills in
 * defaults and share content, then createDialog inflates the layout, shows the window and starts
 * loading the thumbnail. A click on a target shares, reports a short key to the optional
 * IOnItemClick listener and then closes the sheet.
 */
package com.lanravo.lib_share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.Tencent;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.LocalDisplay;
import com.lanravo.lib_share.R;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;

public final class ShareCommonMenu extends ShareBase implements View.OnClickListener {
    public String bbid;
    public String eventId;
    /**
     * Inner dialog instance that is actually shown; each getDialog call cancels the old one and
     * replaces it.
     */
    private ShareCommonMenu mDialog;

    /**
     * Cancelling and dropping the previous inner dialog first keeps at most one sheet from this
     * instance open; the new one gets the same type id and values and the current item listener.
     */
    private ShareCommonMenu getDialog(
            final LmbBaseActivity activity, int style) {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
        mDialog = new ShareCommonMenu(activity, style, mTypeId, mTypeValues);
        mDialog.setiOnItemClick(iOnItemClick);
        return mDialog;
    }

    public ShareCommonMenu(LmbBaseActivity context, Tencent tencent, int mType, String... typeAndValues) {
        super(context, tencent, mType, typeAndValues);
    }

    private ShareCommonMenu(LmbBaseActivity context, int mType, int mFormFeedShare, String... typeAndValues) {
        super(context, mType, mFormFeedShare, typeAndValues);
    }


    @Override
    public void showDialog() {
        super.showDialog();
        // An empty shareType defaults to "11". An empty shareId skips setShareContent and, in
        // debug builds only, shows a toast saying shareId is required.
        if (StringUtils.isEmpty(shareType)) {
            shareType = "11";
        }
        if (TextUtils.isEmpty(shareId)) {
            if (BaseDefine.DEBUG) {
                LmbToast.makeText(mActivity, "shareId不能为空", Toast.LENGTH_LONG).show();
            }
        } else {
            setShareContent(shareType, shareTitle, shareId, shareContent, shareThumb, shareFrom);
        }
        // Any sheet still open is cancelled before createDialog builds a fresh one.
        cancelDialog();
        createDialog(true, shareTitle, shareContent, shareLink, shareThumb);
    }

    @Override
    public void createDialog(boolean isPersonalShare, String title, String content, String link, String thumb) {
        // If the new dialog has no window, the method returns before anything is inflated or
        // shown.
        mDialog = getDialog(mActivity, R.style.dialog);
        Window window = mDialog.getWindow();
        if (null == window)
            return;
        window.setGravity(Gravity.START | Gravity.BOTTOM);//此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialog_animation_style);

        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.share_live, null);
        // Full screen width with content height, combined with start-bottom gravity, makes the
        // sheet span the bottom edge.
        window.setContentView(view, new ViewGroup.LayoutParams(LocalDisplay.SCREEN_WIDTH_PIXELS, ViewGroup.LayoutParams.WRAP_CONTENT));
        setCanceledOnTouchOutside(true);

        // Only the click wiring in initDialogView matters here; it uses none of the text arguments
        // or the type.
        initDialogView(mActivity, mShowType, title, content, link, thumb);
        mDialog.show();

        // mLogoBm is assigned only when loading completes, which is after the sheet is already
        // visible, so until then it keeps its earlier value.
        ImageLoader.getInstance().loadImage(shareThumb, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                mLogoBm = loadedImage;
            }
        });
        changeSkin(view);
    }

    @Override
    public void initDialogView(Context context, int type, String shareLink, String shareContent, String shareTitle, String shareThumb) {
        // Listeners are looked up on the inner dialog but point to this instance, so clicks run
        // with this instance's share fields.
        if (mDialog == null) {
            return;
        }
        mDialog.findViewById(R.id.lay_cancel).setOnClickListener(this);
        mDialog.findViewById(R.id.v_outside).setOnClickListener(this);
        mDialog.findViewById(R.id.lay_cancel).setVisibility(View.VISIBLE);
        mDialog.findViewById(R.id.share_to_lmb_friend).setOnClickListener(this);
        mDialog.findViewById(R.id.share_to_lmb_group).setOnClickListener(this);
        mDialog.findViewById(R.id.share_to_wx_friend).setOnClickListener(this);
        mDialog.findViewById(R.id.share_to_wx_circle).setOnClickListener(this);
        mDialog.findViewById(R.id.share_to_qq).setOnClickListener(this);
        mDialog.findViewById(R.id.share_to_sina).setOnClickListener(this);
    }

    @Override
    public void cancelDialog() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_to_lmb_friend) {
            // When both an extended type and id are set, they replace the share type and id before
            // sharing, for the two targets that call shareToLmbFriend and shareToLmb; the other
            // targets use the fields as they are.
            if (!TextUtils.isEmpty(extendShareType) && !TextUtils.isEmpty(extendShareId)) {
                setShareContent(extendShareType, shareTitle, extendShareId, shareContent, shareThumb, shareFrom);
            }
            shareToLmbFriend(mActivity);
            if (iOnItemClick != null) {
                iOnItemClick.onShareItemClick("lamaFriend");
            }
        } else if (id == R.id.share_to_lmb_group) {
            if (!TextUtils.isEmpty(extendShareType) && !TextUtils.isEmpty(extendShareId)) {
                setShareContent(extendShareType, shareTitle, extendShareId, shareContent, shareThumb, shareFrom);
            }
            shareToLmb(mActivity);
            if (iOnItemClick != null) {
                iOnItemClick.onShareItemClick("lamaqun");
            }
        } else if (id == R.id.share_to_wx_friend) {
            shareType = "wx";
            // Mini program path and name are copied from the inner dialog instance to this one,
            // which performs the share.
            if (mDialog != null) {
                mMiniProgramPath = mDialog.mMiniProgramPath;
                mMiniProgramName = mDialog.mMiniProgramName;
            }
            shareToWxFriend(mActivity, shareTitle, shareContent, shareLink);
            if (iOnItemClick != null) {
                iOnItemClick.onShareItemClick("wx");
            }
        } else if (id == R.id.share_to_wx_circle) {
            // Same copy as for the friend target, with shareType set to "wxf" instead of "wx".
            shareType = "wxf";
            if (mDialog != null) {
                mMiniProgramPath = mDialog.mMiniProgramPath;
                mMiniProgramName = mDialog.mMiniProgramName;
            }
            shareToWxCycle(mActivity, shareTitle, shareContent, shareLink);
            if (iOnItemClick != null) {
                iOnItemClick.onShareItemClick("wxf");
            }
        } else if (id == R.id.share_to_qq) {
            shareToQQFriend(mActivity, shareTitle, shareContent, shareLink, shareThumb);
            if (iOnItemClick != null) {
                iOnItemClick.onShareItemClick("qq");
            }
        } else if (id == R.id.share_to_sina) {
            shareToSina(mActivity, shareTitle, shareLink, shareThumb);
            if (iOnItemClick != null) {
                iOnItemClick.onShareItemClick("sina");
            }
        } else if (id == R.id.lay_cancel) {
            cancelDialog();
            if (iOnItemClick != null) {
                iOnItemClick.onShareItemClick("");
            }
        }
        // Runs after every click, including the outside view, which has no branch above; for the
        // cancel row this is the second cancel.
        cancelDialog();
    }

    /**
     * Optional; each click branch checks it for null before reporting a key, and cancel reports an
     * empty string.
     */
    private IOnItemClick iOnItemClick;

    /**
     * 分享条目的点击监听事件
     */
    public interface IOnItemClick {
        /**
         * 分享条目的点击监听事件
         */
        void onShareItemClick(String type);
    }

    public void setiOnItemClick(IOnItemClick clickListener) {
        this.iOnItemClick = clickListener;
    }

    public void shareToWxFriend() {
        shareToWxFriend(mActivity, shareTitle, shareContent, shareLink);
    }

    /**
     * Stores the image options in the inherited fields, then shares with the current title,
     * content and link.
     */
    public void shareToWxCycle(boolean isWxCircleSupportImage, String wxCircleBigPicture) {
        this.isWxCircleSupportImage = isWxCircleSupportImage;
        this.wxCircleBigPicture = wxCircleBigPicture;
        shareToWxCycle(mActivity, shareTitle, shareContent, shareLink);
    }

    /**
     * This callback and the two below are empty, so collected data and share results have no
     * effect in this class.
     */
    @Override
    protected void collectWxData(String resultStr) {

    }

    @Override
    public void callShareSuccess(String resultStr) {

    }

    @Override
    public void callShareFail(String err) {

    }
}
