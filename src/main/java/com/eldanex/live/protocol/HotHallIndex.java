/*
 * Wraps a protobuf message whose only declared field is an optional sint32 hotHallIndex at tag 1,
 * with a builder and a Wire adapter. HotHallIndexBuilder collects the value, and both direct
 * construction and the adapter's decode finish through buildHotHallIndex, which accepts a null
 * index. Encode writes the index only when it is present and then appends any unknown bytes
 * captured by decode, so unfamiliar tags are passed on unchanged. Equality and the cached hash
 * cover both the index and those unknown bytes.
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

public final class HotHallIndex extends Message<HotHallIndex, HotHallIndex.HotHallIndexBuilder> {
    public static final ProtoAdapter<HotHallIndex> ADAPTER = new HotHallIndexAdapter();
    /**
     * Equals 0 after the static block; when the field is missing from the input, decode leaves
     * hotHallIndex null instead of using this value.
     */
    public static final Integer DEFAULT_HOT_HALL_INDEX;
    private static final long serialVersionUID = 0;
    /**
     * sint32 zigzag encoding: an index of 2 becomes 4 and an index of -2 becomes 3, each one
     * varint byte after the key byte.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", tag = 1)
    public final Integer hotHallIndex;

    public static final class HotHallIndexBuilder extends Message.Builder<HotHallIndex, HotHallIndexBuilder> {
        public Integer hotHallIndex;

        public HotHallIndexBuilder setHotHallIndex(Integer hotHallIndex) {
            this.hotHallIndex = hotHallIndex;
            return this;
        }

        public HotHallIndex build() {
            return buildHotHallIndex();
        }

        /**
         * Never fails, because the field is optional; a null index yields a message whose encoding
         * holds only its unknown bytes.
         */
        public HotHallIndex buildHotHallIndex() {
            return new HotHallIndex(this.hotHallIndex, buildUnknownFields());
        }
    }

    private static final class HotHallIndexAdapter extends ProtoAdapter<HotHallIndex> {
        HotHallIndexAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HotHallIndex.class);
        }

        public int encodedSize(HotHallIndex value) {
            // Zero bytes for an absent index, the same case encode skips; e.g. index 64 zigzags to
            // 128, which needs two varint bytes, plus a key byte, for 3 in total.
            int hotHallIndexSize = 0;
            if (value.hotHallIndex != null) {
                hotHallIndexSize = ProtoAdapter.SINT32.encodedSizeWithTag(1, value.hotHallIndex);
            }
            return hotHallIndexSize + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, HotHallIndex value) throws IOException {
            if (value.hotHallIndex != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.hotHallIndex);
            }
            writer.writeBytes(value.unknownFields());
        }

        public HotHallIndex decode(ProtoReader reader) throws IOException {
            HotHallIndexBuilder builder = new HotHallIndexBuilder();
            // The token marks where this message started; passing it to endMessage after the loop
            // returns the reader to the enclosing scope.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the earlier value, so the last index read is
                        // the one built.
                        builder.setHotHallIndex(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        // Tags this message does not declare are decoded by wire type and held as
                        // unknown fields, so encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.buildHotHallIndex();
        }

        public HotHallIndex redact(HotHallIndex value) {
            // Only the unknown bytes are removed; hotHallIndex is carried over as it was.
            HotHallIndexBuilder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.buildHotHallIndex();
        }
    }

    static {
        DEFAULT_HOT_HALL_INDEX = Integer.valueOf(0);
    }

    public HotHallIndex(Integer hotHallIndex, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.hotHallIndex = hotHallIndex;
    }

    @Override
    public HotHallIndexBuilder newBuilder() {
        return toBuilder();
    }

    public HotHallIndexBuilder toBuilder() {
        HotHallIndexBuilder builder = new HotHallIndexBuilder();
        builder.hotHallIndex = this.hotHallIndex;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HotHallIndex)) {
            return false;
        }
        HotHallIndex o = (HotHallIndex) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.hotHallIndex, o.hotHallIndex)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A non-zero cached value is returned at once; a computed hash of exactly 0 cannot be told
        // apart from "not yet computed" and is rebuilt each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.hotHallIndex != null ? this.hotHallIndex.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.hotHallIndex != null) {
            builder.append(", hotHallIndex=").append(this.hotHallIndex);
        }
        // Swaps the leading ", " of the first field for the type prefix; with no field set, only
        // the prefix and "}" remain.
        return builder.replace(0, 2, "SSC000025{").append('}').toString();
    }
}
