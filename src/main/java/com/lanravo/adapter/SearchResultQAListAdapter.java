/*
 * Lists question-and-answer search results in a ListView. Each row shows the expert's avatar, name
 * and title, the question text, and an action button styled by VIP and audio flags. addData
 * appends results, and clearAllData resets them together with the ids already logged, so each id's
 * exposure event 21712 is recorded once per result set. Each row's ViewHolder binds one item and
 * sends button and row taps through clickAction, which logs an event and opens the question detail
 * screen. The holder also listens on RxBus for pay-status broadcasts, so a purchased item's button
 * can change in place.
 */
package com.lanravo.adapter;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.domain.QAInfoData;
import com.lanravo.lib_search.R;
import com.lanravo.skin.SkinUtil;
import com.lanravo.ui.PaoPaoDrawable;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolEmoji;
import com.yalantis.ucrop.rxbus2.RxBus;
import com.yalantis.ucrop.rxbus2.Subscribe;
import com.yalantis.ucrop.rxbus2.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class SearchResultQAListAdapter extends SearchBaseResultAdapter {

    private ArrayList<QAInfoData.QAInfo> datas = new ArrayList<>();
    /**
     * Each id is logged once as event 21712 until clearAllData empties it.
     */
    private List<String> loggedIds = new ArrayList<>();

    /**
     * Null or empty lists are ignored and cause no redraw; otherwise the new items go after the
     * existing ones.
     */
    public void addData(List<QAInfoData.QAInfo> list) {
        if (null != list && !list.isEmpty()) {
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void clearAllData() {
        // Ids are cleared together with the data, so the next search logs exposure again for
        // results that reappear.
        datas.clear();
        loggedIds.clear();
        super.clearAllData();
    }

    @Override
    public int getCount() {
        return BaseTools.isListEmpty(datas) ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return (datas == null) ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (datas == null) ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_qa, parent, false);
        }
        // Reuses the ViewHolder cached in the view's tag, creating and attaching one on first use.
        ViewHolder holder = ViewHolder.getHolder(convertView);
        QAInfoData.QAInfo bean = datas.get(position);
        // A null entry only removes the row's click listener and keeps whatever the recycled view
        // last showed.
        if (bean == null) {
            convertView.setOnClickListener(null);
        } else {
            holder.convert(bean);

            if (!loggedIds.contains(bean.id)) {
                ToolCollecteData.collectStringData(convertView.getContext(), "21712", getUpdateParam(bean));
                loggedIds.add(bean.id);
            }
        }
        return convertView;
    }

    private static String getUpdateParam(QAInfoData.QAInfo bean) {
        // Both results are fixed five-field strings that differ only in the first field, which is
        // "6" when an item is present.
        return bean == null ? " | | | | " : "6| | | | ";
    }

    private static String get21717UpdateParam(QAInfoData.QAInfo bean) {
        if (bean == null) {
            return " | | | | ";
        }
        String webview_id = bean.id;
        String question_type = bean.btn == null ? " " : bean.btn.question_type;
        if (TextUtils.isEmpty(question_type)) {
            question_type = " ";
        }
        // Joins five pipe-separated fields. For example, question_type "1", section "2" and id
        // "99" give "6|1|2|99| ". A missing btn or an empty type becomes a single space.
        return "6" + "|" + question_type + "|" + bean.section + "|" + webview_id + "| ";
    }

    private static class ViewHolder {

        public static ViewHolder getHolder(View itemView) {
            ViewHolder holder = null;
            Object temp = itemView.getTag();
            if (null != temp && (temp instanceof ViewHolder)) {
                holder = (ViewHolder) temp;
            } else {
                holder = new ViewHolder(itemView);
                itemView.setTag(holder);
            }
            return holder;
        }

        /**
         * Each holder owns four backgrounds, one for each VIP and audio combination, so a rebind
         * only picks one and creates none.
         */
        private PaoPaoDrawable audioBg = new PaoPaoDrawable(2);
        private PaoPaoDrawable textBg = new PaoPaoDrawable(1);
        private PaoPaoDrawable vipAudioBg = new PaoPaoDrawable(4);
        private PaoPaoDrawable vipTextBg = new PaoPaoDrawable(3);

        private View divider;
        private ImageView ivAvatar;
        private TextView btnAction;
        private TextView tvAudioTime;
        private TextView tvName;
        private TextView tvInfo;
        private TextView tvContent;
        private QAInfoData.QAInfo itemBean;
        private View itemView;

        public ViewHolder(View container) {
            itemView = container;
            divider = itemView.findViewById(R.id.divider);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            btnAction = (TextView) itemView.findViewById(R.id.btn_action);
            tvAudioTime = (TextView) itemView.findViewById(R.id.tv_audio_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_info);
            // Skin colours and the pressed-state background are applied once, when the holder is
            // created.
            SkinUtil.setTextColor(tvContent, "gray_2");
            SkinUtil.setTextColor(tvName, "gray_2");
            SkinUtil.setTextColor(tvAudioTime, "gray_9");
            SkinUtil.setTextColor(tvInfo, "gray_9");
            SkinUtil.setBackgroundSelector(container, "skin_bg_white_selector", "bg_white", "click_press");
            SkinUtil.injectSkin(container);
        }

        @SuppressLint("SetTextI18n")
        public void convert(final QAInfoData.QAInfo itemBean) {
            // Stored so that refreshPayStatus and clickAction act on the item currently bound to
            // this row.
            this.itemBean = itemBean;
            divider.setVisibility(View.VISIBLE);

            // Emoji rendering errors are ignored so the rest of the row still binds.
            try {
                ToolEmoji.setEmojiTextView(tvContent, itemBean.content, false);
            } catch (Exception e) {
            }

            ImageLoaderNew.loadStringRes(ivAvatar, itemBean.face, DefaultImageLoadConfig.roundedOptions());
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(itemBean.expert_id)) {
                        AppManagerWrapper.getInstance().getAppManger().startExpertIndexActivity(v.getContext(), itemBean.expert_id);
                    }
                }
            });
            QAInfoData.QAInfo.Ext btn = itemBean.btn;
            boolean isAudio = "1".equals(itemBean.content_type);
            boolean isVip = false;
            boolean isBuy = false;
            String btn_desc = "";
            // Without a btn block, the item counts as neither VIP nor bought, and the button text
            // stays empty.
            if (btn != null) {
                isVip = "1".equals(btn.is_vip);
                isBuy = "1".equals(btn.is_buy);
                btn_desc = btn.btn_desc;
            }
            // The VIP flag chooses between the VIP and plain pairs, then audio versus text chooses
            // within the pair. A VIP audio item uses vipAudioBg; a plain text item uses textBg.
            PaoPaoDrawable drawable;
            if (isVip) {
                if (isAudio) {
                    drawable = vipAudioBg;
                } else {
                    drawable = vipTextBg;
                }
            } else {
                if (isAudio) {
                    drawable = audioBg;
                } else {
                    drawable = textBg;
                }
            }
            btnAction.setBackgroundDrawable(drawable);
            // The text colour is taken from the chosen background's stroke colour, so the label
            // matches its border.
            btnAction.setTextColor(drawable.getStokeColor());

            btnAction.setText(btn_desc);
            // Payment is requested only when the item is neither bought nor VIP.
            final boolean showPay = !isBuy && !isVip;
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Button taps request autoplay, so clickAction logs event 21717. A tap
                    // elsewhere on the row logs 21713 and never requests payment.
                    clickAction(showPay,true);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAction(false,false);
                }
            });

            // The duration appears only for audio items that have a length; for example, "45"
            // shows as 45".
            if (isAudio && !TextUtils.isEmpty(itemBean.play_length)) {
                tvAudioTime.setVisibility(View.VISIBLE);
                tvAudioTime.setText(itemBean.play_length + "\"");
            } else {
                tvAudioTime.setVisibility(View.GONE);
            }

            tvName.setText(itemBean.name);
            tvInfo.setText(itemBean.job_title + " " + itemBean.expert_office);

            // Registers only when the row's context is a LifecycleOwner, which ties the
            // subscription to that owner. registerLifeOwner is called again on every bind.
            if (itemView.getContext() instanceof LifecycleOwner) {
                RxBus.getDefault().registerLifeOwner((LifecycleOwner) itemView.getContext(), this);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void refreshPayStatus(Bundle bundle) {
            // Acts only when key_status is "1", key_type is "1" and key_id equals the bound item's
            // id. The button then shows btn_text if it is present and keeps its old text
            // otherwise, and its taps open the detail with autoplay but no payment.
            String status = bundle.getString("key_status", "0");
            if ("1".equals(status)) {
                String type = bundle.getString("key_type", "");
                if ("1".equals(type) && (null != itemBean)) {
                    String id = bundle.getString("key_id", "");
                    if (id.equals(itemBean.id)) {
                        String s = btnAction.getText().toString();
                        s = bundle.getString("btn_text", s);
                        btnAction.setText(s);
                        btnAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clickAction(false,true);
                            }
                        });
                        // This holder stops listening after its first matching update.
                        RxBus.getDefault().unregister(this);
                    }
                }
            }
        }

        /**
         * Does nothing until an item is bound. Otherwise it passes the pay and autoplay flags, the
         * item id and the source value "6" to the question detail screen.
         */
        private void clickAction(boolean isPay, boolean autoPlay) {
            if (null != itemView && null != itemBean) {
                Context context = itemView.getContext();
                if(autoPlay){
                    ToolCollecteData.collectStringData(context, "21717", get21717UpdateParam(itemBean));
                }else{
                    ToolCollecteData.collectStringData(context, "21713", getUpdateParam(itemBean));
                }
                AppManagerWrapper.getInstance().getAppManger().startQuestionDetailActivity(context, itemBean.id, isPay, autoPlay, "6");
            }
        }
    }

}
