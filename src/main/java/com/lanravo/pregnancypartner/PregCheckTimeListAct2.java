/*
 * Shows a server-provided pregnancy checkup schedule in a list and lets the user mark each checkup
 * as done on a picked date, or set it back to not done. onCreate injects the views and posts the
 * list request. Every response comes back through the HttpCacheListener callbacks, which branch on
 * the request type integer. The same PregCheckInfo objects the adapter holds are sent along as
 * request extras and changed in place on success, so rows redraw without a reload. Results
 * returned from the baby-info and detail screens either reload the list or patch one row locally.
 */
package com.lanravo.pregnancypartner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.PregCheckInfo;
import com.lanravo.gson.PregCheckList;
import com.lanravo.net.HttpCacheListener;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.utils.Tools;
import com.lanravo.widget.ErrorPagerView;
import com.widget.time.DateTimePickDialogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PregCheckTimeListAct2 extends BaseActivity implements
        ErrorPagerView.OnButtonClickListener, HttpCacheListener {
    /**
     * Request type codes passed to doPost and returned as HttpResponse.type, so onSuccess and
     * onException can tell which call finished.
     */
    private static final int TYPE_LIST_PREGCHECK = 1;
    private static final int TYPE_LIST_PREGCHECK_DO = 2;
    private static final int TYPE_LIST_PREGCHECK_CANCEL = 3;

    private static final String TAG = "PregCheckTimeListAct2";

    @ViewInject(R.id.error_page_ll)
    private ErrorPagerView error_page_ll;

    @ViewInject(R.id.progress_ll)
    private LinearLayout progress_ll;

    @ViewInject(R.id.mListView)
    private ListView mListView;

    @ViewInject(R.id.textTitle)
    private TextView textTitle;

    @ViewInject(R.id.edit_baby_info)
    private ImageView edit_baby_info;// 宝宝信息

    @ViewInject(R.id.head_image)
    private ImageView head_image;// 宝宝头像

    @ViewInject(R.id.birthdaydesc)
    private TextView birthdaydesc; // 生日信息

    @ViewInject(R.id.help_rl)
    private RelativeLayout help_rl;

    @ViewInject(R.id.help_tv)
    private TextView help_tv;

    @ViewInject(R.id.help_btn)
    private Button help_btn;

    @ViewInject(R.id.help_close_btn)
    private Button help_close_btn;

    private PregCheckAdapter mAdapter;
    /**
     * Set once in onCreate to the list type and reused when a baby-info change triggers a reload.
     */
    private int currentType;
    /**
     * Page number sent as "p"; nothing shown changes it, so with a page size of 100 the whole
     * schedule is expected in one response.
     */
    private int p = 1;

    /**
     * Last failed list response, kept so the error page's retry button can repost the same type,
     * URL and params.
     */
    private HttpResponse excptionResponse;

    /**
     * Due-date text from the last list response; the completion date picker also uses it as the
     * latest selectable date.
     */
    private String birthday_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pregcheck_list);
        // Must run after setContentView so the annotated fields and the @OnClick binding find
        // their views; until then the fields are null.
        ViewUtils.inject(this);
        currentType = TYPE_LIST_PREGCHECK;
        textTitle.setText("产检时间表");
        // The adapter is attached before the first request so onSuccess always has a list to fill.
        mAdapter = new PregCheckAdapter(this);
        mListView.setAdapter(mAdapter);
        error_page_ll.setOnButtonClickListener(this);
        requestData(currentType);
    }

    @Override
    @OnClick({R.id.btnLeft, R.id.edit_baby_info, R.id.help_btn,
            R.id.help_close_btn, 2131495614})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnLeft:
                finish();
                break;
            case R.id.edit_baby_info:
                Intent mIntent = new Intent(this, SelectEdoAct.class);
                mIntent.putExtra("flag", "check");
                // onActivityResult branches on resultCode rather than this request code, so the
                // child screen must finish with result 200 to trigger a reload.
                startActivityForResult(mIntent, 200);
                break;
            case R.id.help_btn:
            // Both help buttons only hide the tip panel; the shown-once flag was already saved
            // when it opened.
            case R.id.help_close_btn:
                help_rl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the server tip at most once. The preference flag is saved only when a non-empty tip is
     * actually displayed, so an empty tip leaves the flag unset and the next load tries again.
     */
    private void showTips(String tips) {
        if (preferenceUtil.getBoolean("isshowtips_1", false)) {
            return;
        }
        if (!TextUtils.isEmpty(tips)) {
            help_rl.setVisibility(View.VISIBLE);
            help_tv.setText(tips);
            preferenceUtil.saveBoolean("isshowtips_1", true);
        }
    }

    private void requestData(int type) {
        // Delegates with no item and a zero time; a null item is only valid for the list type,
        // because the other types read vacc.id.
        requestData(type, null, 0);
    }

    private void requestData(int type, PregCheckInfo vacc) {
        requestData(type, vacc, 0);
    }

    /**
     * "do" and "cancel" post to the same endpoint and differ only by status 1 or 0; only "do"
     * sends jztime, in seconds. A type not matched here posts with an empty URL and no params.
     */
    private void requestData(int type, PregCheckInfo vacc, long jztime) {

        String urlString = "";
        Map<String, String> params = new HashMap<String, String>();
        if (TYPE_LIST_PREGCHECK == type) {
            urlString = "https://open.service.example/preg/check/index";
            params.put("p", p + "");
            params.put("ps", "100");
        } else if (TYPE_LIST_PREGCHECK_DO == type) {
            urlString = "https://open.service.example/preg/check/do";
            params.put("status", "1");
            params.put("cid", vacc.id);
            params.put("jztime", jztime + "");
        } else if (TYPE_LIST_PREGCHECK_CANCEL == type) {
            urlString = "https://open.service.example/preg/check/do";
            params.put("status", "0");
            params.put("cid", vacc.id);
        }
        // vacc rides along as the extra object and comes back as result.extObject, which is how
        // onSuccess knows which row to update.
        HttpCacheUtil.getInstance().doPost(type, urlString, params, this, vacc);
    }

    @Override
    public void onButtonClickListener() {
        // Only a stored list failure can be retried. The repost uses the overload without an extra
        // object, which the list branch of onSuccess does not read.
        if (excptionResponse != null) {
            error_page_ll.setVisibility(View.GONE);
            HttpCacheUtil.getInstance().doPost(excptionResponse.type,
                    excptionResponse.url, excptionResponse.postParams, this);
        }
    }

    private void setEmpty() {
        error_page_ll.showNoContentError("暂无数据呃");
    }

    @Override
    public void onStart(int type) {
        // Shown for every request type; onSuccess and onException both hide it again.
        progress_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onException(HttpResponse result) {
        progress_ll.setVisibility(View.GONE);
        // Only a failed list load replaces the screen with the no-network page. Failed do/cancel
        // calls just show a toast and leave the list as it was.
        if (result.type == TYPE_LIST_PREGCHECK) {
            error_page_ll.showNotNetWorkError();
            excptionResponse = result;
        } else {
            Toast.makeText(PregCheckTimeListAct2.this, "网络异常", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onCacheLoad(HttpResponse result) {
    }

    @Override
    public void onSuccess(HttpResponse result) {
        progress_ll.setVisibility(View.GONE);
        JSONObject resulJsonObject;
        if (!TextUtils.isEmpty(result.result)) {
            try {
                resulJsonObject = new JSONObject(result.result);
                // opt returns the raw JSON value, so only a JSON string "0" counts as success; a
                // numeric 0 does not equal the String "0". Any other ret shows the server's msg as
                // a toast.
                if (resulJsonObject.has("ret")
                        && "0".equals(resulJsonObject.opt("ret"))) {
                    if (resulJsonObject.has("data")
                            && result.type == TYPE_LIST_PREGCHECK) {
                        JSONObject dataJsonObject = resulJsonObject
                                .optJSONObject("data");
                        // user_info is optional; when it is missing, the due date and
                        // birthday_desc keep their previous values.
                        if (dataJsonObject.has("user_info")) {
                            birthday_desc = dataJsonObject.getJSONObject(
                                    "user_info").optString("birthday_desc");
                            birthdaydesc.setText("预产期:    " + birthday_desc);
                        }
                        Gson gson = new Gson();
                        // Gson maps the whole data object onto PregCheckList, from which the
                        // adapter takes the list and showTips takes the tips.
                        PregCheckList list = gson.fromJson(
                                dataJsonObject.toString(), PregCheckList.class);
                        mAdapter.changeData(list);
                        showTips(list.tips);
                    } else if (result.type == TYPE_LIST_PREGCHECK_DO
                            && result.extObject != null) {
                        // This is the same instance the adapter holds, so setting its fields and
                        // notifying redraws the row. tempString holds the date text the picker
                        // stored before the request.
                        PregCheckInfo vaccineInfo = (PregCheckInfo) result.extObject;
                        vaccineInfo.is_do = "1";
                        vaccineInfo.check_date = vaccineInfo.tempString;
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(PregCheckTimeListAct2.this, "设置成功",
                                Toast.LENGTH_SHORT).show();
                    } else if (result.type == TYPE_LIST_PREGCHECK_CANCEL
                            && result.extObject != null) {
                        PregCheckInfo vaccineInfo = (PregCheckInfo) result.extObject;
                        // Cancel only resets is_do; the earlier check_date stays on the item and
                        // stays visible in the row.
                        vaccineInfo.is_do = "0";
                        mAdapter.notifyDataSetChanged();
                        Toast.makeText(PregCheckTimeListAct2.this, "已经取消",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PregCheckTimeListAct2.this,
                            resulJsonObject.optString("msg"), Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; the spinner is already hidden and the list stays
                // unchanged.
                e.printStackTrace();
            }

        }

    }

    private class PregCheckAdapter extends BaseAdapter implements
            View.OnClickListener {

        private static final int TYPE_STRING = 1;
        private static final int TYPE_VACC = 2;

        private LayoutInflater mInflater;
        private List<PregCheckInfo> mDatas;
        /**
         * Kept to start the detail screen and to build dialogs, both of which need the activity.
         */
        private PregCheckTimeListAct2 mContext;

        public PregCheckAdapter(PregCheckTimeListAct2 mContext) {
            this.mContext = mContext;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        /**
         * Null data or a null list is ignored. An empty list shows the no-content page but leaves
         * the previous rows in mDatas. A non-empty list replaces the rows entirely.
         */
        public void changeData(PregCheckList data) {
            if (data == null || data.list == null) {
                return;
            }
            // The error page is hidden first, so a successful reload after a network error brings
            // the list back.
            error_page_ll.setVisibility(View.GONE);
            if (data.list.size() < 1) {
                setEmpty();
            } else {
                if (mDatas == null) {
                    mDatas = new ArrayList<PregCheckInfo>();
                } else {
                    mDatas.clear();
                }
                mDatas.addAll(data.list);
                notifyDataSetChanged();
            }
        }

        /**
         * Patches only the first item whose id matches. A null or empty date or isdo leaves that
         * field unchanged, and no match changes nothing.
         */
        public void changeDate(String id, String date, String isdo) {
            if (mDatas == null || mDatas.size() == 0) {
                return;
            }
            for (PregCheckInfo vInfo : mDatas) {
                if (vInfo.id.equals(id)) {
                    if (!TextUtils.isEmpty(date)) {
                        vInfo.check_date = date;
                    }
                    if (!TextUtils.isEmpty(isdo)) {
                        vInfo.is_do = isdo;
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public PregCheckInfo getItem(int position) {
            // Assumes mDatas is non-null; the list only asks for items when getCount is above
            // zero, which requires a filled list.
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The holder caches the child views on first inflation, and every
            // field and tag is rewritten below so a reused row shows no stale data.
            ViewHolder mHolder;
            if (convertView == null) {
                convertView = mInflater
                        .inflate(R.layout.preg_check_list_item, null);
                mHolder = new ViewHolder();

                mHolder.content_date = (TextView) convertView
                        .findViewById(R.id.content_date);

                mHolder.vac_title = (TextView) convertView
                        .findViewById(R.id.vac_title);

                mHolder.vac_dialog_fm = (FrameLayout) convertView
                        .findViewById(R.id.vac_dialog_fm);
                mHolder.vac_dian_fm = (FrameLayout) convertView
                        .findViewById(R.id.vac_dian_fm);

                mHolder.vac_content_ll = (LinearLayout) convertView
                        .findViewById(R.id.vac_content_ll);

                mHolder.vac_prevention = (TextView) convertView
                        .findViewById(R.id.vac_prevention);
                mHolder.vac_jz_date = (TextView) convertView
                        .findViewById(R.id.vac_jz_date);
                mHolder.vac_isdo = (ImageView) convertView
                        .findViewById(R.id.vac_isdo);

                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }

            PregCheckInfo vacc = getItem(position);

            // For example, a row fed week_desc, cj_count, project and check_date shows them in
            // that order; any empty value clears its TextView.
            setTextView(mHolder.content_date, vacc.week_desc);

            setTextView(mHolder.vac_title, vacc.cj_count);

            setTextView(mHolder.vac_prevention, vacc.project);

            setTextView(mHolder.vac_jz_date, vacc.check_date);

            // Only exactly "1" shows the done icon; "0", null or any other value shows the
            // not-done icon.
            if ("1".equals(vacc.is_do)) {
                mHolder.vac_isdo.setImageResource(R.drawable.btn_selector_4_f);
            } else {
                mHolder.vac_isdo.setImageResource(R.drawable.btn_selector_4_n);
            }

            // Both click targets carry the current item as their tag, and the adapter itself is
            // the listener, so onClick finds the row's data through the view rather than the
            // position.
            mHolder.vac_isdo.setTag(vacc);
            mHolder.vac_isdo.setOnClickListener(this);

            mHolder.vac_content_ll.setOnClickListener(this);

            mHolder.vac_content_ll.setTag(vacc);

            return convertView;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            PregCheckInfo vacc = (PregCheckInfo) v.getTag();
            switch (id) {
                case R.id.vac_content_ll:
                    Intent mIntent = new Intent(mContext, PregCheckDetailAct2.class);
                    mIntent.putExtra("id", vacc.id);
                    mIntent.putExtra("flag", "list");
                    // Request code 300; the detail screen's changes come back through resultCode
                    // 300 and are applied with changeDate.
                    mContext.startActivityForResult(mIntent, 300);
                    break;
                case R.id.vac_isdo:
                    // Only exactly "0" opens the date picker; every other is_do value, including
                    // null, asks to revert.
                    if ("0".equals(vacc.is_do)) {
                        setDateDialog(vacc);
                    } else {
                        cancellDateDialog(vacc);
                    }
                    break;
                default:
                    break;
            }
        }

        private void setDateDialog(final PregCheckInfo vacc) {
            DateTimePickDialogUtil dataPick = new DateTimePickDialogUtil(
                    mContext, "");
            dataPick.setDialogTitle("我在这一天完成了本次产检");
            dataPick.setSureButton("确定");
            // The due date is parsed with the same pattern the picker uses. If it cannot be
            // parsed, the exception is logged and the picker has no upper limit.
            if (!TextUtils.isEmpty(birthday_desc)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                try {
                    dataPick.setMaxDate(sdf.parse(birthday_desc).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            dataPick.dateTimePicKDialog(false, "yyyy年MM月dd日",
                    new DateTimePickDialogUtil.OnDateChangeListener() {

                        @Override
                        public void onDateChangeListener(String selectTime) {
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy年MM月dd日");
                                // The picked text is kept on the item so onSuccess can show it as
                                // check_date once the server confirms.
                                vacc.tempString = selectTime;
                                // Milliseconds are divided by 1000 to get Unix seconds, e.g.
                                // 86400000 becomes 86400. A parse failure is caught and no request
                                // is sent.
                                requestData(TYPE_LIST_PREGCHECK_DO, vacc, sdf
                                        .parse(selectTime).getTime() / 1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }

        private void cancellDateDialog(final PregCheckInfo vacc) {
            // Only the positive button posts the cancel request; the negative button just
            // dismisses, and the item stays unchanged.
            Tools.showConfirmDialog(mContext, "温馨提示", "恢复为未完成状态吗?", "确定",
                    "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestData(TYPE_LIST_PREGCHECK_CANCEL, vacc);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }

        /**
         * Empty or null values set an empty string, so a recycled row never keeps text from the
         * item it showed before.
         */
        private void setTextView(TextView v, String value) {
            if (!TextUtils.isEmpty(value)) {
                v.setText(Tools.stringFilter(value));
            } else {
                v.setText("");
            }
        }

        class ViewHolder {
            public LinearLayout vac_content_ll;
            public FrameLayout vac_dialog_fm;
            public FrameLayout vac_dian_fm;
            public TextView vac_prevention;
            public TextView vac_jz_date;
            public ImageView vac_isdo;
            public TextView vac_title;
            public TextView content_date;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode. 200 reloads the list only when the baby-info screen reports
        // change=true; 300 applies the id, date and isdo sent back by the detail screen to one row
        // without a network call.
        if (resultCode == 200) {// 修改宝宝信息返回
            if (data != null) {
                boolean change = data.getBooleanExtra("change", false);
                if (change) {
                    requestData(currentType);
                }
            }
        } else if (resultCode == 300) {
            if (data != null) {
                String id = data.getStringExtra("id");
                String dateString = data.getStringExtra("date");
                String isdo = data.getStringExtra("isdo");
                mAdapter.changeDate(id, dateString, isdo);
            }
        }
        // The superclass is called after the local handling for every result, including codes
        // neither branch matches.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
