package com.eldanex.live.sdk.room.net;

/** Gets each datagram a UdpSocket receives. */
public interface PacketReceiver {
    void onReceive(byte[] data);
}
