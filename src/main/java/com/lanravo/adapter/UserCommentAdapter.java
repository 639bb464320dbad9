/*
 * Lists a user's comments in rows that reuse the topic search-result layout; tapping a row opens
 * the commented topic at the comment's floor. The avatar URL is one adapter-wide value, so every
 * row shows the same face, and the layout's comment-count views are hidden. When the adapter is
 * built for the user's own profile, a long-press context menu offers a delete entry. That entry
 * hands the row's position, topic id and comment id back to the owning fragment. Images load
 * through the imageLoader inherited from the base adapter.
 */
package com.lanravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirerix.home.base.BaseAdapter;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.utils.EmojiLoadTools;
import com.lanravo.entity.UserComment;
import com.lanravo.fragment.UserCommentTopicFragment;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Tools;

import java.util.List;

public class UserCommentAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<UserComment> commentList;
    private Context mContext;
    private UserCommentTopicFragment fragment;
    private boolean isMySelf = false;
    private String face;

    /**
     * context must be an Activity, because getView casts it for the emoji loader; face is the
     * single avatar URL used for every row.
     */
    public UserCommentAdapter(Context context, List<UserComment> list, boolean isMySelf,
                              UserCommentTopicFragment fragment, String face) {
        super(context);
        mContext = context;
        commentList = list;
        this.isMySelf = isMySelf;
        this.fragment = fragment;
        this.face = face;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return commentList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        //convertView为空时
        if (convertView == null) {
            //加载布局文件一个item的布局
            convertView = mInflater.inflate(R.layout.search_topic_result_item, null);
            //初始化viewholder
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The layout is shared with topic results, so the comment-count icon and text are hidden;
        // INVISIBLE rather than GONE keeps their space in the row.
        holder.comment_num_iv.setVisibility(View.INVISIBLE);
        holder.comment_num_tv.setVisibility(View.INVISIBLE);
        holder.nickname_tv.setText(commentList.get(position).getBname());
        holder.time_tv.setText(Tools.calculateBeforeDay(commentList.get(position).getDateline()));

        // Renders the comment content through the emoji loader so emoji codes show as images,
        // instead of plain setText.
        EmojiLoadTools.getInstance((Activity) mContext).setEmojiTextView(holder.title_tv, commentList.get(position).getContent());//显示表情view

        // A non-empty face URL is loaded as a rounded image, while an empty one falls back to the
        // bundled default round head.
        if (!"".equals(face) && face.length() > 0) {
            imageLoader.displayImage(face, holder.face_iv, PregImageOption.roundedBlueOptions);
        } else {
            holder.face_iv.setImageResource(R.drawable.default_user_head_round);
        }

        // Copied into finals so the anonymous listeners below can use them; each bind replaces the
        // listeners, so a recycled row always acts on the comment it currently shows.
        final String tid = commentList.get(position).getTid();
        final String floor = commentList.get(position).getFloornum();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // floornum is parsed to an int so the topic opens at this comment's floor, e.g.
                // "12" gives floor 12, while tid selects the topic.
                AppManagerWrapper.getInstance().getAppManger().startTopicDetail(mContext,tid,Integer.parseInt(floor), 21);
            }
        });


        String authtype = commentList.get(position).getAuthtype();
        // The authtype string decides which badge PregHomeTools puts on auth_iv.
        PregHomeTools.setAuthBackground(holder.auth_iv, authtype);
        final String cid = commentList.get(position).getCid();
        //判断是否是本人，是的话可以对其进行删除
        if (isMySelf) {
            convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v,
                                                ContextMenu.ContextMenuInfo menuInfo) {
                    menu.add(0, 0, 0, "删除").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // position is the index this row had when it was bound, passed with
                            // tid and cid so the fragment knows both which list entry and which
                            // comment to delete.
                            fragment.deleteComment(position, tid, cid);
                            return true;
                        }
                    });
                }
            });
        }
        return convertView;
    }

    /**
     * Looks up the row's child views once at inflate time, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView title_tv;
        private ImageView face_iv;
        private TextView nickname_tv;
        private TextView time_tv;
        private ImageView comment_num_iv;
        private TextView comment_num_tv;
        private ImageView auth_iv;

        public ViewHolder(View convertView) {
            face_iv = (ImageView) convertView.findViewById(R.id.face_iv);
            title_tv = (TextView) convertView.findViewById(R.id.title_tv);
            nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            comment_num_iv = (ImageView) convertView.findViewById(R.id.comment_num_iv);
            comment_num_tv = (TextView) convertView.findViewById(R.id.comment_num_tv);
            auth_iv = (ImageView) convertView.findViewById(R.id.auth_iv);
        }
    }

}
