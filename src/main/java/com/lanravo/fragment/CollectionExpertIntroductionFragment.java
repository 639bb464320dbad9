/*
 * Shows the user's favourites of type 15 in a pull-to-refresh list, 25 per page, fetched by POST
 * from the listfavorite endpoint. Resuming or pulling down loads page 1 and, on success, sets a
 * new adapter. Scrolling to the end asks for the next page and appends it to the same list.
 * delectPregHot cancels one favourite by list position; once the server accepts, it drops that
 * entry and broadcasts a user-info refresh. dataList and p are changed only in the response
 * callbacks.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.prirerix.home.base.BaseFragment;
import com.prirerix.home.base.PregDefine;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.widget.PullToRefreshListView;
import com.lanravo.adapter.CollectionPregKnowledgeAdapter;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.CollectionExpertIntroduction;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:收藏专家介绍
 */
public class CollectionExpertIntroductionFragment extends BaseFragment {

    private ErrorPagerView error_page_ll;
    private LinearLayout progress_ll;
    private PullToRefreshListView lv;

    /**
     * Page number of the last successful load. A first load requests page 1 and a load-more
     * requests the page after it.
     */
    private int p = 1;
    /**
     * Backing list handed to the adapter; load-more appends into this same instance, so
     * notifyDataSetChanged is enough to show the new rows.
     */
    private ArrayList<Object> dataList;
    private CollectionPregKnowledgeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pulltorefreshlistview_layout, container, false);
        initView(view);

        // Pull-down reloads from page 1, discarding the pages loaded so far.
        lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getExpertIntroduction(true);
            }
        });

        // Reaching the end of the list requests the page after p.
        lv.setOnLoadingMoreListener(new PullToRefreshListView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(AbsListView view, int scrollState) {
                getExpertIntroduction(false);
            }
        });

        return view;
    }


    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(com.lamabang.spicy.R.id.lv);
        error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
        progress_ll = (LinearLayout) view.findViewById(com.lamabang.spicy.R.id.progress_ll);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen resets the list to page 1.
        super.onResume();
        getExpertIntroduction(true);
    }

    /**
     * Picks the page to request without touching p, which moves only on success. Example: with p =
     * 3, a load-more asks for page 4, and p becomes 4 only if the server answers ret 0; after a
     * fault p stays 3, so the next load-more asks for page 4 again.
     */
    private void getExpertIntroduction(final boolean isFirstGet) {
        final int page;
        if (isFirstGet) {
            page = 1;
        } else
            page = p + 1;

        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("p", "" + page);
        param.put("ps", "25");
        param.put("type", "15");

        executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/preg/favorite/listfavorite", LmbRequestRunabel.POST, param, new LmbRequestCallBack() {
            @Override
            public void onStart(int requestCode) {
                error_page_ll.hideErrorPage();
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int requestCode, String resultCode, Map<String, String> headers, String object) {

                try {
                    progress_ll.setVisibility(View.GONE);
                    // The progress view is hidden first. If the fragment is no longer attached,
                    // parsing is skipped, but the finally block still ends the refresh and
                    // load-more states.
                    if (!isAdded()) return;
                    JSONObject jsonObject = new JSONObject(object);

                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");

                    // Only ret "0" is treated as success; any other value shows the server's msg
                    // and leaves dataList and p unchanged.
                    if ("0".equals(ret)) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONArray list = dataObject.optJSONArray("list");
                        // A first load parses into a fresh list; a load-more appends to the
                        // current dataList in place.
                        ArrayList<Object> items = isFirstGet ? new ArrayList<Object>() : dataList;

                        for (int i = 0; i < list.length(); i++) {
                            JSONObject jsonObject1 = list.optJSONObject(i);

                            String id = jsonObject1.optString("id");
                            String title = jsonObject1.optString("title");
                            String digest = jsonObject1.optString("digest");
                            String eid = jsonObject1.optString("eid");
                            String epic = jsonObject1.optString("epic");
                            CollectionExpertIntroduction collectionExpertIntroduction = new CollectionExpertIntroduction(id, title, digest, eid, epic);
                            items.add(collectionExpertIntroduction);
                        }
                        dataList = items;
                        p = page;

                        // When there are zero items overall, the empty-favourites page is shown
                        // and the adapter step is skipped.
                        if (dataList.size() == 0) {
                            error_page_ll.showCollectionContentError("还没有收藏的内容呃");
                            return;
                        }

                        // A fresh list needs a new adapter; an appended list is the one the
                        // adapter already holds.
                        if (isFirstGet) {
                            adapter = new CollectionPregKnowledgeAdapter(dataList, getActivity(), CollectionExpertIntroductionFragment.this);
                            lv.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        showShortToast(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit from onSuccess, including the early returns and parse
                    // errors, so the list's spinners always stop.
                    lv.setOnLoadingMoreCompelete();
                    lv.onRefreshComplete();
                }
            }

            // On a network or server failure, p and dataList are left as they were, so a retry
            // requests the same page.
            @Override
            public void onFault(int requestCode, String resultCode, String object) {
                lv.setOnLoadingMoreCompelete();
                lv.onRefreshComplete();
                progress_ll.setVisibility(View.GONE);
                error_page_ll.showNotNetWorkError();
            }
        }));


    }

    /**
     * Cancels the favourite at index position in dataList. The id is read when the call is made;
     * on ret 0, the entry at that same index is removed and the adapter is refreshed.
     */
    public void delectPregHot(final int position) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("id", ((CollectionExpertIntroduction) dataList.get(position)).getId());
        param.put("type", "15");
        executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/preg/favorite/cancelfavorite", LmbRequestRunabel.POST, param, new LmbRequestCallBack() {

            @Override
            public void onStart(int requestCode) {

                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int requestCode, String resultCode, Map<String, String> headers, String object) {
                try {
                    progress_ll.setVisibility(View.GONE);
                    if (!isAdded()) return;
                    JSONObject jsonObject = new JSONObject(object);
                    String ret = jsonObject.optString("ret");
                    String msg = jsonObject.optString("msg");

                    if ("0".equals(ret)) {
                        // The adapter shares dataList, so removing here and then notifying updates
                        // the rows.
                        dataList.remove(position);
                        adapter.notifyDataSetChanged();
                        //刷新用户信息
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("refresh_userinfo_detail"));
                    } else {
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFault(int requestCode, String resultCode, String object) {

                // On failure the list is left untouched and only a toast is shown.
                showShortToast(R.string.request_failed);
                progress_ll.setVisibility(View.GONE);
            }

        }));


    }

}
