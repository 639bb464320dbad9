// Stands in for PLDroidPlayer's PlayerState (com.pili.pldroid.player).
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, BUFFERING, COMPLETED, ERROR, DESTROYED
}
