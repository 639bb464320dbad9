/*
 * Hosts two child fragments, a story list and a knowledge list, in one frame and switches between
 * them with two buttons. Every switch goes through setTabSelection, which uses the child fragment
 * manager and the two cached child references. It restyles both buttons, hides whichever children
 * already exist, then adds the chosen child on first use or shows it after that. The story tab is
 * selected as soon as the view is created.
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
import com.lanravo.utils.Tools;

public class CollectionPrenatalEducationFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * The child manager keeps these fragments nested in this fragment's lifecycle, not the
	 * activity's.
	 */
	private FragmentManager fragmentManager;
	private Button story_btn,knowledge_btn;
	/**
	 * Null until the tab is first selected, unless a child was restored under its tag.
	 */
	private CollectionPrenatalEducationStoryFragment storyFragment;
	private CollectionPrenatalEducationKnowledgeFragment knowledgeFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collection_prenatal_education_fragment, container,false);
		initView(view);
		fragmentManager = getChildFragmentManager();
		// The tags here must match the ones passed to add in setTabSelection. After a recreation
		// this lets the restored children be reused instead of a second copy being added to the
		// frame.
		storyFragment = (CollectionPrenatalEducationStoryFragment) fragmentManager.findFragmentByTag("story");
		knowledgeFragment = (CollectionPrenatalEducationKnowledgeFragment) fragmentManager.findFragmentByTag("knowledge");
		setTabSelection(1);
		return view;
	}
	private void initView(View view) {
		story_btn = (Button) view.findViewById(R.id.story_btn);
		knowledge_btn = (Button) view.findViewById(R.id.knowledge_btn);
		knowledge_btn.setOnClickListener(this);
		story_btn.setOnClickListener(this);
		
		// The button labels depend on the pregnancy state reported by Tools.
		if (Tools.isStateOfPregnancy(getActivity())) {
			story_btn.setText("胎教故事");
			knowledge_btn.setText("胎教知识");
		} else {
			story_btn.setText("早教故事");
			knowledge_btn.setText("早教知识");
		}
		story_btn.setOnClickListener(this);
		knowledge_btn.setOnClickListener(this);
	}
	 @Override
	    public void onClick(View v) {
	            // Clicks are told apart by comparing the view reference with the two buttons.
	            if (v == story_btn) {
	            	setTabSelection(1);
	            	
	            } else if (v == knowledge_btn) {
	            	setTabSelection(2);
	            }
	    }
	 
	 /**
	  * An index of 1 selects the story tab and 2 the knowledge tab. Any other value hides both
	  * children and shows nothing, and the transaction is still committed.
	  */
	 private void setTabSelection(int index){
		 clearSelection();
	 		FragmentTransaction transaction = fragmentManager.beginTransaction();
	 		// Hiding first means that only the chosen child remains visible once the transaction
	 		// is committed.
	 		hideFragments(transaction);
	 		switch (index) {
	 		// 切换到故事
	 		case 1:
 			
	 			story_btn.setBackgroundResource(R.drawable.collection_subcategory_background_focus);
	 			story_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_deep));
	 			// A child is created only once and is reused on later switches, so its list state
	 			// survives tab changes.
	 			if (storyFragment == null) {
	 				storyFragment = new CollectionPrenatalEducationStoryFragment();
	 				transaction.add(com.lanravo.R.id.frame_layout, storyFragment, "story");
	 			}else{
	 				transaction.show(storyFragment);
	 			}
	 			break;
	 		// 切换到知识
	 		case 2:
	 			knowledge_btn.setBackgroundResource(R.drawable.collection_subcategory_background_focus);
	 			knowledge_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_deep));
	 			if (knowledgeFragment == null) {
	 				knowledgeFragment = new CollectionPrenatalEducationKnowledgeFragment();
	 				transaction.add(com.lanravo.R.id.frame_layout, knowledgeFragment, "knowledge");
	 			}else{
	 				transaction.show(knowledgeFragment);
	 			}
 			
	 			break;
	 		}
	 		transaction.commit();
	 	}
	 
	 private void clearSelection() {
	 	story_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_mid));
	 	knowledge_btn.setTextColor(getActivity().getResources().getColor(R.color.text_color_mid));
	 	story_btn.setBackgroundResource(R.drawable.collection_subcategory_background_focus);
	 	knowledge_btn.setBackgroundResource(R.drawable.collection_subcategory_background_focus);
	 }
	 /**
		 * 将其它在显示的fragment 都hide，用于复位其它fragment，避免重复添加相同界面上的元素
		 * 
		 * @param transaction
		 */
		private void hideFragments(FragmentTransaction transaction) {
			if (storyFragment != null) {
				transaction.hide(storyFragment);
			}
			if (knowledgeFragment != null) {
				transaction.hide(knowledgeFragment);
			}
		}
}
