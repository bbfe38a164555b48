/*
 * Defines one seat's media record as an immutable Wire protobuf message and converts it to and
 * from protobuf bytes. Builder collects field values and build() freezes them, while newBuilder()
 * copies an instance back into a Builder for changes. The private adapter sizes, writes, reads and
 * redacts the message. Tags 2 to 4 are handed to the ADAPTER of room_mic_state, video_config and
 * audio_config, so this class only routes them. Tags it does not know are kept on decode and
 * written back on encode.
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
 * Media data of one seat in a navigate reply: mic type, state, video and audio configs, and the raw mic config.
 */
public final class room_mic_data extends Message<room_mic_data, room_mic_data.Builder> {
    /**
     * Shared codec for this type. The constructor passes it to Message, and WireField annotations
     * name such ADAPTER fields, as tags 2 to 4 below do.
     */
    public static final ProtoAdapter<room_mic_data> ADAPTER = new ProtoAdapter_room_mic_data();

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 is a uint32 varint held in an Integer, so values above 2147483647 read as negative in
     * Java. Null means the field was absent, and a null field is not written.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_mic_type;

    @WireField(
            tag = 2,
            adapter = "com.eldanex.qiqi.room.navigate.room_mic_state#ADAPTER"
    )
    public final room_mic_state o_mic_state;

    @WireField(
            tag = 3,
            adapter = "com.eldanex.qiqi.room.navigate.video_config#ADAPTER"
    )
    public final video_config o_video_cfg;

    @WireField(
            tag = 4,
            adapter = "com.eldanex.qiqi.room.navigate.audio_config#ADAPTER"
    )
    public final audio_config o_audio_cfg;

    /**
     * Tag 5 keeps the mic config as raw bytes. Nothing here parses them, and redact leaves them
     * untouched.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString o_mic_cfg;

    /**
     * Any field may be null, and nothing is checked here. The unknown bytes go to Message, and
     * build() supplies the ones gathered while decoding.
     */
    public room_mic_data(Integer uint32_mic_type, room_mic_state o_mic_state, video_config o_video_cfg, audio_config o_audio_cfg, ByteString o_mic_cfg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uint32_mic_type = uint32_mic_type;
        this.o_mic_state = o_mic_state;
        this.o_video_cfg = o_video_cfg;
        this.o_audio_cfg = o_audio_cfg;
        this.o_mic_cfg = o_mic_cfg;
    }

