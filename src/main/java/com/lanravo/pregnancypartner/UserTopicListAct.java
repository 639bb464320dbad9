/*
 * Shows a user's topics in two tabs, posted and replied, each backed by a fragment that is created
 * lazily inside content_fl. The uid read from the intent extra is passed to each fragment as an
 * argument. setTabSelection hides whichever fragments exist, recolours the tab labels and
 * underlines, then adds or shows the chosen fragment in a single transaction. After recreation,
 * fragments are found by tag and reused rather than added again. When the screen is destroyed it
 * sends a local "refresh_userinfo_detail" broadcast.
 */
package com.lanravo.pregnancypartner;

import android.app.Activity;
import com.lanravo.utils.Tools;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirerix.home.base.BaseActivity;
import com.lanravo.fragment.UserCommentTopicFragment;
import com.lanravo.fragment.UserPostTopicFragment;

/**
 * 个人-话题列表
 */
public class UserTopicListAct extends BaseActivity {

    private LinearLayout lin_hf, lin_fb;
    private TextView post_topic_btn, comment_topic_btn;
    private View v_fb_line, v_hf_line;
    private FragmentManager fm;
    /**
     * Reassigned on every tab change, because a committed transaction cannot be reused.
     */
    FragmentTransaction transaction;
    private UserCommentTopicFragment commentTopicFragment;
    private UserPostTopicFragment postTopicFragment;
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_topic_act);
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("话题");
        lin_hf = (LinearLayout) findViewById(R.id.lin_hf);
        lin_fb = (LinearLayout) findViewById(R.id.lin_fb);
        post_topic_btn = (TextView) findViewById(R.id.post_topic_btn);
        comment_topic_btn = (TextView) findViewById(R.id.comment_topic_btn);
        v_fb_line = findViewById(R.id.v_fb_line);
        v_hf_line = findViewById(R.id.v_hf_line);
        lin_hf.setOnClickListener(this);
        lin_fb.setOnClickListener(this);
        fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragments itself; looking them up by
        // tag stops setTabSelection from adding a second copy.
        if (savedInstanceState != null) {
            postTopicFragment = (UserPostTopicFragment) fm.findFragmentByTag("post_topic");
            commentTopicFragment = (UserCommentTopicFragment) fm.findFragmentByTag("comment_topic");
        }
        // Without the extra, uid stays "" and both fragments receive an empty uid.
        if (getIntent().hasExtra("uid")) {
            uid = getIntent().getStringExtra("uid");
        }
        // The screen always opens on the posted tab (1 equals FABU), even after recreation.
        setTabSelection(1);
    }

    @Override
    public void onClick(View v) {
        if (v == lin_fb) {
            setTabSelection(FABU);
        } else if (v == lin_hf) {
            setTabSelection(HUIFU);
        }
    }

    /**
     * FABU is the posted tab (lin_fb) and HUIFU the replied tab (lin_hf).
     */
    private static final int FABU = 1, HUIFU = 2;


    private void setTabSelection(int index) {
        transaction = fm.beginTransaction();
        // Hiding both first leaves only the chosen fragment visible; for example, switching from
        // HUIFU to FABU hides the comment fragment and shows the post fragment.
        hideFragments(transaction);
        switch (index) {
            case FABU:
                post_topic_btn.setTextColor(Color.parseColor("#50d0c6"));
                comment_topic_btn.setTextColor(Color.parseColor("#333333"));

                v_fb_line.setVisibility(View.VISIBLE);
                v_hf_line.setVisibility(View.GONE);
                if (postTopicFragment == null) {

                    postTopicFragment = new UserPostTopicFragment();
                    Bundle b = new Bundle();
                    b.putString("uid", uid);
                    postTopicFragment.setArguments(b);
                    // The tag must match the one looked up in onCreate, or restored fragments will
                    // not be found.
                    transaction.add(R.id.content_fl, postTopicFragment, "post_topic");
                } else {
                    transaction.show(postTopicFragment);
                }
                break;
            case HUIFU:
                comment_topic_btn.setTextColor(Color.parseColor("#50d0c6"));
                post_topic_btn.setTextColor(Color.parseColor("#333333"));

                v_fb_line.setVisibility(View.GONE);
                v_hf_line.setVisibility(View.VISIBLE);
                if (commentTopicFragment == null) {

                    commentTopicFragment = new UserCommentTopicFragment();
                    Bundle b = new Bundle();
                    b.putString("uid", uid);
                    commentTopicFragment.setArguments(b);
                    transaction.add(R.id.content_fl, commentTopicFragment, "comment_topic");
                } else {
                    transaction.show(commentTopicFragment);
                }
                break;
            // For an unknown index both fragments stay hidden, and the transaction is still
            // committed.
            default:
                break;
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 发送广播
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_userinfo_detail"));
    }

    // 隐藏 所有Fragment
    private void hideFragments(FragmentTransaction transaction) {
        if (postTopicFragment != null)
            transaction.hide(postTopicFragment);
        if (commentTopicFragment != null)
            transaction.hide(commentTopicFragment);
    }


    /** 某人的话题列表 */
    public static void startInstanceFromMine(Context context, String uid) {
        Intent intent = new Intent(context, UserTopicListAct.class);
        intent.putExtra("uid", uid);
        Tools.startActivity(context, intent);
    }

    /**
     * Same as startInstanceFromMine, restricted to an Activity caller.
     */
    public static void start(Activity context, String uid) {
        startInstanceFromMine(context, uid);
    }
}
