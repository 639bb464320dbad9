/*
 * Hosts the pregnancy home tab as a shell fragment whose real content is a child fragment chosen
 * at runtime. When its view is created it asks HomeAbGroupController for post-login config. On
 * success it initialises RobotManager from the returned robot data and picks
 * HomeContentFragment7600 when is_new_index is 1, otherwise HomeContentFragmentNew. On error it
 * falls back to HomeContentFragmentNew. The child is placed into R.id.id_fragment through the
 * child fragment manager obtained in onCreate, so onCreate must have run before the callback
 * arrives.
 */
package com.lanravo.MaMaHelp.lib_home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanravo.MaMaHelp.base.robot.HomeAbGroupController;
import com.lanravo.MaMaHelp.base.robot.HomeAbGroupController.HomeAbGroupControllerBean;
import com.lanravo.MaMaHelp.base.robot.HomeAbGroupController.HomeAbGroupControllerCallBack;
import com.lanravo.MaMaHelp.base.robot.RobotManager;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.IPregTab;
import com.lanravo.lib_home.R;

@SuppressLint("NewApi")
public class HomePregFragment extends HomeBaseFragment implements IPregTab {
	/**
	 * Static, so it is shared by every instance and holds the value from the most recent
	 * setUserVisibleHint call on any of them.
	 */
	public static boolean isVisibleToUser;
	FragmentManager			fragmentManager;
	HomeBaseFragment		homeContentFragment;

    private boolean isNewHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getChildFragmentManager();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.home_preg_fragment, container, false);
		getAbGroup();
        return contentView;
    }

	private void getAbGroup() {
		getAfterLoginConf();
	}

	private void getAfterLoginConf(){
		// Cleared before the request so that onHiddenChanged forwards nothing until a callback
		// installs a new child.
		homeContentFragment = null;
		HomeAbGroupController.getAfterLoginConf(getContext(), new HomeAbGroupControllerCallBack<HomeAbGroupControllerBean>() {

			@Override
			public void onSuccess(HomeAbGroupControllerBean bean) {
				// A null bean leaves RobotManager uninitialised and the container empty; neither
				// fallback fragment is shown.
				if(bean == null) return;
				if (bean.robot!=null) {
				    RobotManager.getInstance().init(bean.robot.toJsonObject());
                } else {
                    // RobotManager is still initialised, with null, when the response carries no
                    // robot data.
                    RobotManager.getInstance().init(null);
                }
                isNewHome = bean.is_new_index == 1;
				if(bean.is_new_index == 1) {
					homeContentFragment = new HomeContentFragment7600();
				} else {
					homeContentFragment = new HomeContentFragmentNew();
				}
				// Checked only after the child is created, so homeContentFragment is set even when
				// the activity is gone and the transaction is skipped.
				if(getActivity()==null||getActivity().isDestroyed()) {
					return;
				}
				// commitAllowingStateLoss lets the replace go through even if the async callback
				// arrives after the host's state has been saved, instead of throwing.
				fragmentManager.beginTransaction().replace(R.id.id_fragment, homeContentFragment, "homeContentFragment").commitAllowingStateLoss();
			}

			@Override
			public void onError(HomeAbGroupControllerBean response) {
				if(getActivity()==null||getActivity().isDestroyed()) {
					return;
				}
				// The error path does not touch RobotManager; only the content fragment falls
				// back.
				homeContentFragment = new HomeContentFragmentNew();
				fragmentManager.beginTransaction().replace(R.id.id_fragment, homeContentFragment, "homeContentFragment").commitAllowingStateLoss();
			}

			@Override
			public void onBefore() {
			}

			@Override
			public void onAfter() {
			}
		});
	}
	
	@Override
	public ImageView getHoldeView() {
		return null;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(BaseDefine.isClientFlag("preg")) {
			// Only a HomeContentFragmentNew child (or a subclass) receives hidden changes, and
			// only when the client flag is "preg"; a HomeContentFragment7600 child never does.
			if (homeContentFragment instanceof HomeContentFragmentNew) {
				homeContentFragment.onHiddenChanged(hidden);
			}
		}
		Log.d("HomePregFragment", "hidden:"+hidden);
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		HomePregFragment.isVisibleToUser = isVisibleToUser;
	}

}
