/*
 * Lists topics a user has posted, reusing the topic search-result layout with ViewHolder
 * recycling. Each row shows an emoji-rendered title, the poster's nickname and avatar, the comment
 * count, a relative time and a verification badge. Tapping the avatar opens that poster's detail
 * page. Tapping the row logs an analytics event and then opens the topic. When the adapter belongs
 * to the user's own profile, a long-press menu offers delete, which is handed to the owning
 * fragment with the row's position and topic id.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.entity.UserTopic;
import com.lanravo.fragment.UserPostTopicFragment;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class UserTopicAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<UserTopic> topicList;
    private Context mContext;
    private UserPostTopicFragment fragment;
    private boolean isMySelf = false;
    /**
     * The shared Universal Image Loader singleton, used here only for avatars.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * context must be an Activity, because getView casts it for the emoji loader; fragment is
     * called only when isMySelf is true.
     */
    public UserTopicAdapter(ArrayList<UserTopic> list, Context context, boolean isMySelf,UserPostTopicFragment fragment) {
        topicList = list;
        mContext = context;
        this.isMySelf = isMySelf;
        this.fragment = fragment;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return topicList.size();
    }

    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_topic_result_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EmojiLoadTools.getInstance((Activity) mContext).setEmojiTextView(holder.title_tv, topicList.get(position).getTitle());//显示表情view
        holder.nickname_tv.setText(topicList.get(position).getNickname());
        holder.comment_num_tv.setText(topicList.get(position).getComments());
        String dateline = topicList.get(position).getDateline();
        // dateline is passed through Tools.calculateBeforeDay instead of being shown as stored.
        holder.time_tv.setText(Tools.calculateBeforeDay(dateline));
        String face = topicList.get(position).getFace();
        // Unlike the comment list, each topic carries its own face URL, which is loaded into the
        // rounded avatar style.
        imageLoader.displayImage(face, holder.face_iv, PregImageOption.roundedBlueOptions);
        final String uid = topicList.get(position).getUid();

        // The listener is replaced on each bind, so a recycled row opens the profile of the uid it
        // currently shows.
        holder.face_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserDetailAct.startInstance(mContext, uid);
            }
        });
        String localauth = topicList.get(position).getLocalauth();
        PregHomeTools.setAuthBackground(holder.auth_iv, localauth);
        final String tid = topicList.get(position).getTid();

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics payload starts from the user info map, drops the login, nick, head
                // and city keys, and adds toTopic=5. It is then sent under event id YQ10005 before
                // the topic opens.
                HashMap<String, String> hashMap = PregHomeTools.getUserInfoForUM(mContext);
                hashMap.remove("login");
                hashMap.remove("nick");
                hashMap.remove("head");
                hashMap.remove("city");
                hashMap.put("toTopic","5");
                MobclickAgent.onEvent(mContext,"YQ10005", hashMap);

                // Opens the topic by id alone, whereas comment rows also pass a floor.
                AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mContext,tid, 21);
            }
        });
        //判断是否是本人，是的话可以对其进行删除
        if (isMySelf) {
            convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v,
                                                ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // The menu entry is labelled "删除"; position is the index this row had
                            // when bound, passed with tid so the fragment can identify both the
                            // entry and the topic.
                            fragment.deleteTopic(position,tid);
                            return true;
                        }
                    });
                }
            });
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it caches the row's child views
     * looked up once at inflate time.
     */
    static class ViewHolder {
        private TextView title_tv;
        private ImageView face_iv;
        private TextView nickname_tv;
        private TextView comment_num_tv;
        private TextView time_tv;
        private ImageView auth_iv;

        public ViewHolder(View convertView) {
            face_iv = (ImageView) convertView.findViewById(R.id.face_iv);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
            time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            auth_iv = (ImageView) convertView.findViewById(R.id.auth_iv);
        }
    }

}
