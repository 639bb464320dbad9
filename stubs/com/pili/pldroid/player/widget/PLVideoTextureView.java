// Stands in for PLDroidPlayer's PLVideoTextureView (com.pili.pldroid.player): a video view that decodes
// nothing (no player engine here) but goes through the player's states and reports them through its
// listeners: start() prepares (onPrepared), plays, and a non-looping play completes (onCompletion).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;

public class PLVideoTextureView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private PlayerState state = PlayerState.IDLE;
    private String path;
    private boolean looping;
    private long position;
    private PLOnPreparedListener preparedListener;
    private PLOnCompletionListener completionListener;
    /**
     * Stored but never called in this stub, as are the error, buffering and video-size listeners;
     * the real player calls them as playback runs.
     */
    private PLOnInfoListener infoListener;
    private PLOnErrorListener errorListener;
    private PLOnBufferingUpdateListener bufferingListener;
    private PLOnSeekCompleteListener seekListener;
    private PLOnVideoSizeChangedListener sizeListener;
    private View bufferingIndicator;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        this.path = path;
        position = 0;
        state = PlayerState.IDLE;
    }

    /**
     * Nothing is decoded: in this stub a non-looping start reaches COMPLETED within two posted
     * main-thread runs, while the real view plays the media to its end.
     */
    public void start() {
        if (path == null || state == PlayerState.PLAYING || state == PlayerState.PREPARING) {
            return;
        }
        if (state == PlayerState.PREPARED || state == PlayerState.PAUSED) {
            state = PlayerState.PLAYING;
            return;
        }
        state = PlayerState.PREPARING;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(VISIBLE);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state != PlayerState.PREPARING) {
                    return;
                }
                state = PlayerState.PREPARED;
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(GONE);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(0);
                }
                if (state == PlayerState.PREPARED) {
                    state = PlayerState.PLAYING;
                }
                if (!looping) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (state == PlayerState.PLAYING && !looping) {
                                state = PlayerState.COMPLETED;
                                if (completionListener != null) {
                                    completionListener.onCompletion();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        state = PlayerState.IDLE;
        position = 0;
    }

    public void seekTo(long ms) {
        // Only records the value and reports the seek as complete; the real view moves playback
        // within the media.
        position = ms;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (seekListener != null) {
                    seekListener.onSeekComplete();
                }
            }
        });
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public long getCurrentPosition() {
        return position;
    }

    /**
     * Always 0 in this stub; the real view gives the media's length.
     */
    public long getDuration() {
        return 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Ignored in this stub, unlike the real view, which sets the playback volume.
     */
    public void setVolume(float left, float right) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setOnPreparedListener(PLOnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
        completionListener = l;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        infoListener = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        errorListener = l;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener l) {
        seekListener = l;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener l) {
        sizeListener = l;
    }
}
