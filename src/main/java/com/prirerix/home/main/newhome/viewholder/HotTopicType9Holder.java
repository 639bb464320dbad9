/*
 * Binds a HotTopicBean's headline data into a video item view that is both the row view and the
 * holder's target. handleView builds a PregMainTopicHolderVideoItem itself instead of inflating a
 * layout, stores the holder in the view tag, then calls bindData on every pass. setVideoManager
 * forwards a VideoManager to that same item.
 */
package com.prirerix.home.main.newhome.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirerix.home.main.bean.MainHotTopicBean;
import com.prirerix.home.main.holderview.PregMainTopicHolderVideoItem;
import com.prirerix.home.main.newhome.entitys.ColumnListBean;
import com.prirerix.home.main.newhome.entitys.HotTopicBean;
import com.lanravo.new_video.VideoManager;

import java.util.List;

public class HotTopicType9Holder extends BaseHolder {

    private PregMainTopicHolderVideoItem videoItem;
    public HotTopicType9Holder(View view) {
        super(view);
        // handleView always passes a PregMainTopicHolderVideoItem here, which setVideoManager and
        // the bindData call rely on, since videoItem stays null for any other view.
        if (view instanceof PregMainTopicHolderVideoItem) {
            videoItem = (PregMainTopicHolderVideoItem) view;
        }
    }

    public void setVideoManager(VideoManager videoManager) {
        videoItem.setVideoManager(videoManager);
    }

    public static View handleView(LayoutInflater inflater, List<ColumnListBean> list, int position, View view, ViewGroup parent) {
        if (view == null) {
            // 视频区域
            view = new PregMainTopicHolderVideoItem(inflater.getContext(), null);
            HotTopicType9Holder holder = new HotTopicType9Holder(view);
            view.setTag(holder);
        }
        if (view.getTag() instanceof HotTopicType9Holder) {
            HotTopicType9Holder holder = (HotTopicType9Holder) view.getTag();
            ColumnListBean bean = list.get(position);
            // Entries of any other type leave the view showing its previous binding.
            if (bean instanceof HotTopicBean) {
                MainHotTopicBean.DataListHeadLine mainHotTopicBean = ((HotTopicBean)bean).dataList;
                holder.videoItem.bindData(mainHotTopicBean);
            }
        }
        return view;
    }
}
