// Shared by the ad-network stand-ins (com.qq.e, com.bytedance.sdk.openadsdk, com.kwad.sdk.api): the
// plain ad they deliver (a solid block with a label), and the main-thread posting of their callbacks.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdPlaceholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    /** A solid grey block labelled as an ad; onShow runs when it is first attached, onClick on a tap. */
    public static TextView view(Context context, String label, final Runnable onShow, final Runnable onClick) {
        TextView v = new TextView(context);
        v.setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        v.setTextColor(Color.DKGRAY);
        v.setGravity(Gravity.CENTER);
        v.setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        v.setText("广告 · " + label);
        if (onShow != null) {
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean shown;

                @Override
                public void onViewAttachedToWindow(View view) {
                    if (!shown) {
                        shown = true;
                        onShow.run();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
        if (onClick != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.run();
                }
            });
        }
        return v;
    }

    /** A full-screen ad as a dialog holding the placeholder; onDismiss runs when it is closed. */
    public static Dialog dialog(Activity activity, String label, Runnable onShow, Runnable onClick, final Runnable onDismiss) {
        Dialog d = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        d.setContentView(view(activity, label + "（返回键关闭）", onShow, onClick));
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
            }
        });
        d.show();
        return d;
    }
}
