// Stands in for PLDroidPlayer's PLOnSeekCompleteListener (com.pili.pldroid.player).
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
