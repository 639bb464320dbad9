/*
 * Shows a paged, pull-to-refresh list of essence topics loaded from the server. onCreate reads the
 * isFromTopic flag, builds the views, then either shows the load-failure screen or requests the
 * first page. reqDataList queues a request for the current page on the executor, and the reply
 * comes back through respDataSuccess. A refresh replaces the adapter's list and a load-more
 * appends to it. Both paths advance page only when the reply holds data, and a full page of 25
 * keeps further loading possible.
 */
package com.lanravo.MaMaHelp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanravo.MaMaHelp.base.BaseP2RrefreshListActivity;
import com.lanravo.adapter.EssenceTopicAdapter;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.base.domain.DataEssenceTopic;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.AnalyticsEvent;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.lib_search.R;

import java.util.LinkedHashMap;

public class EssenceTopicActivity extends BaseP2RrefreshListActivity implements
        LmbRequestCallBack {
    private EssenceTopicAdapter mAdapter;
    private boolean isFromTopic;
    private ClickScreenToReload mClickScreenToReload;

    public static void startAct(Context context) {
        startAct(context, false);
    }

    public static void startAct(Context context, boolean isFromTopic) {
        Intent i = new Intent(context, EssenceTopicActivity.class);
        i.putExtra("isFromTopic", isFromTopic);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUnAutoShowReload();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_essence_topic);
        // Read before initViews because the adapter is built with this flag at construction.
        isFromTopic = getIntent().getBooleanExtra("isFromTopic", false);

        initViews();
        // When offline, no request is sent; the reload screen's click handler retries later.
        if (!BaseTools.isNetworkAvailable(this)) {
            mClickScreenToReload.setloadfail();
        } else {
            reqDataRefresh();
        }

        AnalyticsEvent.collectData_V7(this, "10061", "All_Essence", "1");
        BaseTools.collectStringData(this, "10061", "1| | | | ");
    }

    @Override
    protected void initViews() {
        super.initViews();
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("精华帖子");
        // Looked up before the listener is attached and before any response handler touches it.
        mClickScreenToReload = (ClickScreenToReload) this
                .findViewById(R.id.clickScreenToReload);
        mAdapter = new EssenceTopicAdapter(this, isFromTopic);
        mListView.setAdapter(mAdapter);
        mClickScreenToReload.setReloadClick(new ClickScreenToReload.Reload() {

            @Override
            public void OnReloadClick(View v) {
                // Taps while offline do nothing, so the failure screen stays as it was.
                if (BaseTools.isNetworkAvailable(EssenceTopicActivity.this)) {
                    mClickScreenToReload.setVisibility(View.VISIBLE);
                    mClickScreenToReload.setLoading();
                    reqDataRefresh();// 刷新
                }
            }
        });
    }

    @Override
    protected void reqDataList(int reqType) {
        super.reqDataList(reqType);

        String url = BaseDefine.host + "/topic-choice/dlist";
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("mvc", "1");
        // page is advanced only in setRefreshData and addMoreData, so a failed or empty reply
        // requests the same page again next time.
        map.put("p", "" + page);
        // The page size of 25 must match the size checks in setRefreshData and addMoreData, which
        // treat exactly 25 items as a full page.
        map.put("ps", "25");

        // This activity is the callback, so the server reply is delivered to respDataSuccess with
        // the same reqType.
        executorService.execute(new LmbRequestRunabel(this, reqType, url, map, this));

    }

    @Override
    protected void respDataSuccess(int reqType, String result) {
        super.respDataSuccess(reqType, result);

        LmbRequestResult reqResult = GsonDealWith.parseLmbResult(result,
                DataEssenceTopic.class);
        // Only ret "0" counts as success; a request type other than REQ_REFRESH or REQ_MORE is
        // then ignored.
        if ("0".equals(reqResult.ret)) {
            if (REQ_MORE == reqType) {
                addMoreData((DataEssenceTopic) reqResult.data);
            } else if (REQ_REFRESH == reqType) {
                setOnRefreshComplete();
                setRefreshData((DataEssenceTopic) reqResult.data);
                mClickScreenToReload.setVisibility(View.GONE);
            }
        } else {
            // Any ret other than "0", for either request type, ends paging and shows the failure
            // screen.
            setFootViewNoMore();
            mClickScreenToReload.setloadfail();
        }
    }

    private void setRefreshData(DataEssenceTopic mDataEssenceTopic) {
        // A missing body, a has_data of "0" or a null list counts as no data, leaving page
        // unchanged.
        if (mDataEssenceTopic == null || "0".equals(mDataEssenceTopic.has_data)
                || mDataEssenceTopic.list == null) {
            setFootViewNoMore();
            return;
        }

        page++;

        // For example, 25 items hide the footer so another page can load, while 18 items show the
        // no-more footer.
        if (mDataEssenceTopic.list.size() == 25) {
            setFootViewGone();
        } else {
            setFootViewNoMore();
        }

        // A refresh replaces the list, so the old items are cleared before the new ones are added.
        mAdapter.mDataList.clear();
        mAdapter.addList(mDataEssenceTopic.list);
    }

    private void addMoreData(DataEssenceTopic mDataEssenceTopic) {
        if (mDataEssenceTopic == null || "0".equals(mDataEssenceTopic.has_data)
                || mDataEssenceTopic.list == null) {
            setFootViewNoMore();
            return;
        }

        page++;

        if (mDataEssenceTopic.list.size() == 25) {
            setFootViewGone();
        } else {
            setFootViewNoMore();
        }

        // Load-more appends to the existing items without clearing them.
        mAdapter.addList(mDataEssenceTopic.list);
    }
}
