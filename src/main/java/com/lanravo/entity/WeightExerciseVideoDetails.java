/*
 * Holds parsed video detail data: ad entries, video items with ids, title, favourite flag, link
 * and thumbnail, ad and countdown strings, and the ids of the previous and next videos.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:视频详情数据
 */
public class WeightExerciseVideoDetails {

    public List<Object> ad = new ArrayList<>();
    public List<WeightExerciseVideosDetailsContent> list = new ArrayList<>();
    public String adCount;
    public String countDown;
    public WeightExerciseVideosDetailsOther otherVideo = new WeightExerciseVideosDetailsOther();

    /**
     * Inner, non-static classes, so creating one needs an enclosing WeightExerciseVideoDetails
     * instance.
     */
    public class WeightExerciseVideosDetailsContent {
        public String aid;
        public String id;
        public String catid;
        public String title;
        public String isfav;
        public String link;
        public String thumb;
    }

    public class WeightExerciseVideosDetailsOther {
        public String lastid;
        public String nextid;
    }
}
