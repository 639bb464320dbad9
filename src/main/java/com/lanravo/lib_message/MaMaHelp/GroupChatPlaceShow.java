/*
 * Shows one place on a map. The activity reads a longitude, latitude and label from its intent,
 * centres the map on that point at zoom 17 and pins a popup with the label there. At the same time
 * it asks for the device position, which it keeps in curLat/curLon for navigation. A title-bar
 * button slides up a panel. The panel's navigation button passes both points to the navigation
 * call, and its cancel button slides the panel away. The map view's lifecycle is driven by an
 * observer registered in initViews, and its saved state is written in onSaveInstanceState.
 */
package com.lanravo.lib_message.MaMaHelp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.lanravo.MaMaHelp.base.LmbBaseActivity;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.utils.LMLocationListener;
import com.lanravo.lib_message.R;
import com.lanravo.utils.Logcat;
import com.lanravo.skin.SkinUtil;
import com.lanravo.utils.ToolPhoneInfo;
import com.prirerix.home.utils.BaiduMapLocation;

public class GroupChatPlaceShow extends LmbBaseActivity implements View.OnClickListener {

    /**
     * Map view from the layout; its resume, pause and destroy calls come from the lifecycle
     * observer in initViews, not from overridden activity callbacks.
     */
    private MapView mp;
    private Button navigation_btn, cancel_btn;
    public LinearLayout navigation_show_ll;
    /**
     * Point to show, parsed from the intent strings "lon" and "lat"; stays 0.0 when parsing fails.
     */
    private double lon, lat;
    /**
     * Device position, filled asynchronously by the location callback in onCreate; it is 0.0 until
     * that callback succeeds, so navigation started earlier uses (0, 0).
     */
    private double curLon, curLat;
    private String groupName;
    private InfoWindow infoWindow;
    private TextView popupText = null;
    /**
     * Caller tag from the intent; "GroupChatActivity" and "hospital" each replace the title, and
     * any other value keeps the default one.
     */
    private String from;
    private ImageView more_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManagerWrapper.getInstance().getmApplication().initEngineManager();
        setContentView(R.layout.groupchat_place_show);

        try {
            // All extras are read in one try block. A missing or non-numeric "lon" makes
            // parseDouble throw, which also skips lat, groupName and from, leaving 0.0, 0.0, null
            // and null.
            lon = Double.parseDouble(getIntent().getStringExtra("lon"));
            lat = Double.parseDouble(getIntent().getStringExtra("lat"));
            groupName = getIntent().getStringExtra("groupName");
            if (getIntent().hasExtra("from")) {
                from = getIntent().getStringExtra("from");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logcat.v("lon" + lon);
        Logcat.v("lat" + lat);

        // initViews must run after from is read, because it checks from for the title, and before
        // the map is used, because it assigns mp.
        initViews();


        BaiduMap mBaiduMap = mp.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位当前位置，用于导航
        BaiduMapLocation.getInstance().getPosition(this, new LMLocationListener() {
            @Override
            public void getLocationSuccess(BDLocation location) {
                curLat = location.getLatitude();
                curLon = location.getLongitude();
            }

            @Override
            public void getLocationFail(BDLocation location) {
            }
        });

        //改变地图状态
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 17f));
        // 填充气泡
        createPaopao();

        // popupText exists only after createPaopao has inflated the popup layout, so this call
        // depends on that order; the observer sets the same text again on every resume.
        popupText.setText(groupName);

        mBaiduMap.showInfoWindow(infoWindow);

        // Checked after initViews has set its titles, so for "hospital" this title wins.
        if ("hospital".equals(from)) {
            getTitleHeaderBar().setTitle("医院地点");
        }

    }

    @Override
    public void onClick(View p_v) {
        // The panel starts one full height of itself below its place (Y delta 1 relative to self)
        // and slides to 0 over 500 ms.
        if (p_v == more_btn) {
            navigation_show_ll.setVisibility(View.VISIBLE);
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(500);
            animationSet.addAnimation(translateAnimation);
            navigation_show_ll.startAnimation(animationSet);
        } else if (p_v == navigation_btn) {
            // Prompts to turn GPS on when it is off, then starts navigation. Failures of the
            // check are logged and ignored.
            try {
                if (!ToolPhoneInfo.isOPen(this)) {
                    ToolPhoneInfo.openGPS(this);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            startNavi();
        } else if (p_v == cancel_btn) {
            // Reverse of the opening animation: Y goes from 0 to one panel height below over 500
            // ms, and visibility is switched to GONE right after the animation is started.
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(500);
            animationSet.addAnimation(translateAnimation);
            navigation_show_ll.startAnimation(animationSet);
            navigation_show_ll.setVisibility(View.GONE);
        } else {
            // Any other clicked view goes to the base class handler.
            super.onClick(p_v);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        getTitleHeaderBar().setVisibility(View.VISIBLE);
        getTitleHeaderBar().setTitle("群地点");

        mp = (MapView) findViewById(R.id.bmapview);
        // 让地图跟随页面生命周期
        getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    mp.onResume();
                    popupText.setText(groupName);

                } else if (event == Lifecycle.Event.ON_PAUSE) {
                    mp.onPause();
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    mp.onDestroy();
                }
            }
        });
        navigation_show_ll = (LinearLayout) findViewById(R.id.navigation_show_ll);
        // Returning true consumes every touch on the panel, so touches are not passed on to views
        // behind it.
        navigation_show_ll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        navigation_btn = (Button) findViewById(R.id.navigation_btn);
        navigation_btn.setOnClickListener(this);

        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);
        // setRightImage returns the image view it places in the title bar; a skin drawable named
        // tzxq_more, when present, replaces the default icon.
        more_btn = getTitleHeaderBar().setRightImage(R.drawable.tzxq_more);
        if (SkinUtil.getdrawableByName("tzxq_more") != null) {
            more_btn.setImageDrawable(SkinUtil.getdrawableByName("tzxq_more"));
        }
        more_btn.setOnClickListener(this);
        if ("GroupChatActivity".equals(from)) {
            getTitleHeaderBar().setTitle("位置");
        }

    }

    /**
     * 保存地图状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle the activity saves.
        mp.onSaveInstanceState(outState);
    }

    public void createPaopao() {
        // Inflated without a parent because the InfoWindow, not a layout, holds this view.
        View view = getLayoutInflater().inflate(R.layout.group_chat_location_pop, null);
        popupText = (TextView) view.findViewById(R.id.point_tv);
        //定义用于显示该InfoWindow的坐标点
        LatLng pt = new LatLng(lat, lon);
        //创建InfoWindow
        infoWindow = new InfoWindow(view, pt, 0);

    }

    /**
     * Navigation starts at the shown place (lat, lon) and ends at (curLat, curLon), the current position.
     */
    public void startNavi() {

        // 构建 导航参数
        NaviParaOption para = new NaviParaOption()
                .startPoint(new LatLng(lat, lon)).startName("从这里开始")
                .endPoint(new LatLng(curLat, curLon)).endName("到这里结束");
        // A BaiduMapAppNotSupportNaviException leads to a dialog saying the map app is missing or
        // too old; any other exception is only logged.
        try {

            BaiduMapNavigation.openBaiduMapNavi(para, this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            try {
                // No dialog is shown once the activity is finishing; both buttons only dismiss it,
                // and any error while building or showing it is logged.
                if (!isFinishing()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("您尚未安装百度地图app或百度地图app版本过低");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
