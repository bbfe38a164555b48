package com.eldanex.qiqi.room.media;

/**
 * Receives each datagram that a MediaSocketClient reads, on its receive thread.
 */
public interface ReceiveListener {
    void onReceive(byte[] buffer);
}
