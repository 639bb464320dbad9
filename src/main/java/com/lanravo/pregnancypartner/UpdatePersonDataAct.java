/*
 * Shows and edits the signed-in user's profile: avatar, nickname, city, signature, birthday and
 * shopping address. Displayed values are read from PreferenceUtil in onCreate, onResume and
 * onRestart, so changes made on other pages show up when this page returns to the front. Row
 * clicks either open editor pages or start the photo selection, date picker and address picker.
 * Avatar, city and birthday changes are posted to the same "/user/member/update" endpoint on
 * executorService. A response whose "ret" is "0" updates the preferences and the view and sends a
 * "refresh_userinfo_detail" local broadcast; any other "ret" shows the server's "msg".
 */
package com.lanravo.pregnancypartner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.model.PhotoSelectorManager;
import com.prirerix.home.base.BaseActivity;
import com.prirerix.home.base.PregDefine;
import com.prirerix.home.utils.PreferenceUtil;
import com.prirerix.home.utils.PregHomeTools;
import com.prirerix.home.utils.PregImageOption;
import com.lanravo.mallLib.MaMaHelp.base.utils.StringUtils;
import com.lanravo.pregnancypartner.SelectCityForHospitalAct;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LmbRequestCallBack;
import com.lanravo.base.LmbRequestRunabel;
import com.lanravo.lib_adv.utils.base.photo.CropOption;
import com.lanravo.lib_adv.utils.base.photo.PhotoReadyHandler;
import com.lanravo.lib_adv.utils.base.photo.SelectPhotoManager;
import com.lanravo.mallLib.MaMaHelp.domain.MallAddress;
import com.lanravo.mallLib.MaMaMall.mine.MallAddressManager;
import com.lanravo.utils.Tools;
import com.widget.time.DateTimePickDialogUtil;
import com.yalantis.ucrop.entity.LocalMedia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements PhotoReadyHandler so the shared SelectPhotoManager can hand a cropped image back
 * through onPhotoReady. init registers this activity as the click listener for every row, so all
 * row clicks arrive in onClick.
 */
public class UpdatePersonDataAct extends BaseActivity implements PhotoReadyHandler {

    /**
     * Assigned in init. Most values shown on this page are read from it, and successful updates
     * are written back to it.
     */
    PreferenceUtil preferenceUtil;

    private TextView nickname_tv, city_tv;
    private RelativeLayout person_face_rl, person_nickname_rl,  person_city_rl, address_rl,constellation_rl;
    private ImageView person_face_iv;
    private TextView address_tv;
    private RelativeLayout signature_rl;
    private TextView signature_tv;
    private TextView constellation_tv;
    private CropOption option;
    /**
     * Shared singleton. onCreate registers this page as its handler and onDestroy removes it
     * again.
     */
    private SelectPhotoManager selectPhotoManager = SelectPhotoManager.getInstance();

