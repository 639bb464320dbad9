/*
 * Turns a home response JSON object into an invite code, a pull-down info block and an ordered
 * list of column beans. paseJsonData parses the two sub-objects first, then hands the same JSON
 * and the parsed invite code to addColumnList. addColumnList walks the "column_list" array and
 * picks a parser for each entry by matching its "column_name_en" string against the TYPE_
 * constants. Entries whose type is empty or unmatched, or whose parser returns null, are dropped,
 * so the list keeps the server's order minus those entries.
 */
package com.prirerix.home.main.newhome.entitys;

import com.lanravo.gson.GsonDealWith;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PregHomeBean {

    /**
     * The string values, not the constant names, are what must equal the server's column_name_en
     * values; each of the sixteen constants here has a case in addColumnList.
     */
    public static final String TYPE_PREG_INFO = "preg_info";//我的孕期信息
    public static final String TYPE_HOSPITAL = "hospital";//医院
    public static final String TYPE_TODAY_KNOWLEDGE = "today_knowledage";//今日知识
    public static final String TYPE_HEALTH_MANAGEMENT = "health_management";//保健管理
    public static final String TYPE_WEEKLY_TASK = "preg_notice";//怀孕周提醒
    public static final String TYPE_DIVIDING_LINE = "dividing_line";//分割线
    public static final String TYPE_CUTRUMOR = "cutrumor";//谣言快线
    public static final String TYPE_QUSETION_ONLINE = "qusetion_online";
    public static final String TYPE_INDEX_AD_TOOLS = "index_ad_tool";

    /**
     * Stays null when the JSON has no column_list array, so readers must null-check it; once
     * created it is only appended to.
     */
    public List<ColumnListBean> columnListBeen;
    public InviteCodeBean invite_code;
    public PullDownInfoBean pull_down_info;
    public static final String TYPE_SPECIAL_SUBJECT = "special_subject";
    public static final String TYPE_SPECIAL_SUBJECT_NEW = "special_subject_new";
    public static final String TYPE_INDEX_AD = "index_ad";//首页广告
    public static final String TYPE_EXPERT_ONLINE = "expert_online";
    public static final String TYPE_EXPERT_COURSE = "course";
    public static final String TYPE_SUPERMARKET = "preg_supermarket";
    public static final String TYPE_EXPERT_FTF ="face_to_face";

    /**
     * Returns null only for null input; a missing invite_code or pull_down_info object reaches the
     * sub-parsers as null, because optJSONObject returns null for an absent key.
     */
    public static PregHomeBean paseJsonData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PregHomeBean output = new PregHomeBean();
        InviteCodeBean inviteCodeBean = InviteCodeBean.paseJsonData(jsonObject.optJSONObject("invite_code"));
        output.invite_code = inviteCodeBean;
        PullDownInfoBean pullDownInfoBean = PullDownInfoBean.paseJsonData(jsonObject.optJSONObject("pull_down_info"));
        output.pull_down_info = pullDownInfoBean;
        // Runs after the invite code is parsed because hospital columns keep a reference to that
        // same InviteCodeBean.
        output.addColumnList(jsonObject, inviteCodeBean);
        return output;
    }

    /**
     * Each call appends to the existing list instead of replacing it, so calling it twice with the
     * same JSON yields every column twice.
     */
    public void addColumnList(JSONObject jsonObject, InviteCodeBean inviteCodeBean) {
        if (jsonObject == null) {
            return;
        }
        JSONArray columnListArray = jsonObject.optJSONArray("column_list");
        if (columnListArray != null) {
            if (columnListBeen == null) {
                columnListBeen = new ArrayList<>();
            }
            for (int i=0; i<columnListArray.length(); i++) {
                JSONObject temp = columnListArray.optJSONObject(i);
                // optString returns an empty string for a missing key, so entries without a type
                // fall into the isEmpty skip below.
                String type = temp.optString("column_name_en");
                if (StringUtils.isEmpty(type)) {
                    continue;
                }
                ColumnListBean columnListBean = null;
                switch (type) {
                    case PregHomeBean.TYPE_PREG_INFO :
                        columnListBean = PregInfoBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_HOSPITAL :
                        // The hospital bean is parsed from the nested hospital_info object, which
                        // is why the check week and the outer column's name fields are copied onto
                        // it by hand afterwards.
                        columnListBean = HospitalBean.paseJsonData(temp.optJSONObject("hospital_info"));
                        // 体检周次
                        if (columnListBean != null) {
                            ((HospitalBean) columnListBean).inviteCodeBean = inviteCodeBean;
                            // The ternary turns a missing check_week into an empty string, since
                            // calling toString on the null from optJSONObject would throw.
                            JSONObject checkWeekJson = temp.optJSONObject("check_week");
                            ((HospitalBean) columnListBean).check_week = GsonDealWith.parseStringData(checkWeekJson == null ? "" : checkWeekJson.toString(), HospitalBean.CheckWeekBean.class);
                            //获取栏目信息
                            ((HospitalBean) columnListBean).column_name = temp.optString("column_name");
                            ((HospitalBean) columnListBean).column_name_en = temp.optString("column_name_en");
                        }
                        break;
                    case PregHomeBean.TYPE_TODAY_KNOWLEDGE :
                        columnListBean = TodayKnowledgeBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_HEALTH_MANAGEMENT :
                        columnListBean = HealthManagementBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_WEEKLY_TASK :
                        columnListBean = WeeklyTaskBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_DIVIDING_LINE :
                        columnListBean = DividingLineBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_EXPERT_FTF :
                        columnListBean = ExpertFaceToFaceBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_EXPERT_COURSE :
                        columnListBean = ExpertCourseBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_CUTRUMOR :
                        columnListBean = CutrumorBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_EXPERT_ONLINE :
                        columnListBean = ExpertOnlineBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_QUSETION_ONLINE :
                        columnListBean = QusetionOnlineBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_SUPERMARKET :
                        columnListBean = SuperMarketBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_INDEX_AD :
                        columnListBean = IndexAdBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_INDEX_AD_TOOLS :
                        columnListBean = IndexAdToolBean.paseJsonData(temp);
                        break;
                    case PregHomeBean.TYPE_SPECIAL_SUBJECT :
                        // Both special subject types are mapped from the whole column's JSON text
                        // through GsonDealWith rather than through a hand-written paseJsonData.
                        columnListBean = GsonDealWith.parseStringData(temp.toString(), SpecialSubjectBean.class);
                        break;
                    case PregHomeBean.TYPE_SPECIAL_SUBJECT_NEW :
                        columnListBean = GsonDealWith.parseStringData(temp.toString(), SpecialSubjectNewBean.class);
                        break;
                    default:break;
                }
                // A null bean from any parser, and any type that hit the default case, adds
                // nothing to the list.
                if (columnListBean != null) {
                    columnListBeen.add(columnListBean);
                }
            }
        }
    }
}
