/*
 * Decodes a fixed-size user capacity block: permission and alias ids, a 4-byte product id, star,
 * VIP and noble levels as single bytes, three 2-byte role ids, and 8 reserved bytes. The total is
 * 8 + 8 + 4 + 3 + 6 + 8 = 37 bytes. Records that embed it stay aligned only while this size holds.
 * toString labels every field and prints reserved as a list of byte values.
 */
package com.eldanex.qiqi.room.protocol.user;

import com.eldanex.modules.util.ByteArrayBuffer;
import com.eldanex.qiqi.room.protocol.RoomPacket;

import java.io.IOException;
import java.util.Arrays;

public class UserCapacityInfo extends RoomPacket {

    private static final long serialVersionUID = 1L;

    public long permission;
    public long aliasId;
    public long productId;
    public short starLevel;
    public short vipLevel;
    public short nobleLevel;
    public int vipRoleId;
    public int nobleRoleId;
    public int managerRoleId;
    public byte reserved[];

    @Override
    public void read(ByteArrayBuffer source) throws IOException {
        permission = source.readLong();
        aliasId = source.readLong();
        productId = source.readInt();
        starLevel =
                (short) source.readByte();
        vipLevel =
                (short) source.readByte();
        nobleLevel =
                (short) source.readByte();
        vipRoleId = source.readShort();
        nobleRoleId = source.readShort();
        managerRoleId = source.readShort();
        // A fresh 8-byte array is made on each read, so arrays taken from earlier reads are not
        // overwritten.
        reserved = new byte[8];
        source.read(reserved, 0, 8);
    }

    @Override
    public String toString() {
        return "STRU_USER_CAPACITY_INFO [m_i64Permission=" + permission + ", m_i64AliasID=" + aliasId
                + ", m_dwProductID=" + productId + ", m_byStarLevel=" + starLevel + ", m_byVipLevel=" + vipLevel
                + ", m_byNobleLevel=" + nobleLevel + ", m_wVipRoleID=" + vipRoleId + ", m_wNobleRoleID="
                + nobleRoleId + ", m_wManagerRoleID=" + managerRoleId + ", m_byReserved=" + Arrays.toString(reserved)
                + "]";
    }

}
