/*
 * Stand-in for the navigate server (7300): answers a room's navigate request with the addresses of
 * the other stand-ins (RLSP, UP, media), all on 127.0.0.1, and, for a room of the hall
 * (standin.http.QiqiApi), its main mic with the room's anchor on it.
 */
package standin.showroom;

import com.eldanex.qiqi.room.navigate.Head;
import com.eldanex.qiqi.room.navigate.audio_config;
import com.eldanex.qiqi.room.navigate.SCHead;
import com.eldanex.qiqi.room.navigate.req_body;
import com.eldanex.qiqi.room.navigate.room_mic_data;
import com.eldanex.qiqi.room.navigate.room_mic_state;
import com.eldanex.qiqi.room.navigate.room_live_data;
import com.eldanex.qiqi.room.navigate.room_server_addr;
import com.eldanex.qiqi.room.navigate.rsp_apply_direct_live_room;
import com.eldanex.qiqi.room.navigate.rsp_body;
import com.eldanex.qiqi.room.navigate.rsp_get_room_live_data;
import com.eldanex.qiqi.room.navigate.video_config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okio.ByteString;
import standin.http.QiqiApi;
import standin.http.QiqiApiStore;

/**
 * Answers navigate requests. Command 1 gives live data for each listed room id, and command 2
 * gives live data for the requesting uid, or 0 without a CS head. Each entry points its USP, RLSP
 * and CMSP lists at one loopback address. Only a type-0 hall room gets a main mic, holding its
 * anchor, with audio channel roomId*8 and video channel roomId*8+1 (room 5: 40 and 41). Any other
 * command gets back only its command number.
 */
class NavigateServer extends FrameServer {
    NavigateServer() {
        super(ShowRoomServers.NAVIGATE_PORT, NAV);
    }

    @Override
    void onFrame(Conn conn, byte[] head, byte[] body) throws IOException {
        Head request = Head.ADAPTER.decode(head);
        req_body req = req_body.ADAPTER.decode(body);
        rsp_body.Builder rsp = new rsp_body.Builder().uint32_cmd(req.uint32_cmd);
        if (req.uint32_cmd == 1 && req.msg_get_room_live_data != null) {
            List<room_live_data> rooms = new ArrayList<room_live_data>();
            for (Long roomId : req.msg_get_room_live_data.int64_room_id_list) {
                rooms.add(liveData(roomId));
            }
            rsp.msg_get_room_live_data(new rsp_get_room_live_data.Builder().int32_result(0)
                    .o_room_data_list(rooms).build());
        } else if (req.uint32_cmd == 2) {
            // a direct live room is the user's own room
            long uid = request.msg_cs_head != null ? request.msg_cs_head.uint64_uid : 0;
            rsp.msg_apply_direct_live_room(new rsp_apply_direct_live_room.Builder().int32_result(0)
                    .o_room_data(liveData(uid)).build());
        }
        Head reply = new Head.Builder().uint32_head_type(2).msg_sc_head(new SCHead.Builder().build()).build();
        conn.sendNav(Head.ADAPTER.encode(reply), rsp_body.ADAPTER.encode(rsp.build()));
    }

    private static room_live_data liveData(long roomId) {
        return new room_live_data.Builder().int64_room_id(roomId)
                .o_usp_addr_list(address(ShowRoomServers.ROOM_PORT))
                .o_rlsp_addr_list(address(ShowRoomServers.RLSP_PORT))
                .o_cmsp_addr_list(address(ShowRoomServers.MEDIA_PORT))
                .o_mic_data_list(mics(roomId))
                .build();
    }

    /** The main mic of a hall's room: its anchor on it, with the stream's audio and video settings. */
    private static List<room_mic_data> mics(long roomId) {
        QiqiApiStore hall = QiqiApi.store();
        for (QiqiApiStore.Room room : hall == null ? new ArrayList<QiqiApiStore.Room>() : hall.rooms) {
            if (room.type == 0 && room.roomId.equals(String.valueOf(roomId))) {
                room_mic_state state = new room_mic_state.Builder().uint32_mic_index(0).int64_mic_state(1L)
                        .int64_end_time(0L).int64_user_id(Long.parseLong(room.anchorId))
                        .int64_audio_channel(roomId * 8).int64_video_channel(roomId * 8 + 1).build();
                audio_config audio = new audio_config.Builder().int64_config_id(1L).uint32_code_type(1)
                        .uint32_samples_per_sec(44100).uint32_channels(1).uint32_bits_per_sample(16)
                        .uint32_bandwidth(64000).uint32_per_pack_times(1).bytes_detail(ByteString.EMPTY).build();
                video_config video = new video_config.Builder().int64_config_id(1L).uint32_code_type(1)
                        .uint32_frame_width(320).uint32_frame_height(240).uint32_color_space(0)
                        .uint32_frame_per_sec(15).uint32_video_quality(1).bytes_detail(ByteString.EMPTY).build();
                return Collections.singletonList(new room_mic_data.Builder().uint32_mic_type(0).o_mic_state(state)
                        .o_audio_cfg(audio).o_video_cfg(video).build());
            }
        }
        return Collections.<room_mic_data>emptyList();
    }

    private static List<room_server_addr> address(int port) {
        return Collections.singletonList(new room_server_addr.Builder()
                .uint32_ip(ShowRoomServers.LOOPBACK).uint32_port(port).build());
    }
}
