/*
 * Shows a daily exercise suggestion for the user's city. On view creation it starts a Baidu
 * location client. The first non-null fix is reverse-geocoded over HTTP, and the returned city
 * name is matched against the xian_name string array; if any step fails, the city falls back to
 * Beijing. Once mCity is set, requestData fetches the suggestion through HttpCacheUtil with this
 * fragment as the callback, so the result arrives in onSuccess or onException. A parsed result
 * fills the views and starts a MediaPlayer probe for the video length. Picking a city in another
 * activity, or calling setReupload before onResume, triggers a new request.
 */
package com.lanravo.pregnancypartner.weight.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lanravo.entity.WeightExercise;
import com.lanravo.gson.GsonDealWith;
import com.lanravo.gson.LmbRequestResult;
import com.lanravo.utils.Tools;
import com.lanravo.net.HttpCacheUtil;
import com.lanravo.net.HttpResponse;
import com.lanravo.pregnancypartner.R;
import com.lanravo.pregnancypartner.SelectCityForHospitalAct;
import com.lanravo.pregnancypartner.weight.WeightMainLoadingPlugin;
import com.lanravo.pregnancypartner.weight.WeightPromptViewPlugin;
import com.lanravo.pregnancypartner.weight.activity.WeightVideoListActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by ViewUtils.inject in onCreateView, so none of the annotated fields may be
 * touched before that call.
 */
public class WeightDataExerciseFragment extends WeightDataCollectBaseFragment {
    @ViewInject(R.id.fl_weight_data_exercise)
    private FrameLayout flDataParent;
    @ViewInject(R.id.weight_data_exercise_location)
    private TextView mLocation;
    @ViewInject(R.id.weight_data_exercise_image_layout)
    private RelativeLayout mImageLayout;
    @ViewInject(R.id.weight_data_exercise_image)
    private ImageView mImage;
    @ViewInject(R.id.weight_data_exercise_no_video)
    private LinearLayout mNoVideoLayout;
    @ViewInject(R.id.weight_data_exercise_name)
    private TextView mName;
    @ViewInject(R.id.weight_data_exercise_time)
    private TextView mTime;
    @ViewInject(R.id.weight_data_exercise_describe)
    private TextView mDescribe;
    @ViewInject(R.id.weight_data_exercise_weather_text)
    private TextView mWeatherText;
    @ViewInject(R.id.weight_data_exercise_weather_temperature)
    private TextView mTemperature;
    /**
     * Drives the loading, error and retry states; its mLoadingReLoad view is compared in onClick
     * to recognise a retry click.
     */
    private WeightMainLoadingPlugin loadingErrorView;
    private WeightPromptViewPlugin mPrompt = null;
    /**
     * Stays null until the first response with ret "0"; onClick checks it before reading the video
     * fields.
     */
    private WeightExercise mData = null;
    /**
     * Empty until a city is resolved or defaulted; onResume uses that emptiness to skip a refresh
     * while location is still pending.
     */
    private String mCity = "";
    LocationClient mLocClient;
    /**
     * Known city names; a geocoded name only counts when an entry starts with it, so this array
     * decides which spellings are sent to the server.
     */
    String[] xian_name;
    /**
     * Set by setReupload and cleared after the refresh in onResume, so each flag causes at most
     * one extra request.
     */
    private boolean isReupload = false;

    /**
     * Arguments are attached only when a bundle is given; a null bundle leaves getArguments
     * returning null.
     */
    public static WeightDataExerciseFragment instanceFragment(Bundle bundle) {
        WeightDataExerciseFragment datasFrag = new WeightDataExerciseFragment();
        if (bundle != null) {
            datasFrag.setArguments(bundle);
        }
        return datasFrag;
    }

    public WeightDataExerciseFragment() {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_data_exercise_fragment, null);
        ViewUtils.inject(this, view);

        mActivity = getActivity();

        mPrompt = new WeightPromptViewPlugin(mActivity, view.findViewById(R.id.weight_data_exercise_prompt));

        loadingErrorView = new WeightMainLoadingPlugin(mActivity, this,
                view.findViewById(R.id.weight_data_exercise_loading));
        // The array must be loaded before getCity runs, because the geocode callback loops over
        // it.
        xian_name = getResources().getStringArray(R.array.xian_name);
        getCity();

