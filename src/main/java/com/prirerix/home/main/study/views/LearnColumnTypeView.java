/*
 * Draws one study column: a header with a title and an optional more link, a flash-sale countdown
 * for styles 4 and 5, and a body whose list or grid adapter depends on the style. setData rebuilds
 * all of it from a column root. The countdown is a Runnable that reposts itself on the view once a
 * second. A lifecycle observer on a LifecycleOwner context stops the countdown on pause and
 * destroy and restarts it on resume, and it is added and removed as the view attaches and
 * detaches. When the time runs out, the countdown calls the RefreshAction, if one was set, so the
 * owner can reload.
 */
package com.prirerix.home.main.study.views;

import android.annotation.SuppressLint;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.prirerix.home.R;
import com.prirerix.home.main.preg.fetuschange.CourseArticleCollectData;
import com.prirerix.home.main.study.CourseListActivity;
import com.prirerix.home.main.study.adapters.LearnColumnType1Adapter;
import com.prirerix.home.main.study.adapters.LearnColumnType2Adapter;
import com.prirerix.home.main.study.adapters.LearnColumnType3Adapter;
import com.prirerix.home.main.study.adapters.LearnColumnType4Adapter;
import com.prirerix.home.main.study.adapters.LearnColumnType5Adapter;
import com.prirerix.home.main.study.entitys.CourseContentBean;
import com.prirerix.home.main.study.entitys.LearnColumnBean;
import com.prirerix.home.main.study.entitys.LearnCourseDataBean;
import com.lanravo.MaMaHelp.base.ui.WrapContentGridView;
import com.lanravo.MaMaHelp.base.ui.WrapContentListView;
import com.lanravo.base.AppManagerWrapper;
import com.lanravo.base.LocalDisplay;

public class LearnColumnTypeView extends RelativeLayout {
    private RefreshAction refreshAction;

    private TextView tvTypeTitle;
    private TextView tvSubhead;
    private TextView tvMore;

    private final View groupFlashSale;

    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;

    private LinearLayout llContent;

    /**
     * The countdown that is currently ticking, or null when the column has none; setData and the
     * observer replace or stop it.
     */
    private CountDown countDownRunnable;
    /**
     * Passed to each adapter when setData builds the body, so it must be set before setData to
     * take effect.
     */
    private boolean isRecord;
    private GenericLifecycleObserver lifecycleObserver;

    public LearnColumnTypeView(Context context) {
        this(context, null);
    }

