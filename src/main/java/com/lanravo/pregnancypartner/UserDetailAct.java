/*
 * Hosts PregUserDetailFragment for the user whose "uid" extra starts the page, passing the "from"
 * extra along. An existing fragment tagged "userDetail" is reused and shown instead of adding a
 * second copy.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirerix.home.base.BaseActivity;
import com.lanravo.fragment.PregUserDetailFragment;

/**
 * 用户详情Act
 */
public class UserDetailAct extends BaseActivity {
    /**
     * Either the restored fragment or a new one made in onCreate.
     */
    PregUserDetailFragment mMineFragment = null;
    /**
     * Passes the uid and origin as "uid" and "from" extras. The two-argument overload sends an
     * empty "from".
     */
    public static void startInstance(Context ctx,String uid,String para){
        Intent intent=new Intent();
        intent.putExtra("uid",uid);
        intent.putExtra("from",para);
        intent.setClass(ctx,UserDetailAct.class);
        ctx.startActivity(intent);
    }

    public static void startInstance(Context ctx,String uid){
        startInstance( ctx, uid,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail_act);
        String uid = "";
        // Missing extras fall back to empty strings.
        if(getIntent().hasExtra("uid"))uid=getIntent().getStringExtra("uid");
        String from = "";
        if(getIntent().hasExtra("from"))from=getIntent().getStringExtra("from");
        FragmentManager fm;
        FragmentTransaction ft;
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // The tag lookup reuses a fragment the manager already holds, for example after
        // recreation, so only one detail fragment ever sits in the container.
        Fragment fragment = fm.findFragmentByTag("userDetail");
        if (null != fragment) {
            mMineFragment = (PregUserDetailFragment) fragment;
            ft.show(mMineFragment);
        } else {
            mMineFragment = PregUserDetailFragment.getFragment(this,uid,from);
            ft.add(R.id.user_detail_act_container, mMineFragment, "userDetail");
        }
        ft.commit();
    }
}
