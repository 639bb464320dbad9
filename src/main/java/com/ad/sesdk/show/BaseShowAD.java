/*
 * Base class for ad presenters: it fetches a task from a URL, parses it, and sends the chosen ad
 * or ad list to the OnPlayADListener callbacks that subclasses implement. httpInitAd stores taskId
 * from a successful response, and errorStr later reports failures under that id, so errors raised
 * before taskId is set report the int default of 0. A ClickOverlay is created in the constructor
 * and reused by UIChange and close, while mMask stays null until a subclass assigns it.
 */
package com.ad.sesdk.show;

import android.content.Context;

import com.ad.sesdk.bean.AdInfo2;
import com.ad.sesdk.http.HttpManager;
import com.ad.sesdk.http.HttpUtil;
import com.ad.sesdk.listener.OnPlayADListener;
import com.ad.sesdk.model.ReplaceController;
import com.ad.sesdk.overlay.BaseOverlay;
import com.ad.sesdk.overlay.ClickOverlay;
import com.ad.sesdk.response.TaskResponse;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseShowAD implements OnPlayADListener {
    public final int ERROR = 0;
    public final int SUCCESS = 1;
    public BaseOverlay baseController;//UI操作对象
    public ReplaceController mMask;
    public Context mContext;//上下文
    public int taskId;

    public BaseShowAD(Context mContext) {
        this.mContext = mContext;
        baseController = new ClickOverlay(mContext);
    }


    public abstract void loadAD(String url);

    public abstract void showAD();


    public void upErrorInfo(String info) {
    }

    //UI切换
    public void UIChange(int grp) {
        // The overlay is released first and is only given mMask again when a mask exists and is
        // enabled, so in every other case UIChange leaves it released.
        if (baseController != null) {
            baseController.release();
            if (mMask != null && mMask.enabled) {
                mMask.setGroupId(grp);
                baseController.setAd(mMask);
            }
        }
    }

    public void close() {
        if (baseController != null) {
            baseController.release();
        }
    }

    public abstract void destroy();

    /**
     * Builds text such as "ShowAllianceAD errorCode:103", appending only the first extra message,
     * sends it to reportResult with -1 and 0 as the second and third arguments under the current
     * taskId, and returns the same text.
     */
    public String errorStr(Object who, int errorCode, String... msg) {
        StringBuffer sb = new StringBuffer();
        try {
            if (who != null) {
                sb.append(who.getClass().getSimpleName());
            }
            sb.append(" errorCode:").append(errorCode);
            if (null != msg && msg.length > 0) {
                sb.append(",msg").append(msg[0]);
            }
        } catch (Exception e) {
            // If building the text throws, the exception message is appended and the report is
            // still sent.
            sb.append(e.getLocalizedMessage());
        }
        HttpManager.getInstance().reportResult(taskId, -1, 0, sb.toString());
        return sb.toString();
    }

    public void httpInitAd(String url) {

        if (url != null) {
            HttpManager.getInstance().fetchPosition(url, new HttpUtil.StringCallback2() {
                @Override
                public void onSuccess(String resp) {
                    // replaceRate stays 0 unless the response code is 0.
                    int replaceRate = 0;
                    List<AdInfo2> list = null;
                    try {
                        JSONObject jObj = new JSONObject(resp);
                        TaskResponse taskResponse = new TaskResponse(jObj);
                        //返回码为0时成功
                        if (taskResponse.getCode() == 0) {
                            taskResponse.applyPreferences(mContext);
                            taskId = taskResponse.getTaskId();
                            replaceRate = taskResponse.getReplaceRate();
                            // Pull type 0 passes the single best ad to onPlayAD and returns, so
                            // onListPlayAD is skipped; any other type filters the ads into a list.
                            if (taskResponse.getPullType() == 0) {
                                //唯一(直接调用)
                                onPlayAD(TaskResponse.selectBest(taskResponse.getAds()), replaceRate);
                                return;
                            } else {
                                //列表(需要自己处理成list)
                                list = taskResponse.filterEnabled(taskResponse.getAds());
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached for list pulls, non-zero response codes and JSON errors; in the last
                    // two cases list is still null, so onListPlayAD receives null.
                    onListPlayAD(list, replaceRate);
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    // A failed request ends the same way as a null URL: onListPlayAD(null, 0).
                    onListPlayAD(null, 0);
                }

            });
        } else {
            onListPlayAD(null, 0);
        }
    }
}
