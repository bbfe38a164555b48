/*
 * Holds a repeated list of DoLike messages under protobuf tag 1 and converts it to and from the
 * wire format through the Wire runtime. The nested adapter does the byte work: sizing, writing,
 * reading and redacting. During decoding the builder collects elements and hands them to the
 * constructor, which freezes them. Fields the adapter does not know are kept as raw bytes in
 * unknownFields and written back after the list, so a round trip keeps them.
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

public final class DoLikeList extends Message<DoLikeList, DoLikeList.DoLikeListBuilder> {
    /**
     * This single shared adapter handles every encode, decode and redact for this type, and the
     * superclass constructor stores it so the message can serialize itself.
     */
    public static final ProtoAdapter<DoLikeList> ADAPTER = new DoLikeListAdapter();
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.DoLike#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
    public final List<DoLike> doLikes;

    public DoLikeList(List<DoLike> doLikes, okio.ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Takes an immutable copy of the builder's list, so later additions to the builder cannot
        // change this message; "dl" is the name reported if the list is null.
        this.doLikes = Internal.immutableCopyOf("dl", doLikes);
    }

    @Override
    public DoLikeListBuilder newBuilder() {
        return toBuilder();
    }

    /**
     * The builder gets its own mutable copy of the list, so editing it leaves this message
     * untouched.
     */
    public DoLikeListBuilder toBuilder() {
        DoLikeListBuilder builder = new DoLikeListBuilder();
        builder.doLikes = Internal.copyOf("dl", this.doLikes);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DoLikeList)) {
            return false;
        }
        DoLikeList o = (DoLikeList) other;
        if (Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.doLikes, o.doLikes)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // null list contributes 1, and a sum that is itself 0 is recomputed on each call.
        int hashCode = (this.doLikes != null ? this.doLikes.hashCode() : 1) + (unknownFields().hashCode() * 37);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.doLikes != null) {
            builder.append(", dl=").append(this.doLikes);
        }
        // Each present field is appended as ", name=value", and replace swaps the leading comma
        // and space for the prefix; an empty list yields "SSC000011{dl=[]}".
        return builder.replace(0, 2, "SSC000011{").append('}').toString();
    }

    private static final class DoLikeListAdapter extends ProtoAdapter<DoLikeList> {
        DoLikeListAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DoLikeList.class);
        }

        @Override
        public int encodedSize(DoLikeList value) {
            // Every element is written as its own tag 1 record, so the size is the sum over the
            // list plus the raw unknown bytes; an empty list contributes 0.
            return DoLike.ADAPTER.asRepeated().encodedSizeWithTag(1, value.doLikes) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DoLikeList value) throws IOException {
            if (value.doLikes != null) {
                DoLike.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.doLikes);
            }
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DoLikeList decode(ProtoReader reader) throws IOException {
            DoLikeListBuilder builder = new DoLikeListBuilder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.buildMessage();
                } else if (!(tag != 1 ? false : true)) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each tag 1 record appends one element, so the decoded list keeps the order
                    // in which elements were written.
                    builder.doLikes.add(DoLike.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public DoLikeList redact(DoLikeList value) {
            DoLikeListBuilder builder = value.toBuilder();
            // Redacts each element within the builder's copy of the list, then drops the unknown
            // bytes as well.
            Internal.redactElements(builder.doLikes, DoLike.ADAPTER);
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }

    public static final class DoLikeListBuilder extends Builder<DoLikeList, DoLikeListBuilder> {
        public List<DoLike> doLikes;

        public DoLikeListBuilder() {
            // Starts with an empty mutable list so decode can append elements without a null
            // check.
            this.doLikes = Internal.newMutableList();
        }

        public DoLikeList buildMessage() {
            return new DoLikeList(this.doLikes, super.buildUnknownFields());
        }

        @Override
        public DoLikeList build() {
            return buildMessage();
        }
    }

}
