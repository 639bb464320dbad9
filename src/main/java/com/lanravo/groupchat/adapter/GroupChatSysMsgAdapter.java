/*
 * Renders group-chat notices as rows with an icon, title, content, relative time, and either an
 * action button or a status label chosen from the notice's state and type. Each getView call
 * inflates a new row and wires two listeners: the button calls the activity's noticeProc with the
 * notice id and "1" on a worker thread and changes the row on the UI thread when that returns
 * true, and a tap on the row opens a screen picked by type and state. Icons come from the shared
 * async loader in MainAct, with a default drawable picked by type. An exception while building a
 * row is printed, and the view built so far is returned.
 */
package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.groupchat.GroupChatSysMsgActivity;
import com.lanravo.groupchat.GroupChatSysMsgSetActivity;
import com.lanravo.groupchat.GroupDetailAct;
import com.lanravo.groupchat.entity.NoticeList;
import com.lanravo.imageload.AsyncImageLoader;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.UserDetailAct;
import com.lanravo.utils.Tools;

import java.util.List;

public class GroupChatSysMsgAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * Supplies noticeProc for the button's request and runOnUiThread for the row update that
     * follows it.
     */
    private GroupChatSysMsgActivity groupChatSysMsgActivity;
    /**
     * Kept by reference, so getCount and getView follow whatever the caller later does to the
     * list.
     */
    private List<NoticeList> noticeLists;

    public GroupChatSysMsgAdapter(Context context,
            List<NoticeList> noticeLists,
            GroupChatSysMsgActivity groupChatSysMsgActivity) {
        this.context = context;
        // The list is used as given, without a copy or a null check, so getCount needs a non-null
        // list.
        this.noticeLists =noticeLists;
        this.groupChatSysMsgActivity = groupChatSysMsgActivity;
    }

    @Override
    public int getCount() {
        return noticeLists.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id names a place in the list rather than a
        // particular notice.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            // A new row is inflated on every call and convertView is never reused. The holder is
            // therefore only a bundle of this row's views for the listeners and callback below; it
            // is put in the tag, but nothing here reads it back.
            view = View.inflate(context, R.layout.groupchat_system_news, null);
            ViewHolder holder = new ViewHolder();
            // A position at or past the current size leaves the freshly inflated row empty, with
            // no text, icon or listeners.
            if (position < noticeLists.size()) {
                // The notice's fields are read once into final locals so the click listeners and
                // the image callback can capture them after getView returns.
                final NoticeList noticeList = noticeLists.get(position);
                final String state = noticeList.getState();// 处理状态 0:未处理
                                                           // 1:已加入 2：已拒绝 3：已忽略
                final String type = noticeList.getType();
                // fuid is used only as the "uid" extra when a tap opens a user's detail screen.
                final String fuid = noticeList.getFuid();
                // gid is used only as the "gid" extra when a tap opens a group's detail screen.
                final String gid = noticeList.getGid();
                final String pic_url = noticeList.getIcon();
                final String nid = noticeList.getNid();// 这个变量记录每条消息的编号
                holder.groupchatIconIV =
                        (ImageView) view.findViewById(R.id.groupchat_icon_iv);
                holder.groupchatNameTV =
                        (TextView) view.findViewById(R.id.groupchat_name_tv);
                holder.groupchatContentTV =
                        (TextView) view.findViewById(R.id.groupchat_content_tv);
                holder.okTV = (TextView) view.findViewById(R.id.ok_tv);
                holder.msgTimeTV =
                        (TextView) view.findViewById(R.id.system_msg_time_tv);
                // The dateline read next goes through Long.parseLong, so a value that is not a
                // decimal long throws. The outer catch then returns this row with no text, icon or
                // listeners set.
                view.setTag(holder);
                // 对时间进行处理
                holder.msgTimeTV.setText(Tools.getDiffByTimeStampString(Long
                        .parseLong(noticeList.getDateline())));
                // 设置标题
                holder.groupchatNameTV.setText(noticeList.getTitle());
                // 设置内容
                holder.groupchatContentTV.setText(noticeList.getContent());
                // okBtn is found after the other views; its caption and visibility are set further
                // down from state and type.
                holder.okBtn = (Button) view.findViewById(R.id.ok_btn);
                holder.okBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // noticeProc runs on a new thread, and only a true result changes the row.
                        // With false nothing happens, the button stays shown, and another tap
                        // sends the request again.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The second argument is always "1", whatever the notice type. The
                                // notice's own state field is not changed, so the new look lasts
                                // only until the row is rebuilt from the list.
                                if (groupChatSysMsgActivity.noticeProc(nid, "1")) {
                                    // View changes must happen on the UI thread, so the result is
                                    // posted back through the activity.
                                    groupChatSysMsgActivity
                                            .runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // After success, types 1, 2 and 6 swap the button
                                                    // for the label 已加入, 已通过 or 已申请; types 3, 4, 5 and 7
                                                    // hide both views; any other type leaves them as
                                                    // they were.
                                                    if ("1".equals(type)) {
                                                        holder.okBtn
                                                                .setVisibility(View.GONE);
                                                        holder.okTV
                                                                .setVisibility(View.VISIBLE);
                                                        holder.okTV
                                                                .setText("已加入");
                                                    }
                                                    else if ("2".equals(type)) {
                                                        holder.okBtn
                                                                .setVisibility(View.GONE);
                                                        holder.okTV
                                                                .setVisibility(View.VISIBLE);
                                                        holder.okTV
                                                                .setText("已通过");
                                                    }
                                                    else if ("3".equals(type)) {
                                                        holder.okBtn
                                                                .setVisibility(View.GONE);
                                                        holder.okTV
                                                                .setVisibility(View.GONE);
                                                    }
                                                    else if ("4".equals(type)) {
                                                        holder.okBtn
                                                                .setVisibility(View.GONE);
                                                        holder.okTV
                                                                .setVisibility(View.GONE);
                                                    }
                                                    else if ("5".equals(type)) {
                                                        holder.okBtn
                                                                .setVisibility(View.GONE);
                                                        holder.okTV
                                                                .setVisibility(View.GONE);
                                                    }
                                                    else if ("6".equals(type)) {
                                                        holder.okBtn
                                                                .setVisibility(View.GONE);
                                                        holder.okTV
                                                                .setVisibility(View.VISIBLE);
                                                        holder.okTV
                                                                .setText("已申请");
                                                    }
                                                    else if ("7".equals(type)) {
                                                        holder.okBtn
                                                                .setVisibility(View.GONE);
                                                        holder.okTV
                                                                .setVisibility(View.GONE);
                                                    }

                                                }
                                            });
                                }

                            }
                        }).start();

                    }
                });

                // With no usable URL (null, empty or the fixed host URL), the icon is a default
                // picked by type: the group icon for types 1, 3, 4 and 6, the face for types 2, 5
                // and 7. Any other type keeps the layout's own image.
                if (pic_url == null || "".equals(pic_url)
                        || pic_url.equals("http://open.host.example")) {
                    holder.groupchatIconIV.setTag(pic_url);
                    if ("1".equals(type)) {
                        holder.groupchatIconIV
                                .setImageResource(R.drawable.default_groupchat_icon);
                    }
                    else if ("2".equals(type)) {
                        holder.groupchatIconIV
                                .setImageResource(R.drawable.default_face);
                    }
                    else if ("3".equals(type)) {
                        holder.groupchatIconIV
                                .setImageResource(R.drawable.default_groupchat_icon);
                    }
                    else if ("4".equals(type)) {
                        holder.groupchatIconIV
                                .setImageResource(R.drawable.default_groupchat_icon);
                    }
                    else if ("5".equals(type)) {
                        holder.groupchatIconIV
                                .setImageResource(R.drawable.default_face);
                    }
                    else if ("6".equals(type)) {
                        holder.groupchatIconIV
                                .setImageResource(R.drawable.default_groupchat_icon);
                    }
                    else if ("7".equals(type)) {
                        holder.groupchatIconIV
                                .setImageResource(R.drawable.default_face);
                    }
                }
                else {
                    // The URL goes into the tag here too, although the callback below does not
                    // compare it.
                    holder.groupchatIconIV.setTag(pic_url);
                    ViewHolder holder1 = holder;
                    // Because every call inflates its own row, the callback can only write to this
                    // row's view, so no tag check is needed before setting the image.
                    Bitmap bitmap = MainAct
                            .getAsyncImageLoader(context.getApplicationContext())
                            .loadDrawable(pic_url, pic_url,
                                    new AsyncImageLoader.ImageCallback11() {
                                        @Override
                                        public void imageLoaded(
                                                Bitmap imageDrawable,
                                                String tag, String url) {
                                            // When the load finishes, a bitmap replaces whatever
                                            // is shown; a null result falls back to the same
                                            // per-type default used for a missing URL.
                                            if (imageDrawable != null) {
                                                holder1.groupchatIconIV
                                                        .setImageBitmap(imageDrawable);
                                            }
                                            else {
                                                if ("1".equals(type)) {
                                                    holder1.groupchatIconIV
                                                            .setImageResource(R.drawable.default_groupchat_icon);
                                                }
                                                else if ("2".equals(type)) {
                                                    holder1.groupchatIconIV
                                                            .setImageResource(R.drawable.default_face);
                                                }
                                                else if ("3".equals(type)) {
                                                    holder1.groupchatIconIV
                                                            .setImageResource(R.drawable.default_groupchat_icon);
                                                }
                                                else if ("4".equals(type)) {
                                                    holder1.groupchatIconIV
                                                            .setImageResource(R.drawable.default_groupchat_icon);
                                                }
                                                else if ("5".equals(type)) {
                                                    holder1.groupchatIconIV
                                                            .setImageResource(R.drawable.default_face);
                                                }
                                                else if ("6".equals(type)) {
                                                    holder1.groupchatIconIV
                                                            .setImageResource(R.drawable.default_groupchat_icon);
                                                }
                                                else if ("7".equals(type)) {
                                                    holder1.groupchatIconIV
                                                            .setImageResource(R.drawable.default_face);
                                                }
                                            }
                                        }
                                    }, false);
                    // A null immediate result shows the per-type default until the callback fires.
                    // For example, type 5 shows default_face first, then the loaded picture if the
                    // callback later receives a bitmap.
                    if (bitmap == null) {
                        if ("1".equals(type)) {
                            holder.groupchatIconIV
                                    .setImageResource(R.drawable.default_groupchat_icon);
                        }
                        else if ("2".equals(type)) {
                            holder.groupchatIconIV
                                    .setImageResource(R.drawable.default_face);
                        }
                        else if ("3".equals(type)) {
                            holder.groupchatIconIV
                                    .setImageResource(R.drawable.default_groupchat_icon);
                        }
                        else if ("4".equals(type)) {
                            holder.groupchatIconIV
                                    .setImageResource(R.drawable.default_groupchat_icon);
                        }
                        else if ("5".equals(type)) {
                            holder.groupchatIconIV
                                    .setImageResource(R.drawable.default_face);
                        }
                        else if ("6".equals(type)) {
                            holder.groupchatIconIV
                                    .setImageResource(R.drawable.default_groupchat_icon);
                        }
                        else if ("7".equals(type)) {
                            holder.groupchatIconIV
                                    .setImageResource(R.drawable.default_face);
                        }
                    }
                    else {
                        // A bitmap returned at once is shown without waiting for the callback.
                        holder.groupchatIconIV.setImageBitmap(bitmap);
                    }

                }

                // 根据状态进行处理
                if ("0".equals(state)) {
                    // In state 0 (unprocessed), only types 1, 2 and 6 offer the button, captioned
                    // 加入该群, 通过申请 and 申请加入. A state or type outside the listed values leaves both
                    // views as the layout declares them.
                    if ("1".equals(type)) {
                        holder.okBtn.setVisibility(View.VISIBLE);
                        holder.okTV.setVisibility(View.GONE);
                        holder.okBtn.setText("加入该群");
                    }
                    else if ("2".equals(type)) {
                        holder.okBtn.setVisibility(View.VISIBLE);
                        holder.okTV.setVisibility(View.GONE);
                        holder.okBtn.setText("通过申请");
                    }
                    else if ("3".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("4".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("5".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("6".equals(type)) {
                        holder.okBtn.setVisibility(View.VISIBLE);
                        holder.okTV.setVisibility(View.GONE);
                        holder.okBtn.setText("申请加入");
                    }
                    else if ("7".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                }
                else if ("1".equals(state)) {
                    // State 1 shows for types 1, 2 and 6 the same labels the button handler sets
                    // after a successful noticeProc, so a reloaded list matches what the tap
                    // showed.
                    if ("1".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已加入");
                    }
                    else if ("2".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已通过");
                    }
                    else if ("3".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("4".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("5".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("6".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已申请");
                    }
                    else if ("7".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                }
                else if ("2".equals(state)) {
                    // State 2 gives types 1, 2 and 6 the label 已拒绝 and hides both views for types
                    // 3, 4, 5 and 7.
                    if ("1".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已拒绝");
                    }
                    else if ("2".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已拒绝");
                    }
                    else if ("3".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("4".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("5".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("6".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已拒绝");
                    }
                    else if ("7".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                }
                else if ("3".equals(state)) {
                    // State 3 gives types 1, 2 and 6 the label 已忽略; as in every state, types 3, 4,
                    // 5 and 7 show neither button nor label.
                    if ("1".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已忽略");
                    }
                    else if ("2".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已忽略");
                    }
                    else if ("3".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("4".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("5".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                    else if ("6".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.VISIBLE);
                        holder.okTV.setText("已忽略");
                    }
                    else if ("7".equals(type)) {
                        holder.okBtn.setVisibility(View.GONE);
                        holder.okTV.setVisibility(View.GONE);
                    }
                }

                // 点整条条目的时候
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // startActivity from a context that is not an Activity, with no
                        // FLAG_ACTIVITY_NEW_TASK, throws; the catch only prints it, so the tap
                        // then does nothing visible.
                        try {
                            // Routing by type: types 1, 2 and 6 open GroupChatSysMsgSetActivity
                            // with the whole notice while the state is "0", and otherwise open a
                            // detail screen (the group for types 1 and 6, the user for type 2).
                            // Type 4 always opens the group, types 5 and 7 always open the user,
                            // and type 3 does nothing.
                            if ("1".equals(type)) {
                                if ("0".equals(state)) {
                                    Intent intent = new Intent(context,
                                            GroupChatSysMsgSetActivity.class);
                                    // This putExtra overload needs NoticeList to be Serializable
                                    // or Parcelable; the target screen gets the whole notice
                                    // rather than only its id.
                                    intent.putExtra("noticeList", noticeList);
                                    context.startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(context,
                                            GroupDetailAct.class);
                                    // The group's detail screen gets gid together with a flag
                                    // naming this list's activity class.
                                    intent.putExtra("gid", gid);
                                    intent.putExtra("flag",
                                            "GroupChatSysMsgActivity");

                                    context.startActivity(intent);
                                }
                            }
                            else if ("2".equals(type)) {
                                if ("0".equals(state)) {
                                    Intent intent = new Intent(context,
                                            GroupChatSysMsgSetActivity.class);
                                    intent.putExtra("noticeList", noticeList);
                                    context.startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(context,
                                            UserDetailAct.class);
                                    // The user's detail screen gets the notice's fuid under the
                                    // "uid" key.
                                    intent.putExtra("uid", fuid);
                                    context.startActivity(intent);
                                }
                            }
                            else if ("3".equals(type)) {
                                // 类型3点击不做处理
                            }
                            else if ("4".equals(type)) {
                                // Type 4 ignores state and always opens the group.
                                Intent intent = new Intent(context,
                                        GroupDetailAct.class);
                                intent.putExtra("gid", gid);
                                intent.putExtra("flag",
                                        "GroupChatSysMsgActivity");
                                context.startActivity(intent);
                            }
                            else if ("5".equals(type)) {
                                // Types 5 and 7 ignore state and always open fuid's detail screen.
                                Intent intent = new Intent(context,
                                        UserDetailAct.class);
                                intent.putExtra("uid", fuid);
                                context.startActivity(intent);
                            }
                            else if ("6".equals(type)) {
                                // Type 6 follows the same state split as type 1: unprocessed
                                // notices go to the settings screen, handled ones to the group.
                                if ("0".equals(state)) {
                                    Intent intent = new Intent(context,
                                            GroupChatSysMsgSetActivity.class);
                                    intent.putExtra("noticeList", noticeList);
                                    context.startActivity(intent);
                                }
                                else {
                                    Intent intent = new Intent(context,
                                            GroupDetailAct.class);
                                    intent.putExtra("gid", gid);
                                    intent.putExtra("flag",
                                            "GroupChatSysMsgActivity");
                                    context.startActivity(intent);
                                }
                            }
                            else if ("7".equals(type)) {
                                Intent intent = new Intent(context,
                                        UserDetailAct.class);
                                intent.putExtra("uid", fuid);

                                context.startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (Exception e) {
            // Any exception in building the row is printed and the view is still returned; it is
            // null only if inflation itself threw.
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Being static, it holds no reference to the adapter. Its views are shared by the row's two
     * click listeners and the image callback for as long as that row exists.
     */
    static class ViewHolder {
        ImageView groupchatIconIV;
        TextView groupchatNameTV;
        TextView groupchatContentTV;
        TextView okTV;
        TextView msgTimeTV;
        Button okBtn;
    }
}
