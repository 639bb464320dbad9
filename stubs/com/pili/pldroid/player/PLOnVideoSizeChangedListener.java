// Stands in for PLDroidPlayer's PLOnVideoSizeChangedListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
