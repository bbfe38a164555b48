/*
 * Carries a protobuf message combining a nested PBPlayer (tag 1), an unsigned guardLevel (tag 2)
 * and a zigzag-encoded sint64 judous (tag 3), all optional. PlayerGuardInfoBuilder gathers the
 * three values. The adapter's decode reads them through PBPlayer.ADAPTER, UINT32 and SINT64 into
 * that builder, and encode writes each non-null field in tag order, followed by any unknown bytes
 * kept from decoding. redact passes the nested player through PBPlayer's own redaction and drops
 * the unknown bytes, while equals and hashCode cover all three fields plus those bytes.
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

public final class PlayerGuardInfo extends Message<PlayerGuardInfo, PlayerGuardInfo.PlayerGuardInfoBuilder> {
    public static final ProtoAdapter<PlayerGuardInfo> ADAPTER = new PlayerGuardInfoAdapter();
    public static final Integer DEFAULT_GUARD_LEVEL;
    /**
     * The defaults are 0 and 0L; null fields stay null in this class rather than being filled from
     * them.
     */
    public static final Long DEFAULT_JUDOUS;
    private static final long serialVersionUID = 0;
    /**
     * A nested message is written as a length-delimited entry whose length prefix is the size
     * PBPlayer.ADAPTER computes for the player.
     */
    @WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER", tag = 1)
    public final PBPlayer player;
    /**
     * uint32 is a plain varint without zigzag, so a level of 3 takes one byte after the key.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer guardLevel;
    /**
     * sint64 zigzags before the varint: -1 becomes 1 and fits in one byte, where a negative long
     * written as a plain varint needs ten.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 3)
    public final Long judous;

    public static final class PlayerGuardInfoBuilder extends Message.Builder<PlayerGuardInfo, PlayerGuardInfoBuilder> {
        public Integer guardLevel;
        public PBPlayer player;
        public Long judous;

        public PlayerGuardInfoBuilder setPlayer(PBPlayer player) {
            this.player = player;
            return this;
        }

        public PlayerGuardInfoBuilder setGuardLevel(Integer guardLevel) {
            this.guardLevel = guardLevel;
            return this;
        }

        public PlayerGuardInfoBuilder setJudous(Long judous) {
            this.judous = judous;
            return this;
        }

        public PlayerGuardInfo build() {
            return buildPlayerGuardInfo();
        }

        public PlayerGuardInfo buildPlayerGuardInfo() {
            return new PlayerGuardInfo(this.player, this.guardLevel, this.judous, buildUnknownFields());
        }
    }

    private static final class PlayerGuardInfoAdapter extends ProtoAdapter<PlayerGuardInfo> {
        PlayerGuardInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PlayerGuardInfo.class);
        }

        public int encodedSize(PlayerGuardInfo value) {
            int guardLevelSize;
            int judousSize = 0;
            // The size counts exactly what encode writes, and each null field adds 0; e.g. a null
            // player, guardLevel 2 (key plus one byte) and judous 100 (zigzag 200, two varint
            // bytes, plus a key) give 0 + 2 + 3, plus the unknown bytes.
            int encodedSizeWithTag = value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0;
            if (value.guardLevel != null) {
                guardLevelSize = ProtoAdapter.UINT32.encodedSizeWithTag(2, value.guardLevel);
            } else {
                guardLevelSize = 0;
            }
            encodedSizeWithTag += guardLevelSize;
            if (value.judous != null) {
                judousSize = ProtoAdapter.SINT64.encodedSizeWithTag(3, value.judous);
            }
            return (encodedSizeWithTag + judousSize) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PlayerGuardInfo value) throws IOException {
            // Each field is written only when non-null, in tag order, so the output length equals
            // encodedSize for the same value.
            if (value.player != null) {
                PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
            }
            if (value.guardLevel != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.guardLevel);
            }
            if (value.judous != null) {
                ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.judous);
            }
            writer.writeBytes(value.unknownFields());
        }

        public PlayerGuardInfo decode(ProtoReader reader) throws IOException {
            PlayerGuardInfoBuilder builder = new PlayerGuardInfoBuilder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A second tag-1 entry replaces the first player through setPlayer; the
                        // two are not merged.
                        builder.setPlayer(PBPlayer.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setGuardLevel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setJudous(ProtoAdapter.SINT64.decode(reader));
                        break;
                    default:
                        // Undeclared tags are kept as unknown fields in their original wire
                        // encoding and are written back by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // No field is required, so a message with none of the three tags still builds, with
            // all fields null.
            return builder.buildPlayerGuardInfo();
        }

        public PlayerGuardInfo redact(PlayerGuardInfo value) {
            PlayerGuardInfoBuilder builder = value.toBuilder();
            // Only a set player is redacted; a null player stays null, and the two numeric fields
            // pass through as they were.
            if (builder.player != null) {
                builder.player = PBPlayer.ADAPTER.redact(builder.player);
            }
            builder.clearUnknownFields();
            return builder.buildPlayerGuardInfo();
        }
    }

    static {
        DEFAULT_GUARD_LEVEL = Integer.valueOf(0);
        DEFAULT_JUDOUS = Long.valueOf(0);
    }

    public PlayerGuardInfo(PBPlayer player, Integer guardLevel, Long judous, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.player = player;
        this.guardLevel = guardLevel;
        this.judous = judous;
    }

    @Override
    public PlayerGuardInfoBuilder newBuilder() {
        return toBuilder();
    }

    public PlayerGuardInfoBuilder toBuilder() {
        PlayerGuardInfoBuilder builder = new PlayerGuardInfoBuilder();
        // The player reference is assigned directly to the builder, not copied.
        builder.player = this.player;
        builder.guardLevel = this.guardLevel;
        builder.judous = this.judous;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PlayerGuardInfo)) {
            return false;
        }
        PlayerGuardInfo o = (PlayerGuardInfo) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.player, o.player) && Internal.equals(this.guardLevel, o.guardLevel) && Internal.equals(this.judous, o.judous)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int judousHash;
        // Folds the fields in as result * 37 + fieldHash, starting from the unknown-field hash,
        // with 0 for each null field; the total is cached in hashCode.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.player != null ? this.player.hashCode() : 0)) * 37) + (this.guardLevel != null ? this.guardLevel.hashCode() : 0)) * 37;
        if (this.judous != null) {
            judousHash = this.judous.hashCode();
        } else {
            judousHash = 0;
        }
        result = hashCode + judousHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.player != null) {
            builder.append(", player=").append(this.player);
        }
        if (this.guardLevel != null) {
            // The label uses the underscore form guard_level, unlike the Java field name.
            builder.append(", guard_level=").append(this.guardLevel);
        }
        if (this.judous != null) {
            builder.append(", judous=").append(this.judous);
        }
        // The leading ", " of the first appended field becomes the type prefix; with nothing set,
        // the output is just the prefix and "}".
        return builder.replace(0, 2, "SSC000024{").append('}').toString();
    }
}
