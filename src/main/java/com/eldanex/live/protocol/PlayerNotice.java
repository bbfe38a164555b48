/*
 * Immutable Wire message that wraps one optional player, along with any unrecognized fields kept
 * from decoding. Builder and toBuilder move data between the mutable and immutable forms. The
 * private adapter reads and writes tag 1 with PBPlayer's adapter, followed by the raw unknown
 * bytes. Equality, hashing and the text form all include the unknown fields as well as the player.
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;

import java.io.IOException;

import okio.ByteString;

public final class PlayerNotice extends com.squareup.wire.Message<PlayerNotice, PlayerNotice.Builder> {

    private static final long serialVersionUID = 0L;

    public static final com.squareup.wire.ProtoAdapter<PlayerNotice> ADAPTER = new ProtoAdapter_PlayerNotice();

    @com.squareup.wire.WireField(
            tag = 1,
            adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER"
    )
    public final PBPlayer player;

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * player may be null, meaning tag 1 is absent; it is then left off the wire and out of the
     * text form.
     */
    public PlayerNotice(PBPlayer player, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.player = player;
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.player = player;
        // Keeps the unknown bytes, so a message rebuilt from this builder re-emits them after tag
        // 1.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PlayerNotice, PlayerNotice.Builder> {

        public PBPlayer player;

        public Builder() {
        }

        public Builder setPlayer(PBPlayer player) {
            this.player = player;
            return this;
        }

        @Override
        public PlayerNotice build() {
            return buildMessage();

        }

        /**
         * Accepts any player value, null included; only the unknown fields collected so far are
         * attached.
         */
        public PlayerNotice buildMessage() {
            return new PlayerNotice(player, super.buildUnknownFields());
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PlayerNotice)) return false;
        PlayerNotice o = (PlayerNotice) other;
        return com.squareup.wire.internal.Internal.equals(unknownFields(), o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(player, o.player);
    }

    @Override
    public int hashCode() {
        // Cached in the base class's hashCode field; a computed 0 looks the same as "not yet
        // computed" and is worked out again on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (player != null ? player.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (player != null) builder.append(", player=").append(player);
        // With no player the builder is empty and the replace only inserts the prefix, giving
        // "SSC000019{}"; otherwise the leading ", " is swapped for it.
        return builder.replace(0, 2, "SSC000019{").append('}').toString();
    }

    private static final class ProtoAdapter_PlayerNotice extends com.squareup.wire.ProtoAdapter<PlayerNotice> {
        ProtoAdapter_PlayerNotice() {
            super(FieldEncoding.LENGTH_DELIMITED, PlayerNotice.class);
        }

        @Override
        public int encodedSize(PlayerNotice value) {
            // Sum of the tagged player size and the raw unknown bytes; it has to match exactly
            // what encode writes.
            return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(com.squareup.wire.ProtoWriter writer, PlayerNotice value) throws IOException {
            if (value.player != null) PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PlayerNotice decode(com.squareup.wire.ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag reports -1 at the end of this message's scope, which endMessage
            // then closes with the token from beginMessage.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A second tag 1 replaces the first player rather than merging into it.
                        builder.setPlayer(PBPlayer.ADAPTER.decode(reader));
                        break;
                    default: {
                        // Other tags are stored as unknown fields keyed by tag and wire type, so
                        // re-encoding reproduces them after tag 1.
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
        public PlayerNotice redact(PlayerNotice value) {
            Builder builder = value.newBuilder();
            // The nested player is redacted through its own adapter, and the unknown fields are
            // cleared because their meaning is not known here.
            if (builder.player != null) builder.player = PBPlayer.ADAPTER.redact(builder.player);
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
