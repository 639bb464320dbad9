/*
 * Shows a paged list of a user's shop orders, optionally filtered by order status, fetched from
 * the server's youzan-order endpoint. onCreateView calls initView, which reads the arguments and
 * wires pull-to-refresh, load-more and reload-click callbacks to getData, and then loads page 1.
 * getData flattens each shop group into header, item and footer entries in the shared mList that
 * the adapter renders, adds a banner header when page 1 returns ads, and appends iframe_html once
 * the last page arrives. The callbacks and the response handlers share the page, isRefresh and
 * isFirstLoad fields, and a failed later page rolls page back so the next load-more retries it.
 */
package com.prirerix.home.youzan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.R;
import com.lanravo.MaMaHelp.base.LmbBaseFragment;
import com.lanravo.MaMaHelp.lib_adv.ui.AdvPagerView;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.domain.Banner;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.base.utils.DataObservable;
import com.lanravo.base.widget.ClickScreenToReload;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;
import com.lanravo.utils.ToolCollecteData;
import com.lanravo.utils.ToolOthers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class YouZanOrderListFragment extends LmbBaseFragment implements View.OnClickListener {
    private YouZanOrderListAdapter mAdapter;
    private LMBPullToRefreshListView mListView;
    private ClickScreenToReload clickScreenReload;
    /**
     * 1-based page sent with each request: load-more increments it, refresh and reload reset it to
     * 1, and a failed later page decrements it.
     */
    private int page = 1;    //订单列表的获取参数
    private String state_code = "";  //订单列表的获取参数
    /**
     * Mixed-type rows: shop header beans, order items, footer beans, an empty-result message
     * String and iframe_html; the adapter holds this same list, so changes show after
     * notifyDataSetChanged.
     */
    private List<Object> mList = new ArrayList<>();
    private Activity mActivity;
    /**
     * Lets the full-screen loading overlay appear only for the very first page-1 request; later
     * loads rely on the list's own indicators.
     */
    private boolean isFirstLoad = true;  //是否是第一次进入界面
    private String userId = "";  //用户ID
    private boolean isAllOrder = true; //是否是全部订单
    /**
     * Set by pull-to-refresh and cleared after the next successful page 1, which then scrolls to
     * the top and posts member_advertisement.
     */
    private boolean isRefresh = false; //是否是下拉刷新进来的
    private View headerView;
    private AdvPagerView mAdvPager;
    //头部banner统计相关
    private int indexTabId = 1;
    /**
     * Mirrors setUserVisibleHint so banner exposure is counted only while this page is shown.
     */
    private boolean isVisible = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter and statistics calls; onAttach runs before onCreateView, so it is
        // set by the time initView uses it.
        mActivity = activity;
    }

    /**
     * @param state_code 订单状态, "" 是全部订单
     */
    public static YouZanOrderListFragment newInstance(String state_code, String id, int indexTabId, boolean isAllOrder) {
        // The bundle keys written here are the ones initView reads back.
        YouZanOrderListFragment fragment = new YouZanOrderListFragment();
        Bundle args = new Bundle();
        args.putString("state_code", state_code);
        args.putString("id", id);
        args.putInt("indexTabId", indexTabId);
        args.putBoolean("isAllOrder", isAllOrder);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.youzan_order_list_fragment, container, false);
        // initView must run before getData, because the request callbacks use mListView and
        // clickScreenReload.
        initView(mView);
        getData();
        return mView;
    }

    private void getData() {
        String mUrl = BaseDefine.host + "/youzan-order/getOrderListByUserId";
        OkGo.get(mUrl)
                .params("mvc", "1")
                .params("id", userId) //用户id
                .params("order_status", state_code) //订单状态参数            空为全部订单.
                .params("page", String.valueOf(page))
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Only the first load of page 1 shows the overlay; the flag is cleared
                        // here, so later refreshes and load-more calls skip it.
                        if (page == 1 && isFirstLoad) {
                            clickScreenReload.setVisibility(View.VISIBLE);
                            clickScreenReload.setLoading();
                            isFirstLoad = false;
                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // Stops the refresh indicator whatever ret turns out to be.
                        mListView.onRefreshComplete();
                        clickScreenReload.setVisibility(View.GONE);
                        LmbRequestResult<JSONObject> requestResult = ToolOthers.getJsonResult(s, JSONObject.class);
                        // ret "0" means success; any other value shows the failure overlay, but
                        // only for page 1.
                        if ("0".equals(requestResult.ret)) {
                            YouZanOrderListBean resultBean = YouZanOrderListBean.paseJsonData(requestResult.data);
                            // Page 1 replaces the whole list instead of appending to it.
                            if (page == 1) {
                                mList.clear();
                                if (resultBean != null && resultBean.ad != null && resultBean.ad.size() > 0) {
                                    // Removing before adding keeps a single copy of the header
                                    // when page 1 is loaded again.
                                    mListView.removeHeaderView(headerView);
                                    mListView.addHeaderView(headerView);
                                    mAdvPager.bindAdData(new ArrayList<Banner>(resultBean.ad));
                                } else {
                                    mListView.removeHeaderView(headerView);
                                }
                            }
                            if (resultBean != null && resultBean.order != null && resultBean.order.size() > 0) {
                                // Each shop becomes a header, its items and a footer, so two shops
                                // with three items each add 2 × (1 + 3 + 1) = 10 rows.
                                for (YouZanOrderListBean.YzOrderListBean bOrder : resultBean.order) {
                                    mList.add(bOrder.shopBean);  //商店头部
                                    mList.addAll(bOrder.order_list);  //商店商品
                                    mList.add(bOrder.footBean); //商店底部
                                }
                            } else {  //没有数据的情况
                                // The server message is shown as a row only on an empty first
                                // page, so empty later pages add nothing.
                                if (!TextUtils.isEmpty(requestResult.msg) && page == 1) {
                                    mList.add(requestResult.msg);
                                }
                            }
                            // A null bean is treated as the last page, so load-more stops and the
                            // footer hides.
                            if (resultBean == null || 1 == resultBean.is_last_page) {  //最后一页  在最后一项加一个广告
                                if (resultBean != null && resultBean.iframe_html != null) {
                                    mList.add(resultBean.iframe_html);
                                }
                                mListView.setOnLoadingMoreCompelete(true);
                                mListView.hiddenFootView();
                            } else {
                                mListView.setOnLoadingMoreCompelete(false);
                                mListView.showFootView();
                            }
                            mAdapter.notifyDataSetChanged();
                            if (isRefresh && page == 1) { //是刷新的 且是第一页  就返回头部
                                mListView.clearFocus();
                                // Posted so the selection is applied after the list has taken in
                                // the new data.
                                mListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListView.setSelection(0);
                                    }
                                });
                                if (resultBean != null) {
                                    // Hands the member advertisement to DataObservable
                                    // subscribers, only after a refresh that reloaded page 1.
                                    DataObservable.getInstance().postMessage(resultBean.member_advertisement);
                                }
                                isRefresh = false;
                            }
                        } else {
                            if (page == 1) {
                                clickScreenReload.setVisibility(View.VISIBLE);
                                clickScreenReload.setloadfail();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On later pages the list stays as it is: the footer offers a retry of
                        // the same page.
                        mListView.onRefreshComplete();
                        if (page == 1) {
                            clickScreenReload.setVisibility(View.VISIBLE);
                            clickScreenReload.setloadfail();
                        } else {
                            // Undoes the increment made in onLoadingMore: if page 3 fails, page
                            // returns to 2, and the next load-more asks for 3 again.
                            page--;
                            mListView.setOnLoadingMoreCompelete(false, true);
                        }
                    }
                });

    }

    private void initView(View mView) {
        mListView = (LMBPullToRefreshListView) mView.findViewById(R.id.list_view);
        clickScreenReload = (ClickScreenToReload) mView.findViewById(R.id.clickScreenReload);
        if (getArguments() != null) {
            state_code = getArguments().getString("state_code");
            userId = getArguments().getString("id");
            isAllOrder = getArguments().getBoolean("isAllOrder");
            indexTabId = getArguments().getInt("indexTabId");
        }
        // The adapter gets the same mList instance that getData fills.
        mAdapter = new YouZanOrderListAdapter(mActivity, mList, mListView);
        mListView.setAdapter(mAdapter);
        mListView.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(AbsListView view, int scrollState) {
                // Incremented before the request; onError takes it back on failure.
                page++;
                getData();
            }
        });
        mListView.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Marks the response so that page 1 scrolls back to the top.
                isRefresh = true;
                getData();
            }
        });
        clickScreenReload.setReloadClick(new ClickScreenToReload.Reload() {
            @Override
            public void OnReloadClick(View v) {
                // Reload restarts from page 1 after a failed first page.
                page = 1;
                getData();
            }
        });
        initBanner();
    }

    private void initBanner() {
        // The header is built only once; getData then adds or removes this same view for each page
        // 1.
        if (headerView == null) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.youzan_order_list_adv_item, mListView, false);
            mAdvPager = (AdvPagerView) headerView.findViewById(R.id.banner_rl);
            final FrameLayout rl_dav_layout = (FrameLayout) headerView.findViewById(R.id.rl_dav_layout);  //只有有广告时候  控制广告位子显示隐藏
            // The ad container stays hidden until the pager reports through onAdShow that an ad is
            // displayed.
            rl_dav_layout.setVisibility(View.GONE);
            mAdvPager.setAdSize(6);
            mAdvPager.setDotAlign(2);
            mAdvPager.setAdListener(new AdvPagerView.AdListener() {
                @Override
                public void onClick(int position, Banner bannerData) {
                    // Click statistic string: tab id, banner id, then blank fields, e.g.
                    // indexTabId 1 and banner id 88 give "1|88| | | ".
                    ToolCollecteData.collectStringData(mActivity, "21542", indexTabId + "|" + bannerData.id + "| | | ");
                }

                @Override
                public void onExposure(int position, Banner bannerData) {
                    // Exposures from the pager are dropped while the fragment is not visible to
                    // the user.
                    if (isVisible) { //只有在可见的情况下在统计
                        ToolCollecteData.collectStringData(mActivity, "21541", indexTabId + "|" + bannerData.id + "| | | ");
                    }
                }
            });
            mAdvPager.setOnAdShowListener(new AdvPagerView.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    rl_dav_layout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
    }

    @Override
    public void onClick(View v) {
    }


}
