/*
 * Renders notification entries, each with the acting user's avatar, name, auth badge and relative
 * time. The rest of the row and its tap target depend on act_type: "1" comment, "2" follow, "10"
 * recommendation, "12" hospital review, "11" album. Payload fields come from the entry's act_data
 * JSON through opt* reads, which yield "" or 0 for a missing key instead of throwing. Rows are
 * recycled through an injected ViewHolder, so shared parts such as from_tv, pic_iv, content_rl and
 * the divider are set again on each bind. A long-press gives a single delete entry that passes the
 * position and notice id to NoticeFragment.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.NewsNotice;
import com.lanravo.fragment.NoticeFragment;
import com.lanravo.pregnancypartner.AboutHospitalAct;
import com.prirerix.home.main.common.genericTemplate.FoodDetailAct;
import com.lanravo.pregnancypartner.PictureViewerAct;
import com.lanravo.pregnancypartner.PregAlbumDetailAct;
import com.lanravo.pregnancypartner.PregHotDetailAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.MaMaHelp.lib_topic.TopicDetailActivity;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;
import com.lanravo.widget.Emoji;
import com.lanravo.widget.PictureImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NewsNoticeAdapter extends BaseAdapter {

    private ArrayList<NewsNotice> noticeList;
    private LayoutInflater mInflater;
    private BitmapUtils bitmapUtils;
    private Context mContext;
    /**
     * Side length in pixels of the square album thumbnail, fixed once in the constructor from the
     * screen width.
     */
    private float picViewHeight;
    private NoticeFragment fragment;
    private int mScreenWidth;
    /**
     * Image loader settings for avatars: the default face shows while loading, for an empty URI
     * and on failure, and loaded images are cached in memory and on disk.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_face)
            .showImageForEmptyUri(R.drawable.default_face)
            .showImageOnFail(R.drawable.default_face).cacheOnDisk(true)
            .cacheInMemory(true).build();

    public NewsNoticeAdapter(ArrayList<NewsNotice> noticeList, BitmapUtils bitmapUtils, Context mContext, NoticeFragment fragment) {
        this.noticeList = noticeList;
        this.bitmapUtils = bitmapUtils;
        this.mContext = mContext;
        this.fragment = fragment;
        mInflater = LayoutInflater.from(mContext);

        // The cast requires mContext to be an Activity; any other Context type throws
        // ClassCastException here.
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric);
        mScreenWidth = metric.widthPixels;

        // Screen width minus 83dp of margins, split in three. For example, a 1080px screen where
        // dip2px gives 249 yields (1080 - 249) / 3 = 277 px.
        picViewHeight = (mScreenWidth - Tools.dip2px(mContext, 83.0F)) / 3;
    }

    @Override
    public int getCount() {
        return noticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when notices are removed or inserted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent drops the root's XML layout attributes. The injected
            // holder is stored in the view's tag, so recycled rows skip the inflate and the
            // lookups.
            convertView = mInflater.inflate(R.layout.news_notice_list_item, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // touid is the notice's target user and is used only as the album owner. uid below is the
        // acting user from userinfo and is used for avatar and follow taps.
        final String touid = noticeList.get(position).getTouid();
        holder.nickname_tv.setText(noticeList.get(position).getUserinfo().getNickname());//设置昵称
        //头像
        String face = noticeList.get(position).getUserinfo().getFace();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The avatar loads through the shared ImageLoader with the options above, so an empty face
        // URI shows the default face.
        imageLoader.displayImage(face, holder.face_iv, options);
        final String uid = noticeList.get(position).getUserinfo().getUid();
        holder.face_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("uid", uid);
                intent.setClass(mContext, UserDetailAct.class);
                mContext.startActivity(intent);
            }
        });

        //设置身份标识
        String authType = noticeList.get(position).getUserinfo().getAuthtype();
        Tools.setAuthBackground(holder.auth_iv, authType);
        //设置显示时间
        holder.time_tv.setText(Tools.calculateBeforeDay(noticeList.get(position).getDateline()));
        String act_type = noticeList.get(position).getAct_type();
        JSONObject act_data = noticeList.get(position).getAct_data();
        // Cleared on every bind because only the hospital-review branch writes a source; without
        // this, a recycled row would keep an old hospital name.
        holder.from_tv.setText("");
        // For types 1, 10, 12 and 11, act_data must be non-null, since each of those branches
        // calls opt* on it directly.
        if ("1".equals(act_type)) { //评论通知
            holder.type_tv.setText(noticeList.get(position).getAct_text()); //显示类型
            String content = act_data.optString("content"); //回复内容
            holder.content_tv.setEmojiText(content);
            holder.content_tv.setVisibility(View.VISIBLE);
            // optInt returns 0 when floor is absent, so the topic screen then receives floor 0
            // alongside the topic id.
            final String tid = act_data.optString("tid"); //贴子id
            final String bid = act_data.optString("bid"); //版块id
            final int floor = act_data.optInt("floor"); //楼层数
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap records a counter, then sends an analytics event. That event carries
                    // the user map without login, nick, head and city and with a source key added,
                    // before the topic detail opens.
                    com.lanravo.utils.Tools.collectNumberData(mContext, "20014", "5");
                    HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(mContext);
                    hashMapForUM.remove("login");
                    hashMapForUM.remove("nick");
                    hashMapForUM.remove("head");
                    hashMapForUM.remove("city");
                    hashMapForUM.put("toTopic", "4");
                    MobclickAgent.onEvent(mContext, "YQ10005", hashMapForUM);
                    Intent intent = new Intent();
                    intent.putExtra("tid", tid);
                    intent.putExtra("floor", floor);
                    intent.setClass(mContext, TopicDetailActivity.class);
                    mContext.startActivity(intent);
                }
            });
            holder.pic_iv.setVisibility(View.GONE);
            holder.content_rl.setVisibility(View.VISIBLE);

        } else if ("2".equals(act_type)) { //关注通知
            holder.type_tv.setText(noticeList.get(position).getAct_text()); //显示类型
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, UserDetailAct.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("commId", 1);
                    mContext.startActivity(intent);
                }
            });
            holder.pic_iv.setVisibility(View.GONE);
            // Follow notices carry no text, so the whole content block is hidden rather than just
            // the text view.
            holder.content_rl.setVisibility(View.GONE);

        } else if ("10".equals(act_type)) { //辣妈推荐
            holder.type_tv.setText(noticeList.get(position).getAct_text());
            String content = act_data.optString("content"); //回复内容
            holder.content_tv.setEmojiText(content);
            holder.content_tv.setVisibility(View.VISIBLE);
            final String typeid = act_data.optString("typeid");
            final String eid = act_data.optString("eid");
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // typeid "1" opens the tag detail with eid as tagid. Any other value,
                    // including a missing one read as "", opens the food detail with eid as fid.
                    // Each path sends its own analytics event before startActivity.
                    if ("1".equals(typeid)) {
                        intent.setClass(mContext, PregHotDetailAct.class);
                        intent.putExtra("tagid", eid);

                        HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(mContext);
                        hashMapForUM.remove("login");
                        hashMapForUM.remove("nick");
                        hashMapForUM.remove("head");
                        hashMapForUM.remove("city");
                        hashMapForUM.put("TagID", eid);
                        hashMapForUM.put("toTag", "5");
                        MobclickAgent.onEvent(mContext, "YQ10016", hashMapForUM);
                    } else {
                        //统计用户信息
                        HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(mContext);
                        hashMapForUM.remove("login");
                        hashMapForUM.remove("nick");
                        hashMapForUM.remove("head");
                        hashMapForUM.remove("city");
                        hashMapForUM.put("FoodID", eid);
                        hashMapForUM.put("toFood", "4");
                        MobclickAgent.onEvent(mContext, "YQ10019", hashMapForUM);
                        intent.setClass(mContext, FoodDetailAct.class);
                        intent.putExtra("fid", eid);
                    }
                    mContext.startActivity(intent);
                }
            });
            holder.pic_iv.setVisibility(View.GONE);
            holder.content_rl.setVisibility(View.VISIBLE);

        } else if ("12".equals(act_type)) { //医院评价
            holder.type_tv.setText(noticeList.get(position).getAct_text());
            String content = act_data.optString("content"); //回复内容
            holder.content_tv.setEmojiText(content);
            holder.content_tv.setVisibility(View.VISIBLE);

            // Only this type fills from_tv, using the hospital name read from tagname.
            String from = act_data.optString("tagname"); //医院名称
            holder.from_tv.setText(from);
            final String tagid = act_data.optString("tagid");

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("toyyxq", "5");
                    MobclickAgent.onEvent(mContext, "YQ10050", hashMap);
                    Intent intent = new Intent();
                    intent.setClass(mContext, AboutHospitalAct.class);
                    intent.putExtra("hospital_id", tagid);
                    mContext.startActivity(intent);
                }
            });
            holder.pic_iv.setVisibility(View.GONE);
            holder.content_rl.setVisibility(View.VISIBLE);
        } else if ("11".equals(act_type)) { //相册通知
            holder.type_tv.setText(noticeList.get(position).getAct_text());
            String content = act_data.optString("content");//相册内容
            // An album notice may have no caption; empty content hides the text view instead of
            // leaving a blank line.
            if (!"".equals(content) && content.length() > 0) {
                holder.content_tv.setEmojiText(content);
                holder.content_tv.setVisibility(View.VISIBLE);
            } else {
                holder.content_tv.setVisibility(View.GONE);
            }

            final String week = act_data.optString("week"); //相册wid
            // optJSONObject returns null when pics is missing; an empty object then stands in, so
            // no picture is shown.
            JSONObject pics = act_data.optJSONObject("pics");
            if (pics == null) pics = new JSONObject();
            final String src = pics.optString("src");//图片链接
            final String photoid = pics.optString("photoid");
            // A thumbnail shows only when pics has a non-empty src. It is sized to picViewHeight
            // on both sides, 277 x 277 px in the example above, and the same size goes to setUrl.
            // Tapping it opens the full picture, separately from the row tap.
            if (!"".equals(src) && src.length() > 0) {
                holder.pic_iv.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.pic_iv.getLayoutParams();
                params.height = (int) picViewHeight;
                params.width = (int) picViewHeight;
                holder.pic_iv.setUrl(src, (int) picViewHeight, (int) picViewHeight);
                holder.pic_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PictureViewerAct.class);
                        intent.putExtra("url", src);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.pic_iv.setVisibility(View.GONE);
            }

            // Unlike the follow type, album rows keep the content block visible even when both
            // caption and picture are hidden.
            holder.content_rl.setVisibility(View.VISIBLE);
            final String album_type = act_data.optString("album_type"); //没有表示进入孕期相册


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(mContext);
                    hashMapForUM.remove("login");
                    hashMapForUM.remove("city");
                    hashMapForUM.remove("nick");
                    hashMapForUM.remove("head");
                    hashMapForUM.put("toAlbum", "3");
                    MobclickAgent.onEvent(mContext, "YQ10025", hashMapForUM);
                    Intent intent = new Intent();
                    intent.setClass(mContext, PregAlbumDetailAct.class);
                    intent.putExtra("uid", touid);
                    intent.putExtra("wid", week);
                    // A missing album_type (read as "") or "preg" opens the album with isBaby
                    // false; any other value opens it with isBaby true.
                    if (TextUtils.isEmpty(album_type) || "preg".equals(album_type)) { //孕期相册
                        intent.putExtra("isBaby", false);
                    } else { //宝宝相册
                        intent.putExtra("isBaby", true);
                    }
                    mContext.startActivity(intent);
                }
            });

        }

        // Divider and background are set on every bind because rows move position when recycled.
        // The last row hides its divider and uses the bottom background, and every other row shows
        // the divider on white. With 5 notices, only position 4 gets the bottom style.
        if (position == noticeList.size() - 1) {
            holder.slip_view.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.drawable.item_bottom_background);
        } else {
            holder.slip_view.setVisibility(View.VISIBLE);
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // noticeId and position are captured at bind time; the delete entry passes both to
        // deleteNotice.
        final String noticeId = noticeList.get(position).getNotify_id();
        convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        fragment.deleteNotice(position, noticeId);
                        return true;
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Injected view cache for one row. content_tv is an Emoji view filled through setEmojiText,
     * and pic_iv is a PictureImageView loaded by URL with a target size.
     */
    private class ViewHolder {
        @ViewInject(R.id.face_iv)
        private ImageView face_iv; //头像
        @ViewInject(R.id.auth_iv)
        private ImageView auth_iv; //身份标识
        @ViewInject(R.id.nickname_tv)
        private TextView nickname_tv; //昵称
        @ViewInject(R.id.time_tv)
        private TextView time_tv; //时间
        @ViewInject(R.id.type_tv)
        private TextView type_tv; //通知类型
        /**
         * These ids come from the com.lanravo.MaMaMall R class rather than the app's own R.
         */
        @ViewInject(com.lanravo.MaMaMall.R.id.content_rl)
        private RelativeLayout content_rl; //回复内容
        @ViewInject(R.id.content_tv)
        private Emoji content_tv; //回复内容
        @ViewInject(R.id.from_tv)
        private TextView from_tv; //回复来源
        @ViewInject(R.id.pic_iv)
        private PictureImageView pic_iv; //相册通知显示的图片
        @ViewInject(com.lanravo.MaMaMall.R.id.slip_view)
        private View slip_view;

    }
}
