/*
 * Backs a group member list where each row shows a nickname, a role badge and an avatar, and a
 * horizontal swipe slides out a delete panel. Pressing the panel's button posts role "0" for that
 * member's uid in group gid on a worker thread. When the server answers ret "0", the row is
 * removed on the UI thread. The touch and click listeners of every row share the adapter's
 * closeOnclick, isOpen and x-coordinate fields, so all rows track gestures through the same state.
 * updateadminRole reports failures as toasts through mActivity and returns true only for a success
 * reply.
 */
package com.lanravo.groupchat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanravo.groupchat.GroupChatAdmin;
import com.lanravo.imageload.AsyncImageLoader;
import com.lanravo.net.CustomerHttpClient;
import com.lanravo.pregnancypartner.LoginAct2;
import com.lanravo.pregnancypartner.MainAct;
import com.lanravo.pregnancypartner.R;
import com.lanravo.utils.Define;
import com.lanravo.utils.Logcat;
import com.lanravo.utils.Tools;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatKickAdminAdapter extends BaseAdapter {

    /**
     * Row data keyed by "uid", "nickname", "role" and "headicon". The constructor stores the
     * caller's list itself, so removals made here change that same list.
     */
    private ArrayList<HashMap<String, Object>> al = new ArrayList<HashMap<String, Object>>();
    private LayoutInflater myinflater;
    private Context context;
    /**
     * Used to post toasts and row removals to the UI thread, and on a not-logged-in reply to
     * finish and open the login screen.
     */
    GroupChatAdmin mActivity;
    private String gid = "";
    /**
     * Set when a swipe or tap has toggled the panel. ACTION_UP returns it, so a toggling gesture
     * is consumed and the row's click listener does not also fire.
     */
    private boolean closeOnclick =false;
    /**
     * Limits each gesture to one toggle: ACTION_DOWN sets it and the first toggle clears it, so
     * later moves in the same swipe are ignored.
     */
    private boolean isOpen =true;

    public GroupChatKickAdminAdapter(Context c, ArrayList<HashMap<String, Object>> al, GroupChatAdmin mActivity
            , String gid) {
        this.al = al;
        this.context = c;
        this.mActivity = mActivity;
        this.gid = gid;
        myinflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return al.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; rows are read from al by position instead.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        
        if (convertView == null) {
            convertView = myinflater.inflate(R.layout.groupchat_member_kick_list_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageView) convertView.findViewById(R.id.group_touXiang_iv); // 头像
            holder.nicknameTv = (TextView) convertView.findViewById(R.id.nick_name);
            holder.roleTv = (TextView) convertView.findViewById(R.id.role_tv);
            holder.slip = convertView.findViewById(R.id.slip);
            holder.animLy = (LinearLayout) convertView.findViewById(R.id.anim_ly);
            holder.deleteLy = (LinearLayout) convertView.findViewById(R.id.delete_ly);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view starts with the delete panel closed.
        holder.animLy.clearAnimation();
        holder.deleteLy.setVisibility(View.INVISIBLE);
        holder.animLy.setVisibility(View.INVISIBLE);
        // The button is looked up on every bind and given a fresh listener, so the position it
        // captures matches the row currently shown.
        holder.deleteBtn = (Button) convertView.findViewById(R.id.delete_btn);
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is fetched at click time. The request then runs on a new thread because
                // updateadminRole blocks on HTTP.
                final HashMap<String, Object> item = al.get(position);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean res = updateadminRole(gid, item.get("uid").toString());
                        if (res) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes the first map equal to the clicked one rather than
                                    // removing by index, then notifyDataSetChanged rebinds the
                                    // rows.
                                    al.remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }).start();
            }
        });

        //昵称
        holder.nicknameTv.setText(al.get(position).get("nickname").toString());

        //role
        String role = al.get(position).get("role").toString();
        // Role "0" hides the badge; "1" and "2" show a text badge in the mid or green text color.
        if (role.equals("0")) {
            holder.roleTv.setVisibility(View.GONE);
        } else if (role.equals("1")) {
            holder.roleTv.setTextColor(context.getResources().getColor(R.color.text_color_mid));
            holder.roleTv.setVisibility(View.VISIBLE);
            holder.roleTv.setText("管理员");
        } else if (role.equals("2")) {
            holder.roleTv.setTextColor(context.getResources().getColor(R.color.text_color_green));
            holder.roleTv.setVisibility(View.VISIBLE);
            holder.roleTv.setText("群主");

        }

        //头像
        String face = al.get(position).get("headicon").toString();
        // An empty headicon, or the one fixed URL compared here, skips loading and shows the
        // default face.
        if (face != null && !"".equals(face) && !face.equals("http://open.example")) {
            // Tagging the view with its URL lets the callback tell whether the view has since been
            // rebound to another row.
            holder.headIv.setTag(face);
            // A non-null result is shown at once. Otherwise the default face stays until the
            // callback delivers an image.
            Bitmap cachedImage = MainAct.getAsyncImageLoader(context.getApplicationContext()).loadDrawable(
                    face, face, new AsyncImageLoader.ImageCallback11() {
                        @Override
                        public void imageLoaded(Bitmap imageDrawable, String imageViewTag, String imageUrl) {
                            // A late callback for a view that was rebound is ignored. For example,
                            // a row rebound from URL A to URL B drops A's image when it arrives.
                            if (!face.equals(holder.headIv.getTag())) {
                                return;
                            }
                            if (imageDrawable != null) {
                                holder.headIv.setImageBitmap(imageDrawable);
                            } else {
                                holder.headIv.setImageResource(R.drawable.default_face);
                            }
                        }
                    }, false);

            if (cachedImage == null) {
                holder.headIv.setImageResource(R.drawable.default_face);
            } else {
                holder.headIv.setImageBitmap(cachedImage);
            }
        } else {
            // Still overwrites the tag, so a pending load for this view's previous URL is dropped
            // when it returns.
            holder.headIv.setTag(face);
            holder.headIv.setImageResource(R.drawable.default_face);
        }


        // A plain tap only closes an open panel; with the panel hidden, the click does nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.deleteLy.getVisibility() == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.closeanim);
                    // The panel stays visible until the close animation ends, and then both
                    // layouts hide.
                    holder.animLy.setAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.deleteLy.setVisibility(View.INVISIBLE);
                            holder.animLy.setVisibility(View.INVISIBLE);
                        }


                    });
                    holder.animLy.setVisibility(View.VISIBLE);
                    closeOnclick = true;
                    isOpen = false;
                }
            }
        });

        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // only down and up report closeOnclick; move and other actions are never consumed
                boolean handled = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        down_x = event.getX();
                        // Each gesture starts untoggled. Returning false on down lets the view
                        // keep handling the touch, so a tap can still become a click.
                        closeOnclick = false;
                        isOpen = true;
                        handled = closeOnclick;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        move_x = event.getX();
                        // Example: down at x=100, then a move to x=125 gives 25 > 20 and toggles
                        // the panel. A move only to x=115 gives 15 and does nothing, so ACTION_UP
                        // returns false and the tap reaches the click listener.
                        if (Math.abs(move_x - down_x) > 20&& isOpen) {

                            // Panel hidden, so it is opened: deleteLy becomes visible at once,
                            // while animLy is shown only for the slide-in and hidden when it ends.
                            if (holder.deleteLy.getVisibility() == View.INVISIBLE) {

                                Animation anim = AnimationUtils.loadAnimation(context, R.anim.openanim);
                                holder.animLy.setAnimation(anim);
                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                        holder.animLy.setVisibility(View.INVISIBLE);
                                    }


                                });
                                holder.animLy.setVisibility(View.VISIBLE);
                                holder.deleteLy.setVisibility(View.VISIBLE);
                                closeOnclick = true;
                                isOpen = false;
                            } else {
                                // Panel shown, so the swipe closes it, and both layouts hide when
                                // the animation ends.
                                Animation anim = AnimationUtils.loadAnimation(context, R.anim.closeanim);
                                holder.animLy.setAnimation(anim);
                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        holder.deleteLy.setVisibility(View.INVISIBLE);
                                        holder.animLy.setVisibility(View.INVISIBLE);
                                    }


                                });
                                holder.animLy.setVisibility(View.VISIBLE);
                                closeOnclick = true;
                                isOpen = false;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        up_x = event.getX();
                        // True only if this gesture toggled the panel, which consumes the up so no
                        // click follows.
                        handled = closeOnclick;
                        break;
                    default:
                        break;
                }

                return handled;
            }
        });

        return convertView;
    }

    /**
     * Last x of ACTION_MOVE and ACTION_DOWN. They live on the adapter, so every row writes the
     * same fields.
     */
    private float move_x;
    private float down_x;
    private float up_x;

    /**
     * Views of one row, cached in the row view's tag; deleteBtn is refilled on each bind.
     */
    class ViewHolder {
        ImageView headIv;
        TextView nicknameTv;
        Button deleteBtn;
        View slip;
        LinearLayout deleteLy;
        TextView roleTv;
        LinearLayout animLy;
    }

    /**
     * Blocks on the network, so it is called off the UI thread. Every outcome other than ret "0"
     * shows a toast, or redirects to login, and returns false.
     */
    private Boolean updateadminRole(String gid, String uid) {
        try {
            if (!Tools.checkInternetConnection(context)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, R.string.network_no_available, Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }
        } catch (SocketException e) {
            // A SocketException from the connectivity check is only logged, and the request still
            // goes ahead.
            e.printStackTrace();
        }
        String uriAPI = "http://api.group.example/admin/role";
        DefaultHttpClient httpclient = CustomerHttpClient.getHttpClient();
        HttpResponse httpResponse;
        HttpPost httpRequest = new HttpPost(uriAPI);
        // Both 30 s timeouts are set on the client object's params, not on this request alone.
        httpclient.getParams().setIntParameter("http.socket.timeout", 30 * 1000);
        httpclient.getParams().setIntParameter("http.connection.timeout", 30 * 1000);
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("gid", gid));
            params.add(new BasicNameValuePair("uid", uid));
            // Role "0" is the value this list shows with no badge. The form is URL-encoded as
            // UTF-8.
            params.add(new BasicNameValuePair("role", "0"));
            params.add(new BasicNameValuePair("os", "android"));
            params.add(new BasicNameValuePair("timestamp", System.currentTimeMillis() + ""));
            params.add(new BasicNameValuePair("client_flag", "lmbang"));
            params.add(new BasicNameValuePair("client_ver", Define.client_ver));
            httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            //读取cookie
            CookieStore cookie = Tools.getCookie(mActivity.getApplicationContext());
            // Cookies from Tools.getCookie for the application context are attached before the
            // request runs.
            httpclient.setCookieStore(cookie);
            httpResponse = httpclient.execute(httpRequest);
            String strResult = EntityUtils.toString(httpResponse.getEntity());
            Logcat.v(strResult + "ffffffffffff");
            JSONObject jsonObject;
            try {
                // A body that is not JSON gives a busy-network toast and counts as failure.
                jsonObject = new JSONObject(strResult);
            } catch (JSONException e) {

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, "网络繁忙,请稍后再试!", Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }
            // A missing "ret" or "msg" throws JSONException, which the generic catch below turns
            // into a toast of its message.
            String ret = jsonObject.getString("ret");
            String msg = jsonObject.getString("msg");
            if (ret.equalsIgnoreCase("0")) {
                return true;
            } else if (ret.equals("100001")) {//未登陆
                // ret 100001 shows a not-logged-in toast, finishes the activity and opens
                // LoginAct2. The method then falls through to return false.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, R.string.network_not_log_or_log_timeout, Toast.LENGTH_LONG).show();
                    }
                });

                mActivity.finish();
                Intent intent = new Intent(mActivity, LoginAct2.class);
                mActivity.startActivity(intent);
            } else {
                // Any other ret shows the server's msg text.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (ConnectTimeoutException e) {
            // Connect timeouts get their own toast. Every other exception goes to the generic
            // catch.
            e.printStackTrace();
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, "请求超时", Toast.LENGTH_LONG).show();
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            // 处理异常信息
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Falls back to a fixed string resource when the exception carries no message.
                    if (e.getMessage() == null || e.getMessage().toString() == null)
                        Toast.makeText(mActivity,
                                R.string.network_request_faild,
                                Toast.LENGTH_LONG).show();
                    else
                        Toast.makeText(mActivity, e.getMessage().toString(),
                                Toast.LENGTH_LONG).show();
                }
            });
        }
        return false;
    }
}
