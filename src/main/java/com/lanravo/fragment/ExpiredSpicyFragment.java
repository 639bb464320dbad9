/*
 * Shows a paged list of coin records in a pull-to-refresh list, either expired entries or coin
 * detail entries, depending on the "Type" argument. That one type value picks the endpoint, the
 * adapter and the element type used for parsing. onCreate reads the type, onCreateView builds the
 * views and adapter, and onViewCreated starts the first load. The shared page counter goes up on
 * load more, resets on refresh, and goes back down when a later page comes back empty or fails.
 * The isRefreshOrMore flag separates loads started by a gesture from full-screen loads that use
 * the reload overlay.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.prirerix.home.R;
import com.prirerix.home.entity.ExpiredSpicy;
import com.prirerix.home.gsonParser.GsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanravo.MaMaHelp.base.LmbBaseFragment;
import com.lanravo.adapter.ExpiredSpicyAdapter;
import com.lanravo.adapter.ScoreDetailAdapterNew;
import com.lanravo.base.BaseDefine;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.entity.ScoreDetail;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ExpiredSpicyFragment extends LmbBaseFragment implements OnRefreshListener,OnLoadMoreListener {

    /**
     * Arguments key that newInstance writes and onCreate reads.
     */
    private static final String TYPE = "Type";
    /**
     * A type equal to this selects the expired endpoint, ExpiredSpicyAdapter and ExpiredSpicy
     * parsing; any other value selects the detail endpoint, ScoreDetailAdapterNew and ScoreDetail.
     */
    private static final int EXPIRED_TYPE = 0;

    private SmartRefreshLayout smartRefreshLayout;
    private ClickScreenToReload clickScreenToReload;

    /**
     * Raw type so that either element list can be passed to setNewData and addData.
     */
    private BaseQuickAdapter adapter;

    /**
     * Stays 0, which is the expired type, when no arguments bundle was set.
     */
    private int mType;

    /**
     * 1-based page sent as "p"; onSuccess checks it to choose between replacing and appending.
     */
    private int page=1;

    /**
     * The type travels in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static ExpiredSpicyFragment newInstance(int type) {
        ExpiredSpicyFragment expiredSpicyFragment = new ExpiredSpicyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE,type);
        expiredSpicyFragment.setArguments(bundle);
        return expiredSpicyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expired_spicy,container,false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData(false);
    }

    /**
     * Must run after onCreate, because mType decides which adapter is built.
     */
    private void initView(View view) {
        smartRefreshLayout = view.findViewById(com.lanravo.pregnancypartner.R.id.smart_refresh_layout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        RecyclerView recyclerView = view.findViewById(com.lanravo.record.R.id.recycler_view);

        if (mType == EXPIRED_TYPE) {
            adapter = new ExpiredSpicyAdapter();
        } else {
            adapter = new ScoreDetailAdapterNew();
        }

        recyclerView.setAdapter(adapter);

        clickScreenToReload = view.findViewById(com.lanravo.pregnancypartner.R.id.click_screen_to_reload);
        // Retry reloads whatever page is current, as a full-screen load.
        clickScreenToReload.setReloadClick(new ClickScreenToReload.Reload() {
            @Override
            public void OnReloadClick(View v) {
                getData(false);
            }
        });
    }

    private void getData(final boolean isRefreshOrMore) {
        // Example: type 0 and page 3 request host + "/user/coin/expired" with p=3 and ps=25.
        GetRequest request = OkGo.get(BaseDefine.host + (mType == EXPIRED_TYPE ? "/user/coin/expired" : "/user/coin/detail"))
                .params("p", page)
                .params("ps", "25");

        request.execute(new StringCallback() {

            @Override
            public void onBefore(BaseRequest request) {
                // Gesture loads already show the refresh header or footer, so the overlay only
                // shows loading for full-screen loads.
                if (!isRefreshOrMore) {
                    clickScreenToReload.setVisibility(View.VISIBLE);
                    clickScreenToReload.setLoading();
                }
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                LmbRequestResult<JsonArray> result = GsonDealWith.parseLmbResult(s,JsonArray.class);
                // A response counts as success only when ret is the string "0" and data is
                // present; anything else goes to loadFail.
                if (result != null && "0".equals(result.ret) && result.data != null) {

                    List<?> list;
                    if (mType == EXPIRED_TYPE) {
                        list = (List<?>) GsonParser.parseStringData(result.data.toString(), new TypeToken<List<ExpiredSpicy>>() {}.getType());
                    } else {
                        list = (List<?>) GsonParser.parseStringData(result.data.toString(), new TypeToken<List<ScoreDetail>>() {}.getType());
                    }

                    // An empty first page shows the empty state. An empty later page undoes the
                    // increment from onLoadMore, so the page number points back at the last loaded
                    // page, and the footer is marked as having no more data.
                    if (list == null || list.isEmpty()) {
                        if (page == 1) {
                            smartRefreshLayout.finishRefresh();
                            clickScreenToReload.setloadEmpty();
                        } else {
                            page --;
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }

                    // Page 1 replaces the adapter contents and later pages append to them.
                    if (page == 1) {
                        adapter.setNewData(list);
                        smartRefreshLayout.finishRefresh();
                    } else {
                        adapter.addData(list);
                        smartRefreshLayout.finishLoadMore();
                    }

                    clickScreenToReload.setVisibility(View.GONE);
                } else {
                    loadFail(isRefreshOrMore);
                }
            }

            @Override
            public void onError(okhttp3.Call call, okhttp3.Response response, Exception e) {
                super.onError(call, response, e);
                loadFail(isRefreshOrMore);
            }
        });
    }

    private void loadFail(boolean isRefreshOrLoadmore) {
        // Rolls back only for gesture loads past page 1. Example: load more moves page from 2 to 3
        // and the request fails, so page goes back to 2 and the footer shows no more data. The
        // first load, retry and a refresh of page 1 all end the refresh and call setloadfail
        // instead.
        if (isRefreshOrLoadmore && page > 1) {
            page --;
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            smartRefreshLayout.finishRefresh();
            clickScreenToReload.setloadfail();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; onSuccess or loadFail lowers it again if that
        // page brings nothing.
        page ++;
        getData(true);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes onSuccess replace the list instead of appending.
        page = 1;
        getData(true);
    }
}
