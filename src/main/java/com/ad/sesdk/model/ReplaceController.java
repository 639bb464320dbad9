/*
 * Merges the overlay settings for one display and decides whether the overlay is on. rollEnabled
 * draws a random roll and setReplaceConfig supplies the config. enabled is computed again after
 * either call, so the order of the two calls does not matter. opt reads one string setting from
 * the rule, the config and the style, in that order of precedence.
 */
package com.ad.sesdk.model;

import org.json.JSONObject;

import java.util.Random;

/**
 * 广告展示时的浮层配置。rollEnabled按下发的比例(0~100)抽取本次是否启用，
 * 只有抽中且有替换配置时enabled为true，BaseShowAD.UIChange才挂上浮层。
 */
public class ReplaceController {
    private static final Random RANDOM = new Random();

    /**
     * Written only by update; callers read it directly as a public field.
     */
    public boolean enabled = false;
    private boolean rolled = false;
    private int groupId;
    private int orientation;
    private JSONObject replaceConfig;
    private JSONObject replaceRule;
    private JSONObject style;

    /**
     * @param rate 启用比例，0不启用，100必定启用
     */
    public void rollEnabled(int rate) {
        // nextInt(100) gives 0 to 99, so with rate 30 the roll succeeds for 30 of the 100 values;
        // a rate of 0 or less never succeeds and 100 or more always does.
        rolled = rate > 0 && RANDOM.nextInt(100) < rate;
        update();
    }

    public void setReplaceConfig(JSONObject config) {
        this.replaceConfig = config;
        update();
    }

    public void setReplaceGroup(JSONObject group) {
        setReplaceConfig(group);
    }

    /**
     * Unlike setting the config, setting the rule leaves enabled unchanged.
     */
    public void setReplaceRule(JSONObject rule) {
        this.replaceRule = rule;
    }

    public void loadMaskConfig(JSONObject rule) {
        setReplaceRule(rule);
    }

    /**
     * 后设置的非空样式覆盖之前的
     */
    public void setStyle(JSONObject style) {
        if (style != null) {
            this.style = style;
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    private void update() {
        enabled = rolled && replaceConfig != null;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getOrientation() {
        return orientation;
    }

    public JSONObject getReplaceConfig() {
        return replaceConfig;
    }

    public JSONObject getReplaceRule() {
        return replaceRule;
    }

    public JSONObject getStyle() {
        return style;
    }

    /**
     * 取配置项：规则优先，其次替换配置，再次样式
     */
    public String opt(String key, String def) {
        JSONObject[] sources = {replaceRule, replaceConfig, style};
        for (JSONObject o : sources) {
            // The first source that has the key wins even if its value is an empty string; for
            // example, an empty label in the rule hides a label in the style.
            if (o != null && o.has(key)) return o.optString(key, def);
        }
        return def;
    }
}
