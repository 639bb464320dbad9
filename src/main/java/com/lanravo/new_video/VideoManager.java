package com.lanravo.new_video;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.lanravo.base.AppManagerWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoManager implements PLOnCompletionListener, PLOnVideoSizeChangedListener,
        PLOnPreparedListener, PLOnBufferingUpdateListener, PLOnSeekCompleteListener,
        PLOnInfoListener, PLOnErrorListener {
    private PLVideoTextureView currentVideoView;
    private String currentVideoPath;

    private boolean loopPlay = false;

    private IEventCallBack iEventCallBack;
    private IParamCallback iParamCallback;

    private VideoParam videoParam = new VideoParam();
    // 音量设置

    private float leftVolume = -1f;
    private float rightVolume = -1f;

    private List<TempHistoryState> tempHistoryStates = new ArrayList<>();

    private TimerHandler handler;
    private static final int KEY_TIMER = 1001;
    private VideoStopCallback mVideoStopCallback;
    private int tail_length;
    private int title_length;


    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    public interface IChangeVideo {

    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    public void setiEventCallBack(IEventCallBack iEventCallBack) {
        this.iEventCallBack = iEventCallBack;
    }

    public void playVideo(final PLVideoTextureView videoView, String path, final int title_length, final int tail_length, String reason) {
        try {
            this.tail_length = tail_length;
            this.title_length = title_length;
            if (AppManagerWrapper.getInstance().getAppManger().musicIsPlaying(AppManagerWrapper.getInstance().getmApplication())) {
                AppManagerWrapper.getInstance().getAppManger().pauseMusic(AppManagerWrapper.getInstance().getmApplication());
            }
            if (!TextUtils.isEmpty(currentVideoPath)) {
                if (currentVideoPath.equals(path) && videoView == currentVideoView) {
                    PlayerState playerState = currentVideoView.getPlayerState();
                    boolean needRestart = !(playerState == PlayerState.DESTROYED
                            || playerState == PlayerState.ERROR
                            || playerState == PlayerState.IDLE
                            || playerState == PlayerState.PREPARING);
                    if (needRestart) {
                        if (!currentVideoView.isPlaying()) {
                            startPlay();
                        }
                    } else {
                        initPlay(currentVideoPath);
                    }
                    return;
                } else {
                    if (currentVideoView != null && currentVideoView.isPlaying()) {
                        addHistory(new TempHistoryState(currentVideoView, currentVideoPath, currentVideoView.getCurrentPosition()));
                    }
                    stopPlay(reason);
                }
            }
            if (currentVideoView != null) {
                currentVideoView.stopPlayback();
            }

            if (currentVideoView != null) {
                videoParam.currentDuration = currentVideoView.getCurrentPosition();
                videoParam.duration = currentVideoView.getDuration();
                videoParam.playerState = currentVideoView.getPlayerState();
                if (iParamCallback != null) {
                    // 传递上一个视频最终数据
                    Log.d("VideoManager", "传递最后一次播放给上一个视频:" + videoParam);
                    iParamCallback.onParam(currentVideoView, currentVideoPath, videoParam);
                }
            }

            videoParam.path = path;
            this.currentVideoPath = path;
            this.currentVideoView = videoView;
            initPlay(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reStart() {
        initPlay(currentVideoPath);
    }

    public void stopVideoByPath(String path, String reason) {
        if (path.equals(currentVideoPath)) {
            if (currentVideoView != null && currentVideoView.isPlaying()) {
                stopPlay(reason);
                if (currentVideoView != null) {
                    addHistory(new TempHistoryState(currentVideoView, currentVideoPath, currentVideoView.getCurrentPosition()));
                }
            }
        }
    }

    private void initPlay(String path) {
        currentVideoView.setOnPreparedListener(this);
        currentVideoView.setOnCompletionListener(this);
        currentVideoView.setOnInfoListener(this);
        currentVideoView.setOnErrorListener(this);
        currentVideoView.setOnBufferingUpdateListener(this);
        currentVideoView.setOnSeekCompleteListener(this);
        currentVideoView.setOnVideoSizeChangedListener(this);
        currentVideoView.setVideoPath(path);
        currentVideoView.setLooping(true);
        currentVideoView.setVolume(leftVolume, rightVolume);
    }

    public void pausePlay() {
        if (currentVideoView != null) {
            currentVideoView.pause();
        }
    }

    public void setProgress(long progress) {
        if (currentVideoView != null) {
            currentVideoView.seekTo(progress);
        }
    }

    public void startPlay() {
        if (currentVideoView != null) {
            currentVideoView.start();
        }
    }


    public void stopPlay(String reason) {
        if (mVideoStopCallback != null) {
            int durationTime = (int) (getVideoParam().currentDuration / 1000);
            mVideoStopCallback.videoStop(durationTime, reason);
        }
        if (isPlaying()) {
            if (currentVideoView != null) {
                currentVideoView.stopPlayback();
            }
        }
    }

    public boolean isPlaying() {
        return currentVideoView != null && currentVideoView.isPlaying();
    }

    private void addHistory(TempHistoryState state) {
        boolean add = false;
        for (int i = 0; i < tempHistoryStates.size(); i++) {
            if (state.equals(tempHistoryStates.get(i))) {
                tempHistoryStates.get(i).duration = state.duration;
                add = true;
            }
        }
        if (!add) {
            tempHistoryStates.add(state);
        }
    }

    private long getDurationByHistory(PLVideoTextureView videoTextureView, String videoPath) {
        for (int i = 0; i < tempHistoryStates.size(); i++) {
            TempHistoryState state = tempHistoryStates.get(i);
            if (videoPath.equals(state.path)) {
                if (videoTextureView == state.currentVideoView) {
                    return state.duration;
                }
            }
        }
        return 0;
    }

    @Override
    public void onBufferingUpdate(int mp) {
        if (iEventCallBack != null) {
            iEventCallBack.onBufferingUpdate(mp);
        }
    }

    @Override
    public void onCompletion() {
        if (iEventCallBack != null) {
            iEventCallBack.onCompletion();
        }
    }

    @Override
    public boolean onError(int i) {
        Log.d("VideoManager", "onError i" + i);
        if (iEventCallBack != null) {
            return iEventCallBack.onError(i);
        }
        return false;
    }

    @Override
    public void onInfo(int i1, int i2) {
        if (iEventCallBack != null) {
            iEventCallBack.onInfo(i1, i2);
        }
    }

    @Override
    public void onPrepared(int i) {
        if (iEventCallBack != null) {
            iEventCallBack.onPrepared(i);
        }
        startPlay();

        videoParam.duration = currentVideoView.getDuration();

        long durationByHistory = getDurationByHistory(currentVideoView, currentVideoPath);
        Log.d("VideoManager", "get  durationByHistory:" + durationByHistory + "currentVideoPath:" + currentVideoPath);
        if (durationByHistory > 0) {
            currentVideoView.seekTo(durationByHistory);
        } else {
            if (title_length > 0) {
                currentVideoView.seekTo(title_length * 1000);
            }
        }
    }

    @Override
    public void onSeekComplete() {
        if (iEventCallBack != null) {
            iEventCallBack.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(int i1, int i2) {
        videoParam.videoHeight = i2;
        videoParam.videoWidth = i1;
    }

    public PLVideoTextureView getCurrentVideoView() {
        return currentVideoView;
    }

    public interface IEventCallBack {
        void onBufferingUpdate(int mp);

        void onCompletion();

        boolean onError(int i);

        void onInfo(int i1, int i2);

        void onPrepared(int i);

        void onSeekComplete();
    }

    public static class IEventCallBackAdapter implements IEventCallBack {

        @Override
        public void onBufferingUpdate(int mp) {

        }

        @Override
        public void onCompletion() {

        }

        @Override
        public boolean onError(int i) {
            return false;
        }

        @Override
        public void onInfo(int i1, int i2) {

        }

        @Override
        public void onPrepared(int i) {

        }

        @Override
        public void onSeekComplete() {

        }
    }

    public interface IParamCallback {
        void onParam(PLVideoTextureView currentVideoView, String path, VideoParam param);
    }

    public void setiParamCallback(IParamCallback iParamCallback) {
        this.iParamCallback = iParamCallback;
    }

    public VideoManager() {
        handler = new TimerHandler(new WeakReference<VideoManager>(this));
        handler.sendEmptyMessage(KEY_TIMER);
    }

    private void timerTask() {
        if (currentVideoView == null) {
            return;
        }


        videoParam.currentDuration = currentVideoView.getCurrentPosition();
        videoParam.duration = currentVideoView.getDuration();
        videoParam.playerState = currentVideoView.getPlayerState();
        if (iParamCallback != null && currentVideoView.isPlaying()) {
            iParamCallback.onParam(currentVideoView, currentVideoPath, videoParam);
        }
        if (tail_length > 0 && (videoParam.duration - videoParam.currentDuration) < tail_length * 1000) {
            // 如果视频快要结束了
            currentVideoView.seekTo(title_length * 1000);
        }
    }

    public static class VideoParam {
        public VideoParam() {

        }

        public float videoWidth;
        public float videoHeight;

        public long duration;
        public long currentDuration;

        public String path;

        public PlayerState playerState;

        @Override
        public String toString() {
            return "VideoParam{" +
                    "videoWidth=" + videoWidth +
                    ", videoHeight=" + videoHeight +
                    ", duration=" + duration +
                    ", currentDuration=" + currentDuration +
                    ", path='" + path + '\'' +
                    ", playerState=" + playerState +
                    '}';
        }
    }

    public VideoParam getVideoParam() {
        return videoParam;
    }

    public static class TimerHandler extends Handler {
        private WeakReference<VideoManager> managerWeakReference;

        public TimerHandler(WeakReference<VideoManager> managerWeakReference) {
            this.managerWeakReference = managerWeakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KEY_TIMER:
                    if (managerWeakReference.get() != null) {
                        VideoManager videoManager = managerWeakReference.get();
                        videoManager.timerTask();
                    }
                    sendEmptyMessageDelayed(KEY_TIMER, 1000);
                    break;
            }
        }
    }

    public static class TempHistoryState {
        public PLVideoTextureView currentVideoView;
        public String path;
        public long duration;

        public TempHistoryState(PLVideoTextureView currentVideoView, String path, long duration) {
            this.currentVideoView = currentVideoView;
            this.path = path;
            this.duration = duration;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof TempHistoryState) {
                return this.currentVideoView == ((TempHistoryState) obj).currentVideoView && path.equals(((TempHistoryState) obj).path);
            }
            return super.equals(obj);
        }
    }

    public interface VideoStopCallback {
        void videoStop(int duration_second, String reason);
    }

    public void setVideoStopCallback(VideoStopCallback videoStopCallback) {
        this.mVideoStopCallback = videoStopCallback;
    }

    public void recycle() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        tempHistoryStates.clear();
    }
}
