/*
 * Holds a six-field protobuf header as an immutable Wire message and converts it to and from the
 * binary wire format. Callers create instances through Builder or newBuilder, while the static
 * ADAPTER, handed to the Message superclass, handles size calculation, encoding, decoding and
 * redaction. Decoding fills a Builder tag by tag and calls build at the end. A null field means
 * the field is absent: it is skipped when encoding and printing. Tags the adapter does not
 * recognize are kept as unknown fields, so they survive a decode-then-encode round trip.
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

public final class SSHead extends Message<SSHead, SSHead.Builder> {
    /**
     * Every instance shares this adapter through super(ADAPTER, ...), and it alone maps fields to
     * tags 1 to 6.
     */
    public static final ProtoAdapter<SSHead> ADAPTER = new ProtoAdapter_SSHead();
    /**
     * Nothing in this class applies these defaults, so a field that is never set stays null rather
     * than becoming zero or ByteString.EMPTY.
     */
    public static final Integer DEFAULT_UINT32_COMMAND = 0;
    public static final ByteString DEFAULT_BYTES_LICENSE_KEY = ByteString.EMPTY;
    public static final Integer DEFAULT_UINT32_SERVER_ID = 0;
    public static final Long DEFAULT_UINT64_JOBID = 0L;
    public static final Long DEFAULT_UINT64_LICENSE_ID = 0L;
    public static final Long DEFAULT_UINT64_SEQ = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The tag in each annotation must match the tag used in encodedSize, encode and decode. The
     * declaration order here does not matter, because encode always writes tags in ascending
     * order.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer uint32_command;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 5)
    public final Long uint64_license_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer uint32_server_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uint64_jobid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 6)
    public final ByteString bytes_license_key;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long uint64_seq;

    /**
     * Builds a message with no unknown fields by delegating with ByteString.EMPTY.
     */
    public SSHead(Long uint64_jobid, Long uint64_seq, Integer uint32_command, Integer uint32_server_id, Long uint64_license_id,
                  ByteString bytes_license_key) {
        this(uint64_jobid, uint64_seq, uint32_command, uint32_server_id, uint64_license_id, bytes_license_key,
                ByteString.EMPTY);
    }

    public SSHead(Long uint64_jobid, Long uint64_seq, Integer uint32_command, Integer uint32_server_id, Long uint64_license_id,
                  ByteString bytes_license_key, ByteString unknownFields) {
        // Values are stored exactly as given, with no null checks, because null stands for an
        // absent field.
        super(ADAPTER, unknownFields);
        this.uint64_jobid = uint64_jobid;
        this.uint64_seq = uint64_seq;
        this.uint32_command = uint32_command;
        this.uint32_server_id = uint32_server_id;
        this.uint64_license_id = uint64_license_id;
        this.bytes_license_key = bytes_license_key;
    }

    /**
     * Returns a mutable copy, so a changed message can be built without altering this immutable
     * one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uint64_jobid = uint64_jobid;
        builder.uint64_seq = uint64_seq;
        builder.uint32_command = uint32_command;
        builder.uint32_server_id = uint32_server_id;
        builder.uint64_license_id = uint64_license_id;
        builder.bytes_license_key = bytes_license_key;
        // Without this step, copying and rebuilding would drop any fields that were decoded but
        // not recognized.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields count toward equality, so two heads with the same six values but different
     * unrecognized bytes are not equal.
     */
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof SSHead)) {
            return false;
        }
        SSHead ssHead = (SSHead) object;
        if (!Internal.equals(unknownFields(), ssHead.unknownFields()) || !Internal.equals(uint64_jobid,
                ssHead.uint64_jobid) || !Internal.equals(uint64_seq, ssHead.uint64_seq) || !Internal.equals(uint32_command,
                ssHead.uint32_command) || !Internal.equals(uint32_server_id, ssHead.uint32_server_id) || !Internal.equals
                (uint64_license_id, ssHead.uint64_license_id) || !Internal.equals(bytes_license_key, ssHead.bytes_license_key)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the values with a multiply-by-37 chain, where a null field contributes 0. For
     * example, with unknown-field hash u and only uint64_jobid=1 set, the result is (u*37+1)*37^5,
     * computed in wrapping int arithmetic.
     */
    public int hashCode() {
        int i = this.hashCode;
        // Zero means the hash has not been computed yet, so a hash that happens to equal 0 is
        // recomputed on every call.
        if (i != 0) {
            return i;
        }
        int result = unknownFields().hashCode();
        int i2 = result * 37;
        result = ((uint64_jobid != null ? uint64_jobid.hashCode() : 0) + i2) * 37;
        i2 = ((uint64_seq != null ? uint64_seq.hashCode() : 0) + result) * 37;
        result = ((uint32_command != null ? uint32_command.hashCode() : 0) + i2) * 37;
        i2 = ((uint32_server_id != null ? uint32_server_id.hashCode() : 0) + result) * 37;
        result = ((uint64_license_id != null ? uint64_license_id.hashCode() : 0) + i2) * 37;
        // The last field is added without a final multiplication, which ends the chain.
        i2 = (bytes_license_key != null ? bytes_license_key.hashCode() : 0) + result;
        this.hashCode = i2;
        return i2;
    }

    /**
     * Each present field is appended with a leading ", ", and then the first two characters are
     * replaced by the class prefix. With only uint64_seq=7 set, ", uint64_seq=7" becomes
     * "SSHead{uint64_seq=7}". When every field is null the buffer is empty, replace only inserts
     * the prefix, and the result is "SSHead{}".
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (uint64_jobid != null) {
            stringBuilder.append(", uint64_jobid=").append(uint64_jobid);
        }
        if (uint64_seq != null) {
            stringBuilder.append(", uint64_seq=").append(uint64_seq);
        }
        if (uint32_command != null) {
            stringBuilder.append(", uint32_command=").append(uint32_command);
        }
        if (uint32_server_id != null) {
            stringBuilder.append(", uint32_server_id=").append(uint32_server_id);
        }
        if (uint64_license_id != null) {
            stringBuilder.append(", uint64_license_id=").append(uint64_license_id);
        }
        if (bytes_license_key != null) {
            stringBuilder.append(", bytes_license_key=").append(bytes_license_key);
        }
        return stringBuilder.replace(0, 2, "SSHead{").append('}').toString();
    }

    /**
     * Mutable and without validation: each setter overwrites its field and returns this for
     * chaining, and build may be called with any fields still null.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SSHead, Builder> {
        public Integer uint32_command;
        public ByteString bytes_license_key;
        public Integer uint32_server_id;
        public Long uint64_jobid;
        public Long uint64_license_id;
        public Long uint64_seq;

        public Builder uint64_jobid(Long uint64_jobid) {
            this.uint64_jobid = uint64_jobid;
            return this;
        }

        public Builder uint64_seq(Long uint64_seq) {
            this.uint64_seq = uint64_seq;
            return this;
        }

        public Builder uint32_command(Integer uint32_command) {
            this.uint32_command = uint32_command;
            return this;
        }

        public Builder uint32_server_id(Integer uint32_server_id) {
            this.uint32_server_id = uint32_server_id;
            return this;
        }

        public Builder uint64_license_id(Long uint64_license_id) {
            this.uint64_license_id = uint64_license_id;
            return this;
        }

        public Builder bytes_license_key(ByteString bytes_license_key) {
            this.bytes_license_key = bytes_license_key;
            return this;
        }

        /**
         * buildUnknownFields gathers whatever decode added through addUnknownField or newBuilder
         * copied from an existing message.
         */
        public SSHead build() {
            return new SSHead(uint64_jobid, uint64_seq, uint32_command, uint32_server_id, uint64_license_id,
                    bytes_license_key, buildUnknownFields());
        }
    }

    /**
     * The message is declared LENGTH_DELIMITED because, when nested, it is written as a
     * length-prefixed field.
     */
    private static final class ProtoAdapter_SSHead extends ProtoAdapter<SSHead> {
        ProtoAdapter_SSHead() {
            super(FieldEncoding.LENGTH_DELIMITED, SSHead.class);
        }

        /**
         * Sums the tag-plus-value sizes of the present fields and the raw length of the unknown
         * bytes. This must agree with encode byte for byte, because it supplies length prefixes.
         * For example, with only uint64_jobid=1 set, the size is one key byte plus one varint
         * byte, which is 2.
         */
        public int encodedSize(SSHead value) {
            return ((((((value.uint64_jobid != null ? UINT64.encodedSizeWithTag(1, value.uint64_jobid) : 0) + (value
                    .uint64_seq != null ? UINT64.encodedSizeWithTag(2, value.uint64_seq) : 0)) + (value.uint32_command != null ?
                    UINT32.encodedSizeWithTag(3, value.uint32_command) : 0)) + (value.uint32_server_id != null ? UINT32
                    .encodedSizeWithTag(4, value.uint32_server_id) : 0)) + (value.uint64_license_id != null ? UINT64
                    .encodedSizeWithTag(5, value.uint64_license_id) : 0)) + (value.bytes_license_key != null ? BYTES
                    .encodedSizeWithTag(6, value.bytes_license_key) : 0)) + value.unknownFields().size();
        }

        /**
         * Known fields are written in ascending tag order, and the saved unknown bytes are
         * appended verbatim afterwards. A re-encoded message therefore places unrecognized fields
         * after the known ones.
         */
        public void encode(ProtoWriter writer, SSHead value) throws IOException {
            if (value.uint64_jobid != null) {
                UINT64.encodeWithTag(writer, 1, value.uint64_jobid);
            }
            if (value.uint64_seq != null) {
                UINT64.encodeWithTag(writer, 2, value.uint64_seq);
            }
            if (value.uint32_command != null) {
                UINT32.encodeWithTag(writer, 3, value.uint32_command);
            }
            if (value.uint32_server_id != null) {
                UINT32.encodeWithTag(writer, 4, value.uint32_server_id);
            }
            if (value.uint64_license_id != null) {
                UINT64.encodeWithTag(writer, 5, value.uint64_license_id);
            }
            if (value.bytes_license_key != null) {
                BYTES.encodeWithTag(writer, 6, value.bytes_license_key);
            }
            writer.writeBytes(value.unknownFields());
        }

        /**
         * beginMessage returns a token that endMessage must receive once nextTag reports -1, which
         * marks the end of this message's bytes. If a tag appears more than once, the setter
         * overwrites the earlier value, so the last occurrence wins.
         */
        public SSHead decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.uint64_jobid(UINT64.decode(reader));
                            break;
                        case 2:
                            builder.uint64_seq(UINT64.decode(reader));
                            break;
                        case 3:
                            builder.uint32_command(UINT32.decode(reader));
                            break;
                        case 4:
                            builder.uint32_server_id(UINT32.decode(reader));
                            break;
                        case 5:
                            builder.uint64_license_id(UINT64.decode(reader));
                            break;
                        case 6:
                            builder.bytes_license_key(BYTES.decode(reader));
                            break;
                        default:
                            // The peeked wire type selects a raw adapter, which consumes the value
                            // so the reader moves past it. The value is stored so encode can write
                            // it back unchanged.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Returns a copy with the unknown fields removed. No field here is marked for redaction,
         * so all six known values are kept, including bytes_license_key.
         */
        public SSHead redact(SSHead value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
