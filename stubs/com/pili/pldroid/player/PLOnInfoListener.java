// Stands in for PLDroidPlayer's PLOnInfoListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
