/*
 * Immutable Wire protocol-buffer message that carries a player, a nested text message and a signed
 * 64-bit judous value, along with any unrecognized fields read off the wire. Instances are made
 * through Builder or by ADAPTER.decode, and toBuilder goes the other way by copying every field
 * and the unknown bytes. The private adapter sizes, writes, reads and redacts the message. It
 * writes only non-null fields, in tag order 1, 2, 3, and then the kept unknown bytes. equals,
 * hashCode and toString cover the same three fields together with the unknown fields.
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PlayerJudgeMessage extends Message<PlayerJudgeMessage, PlayerJudgeMessage.Builder> {

    private static final long serialVersionUID = 0L;

    /**
     * Single shared adapter; the constructor hands it to the Message base class, which serializes
     * this instance with it.
     */
    public static final ProtoAdapter<PlayerJudgeMessage> ADAPTER = new ProtoAdapter_PlayerJudgeMessage();

    /**
     * Proto default for judous; nothing here substitutes it, so an absent tag 3 leaves judous null
     * rather than 0.
     */
    public static final Long DEFAULT_JUDOUS = 0L;

    @WireField(
            tag = 1,
            adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER"
    )
    public final PBPlayer player;

    @WireField(
            tag = 2,
            adapter = "com.eldanex.live.roomserverlibrary.protobuf.SCS000016#ADAPTER"
    )
    public final TextContent msg;

    /**
     * SINT64 is zigzag encoded before the varint step, so small negative values stay short: -1
     * becomes 1 and 1 becomes 2.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#SINT64"
    )
    public final Long judous;

    /**
     * Goes through toBuilder, so changing the returned builder leaves this message untouched.
     */
    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * Any field may be null, meaning absent; unknownFields holds raw tag/value bytes kept from
     * decoding so they survive a re-encode.
     */
    public PlayerJudgeMessage(PBPlayer player, TextContent msg, Long judous, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.player = player;
        this.msg = msg;
        this.judous = judous;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.player = player;
        builder.msg = msg;
        builder.judous = judous;
        // Carries the unknown fields over, so a message rebuilt from this builder still writes
        // them back.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<PlayerJudgeMessage, PlayerJudgeMessage.Builder> {

        public PBPlayer player;

        public TextContent msg;

        public Long judous;

        public Builder() {
        }

        public Builder setPlayer(PBPlayer player) {
            this.player = player;
            return this;
        }

        public Builder setMsg(TextContent msg) {
            this.msg = msg;
            return this;
        }

        public Builder setJudous(Long judous) {
            this.judous = judous;
            return this;
        }

        @Override
        public PlayerJudgeMessage build() {
            return buildMessage();

        }

        /**
         * No validation: all three fields are optional, so any combination of nulls builds.
         */
        public PlayerJudgeMessage buildMessage() {
            return new PlayerJudgeMessage(player, msg, judous, super.buildUnknownFields());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PlayerJudgeMessage)) return false;
        PlayerJudgeMessage o = (PlayerJudgeMessage) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(player, o.player)
                && Internal.equals(msg, o.msg)
                && Internal.equals(judous, o.judous);
    }

    @Override
    public int hashCode() {
        // Cache field from the base class; 0 means not yet computed, so a hash that really is 0 is
        // recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0 and int overflow wrapping around.
            result = result * 37 + (player != null ? player.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (judous != null ? judous.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (player != null) builder.append(", player=").append(player);
        if (msg != null) builder.append(", msg=").append(msg);
        if (judous != null) builder.append(", judous=").append(judous);
        // Every appended part starts with ", ", so replacing the first two characters inserts the
        // prefix; with msg null and judous 5 the text ", judous=5" becomes "SSC000017{judous=5}",
        // and with all fields null the empty builder gives "SSC000017{}".
        return builder.replace(0, 2, "SSC000017{").append('}').toString();
    }

    private static final class ProtoAdapter_PlayerJudgeMessage extends ProtoAdapter<PlayerJudgeMessage> {
        ProtoAdapter_PlayerJudgeMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, PlayerJudgeMessage.class);
        }

        @Override
        public int encodedSize(PlayerJudgeMessage value) {
            // Must agree byte for byte with encode: a null field adds nothing, and the unknown
            // bytes count at their raw length because they are written as is.
            return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
                    + (value.msg != null ? TextContent.ADAPTER.encodedSizeWithTag(2, value.msg) : 0)
                    + (value.judous != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.judous) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PlayerJudgeMessage value) throws IOException {
            if (value.player != null) PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
            if (value.msg != null) TextContent.ADAPTER.encodeWithTag(writer, 2, value.msg);
            if (value.judous != null) ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.judous);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PlayerJudgeMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close this length-delimited
            // scope; nextTag returns -1 once the scope is used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence on
                        // the wire wins.
                        builder.setPlayer(PBPlayer.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setMsg(TextContent.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setJudous(ProtoAdapter.SINT64.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // kept, so they are neither lost nor a decode error.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }

        @Override
        public PlayerJudgeMessage redact(PlayerJudgeMessage value) {
            Builder builder = value.newBuilder();
            // Nested messages are redacted through their own adapters, and judous, a plain scalar,
            // is kept as is. The unknown fields are dropped because their content cannot be
            // inspected here.
            if (builder.player != null) builder.player = PBPlayer.ADAPTER.redact(builder.player);
            if (builder.msg != null) builder.msg = TextContent.ADAPTER.redact(builder.msg);
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
