/*
 * Renders an "expert_online" column as a title, a "more" link and a list of session rows, and
 * keeps each row's reservation button in step with events. handleView inflates the layout once per
 * recycled view, keeps the holder in the view tag and registers it with CustomDataObservable only
 * while the view is attached. Each bind stores the ExpertOnlineBean on the holder and rebuilds the
 * rows through setListData. Tapping a row goes through clickAction; tapping the button of an
 * unreserved upcoming session calls reservation, which updates the bean and button when the server
 * replies "0". UPDATE_LIVE_MAIN_ITEM events flip is_do_pre on matching rows and redraw.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imageload.ImageLoaderNew;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.prirerix.home.R;
import com.prirerix.home.main.expert.ExpertLiveMainActivity;
import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.ExpertOnlineBean;
import com.prirerix.home.main.newhome.entitys.MoreBean;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.prirerix.home.widget.view.HorizontalScrollMoreView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.utils.CustomDataObservable;
import com.lanravo.lib_live.LiveMainActivity;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class ExpertLiveHolder extends BaseHolder implements CustomDataObservable.CustomObserver {
    private LinearLayout llList;
    private TextView tvTypeTitle, tvMore;
    private HorizontalScrollMoreView hsmv;
    /**
     * Taken from the item view in the constructor and used by receiveEvent's redraw, while
     * handleView passes the inflater's context instead.
     */
    private Context context;
    /**
     * Last bound bean, shared by receiveEvent and every click listener; the listeners read this
     * field at click time, so they act on whatever was bound most recently.
     */
    private ExpertOnlineBean expertOnlineBean;
    public ExpertLiveHolder(View view) {
        super(view);
        context = view.getContext();
        llList = (LinearLayout) view.findViewById(R.id.ll_list);
        tvTypeTitle = (TextView) view.findViewById(R.id.tv_type_title);
        tvMore = (TextView) view.findViewById(R.id.tv_more);
        hsmv = (HorizontalScrollMoreView) view.findViewById(R.id.hsmv);
    }

    /**
     * Expects userData as a String array holding a pre_id and a flag: "1" sets is_do_pre to 1 and
     * any other non-empty flag sets it to 0 on every row with that pre_id. For example, {"42","0"}
     * marks rows with pre_id "42" as reserved. Arrays shorter than two, empty entries or no bound
     * list are ignored.
     */
    @Override
    public void receiveEvent(CustomDataObservable.EventTage event, Object userData) {
        if (event == CustomDataObservable.EventTage.UPDATE_LIVE_MAIN_ITEM) {
            if (userData != null && userData instanceof String[]) {
                String[] back = (String[]) userData;
                if (back.length > 1) {
                    String preId = back[0];
                    String isDoPre = back[1];
                    if (!StringUtils.isEmpty(preId) && !StringUtils.isEmpty(isDoPre)) {
                        if (expertOnlineBean != null && expertOnlineBean.list != null) {
                            int length = expertOnlineBean.list.size();
                            for (int i =0; i<length; i++) {
                                ExpertOnlineBean.ListBean listBean = expertOnlineBean.list.get(i);
                                if (preId.equals(listBean.pre_id)) {
                                    if ("1".equals(isDoPre)) {
                                        listBean.is_do_pre = 1;
                                    } else {
                                        listBean.is_do_pre = 0;
                                    }
                                }
                            }
                            // Redraws all rows even when no pre_id matched.
                            setListData(context, expertOnlineBean);
                        }
                    }
                }
            }
        }
    }

    public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.preg_home_experts_live_layout, parent, false);
            final ExpertLiveHolder holder = new ExpertLiveHolder(view);
            view.setTag(holder);
            // Registering on attach and unregistering on detach means an off-screen holder
            // receives no events, and the holder is registered at most once per attachment.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    CustomDataObservable.getEventManager().registerObserver(holder);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    CustomDataObservable.getEventManager().unRegisterObserver(holder);
                }
            });
        }
        // A recycled view carrying another holder type in its tag is returned unchanged.
        if (view.getTag() instanceof ExpertLiveHolder) {
            final ExpertLiveHolder holder = (ExpertLiveHolder) view.getTag();
            ColumnListBean bean = list.get(position);
            if (bean instanceof ExpertOnlineBean) {
                holder.expertOnlineBean = (ExpertOnlineBean)bean;
                holder.tvTypeTitle.setText(holder.expertOnlineBean.column_name);
                // The label is only overwritten when a non-empty name arrives, so a recycled view
                // otherwise keeps the text from the layout or from its previous bind.
                if (holder.expertOnlineBean.more != null && !StringUtils.isEmpty(((MoreBean)holder.expertOnlineBean.more).name)) {
                    holder.tvMore.setText(((MoreBean)holder.expertOnlineBean.more).name);
                }
                holder.setListData(inflater.getContext(), holder.expertOnlineBean);
                // Listeners are replaced on every bind; an analytics event is logged on each tap
                // even when there is no more link to open.
                holder.tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.expertOnlineBean.more != null) {
                            ExpertLiveMainActivity.startActivity(inflater.getContext(), ((MoreBean)holder.expertOnlineBean.more).h5_url);
                        }
                        ToolCollecteData.collectStringData(inflater.getContext(), "21599", "5| | | | ");
                    }
                });
                // Scrolling past the end of the row opens the same page as the more link, but logs
                // no analytics event.
                holder.hsmv.setLoadingMoreListener(new HorizontalScrollMoreView.HorizontalLoadingMoreListener() {
                    @Override
                    public void loadingMore() {
                        if (holder.expertOnlineBean.more != null) {
                            ExpertLiveMainActivity.startActivity(inflater.getContext(), ((MoreBean)holder.expertOnlineBean.more).h5_url);
                        }
                    }
                });

            }
        }
        return view;
    }

    /**
     * Rebuilds all rows from scratch: it removes every child, then inflates one row per list item.
     * A null list leaves the previously drawn rows in place.
     */
    private void setListData(Context context, ExpertOnlineBean expertOnlineBean) {
        if (expertOnlineBean == null) {
            return;
        }
        if (expertOnlineBean.list != null) {
            llList.removeAllViews();
            for (int i=0; i<expertOnlineBean.list.size(); i++) {
                final ExpertOnlineBean.ListBean listBean = expertOnlineBean.list.get(i);
                View itemView = LayoutInflater.from(context).inflate(R.layout.preg_home_experts_live_list_item, llList, false);
                ImageView ivPic = (ImageView) itemView.findViewById(R.id.iv_pic);
                TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                TextView tvPlayText = (TextView) itemView.findViewById(R.id.tv_play_text);
                final TextView tvOrderStatus = (TextView) itemView.findViewById(R.id.tv_order_status);
                ImageView ivPlayStatus = (ImageView) itemView.findViewById(R.id.iv_play_status);

                ImageLoaderNew.loadStringRes(ivPic, listBean.live_picture);
                tvTitle.setText(listBean.title);
                tvTime.setText(listBean.start_time_desc);

                // live_status 2 shows the play icon and 1 shows the order button; clickAction
                // treats 2 as playing, 0 as ended and 1 as upcoming.
                if (listBean.live_status == 2) {
                    ivPlayStatus.setVisibility(View.VISIBLE);
                } else {
                    ivPlayStatus.setVisibility(View.GONE);
                }
                tvPlayText.setText(listBean.live_tip);

                // stype is "2" when live_type is "1" and "1" otherwise; this exposure event is
                // logged each time the row is built, including every redraw triggered by
                // receiveEvent.
                if (listBean.live_status == 1) {
                    String stype = "1";
                    if ("1".equals(listBean.live_type)) {
                        stype = "2";
                    }
                    ToolCollecteData.collectStringData(context, "21615", "1|"+stype+"| | | ");
                    tvOrderStatus.setVisibility(View.VISIBLE);

                    // is_do_pre 1 means not yet reserved and shows the green "预约" button; 0 shows
                    // the grey "已预约" state.
                    if (listBean.is_do_pre == 1) {
                        tvOrderStatus.setText("预约");
                        tvOrderStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.green_bg_r360));
                    } else {
                        //已预约
                        tvOrderStatus.setText("已预约");
                        tvOrderStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_bg_r360_ddd));
                    }
                } else {
                    tvOrderStatus.setVisibility(View.GONE);
                }

                // The listener is set even when the button is hidden. Because is_do_pre is read at
                // tap time, a tap after a successful reservation opens the session instead of
                // reserving again.
                tvOrderStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String stype = "1";
                        if ("1".equals(listBean.live_type)) {
                            stype = "2";
                        }
                        ToolCollecteData.collectStringData(context, "21616", "1|"+stype+"| | | ");

                        if (listBean.is_do_pre == 1) {
                            reservation(context, listBean.pre_id, listBean, tvOrderStatus);
                        } else {
                            clickAction(listBean, context);
                        }
                    }
                });

                llList.addView(itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickAction(listBean, context);
                    }
                });
            }
        }
    }

    /**
     * live_type "1" always opens the topic detail with tid and 0, then logs an event chosen by
     * status. live_type "2" picks a screen by status: 2 opens the player, 0 the playback and 1 the
     * topic detail with 21. For example, type "2" with status 0 starts playback and logs "1|3".
     * Any other type or status does nothing.
     */
    private static void clickAction(ExpertOnlineBean.ListBean listBean, Context context) {
        if ("1".equals(listBean.live_type)) {
            //点播
            AppManagerWrapper.getInstance().getAppManger().startTopicDetail(context, listBean.tid, 0);
            if (2 == listBean.live_status) {
                ToolCollecteData.collectStringData(context, "21594", "2|2| | | ");
            } else if (listBean.live_status == 0) {//直播结束
                ToolCollecteData.collectStringData(context, "21594", "2|3| | | ");
            } else if (1 == listBean.live_status) {
                ToolCollecteData.collectStringData(context, "21594", "2|1| | | ");
            }

        } else if ("2".equals(listBean.live_type)) {
            if (2 == listBean.live_status) {
                LiveMainActivity.startActivityPlayer(context,listBean.live_id,"");
                ToolCollecteData.collectStringData(context, "21594", "1|2| | | ");
            } else if (listBean.live_status == 0) { // 直播结束
                LiveMainActivity.startActivityPlayback(context, listBean.live_id, "");
                ToolCollecteData.collectStringData(context, "21594", "1|3| | | ");
            } else if (1 == listBean.live_status) {
                AppManagerWrapper.getInstance().getAppManger().startTopicDetail(context, listBean.tid, 21);
                ToolCollecteData.collectStringData(context, "21594", "1|1| | | ");
            }
        }
    }

    /**
     * Sends a GET to host plus "/live-index/reservation" with the pre_id and fixed flag params.
     * Only onSuccess is handled: a non-"0" ret or an unparsable body leaves the bean and button as
     * they were, and a parsed result always shows its msg as a toast.
     */
    private void reservation(final Context context, String pre_id, final ExpertOnlineBean.ListBean listBean, final TextView orderTv) {
        OkGo.get(BaseDefine.host+"/live-index/reservation")
                .params("pre_id", pre_id)
                .params("mvc","1")
                .params("pstatus","1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LmbRequestResult result = ToolOthers.getJsonResult(s, JSONArray.class);
                        if (result != null) {
                            if ("0".equals(result.ret)) {
                                // Setting 0 makes later taps go to clickAction and keeps the grey
                                // state through redraws; no event is sent to other observers.
                                listBean.is_do_pre = 0;
                                //已预约
                                orderTv.setText("已预约");
                                orderTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gray_bg_r360_ddd));
                            }
                            LmbToast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }
}
