/*
 * Shows the users a given user follows, with a horizontal strip of recommended users as a list
 * header. onCreate calls initView, which reads the target uid and wires pull-to-refresh and
 * load-more. getMyFollowList then fetches a page with OkGo and hands the body to analysisMyFollow,
 * which builds or extends the adapter and the strip. Follow and unfollow taps, from the strip or
 * from adapter rows through the FollowCancelUser callbacks, go to followUser or cancelFollow; on
 * success notifyDataSetChangedListData patches the local follow state and redraws. The page field
 * is shared by all of these: refresh resets it to 1, load-more increments it before requesting,
 * and a failed later page rolls it back.
 */
package com.lanravo.pregnancypartner;

import com.lanravo.base.FocusAndFansEnum;
import com.lanravo.utils.Tools;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.widget.ErrorPagerView;
import com.lanravo.adapter.MyFollowListAdapter;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.entity.MyFollowListBean;
import com.lanravo.library.pulltorefresh.LMBPullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class MyFollowListAct extends BaseActivity implements MyFollowListAdapter.FollowCancelUser {

    /**
     * Current page number; 1 means the first page, which rebuilds the header and adapter instead
     * of appending.
     */
    private int page = 1;
    private MyFollowListAdapter myFollowListAdapter;
    private View headView;
    private LinearLayout mLl_item_list;
    private TextView mTxt_see_more;
    private ErrorPagerView mError_page_ll;
    private LMBPullToRefreshListView mList_pull_listview;
    /**
     * Same list object the header strip was built from; notifyDataSetChangedListData edits its
     * entries in place and rebuilds the strip from it.
     */
    private List<MyFollowListBean.FollowRecommendListBean> recommendList;
    private String uid;
    /**
     * Set true in initView only when the uid extra differs from the logged-in uid, and only then
     * is uid sent as a query parameter.
     */
    private boolean isMine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_follow_list_act);
        initView();
        if (BaseTools.isNetworkAvailable(this)) {
            showLoadingDialog();
            getMyFollowList(page);
        } else {
            mError_page_ll.setVisibility(View.VISIBLE);
            mError_page_ll.showNotNetWorkError();
            mError_page_ll.setOnButtonClickListener(new ErrorPagerView.OnButtonClickListener() {
                @Override
                public void onButtonClickListener() {
                    showLoadingDialog();
                    getMyFollowList(page);
                }
            });
        }
    }

    /**
     * Requests one page of the follow list; p carries the page number and mvc is always 1. The
     * argument is the requested page, but parsing in analysisMyFollow reads the field, which every
     * caller sets to the same value before calling.
     */
    private void getMyFollowList(final int page) {
        String url = BaseDefine.host + "/user-follow/index";
        Map<String, String> params = new HashMap<>();
        params.put("p", page + "");
        params.put("mvc", "1");
        if (isMine) {
            params.put("uid", uid);
        }
        OkGo.get(url).params(params).execute(new StringCallback() {
            @Override
            public void onBefore(BaseRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The error view is hidden before parsing because analysisMyFollow may show it
                // again for an empty first page.
                mError_page_ll.setVisibility(View.GONE);
                analysisMyFollow(s);
                dismissLoadingDialog();
                mList_pull_listview.onRefreshComplete();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mList_pull_listview.onRefreshComplete();
                if (page == 1) {
                    // Only a failed first page shows the empty view. A failed later page leaves
                    // the loaded rows in place, steps the page counter back and marks the footer
                    // failed, so a tap on it loads that page again.
                    emptyPage("没有关注的用户");
                } else if (MyFollowListAct.this.page == page) {
                    // Reached only while the field still equals the page this request asked for.
                    // If a refresh reset the field to 1 in the meantime, e.g. field 1 while a
                    // page-3 request fails, the rollback is skipped.
                    MyFollowListAct.this.page = page - 1;
                    mList_pull_listview.setOnLoadingMoreCompelete(false, true);
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Calls the follow endpoint with the target as uid. is_follow is not sent; it is the state to
     * write locally on success, e.g. 1 after following from the strip. type picks what
     * notifyDataSetChangedListData patches: 0 the recommend strip, 1 the adapter rows.
     */
    private void followUser(final int type, final String uid, final String is_follow) {
        OkGo.get(BaseDefine.host + "/haoyou/new")
                .params("uid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoadingDialog();
                        LmbRequestResult rs = GsonDealWith.parseLmbResult(s, String.class);
                        // Success is judged only by ret equal to "0"; any other ret, or a network
                        // error, shows the failure toast and leaves local state unchanged, and
                        // every path dismisses the dialog the caller showed.
                        if ("0".equals(rs.ret)) {
                            showShortToast("关注好友成功");
                            notifyDataSetChangedListData(type, uid, is_follow);
                        } else {
                            showShortToast("关注好友失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoadingDialog();
                        showShortToast("关注好友失败");
                    }
                });
    }

    private void cancelFollow(final int type, final String uid, final String is_follow) {
        // Same flow as followUser, but the cancel endpoint takes the target as fuid rather than
        // uid.
        OkGo.get(BaseDefine.host + "/haoyou/cancel")
                .params("fuid", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        dismissLoadingDialog();
                        LmbRequestResult rs = GsonDealWith.parseLmbResult(s, String.class);
                        if ("0".equals(rs.ret)) {
                            showShortToast("取消关注好友成功");
                            notifyDataSetChangedListData(type, uid, is_follow);
                        } else {
                            showShortToast("取消关注好友失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        dismissLoadingDialog();
                        showShortToast("取消关注好友失败");
                    }
                });
    }

    private void analysisMyFollow(String s) {
        // Parses into MyFollowListBean and branches on the page field: page 1 replaces the header
        // and adapter, later pages append to the adapter.
        LmbRequestResult analysis = GsonDealWith.parseLmbResult(s, MyFollowListBean.class);
        if ("0".equals(analysis.ret) && analysis.data != null) {
            if (page == 1) {
                // An adapter is made when either list has entries, so a user with recommendations
                // but no follows still gets the strip above an empty adapter; when both are empty
                // or null, the empty view is shown and no adapter is set.
                if ((((MyFollowListBean) analysis.data).recommend_list != null && ((MyFollowListBean) analysis.data).recommend_list.size() != 0) ||
                        (((MyFollowListBean) analysis.data).follow_list != null && ((MyFollowListBean) analysis.data).follow_list.size() != 0)) {
                    recommendList = ((MyFollowListBean) analysis.data).recommend_list;
                    //感兴趣的人列表条目
                    setInterestedItem(((MyFollowListBean) analysis.data).recommend_list);
                    myFollowListAdapter = new MyFollowListAdapter(this, this, ((MyFollowListBean) analysis.data).follow_list, ((MyFollowListBean) analysis.data).follow_count);
                    mList_pull_listview.setAdapter(myFollowListAdapter);
                } else {
                    emptyPage("没有关注的用户");
                }
                // The see-more text in the header shows only when the follow list is empty; then
                // load-more is marked finished and its footer hidden, since there is nothing to
                // page.
                if (((MyFollowListBean) analysis.data).follow_list != null && ((MyFollowListBean) analysis.data).follow_list.size() != 0) {
                    mTxt_see_more.setVisibility(View.GONE);
                } else {
                    mTxt_see_more.setVisibility(View.VISIBLE);
                    mList_pull_listview.setOnLoadingMoreCompelete(true);
                    mList_pull_listview.hiddenFootView();
                }
            } else {
                // A non-empty later page is appended and leaves loading open for the next page; an
                // empty one marks loading complete, which ends paging.
                if (((MyFollowListBean) analysis.data).follow_list != null && ((MyFollowListBean) analysis.data).follow_list.size() > 0) {
                    myFollowListAdapter.addFollowList(((MyFollowListBean) analysis.data).follow_list);
                    mList_pull_listview.setOnLoadingMoreCompelete(false);
                } else {
                    mList_pull_listview.setOnLoadingMoreCompelete(true);
                }
            }
        } else {
            // A bad ret or null data on a later page changes nothing on screen and, unlike
            // onError, does not roll back the page counter.
            if (page == 1) {
                //显示空页面
                emptyPage("没有关注的用户");
            }
        }
    }

    private void emptyPage(String errorMessage) {
        //显示空页面
        mError_page_ll.setVisibility(View.VISIBLE);
        mError_page_ll.showNoContentError(errorMessage);
    }

    /**
     * Launches this screen for uid; initView reads the extra back under the same key.
     */
    public static void startMyFollowListAct(Context context, String uid) {
        Intent intent = new Intent(context, MyFollowListAct.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    //添加感兴趣的人列表view
    private void addHeaderRecommend() {
        // Inflated once. setInterestedItem later removes or re-adds this same view and fills
        // mLl_item_list, so this must run before any response is parsed.
        headView = LayoutInflater.from(this).inflate(R.layout.my_follow_interested_item, null);
        mLl_item_list = (LinearLayout) headView.findViewById(R.id.ll_item_list);
        mTxt_see_more = (TextView) headView.findViewById(R.id.txt_see_more);
        mList_pull_listview.addHeaderView(headView);
    }

    //设置推荐关注
    private void setInterestedItem(final List<MyFollowListBean.FollowRecommendListBean> recommendList) {
        // The list is taken to hold one other header besides headView, so a count of 2 means the
        // strip is attached and 1 means it was removed. An empty recommendation list detaches the
        // strip and a non-empty one reattaches it.
        if (recommendList == null || recommendList.size() == 0) {
            if (mList_pull_listview.getHeaderViewsCount() == 2) {
                mList_pull_listview.removeHeaderView(headView);
            }
            return;
        }
        if (mList_pull_listview.getHeaderViewsCount() == 1) {
            mList_pull_listview.addHeaderView(headView);
        }
        // Rows are rebuilt from scratch on every call, so calling again after a follow change
        // redraws every button from the updated is_follow values.
        mLl_item_list.removeAllViews();
        int itemPadding = BaseTools.dip2px(this, 10);
        int firstItemPadding = BaseTools.dip2px(this, 15);
        Drawable drawable = BaseTools.getBorder(1, 8, Color.parseColor("#ececec"),
                Color.parseColor("#00000000"), 0, 0);
        for (int i = 0; i < recommendList.size(); i++) {
            View child = LayoutInflater.from(this).inflate(R.layout.my_follow_interested_child_item, null);
            RelativeLayout rl_bg_user = (RelativeLayout) child.findViewById(R.id.rl_bg_user);
            ImageView iv_face = (ImageView) child.findViewById(R.id.iv_face);
            TextView txt_user_name = (TextView) child.findViewById(R.id.txt_user_name);
            TextView txt_ager = (TextView) child.findViewById(R.id.txt_ager);
            final TextView txt_follow = (TextView) child.findViewById(R.id.txt_follow);
            final RelativeLayout rl_bg_gz = (RelativeLayout) child.findViewById(R.id.rl_bg_gz);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins in dp: each item gets 10 on the right, the first also 15 on the left, and
            // the last 15 on the right. With three items this gives 15/10, 0/10, 0/15; a single
            // item gets 15 on both sides because both checks match.
            lp.rightMargin = itemPadding;
            rl_bg_user.setBackgroundDrawable(drawable);
            if (i == 0) {
                lp.leftMargin = firstItemPadding;
            }
            if (i == recommendList.size() - 1) {
                lp.rightMargin = firstItemPadding;
            }
            imageLoader.displayImage(recommendList.get(i).face, iv_face, PregImageOption.roundedBlueOptions);
            txt_user_name.setText(recommendList.get(i).nickname);
            txt_ager.setText(recommendList.get(i).user_bbtype_describe);
            final String uid = recommendList.get(i).uid;
            // These finals are captured by the click listeners, so a listener acts on the state at
            // build time. After a successful change, notifyDataSetChangedListData rebuilds the
            // strip so the listeners get fresh values.
            final String is_follow = recommendList.get(i).is_follow;
            final String auth_type = recommendList.get(i).auth_type;
            //0表示未关注，1表示已关注，2表示相互关注。
            setIsFollow(txt_follow, rl_bg_gz, is_follow);
            txt_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadingDialog();
                    // State 0 follows and records 1; states 1 and 2 both cancel and record 0, so a
                    // mutual follow is recorded locally as not followed. Any other value sends no
                    // request. Cancels go through iCancelUser, which checks the uid first.
                    if ("0".equals(is_follow)) {
                        followUser(0, uid, "1");
                    } else if ("1".equals(is_follow)) {
                        iCancelUser(0, uid, "0");
                    } else if ("2".equals(is_follow)) {
                        iCancelUser(0, uid, "0");
                    }
                    BaseTools.collectStringData(MyFollowListAct.this, "21205", "2| | | | ");
                }
            });
            iv_face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseTools.collectStringData(MyFollowListAct.this, "21205", "1| | | | ");
                    // auth_type 2 opens the expert page; any other value, including null, opens
                    // the ordinary user page.
                    if ("2".equals(auth_type)) {
                        AppManagerWrapper.getInstance().getAppManger().startExpertIndexActivity(MyFollowListAct.this, uid, "-1");
                    } else {
                        AppManagerWrapper.getInstance().getAppManger().startUserActivity(MyFollowListAct.this, null, uid, -1);
                    }
                }
            });
            mLl_item_list.addView(child, lp);
        }
    }

    //0未关注，1已关注，2相互关注
    private void setIsFollow(TextView txt_follow, RelativeLayout rl_bg_gz, String is_follow) {
        // Only 0, 1 and 2 are styled; any other value keeps the inflated layout's defaults. Only
        // the not-followed state shows the add icon and the teal colour; both followed states use
        // gray text and a gray border.
        if ("0".equals(is_follow)) {
            txt_follow.setText("关注");
            txt_follow.setTextColor(0xff52d0c6);
            rl_bg_gz.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_border_r360));
            BaseTools.setDrawable2ltrb(this, txt_follow, R.drawable.pp_v5000_expertpage_guanzhu_add, 0, 0, 0);
        } else if ("1".equals(is_follow)) {
            txt_follow.setText("已关注");
            txt_follow.setTextColor(0xff999999);
            rl_bg_gz.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_border_r360));
            BaseTools.setDrawable2ltrb(this, txt_follow, 0, 0, 0, 0);
        } else if ("2".equals(is_follow)) {
            txt_follow.setText("相互关注");
            txt_follow.setTextColor(0xff999999);
            rl_bg_gz.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_border_r360));
            BaseTools.setDrawable2ltrb(this, txt_follow, 0, 0, 0, 0);
        }
    }

    private void initView() {
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        uid = getIntent().getStringExtra("uid");
        String loginUserId = PreferenceUtil.getInstance(this).getString("loginUser_uid", "");
        // The title and isMine come from comparing the uid extra with the stored login uid, so
        // viewing one's own list sends a request without uid.
        if (uid.equals(loginUserId)) {
            getTitleHeaderBar().setTitle("我的关注");
            isMine = false;
        } else {
            getTitleHeaderBar().setTitle("她的关注");
            isMine = true;
        }
        // Both views are looked up here, before addHeaderRecommend and before onCreate checks the
        // network, since both of those use them.
        mList_pull_listview = (LMBPullToRefreshListView) findViewById(R.id.list_pull_listview);
        mError_page_ll = (ErrorPagerView) findViewById(R.id.error_page_ll);
        //感兴趣的人
        addHeaderRecommend();
        //下拉刷新
        mList_pull_listview.setonRefreshListener(new LMBPullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, which makes analysisMyFollow rebuild the header and
                // replace the adapter.
                page = 1;
                getMyFollowList(page);
            }
        });
        //上拉加载更多
        mList_pull_listview.setLoadingMoreEnable(new LMBPullToRefreshListView.OnLoadingMoreListener() {
            @Override
            public void onLoadingMore(AbsListView view, int lastVisibleItem) {
                // The counter moves before the request; if the request fails, onError moves it
                // back.
                page++;
                getMyFollowList(page);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A local broadcast with this action is sent when the screen closes, so receivers in the
        // same app can reload user details after follow changes made here.
        super.onDestroy();
        //发送广播通知刷新用户信息
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_userinfo_detail"));
    }

    //刷新数据
    public void notifyDataSetChangedListData(int type, String uid, String is_follow) {
        // Only the first entry whose uid matches is updated. Type 0 patches recommendList and
        // rebuilds the strip, type 1 patches the adapter's list and refreshes it, and any other
        // type does nothing.
        if (type == 0) {//感兴趣的人列表部分
            if (recommendList != null && recommendList.size() > 0) {
                for (int j = 0; j < recommendList.size(); j++) {
                    if (recommendList.get(j).uid.equals(uid)) {
                        recommendList.get(j).is_follow = is_follow;
                        break;
                    }
                }
                setInterestedItem(recommendList);
            }
        } else if (type == 1) {//我关注的
            // No adapter exists when the first page had neither list, so there is nothing to
            // patch.
            if (myFollowListAdapter == null) {
                return;
            }
            if (myFollowListAdapter.getListMyFollow() != null && myFollowListAdapter.getListMyFollow().size() > 0) {
                for (int j = 0; j < myFollowListAdapter.getListMyFollow().size(); j++) {
                    if (myFollowListAdapter.getListMyFollow().get(j).uid.equals(uid)) {
                        myFollowListAdapter.getListMyFollow().get(j).is_follow = is_follow;
                        break;
                    }
                }
            }
            myFollowListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 关注用户
     *
     * @param isFollow （0-未关注 1-已关注 2-相互关注）
     */
    @Override
    public void iFollowUser(int type, String uid, String isFollow) {
        // An empty or null uid returns before the loading dialog is shown, so no dialog opens
        // without a request to dismiss it.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        showLoadingDialog();
        followUser(type, uid, isFollow);
    }

    /**
     * 取消关注
     *
     * @param isFollow （0-未关注 1-已关注 2-相互关注）
     */
    @Override
    public void iCancelUser(int type, String uid, String isFollow) {
        // Same guard as iFollowUser; the strip's cancel taps also pass through here.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        showLoadingDialog();
        cancelFollow(type, uid, isFollow);
    }

    /** 关注列表；粉丝列表交给 FansListAct */
    public static void startInstance(Context context, String userId, FocusAndFansEnum focusAndFans) {
        // Fans opens FansListAct; every other enum value, and null, opens this screen with the
        // same uid extra.
        Intent intent = new Intent(context, focusAndFans == FocusAndFansEnum.Fans ? FansListAct.class : MyFollowListAct.class);
        intent.putExtra("uid", userId);
        Tools.startActivity(context, intent);
    }
}