        return view;
    }


    /**
     * 调用百度定位SDK获取城市信息
     */
    private void getCity() {
        // The application context is used so the location client holds no reference to the
        // activity.
        mLocClient = new LocationClient(mActivity.getApplicationContext());
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceivePoi(BDLocation arg0) {

            }

            @Override
            public void onReceiveLocation(final BDLocation local_location) {
                if (local_location != null) {
                    // The geocode lookup is started from a new thread, and the client is stopped
                    // right after the first non-null location so later fixes do not start more
                    // lookups.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            getCityFromBaidu(local_location.getLongitude(), local_location.getLatitude());
                        }
                    }).start();
                    mLocClient.stop();
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("gcj02"); // 设置坐标类型
        option.setServiceName("com.baidu.location.service_v2.9");
        option.setScanSpan(300);
        option.disableCache(true); // 禁止启用缓存定位

        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 从百度云反查服务获取城市信息
     *
     * @param ln 当前经度
     * @param la 当前纬度
     */
    private void getCityFromBaidu(Double ln, Double la) {
        // The location parameter puts latitude first, then longitude, e.g. la 39.9 and ln 116.4
        // give "location=39.9,116.4".
        String uriAPI = "http://api.map.baidu.com/geocoder?location=" + la + "," + ln
                + "&output=json&key=YOUR_BAIDU_MAP_KEY";
        httpUtils.send(HttpRequest.HttpMethod.GET, uriAPI, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // 显示默认城市
                setDefaultLocation();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                responseInfo.getAllHeaders();
                String result = responseInfo.result;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // A non-OK status falls back to the default city.
                    if (status.equalsIgnoreCase("OK")) {
                        try {
                            JSONObject temp = jsonObject.getJSONObject("result");
                            JSONObject addressComponent = temp.getJSONObject("addressComponent");
                            String temp_city = addressComponent.getString("city");
                            if (!Tools.isEmpty(temp_city)) {
                                // Drops one trailing 县 or 市 so a reply such as "北京市" becomes the
                                // search key "北京" for the prefix match below.
                                if (temp_city.endsWith("县") || temp_city.endsWith("市")) {
                                    temp_city = temp_city.substring(0, temp_city.length() - 1);
                                }
                                // The first entry that starts with the key wins, so array order
                                // decides ties; if no entry matches, the code falls through to the
                                // default city.
                                for (int i = 0; i < xian_name.length; i++) {
                                    if (xian_name[i].startsWith(temp_city)) {
                                        mCity = xian_name[i];
                                        mLocation.setText(mCity);
                                        // Stops location again, because this success path ends the
                                        // lookup and requests data directly.
                                        mLocClient.stop();
                                        requestData();
                                        return;
                                    }
                                }
                                setDefaultLocation();
                            } else {
                                setDefaultLocation();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            setDefaultLocation();
                        }
                    } else {
                        setDefaultLocation();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDefaultLocation();
                }
            }
        });
    }

    /**
     * 设置默认地址
     */
    private void setDefaultLocation() {
        // Every failure path ends here, so a request is still made, using Beijing, when location
        // or geocoding fails.
        mCity = "北京";
        mLocation.setText(mCity);
        requestData();
    }

    @Override
    public void onDestroyView() {
        // Stops location updates so no callback reaches the views after they are torn down.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroyView();
    }

    /**
     * 标记需要重新请求数据
     */
    public void setReupload() {
        isReupload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isReupload && !Tools.isEmpty(mCity)) {
            requestData();
            isReupload = false;
        }
    }

    /**
     * 添加参数后，请求数据
     */
    private void requestData() {
        // Shows the loading state and sends the city as the "location" parameter; the reply comes
        // back to this fragment's onSuccess or onException.
        loadingErrorView.start();
        Map<String, String> map = new HashMap<String, String>();
        map.put("location", mCity);
        HttpCacheUtil.getInstance().doMd5Get(0, "http://open.partner.example/smartscale-sport/getSportInfo", this, map);
    }

    @Override
    @OnClick({R.id.weight_data_exercise_location, R.id.weight_data_exercise_image})
    public void onClick(View v) {
        // The location label opens the city picker, whose choice returns through onActivityResult.
        if (v == mLocation) {
            collectWeightData("16");
            Intent intent = new Intent();
            intent.setClass(mActivity, SelectCityForHospitalAct.class);
            startActivityForResult(intent, 0x101);
        } else if (v == mImage) {
            // The video list opens only when the loaded data has enableVideoPlay "1"; before data
            // arrives, the click does nothing.
            if (mData != null) {
                if ("1".equals(mData.enableVideoPlay)) {
                    collectWeightData("17");
                    WeightVideoListActivity.startInstance(mActivity, mData.video_id);
                }
            }
        } else if (v == loadingErrorView.mLoadingReLoad) {
            requestData();
        }
    }

    @Override
    public void onException(HttpResponse result) {
        loadingErrorView.stopForError();
        flDataParent.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(HttpResponse responseInfo) {
        super.onSuccess(responseInfo);
        loadingErrorView.stopForSuccess();
        try {
            LmbRequestResult<WeightExercise> result = GsonDealWith.parseLmbResult(responseInfo.result,
                    WeightExercise.class);
            // ret "0" means success. setData must run before the content is shown, and
            // getVideoInfo reads mData, which is assigned just above.
            if ("0".equals(result.ret)) {
                // 请求成功
                this.mData = result.data;
                setData();
                flDataParent.setVisibility(View.VISIBLE);
                getVideoInfo(mData.videoUrl);
                mPrompt.gone();
            } else {
                // For any other ret, the content is hidden and the prompt shows the server message
                // under the title "今日运动建议".
                flDataParent.setVisibility(View.GONE);
                mPrompt.show();
                mPrompt.setTitle("今日运动建议");
                if ("-2".equals(result.ret) || "-8".equals(result.ret) || "-9".equals(result.ret)
                        || "-10".equals(result.ret)) {
                    mPrompt.setDescribe(result.msg);
                    mPrompt.setImage(R.drawable.weight_sport_prompt_defualt);
                } else {
                    mPrompt.setDescribe(result.msg);
                    mPrompt.setImage(R.drawable.weight_sport_prompt_defualt);
                }

            }
        } catch (Exception e) {
            // Any exception here, such as a null data field reaching setData, switches to the
            // error state instead of showing half-filled content.
            e.printStackTrace();
            loadingErrorView.stopForError();
            flDataParent.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares the video asynchronously only to read its length, then releases the player. For
     * example, 125000 ms gives min "2" and sec "5", padded to "05", so the label reads 2’05”.
     */
    private void getVideoInfo(String path) {
        try {
            MediaPlayer media_player = new MediaPlayer();
            media_player.reset();

            media_player.setDataSource(path);
            media_player.prepareAsync();
            media_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    int duration = mp.getDuration();
                    String min = String.valueOf(duration / 1000 / 60);
                    String sec = String.valueOf(duration / 1000 % 60);
                    if (sec.length() < 2) {
                        sec = "0" + sec;
                    }
                    mTime.setText(min + "’" + sec + "”");
                    mp.release();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * enableVideoPlay "0" shows the no-video layout and "1" shows the image and name; any other
     * value leaves both layouts as they were. Empty text fields keep the text they already had.
     */
    private void setData() {
        if ("0".equals(mData.enableVideoPlay)) {
            mNoVideoLayout.setVisibility(View.VISIBLE);
            mImageLayout.setVisibility(View.GONE);
        } else if ("1".equals(mData.enableVideoPlay)) {
            mNoVideoLayout.setVisibility(View.GONE);
            mImageLayout.setVisibility(View.VISIBLE);
            if (!Tools.isEmpty(mData.imgUrl)) {
                imageLoader.displayImage(mData.imgUrl, mImage);
            }
            if (!Tools.isEmpty(mData.sport_name)) {
                mName.setText(mData.sport_name);
            }
        }
        if (!Tools.isEmpty(mData.healthAdviceDesc)) {
            mDescribe.setText(mData.healthAdviceDesc);
        }
        if (!Tools.isEmpty(mData.weather)) {
            mWeatherText.setText(mData.weather);
        }
        if (!Tools.isEmpty(mData.temperature)) {
            mTemperature.setText(mData.temperature);
        }
    }

    /**
     * Ignores a cancelled pick, an empty name, "全部" and the current city. Otherwise it stores the
     * new city, hides the old content and requests fresh data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String city = data.getStringExtra("select_city_name");
            if (!Tools.isEmpty(city)) {
                if (!"全部".equals(city)) {
                    if (!mCity.equals(city)) {
                        mCity = city;
                        mLocation.setText(mCity);
                        flDataParent.setVisibility(View.GONE);
                        requestData();
                    }
                }
            }
        }
    }

}
