/*
 * Dialog for picking one high-risk level and filling its input fields, then saving the choice to
 * the server. A grid lists the entries of popBean's inner_txt. Tapping one sets its radio flag to
 * 1 and clears all the others, then replaces the lower list with that entry's inputs. Each input
 * row writes edits straight back into its bean, so the shared popBean holds the typed values when
 * Save is pressed. Save checks the selected entry's required fields, serializes the entry with
 * Gson and sends it to /preg/mch/savegaowei. On a "0" ret it calls ISaveSuccessCallBack and
 * closes.
 */
package com.prirerix.home.main.hospital;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.prirerix.home.R;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.MaMaHelp.base.ui.WrapContentGridView;
import com.lanravo.MaMaHelp.base.ui.WrapContentListView;
import com.lanravo.base.BaseDefine;
import com.lanravo.base.BaseTools;
import com.lanravo.base.LocalDisplay;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.mallLib.MaMaHelp.base.utils.LmbToast;
import com.lanravo.utils.ToolSource;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HighRiskDialog extends Dialog implements View.OnClickListener {
    /**
     * Sent with mchId as the bbid and id query parameters of the save request.
     */
    private String bbid;
    private String mchId;

    private WrapContentGridView wgvSelectItems;
    private WrapContentListView wlvInputContents;
    private TextView tvSave;
    private TextView tvTitle;
    private ImageView ivClose;
    /**
     * Shared mutable model: radio flags and input values are changed in place by the grid click
     * handler and the input adapters.
     */
    private GaoweiBean.PopBean popBean;
    private ISaveSuccessCallBack iSaveSuccessCallBack ;
    private HighRiskSelectItemAdapter highRiskSelectItemAdapter;
    private void assignViews() {
        wgvSelectItems = (WrapContentGridView) findViewById(R.id.wgv_select_items);
        wlvInputContents = (WrapContentListView) findViewById(R.id.wlv_input_contents);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivClose = (ImageView) findViewById(R.id.iv_close);

        tvSave.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    public HighRiskDialog(final Context context, ISaveSuccessCallBack iSaveSuccessCallBack, GaoweiBean.PopBean popBean, String mchId, String bbid) {
        super(context, R.style.weight_nutrition_trip_dialog_style);
        this.popBean = popBean;
        this.mchId = mchId;
        this.bbid = bbid;
        this.iSaveSuccessCallBack = iSaveSuccessCallBack;
        // Must run before setContentView, since window features cannot be requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hospital_high_risk_dialog_layout);

        // Views must be bound here, before the title, adapters and listeners below touch them.
        assignViews();

        tvTitle.setText(popBean.getTop_title());
        tvSave.setText(popBean.getSubmit_name());

        highRiskSelectItemAdapter = new HighRiskSelectItemAdapter(context, popBean.getInner_txt());
        wgvSelectItems.setAdapter(highRiskSelectItemAdapter);

        wgvSelectItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GaoweiBean.PopBean.InnerTxtBean item = popBean.getInner_txt().get(position);

                // Clears every radio flag first so exactly one entry is marked after the tap, and
                // the grid's colors match it.
                for(int i = 0; i < popBean.getInner_txt().size(); i++) {
                    popBean.getInner_txt().get(i).setRadio(0);
                }
                item.setRadio(1);
                highRiskSelectItemAdapter.notifyDataSetChanged();
                // A fresh adapter is built on each tap, so the list always shows the inputs of the
                // entry tapped last.
                wlvInputContents.setAdapter(new HighRiskInputContentsAdapter(context, item.getInput()));
            }
        });

        // Shows the inputs of a preselected entry on open; if several entries have radio 1, the
        // last one in the list wins.
        initDefSelect(context, popBean);
    }

    private void initDefSelect(Context context, GaoweiBean.PopBean popBean) {
        for(int i = 0; i < popBean.getInner_txt().size(); i++) {
            if(popBean.getInner_txt().get(i).getRadio() == 1) {
                wlvInputContents.setAdapter(new HighRiskInputContentsAdapter(context, popBean.getInner_txt().get(i).getInput()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == tvSave) {
            GaoweiBean.PopBean.InnerTxtBean innerTxtBean = null;
            // The first entry with radio 1 is the one validated and saved.
            for(int i = 0; i < popBean.getInner_txt().size(); i++) {
                if(popBean.getInner_txt().get(i).getRadio() == 1) {
                    innerTxtBean = popBean.getInner_txt().get(i);
                    List<GaoweiBean.PopBean.InnerTxtBean.InputBean> input = innerTxtBean.getInput();
                    // An entry with a null input list returns below without saving and without any
                    // toast.
                    if(input != null) {
                        for(int j = 0; j < input.size(); j++) {
                            GaoweiBean.PopBean.InnerTxtBean.InputBean inputBean = input.get(j);
                            // Stops at the first required field that is empty; for example, an
                            // empty required field named "X" shows "请填写X" and sends nothing.
                            if(inputBean.getRequired() == 1) {
                                if(StringUtils.isEmpty(inputBean.getValue())) {
                                    LmbToast.makeText(getContext(), "请填写" + inputBean.getSub_name(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }

                        // The whole selected entry, with its radio flag and typed values, is sent
                        // as one JSON string in the inner_txt parameter.
                        String txt_json = new Gson().toJson(innerTxtBean);
                        saveData(txt_json);
                    }
                    return;
                }
            }

            // Reached only when no entry has radio 1.
            LmbToast.makeText(getContext(), "请选择高危评级", Toast.LENGTH_SHORT).show();
        }else if(v == ivClose) {
            dismiss();
        }
    }

    private void saveData(String txt_json) {
        GetRequest sdf = OkGo.get(BaseDefine.host + "/preg/mch/savegaowei")
                .params("id", mchId)
                .params("bbid", bbid)
                .params("inner_txt", txt_json);

        // The dialog stays open unless ret is "0"; an unparsable or null response returns silently
        // with no message.
        sdf.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LmbRequestResult jsonResult;
                try {
                    jsonResult = BaseTools.getJsonResult(s, JSONObject.class);
                    if( jsonResult == null ){
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                if( "0".equals(jsonResult.ret)){
                    if(iSaveSuccessCallBack != null) {
                        iSaveSuccessCallBack.saveSuccess();
                    }
                    dismiss();
                }else{
                    // Any non-"0" ret shows the server's msg text.
                    LmbToast.makeText(getContext(), jsonResult.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public interface ISaveSuccessCallBack {
        void saveSuccess();
    }

    /**
     * Grid adapter over the same list popBean holds, so notifyDataSetChanged after the radio flags
     * change is enough to recolor every cell.
     */
    private static class HighRiskSelectItemAdapter extends BaseAdapter {
        private Context context;
        private List<GaoweiBean.PopBean.InnerTxtBean> inner_txt;
        private LayoutInflater layoutInflater;

        public HighRiskSelectItemAdapter(Context context, List<GaoweiBean.PopBean.InnerTxtBean> inner_txt) {
            this.context = context;
            this.inner_txt = inner_txt;

            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows an empty grid instead of failing.
            return inner_txt == null ? 0 : inner_txt.size();
        }

        @Override
        public GaoweiBean.PopBean.InnerTxtBean getItem(int position) {
            return inner_txt.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = layoutInflater.inflate(R.layout.high_risk_select_item, parent, false);

            TextView tvSelectItem = inflate.findViewById(R.id.tv_select_item);

            GaoweiBean.PopBean.InnerTxtBean innerTxtBean = getItem(position);

            tvSelectItem.setText(innerTxtBean.getType_name());

            // A selected entry gets white text on a drawable built with its own color as the fill;
            // the others get text in that color and a 0.5dp border drawable in the same color.
            // getColor must be a string Color.parseColor accepts.
            if (innerTxtBean.getRadio() == 1) {
                tvSelectItem.setTextColor(Color.parseColor("#ffffff"));
                tvSelectItem.setBackgroundDrawable(ToolSource.getBorder(0, 360, 0,
                        Color.parseColor(innerTxtBean.getColor()), 0f, 0f));
            } else {
                tvSelectItem.setTextColor(Color.parseColor(innerTxtBean.getColor()));
                tvSelectItem.setBackgroundDrawable(ToolSource.getBorder(LocalDisplay.dp2px(0.5f), 360,
                        Color.parseColor(innerTxtBean.getColor()), 0, 0f, 0f));
            }

            return inflate;
        }
    }

    /**
     * List adapter over one entry's inputs; the InputBean objects are shared with popBean, which
     * is what the save check reads.
     */
    private static class HighRiskInputContentsAdapter extends BaseAdapter {
        private Context context;
        private List<GaoweiBean.PopBean.InnerTxtBean.InputBean> input;
        private LayoutInflater layoutInflater;

        public HighRiskInputContentsAdapter(Context context, List<GaoweiBean.PopBean.InnerTxtBean.InputBean> input) {
            this.context = context;
            this.input = input;

            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return input == null ? 0 : input.size();
        }

        @Override
        public GaoweiBean.PopBean.InnerTxtBean.InputBean getItem(int position) {
            return input.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View inflate = layoutInflater.inflate(R.layout.high_risk_input_item, parent, false);

            TextView tvInputName = inflate.findViewById(R.id.tv_input_name);
            EditText etInputContent = inflate.findViewById(R.id.et_input_content);

            GaoweiBean.PopBean.InnerTxtBean.InputBean item = getItem(position);

            tvInputName.setText(item.getSub_name());
            // The stored value is set before the watcher is added, so filling the field does not
            // write back into the bean.
            etInputContent.setText(item.getValue());
            etInputContent.setHint(item.getDefault_tips());

            etInputContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit is copied into the bean at once, so Save sees the current text
                    // with no separate collection step.
                    item.setValue(s.toString());
                }
            });

            return inflate;
        }
    }


}
