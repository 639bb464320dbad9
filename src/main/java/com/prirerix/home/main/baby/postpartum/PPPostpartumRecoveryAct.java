package com.prirerix.home.main.baby.postpartum;

import android.content.Context;
import android.content.Intent;
import com.lanravo.utils.Tools;
import com.prirerix.home.main.baby.PPFetusPostpartumAct;

/**
 * 产后恢复：即 PPFetusPostpartumAct 页面，以路由使用的名字启动。
 */
public class PPPostpartumRecoveryAct extends PPFetusPostpartumAct {

	public static void startInstance(Context context) {
		Intent intent = new Intent(context, PPPostpartumRecoveryAct.class);
		Tools.startActivity(context, intent);
	}
}