    /**
     * Does nothing when ctx is null, so callers need no null check.
     */
    public static void startInstance(Context ctx){
        if(ctx!=null){
            ctx.startActivity(new Intent(ctx,UpdatePersonDataAct.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_person_data_act);
        init();

        // Sets a square 1:1 crop with a 200x200 output on the shared manager before any photo can
        // be picked through it.
        option = new CropOption();
        option.aspectX = 1;
        option.aspectY = 1;
        option.outputX = 200;
        option.outputY = 200;
        selectPhotoManager.setCropOption(option);
        selectPhotoManager.setPhotoReadyHandler(this);

        // An empty stored face URL falls back to the default round head drawable.
        String face = preferenceUtil.getString( "loginUser_face", "");
        if (!TextUtils.isEmpty(face)) {
            imageLoader.displayImage(face, person_face_iv, PregImageOption.roundedBlueOptions);
        } else {
            person_face_iv.setBackgroundResource(R.drawable.default_user_head_round);
        }
        signature_tv.setText( preferenceUtil.getString("loginUser_signature",""));
        // "0" is the default and means no birthday is stored. Any other value is seconds since the
        // epoch, multiplied by 1000 for Date. For example, "86400" shows as "1970-01-02" in a UTC
        // time zone. A value that fails to parse leaves the label untouched.
        String data = "0";
        if (!data.equals( preferenceUtil.getString("sp_constellation","0"))) {
            try {
                data = preferenceUtil.getString("sp_constellation", "0");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String showVal = formatter.format(new Date(1000L * Long.parseLong(data)));
                constellation_tv.setText(showVal);
            }catch(Exception e){
            }

        }
        // The address is stored per user under "shopping_address_" plus the uid. The label is only
        // set when that value is non-empty.
        String address = preferenceUtil.getString("shopping_address_" + PregHomeTools.getUid(this), "");
        if (!TextUtils.isEmpty(address)) {
            preferenceUtil.saveString("shopping_address_" + PregHomeTools.getUid(UpdatePersonDataAct.this), address);
        } else {
            address = preferenceUtil.getString("shopping_address_" + PregHomeTools.getUid(UpdatePersonDataAct.this), "");
        }
        if (!TextUtils.isEmpty(address)) {
            address_tv.setText(address);
        }
    }

    /**
     * Must run first in onCreate, because everything after it reads preferenceUtil or the view
     * fields it assigns.
     */
    private void init() {
        preferenceUtil = PreferenceUtil.getInstance(getApplicationContext());
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("妈妈信息");
        person_face_rl = (RelativeLayout) findViewById(R.id.person_face_rl);
        person_nickname_rl = (RelativeLayout) findViewById(R.id.person_nickname_rl);
        person_city_rl = (RelativeLayout) findViewById(R.id.person_city_rl);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        city_tv = (TextView) findViewById(R.id.city_tv);
        person_face_iv = (ImageView) findViewById(R.id.person_face_iv);
        signature_rl = (RelativeLayout)findViewById(R.id.signature_rl);
        signature_tv = (TextView)findViewById(R.id.signature_tv);
        constellation_tv = (TextView) findViewById(R.id.constellation_tv);
        constellation_rl = (RelativeLayout)findViewById(R.id.constellation_rl);

        address_rl = (RelativeLayout) findViewById(R.id.address_rl);
        address_tv = (TextView) findViewById(R.id.address_tv);

        // All six rows share this activity as their listener; onClick tells them apart by
        // comparing the view reference.
        address_rl.setOnClickListener(this);
        person_city_rl.setOnClickListener(this);
        person_face_rl.setOnClickListener(this);
        person_nickname_rl.setOnClickListener(this);
        signature_rl.setOnClickListener(this);
        constellation_rl.setOnClickListener(this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        String address = preferenceUtil.getString("shopping_address_" + PregHomeTools.getUid(this), "");
        if (!TextUtils.isEmpty(address)) {
            preferenceUtil.saveString("shopping_address_" +
                    PregHomeTools.getUid(UpdatePersonDataAct.this), address);
        } else {
            address = preferenceUtil.getString(
                    "shopping_address_" + PregHomeTools.getUid(UpdatePersonDataAct.this), "");
        }
        if (!TextUtils.isEmpty(address)) {
            address_tv.setText(address);
        }
    }
    @Override
    public void onClick(View v) {
        // Picks a single image with a circular 200x200 crop and no GIFs. Only the cut path of the
        // first result is uploaded, and an empty result or empty path changes nothing.
        if (v == person_face_rl) {
            PhotoSelectorManager.getInstance().setEnableCrop(true).setCircularCut(true)
                    .setCropH(200).setCropW(200)
                    .supportGif(false).setCompress(false)
                    .setCropMode(11).selectPhoto(this, 1, new PhotoSelectorManager.OnResultCallback() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    if (result != null && !result.isEmpty()) {
                        String face = result.get(0).getCutPath();
                        if (!StringUtils.isEmpty(face)) {
                            updateFace(face);
                        }
                    }
                }
            });
        } else if (v == person_nickname_rl) {
            // Opened without a result code; the new nickname is read from preferences in onResume.
            Intent intent = new Intent();
            intent.setClass(UpdatePersonDataAct.this, UpdateNicknameAct.class);
            startActivity(intent);
        } else if (v == person_city_rl) {
            Intent intent = new Intent();
            intent.setClass(UpdatePersonDataAct.this, SelectCityForHospitalAct.class);
            // Request code 0x101 is matched in onActivityResult, which reads the
            // "select_city_name" extra.
            startActivityForResult(intent, 0x101);
        }
        else if(v==signature_rl){
            Intent intent=new Intent();
            intent.setClass(UpdatePersonDataAct.this, UpdateSignatureAct.class);
            startActivity(intent);
        }
        else if(v==constellation_rl) {
            // The picker opens at the current time. The chosen "yyyy-MM-dd" string is converted to
            // whole seconds and sent to the server.
            Calendar mycalendar = Calendar.getInstance();
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(UpdatePersonDataAct.this, "", mycalendar.getTimeInMillis(), 0L, 0, "请选择你的出生日期");
            dateTimePicKDialog.dateTimePicKDialog(false,"yyyy-MM-dd",new DateTimePickDialogUtil.OnDateChangeListener() {
                @Override
                public void onDateChangeListener(String date) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // The date is parsed at local midnight and divided down to seconds. For
                        // example, "1970-01-02" in a UTC zone gives 86400000 ms, which becomes
                        // 86400.
                        long times = formatter.parse(date).getTime() / 1000L;
                        updateConstellation(times);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else if (v == address_rl) {
            // The address manager signals a chosen address with result code 201 and a serializable
            // "address" extra.
            startActivityForResult(new Intent(UpdatePersonDataAct.this, MallAddressManager.class), 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String cityName = preferenceUtil.getString("loginUser_city", "");
        if (!TextUtils.isEmpty(cityName)) {
            city_tv.setText(cityName);
        } else {
            // Placeholder text shown when no city is stored.
            city_tv.setText("无所住地区");
        }
        String nick_name = preferenceUtil.getString("loginUser_nickname", "");
        nickname_tv.setText(nick_name);

        String signature = preferenceUtil.getString("loginUser_signature", "");
        signature_tv.setText(signature);

    }

    @Override
    protected void onDestroy() {
        // 只清掉自己：关闭本页时首页的 onResume 已先把自己设为回调
        selectPhotoManager.removePhotoReadyHandler(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address is shown and saved only when both result code 201 and a data Intent are
        // present.
        if (requestCode == 200) {
            if (resultCode == 201) {
                if (data != null) {
                    MallAddress address = (MallAddress) data.getSerializableExtra("address");
                    // Joins province, city, district and details with no separators, and saves the
                    // result under the per-user key.
                    String full_address = address.prov + address.city + address.district + address.details;
                    address_tv.setText(full_address);
                    preferenceUtil.saveString("shopping_address_" + AppManagerWrapper.getInstance().getAppManger().getUid(this), full_address);

                }
            }
        }
        else if (resultCode != RESULT_OK) {
            if (260 == requestCode) {
                Toast.makeText(UpdatePersonDataAct.this, "获取头像失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Request 200 also reaches this switch and falls through to default.
        switch (requestCode) {
            // These belong to SelectPhotoManager, which delivers the cropped file through
            // onPhotoReady.
            case SelectPhotoManager.REQ_CAMERA:
            case SelectPhotoManager.REQ_GALLERY:
            case SelectPhotoManager.REQ_CROP:
                // Camera, gallery and crop results are passed back to SelectPhotoManager, which
                // finishes the crop and calls onPhotoReady.
                selectPhotoManager.onActivityResult(this, requestCode, resultCode, data);
                break;
            case 0x101:
                String data_city = data.getStringExtra("select_city_name");

                // Ignores null, empty and "全部" selections, so only a concrete city name is sent to
                // the server.
                if (!"全部".equals(data_city) && data_city != null && !"".equals(data_city) && data_city.length() >= 1) {
                    updateCity(data_city);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Posts the birthday as seconds. Only a "ret" of "0" stores it in "sp_constellation" and
     * refreshes the label; any other "ret" shows the server's "msg".
     */
    private void updateConstellation(final long times) {
        LinkedHashMap<String, String> params = new LinkedHashMap< >();
        params.put("postype", "2");
        params.put("constellation", times+"");
        LmbRequestCallBack callback = new LmbRequestCallBack() {
            public void onStart(int requestCode) {
                showLoadingDialog();
            }

            public void onSuccess(int requestCode,String status_code,Map<String, String> headers,String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String retId = jsonObject.optString("ret");
                    String desc = jsonObject.optString("msg");
                    if ("0".equals(retId)) {
                        // Stores the value, then reads it back and formats it exactly as onCreate
                        // does, so both paths show the same text.
                        preferenceUtil.saveString("sp_constellation",times+"");
                        try {
                            String data = preferenceUtil.getString("sp_constellation", "0");
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            String showVal = formatter.format(new Date(1000L * Long.parseLong(data)));
                            constellation_tv.setText(showVal);
                        }catch(Exception e){
                        }
                        showShortToast("生日修改成功");
                        // Tells listeners of "refresh_userinfo_detail" that the profile has
                        // changed.
                        Intent refreshListIntent=new Intent("refresh_userinfo_detail");
                        LocalBroadcastManager.getInstance(UpdatePersonDataAct.this).sendBroadcast(refreshListIntent);
                    } else {
                        showShortToast(desc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    dismissLoadingDialog();
                }
            }

            public void onFault(int requestCode,String status_code,String reason_phrase) {
                dismissLoadingDialog();
                showShortToast(R.string.request_failed);
            }
        };

        executorService.execute(new LmbRequestRunabel(UpdatePersonDataAct.this,
                1,PregDefine.host+"/user/member/update",
                LmbRequestRunabel.POST,
                params,callback));
    }
    /**
     * Posts the chosen city. On success the response "data" object is stored through
     * Tools.saveUserinfo, and the label is read back from "loginUser_city" rather than taken from
     * cityName.
     */
    private void updateCity(final String cityName) {
        LinkedHashMap<String, String> params = new LinkedHashMap< >();
        params.put("postype", "2");
        params.put("city", cityName);
        LmbRequestCallBack callback = new LmbRequestCallBack() {
            public void onStart(int requestCode) {
                showLoadingDialog();
            }

            public void onSuccess(int requestCode,String status_code,Map<String, String> headers,String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String retId = jsonObject.optString("ret");
                    String desc = jsonObject.optString("msg");
                    jsonObject.optString("timestamp");
                    if ("0".equals(retId)) {
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        Tools.saveUserinfo(preferenceUtil,dataObj);
                        city_tv.setText( preferenceUtil.getString("loginUser_city",""));
                        showShortToast("地区修改成功");
                        Intent refreshListIntent=new Intent("refresh_userinfo_detail");
                        LocalBroadcastManager.getInstance(UpdatePersonDataAct.this).sendBroadcast(refreshListIntent);
                    } else {
                        showShortToast(desc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    dismissLoadingDialog();
                }
            }

            public void onFault(int requestCode,String status_code,String reason_phrase) {
                dismissLoadingDialog();
                showShortToast(R.string.request_failed);
            }
        };

        executorService.execute(new LmbRequestRunabel(UpdatePersonDataAct.this,
                1,PregDefine.host+"/user/member/update",
                LmbRequestRunabel.POST,
                params,callback));
    }


    /**
     * Uploads the image file at path face as the "picture" part, along with "postype" and
     * "is_hdhead". On success the avatar URL from the response is shown and the response "data"
     * object is stored through Tools.saveUserinfo.
     */
    private void updateFace(final String face) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("postype", "2");
        params.put("is_hdhead", "1");
        LmbRequestCallBack callback = new LmbRequestCallBack() {
            public void onStart(int requestCode) {
                showLoadingDialog();
            }

            public void onSuccess(int requestCode,String status_code,Map<String, String> headers,String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String retId = jsonObject.optString("ret");
                    String desc = jsonObject.optString("msg");
                    jsonObject.optString("timestamp");
                    if ("0".equals(retId)) {
                        String faceUrl = jsonObject.optJSONObject("data").optString("face");
                        imageLoader.displayImage(faceUrl, person_face_iv, PregImageOption.roundedBlueOptions);
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        Tools.saveUserinfo(preferenceUtil,dataObj);
                        showShortToast("图像修改成功");
                        Intent refreshListIntent=new Intent("refresh_userinfo_detail");
                        LocalBroadcastManager.getInstance(UpdatePersonDataAct.this).sendBroadcast(refreshListIntent);
                    } else {
                        showShortToast(desc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    dismissLoadingDialog();
                }
            }

            public void onFault(int requestCode,String status_code,String reason_phrase) {
                dismissLoadingDialog();
                showShortToast(R.string.request_failed);
            }
        };

        // This LmbRequestRunabel constructor carries a file field name and path instead of a
        // method constant.
        executorService.execute(new LmbRequestRunabel(UpdatePersonDataAct.this,
                1,PregDefine.host+"/user/member/update",
                params,
                "picture",face,null,callback));
    }

	@Override
	public void onPhotoReady(int requestType, String face) {
		updateFace(face);
	}
}
