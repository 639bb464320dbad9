/*
 * Shows the user's favorited posts as a paged pull-to-refresh list and removes one by its favorite
 * id. getCollectionTopic sends the page request on executorService, and its callback parses each
 * entry and its nested "extmsg" object into list. The callback then posts a Message to handler,
 * with what 0 for a first page and 1 for load-more, and handler binds or refreshes the adapter. A
 * first page builds a new adapter over list, while later pages append to that same list and only
 * notify. The page counter p advances before a load-more and rolls back when it fails.
 */
package com.lanravo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.lanravo.adapter.CollectionTopicAdapterer;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.CollectionExtraTopic;
import com.lanravo.entity.CollectionTopic;
import com.lanravo.pregnancypartner.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionTopicFragment extends BaseFragment {
    private PullToRefreshListView lv;
    private ErrorPagerView error_page_ll;
    /**
     * A reload replaces this list, instead of clearing it, when its first page arrives with ret "0".
     * The adapter built for message 0 holds the same instance that later pages append to.
     */
    public ArrayList<CollectionTopic> list = new ArrayList<CollectionTopic>();
    /**
     * Set from the data object's favorite_count on every successful page, and 0 when the key is
     * absent.
     */
    private int favorite_count = 0;
    CollectionTopicAdapterer collectionTopicAdapterer;
    private LinearLayout progress_ll;
    /**
     * Every reload sets p to 1 before sending; for example, after pages 1 and 2 a load-more sends
     * p 3, and a failed response returns p to 2 so the next load-more asks for page 3 again.
     */
    private int p = 0;
    /**
     * Created with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that constructs the fragment; the network callback posts here, and all adapter binding and
     * notifying for pages happens in this method.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The error page is hidden for every message before the switch, so case 1 also clears
            // a previously shown error.
            error_page_ll.hideErrorPage();
            switch (msg.what) {
                case 0:
                    // At this point list holds only the first page; under 10 entries marks
                    // load-more complete with true, otherwise false, so a first page of 7 entries
                    // passes true and one of 25 passes false.
                    if (list.size() == 0) {
                        error_page_ll.showCollectionContentError("还没有收藏的内容呃");
                    } else {
                        error_page_ll.hideErrorPage();
                        // A new adapter is built on each first-page message because a reload may
                        // have replaced list with an instance the old adapter does not hold.
                        collectionTopicAdapterer = new CollectionTopicAdapterer(getActivity(), list, CollectionTopicFragment.this);
                        lv.setAdapter(collectionTopicAdapterer);
                        //判断加载更多是否完成
                        if (list.size() < 10) {
                            lv.setOnLoadingMoreCompelete(true);
                        } else {
                            lv.setOnLoadingMoreCompelete(false);
                        }

                    }
                    break;
                case 1:
                    // msg.obj carries only the page just received, so its length decides whether
                    // more pages remain: an empty page passes true, and any other passes false
                    // after the adapter is notified of the entries already appended to list.
                    JSONArray favorite_list = (JSONArray) msg.obj;
                    if (favorite_list == null || favorite_list.length() == 0) {
                        //判断加载更多是否完成
                        lv.setOnLoadingMoreCompelete(true);
                    } else {
                        collectionTopicAdapterer.notifyDataSetChanged();
                        //判断加载更多是否完成
                        lv.setOnLoadingMoreCompelete(false);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pulltorefreshlistview_layout,
                container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        lv = (PullToRefreshListView) rootView.findViewById(com.lamabang.spicy.R.id.lv);
        error_page_ll = (ErrorPagerView) rootView.findViewById(R.id.error_page_ll);
        progress_ll = (LinearLayout) rootView.findViewById(com.lamabang.spicy.R.id.progress_ll);
        // Consumes every touch on the progress layout, so while it is visible touches do not reach
        // the views beneath it.
        progress_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        lv.setonRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCollectionTopic(true);
                // Called right after the request is queued, not when it finishes, so the refresh
                // state ends at once and progress_ll alone shows the load.
                lv.onRefreshComplete();
            }
        });

        lv.setOnLoadingMoreListener(new PullToRefreshListView.OnLoadingMoreListener() {

            @Override
            public void onLoadingMore(AbsListView view, int scrollState) {
                getCollectionTopic(false);
            }
        });
        error_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
            @Override
            public void onButtonClickListener() {
                // Empties the instance the current adapter holds before a first-page reload, which
                // then replaces list if the server answers ret "0".
                list.clear();
                getCollectionTopic(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so returning to this screen shows the current server
        // state.
        getCollectionTopic(true);
    }

    /**
     * 获取话题收藏集合
     *
     * @param isfirstGet true 是从头加载, false 是加载更多
     */
    private void getCollectionTopic(final boolean isfirstGet) {
        if (isfirstGet) {
            p = 1;
        } else {
            p++;
        }

        // Sends page p with 25 as ps; unlike the recipe list request, no type field is sent.
        LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
        postData.put("p", p + "");
        postData.put("ps", "25");
        executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host + "/favorite/list",
                LmbRequestRunabel.POST, postData, new LmbRequestCallBack() {

            @Override
            public void onStart(int tag) {
                //添加数据请求进度
                error_page_ll.hideErrorPage();
                progress_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int tag, String statusCode,
                                  Map<String, String> headers, String responses) {
                try {
                    if (!isAdded()) {
                        progress_ll.setVisibility(View.GONE);
                        return;
                    }
                    JSONObject obj = new JSONObject(responses);
                    String ret = obj.optString("ret");
                    String msg = obj.optString("msg");
                    String timestamp = obj.optString("timestamp");
                    // ret.equals works here because optString gives "" rather than null for a
                    // missing ret.
                    if (ret.equals("0")) {
                        if (isfirstGet) {
                            list = new ArrayList<CollectionTopic>();
                        }
                        JSONObject data = obj.optJSONObject("data");
                        favorite_count = data.optInt("favorite_count"); //收藏帖子的总数量
                        JSONArray favorite_list = data.optJSONArray("favorite_list");
                        for (int i = 0; i < favorite_list.length(); i++) {
                            // Unlike the opt calls around it, getJSONObject throws JSONException
                            // for a non-object entry; the catch below handles it, and no handler
                            // message is posted for the page.
                            JSONObject node = favorite_list.getJSONObject(i);
                            String uid = node.optString("uid");
                            String type = node.optString("type");
                            String dateline = node.optString("dateline");
                            String title = node.optString("title");//帖子标题
                            String favid = node.optString("favid");//收藏id
                            String foreigntype = node.optString("foreigntype");
                            String foreignid = node.optString("foreignid");
                            String comments = node.optString("comments");
                            String product_id = node.optString("product_id");
                            String product_price = node.optString("product_price");
                            String taobao_url = node.optString("taobao_url");
                            //extmsg 帖子发布人信息
                            JSONObject extmsg = node.optJSONObject("extmsg");
                            String extmsg_uid = extmsg.optString("uid");
                            String extmsg_nickname = extmsg.optString("nickname");
                            String extmsg_face = extmsg.optString("face");
                            String extmsg_bbtype = extmsg.optString("bbtype");
                            String extmsg_bbbirthday = extmsg.optString("bbbirthday");
                            String extmsg_bid = extmsg.optString("bid");
                            String extmsg_bpic = extmsg.optString("bpic");
                            String extmsg_bangname = extmsg.optString("bangname");
                            String extmsg_title = extmsg.optString("title");
                            String extmsg_topicdateline = extmsg.optString("topicdateline");
                            String extmsg_product_id = extmsg.optString("product_id");
                            String extmsg_product_price = extmsg.optString("product_price");
                            String extmsg_taobao_url = extmsg.optString("taobao_url");
                            String extmsg_localauth = extmsg.optString("localauth");
                            CollectionExtraTopic extra = new CollectionExtraTopic(
                                    extmsg_uid, extmsg_nickname, extmsg_face,
                                    extmsg_bbtype, extmsg_bbbirthday, extmsg_bid,
                                    extmsg_bpic, extmsg_bangname, extmsg_title,
                                    extmsg_topicdateline, extmsg_product_id,
                                    extmsg_product_price, extmsg_taobao_url,
                                    extmsg_localauth);
                            CollectionTopic topic = new CollectionTopic(uid, type, dateline, title, foreigntype,
                                    foreignid, comments, product_id, product_price, taobao_url, extra, favid);
                            list.add(topic);
                        }
                        // Parsing runs in this callback while binding waits for handler;
                        // favorite_list is passed along so case 1 can tell whether the page was
                        // empty.
                        Message msg2 = handler.obtainMessage();
                        msg2.obj = favorite_list;
                        msg2.what = isfirstGet ? 0 : 1;
                        handler.sendMessage(msg2);
                    } else {
                        showShortToast(msg);
                        // For a load-more, p is rolled back and the load-more state cleared; a
                        // failed first get only shows the server msg and keeps the current list.
                        if (!isfirstGet) {
                            p--;
                            lv.setOnLoadingMoreCompelete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same rollback as for a non-zero ret; the exception may come after some
                    // entries of the page were already added to list.
                    if (!isfirstGet) {
                        p--;
                        lv.setOnLoadingMoreCompelete();
                    }
                } finally {
                    // The progress layout is hidden on every path, including the early return when
                    // the fragment is detached.
                    progress_ll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFault(int tag, String statusCode, String reasonPhrase) {
                //请求失败时回调
                if (!isfirstGet) {
                    p--;
                }
                lv.setOnLoadingMoreCompelete();
                lv.onRefreshComplete();
                progress_ll.setVisibility(View.GONE);
                showShortToast(R.string.request_failed);
                error_page_ll.showNotNetWorkError();
            }
        }));
    }

    /**
     * 删除收藏的帖子
     */
    public void delectTopic(final int position) {
        LinkedHashMap<String, String> postData = new LinkedHashMap<String, String>();
        postData.put("favid", list.get(position).getFavid());
        executorService.execute(new LmbRequestRunabel(getActivity(), 1, PregDefine.host
                + "/favorite/remove", LmbRequestRunabel.POST, postData,
                new LmbRequestCallBack() {

                    @Override
                    public void onStart(int tag) {
                        progress_ll.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int tag, String statusCode,
                                          Map<String, String> headers, String responses) {
                        try {
                            if (!isAdded()) {
                                progress_ll.setVisibility(View.GONE);
                                return;
                            }
                            JSONObject obj = new JSONObject(responses);
                            String ret = obj.optString("ret");
                            String msg = obj.optString("msg");
                            if (ret.equals("0")) {
                                list.remove(position);
                                collectionTopicAdapterer.notifyDataSetChanged();
                              LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("refresh_userinfo_detail"));
                            } else {
                                showShortToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            progress_ll.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFault(int tag, String statusCode,
                                        String reasonPhrase) {
                        showShortToast(R.string.request_failed);
                        progress_ll.setVisibility(View.GONE);
                    }
                }));
    }

}
