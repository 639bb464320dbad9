/*
 * Turns one ad response JSON object into a map holding its ad_type string and a list of AdInfo
 * objects. The constructor only stores the object, and analyze does all the reading. For each
 * ad_list element, analyze copies seven string keys into scratch fields, builds an AdInfo from
 * them and appends it to adLists.
 */
package com.lanravo.entity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalyzeAdJson
{
    private JSONObject jsonObject;

    private String typeid;
    private String typevalue;
    private String pic;
    private String ad_id;
    private String ad_pid;
    private String description;
    private String ad_source;
    /**
     * Created once per instance and never cleared, so each call to analyze appends every entry
     * again, and the returned map holds this same list.
     */
    ArrayList<AdInfo> adLists = new ArrayList<AdInfo>();

    public AnalyzeAdJson(JSONObject jsonObject)
    {
        super();
        this.jsonObject = jsonObject;
    }

    public HashMap<String, Object> analyze()
    {
        String ad_type = jsonObject.optString("ad_type");
        // ad_list must be present as a JSON array, because the loop reads its length directly.
        JSONArray adListArr = jsonObject.optJSONArray("ad_list");
        for (int i = 0; i < adListArr.length(); i++)
        {
            JSONObject adObj;
            try
            {
                // An element that is not an object throws here and is skipped after the stack
                // trace, so adLists can end up shorter than ad_list.
                adObj = adListArr.getJSONObject(i);
                // optString does not throw on a missing key, so an element with absent fields
                // still produces an AdInfo.
                typeid = adObj.optString("typeid");
                typevalue = adObj.optString("typevalue");
                pic = adObj.optString("pic");
                ad_id = adObj.optString("ad_id");
                ad_pid = adObj.optString("ad_pid");
                description = adObj.optString("description");
                ad_source = adObj.optString("ad_source");
                AdInfo adInfo = new AdInfo(typeid, typevalue, pic, ad_id, ad_pid, description, ad_source);
                adLists.add(adInfo);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        // Callers read the map by the keys ad_type (a String) and adLists (the ArrayList of
        // AdInfo), so they must cast each value.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ad_type", ad_type);
        map.put("adLists", adLists);
        return map;
    }
}
