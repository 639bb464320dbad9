/*
 * Priority rules over a list of candidates. The mark methods set the state of the candidate whose
 * AdInfo2 is the same instance. getReadyController picks the candidate that may play now, and
 * isAllFailed tells when to give up. The other public methods just call one of these.
 */
package com.ad.sesdk.plan;

import com.ad.sesdk.bean.AdInfo2;

import java.util.List;

/**
 * 播放计划(瀑布流)的选择规则。列表顺序即优先级，所有候选同时加载：
 * 排在前面的候选还在加载时，后面已加载好的候选要等待；前面的都失败了才轮到它。
 * 没有适配器的候选不参与(不等待它，也不计入全部失败的判断)。
 */
public class PlanListUtil {

    /**
     * 按计划可以播放的候选：第一个尚未失败的候选若已加载好则返回它，否则返回null
     */
    public static PlayPlanController2 getReadyController(List<PlayPlanController2> list) {
        if (list == null) return null;
        for (PlayPlanController2 c : list) {
            // Skipped candidates do not block lower ones: states failed, loaded, loading give the
            // second candidate, while loading, loaded give null because the first one still
            // blocks.
            if (c == null || !c.hasAdapter() || c.getState() == PlayPlanController2.STATE_FAILED) {
                continue;
            }
            // The first candidate not skipped decides: loaded plays, still loading means wait.
            return c.getState() == PlayPlanController2.STATE_LOADED ? c : null;
        }
        return null;
    }

    public static PlayPlanController2 getPlayableEntry(List<PlayPlanController2> list) {
        return getReadyController(list);
    }

    public static PlayPlanController2 findReadyController(List<PlayPlanController2> list) {
        return getReadyController(list);
    }

    public static PlayPlanController2 pickLoaded(List<PlayPlanController2> list) {
        return getReadyController(list);
    }

    public static PlayPlanController2 findController(List<PlayPlanController2> list, AdInfo2 adInfo) {
        if (list == null || adInfo == null) return null;
        for (PlayPlanController2 c : list) {
            // Matched by identity rather than equals, so only the same AdInfo2 instance that was
            // put in the list is found.
            if (c != null && c.getAdInfo() == adInfo) return c;
        }
        return null;
    }

    public static void markLoadSuccess(List<PlayPlanController2> list, AdInfo2 adInfo) {
        mark(list, adInfo, PlayPlanController2.STATE_LOADED);
    }

    public static void markLoaded(List<PlayPlanController2> list, AdInfo2 adInfo) {
        mark(list, adInfo, PlayPlanController2.STATE_LOADED);
    }

    public static void markLoadFail(List<PlayPlanController2> list, AdInfo2 adInfo) {
        mark(list, adInfo, PlayPlanController2.STATE_FAILED);
    }

    public static void markFailed(List<PlayPlanController2> list, AdInfo2 adInfo) {
        mark(list, adInfo, PlayPlanController2.STATE_FAILED);
    }

    private static void mark(List<PlayPlanController2> list, AdInfo2 adInfo, int state) {
        PlayPlanController2 c = findController(list, adInfo);
        // An ad not in the list is ignored, for example a late result after the list was cleared.
        if (c != null) c.setState(state);
    }

    /**
     * 参与加载的候选是否全部失败。已选定播放后列表被清空，此时迟到的失败不算全部失败
     */
    public static boolean isAllFailed(List<PlayPlanController2> list) {
        if (list == null) return false;
        // any stays false when no candidate has an adapter, so an empty list or one with no
        // adapters is not reported as all failed.
        boolean any = false;
        for (PlayPlanController2 c : list) {
            if (c != null && c.hasAdapter()) {
                // A single loading or loaded candidate is enough to keep waiting.
                if (c.getState() != PlayPlanController2.STATE_FAILED) return false;
                any = true;
            }
        }
        return any;
    }

    public static boolean isAllLoadFail(List<PlayPlanController2> list) {
        return isAllFailed(list);
    }
}