    /**
     * Copies every field and the retained unknown bytes, so an edited copy still carries tags this
     * class does not define.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uint32_mic_type = uint32_mic_type;
        builder.o_mic_state = o_mic_state;
        builder.o_video_cfg = o_video_cfg;
        builder.o_audio_cfg = o_audio_cfg;
        builder.o_mic_cfg = o_mic_cfg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uint32_mic_type != null) builder.append(", uint32_mic_type=").append(uint32_mic_type);
        if (o_mic_state != null) builder.append(", o_mic_state=").append(o_mic_state);
        if (o_video_cfg != null) builder.append(", o_video_cfg=").append(o_video_cfg);
        if (o_audio_cfg != null) builder.append(", o_audio_cfg=").append(o_audio_cfg);
        if (o_mic_cfg != null) builder.append(", o_mic_cfg=").append(o_mic_cfg);
        // Each present field adds a leading ", ", and replace swaps the first two characters for
        // the type name. With no field set the buffer is empty, replace clamps its end, and the
        // result is "room_mic_data{}".
        return builder.replace(0, 2, "room_mic_data{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<room_mic_data, Builder> {
        public Integer uint32_mic_type;

        public room_mic_state o_mic_state;

        public video_config o_video_cfg;

        public audio_config o_audio_cfg;

        public ByteString o_mic_cfg;

        public Builder() {
        }

        public Builder uint32_mic_type(Integer uint32_mic_type) {
            this.uint32_mic_type = uint32_mic_type;
            return this;
        }

        public Builder o_mic_state(room_mic_state o_mic_state) {
            this.o_mic_state = o_mic_state;
            return this;
        }

        public Builder o_video_cfg(video_config o_video_cfg) {
            this.o_video_cfg = o_video_cfg;
            return this;
        }

        public Builder o_audio_cfg(audio_config o_audio_cfg) {
            this.o_audio_cfg = o_audio_cfg;
            return this;
        }

        public Builder o_mic_cfg(ByteString o_mic_cfg) {
            this.o_mic_cfg = o_mic_cfg;
            return this;
        }

        @Override
        public room_mic_data build() {
            return new room_mic_data(uint32_mic_type, o_mic_state, o_video_cfg, o_audio_cfg, o_mic_cfg, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_room_mic_data extends ProtoAdapter<room_mic_data> {
        ProtoAdapter_room_mic_data() {
            // LENGTH_DELIMITED because a message nested in another is written as a length prefix
            // followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, room_mic_data.class);
        }

        /**
         * Must add up to exactly the bytes encode writes, because a nested message's length prefix
         * is taken from it. Each present field counts its tag key plus its value. For example,
         * uint32_mic_type 5 gives one key byte and one value byte, 2 in all.
         */
        @Override
        public int encodedSize(room_mic_data value) {
            return (value.uint32_mic_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_mic_type) : 0)
                    + (value.o_mic_state != null ? room_mic_state.ADAPTER.encodedSizeWithTag(2, value.o_mic_state) : 0)
                    + (value.o_video_cfg != null ? video_config.ADAPTER.encodedSizeWithTag(3, value.o_video_cfg) : 0)
                    + (value.o_audio_cfg != null ? audio_config.ADAPTER.encodedSizeWithTag(4, value.o_audio_cfg) : 0)
                    + (value.o_mic_cfg != null ? ProtoAdapter.BYTES.encodedSizeWithTag(5, value.o_mic_cfg) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes fields in tag order and skips nulls, then appends the unknown bytes as they were
         * read.
         */
        @Override
        public void encode(ProtoWriter writer, room_mic_data value) throws IOException {
            if (value.uint32_mic_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_mic_type);
            if (value.o_mic_state != null) room_mic_state.ADAPTER.encodeWithTag(writer, 2, value.o_mic_state);
            if (value.o_video_cfg != null) video_config.ADAPTER.encodeWithTag(writer, 3, value.o_video_cfg);
            if (value.o_audio_cfg != null) audio_config.ADAPTER.encodeWithTag(writer, 4, value.o_audio_cfg);
            if (value.o_mic_cfg != null) ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.o_mic_cfg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public room_mic_data decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go to endMessage below, so that an enclosing reader
            // resumes at the right place after this message.
            long token = reader.beginMessage();
            // nextTag gives -1 once this message's bytes are used up, so empty input yields a
            // message with every field null. If a tag is seen twice, the later value replaces the
            // earlier one.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.uint32_mic_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.o_mic_state(room_mic_state.ADAPTER.decode(reader)); break;
                    case 3: builder.o_video_cfg(video_config.ADAPTER.decode(reader)); break;
                    case 4: builder.o_audio_cfg(audio_config.ADAPTER.decode(reader)); break;
                    case 5: builder.o_mic_cfg(ProtoAdapter.BYTES.decode(reader)); break;
                    // An unknown tag is read with the raw adapter for its wire type and stored, so
                    // a later encode writes it again.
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
         * Redacts only the three nested messages, each through its own adapter, and drops unknown
         * fields. Tags 1 and 5 are kept as they are.
         */
        @Override
        public room_mic_data redact(room_mic_data value) {
            Builder builder = value.newBuilder();
            if (builder.o_mic_state != null) builder.o_mic_state = room_mic_state.ADAPTER.redact(builder.o_mic_state);
            if (builder.o_video_cfg != null) builder.o_video_cfg = video_config.ADAPTER.redact(builder.o_video_cfg);
            if (builder.o_audio_cfg != null) builder.o_audio_cfg = audio_config.ADAPTER.redact(builder.o_audio_cfg);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
