/*
 * "Mine" screen: shows the mine_activity layout and records a statistics event when created. A
 * static helper starts it from any Context with no extra flags.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirerix.home.base.BaseActivity;
import com.lanravo.utils.ToolCollecteData;

public class PregMineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity);
        // The event uses a fixed code and a fixed pipe-separated placeholder string.
        ToolCollecteData.collectStringData(this, "21422", " | | | | ");
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PregMineActivity.class);
        context.startActivity(intent);
    }
}
