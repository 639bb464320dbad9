/*
 * Shows favourited hot topics in a pull-to-refresh list, 25 per page, fetched by POST from the
 * listTagsFav endpoint. Resume, pull-down and the error page's button all load page 1 into a new
 * list. Reaching the end appends the next page to the same list. p is advanced when a request
 * starts and stepped back if that request fails. delectPregHot cancels one favourite, removes that
 * item object once the server accepts, then broadcasts a user-info refresh.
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
import com.lanravo.entity.CollectionPregHot;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:收藏孕育热点
 */
public class CollectionPregHotFragment extends BaseFragment {

    private PullToRefreshListView lv;
    private ErrorPagerView error_page_ll;
    private LinearLayout progress_ll;
    /**
     * Page of the most recent request; it moves forward before the response arrives.
     */
    private int p = 1;
    /**
     * Number of items in the most recently parsed page.
     */
    private int count = 0;
    /**
     * Backing list shared with the adapter; replaced by a new list on each first load.
     */
    private ArrayList<Object> list;
    CollectionPregKnowledgeAdapter collectionPregKnowledgeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pulltorefreshlistview_layout, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getCollectionTopic(true);
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(com.lamabang.spicy.R.id.lv);
        error_page_ll = (ErrorPagerView) view.findViewById(R.id.error_page_ll);
        progress_ll = (LinearLayout) view.findViewById(com.lamabang.spicy.R.id.progress_ll);
        lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCollectionTopic(true);
            }
        });
        lv.setOnLoadingMoreListener(new PullToRefreshListView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(AbsListView view, int scrollState) {
                getCollectionTopic(false);
            }
        });
        // Retrying from the error page reloads page 1.
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                getCollectionTopic(true);
            }
        });
    }

    /**
     * Example: with p = 2, a load-more sets p to 3 and requests page 3. If the server fails or
     * returns a non-zero ret, p goes back to 2, so the next load-more asks for page 3 again. The
     * rollback happens only while p still equals the captured page, so a refresh that reset p to 1
     * in the meantime is not undone.
     */
    private void getCollectionTopic(final boolean isfirstGet) {
        if (isfirstGet) {
            p = 1;
            // The list is replaced as soon as a first load starts; the current adapter keeps its
            // own reference to the old list until a successful response installs a new adapter.
            list = new ArrayList<>();
        } else {
            p++;
        }
        final int page = p;
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("p", "" + p);
        param.put("ps", "25");
        LmbRequestRunabel lmbRequestRunabel = new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/preg/home/listTagsFav", LmbRequestRunabel.POST, param, new LmbRequestCallBack() {
            @Override
            public void onStart(int requestCode) {

                error_page_ll.hideErrorPage();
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
                    String timestamp = jsonObject.optString("timestamp");
                    if ("0".equals(ret)) {

                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONArray list1 = dataObject.optJSONArray("list");
                        count = list1.length();
                        for (int i = 0; i < list1.length(); i++) {
                            // getJSONObject throws if an entry is not an object; the catch below
                            // then abandons the rest of the page, with the items parsed so far
                            // already added.
                            JSONObject jsonObject1 = list1.getJSONObject(i);
                            String favid = jsonObject1.optString("favid");
                            String uid = jsonObject1.optString("uid");
                            String tagname = jsonObject1.optString("tagname");
                            String title = jsonObject1.optString("title");
                            String dateline = jsonObject1.optString("dateline");
                            String nickname = jsonObject1.optString("nickname");
                            String face = jsonObject1.optString("face");
                            String picture = jsonObject1.optString("picture");

                            CollectionPregHot collectionPregHot = new CollectionPregHot(favid, tagname, title, face, picture);
                            list.add(collectionPregHot);

                        }
                        // When there are zero items overall, the empty-favourites page is shown
                        // and the method returns; the finally block still stops the list spinners.
                        if (list.size() == 0) {
                            error_page_ll.showCollectionContentError("还没有收藏的内容呃");
                            return;
                        }
                        // A first load has a new list, so it needs a new adapter; a load-more
                        // appended to the list the adapter already holds.
                        if (isfirstGet) {
                            collectionPregKnowledgeAdapter = new CollectionPregKnowledgeAdapter(list, getActivity(), CollectionPregHotFragment.this);
                            lv.setAdapter(collectionPregKnowledgeAdapter);
                        } else {
                            collectionPregKnowledgeAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // The server rejected the request: undo this request's page step before
                        // showing msg.
                        if (!isfirstGet && p == page) p--;
                        showShortToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Runs on every exit from onSuccess, including early returns and parse errors.
                    lv.setOnLoadingMoreCompelete();
                    lv.onRefreshComplete();
                }


            }

            @Override
            public void onFault(int requestCode, String resultCode, String object) {
                // Same page rollback as for a rejected response, then a toast and the no-network
                // page.
                if (!isfirstGet && p == page) p--;
                lv.setOnLoadingMoreCompelete();
                lv.onRefreshComplete();
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
                error_page_ll.showNotNetWorkError();
            }
        });
        executorService.execute(lmbRequestRunabel);
    }


    /**
     * Cancels the favourite at index position, sending that entry's favid. The item object is
     * captured now and removed with remove(Object) when the server answers ret 0. So the first
     * element equal to that item is removed, not whatever sits at position by then.
     */
    public void delectPregHot(final int position) {
        final Object item = list.get(position);
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("id", ((CollectionPregHot) item).getFavid());
        executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/preg/tags/cancelFav", LmbRequestRunabel.POST, param, new LmbRequestCallBack() {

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
                        list.remove(item);
                        collectionPregKnowledgeAdapter.notifyDataSetChanged();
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

                // On failure the list is left unchanged and only a toast is shown.
                showShortToast(R.string.request_failed);
                progress_ll.setVisibility(View.GONE);
            }

        }));


    }
}
