/*
 * Defines a protobuf message with a single optional sint32 field, isGuardian, under tag 1, along
 * with its builder and Wire adapter. Values are built through GuardianStatusBuilder, which accepts
 * a null isGuardian. Decode fills that builder from the reader and builds it the same way, and
 * encode skips the field when it is null. Bytes for tags other than 1 survive a decode–encode
 * round trip as unknown fields, count in equals and hashCode, and are removed by redact.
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

public final class GuardianStatus extends Message<GuardianStatus, GuardianStatus.GuardianStatusBuilder> {
    public static final ProtoAdapter<GuardianStatus> ADAPTER = new GuardianStatusAdapter();
    /**
     * 0 here; an absent field is still held as null by this class and is not replaced with this
     * constant.
     */
    public static final Integer DEFAULT_IS_GUARDIAN;
    private static final long serialVersionUID = 0;
    /**
     * Zigzag sint32: 0 encodes as 0, -1 as 1 and 1 as 2, each a single varint byte after the
     * one-byte key.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", tag = 1)
    public final Integer isGuardian;

    public static final class GuardianStatusBuilder extends Message.Builder<GuardianStatus, GuardianStatusBuilder> {
        public Integer isGuardian;

        public GuardianStatusBuilder setIsGuardian(Integer isGuardian) {
            this.isGuardian = isGuardian;
            return this;
        }

        public GuardianStatus build() {
            return buildGuardianStatus();
        }

        /**
         * Never throws, because no field is required; a null isGuardian builds a message that
         * encodes to nothing but its unknown bytes.
         */
        public GuardianStatus buildGuardianStatus() {
            return new GuardianStatus(this.isGuardian, buildUnknownFields());
        }
    }

    private static final class GuardianStatusAdapter extends ProtoAdapter<GuardianStatus> {
        GuardianStatusAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GuardianStatus.class);
        }

        public int encodedSize(GuardianStatus value) {
            // Starts at 0 so an unset field adds no bytes, matching encode, which skips a null
            // field.
            int isGuardianSize = 0;
            if (value.isGuardian != null) {
                isGuardianSize = ProtoAdapter.SINT32.encodedSizeWithTag(1, value.isGuardian);
            }
            return isGuardianSize + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GuardianStatus value) throws IOException {
            if (value.isGuardian != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.isGuardian);
            }
            writer.writeBytes(value.unknownFields());
        }

        public GuardianStatus decode(ProtoReader reader) throws IOException {
            GuardianStatusBuilder builder = new GuardianStatusBuilder();
            // beginMessage and endMessage must be paired with this token so the reader stops at
            // the end of this message and not at the end of the whole input.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each setIsGuardian call overwrites the
                        // last, so the final value read is kept.
                        builder.setIsGuardian(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        // peekFieldEncoding picks the raw adapter for the unknown field's wire
                        // type, so its value is consumed whole and kept for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.buildGuardianStatus();
        }

        public GuardianStatus redact(GuardianStatus value) {
            // No field is marked redacted, so the result differs from the input only by its
            // dropped unknown bytes.
            GuardianStatusBuilder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildGuardianStatus();
        }
    }

    static {
        DEFAULT_IS_GUARDIAN = Integer.valueOf(0);
    }

    public GuardianStatus(Integer isGuardian, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.isGuardian = isGuardian;
    }

    @Override
    public GuardianStatusBuilder newBuilder() {
        return toBuilder();
    }

    public GuardianStatusBuilder toBuilder() {
        GuardianStatusBuilder builder = new GuardianStatusBuilder();
        builder.isGuardian = this.isGuardian;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GuardianStatus)) {
            return false;
        }
        GuardianStatus o = (GuardianStatus) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.isGuardian, o.isGuardian)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Returns the cached value when it is non-zero; otherwise it computes the unknown-field
        // hash times 37 plus the field's hash (0 when null) and stores it.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.isGuardian != null ? this.isGuardian.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.isGuardian != null) {
            builder.append(", isGuardian=").append(this.isGuardian);
        }
        // With no field set, the replace inserts only the prefix, and the result is the prefix
        // followed by "}".
        return builder.replace(0, 2, "SSC000022{").append('}').toString();
    }
}
