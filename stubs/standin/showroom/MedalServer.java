/*
 * Stand-in for the medal server (29100, at the address the seat list gives): lists the medals a
 * user holds, worn one first, page by page, and lets the user wear one they hold. A request whose
 * login signature is not the one the room server gave that user is refused.
 */
package standin.showroom;

import com.eldanex.qiqi.room.medal.MedalInfo;
import com.eldanex.qiqi.room.medal.ReqBody;
import com.eldanex.qiqi.room.medal.RspBody;
import com.eldanex.qiqi.room.medal.RspUserMedalList;
import com.eldanex.qiqi.room.medal.RspUserMedalWear;
import com.eldanex.qiqi.room.navigate.Head;
import com.eldanex.qiqi.room.navigate.SCHead;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Answers each medal request with its own command and error code 1 unless the login signature
 * matches the one stored for the request's uid. Command 1 returns the owner's medals between the
 * clamped start and start+limit, so a start past the end gives an empty page. Command 5 marks the
 * medal as worn only if the sender holds it.
 */
class MedalServer extends FrameServer {
    MedalServer() {
        super(ShowRoomServers.MEDAL_PORT, NAV);
    }

    @Override
    void onFrame(Conn conn, byte[] head, byte[] body) throws IOException {
        Head request = Head.ADAPTER.decode(head);
        ReqBody req = ReqBody.ADAPTER.decode(body);
        long uid = request.msg_cs_head != null && request.msg_cs_head.uint64_uid != null
                ? request.msg_cs_head.uint64_uid : 0;
        byte[] signature = ShowRoomServers.signatures.get(uid);
        boolean signed = signature != null && request.msg_login_sig != null
                && request.msg_login_sig.bytes_sig != null
                && Arrays.equals(signature, request.msg_login_sig.bytes_sig.toByteArray());
        RspBody.Builder rsp = new RspBody.Builder().setCmd(req.cmd).setErrCode(signed ? 0 : 1);
        if (signed && req.cmd == 1 && req.userMedalListReq != null) {
            long owner = req.userMedalListReq.userId;
            List<MedalInfo> held = ShowRoomServers.medalsOf(owner);
            int start = Math.min(held.size(), Math.max(0, req.userMedalListReq.start));
            int end = Math.min(held.size(), start + Math.max(0, req.userMedalListReq.limit));
            RspUserMedalList.Builder list = new RspUserMedalList.Builder().setErrCode(0)
                    .setUserId(owner).setTotal(held.size()).setPollingInterval(0);
            list.msg_medal_list.addAll(held.subList(start, end));
            rsp.setUserMedalList(list.build());
        } else if (signed && req.cmd == 5 && req.userMedalWear != null) {
            int mid = req.userMedalWear.mid;
            boolean holds = false;
            for (MedalInfo medal : ShowRoomServers.medalsOf(uid)) {
                holds |= medal.mid == mid;
            }
            if (holds) {
                ShowRoomServers.wornMedals.put(uid, mid);
            }
            rsp.setUserMedalWear(new RspUserMedalWear.Builder().setErrCode(holds ? 0 : 1).build());
        }
        Head reply = new Head.Builder().uint32_head_type(2).msg_sc_head(new SCHead.Builder().build()).build();
        conn.sendNav(Head.ADAPTER.encode(reply), RspBody.ADAPTER.encode(rsp.build()));
    }
}
