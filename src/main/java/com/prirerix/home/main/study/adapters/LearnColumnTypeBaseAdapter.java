/*
 * Exposes the course list held by a column root as the items of a BaseAdapter and gives subclasses
 * shared click handling and tracking. The list is taken from rootData.data when the adapter is
 * built, so the count and the items follow that list. Subclasses draw the rows and call
 * onItemClick with a position or collectData with an item. Both of those methods use rootData.id
 * as the column id they report.
 */
package com.prirerix.home.main.study.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.prirerix.home.main.preg.fetuschange.CourseArticleCollectData;
import com.prirerix.home.main.study.entitys.CourseContentBean;
import com.prirerix.home.main.study.entitys.LearnColumnBean;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.ui.CourseUiExt;

import java.util.List;

public abstract class LearnColumnTypeBaseAdapter extends BaseAdapter {
  protected Context context;

  private LearnColumnBean.DataBeanRoot rootData;
  private List<LearnCourseDataBean> data;
  protected CourseUiExt courseUiExt;
  protected boolean isRecord;

  public LearnColumnTypeBaseAdapter(Context context, LearnColumnBean.DataBeanRoot rootData) {
    this.context = context;
    this.rootData = rootData;
    // The list is read once here and is not null-checked, so getCount would throw on null; the
    // view in this document builds subclasses only when rootData.data is non-null.
    this.data = rootData.data;
    this.courseUiExt = new CourseUiExt();
  }

  /**
   * Returns this so the call can chain onto the constructor, as the view does with new
   * ...Adapter(...).setRecord(isRecord).
   */
  public LearnColumnTypeBaseAdapter setRecord(boolean isRecord) {
    this.isRecord = isRecord;
    return this;
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public LearnCourseDataBean getItem(int position) {
    return data.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the item id.
    return position;
  }

  protected void onItemClick(int position) {
    LearnCourseDataBean dataBean = getItem(position);
    // Stays empty when there is no root, so tracking still gets a non-null column id.
    String typeId = "";
    if (rootData != null) {
      typeId = rootData.id;
    }
    // A single course opens its first episode directly. Any other item with content opens the
    // course details page. The tracking call takes 1 for an episode and -1 for a course.
    if (courseUiExt.isSingleCourse(dataBean)) {
      // A single course with no episodes does nothing: it neither tracks nor navigates.
      if (dataBean.content != null && dataBean.content.episodes != null && !dataBean
          .content.episodes.isEmpty()) {
        CourseContentBean.EpisodesBean episodesBean = dataBean.content.episodes.get(0);
        CourseArticleCollectData.courseCollectStringData(context, 12,
            1, episodesBean.id, typeId, dataBean.content.course_vip_status);
        // res_type "1" opens the video player and "2" the audio player; any other value is tracked
        // above but opens nothing.
        if ("1".equals(episodesBean.res_type)) {
            AppManagerWrapper.getInstance().getAppManger().startCourseVideoPlayMemberActivity(context, episodesBean.course_id, episodesBean.id,true,0,12);
        } else if ("2".equals(episodesBean.res_type)) {

            AppManagerWrapper.getInstance().getAppManger().startCourseMusicMemberActivity(context, episodesBean.course_id, episodesBean.id,false, 0,12);
        }
      }
    } else if (dataBean.content != null) {
        // This branch runs only when content is non-null.
        AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(context, dataBean.content.id,12);
      CourseArticleCollectData.courseCollectStringData(context, 12,
          -1, dataBean.content.id, typeId, dataBean.content.course_vip_status);
    }
  }

  protected void collectData(LearnCourseDataBean dataBean) {
    if (dataBean != null) {
      String id = "";
      // The id sent is the first episode's id when content_type is "2" and the course id
      // otherwise; it stays empty when the needed content or episodes are missing.
      if ("2".equals(dataBean.content_type)) {
        if (dataBean.content != null && dataBean.content.episodes != null && !dataBean
            .content.episodes.isEmpty()) {
          CourseContentBean.EpisodesBean episodesBean = dataBean.content.episodes.get(0);
          id = episodesBean.id;
        }
      } else if (dataBean.content != null) {
        id = dataBean.content.id;
      }

      if (dataBean.content != null) {
        // Sends one pipe-joined string: the fixed 12, then 2 for a single course or 1 otherwise,
        // then the id, the column id and the VIP status. For example, a single course with episode
        // e1 in column c5 gives 12|2|e1|c5|status. The 2/1 flag comes from isSingleCourse, apart
        // from the content_type test used above to pick the id.
        ToolCollecteData.collectStringData(context, "21571"
            , "12" + "|"
                + (courseUiExt.isSingleCourse(dataBean) ? "2" : "1") + "|"
                + id + "|"
                + rootData.id + "|"
                + dataBean.content.course_vip_status);
      }
    }
  }

  protected abstract String type();
}
