/*
 * Shows a single tool entry as an icon and a name inside a tools grid. The constructor inflates
 * the item layout into this view and looks up its children. setData then binds one FoundToolChild
 * and installs the click handler. A click logs analytics events and then does one of three things:
 * it shows the tool's tips text, opens the all-tools page when typeid is "0", or passes the tool's
 * fields to PregToolsJump.
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.imageload.DefaultImageLoadConfig;
import com.imageload.ImageLoaderNew;
import com.prirerix.home.found.tools.FoundTool;
import com.prirerix.home.found.tools.FoundToolsAllActivity;
import com.prirerix.home.utils.PregToolsJump;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;

/**
 * 工具栏每个子工具
 */

public class FoundToolsItemView extends RelativeLayout {

    private ImageView mIv_tool_item_img;
    private TextView mTxt_tool_item_text;
    private RelativeLayout rl_tools_item;
    private ImageView mIv_tools_locked;
    //大类别id
    private int toolsType = -1;
    private Context mContext;

    public FoundToolsItemView(Context context, int toolsType) {
        super(context);
        mContext = context;
        this.toolsType = toolsType;
        // Inflating with this as the root adds the layout as a child, so initView, called next,
        // can find its views; calling initView first would leave every field null.
        inflate(context, R.layout.found_tool_child_item, this);
        initView();
    }

    public void setData(final FoundTool.FoundToolChild toolChild, final String downurl) {

        // A null toolChild leaves the item unbound and without a click handler.
        if (toolChild != null) {
            ImageLoaderNew.loadStringRes(mIv_tool_item_img, toolChild.icon, DefaultImageLoadConfig.defConfigSmall());
            mTxt_tool_item_text.setText(toolChild.name);
            // Non-empty tips mark the tool as locked: the lock icon shows, and a click displays
            // the tips instead of opening the tool.
            if (!TextUtils.isEmpty(toolChild.tips)) {
                mIv_tools_locked.setVisibility(View.VISIBLE);
            } else {
                mIv_tools_locked.setVisibility(View.GONE);
            }

            rl_tools_item.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    //收集工具大类数据
                    ToolCollecteData.collectStringData(mContext, "21570", toolsType + "|" + toolChild.typeid + "|" + "1" + "| | ");
                    /**
                     * 有提示时表示不能点
                     */
                    if (!TextUtils.isEmpty(toolChild.tips)) {
                        // Event 21570 has already been logged above, even for a locked tool, so it
                        // counts every tap.
                        Toast.makeText(mContext, toolChild.tips, Toast.LENGTH_SHORT).show();
                    } else {
                        //收集工具点击数据
                        ToolCollecteData.collectStringData(mContext, "21176", toolChild.typeid + "| | | | ");
                        ToolCollecteData.collectStringData(mContext, "21331");
                        if ("0".equals(toolChild.typeid)) {
                            /**
                             * 更多，跳全部工具
                             */
                            FoundToolsAllActivity.startFoundToolsActivity(mContext, "2");
                        } else {
                            PregToolsJump.jump(mContext, ToolOthers.inParseInt(toolChild.typeid), toolChild.url, downurl, toolChild.babyInfo, toolChild.miniappid, toolChild.tips, toolChild.name, 2);
                        }
                        // Logged after navigation has started, with the tool's id and name joined
                        // by "|".
                        ToolCollecteData.collectStringData(mContext, "21745", toolChild.id + "|" + toolChild.name + "|4| | ");
                    }
                }
            });

        }
    }

    public void initView() {
        mIv_tool_item_img = (ImageView) findViewById(R.id.iv_tool_item_img);
        mIv_tools_locked = (ImageView) findViewById(R.id.iv_tools_locked);
        mTxt_tool_item_text = (TextView) findViewById(R.id.txt_tool_item_text);
        rl_tools_item = (RelativeLayout) findViewById(R.id.rl_tools_item);
    }
}
