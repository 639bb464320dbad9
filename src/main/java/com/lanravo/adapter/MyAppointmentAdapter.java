/*
 * Lists live sessions from LiveData.IndexItem entries, showing the host's name, description,
 * avatar and identity icon, up to three doyen pictures, status texts, a title, tags and a large
 * cover. The list passed to the constructor is held by reference, and addMoreData appends into it,
 * so the caller's list grows too. getView binds each row through a tag-cached ViewHolder and wires
 * three taps. Taps on the name and avatar open the user's page; a tap on the cover goes through
 * startActivity, which picks the player, playback or topic screen from the item's status.
 * setTagsView fills a FlowLayout with tag views and stops once the summed widths pass a two-line
 * budget.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerix.home.base.BaseAdapter;
import com.szy.weibo.util.TextUtil;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LocalDisplay;
import com.lanravo.lib_adv.utils.OptionsManager;
import com.lanravo.lib_live.LiveMainActivity;
import com.lanravo.lib_live.entity.LiveData;
import com.lanravo.widget.FlowLayout;
import com.lanravo.pregnancypartner.R;
import com.lanravo.skin.SkinUtil;

import java.util.List;

public class MyAppointmentAdapter extends BaseAdapter {

    private Context mContent;

    private List<LiveData.IndexItem> list;

    /**
     * Width budget in pixels for one tag line. The 720 default is replaced in the constructor by
     * the screen width minus 20dp, e.g. 1080 - 60 = 1020 at 3x density.
     */
    private int mTagsLineWidth = 720; //最大宽度

    public MyAppointmentAdapter(Context mContent, List<LiveData.IndexItem> list) {
        super(mContent);
        this.mContent = mContent;
        this.list = list;
        mTagsLineWidth = LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(20);
    }

    /**
     * Appends and refreshes, keeping the existing rows.
     */
    public void addMoreData(List<LiveData.IndexItem> list) {
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContent).inflate(R.layout.my_appointment_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LiveData.IndexItem item = list.get(position);
        // Every row reads several fields from item.user, so each item is expected to carry a user.
        viewHolder.tv_nick_name.setText(item.user.nickname);
        viewHolder.tv_describe.setText(item.user.user_bbtype_describe);
        viewHolder.tv_status_txt.setText(item.status_txt);
        viewHolder.tv_live_word.setText(item.status_word);
        viewHolder.tv_live_title.setText(item.live_title);


        // A flag of 1 puts a drawable to the right of the description, taken from the current skin
        // or from com.lanravo.R when the skin has none. setBounds is needed because
        // setCompoundDrawables uses the drawable's own bounds rather than its intrinsic size.
        if (1 == item.user.is_bbaby) {
            Drawable drawable = SkinUtil.getdrawableByName("more_baby");
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_describe.setCompoundDrawables(null, null, drawable, null);
            } else {

                Resources res = mContent.getResources();
                Drawable drawableSun = res.getDrawable(com.lanravo.R.drawable.more_baby);
                drawableSun.setBounds(0, 0, drawableSun.getMinimumWidth(), drawableSun.getMinimumHeight());
                viewHolder.tv_describe.setCompoundDrawables(null, null, drawableSun, null);
            }
        } else {
            // Any other flag clears the drawable so that a recycled row does not keep it.
            viewHolder.tv_describe.setCompoundDrawables(null, null, null, null);
        }

        setDoyenPicsView(viewHolder, item.user.doyen_pics);

        setTagsView(viewHolder.tags_flowlayout, item.tags);

        imageLoader.displayImage(item.user.face, viewHolder.iv_user, OptionsManager.options);
        // The identity icon shows only when its URL is non-empty; hiding it otherwise clears a
        // recycled row's icon.
        if (TextUtil.isEmpty(item.user.identity_icon)) {
            viewHolder.iv_identity.setVisibility(View.GONE);
        } else {
            viewHolder.iv_identity.setVisibility(View.VISIBLE);
            imageLoader.displayImage(item.user.identity_icon, viewHolder.iv_identity, OptionsManager.optionsUserLv);
        }

        imageLoader.displayImage(item.cover_big_pic, viewHolder.iv_cover_pic, OptionsManager.optionsPicLarge);

        // The name and avatar listeners read list.get(position) at tap time, so they act on
        // whatever item sits at that index when tapped.
        viewHolder.tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveData.IndexItem data = list.get(position);
                AppManagerWrapper.getInstance().getAppManger().startUserActivity(mContent, null, data.user.uid, -1);
            }
        });

        viewHolder.iv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveData.IndexItem data = list.get(position);
                AppManagerWrapper.getInstance().getAppManger().startUserActivity(mContent, null, data.user.uid, -1);
            }
        });

        // The cover delegates to startActivity, which is protected and so can be overridden by a
        // subclass.
        viewHolder.iv_cover_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(position);
            }
        });

        return convertView;
    }


    /**
     * 根据不同的state选择不同的页面
     *
     * @param position
     */
    protected void startActivity(int position) {
        LiveData.IndexItem data = list.get(position);
        // Status 2 opens the live player, 0 opens playback, and 1 opens the topic detail with the
        // item's tid and the value 21; any other status does nothing.
        if (2 == data.status) {    // 2：正在直播  1：即将直播
            LiveMainActivity.startActivityPlayer(mContent, data.live_id, "");
        } else if (data.status == 0) {
            LiveMainActivity.startActivityPlayback(mContent, data.live_id, "");
        } else if (1 == data.status) {    //预约
            AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mContent, data.tid, 21);
        }
    }

    /**
     * 设置讲师头像
     *
     * @param viewHolder
     * @param doyenPic
     */
    protected void setDoyenPicsView(ViewHolder viewHolder, List<String> doyenPic) {
        // Shows as many of the three doyen slots as there are URLs, up to three: null or empty
        // hides all, and two URLs show slots 1 and 2 and hide slot 3. Each branch sets all three
        // visibilities so recycled rows stay consistent.
        if (doyenPic == null || doyenPic.isEmpty()) {
            viewHolder.iv_doyen_1.setVisibility(View.GONE);
            viewHolder.iv_doyen_2.setVisibility(View.GONE);
            viewHolder.iv_doyen_3.setVisibility(View.GONE);
        } else {
            if (doyenPic.size() >= 3) {
                viewHolder.iv_doyen_1.setVisibility(View.VISIBLE);
                viewHolder.iv_doyen_2.setVisibility(View.VISIBLE);
                viewHolder.iv_doyen_3.setVisibility(View.VISIBLE);
                imageLoader.displayImage(doyenPic.get(0), viewHolder.iv_doyen_1, OptionsManager.roundedOptions);
                imageLoader.displayImage(doyenPic.get(1), viewHolder.iv_doyen_2, OptionsManager.roundedOptions);
                imageLoader.displayImage(doyenPic.get(2), viewHolder.iv_doyen_3, OptionsManager.roundedOptions);
            } else if (doyenPic.size() == 2) {
                viewHolder.iv_doyen_1.setVisibility(View.VISIBLE);
                viewHolder.iv_doyen_2.setVisibility(View.VISIBLE);
                viewHolder.iv_doyen_3.setVisibility(View.GONE);

                imageLoader.displayImage(doyenPic.get(0), viewHolder.iv_doyen_1, OptionsManager.roundedOptions);
                imageLoader.displayImage(doyenPic.get(1), viewHolder.iv_doyen_2, OptionsManager.roundedOptions);

            } else if (doyenPic.size() == 1) {
                viewHolder.iv_doyen_1.setVisibility(View.VISIBLE);
                viewHolder.iv_doyen_2.setVisibility(View.GONE);
                viewHolder.iv_doyen_3.setVisibility(View.GONE);
                imageLoader.displayImage(doyenPic.get(0), viewHolder.iv_doyen_1, OptionsManager.roundedOptions);

            }
        }
    }


    /**
     * 设置标签view，最多显示两行
     */
    protected void setTagsView(FlowLayout tags_flowlayout, List<LiveData.LiveTag> tags) {

        // tag_flowlayout
        tags_flowlayout.removeAllViews();
        // line counts the rows in use; lineWidth is a running total of tag widths that is not
        // reset when line advances.
        int line = 1;
        int lineWidth = 0;
        // The layout is emptied first and hidden when there are no tags, so a recycled row shows
        // none of its old tags.
        if (tags == null || tags.isEmpty()) {
            tags_flowlayout.setVisibility(View.GONE);
        } else {
            tags_flowlayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tags.size(); i++) {
                View tagView = LayoutInflater.from(mContent).inflate(com.prirerix.home.R.layout.tag_live, null);
                TextView tv = (TextView) tagView.findViewById(com.lanravo.record.R.id.tv_tag);
                tv.setText(tags.get(i).theme_name);
                tv.setTextColor(SkinUtil.getColorByName("gray_f"));

                // Each tag is added before its width is checked, so the tag that ends the loop is
                // already in the layout.
                tags_flowlayout.addView(tagView);
                // Index 2 of the returned array is added as the tag's width; if the array is null
                // or has fewer than three entries, the tag adds nothing to the total.
                int[] arrayOfint = BaseTools.getLocation(tagView);
                if (arrayOfint != null && arrayOfint.length > 2) {
                    lineWidth = lineWidth + arrayOfint[2];
                }

                if (lineWidth > mTagsLineWidth) {
                    line++;
                    if (line > 2) {
                        break;
                    }
                }
            }
        }
    }


    /**
     * Caches row views; the ids come from com.prirerix.home.R and com.lanravo.record.R.
     */
    private class ViewHolder {
        public ImageView iv_cover_pic;//封面
        public ImageView iv_user;//主讲人头像
        public ImageView iv_identity;//主讲人认证图标

        public TextView tv_nick_name;//昵称
        public TextView tv_describe;//描述
        public ImageView iv_doyen_1;//讲师1头像
        public ImageView iv_doyen_2;//讲师2头像
        public ImageView iv_doyen_3;//讲师3头像
        public TextView tv_status_txt;//状态文字
        public TextView tv_live_word;//状态文案
        public TextView tv_live_title;//标题
        public FlowLayout tags_flowlayout;//标签


        public ViewHolder(View view) {
            iv_cover_pic = (ImageView) view.findViewById(com.prirerix.home.R.id.iv_cover_pic);
            iv_user = (ImageView) view.findViewById(com.prirerix.home.R.id.iv_user);
            iv_identity = (ImageView) view.findViewById(com.prirerix.home.R.id.iv_identity);

            tv_nick_name = (TextView) view.findViewById(com.lanravo.record.R.id.tv_nick_name);
            tv_describe = (TextView) view.findViewById(com.lanravo.record.R.id.tv_describe);
            iv_doyen_1 = (ImageView) view.findViewById(com.prirerix.home.R.id.iv_doyen_1);
            iv_doyen_2 = (ImageView) view.findViewById(com.prirerix.home.R.id.iv_doyen_2);
            iv_doyen_3 = (ImageView) view.findViewById(com.prirerix.home.R.id.iv_doyen_3);

            tv_status_txt = (TextView) view.findViewById(com.prirerix.home.R.id.tv_status_txt);
            tv_live_word = (TextView) view.findViewById(com.prirerix.home.R.id.tv_live_word);
            tv_live_title = (TextView) view.findViewById(com.prirerix.home.R.id.tv_live_title);
            tags_flowlayout = (FlowLayout) view.findViewById(com.prirerix.home.R.id.tags_flowlayout);
        }
    }


}
