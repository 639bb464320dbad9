/*
 * List screen showing all tools: it gives HomeListScreen a title and a request path, starts with a
 * "type" parameter, and sends a tapped row to PregToolsJump.
 */
package com.prirerix.home.found.tools;

import android.content.Context;
import com.lanravo.utils.ToolOthers;
import com.prirerix.home.base.HomeListScreen;
import com.prirerix.home.utils.PregToolsJump;

import org.json.JSONObject;

/**
 * 全部工具：按页面参数从 /tool-cnf/tools 取列表显示，点中一项按工具打开。
 */
public class FoundToolsAllActivity extends HomeListScreen {

	public static void startFoundToolsActivity(Context context, String type) {
		launch(context, FoundToolsAllActivity.class, "type", type);
	}

	@Override
	protected String screenTitle() {
		return "全部工具";
	}

	@Override
	protected String requestPath() {
		return "/tool-cnf/tools";
	}

	@Override
	protected void onItemClick(JSONObject item) {
		// Missing keys arrive as empty strings from optString; typeid is turned into an int with
		// ToolOthers.inParseInt before the jump.
		PregToolsJump.jump(this, ToolOthers.inParseInt(item.optString("typeid")), item.optString("url"), "",
				item.optString("babyInfo"), item.optString("miniappid"), item.optString("tips"), item.optString("name"), 2);
	}
}
