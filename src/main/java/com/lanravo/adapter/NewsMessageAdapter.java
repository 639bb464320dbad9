/*
 * Binds a mixed list of group-chat, private-message and system-message entries into rows of one
 * layout, picking each row's text, icon and tap target from the runtime type of the entry at that
 * position. getView reuses recycled rows through a ViewHolder filled by annotation injection, so
 * each branch sets again whatever an earlier binding may have changed. Each row also gets a
 * long-press menu with one delete entry. That entry hands the position, plus a type code and id
 * stored on the holder, back to the owning MessageFragment.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.entity.BaseEntity;
import com.lanravo.entity.MessageGroup;
import com.lanravo.entity.MessagePrivate;
import com.lanravo.entity.MessageSystem;
import com.lanravo.fragment.MessageFragment;
import com.lanravo.groupchat.GroupChatActivity;
import com.lanravo.groupchat.GroupChatSysMsgActivity;
import com.lanravo.groupchat.SendSecretSmsNew;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsMessageAdapter extends BaseAdapter {

    /**
     * Same list object the caller passed in, not a copy, so the count and rows follow its current
     * contents.
     */
    private ArrayList<BaseEntity> msgList;
    private LayoutInflater mInflater;
    private BitmapUtils bitmapUtils;
    private Context mContext;
    private MessageFragment fragment;

    public NewsMessageAdapter(ArrayList<BaseEntity> msgList, Context mContext, BitmapUtils bitmapUtils, MessageFragment fragment) {
        this.msgList = msgList;
        this.mContext = mContext;
        this.bitmapUtils = bitmapUtils;
        this.fragment = fragment;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's XML layout attributes are not applied.
            // ViewUtils.inject then fills the holder's annotated fields from this row, and the
            // holder rides on the view's tag for reuse.
            convertView = mInflater.inflate(R.layout.news_message_list_item, null);
            holder = new ViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (msgList.get(position) instanceof MessageGroup) {
            final MessageGroup group = (MessageGroup) msgList.get(position);
            // Type code "1" and the group id are kept on the holder so the delete menu reports
            // what this row shows now, even after the row is recycled for another entry.
            holder.type = "1";
            holder.id = group.getGid();
            holder.nickname_tv.setText(group.getTitle()); //群名称
            holder.time_tv.setText(Tools.calculateBeforeDay(group.getDateline())); //显示时间
            if (!"".equals(group.getFace()))
                bitmapUtils.display(holder.face_iv, group.getFace()); //头像
            else
                holder.face_iv.setImageResource(R.drawable.default_groupchat_icon); //头像
            // A recycled row may still carry the profile-opening listener set in the
            // private-message branch; clearing clickable stops taps on the icon from reaching it.
            holder.face_iv.setClickable(false);
            holder.title_tv.setText(group.getContent()); //显示内容
            // Integer.parseInt throws NumberFormatException on an empty or non-numeric unread
            // string. Counts above 99 collapse to "99+", so "150" shows "99+" while "7" shows "7".
            // Zero or less hides the badge with INVISIBLE, which keeps its space in the layout.
            int unread = Integer.parseInt(group.getUnread());
            if (unread > 0) {
                if (unread > 99)
                    holder.unread_num_tv.setText("99+");
                else
                    holder.unread_num_tv.setText(group.getUnread());
                holder.unread_num_tv.setVisibility(View.VISIBLE);
            } else {
                holder.unread_num_tv.setVisibility(View.INVISIBLE);
            }
            holder.auth_iv.setVisibility(View.GONE);
            final String gid = group.getGid();
            final String title = group.getTitle();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user info map loses login, nick, head and city before it is sent with
                    // the analytics event, so only the remaining keys are reported.
                    HashMap<String, String> hashMapForUM = Tools.getUserInfoForUM(mContext);
                    hashMapForUM.remove("login");
                    hashMapForUM.remove("nick");
                    hashMapForUM.remove("head");
                    hashMapForUM.remove("city");
                    MobclickAgent.onEvent(mContext,"YQ10011",hashMapForUM);
                    Intent intent = new Intent();
                    intent.setClass(mContext, GroupChatActivity.class);
                    intent.putExtra("gid", gid);
                    intent.putExtra("groupTitle", title);
                    mContext.startActivity(intent);
                }
            });


        } else if (msgList.get(position) instanceof MessagePrivate) {
            MessagePrivate messagePrivate = (MessagePrivate) msgList.get(position);
            holder.type = "2";
            holder.id = messagePrivate.getUid();
            String authType = messagePrivate.getAuthtype();
            // The group and system branches hide auth_iv with GONE, so on a recycled row the badge
            // state here depends on this call.
            Tools.setAuthBackground(holder.auth_iv, authType);
            holder.nickname_tv.setText(messagePrivate.getTitle());
            holder.time_tv.setText(Tools.calculateBeforeDay(messagePrivate.getDateline()));
            holder.title_tv.setText(messagePrivate.getContent());

            if (!"".equals(messagePrivate.getFace()))
                bitmapUtils.display(holder.face_iv, messagePrivate.getFace());
            else
                holder.face_iv.setImageResource(R.drawable.default_face);
            final String uid = messagePrivate.getUid();
            // A tap on the avatar opens the sender's profile, while a tap elsewhere on the row
            // opens the private conversation through the row listener below.
            holder.face_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, UserDetailAct.class);
                    intent.putExtra("uid", uid);
                    mContext.startActivity(intent);
                }
            });

            // Same badge rule as the group branch: above 99 shows "99+", zero or less hides it.
            int unread = Integer.parseInt(messagePrivate.getUnread());
            if (unread > 0) {
                if (unread > 99)
                    holder.unread_num_tv.setText("99+");
                else
                    holder.unread_num_tv.setText(messagePrivate.getUnread());
                holder.unread_num_tv.setVisibility(View.VISIBLE);
            } else {
                holder.unread_num_tv.setVisibility(View.INVISIBLE);
            }
            final String nickname = messagePrivate.getTitle();
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, SendSecretSmsNew.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("nickname", nickname);
                    mContext.startActivity(intent);

                }
            });

        } else if (msgList.get(position) instanceof MessageSystem) {
            // System rows store an empty id, so type code "3" is all the delete call gets to
            // identify them.
            holder.type = "3";
            holder.id = "";

            MessageSystem messageSystem = (MessageSystem) msgList.get(position);
            // The fixed system icon replaces any avatar a recycled row showed, and clickable is
            // cleared so a leftover profile listener does not fire.
            holder.face_iv.setImageResource(R.drawable.system_msg_default_icon);
            holder.face_iv.setClickable(false);
            holder.nickname_tv.setText(messageSystem.getTitle()); //显示昵称
            holder.time_tv.setText(Tools.calculateBeforeDay(messageSystem.getDateline())); //显示时间
            holder.title_tv.setText(messageSystem.getContent()); //显示内容

            int unread = Integer.parseInt(messageSystem.getUnread());
            if (unread > 0) {
                if (unread > 99) {
                    holder.unread_num_tv.setText("99+");
                } else {
                    holder.unread_num_tv.setText(messageSystem.getUnread());
                }
                holder.unread_num_tv.setVisibility(View.VISIBLE);
            } else {
                holder.unread_num_tv.setVisibility(View.INVISIBLE);
            }
            holder.auth_iv.setVisibility(View.GONE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, GroupChatSysMsgActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        // When the menu item is tapped, the listener reads type and id from the holder at that
        // moment, but position is the value captured at this binding.
        final ViewHolder finalHolder = holder;
        convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        fragment.deleteMessage(position, finalHolder.type, finalHolder.id);
                        return true;
                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Per-row cache of the injected views, plus the type code and id of the entry last bound,
     * which the delete menu passes to the fragment.
     */
    private class ViewHolder {
        String type = "";
        String id = "";
        @ViewInject(R.id.face_iv)
        private ImageView face_iv; //头像
        @ViewInject(R.id.auth_iv)
        private ImageView auth_iv; //身份标识
        @ViewInject(R.id.nickname_tv)
        private TextView nickname_tv; //昵称
        @ViewInject(R.id.time_tv)
        private TextView time_tv; //时间
        @ViewInject(R.id.title_tv)
        private TextView title_tv; //回复标题
        @ViewInject(R.id.unread_num_tv)
        private TextView unread_num_tv; //未读数量
    }
}
