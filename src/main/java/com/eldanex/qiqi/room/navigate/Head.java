/*
 * Defines an immutable Wire protocol-buffer message holding a head type, a paint flag and four
 * nested sub-messages (a login signature and three header variants), plus any unrecognised fields.
 * Instances are assembled through the mutable Builder, and the static ADAPTER converts them to and
 * from wire bytes. decode fills a Builder tag by tag and then calls build, while encode and
 * encodedSize walk the same six fields in tag order and must agree on which fields they emit.
 * newBuilder copies an instance back into a Builder, and redact uses that copy to redact nested
 * messages and drop unknown fields.
 */
package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Head extends Message<Head, Head.Builder> {
    /**
     * Handed to the Message superclass by the constructor, which ties every instance to this
     * adapter for serialisation.
     */
    public static final ProtoAdapter<Head> ADAPTER = new ProtoAdapter_Head();

    private static final long serialVersionUID = 0L;

    /**
     * build() does not substitute these defaults, so an unset field stays null and is left out of
     * encoding rather than written as 0.
     */
    public static final Integer DEFAULT_UINT32_HEAD_TYPE = 0;

    public static final Integer DEFAULT_UINT32_PAINT_FLAG = 0;

    /**
     * Each tag number here must match the case label in decode and the tag used in encode and
     * encodedSize; renumbering one without the others would change the wire format.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_head_type;

    @WireField(
            tag = 2,
            adapter = "com.eldanex.live.sdk.room.navigate.LoginSig#ADAPTER"
    )
    public final LoginSig msg_login_sig;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer uint32_paint_flag;

    @WireField(
            tag = 4,
            adapter = "com.eldanex.live.sdk.room.navigate.CSHead#ADAPTER"
    )
    public final CSHead msg_cs_head;

    @WireField(
            tag = 5,
            adapter = "com.eldanex.live.sdk.room.navigate.SCHead#ADAPTER"
    )
    public final SCHead msg_sc_head;

    @WireField(
            tag = 6,
            adapter = "com.eldanex.live.sdk.room.navigate.SSHead#ADAPTER"
    )
    public final SSHead msg_ss_head;

    /**
     * Convenience form for messages with no unrecognised data; delegates with an empty ByteString
     * for the unknown fields.
     */
    public Head(Integer uint32_head_type, LoginSig msg_login_sig, Integer uint32_paint_flag, CSHead msg_cs_head, SCHead msg_sc_head, SSHead msg_ss_head) {
        this(uint32_head_type, msg_login_sig, uint32_paint_flag, msg_cs_head, msg_sc_head, msg_ss_head, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no null checks; any field may be null, meaning absent.
     */
    public Head(Integer uint32_head_type, LoginSig msg_login_sig, Integer uint32_paint_flag, CSHead msg_cs_head, SCHead msg_sc_head, SSHead msg_ss_head, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uint32_head_type = uint32_head_type;
        this.msg_login_sig = msg_login_sig;
        this.uint32_paint_flag = uint32_paint_flag;
        this.msg_cs_head = msg_cs_head;
        this.msg_sc_head = msg_sc_head;
        this.msg_ss_head = msg_ss_head;
    }

    /**
     * The builder receives the same references plus the unknown fields, so building it unchanged
     * yields an equal message; changing the builder never alters this instance because its fields
     * are final.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uint32_head_type = uint32_head_type;
        builder.msg_login_sig = msg_login_sig;
        builder.uint32_paint_flag = uint32_paint_flag;
        builder.msg_cs_head = msg_cs_head;
        builder.msg_sc_head = msg_sc_head;
        builder.msg_ss_head = msg_ss_head;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different unrecognised bytes compare unequal.
        if (other == this) return true;
        if (!(other instanceof Head)) return false;
        Head o = (Head) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(uint32_head_type, o.uint32_head_type)
                && Internal.equals(msg_login_sig, o.msg_login_sig)
                && Internal.equals(uint32_paint_flag, o.uint32_paint_flag)
                && Internal.equals(msg_cs_head, o.msg_cs_head)
                && Internal.equals(msg_sc_head, o.msg_sc_head)
                && Internal.equals(msg_ss_head, o.msg_ss_head);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a hash
        // that really is 0 is recomputed on every call.
        if (result == 0) {
            // Folds the unknown-field hash and then each field in tag order with multiplier 37,
            // with null contributing 0; with unknown hash h, head type 1 and every other field
            // null, the result is (h*37+1)*37^5.
            result = unknownFields().hashCode();
            result = result * 37 + (uint32_head_type != null ? uint32_head_type.hashCode() : 0);
            result = result * 37 + (msg_login_sig != null ? msg_login_sig.hashCode() : 0);
            result = result * 37 + (uint32_paint_flag != null ? uint32_paint_flag.hashCode() : 0);
            result = result * 37 + (msg_cs_head != null ? msg_cs_head.hashCode() : 0);
            result = result * 37 + (msg_sc_head != null ? msg_sc_head.hashCode() : 0);
            result = result * 37 + (msg_ss_head != null ? msg_ss_head.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field appends ", name=value", and the replace turns the leading two
        // characters into "Head{". Head type 2 with paint flag 1 gives "Head{uint32_head_type=2,
        // uint32_paint_flag=1}". With every field null, replace clamps its end to the empty length
        // and the result is "Head{}".
        StringBuilder builder = new StringBuilder();
        if (uint32_head_type != null) builder.append(", uint32_head_type=").append(uint32_head_type);
        if (msg_login_sig != null) builder.append(", msg_login_sig=").append(msg_login_sig);
        if (uint32_paint_flag != null) builder.append(", uint32_paint_flag=").append(uint32_paint_flag);
        if (msg_cs_head != null) builder.append(", msg_cs_head=").append(msg_cs_head);
        if (msg_sc_head != null) builder.append(", msg_sc_head=").append(msg_sc_head);
        if (msg_ss_head != null) builder.append(", msg_ss_head=").append(msg_ss_head);
        return builder.replace(0, 2, "Head{").append('}').toString();
    }

    /**
     * Mutable accumulator with public fields whose setters return this for chaining; nothing is
     * checked before build, which accepts all-null fields.
     */
    public static final class Builder extends Message.Builder<Head, Builder> {
        public Integer uint32_head_type;

        public LoginSig msg_login_sig;

        public Integer uint32_paint_flag;

        public CSHead msg_cs_head;

        public SCHead msg_sc_head;

        public SSHead msg_ss_head;

        public Builder() {
        }

        public Builder uint32_head_type(Integer uint32_head_type) {
            this.uint32_head_type = uint32_head_type;
            return this;
        }

        public Builder msg_login_sig(LoginSig msg_login_sig) {
            this.msg_login_sig = msg_login_sig;
            return this;
        }

        public Builder uint32_paint_flag(Integer uint32_paint_flag) {
            this.uint32_paint_flag = uint32_paint_flag;
            return this;
        }

        public Builder msg_cs_head(CSHead msg_cs_head) {
            this.msg_cs_head = msg_cs_head;
            return this;
        }

        public Builder msg_sc_head(SCHead msg_sc_head) {
            this.msg_sc_head = msg_sc_head;
            return this;
        }

        public Builder msg_ss_head(SSHead msg_ss_head) {
            this.msg_ss_head = msg_ss_head;
            return this;
        }

        @Override
        public Head build() {
            // buildUnknownFields gathers whatever addUnknownField or addUnknownFields collected,
            // which is how decode and newBuilder carry unrecognised data into the new instance.
            return new Head(uint32_head_type, msg_login_sig, uint32_paint_flag, msg_cs_head, msg_sc_head, msg_ss_head, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_Head extends ProtoAdapter<Head> {
        ProtoAdapter_Head() {
            // LENGTH_DELIMITED means a Head nested in another message is written as a key, a
            // length prefix and then these bytes.
            super(FieldEncoding.LENGTH_DELIMITED, Head.class);
        }

        @Override
        public int encodedSize(Head value) {
            // Must match encode byte for byte: the same fields, the same null checks, plus the raw
            // size of the unknown fields. A head type of 5 costs 2 bytes (one key byte and one
            // varint byte), while 300 costs 3 because its varint needs two bytes.
            return (value.uint32_head_type != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, value.uint32_head_type) : 0)
                         + (value.msg_login_sig != null ? LoginSig.ADAPTER.encodedSizeWithTag(2, value.msg_login_sig) : 0)
                         + (value.uint32_paint_flag != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_paint_flag) : 0)
                         + (value.msg_cs_head != null ? CSHead.ADAPTER.encodedSizeWithTag(4, value.msg_cs_head) : 0)
                         + (value.msg_sc_head != null ? SCHead.ADAPTER.encodedSizeWithTag(5, value.msg_sc_head) : 0)
                         + (value.msg_ss_head != null ? SSHead.ADAPTER.encodedSizeWithTag(6, value.msg_ss_head) : 0)
                         + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Head value) throws IOException {
            if (value.uint32_head_type != null) ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.uint32_head_type);
            if (value.msg_login_sig != null) LoginSig.ADAPTER.encodeWithTag(writer, 2, value.msg_login_sig);
            if (value.uint32_paint_flag != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_paint_flag);
            if (value.msg_cs_head != null) CSHead.ADAPTER.encodeWithTag(writer, 4, value.msg_cs_head);
            if (value.msg_sc_head != null) SCHead.ADAPTER.encodeWithTag(writer, 5, value.msg_sc_head);
            if (value.msg_ss_head != null) SSHead.ADAPTER.encodeWithTag(writer, 6, value.msg_ss_head);
            // Unknown fields are written back as raw bytes after the known fields, so data under
            // tags this class does not recognise survives a decode-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Head decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks the extent of this message: nextTag returns -1 at its end, and
            // endMessage must receive the same token after the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                // A repeated tag calls the setter again, so its last occurrence wins; nested
                // messages are replaced rather than merged.
                switch (tag) {
                    case 1: builder.uint32_head_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.msg_login_sig(LoginSig.ADAPTER.decode(reader)); break;
                    case 3: builder.uint32_paint_flag(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.msg_cs_head(CSHead.ADAPTER.decode(reader)); break;
                    case 5: builder.msg_sc_head(SCHead.ADAPTER.decode(reader)); break;
                    case 6: builder.msg_ss_head(SSHead.ADAPTER.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with a raw adapter chosen by its wire
                        // encoding and kept on the builder instead of being discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Head redact(Head value) {
            // Works on a copy: nested messages pass through their own adapters' redact, the two
            // integer fields are kept unchanged, and unknown fields are cleared.
            Builder builder = value.newBuilder();
            if (builder.msg_login_sig != null) builder.msg_login_sig = LoginSig.ADAPTER.redact(builder.msg_login_sig);
            if (builder.msg_cs_head != null) builder.msg_cs_head = CSHead.ADAPTER.redact(builder.msg_cs_head);
            if (builder.msg_sc_head != null) builder.msg_sc_head = SCHead.ADAPTER.redact(builder.msg_sc_head);
            if (builder.msg_ss_head != null) builder.msg_ss_head = SSHead.ADAPTER.redact(builder.msg_ss_head);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
