/*
 * Hosts three favourites tabs (hot topics, expert introductions and recipes) as child fragments in
 * one frame layout, with one button per tab. Each tab fragment is created the first time its tab
 * is selected and added under a fixed tag. After that it is only shown or hidden, so its loaded
 * list survives tab switches. onCreateView first looks the fragments up by tag, so ones the child
 * fragment manager kept are reused instead of added again, then selects the first tab.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirerix.home.base.BaseFragment;
import com.lanravo.pregnancypartner.R;

/**
 * Description:孕育收藏一级Fragment
 */
public class CollectionPregFragment extends BaseFragment {

    private Button preg_hot_btn, expert_introduction_btn, recipes_btn;
    /**
     * Set in onCreateView; setTabSelection needs it, so it must be assigned before the first
     * selection.
     */
    FragmentManager fragmentManager;
    /**
     * Each tab fragment stays null until its tab is first selected or it is found by tag.
     */
    CollectionPregHotFragment collectionPregHotFragment;
    CollectionExpertIntroductionFragment collectionExpertIntroductionFragment;
    CollectionRecipesFragment collectionRecipesFragment;

    private void initView(View view) {
        preg_hot_btn = (Button) view.findViewById(R.id.preg_hot_btn);
        expert_introduction_btn = (Button) view.findViewById(R.id.expert_introduction_btn);
        recipes_btn = (Button) view.findViewById(R.id.recipes_btn);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collection_preg_fragment, null);
        initView(view);
        initListener();
        fragmentManager = getChildFragmentManager();
        // These tags must match the ones passed to add in setTabSelection.
        if (collectionPregHotFragment == null) {
            collectionPregHotFragment = (CollectionPregHotFragment) fragmentManager.findFragmentByTag("preg_hot");
        }
        if (collectionExpertIntroductionFragment == null) {
            collectionExpertIntroductionFragment = (CollectionExpertIntroductionFragment) fragmentManager.findFragmentByTag("expert_introduction");
        }
        if (collectionRecipesFragment == null) {
            collectionRecipesFragment = (CollectionRecipesFragment) fragmentManager.findFragmentByTag("recipes");
        }
        // Tab 1 (hot topics) is selected whenever the view is created.
        setTabSelection(1);
        return view;
    }

    private void initListener() {
        // The fragment itself is the click listener; onClick maps each button to a tab index.
        preg_hot_btn.setOnClickListener(this);
        expert_introduction_btn.setOnClickListener(this);
        recipes_btn.setOnClickListener(this);
    }

    /**
     * Compares by identity with the stored buttons; a click from any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == preg_hot_btn) {
            setTabSelection(1);
        } else if (v == expert_introduction_btn) {
            setTabSelection(2);
        } else if (v == recipes_btn) {
            setTabSelection(3);
        }

    }

    /**
     * Resets all three buttons to the unselected look: the mid text colour and the
     * collection_subcategory_background_focus drawable. setTabSelection then gives the chosen
     * button the deep colour and the collection_subcategory_background_normal drawable.
     */
    private void clearSelection() {
        preg_hot_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_mid));
        expert_introduction_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_mid));
        recipes_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_mid));

        preg_hot_btn.setBackgroundResource(R.drawable.collection_subcategory_background_focus);
        expert_introduction_btn.setBackgroundResource(R.drawable.collection_subcategory_background_focus);
        recipes_btn.setBackgroundResource(R.drawable.collection_subcategory_background_focus);
    }

    /**
     * Switches tabs in one transaction: reset the button styles, hide every existing tab fragment,
     * then style the chosen button and add or show its fragment. Example: index 2 on first use
     * hides the hot-topics fragment, creates the expert fragment and adds it with tag
     * expert_introduction; later calls with 2 just show it. Any index other than 1 to 3 leaves
     * everything hidden and no button highlighted.
     */
    private void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        clearSelection();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(fragmentTransaction);
        switch (index) {
            case 1:
                preg_hot_btn.setBackgroundResource(R.drawable.collection_subcategory_background_normal);
                preg_hot_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_deep));
                if (collectionPregHotFragment == null) {
                    // 为空则创建一个并添加到界面上
                    collectionPregHotFragment = new CollectionPregHotFragment();
                    fragmentTransaction.add(com.lanravo.R.id.frame_layout,
                            collectionPregHotFragment, "preg_hot");
                } else {
                    // 不为空则直接将它显示出来
                    fragmentTransaction.show(collectionPregHotFragment);
                }
                break;
            case 2:
                expert_introduction_btn.setBackgroundResource(R.drawable.collection_subcategory_background_normal);
                expert_introduction_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_deep));
                if (collectionExpertIntroductionFragment == null) {
                    // 为空则创建一个并添加到界面上
                    collectionExpertIntroductionFragment = new CollectionExpertIntroductionFragment();
                    fragmentTransaction.add(com.lanravo.R.id.frame_layout,
                            collectionExpertIntroductionFragment, "expert_introduction");
                } else {
                    // 不为空则直接将它显示出来
                    fragmentTransaction.show(collectionExpertIntroductionFragment);
                }

                break;
            case 3:
                recipes_btn.setBackgroundResource(R.drawable.collection_subcategory_background_normal);
                recipes_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_deep));
                if (collectionRecipesFragment == null) {
                    // 为空则创建一个并添加到界面上
                    collectionRecipesFragment = new CollectionRecipesFragment();
                    fragmentTransaction.add(com.lanravo.R.id.frame_layout,
                            collectionRecipesFragment, "recipes");
                } else {
                    // 不为空则直接将它显示出来
                    fragmentTransaction.show(collectionRecipesFragment);
                }

                break;
            default:
                break;
        }
        // commit schedules the transaction; the hide, add and show calls take effect when the
        // fragment manager executes it.
        fragmentTransaction.commit();
    }

    /**
     * Only fragments already created are hidden; ones never selected are still null and are
     * skipped.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (collectionPregHotFragment != null) {
            fragmentTransaction.hide(collectionPregHotFragment);
        }
        if (collectionExpertIntroductionFragment != null) {
            fragmentTransaction.hide(collectionExpertIntroductionFragment);
        }
        if (collectionRecipesFragment != null) {
            fragmentTransaction.hide(collectionRecipesFragment);
        }
    }

}