    public LearnColumnTypeView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearnColumnTypeView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only an owner context gets an observer; otherwise nothing stops the countdown on pause.
        if (context instanceof LifecycleOwner) {
            lifecycleObserver = new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(final LifecycleOwner source, Lifecycle.Event event) {
                    if (countDownRunnable != null) {
                        // Pausing only clears the flag; the tick already posted then returns
                        // without reposting, which ends the loop.
                        if (event == Lifecycle.Event.ON_PAUSE) {
                            countDownRunnable.countDownFlag = false;
                        } else if (event == Lifecycle.Event.ON_RESUME) {
                            // Resume stops the old runnable and starts a new one on the same data.
                            // Because the start time lives in data.tagTime, the new countdown
                            // continues from the original start rather than restarting the full
                            // duration. For example, with a 60 s countdown paused at 20 s and
                            // resumed at 50 s, it shows 10 s.
                            countDownRunnable.countDownFlag = false;
                            countDownRunnable = new CountDown(countDownRunnable.data);
                            countDownRunnable.run();
                        } else if (event == Lifecycle.Event.ON_DESTROY) {
                            countDownRunnable.countDownFlag = false;
                        }
                    }
                }
            };
            ((LifecycleOwner) context).getLifecycle().addObserver(lifecycleObserver);
        }

        LayoutInflater.from(context).inflate(R.layout.learn_column_type_layout, this);
        tvTypeTitle = (TextView) findViewById(R.id.tv_type_title);
        tvSubhead = (TextView) findViewById(R.id.tv_subhead);
        tvMore = (TextView) findViewById(R.id.tv_more);

        groupFlashSale = findViewById(R.id.group_flash_sale);

        tvDay = (TextView) findViewById(R.id.tv_day);
        tvHour = (TextView) findViewById(R.id.tv_hour);
        tvMinute = (TextView) findViewById(R.id.tv_minute);
        tvSecond = (TextView) findViewById(R.id.tv_second);

        llContent = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers the observer after onDetachedFromWindow removed it, so a reattached view
        // reacts to the owner's events again.
        if (lifecycleObserver != null && getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(lifecycleObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the observer on detach stops a view that left the hierarchy from reacting to
        // the owner's events.
        if (lifecycleObserver != null && getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(lifecycleObserver);
        }
    }

    public void setData(final LearnColumnBean.DataBeanRoot data) {
        // Stops any running countdown first, so ticks from the previous column cannot keep
        // rendering into this view, and nulls it so the observer ignores later events.
        if (countDownRunnable != null) {
            countDownRunnable.countDownFlag = false;
            countDownRunnable = null;
        }
        // Hidden by default; renderLimitTime shows it again for styles 4 and 5.
        groupFlashSale.setVisibility(GONE);

        if (data != null) {
            renderNormal(data);

            // When the flash-sale group is shown, the title is capped at 180 dp; otherwise it gets
            // 280 dp.
            if ("4".equals(data.style) || "5".equals(data.style)) {
                tvTypeTitle.setMaxWidth(SizeUtils.dp2px(180));
                renderLimitTime(data);
            } else {
                tvTypeTitle.setMaxWidth(SizeUtils.dp2px(280));
            }

            // Old body views are cleared before the view for this style is added; a style outside
            // 1 to 5 leaves the body empty.
            llContent.removeAllViews();

            if ("1".equals(data.style)) {
                addType1View(data);
            } else if ("2".equals(data.style)) {
                addType2View(data);
            } else if ("3".equals(data.style)) {
                addType3View(data);
            } else if ("4".equals(data.style)) {
                addType4View(data);
            } else if ("5".equals(data.style)) {
                addType5View(data);
            }
        }
    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    private void renderNormal(final LearnColumnBean.DataBeanRoot data) {
        tvTypeTitle.setText(data.name);
        // Only show_more == 1 shows the link; the listener is set either way, and it opens the
        // course list for this column id.
        if (data.show_more == 1) {
            tvMore.setVisibility(VISIBLE);
        } else {
            tvMore.setVisibility(GONE);
        }
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseListActivity.startActivity(getContext(), data.id);
            }
        });
    }

    /**
     * A missing or unparsable countdown_time, or one at or below zero, shows all zeros without
     * starting a countdown.
     */
    private void renderLimitTime(final LearnColumnBean.DataBeanRoot data) {
        groupFlashSale.setVisibility(VISIBLE);
        long countdownTime = 0;
        try {
            countdownTime = Long.valueOf(data.countdown_time);
            if (countdownTime <= 0L) {
                renderCountDown(0);
            } else {
                countDownRunnable = new CountDown(data);
                countDownRunnable.run();
            }
        } catch (Exception e) {
            renderCountDown(0);
        }


    }

    @SuppressLint("SetTextI18n")
    private void renderCountDown(long totalCountDownTime) {
        // A value of zero or less disables the four digit views and shows zeros.
        boolean hasCountDownTime = totalCountDownTime > 0;

        tvSecond.setEnabled(hasCountDownTime);
        tvMinute.setEnabled(hasCountDownTime);
        tvHour.setEnabled(hasCountDownTime);
        tvDay.setEnabled(hasCountDownTime);

        if (!hasCountDownTime) {
            tvSecond.setText("00");
            tvMinute.setText("00");
            tvHour.setText("00");
            tvDay.setText("0天");
        } else {
            // Splits the seconds into days, hours, minutes and seconds and pads all but the day to
            // two digits. For example, 90061 s gives day 1 plus the suffix, hour 01, minute 01 and
            // second 01.
            long second = totalCountDownTime % 60;
            String secondStr = second < 10 ? "0" + second : "" + second;

            long minute = totalCountDownTime / 60 % 60;
            String minuteStr = minute < 10 ? "0" + minute : "" + minute;

            long hour = totalCountDownTime / 60 / 60 % 24;
            String hourStr = hour < 10 ? "0" + hour : "" + hour;

            long day = totalCountDownTime / 60 / 60 / 24;
            String dayStr = day + "天";

            tvSecond.setText(secondStr);
            tvMinute.setText(minuteStr);
            tvHour.setText(hourStr);
            tvDay.setText(dayStr);
        }
    }

    public void setRefreshAction(RefreshAction refreshAction) {
        this.refreshAction = refreshAction;
    }

    /**
     * Style 1 renders a vertical wrap-content list; with a null course list, the list is added
     * with no adapter.
     */
    private void addType1View(LearnColumnBean.DataBeanRoot data) {
        WrapContentListView contentListView = new WrapContentListView(getContext());
        contentListView.setOrientation(LinearLayout.VERTICAL);

        if (data.data != null) {
            contentListView.removeAllViews();
            contentListView.setAdapter(new LearnColumnType1Adapter(getContext(), data).setRecord(isRecord));
        }

        llContent.addView(contentListView);
    }

    private void addType2View(final LearnColumnBean.DataBeanRoot data) {
        WrapContentGridView wrapContentGridView = new WrapContentGridView(getContext());

        if (data.data != null) {
            wrapContentGridView.removeAllViews();
            wrapContentGridView.setAdapter(new LearnColumnType2Adapter(getContext(), data).setRecord(isRecord));

            wrapContentGridView.removeEdgeSpacing();
            // With edge spacing removed, a negative 12 dp spacing pulls the grid columns closer
            // together.
            wrapContentGridView.setHorizontalSpacing(-LocalDisplay.dp2px(12));

            // Grid clicks are handled here instead of through the adapter. content_type "2" plays
            // the first episode and any other type opens the course details page, with the same
            // tracking values as the base adapter's onItemClick and data.id as the column id.
            wrapContentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (data.data != null) {
                        LearnCourseDataBean dataBean = data.data.get(position);

                        if (dataBean != null) {
                            if ("2".equals(dataBean.content_type)) {
                                if (dataBean.content != null && dataBean.content.episodes != null && !dataBean
                                        .content.episodes.isEmpty()) {
                                    CourseContentBean.EpisodesBean episodesBean = dataBean.content.episodes.get(0);
                                    CourseArticleCollectData.courseCollectStringData(getContext(), 12,
                                            1, episodesBean.id, data.id, dataBean.content.course_vip_status);
                                    if ("1".equals(episodesBean.res_type)) {
                                        AppManagerWrapper.getInstance().getAppManger().startCourseVideoPlayMemberActivity(
                                                getContext(), episodesBean.course_id, episodesBean.id, true, 0,12);
                                    } else if ("2".equals(episodesBean.res_type)) {

                                        AppManagerWrapper.getInstance().getAppManger().startCourseMusicMemberActivity(getContext(), episodesBean.course_id, episodesBean.id,
                                                false, 0,12);
                                    }
                                }
                            } else if (dataBean.content != null) {
                                AppManagerWrapper.getInstance().getAppManger().startCourseDetailsActivity(getContext(), dataBean.content.id,12);
                                CourseArticleCollectData.courseCollectStringData(getContext(), 12,
                                        -1, dataBean.content.id, data.id, dataBean.content.course_vip_status);
                            }
                        }
                    }
                }
            });

        }


        llContent.addView(wrapContentGridView);
    }

    /**
     * Same as style 1, but with the style 3 adapter.
     */
    private void addType3View(LearnColumnBean.DataBeanRoot data) {
        WrapContentListView contentListView = new WrapContentListView(getContext());
        contentListView.setOrientation(LinearLayout.VERTICAL);

        if (data.data != null) {
            contentListView.removeAllViews();
            contentListView.setAdapter(new LearnColumnType3Adapter(getContext(), data).setRecord(isRecord));
        }

        llContent.addView(contentListView);
    }

    /**
     * Same as style 1, but with the style 4 adapter.
     */
    private void addType4View(LearnColumnBean.DataBeanRoot data) {
        WrapContentListView contentListView = new WrapContentListView(getContext());
        contentListView.setOrientation(LinearLayout.VERTICAL);

        if (data.data != null) {
            contentListView.removeAllViews();
            contentListView.setAdapter(new LearnColumnType4Adapter(getContext(), data).setRecord(isRecord));
        }

        llContent.addView(contentListView);
    }

    /**
     * Same as style 1, but with the style 5 adapter.
     */
    private void addType5View(LearnColumnBean.DataBeanRoot data) {
        WrapContentListView contentListView = new WrapContentListView(getContext());
        contentListView.setOrientation(LinearLayout.VERTICAL);

        if (data.data != null) {
            contentListView.removeAllViews();
            contentListView.setAdapter(new LearnColumnType5Adapter(getContext(), data).setRecord(isRecord));
        }

        llContent.addView(contentListView);
    }


    /**
     * Tracks the time left against a start time stored on the data object, so every CountDown
     * built for the same data shares one start.
     */
    private class CountDown implements Runnable {
        private LearnColumnBean.DataBeanRoot data;
        boolean countDownFlag;
        long leftTime;

        public CountDown(LearnColumnBean.DataBeanRoot data) {
            this.countDownFlag = true;
            this.data = data;
            // tagTime is set only once per data object; zero means the countdown has not started
            // yet.
            if (data.tagTime == 0L) {
                data.tagTime = SystemClock.elapsedRealtime();
            }

            long countDownTime = 0;
            try {
                countDownTime = Long.valueOf(data.countdown_time);
            } catch (Exception e) {

            }

            // A negative value or a parse failure leaves leftTime at zero; otherwise the seconds
            // are turned into milliseconds.
            if (countDownTime < 0L) {
                leftTime = 0L;
            } else {
                leftTime = countDownTime * 1000;
            }
        }

        @Override
        public void run() {
            if (countDownFlag) {
                // Remaining milliseconds: for example, a leftTime of 10000 with 3500 ms elapsed
                // gives 6500, which shows as 6 s.
                long realLeftSecond = leftTime - (SystemClock.elapsedRealtime() - data.tagTime);
                // Only a negative value ends the loop, so an exact zero is shown once more before
                // the next tick ends it. Ending renders zeros and calls the refresh action once.
                if (realLeftSecond < 0) {
                    countDownFlag = false;
                    renderCountDown(0L);
                    if (refreshAction != null) {
                        refreshAction.invoke();
                    }
                } else {
                    renderCountDown(realLeftSecond / 1000);
                    // Reposts itself on the view, ticking about once a second while countDownFlag
                    // stays true.
                    postDelayed(this, 1000);
                }
            }
        }
    }

    /**
     * Callback the owner supplies so it can reload when a countdown ends.
     */
    public interface RefreshAction {
        void invoke();
    }
}
