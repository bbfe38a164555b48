/*
 * Models a protobuf message holding a repeated list of GuardianInfo entries under tag 1 plus two
 * optional sint32 values, start (tag 2) and end (tag 3). GuardianListBuilder starts with an empty
 * mutable list, and decode appends to it once for each tag-1 entry, in wire order. The constructor
 * stores that list through Internal.immutableCopyOf, and toBuilder gives a new builder its own
 * mutable list through Internal.copyOf. The adapter writes the fields in tag order followed by any
 * unknown bytes read earlier, and encodedSize counts that same layout.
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
import java.util.List;

import okio.ByteString;

public final class GuardianList extends Message<GuardianList, GuardianList.GuardianListBuilder> {
    public static final ProtoAdapter<GuardianList> ADAPTER = new GuardianListAdapter();
    /**
     * Both defaults are 0; an unset start or end stays null in this class rather than taking these
     * values.
     */
    public static final Integer DEFAULT_END;
    public static final Integer DEFAULT_START;
    private static final long serialVersionUID = 0;
    /**
     * Each list element is written as its own tagged, length-delimited entry, so an empty list
     * adds no bytes.
     */
    @WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBGuardian#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<GuardianInfo> guardians;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", tag = 3)
    public final Integer end;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", tag = 2)
    public final Integer start;

    private static final class GuardianListAdapter extends ProtoAdapter<GuardianList> {
        GuardianListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GuardianList.class);
        }

        public int encodedSize(GuardianList value) {
            int startSize;
            int endSize = 0;
            // asRepeated sums, for every element, the tag key, the length prefix and the element's
            // encoded size.
            int encodedSizeWithTag = GuardianInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.guardians);
            if (value.start != null) {
                startSize = ProtoAdapter.SINT32.encodedSizeWithTag(2, value.start);
            } else {
                startSize = 0;
            }
            // Optional fields add nothing when null; e.g. an empty list, start 3 (zigzag 6, one
            // byte, plus a key byte) and a null end give 0 + 2 + 0, plus the unknown bytes.
            int guardiansAndStartSize = encodedSizeWithTag + startSize;
            if (value.end != null) {
                endSize = ProtoAdapter.SINT32.encodedSizeWithTag(3, value.end);
            }
            return (guardiansAndStartSize + endSize) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GuardianList value) throws IOException {
            // Fields go out in tag order 1, 2, 3 with the kept unknown bytes last, which is the
            // layout encodedSize counts.
            if (value.guardians != null) {
                GuardianInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.guardians);
            }
            if (value.start != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.start);
            }
            if (value.end != null) {
                ProtoAdapter.SINT32.encodeWithTag(writer, 3, value.end);
            }
            writer.writeBytes(value.unknownFields());
        }

        public GuardianList decode(ProtoReader reader) throws IOException {
            GuardianListBuilder builder = new GuardianListBuilder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Repeated entries accumulate rather than replace, so the list keeps the
                        // order in which elements arrived.
                        builder.guardians.add(GuardianInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // If tag 2 or tag 3 occurs more than once, each later value overwrites the
                        // earlier one, so the last value read wins.
                        builder.setStart(ProtoAdapter.SINT32.decode(reader));
                        break;
                    case 3:
                        builder.setEnd(ProtoAdapter.SINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // No field is required, so building never fails here; an empty message yields an empty
            // list with null start and end.
            return builder.buildGuardianList();
        }

        public GuardianList redact(GuardianList value) {
            GuardianListBuilder builder = value.toBuilder();
            // redactElements replaces each list element with its redacted form through
            // GuardianInfo.ADAPTER before the unknown bytes are cleared.
            Internal.redactElements(builder.guardians, GuardianInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.buildGuardianList();
        }
    }

    public static final class GuardianListBuilder extends Message.Builder<GuardianList, GuardianListBuilder> {
        public Integer end;
        /**
         * Starts empty and mutable so that decode can add elements to it directly.
         */
        public List<GuardianInfo> guardians = Internal.newMutableList();
        public Integer start;

        public GuardianListBuilder setStart(Integer start) {
            this.start = start;
            return this;
        }

        public GuardianListBuilder setEnd(Integer end) {
            this.end = end;
            return this;
        }

        public GuardianList build() {
            return buildGuardianList();
        }

        public GuardianList buildGuardianList() {
            return new GuardianList(this.guardians, this.start, this.end, buildUnknownFields());
        }
    }

    static {
        DEFAULT_START = Integer.valueOf(0);
        DEFAULT_END = Integer.valueOf(0);
    }

    public GuardianList(List<GuardianInfo> guardians, Integer start, Integer end, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The list goes through immutableCopyOf, so later changes to the builder's list do not
        // show up in this message.
        this.guardians = Internal.immutableCopyOf("guardians", guardians);
        this.start = start;
        this.end = end;
    }

    @Override
    public GuardianListBuilder newBuilder() {
        return toBuilder();
    }

    public GuardianListBuilder toBuilder() {
        GuardianListBuilder builder = new GuardianListBuilder();
        // copyOf gives the builder a separate mutable list, so adding to it leaves this message's
        // list as it was.
        builder.guardians = Internal.copyOf("guardians", this.guardians);
        builder.start = this.start;
        builder.end = this.end;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GuardianList)) {
            return false;
        }
        GuardianList o = (GuardianList) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.guardians, o.guardians) && Internal.equals(this.start, o.start) && Internal.equals(this.end, o.end)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int endHash;
        int result = this.hashCode;
        if (result == 0) {
            // Each field folds in as result * 37 + fieldHash, starting from the unknown-field
            // hash; the result is cached in hashCode, where 0 means not yet computed.
            int hashCode = ((((unknownFields().hashCode() * 37) + (this.guardians != null ? this.guardians.hashCode() : 1)) * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37;
            if (this.end != null) {
                endHash = this.end.hashCode();
            } else {
                endHash = 0;
            }
            result = hashCode + endHash;
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.guardians != null) {
            builder.append(", guardians=").append(this.guardians);
        }
        if (this.start != null) {
            builder.append(", start=").append(this.start);
        }
        if (this.end != null) {
            builder.append(", end=").append(this.end);
        }
        // The first field appended carries a leading ", ", which the replace turns into the type
        // prefix.
        return builder.replace(0, 2, "SSC000021{").append('}').toString();
    }
}
