/*
 * A page of exercise videos: page numbers, an untyped ad list, the video list and two count
 * strings. The nested WeightExerciseVideo defines value equality over its five string fields,
 * where any field that Tools.isEmpty reports as empty counts as "". Its hashCode follows the same
 * rule, so equal videos hash alike in sets and maps.
 */
package com.lanravo.entity;

import com.lanravo.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class WeightExerciseVideoList {

    public PageInfo page_info;
    public List<Object> ad = new ArrayList<Object>();
    public List<WeightExerciseVideo> list = new ArrayList<WeightExerciseVideo>();
    public String adCount;
    public String countDown ;

    public class PageInfo {

        public String p;
        public String ps;
    }

    public class WeightExerciseVideo {

        public String video_id = "";
        public String title = "";
        public String section = "";
        public String link = "";
        public String thumb = "";

        /**
         * Before comparing, this method overwrites empty fields with "" on both this video and the
         * argument, so a call changes both objects. After that, all five fields must match for the
         * result to be true.
         */
        @Override
        public boolean equals(Object o) {
            WeightExerciseVideo video = (WeightExerciseVideo) o;
            if (Tools.isEmpty(video_id)) {
                video_id = "";
            }
            if (Tools.isEmpty(title)) {
                title = "";
            }
            if (Tools.isEmpty(section)) {
                section = "";
            }
            if (Tools.isEmpty(link)) {
                link = "";
            }
            if (Tools.isEmpty(thumb)) {
                thumb = "";
            }

            if (Tools.isEmpty(video.video_id)) {
                video.video_id = "";
            }
            if (Tools.isEmpty(video.title)) {
                video.title = "";
            }
            if (Tools.isEmpty(video.section)) {
                video.section = "";
            }
            if (Tools.isEmpty(video.link)) {
                video.link = "";
            }
            if (Tools.isEmpty(video.thumb)) {
                video.thumb = "";
            }
            return video_id.equals(video.video_id) && title.equals(video.title)
                    && section.equals(video.section) && link.equals(video.link)
                    && thumb.equals(video.thumb);
        }

        /**
         * Uses a 31-multiplier hash over the normalized fields without changing them. For a video
         * whose five fields are all empty, each step gives "".hashCode() = 0 and 31*0+0 = 0, so
         * the result is 0.
         */
        @Override
        public int hashCode() {
            int result = normalized(video_id).hashCode();
            result = 31 * result + normalized(title).hashCode();
            result = 31 * result + normalized(section).hashCode();
            result = 31 * result + normalized(link).hashCode();
            result = 31 * result + normalized(thumb).hashCode();
            return result;
        }

        private String normalized(String value) {
            return Tools.isEmpty(value) ? "" : value;
        }
    }
}
