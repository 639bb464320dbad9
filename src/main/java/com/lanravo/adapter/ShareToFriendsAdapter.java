/*
 * Shows the lists of a map as groups of an expandable list. Group position 0 reads the 最近分享 list
 * and every other position reads the 粉丝 list, and each header carries the matching label. Child
 * rows show a user's face, nickname and a status text from Tools.getUserStatusByBbType. A tap on a
 * child writes that user's uid into the owning ShareToFriendsAct's myUid field and then asks the
 * activity to show dialog 336.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanravo.entity.ShareToFriends;
import com.lanravo.entity.ShareToFriendsFans;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.ShareToFriendsAct;
import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareToFriendsAdapter extends BaseExpandableListAdapter {
    
    private int share_type = 13;
    
    private Context context;
    private LayoutInflater mInflater;
    private BitmapUtils bitmapUtils;
    private HashMap<String,ArrayList> map;
    private ArrayList<ShareToFriends> history_list;
    private ArrayList<ShareToFriendsFans> fans_list;
    private ShareToFriendsAct mActivity;
    
    public ShareToFriendsAdapter(Context context, BitmapUtils bitmapUtils, HashMap<String,ArrayList> map,ShareToFriendsAct mActivity) {
        this.context = context;
        this.bitmapUtils = bitmapUtils;
        this.map = map;
        this.mInflater = LayoutInflater.from(context);
        // The two lists are looked up once here and used by getChildView. getChildrenCount,
        // getGroup and getChild look them up in the map again on each call.
        history_list = map.get("最近分享");
        fans_list = map.get("粉丝");
        this.mActivity = mActivity;
    }

    @Override
    public int getGroupCount() {
        return map.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With both keys present, position 0 counts the 最近分享 list and any other position counts
        // the 粉丝 list, while the group count itself follows map.size().
        return groupPosition == 0? map.get("最近分享").size() : map.get("粉丝").size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0? map.get("最近分享") : map.get("粉丝");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupPosition == 0? map.get("最近分享").get(childPosition) : map.get("粉丝").get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new header is inflated on every call and convertView is ignored, so headers are not
        // recycled; the label follows the same 0 / non-zero split as the data.
        View myView = mInflater.inflate(R.layout.share_to_friends_group, null);
        TextView textview = (TextView) myView.findViewById(R.id.group_tv);
        if (groupPosition == 0) {
            textview.setText("最近分享");
        } else {
            textview.setText("粉丝");
        }
        // Returning true consumes every touch on the header, so taps don't reach the list's own
        // group click handling such as expand or collapse.
        myView.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return myView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with parent and false gives the row the parent's layout params without
            // attaching it; the views are looked up by id once and cached in the tag.
            convertView = mInflater.inflate(R.layout.user_list_item, parent, false);
            holder = new ViewHolder();
            holder.face_iv = (ImageView) convertView.findViewById(R.id.face_iv);
            holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            holder.preg_week_tv = (TextView) convertView.findViewById(R.id.preg_week_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String bbbirthday;
        String bbtype;
        String face;
        if (groupPosition == 0) {
            bbbirthday = history_list.get(childPosition).getBbbirthday();
            bbtype = history_list.get(childPosition).getBbtype();
            face = history_list.get(childPosition).getFace();
            // face must not be null; an empty one cancels any ImageLoader task still bound to the
            // reused view and then shows default_face.
            if(!"".equals(face) && face.length()>0){
                bitmapUtils.display(holder.face_iv, face);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.face_iv);
                holder.face_iv.setImageResource(R.drawable.default_face);
            }
            holder.nickname_tv.setText(history_list.get(childPosition).getNickname());
            holder.preg_week_tv.setText(Tools.getUserStatusByBbType(bbtype, bbbirthday));
        } else {
            bbbirthday = fans_list.get(childPosition).getBbbirthday();
            bbtype = fans_list.get(childPosition).getBbtype();
            face = fans_list.get(childPosition).getFace();
            if(!"".equals(face) && face.length()>0){
                bitmapUtils.display(holder.face_iv, face);
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.face_iv);
                holder.face_iv.setImageResource(R.drawable.default_face);
            }
            holder.nickname_tv.setText(fans_list.get(childPosition).getNickname());
            holder.preg_week_tv.setText(Tools.getUserStatusByBbType(bbtype, bbbirthday));
        }
        
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The positions are read when the row is tapped, and myUid is set before
                // showDialog(336), so the field already holds this row's uid when the dialog is
                // requested.
                if (groupPosition == 0) {
                    mActivity.myUid = history_list.get(childPosition).getUid();
                } else {
                    mActivity.myUid = fans_list.get(childPosition).getUid();
                }
                mActivity.showDialog(336);
            }
        });
        return convertView;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are never selectable; taps are handled by the click listener set on each row in
        // getChildView.
        return false;
    }
    
    class ViewHolder {
        private ImageView face_iv;
        private TextView nickname_tv;
        private TextView preg_week_tv;
        private TextView city_tv;
        private TextView distance_tv;
    }
}
