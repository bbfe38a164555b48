/*
 * Carries three optional fields: a MessageItem under tag 1, a PBPlayer under tag 2 and a signed
 * 64-bit count named judous under tag 3. It converts them to and from protobuf bytes through the
 * Wire runtime. The nested adapter writes only the non-null fields, in tag order, followed by any
 * unknown bytes, and its decoder fills a builder field by field before building the message.
 * toBuilder and redact also go through the builder to derive changed copies, so every new instance
 * here comes from buildMessage.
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

public final class PresentGiftPlayer extends Message<PresentGiftPlayer, PresentGiftPlayer.PresentGiftPlayerBuilder> {
    public static final ProtoAdapter<PresentGiftPlayer> ADAPTER = new PresentGiftPlayerAdapter();
    public static final Long DEFAULT_JUDOUS = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * SINT64 uses zigzag encoding, so small negative counts stay short: -1 is written as 1 and 1
     * as 2 before the varint step.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 3)
    public final Long judous;
    @WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER", tag = 2)
    public final PBPlayer player;
    @WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.SCS000009#ADAPTER", tag = 1)
    public final MessageItem presentGift;

    /**
     * Stores the values as given, with no null checks, because all three fields are optional.
     */
    public PresentGiftPlayer(MessageItem presentGift, PBPlayer player, Long judous, okio.ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.presentGift = presentGift;
        this.player = player;
        this.judous = judous;
    }

    @Override
    public PresentGiftPlayerBuilder newBuilder() {
        return toBuilder();
    }

    /**
     * Copies the references, so the builder starts from this message's current values and later
     * changes to the builder do not alter this message.
     */
    public PresentGiftPlayerBuilder toBuilder() {
        PresentGiftPlayerBuilder builder = new PresentGiftPlayerBuilder();
        builder.presentGift = this.presentGift;
        builder.player = this.player;
        builder.judous = this.judous;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PresentGiftPlayer)) {
            return false;
        }
        PresentGiftPlayer o = (PresentGiftPlayer) other;
        // Two messages are equal only when all three fields and the unknown bytes match;
        // Internal.equals treats two nulls as equal.
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.presentGift, o.presentGift) && Internal.equals(this.player, o.player) && Internal.equals(this.judous, o.judous)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int judousHash = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The fields are folded in as ((unknown*37 + presentGift)*37 + player)*37 + judous, with 0
        // for each null; for example, hashes 1, 2, 3 and 4 give 53506, which is then cached in the
        // inherited hashCode field.
        int hashCode = ((this.player != null ? this.player.hashCode() : 0) + (((this.presentGift != null ? this.presentGift.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37)) * 37;
        if (this.judous != null) {
            judousHash = this.judous.hashCode();
        }
        int total = hashCode + judousHash;
        this.hashCode = total;
        return total;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.presentGift != null) {
            builder.append(", presentGift=").append(this.presentGift);
        }
        if (this.player != null) {
            builder.append(", player=").append(this.player);
        }
        if (this.judous != null) {
            builder.append(", judous=").append(this.judous);
        }
        // Only non-null fields appear; with none set, the builder is empty, replace clamps its
        // range, and the result is "SSC000012{}".
        return builder.replace(0, 2, "SSC000012{").append('}').toString();
    }

    private static final class PresentGiftPlayerAdapter extends ProtoAdapter<PresentGiftPlayer> {
        PresentGiftPlayerAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, PresentGiftPlayer.class);
        }

        @Override
        public int encodedSize(PresentGiftPlayer value) {
            // Mirrors encode: each null field adds nothing, so the computed length matches the
            // bytes that encode will write.
            return (value.presentGift != null ? MessageItem.ADAPTER.encodedSizeWithTag(1, value.presentGift) : 0) + (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(2, value.player) : 0) + (value.judous != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.judous) : 0) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PresentGiftPlayer value) throws IOException {
            if (value.presentGift != null) {
                MessageItem.ADAPTER.encodeWithTag(writer, 1, value.presentGift);
            }
            if (value.player != null) {
                PBPlayer.ADAPTER.encodeWithTag(writer, 2, value.player);
            }
            if (value.judous != null) {
                ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.judous);
            }
            // Unknown fields kept from decoding go last, after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PresentGiftPlayer decode(ProtoReader reader) throws IOException {
            PresentGiftPlayerBuilder builder = new PresentGiftPlayerBuilder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                // -1 marks the end of this message's bytes; the loop exits and endMessage closes
                // the scope opened by beginMessage.
                if (nextTag == -1) {
                    break;
                }
                // Each known tag calls a setter, so if a tag repeats, the last value read wins.
                switch (tag) {
                    case 1:
                        builder.setPresentGift(MessageItem.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setPlayer(PBPlayer.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setJudous(ProtoAdapter.SINT64.decode(reader));
                        break;
                    default:
                        // Unknown tags are read with their own wire encoding and stored, so they
                        // survive a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.buildMessage();
        }

        @Override
        public PresentGiftPlayer redact(PresentGiftPlayer value) {
            PresentGiftPlayerBuilder builder = value.toBuilder();
            if (builder.presentGift != null) {
                // Nested messages are redacted through their own adapters; judous is kept as it
                // is, and the unknown bytes are cleared.
                builder.presentGift = MessageItem.ADAPTER.redact(builder.presentGift);
            }
            if (builder.player != null) {
                builder.player = PBPlayer.ADAPTER.redact(builder.player);
            }
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }

    public static final class PresentGiftPlayerBuilder extends Builder<PresentGiftPlayer, PresentGiftPlayerBuilder> {
        public Long judous;
        public PBPlayer player;
        public MessageItem presentGift;

        public PresentGiftPlayerBuilder setPresentGift(MessageItem presentGift) {
            this.presentGift = presentGift;
            return this;
        }

        public PresentGiftPlayerBuilder setPlayer(PBPlayer player) {
            this.player = player;
            return this;
        }

        public PresentGiftPlayerBuilder setJudous(Long judous) {
            this.judous = judous;
            return this;
        }

        /**
         * Builds without any required-field check, so a builder with nothing set still produces a
         * message whose fields are all null.
         */
        public PresentGiftPlayer buildMessage() {
            return new PresentGiftPlayer(this.presentGift, this.player, this.judous, super.buildUnknownFields());
        }

        @Override
        public PresentGiftPlayer build() {
            return buildMessage();
        }
    }

}
