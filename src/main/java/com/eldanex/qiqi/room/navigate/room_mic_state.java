/*
 * Carries the state record of one seat as a Wire protobuf message of one uint32 and five int64
 * fields; room_mic_data nests it at tag 2. Values are set on Builder and frozen by build(), and
 * newBuilder() turns an instance back into a Builder. The private adapter reads and writes the
 * fields one by one, skips absent (null) ones and carries unknown tags through unchanged. The
 * message holds no nested messages, so redaction only strips unknown fields.
 */
package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import java.io.IOException;

import okio.ByteString;

/**
 * Mic state of one seat in a navigate reply, with its audio and video channels.
 */
public final class room_mic_state extends Message<room_mic_state, room_mic_state.Builder> {
    /**
     * Used by this class's constructor and by room_mic_data's adapter for tag 2.
     */
    public static final ProtoAdapter<room_mic_state> ADAPTER = new ProtoAdapter_room_mic_state();

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 is an unsigned 32-bit varint held in an Integer, so values above 2147483647 show up
     * negative in Java.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_mic_index;

    /**
     * Tags 2 to 6 are int64 varints. A negative value is sign-extended to 64 bits and so always
     * takes ten bytes on the wire, while 0 takes one.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long int64_mic_state;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long int64_end_time;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long int64_user_id;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long int64_audio_channel;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long int64_video_channel;

    /**
     * Stores the values as given, null included. build() is the usual way to create an instance.
     */
    public room_mic_state(Integer uint32_mic_index, Long int64_mic_state, Long int64_end_time, Long int64_user_id, Long int64_audio_channel, Long int64_video_channel, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uint32_mic_index = uint32_mic_index;
        this.int64_mic_state = int64_mic_state;
        this.int64_end_time = int64_end_time;
        this.int64_user_id = int64_user_id;
        this.int64_audio_channel = int64_audio_channel;
        this.int64_video_channel = int64_video_channel;
    }

    /**
     * Copies all six fields plus the unknown bytes, so an edited copy keeps data from tags this
     * class does not define.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uint32_mic_index = uint32_mic_index;
        builder.int64_mic_state = int64_mic_state;
        builder.int64_end_time = int64_end_time;
        builder.int64_user_id = int64_user_id;
        builder.int64_audio_channel = int64_audio_channel;
        builder.int64_video_channel = int64_video_channel;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uint32_mic_index != null) builder.append(", uint32_mic_index=").append(uint32_mic_index);
        if (int64_mic_state != null) builder.append(", int64_mic_state=").append(int64_mic_state);
        if (int64_end_time != null) builder.append(", int64_end_time=").append(int64_end_time);
        if (int64_user_id != null) builder.append(", int64_user_id=").append(int64_user_id);
        if (int64_audio_channel != null) builder.append(", int64_audio_channel=").append(int64_audio_channel);
        if (int64_video_channel != null) builder.append(", int64_video_channel=").append(int64_video_channel);
        // Drops the leading ", " of the first present field. For example, setting only
        // uint32_mic_index 3 gives "room_mic_state{uint32_mic_index=3}".
        return builder.replace(0, 2, "room_mic_state{").append('}').toString();
    }

    /**
     * Fields can be set directly or through the chained setters. Any left unset stay null and are
     * not encoded.
     */
    public static final class Builder extends Message.Builder<room_mic_state, Builder> {
        public Integer uint32_mic_index;

        public Long int64_mic_state;

        public Long int64_end_time;

        public Long int64_user_id;

        public Long int64_audio_channel;

        public Long int64_video_channel;

        public Builder() {
        }

        public Builder uint32_mic_index(Integer uint32_mic_index) {
            this.uint32_mic_index = uint32_mic_index;
            return this;
        }

        public Builder int64_mic_state(Long int64_mic_state) {
            this.int64_mic_state = int64_mic_state;
            return this;
        }

        public Builder int64_end_time(Long int64_end_time) {
            this.int64_end_time = int64_end_time;
            return this;
        }

        public Builder int64_user_id(Long int64_user_id) {
            this.int64_user_id = int64_user_id;
            return this;
        }

        public Builder int64_audio_channel(Long int64_audio_channel) {
            this.int64_audio_channel = int64_audio_channel;
            return this;
        }

        public Builder int64_video_channel(Long int64_video_channel) {
            this.int64_video_channel = int64_video_channel;
            return this;
        }

        @Override
        public room_mic_state build() {
            return new room_mic_state(uint32_mic_index, int64_mic_state, int64_end_time, int64_user_id, int64_audio_channel, int64_video_channel, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_room_mic_state extends ProtoAdapter<room_mic_state> {
        ProtoAdapter_room_mic_state() {
            // Wire type 2, so the message can sit inside room_mic_data as a length-prefixed field.
            super(FieldEncoding.LENGTH_DELIMITED, room_mic_state.class);
        }

        /**
         * Sums the tag key and varint size of each present field plus the unknown bytes, and it
         * has to match encode byte for byte. For example, int64_user_id 300 costs one key byte
         * plus two value bytes (300 needs 9 bits, 7 per byte), 3 in all, while int64_user_id -1
         * costs 1 + 10 = 11.
         */
        @Override
        public int encodedSize(room_mic_state value) {
            return (value.uint32_mic_index != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_mic_index) : 0)
                    + (value.int64_mic_state != null ? ProtoAdapter.INT64.encodedSizeWithTag(2, value.int64_mic_state) : 0)
                    + (value.int64_end_time != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.int64_end_time) : 0)
                    + (value.int64_user_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.int64_user_id) : 0)
                    + (value.int64_audio_channel != null ? ProtoAdapter.INT64.encodedSizeWithTag(5, value.int64_audio_channel) : 0)
                    + (value.int64_video_channel != null ? ProtoAdapter.INT64.encodedSizeWithTag(6, value.int64_video_channel) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes in tag-number order. A null field writes nothing, and the unknown bytes go last
         * in the order they were read.
         */
        @Override
        public void encode(ProtoWriter writer, room_mic_state value) throws IOException {
            if (value.uint32_mic_index != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_mic_index);
            if (value.int64_mic_state != null) ProtoAdapter.INT64.encodeWithTag(writer, 2, value.int64_mic_state);
            if (value.int64_end_time != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.int64_end_time);
            if (value.int64_user_id != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.int64_user_id);
            if (value.int64_audio_channel != null) ProtoAdapter.INT64.encodeWithTag(writer, 5, value.int64_audio_channel);
            if (value.int64_video_channel != null) ProtoAdapter.INT64.encodeWithTag(writer, 6, value.int64_video_channel);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public room_mic_state decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Limits the reader to this message's length. The returned token must reach
            // endMessage, or the parent message would continue reading from the wrong place.
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the limit. Fields may arrive in any order, and a
            // repeated tag overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uint32_mic_index(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.int64_mic_state(ProtoAdapter.INT64.decode(reader)); break;
                    case 3: builder.int64_end_time(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.int64_user_id(ProtoAdapter.INT64.decode(reader)); break;
                    case 5: builder.int64_audio_channel(ProtoAdapter.INT64.decode(reader)); break;
                    case 6: builder.int64_video_channel(ProtoAdapter.INT64.decode(reader)); break;
                    // Tags other than 1 to 6 are decoded by their wire type and stored, so they
                    // survive a re-encode.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * There are no nested messages and no field is marked redacted, so only unknown fields are
         * removed and all six values stay.
         */
        @Override
        public room_mic_state redact(room_mic_state value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
