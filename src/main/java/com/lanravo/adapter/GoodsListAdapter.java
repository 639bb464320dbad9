/*
 * Flattens groups of goods into one list in which each category row is followed by its goods rows,
 * draws both kinds of row, and keeps a pinned category header in step while the list scrolls.
 * addData fills the shared datas list and links every goods row back to its category, and
 * configurePinnedHeader and the delete handling both depend on that link. Buttons on a row change
 * that goods quantity in place, and getData reads the quantities back as goods_id/num pairs. A
 * delete goes out through the base adapter as a request. onStart, onSuccess and onFault then
 * toggle the fragment's progress view and the activity's finish button, and onSuccess removes the
 * row, plus its category row once that category is empty.
 */
package com.lanravo.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirerix.home.main.adapter.ViewHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirerix.home.R;
import com.prirerix.home.base.BaseAdapter;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.widget.view.PinnedHeaderListView;
import com.umeng.analytics.MobclickAgent;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.entity.GoodsListExp;
import com.lanravo.fragment.GoodsListFragmentPreg;
import com.lanravo.pregnancypartner.GoodesDetailAct;
import com.lanravo.pregnancypartner.GoodsListAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Matches the value getItemViewType returns for goods rows; category rows are type 0.
     */
    private final static int TYPE_1 = 1;
    private LayoutInflater mInflater;
    private Context mContext ;
    private DisplayImageOptions options;
    /**
     * Mixed list of GoodsListExp category rows and GoodsListExpIn goods rows in display order. An
     * index here is the adapter position.
     */
    List<Object> datas = new ArrayList<Object>();
    private GoodsListFragmentPreg goodsListFragmentPreg;

    public GoodsListAdapter(Context context,
                            GoodsListFragmentPreg goodsListFragmentPreg) {
        super(context);
        this.mContext = context;
        this.goodsListFragmentPreg = goodsListFragmentPreg;
        this.mInflater = LayoutInflater.from(mContext);
        // The same placeholder drawable covers a missing URI, a failed load and loading in
        // progress, so a goods image slot is never blank. Memory and disk caching are both on.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mama_buy)
                .showImageOnFail(R.drawable.mama_buy)
                .showImageOnLoading(R.drawable.mama_buy).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    /**
     * Appends and never replaces, so call clearData first to reload. Each category is added, then
     * its goods in order: a category with goods A and B becomes [category, A, B]. A null goods
     * list leaves just the category row. The back-reference set on each goods row is how
     * configurePinnedHeader and onSuccess find the owning category.
     */
    public void addData(ArrayList<GoodsListExp> mList) {
        for (GoodsListExp goodsListExp : mList) {
            datas.add(goodsListExp);
            ArrayList<GoodsListExp.GoodsListExpIn> goodsLIstExpIns = goodsListExp.getGoods_list();
            if (null != goodsLIstExpIns) {
                for (GoodsListExp.GoodsListExpIn goodsLIstExpIn : goodsLIstExpIns) {
                    goodsLIstExpIn.goodsListExp = goodsListExp;
                    datas.add(goodsLIstExpIn);
                }
            }
        }
    }

    /**
     * Collects goods_id and the current num for each goods row in list order, skipping category
     * rows. The quantities include any +/- edits made in getView. A JSONException ends the loop
     * and returns the pairs collected so far.
     */
    public JSONArray getData(){
        JSONArray remark_list = new JSONArray();
        try {
            for(int i=0 ;  i < datas.size();i++){
                if( getItemViewType(i) == TYPE_1){
                    GoodsListExp.GoodsListExpIn expIn = (GoodsListExp.GoodsListExpIn) getItem(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("goods_id",expIn.getId());
                    jsonObject.put("num",expIn.getNum());
                    Log.v("TAG@@@真棒@@@@@@@@", i+"@@@@@@@@@");
                    remark_list.put(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  remark_list;

    }
    /**
     * Only empties the list; nothing here refreshes the view.
     */
    public void clearData() {
        datas.clear();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = datas.get(position);
        // Anything that is not a category counts as a goods row (type 1, equal to TYPE_1).
        return obj instanceof GoodsListExp ? 0 : 1;
    }

    // 两种布局：分类标题和物品
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The list recycles views per view type, so a convertView reaching a branch was built with
        // that branch's layout and holder.
        Object obj = getItem(position);
        if (obj instanceof GoodsListExp) {
            final GoodsListExp goodsListExp = (GoodsListExp) obj;
            ViewHolder holder;
            if (convertView == null){
                convertView = mInflater.inflate(com.lanravo.pregnancypartner.R.layout.goods_list_expandablelistview_parent, null);

                TextView parent_tv = (TextView) convertView.findViewById(com.lanravo.pregnancypartner.R.id.parent_tv);
                TextView child_item_number = (TextView) convertView.findViewById(com.lanravo.pregnancypartner.R.id.child_item_number);//分类下物品的个数
                // The holder keeps views in constructor order, and getParams below reads them back
                // by the same indices, so the two must change together.
                holder = new ViewHolder(parent_tv,child_item_number);
                convertView.setTag(holder);
            }else {//取出holder
                holder = (ViewHolder) convertView.getTag();
            }
            View[] view = holder.getParams();
            TextView parent_tv = (TextView) view[0];
            TextView child_item_number = (TextView) view[1];

            parent_tv.setText(goodsListExp.getGoods_type_name());
            // A category's number is already a String and is shown as text as it stands.
            child_item_number.setText(goodsListExp.getNum());


        }
        else{
            final GoodsListExp.GoodsListExpIn expIn = (GoodsListExp.GoodsListExpIn) obj;
            ViewHolder holder;

            if (convertView == null){
                convertView = mInflater.inflate(com.lanravo.pregnancypartner.R.layout.goods_list_expandablelistview_child, null);
                ImageView goods_list_child_iv = (ImageView) convertView.findViewById(com.lanravo.pregnancypartner.R.id.goods_list_child_iv);
                TextView goods_list_child_tv = (TextView) convertView.findViewById(com.lanravo.pregnancypartner.R.id.goods_list_child_tv);
                ImageView goods_list_child_ll2_iv1 = (ImageView) convertView.findViewById(com.lanravo.pregnancypartner.R.id.goods_list_child_ll2_iv1);
                final TextView goods_list_child_ll2_tv = (TextView) convertView.findViewById(com.lanravo.pregnancypartner.R.id.goods_list_child_ll2_tv);
                ImageView goods_list_child_ll2_iv3 = (ImageView) convertView.findViewById(com.lanravo.pregnancypartner.R.id.goods_list_child_ll2_iv3);
                ImageView goods_list_child_ll2_iv4 = (ImageView) convertView.findViewById(com.lanravo.pregnancypartner.R.id.goods_list_child_ll2_iv4);//删除按钮
                TextView goods_num_tv = (TextView) convertView.findViewById(R.id.goods_num_tv);
                LinearLayout editor_ll = (LinearLayout) convertView.findViewById(com.lanravo.pregnancypartner.R.id.editor_ll);
                // This argument order (0 image through 7 editor layout) is what the indexed casts
                // below depend on.
                holder = new ViewHolder(goods_list_child_iv,goods_list_child_tv,goods_list_child_ll2_iv1,goods_list_child_ll2_tv,goods_list_child_ll2_iv3,goods_list_child_ll2_iv4,goods_num_tv,editor_ll);
                convertView.setTag(holder);
            }else{//取出holder
                holder = (ViewHolder) convertView.getTag();
            }
            View[] view =  holder.getParams();
            ImageView goods_list_child_iv = (ImageView)view[0];
            TextView goods_list_child_tv = (TextView) view[1];
            final ImageView goods_list_child_ll2_iv1 = (ImageView) view[2];
            final TextView goods_list_child_ll2_tv = (TextView) view[3];
            ImageView goods_list_child_ll2_iv3 = (ImageView) view[4];
            ImageView goods_list_child_ll2_iv4 = (ImageView) view[5];
            TextView goods_num_tv = (TextView) view[6];
            LinearLayout editor_ll = (LinearLayout) view[7];

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(expIn.getGoods_picture(), goods_list_child_iv,options);
            goods_num_tv.setText(String.valueOf(expIn.getNum()));
            goods_list_child_tv.setText(expIn.getGoods_title());
            goods_list_child_ll2_tv.setText(String.valueOf(expIn.getNum()));
            // Editor mode swaps the static count for the +/- controls.
            if (expIn.isEditor()) {
                editor_ll.setVisibility(View.VISIBLE);
                goods_num_tv.setVisibility(View.GONE);
            } else {
                editor_ll.setVisibility(View.GONE);
                goods_num_tv.setVisibility(View.VISIBLE);
            }

            // Listeners are reattached on every bind, so a recycled view acts on the current row's
            // expIn and not on the row it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    intent.putExtra("goods_id", expIn.getId());
                    intent.setClass(mContext, GoodesDetailAct.class);
                    mContext.startActivity(intent);

                    //友盟data-数据统计
                    HashMap<String, String> mapForUM1 = new HashMap<String, String>();
                    mapForUM1.put("tothxqsy", "3");
                    // Logs an analytics event for opening goods detail from this list.
                    MobclickAgent.onEvent(mContext, "YQ10063", mapForUM1);

                }
            });

            goods_list_child_ll2_iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Caps the quantity at 100. Below 99 it increments, so 98 becomes 99; at 99 or
                    // above it is set to 100. The value is stored on the item, so getData and
                    // later rebinds see it.
                    int num = expIn.getNum();
                    if (num < 99){
                        String strNum = String.valueOf(++num);
                        expIn.setNum(strNum);
                        goods_list_child_ll2_tv.setText(strNum);
                    }else{
                        goods_list_child_ll2_tv.setText("100");
                        expIn.setNum("100");
                    }
                }
            });
            goods_list_child_ll2_iv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrements toward a floor of 1, so 2 becomes 1. At 1 or below only the text
                    // is set to 1, and the item's stored number is left unchanged.
                    int num = expIn.getNum();
                    if (num > 1){
                        String strNum = String.valueOf(--num);
                        expIn.setNum(strNum);
                        goods_list_child_ll2_tv.setText(strNum);
                    }else{
                        goods_list_child_ll2_tv.setText("1");
                    }
                }
            });
            goods_list_child_ll2_iv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and may be stale by the time the reply
                    // arrives, which is why onSuccess uses it only as a hint.
                    deleteMyGoods(expIn.getId(),position);

                }
            });
        }
        return convertView;
    }

    /**
     * Sends the delete with request type 1, the tag onSuccess checks, and with this adapter as the
     * callback. The position is put into params so that it comes back with the reply.
     */
    public void deleteMyGoods(String goods_id,int position) {
        String url = PregDefine.host + "/preg/goodsstock/remarkdel";
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("goods_id", goods_id);
        params.put("position", "" + position);

        LmbRequestRunabel mRequestInfo = new LmbRequestRunabel(mContext, 1, url,params, this);
        requestData(mRequestInfo);
    }

    /**
     * Returns the index of the goods row whose id matches goodsId, or -1. The first pass (i = -1)
     * tests the hint directly; after that every index from 0 is scanned. Example: with hint 3 and
     * the item now at 2 after an earlier removal, index 3 fails and the scan finds 2. Ids are
     * compared through String.valueOf.
     */
    private int findGoodsPosition(String goodsId, int hint) {
        for (int i = -1; i < datas.size(); i++) {
            int p = i < 0 ? hint : i;
            if (p >= 0 && p < datas.size() && datas.get(p) instanceof GoodsListExp.GoodsListExpIn
                    && String.valueOf(((GoodsListExp.GoodsListExpIn) datas.get(p)).getId()).equals(String.valueOf(goodsId))) {
                return p;
            }
        }
        return -1;
    }

    // 0：隐藏，1：显示，2：被推动
    @Override
    public int getPinnedHeaderState(int position) {
        // An empty list or a negative position hides the header.
        if (getCount() == 0 || position < 0) {
            return 0;
        }
        if (isMove(position))
            return 2;

        return 1;
    }

    /**
     * For a category row the result stays false whatever row follows. For a goods row it is true
     * only when the next row has the other type, meaning a category row, which is where the next
     * header pushes the pinned one. The last row never reports a push because it has no next row.
     */
    private boolean isMove(int position) {
        boolean move = false ;
        if (position + 1 >= getCount()) {
            return move ;
        }
        if( getItemViewType(position)  == 0){
            Object obj = getItem(position);
            Object curobj = getItem(position+1);


            if (obj == null || curobj == null) {
                return move ;
            }

            if (getItemViewType(position) != getItemViewType(position + 1)) {
                move = false ;
            }
        }else{
            Object obj = getItem(position);
            Object curobj = getItem(position +1);
            if (obj == null || curobj == null) {
                return move ;
            }
            if (getItemViewType(position) != getItemViewType(position + 1)) {
                move = true ;
            }
        }

        return move;
    }
    @Override
    public void configurePinnedHeader(View headerView, int position,int alpaha) {
        int itemViewType = getItemViewType(position);
        // Header rows refresh the pinned view directly; goods rows use their category's header.
        {
            Object item = getItem(position);
            // For goods rows this relies on the back-reference that addData sets.
            GoodsListExp goodsListExp = itemViewType == 0 ? (GoodsListExp) item
                    : ((GoodsListExp.GoodsListExpIn) item).goodsListExp;
            String headerValueNum = goodsListExp.getNum();
            String headerValueTitle = goodsListExp.getGoods_type_name();
            Log.e("TAG", "header = " + headerValueTitle);
            TextView headerTitle = (TextView) headerView.findViewById(com.lanravo.pregnancypartner.R.id.parent_tv);
            TextView headerNum = (TextView) headerView.findViewById(com.lanravo.pregnancypartner.R.id.child_item_number);
            headerTitle.setText(headerValueTitle);
            headerNum.setText(headerValueNum);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Hands the first visible row to the list, which decides the pinned header's state from
        // it.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onStart(int type) {
        // Shows progress and disables the finish button while a request runs. onSuccess and
        // onFault both undo this. The cast requires the context to be a GoodsListAct.
        goodsListFragmentPreg.progress_ll.setVisibility(View.VISIBLE);
        ((GoodsListAct) mContext).goodslist_finidsh_btn.setClickable(false);
    }

    @Override
    public void onSuccess(int type, String url,
                          Map<String, String> params, String responseInfo) {
        ((GoodsListAct) mContext).goodslist_finidsh_btn.setClickable(true);

        goodsListFragmentPreg.progress_ll.setVisibility(View.GONE);
        if (1 == type ){

            // The id and position sent by deleteMyGoods come back in params. The position only
            // seeds findGoodsPosition, which rescans if rows have moved.
            int position = findGoodsPosition(params.get("goods_id"), Integer.valueOf(params.get("position")));
            try {
                JSONObject jsonObject = new JSONObject(responseInfo);
                String ret = jsonObject.optString("ret");
                String msg = jsonObject.optString("msg");
                // Only a ret of "0" with the row still found changes the list; any other reply
                // leaves it as it is.
                if (ret.equals("0") && position >= 0){
                    GoodsListExp.GoodsListExpIn goodsListExpIn = (GoodsListExp.GoodsListExpIn) datas.get(position);
                    // The category count is parsed from its text and decremented, so "3" becomes
                    // 2.
                    int num = Integer.parseInt(goodsListExpIn.goodsListExp.getNum());
                    goodsListExpIn.goodsListExp.setNum(String.valueOf(--num));
                    datas.remove(position);
                    // 分类下已无物品时，同时移除分类标题
                    if(num == 0){
                        // The category row is taken to sit just above the removed row. addData
                        // places a category's goods directly after it, and this was its last goods
                        // row.
                        datas.remove( position - 1 );
                    }


                    // Redraws the list, then tells the goods detail screen to refresh that goods
                    // id.
                    notifyDataSetChanged();
                    GoodesDetailAct.sengRefreshGoodDetailReceiver(mContext,goodsListExpIn.getId());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }



        }
    }

    @Override
    public void onFault(int type, String url, String result) {
        // Same cleanup as onSuccess, but the list is left untouched.
        goodsListFragmentPreg.progress_ll.setVisibility(View.GONE);
        ((GoodsListAct) mContext).goodslist_finidsh_btn.setClickable(true);
    }
}
