/*
 * Lists score records from /user/score/detail in a pull-to-refresh list, 25 per page.
 * getScoreDetail is the single loader: a first load or a pull-to-refresh resets to page 1 and
 * rebuilds the list and adapter, while scrolling to the bottom fetches the next page and appends
 * it to scoreList. The fields p, isRefreshing and dataArray are shared between the loader's
 * callbacks and the scroll listener. p is the page last asked for, isRefreshing blocks a second
 * page request, and dataArray holds the last page so that an empty page stops further loading.
 */
package com.lanravo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.ScoreDetailAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.ScoreDetail;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreDetailFragment extends BaseFragment {
    private PullToRefreshListView lv;
    private ScoreDetailAdapter adapter;
    private ArrayList<ScoreDetail> scoreList;
    private LinearLayout progress_ll;
    /**
     * Page number last requested; it starts at 1 and is rolled back when a next-page request is
     * refused.
     */
    private int p = 1;
    private boolean isRefreshing = false;
    /**
     * Last page received; the scroll listener reads it to decide whether more pages may exist.
     */
    JSONArray dataArray;
    private ErrorPagerView error_page_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pulltorefreshlistview_layout, container, false);
        initView(rootView);
        getScoreDetail(true);
        return rootView;
    }

    /**
     * Example: after pages 1 and 2 have loaded, a scroll load sets p to 3. If the server answers
     * with a non-zero ret, p drops back to 2, so the next attempt asks for page 3 again.
     */
    private void getScoreDetail(final boolean isfirstGet) {
        if (isfirstGet) {
            p = 1;
        } else {
            p += 1;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("p", p + "");
        params.put("ps", "25");
        // The request runs on executorService, and this anonymous callback closes over isfirstGet,
        // so each answer knows whether it is a reload or a next page.
        executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/user/score/detail", LmbRequestRunabel.POST, params, new LmbRequestCallBack() {
            @Override
            public void onStart(int type) {
                error_page_ll.hideErrorPage();
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int type, String url, Map<String, String> params, String result) {
                try {
                    // If the fragment is no longer attached, the overlay is hidden and the
                    // response is dropped.
                    if (!isAdded()) {
                        progress_ll.setVisibility(View.GONE);
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");
                    if ("0".equalsIgnoreCase(ret)) {
                        // A reload replaces the list only when its page arrives.
                        if (isfirstGet) {
                            scoreList = new ArrayList<>();
                        }
                        dataArray = jsonObject.optJSONArray("data");
                        // A missing data array shows the empty page; returning here still runs the
                        // finally block, which hides the overlay and clears isRefreshing.
                        if (dataArray == null) {
                            error_page_ll.showNoContentError("空空如也！");
                            return;
                        }
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject scoreObject = dataArray.optJSONObject(i);
                            String score_id = scoreObject.optString("score_id");
                            String score = scoreObject.optString("score");
                            String desc = scoreObject.optString("desc");
                            String dateline = scoreObject.optString("dateline");
                            ScoreDetail scoreDetail = new ScoreDetail(score_id, score, desc, dateline);
                            scoreList.add(scoreDetail);
                        }
                        // A reload needs a new adapter because scoreList is a new object; a next
                        // page only adds to scoreList and notifies the existing adapter.
                        if (isfirstGet) {
                            adapter = new ScoreDetailAdapter(getActivity(), scoreList);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showShortToast(msg);
                        // Undoing the increment keeps p on the last page that actually loaded.
                        if (!isfirstGet) {
                            p -= 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showShortToast(R.string.request_failed);
                    error_page_ll.showNotNetWorkError();
                } finally {
                    progress_ll.setVisibility(View.GONE);
                    if (!isfirstGet) {
                        isRefreshing = false;
                    }
                }
            }

            @Override
            public void onFault(int type, String url, String result) {
                // Clearing the flag for a next-page request lets a later scroll ask again.
                if (!isfirstGet) {
                    isRefreshing = false;
                }
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
                error_page_ll.showNotNetWorkError();
            }
        }));
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(com.lamabang.spicy.R.id.lv);
        error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
        progress_ll = (LinearLayout) view.findViewById(com.lamabang.spicy.R.id.progress_ll);
        // Swallow touches while the progress overlay is shown
        progress_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        lv.setOnScrollListener(new MyOnScrollListener());
        lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 and closes the pull indicator right away, without waiting
                // for the answer.
                getScoreDetail(true);
                lv.onRefreshComplete();
            }
        });
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {

            @Override
            public void onButtonClickListener() {
                getScoreDetail(true);
            }
        });
    }

    /**
     * On every scroll-state change, checks whether the last row is visible and, if so, asks for
     * the next page.
     */
    class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Before the first page has arrived, there is nothing to append to.
            if (scoreList == null)
                return;
            if (view.getLastVisiblePosition() == view.getCount() - 1) {

                // A null or empty last page means the end was reached, so no more requests are
                // sent; for example, if page 4 came back with zero rows, p stays at 4 and
                // scrolling fetches nothing further.
                if (dataArray == null || dataArray.length() == 0)
                    return;
                // The flag stays set until the answer to that page arrives.
                if (!isRefreshing) {
                    isRefreshing = true;
                    getScoreDetail(false);
                }
            }

        }
    }
}
