/*
 * Contract for ads shown as fragments: load, then show into a layout id through a transaction,
 * then destroy.
 */
package com.ad.sesdk.fragment;

import android.content.Context;

import androidx.fragment.app.FragmentTransaction;

import com.ad.sesdk.base.BaseAd;

public abstract class FragmentAd extends BaseAd{

    public FragmentAd(Context context, String placementId) {

    }

    public abstract void load();

    public abstract void show(FragmentTransaction transaction, int layoutID);

    public abstract void destroy();
}
