/*
 * Binds a caller-owned list of member maps to rows showing a nickname, an avatar and a marker that
 * is visible only when the map's "role" value is "1". getView reuses rows through a ViewHolder
 * kept in each row's tag and reads the list by position. Avatars come from the shared async loader
 * returned by MainAct.getAsyncImageLoader, and the URL stored in the ImageView's tag lets a late
 * callback tell whether the view still belongs to the same member.
 */
package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanravo.imageload.AsyncImageLoader;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupChatSetAdminAdapter extends BaseAdapter {
    private LayoutInflater myinflater;
    /**
     * The constructor replaces this empty list with the caller's list, keeping the reference, so
     * later changes show after notifyDataSetChanged. Each map is read by the keys "nickname",
     * "role" and "headicon".
     */
    private ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
    private Context context;

    public GroupChatSetAdminAdapter(Context context,
            ArrayList<HashMap<String, Object>> al) {
        this.al = al;
        this.context = context;
        // The inflater is built from the given context once and reused for every new row.
        myinflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int arg0) {
        return al.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means the list has no row to recycle, so a row is inflated and its
        // three child views are cached in a holder; otherwise the holder saved earlier in the tag
        // is reused and no lookups run.
        if (convertView == null) {
            convertView = myinflater
                    .inflate(R.layout.groupchat_set_admin_list_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageView) convertView
                    .findViewById(R.id.group_touXiang_iv);
            holder.nicknameTv = (TextView) convertView
                    .findViewById(R.id.nick_name);
            holder.roleTv = (ImageView) convertView.findViewById(R.id.role_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The values under "nickname", "role" and "headicon" must be present, because toString is
        // called on each one directly.
        holder.nicknameTv.setText(al.get(position).get("nickname").toString());
        // 如果是管理员 则显示管理员标识
        if (al.get(position).get("role").toString().equals("1")) {
            holder.roleTv.setVisibility(View.VISIBLE);
        } else {
            holder.roleTv.setVisibility(View.GONE);
        }
        String face = al.get(position).get("headicon").toString();
        // An empty value or the fixed host URL skips loading and shows the default face. The tag
        // is still overwritten, so a callback still pending from this view's previous member no
        // longer matches and is ignored.
        if (face == null || "".equals(face) || face.equals("http://open.host.example")) {
            holder.headIv.setTag(face);
            holder.headIv.setImageResource(R.drawable.default_face);
        } else {
            holder.headIv.setTag(face);
            // The holder is copied into a local variable for the anonymous callback to capture.
            ViewHolder holder1 = holder;
            Bitmap bitmap =
                    MainAct.getAsyncImageLoader(context.getApplicationContext())
                            .loadDrawable(face, face,
                                    new AsyncImageLoader.ImageCallback11() {
                                        @Override
                                        public void imageLoaded(
                                                Bitmap imageDrawable,
                                                String tag, String url) {
                                            // Rows are recycled, so when the load finishes this
                                            // ImageView may already show another member; comparing
                                            // its current tag with the captured URL drops the
                                            // stale result.
                                            if (!face.equals(holder1.headIv.getTag())) {
                                                return;
                                            }
                                            if (imageDrawable != null) {
                                                holder1.headIv
                                                        .setImageBitmap(imageDrawable);
                                            } else {
                                                holder1.headIv
                                                        .setImageResource(R.drawable.default_face);
                                            }
                                        }
                                    }, false);
            // A bitmap returned at once is shown directly; a null return shows the default face
            // until the callback above sets the loaded image or the default again.
            if (bitmap == null) {
                holder.headIv.setImageResource(R.drawable.default_face);
            } else {
                holder.headIv.setImageBitmap(bitmap);
            }

        }
        return convertView;
    }

    /**
     * Created once per inflated row and stored in the row's tag so recycled rows skip the
     * findViewById calls.
     */
    class ViewHolder {
        ImageView headIv;
        TextView nicknameTv;
        ImageView roleTv;
    }

}
