/*
 * Immutable protobuf message, built on the Wire library, that carries one room's live data: a room
 * id, four lists of server address entries, a list of mic type numbers, a mic count and a list of
 * mic data entries. Instances come from the Builder or from the nested adapter's decode, which
 * fills a Builder tag by tag and then calls build. The constructor freezes every list, so changes
 * go through newBuilder, edit, build. The adapter's encodedSize and encode walk the same fields in
 * the same tag order, and any fields the decoder did not recognise travel along as unknown bytes
 * and are written back out.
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
import java.util.List;

public final class room_live_data extends Message<room_live_data, room_live_data.Builder> {
    /**
     * Single shared codec for this type; encoding, decoding, sizing and redaction all go through
     * it.
     */
    public static final ProtoAdapter<room_live_data> ADAPTER = new ProtoAdapter_room_live_data();

    /**
     * Zero default for the room id; the constructor does not apply it, so a room id that was never
     * set stays null rather than becoming 0.
     */
    public static final Long DEFAULT_INT64_ROOM_ID = Long.valueOf(0L);

    /**
     * Zero default for the mic count; like the room id default, it is not applied by the
     * constructor, so an unset count stays null.
     */
    public static final Integer DEFAULT_UINT32_MIC_COUNT = Integer.valueOf(0);

    private static final long serialVersionUID = 0L;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#INT64",
        tag = 1
    )
    public final Long int64_room_id;

    /**
     * Tag 2 is repeated, so each occurrence on the wire adds one entry in arrival order; the same
     * holds for tags 3, 4, 5, 6 and 8.
     */
    @WireField
    (
        adapter = "com.eldanex.live.sdk.room.navigate.room_server_addr#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 2
    )
    public final List<room_server_addr> o_usp_addr_list;

    @WireField
    (
        adapter = "com.eldanex.live.sdk.room.navigate.room_server_addr#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 3
    )
    public final List<room_server_addr> o_rlsp_addr_list;

    @WireField
    (
        adapter = "com.eldanex.live.sdk.room.navigate.room_server_addr#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 4
    )
    public final List<room_server_addr> o_cmsp_addr_list;

    @WireField
    (
        adapter = "com.eldanex.live.sdk.room.navigate.room_server_addr#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 5
    )
    public final List<room_server_addr> o_cmspup_addr_list;

    @WireField
    (
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        label = WireField.Label.REPEATED,
        tag = 6
    )
    public final List<Integer> uint32_mic_type_list;

    @WireField(
        adapter = "com.squareup.wire.ProtoAdapter#UINT32",
        tag = 7
    )
    public final Integer uint32_mic_count;

    @WireField
    (
        adapter = "com.eldanex.live.sdk.room.navigate.room_mic_data#ADAPTER",
        label = WireField.Label.REPEATED,
        tag = 8
    )
    public final List<room_mic_data> o_mic_data_list;

    /**
     * Convenience form for callers with no unknown fields to carry; it passes an empty byte string
     * to the full constructor.
     */
    public room_live_data(Long int64_room_id, List<room_server_addr> o_usp_addr_list, List<room_server_addr>
            o_rlsp_addr_list, List<room_server_addr> o_cmsp_addr_list, List<room_server_addr> o_cmspup_addr_list,
                          List<Integer> uint32_mic_type_list, Integer uint32_mic_count, List<room_mic_data>
                                  o_mic_data_list) {
        this(int64_room_id, o_usp_addr_list, o_rlsp_addr_list, o_cmsp_addr_list, o_cmspup_addr_list,
                uint32_mic_type_list, uint32_mic_count, o_mic_data_list, ByteString.EMPTY);
    }

    public room_live_data(Long int64_room_id, List<room_server_addr> o_usp_addr_list, List<room_server_addr>
            o_rlsp_addr_list, List<room_server_addr> o_cmsp_addr_list, List<room_server_addr> o_cmspup_addr_list,
                          List<Integer> uint32_mic_type_list, Integer uint32_mic_count, List<room_mic_data>
                                  o_mic_data_list, ByteString unknownFields) {
        // The adapter and the leftover unknown bytes go to the Message base, which later serves
        // them through unknownFields().
        super(ADAPTER, unknownFields);
        this.int64_room_id = int64_room_id;
        // Each list is stored as an immutable copy named after its field, so later edits to the
        // caller's list do not reach this message.
        this.o_usp_addr_list = Internal.immutableCopyOf("o_usp_addr_list", o_usp_addr_list);
        this.o_rlsp_addr_list = Internal.immutableCopyOf("o_rlsp_addr_list", o_rlsp_addr_list);
        this.o_cmsp_addr_list = Internal.immutableCopyOf("o_cmsp_addr_list", o_cmsp_addr_list);
        this.o_cmspup_addr_list = Internal.immutableCopyOf("o_cmspup_addr_list", o_cmspup_addr_list);
        this.uint32_mic_type_list = Internal.immutableCopyOf("uint32_mic_type_list", uint32_mic_type_list);
        this.uint32_mic_count = uint32_mic_count;
        this.o_mic_data_list = Internal.immutableCopyOf("o_mic_data_list", o_mic_data_list);
    }

    @Override
    public Builder newBuilder() {
        // The Builder starts with fresh empty lists, and each one below is replaced by a mutable
        // copy of this message's list. Editing the builder therefore never touches this frozen
        // instance, and unknown fields are carried over so a rebuild keeps them.
        Builder builder = new Builder();
        builder.int64_room_id = int64_room_id;
        builder.o_usp_addr_list = Internal.copyOf("o_usp_addr_list", o_usp_addr_list);
        builder.o_rlsp_addr_list = Internal.copyOf("o_rlsp_addr_list", o_rlsp_addr_list);
        builder.o_cmsp_addr_list = Internal.copyOf("o_cmsp_addr_list", o_cmsp_addr_list);
        builder.o_cmspup_addr_list = Internal.copyOf("o_cmspup_addr_list", o_cmspup_addr_list);
        builder.uint32_mic_type_list = Internal.copyOf("uint32_mic_type_list", uint32_mic_type_list);
        builder.uint32_mic_count = uint32_mic_count;
        builder.o_mic_data_list = Internal.copyOf("o_mic_data_list", o_mic_data_list);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Two messages are equal only when their unknown bytes and all eight fields match; list
        // comparison follows element order, so the same entries in a different order are not
        // equal.
        if (other == this) return true;
        if (!(other instanceof room_live_data)) return false;
        room_live_data o = (room_live_data) other;
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(int64_room_id, o.int64_room_id)
                && Internal.equals(o_usp_addr_list, o.o_usp_addr_list)
                && Internal.equals(o_rlsp_addr_list, o.o_rlsp_addr_list)
                && Internal.equals(o_cmsp_addr_list, o.o_cmsp_addr_list)
                && Internal.equals(o_cmspup_addr_list, o.o_cmspup_addr_list)
                && Internal.equals(uint32_mic_type_list, o.uint32_mic_type_list)
                && Internal.equals(uint32_mic_count, o.uint32_mic_count)
                && Internal.equals(o_mic_data_list, o.o_mic_data_list);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // message whose real hash happens to be 0 is recomputed on every call, but it still gets
        // the same answer.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash. A null
            // scalar adds 0 and a null list adds 1, so a missing list and a missing scalar in the
            // same slot give different sums.
            result = result * 37 + (int64_room_id != null ? int64_room_id.hashCode() : 0);
            result = result * 37 + (o_usp_addr_list != null ? o_usp_addr_list.hashCode() : 1);
            result = result * 37 + (o_rlsp_addr_list != null ? o_rlsp_addr_list.hashCode() : 1);
            result = result * 37 + (o_cmsp_addr_list != null ? o_cmsp_addr_list.hashCode() : 1);
            result = result * 37 + (o_cmspup_addr_list != null ? o_cmspup_addr_list.hashCode() : 1);
            result = result * 37 + (uint32_mic_type_list != null ? uint32_mic_type_list.hashCode() : 1);
            result = result * 37 + (uint32_mic_count != null ? uint32_mic_count.hashCode() : 0);
            result = result * 37 + (o_mic_data_list != null ? o_mic_data_list.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field adds text of the form ", name=value", and the replace at the end
        // swaps the first ", " for the class prefix. For example, ", int64_room_id=5" becomes
        // "room_live_data{int64_room_id=5}".
        StringBuilder builder = new StringBuilder();
        if (int64_room_id != null) builder.append(", int64_room_id=").append(int64_room_id);
        if (o_usp_addr_list != null) builder.append(", o_usp_addr_list=").append(o_usp_addr_list);
        if (o_rlsp_addr_list != null) builder.append(", o_rlsp_addr_list=").append(o_rlsp_addr_list);
        if (o_cmsp_addr_list != null) builder.append(", o_cmsp_addr_list=").append(o_cmsp_addr_list);
        if (o_cmspup_addr_list != null) builder.append(", o_cmspup_addr_list=").append(o_cmspup_addr_list);
        if (uint32_mic_type_list != null) builder.append(", uint32_mic_type_list=").append(uint32_mic_type_list);
        if (uint32_mic_count != null) builder.append(", uint32_mic_count=").append(uint32_mic_count);
        if (o_mic_data_list != null) builder.append(", o_mic_data_list=").append(o_mic_data_list);
        return builder.replace(0, 2, "room_live_data{").append('}').toString();
    }

    /**
     * Mutable staging object for this message; its public fields may be set directly or through
     * the chained setters, and build hands them to the full constructor, which copies them.
     */
    public static final class Builder extends Message.Builder<room_live_data, Builder> {
        public Long int64_room_id;

        public List<room_server_addr> o_usp_addr_list;

        public List<room_server_addr> o_rlsp_addr_list;

        public List<room_server_addr> o_cmsp_addr_list;

        public List<room_server_addr> o_cmspup_addr_list;

        public List<Integer> uint32_mic_type_list;

        public Integer uint32_mic_count;

        public List<room_mic_data> o_mic_data_list;

        /**
         * The lists start empty and mutable, because decode adds to them directly without going
         * through a setter.
         */
        public Builder() {
            o_usp_addr_list = Internal.newMutableList();
            o_rlsp_addr_list = Internal.newMutableList();
            o_cmsp_addr_list = Internal.newMutableList();
            o_cmspup_addr_list = Internal.newMutableList();
            uint32_mic_type_list = Internal.newMutableList();
            o_mic_data_list = Internal.newMutableList();
        }

        /**
         * Overwrites any previous room id; decode uses this, so when tag 1 appears twice the last
         * value wins.
         */
        public Builder int64_room_id(Long int64_room_id) {
            this.int64_room_id = int64_room_id;
            return this;
        }

        /**
         * Rejects a list that has a null element, then keeps the caller's list itself, not a copy,
         * until build copies it. The same pattern holds for every list setter below.
         */
        public Builder o_usp_addr_list(List<room_server_addr> o_usp_addr_list) {
            Internal.checkElementsNotNull(o_usp_addr_list);
            this.o_usp_addr_list = o_usp_addr_list;
            return this;
        }

        public Builder o_rlsp_addr_list(List<room_server_addr> o_rlsp_addr_list) {
            Internal.checkElementsNotNull(o_rlsp_addr_list);
            this.o_rlsp_addr_list = o_rlsp_addr_list;
            return this;
        }

        public Builder o_cmsp_addr_list(List<room_server_addr> o_cmsp_addr_list) {
            Internal.checkElementsNotNull(o_cmsp_addr_list);
            this.o_cmsp_addr_list = o_cmsp_addr_list;
            return this;
        }

        public Builder o_cmspup_addr_list(List<room_server_addr> o_cmspup_addr_list) {
            Internal.checkElementsNotNull(o_cmspup_addr_list);
            this.o_cmspup_addr_list = o_cmspup_addr_list;
            return this;
        }

        public Builder uint32_mic_type_list(List<Integer> uint32_mic_type_list) {
            Internal.checkElementsNotNull(uint32_mic_type_list);
            this.uint32_mic_type_list = uint32_mic_type_list;
            return this;
        }

        /**
         * Overwrites any previous count; as with tag 1, a repeated tag 7 on the wire keeps only
         * its last value.
         */
        public Builder uint32_mic_count(Integer uint32_mic_count) {
            this.uint32_mic_count = uint32_mic_count;
            return this;
        }

        public Builder o_mic_data_list(List<room_mic_data> o_mic_data_list) {
            Internal.checkElementsNotNull(o_mic_data_list);
            this.o_mic_data_list = o_mic_data_list;
            return this;
        }

        @Override
        public room_live_data build() {
            // Hands the builder's state to the full constructor, together with any unknown fields
            // gathered through addUnknownField during decode.
            return new room_live_data(int64_room_id, o_usp_addr_list, o_rlsp_addr_list, o_cmsp_addr_list,
                    o_cmspup_addr_list, uint32_mic_type_list, uint32_mic_count, o_mic_data_list,
                    buildUnknownFields());
        }
    }


    /**
     * Codec behind ADAPTER, declared length-delimited because a message is written as a byte block
     * whenever it is nested inside another.
     */
    private static final class ProtoAdapter_room_live_data extends ProtoAdapter<room_live_data> {
        ProtoAdapter_room_live_data() {
            super(FieldEncoding.LENGTH_DELIMITED, room_live_data.class);
        }

        @Override
        public int encodedSize(room_live_data value) {
            return (value.int64_room_id != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.int64_room_id) : 0)
                    + room_server_addr.ADAPTER.asRepeated().encodedSizeWithTag(2, value.o_usp_addr_list)
                    + room_server_addr.ADAPTER.asRepeated().encodedSizeWithTag(3, value.o_rlsp_addr_list)
                    + room_server_addr.ADAPTER.asRepeated().encodedSizeWithTag(4, value.o_cmsp_addr_list)
                    + room_server_addr.ADAPTER.asRepeated().encodedSizeWithTag(5, value.o_cmspup_addr_list)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(6, value.uint32_mic_type_list)
                    + (value.uint32_mic_count != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, value.uint32_mic_count) : 0)
                    + room_mic_data.ADAPTER.asRepeated().encodedSizeWithTag(8, value.o_mic_data_list)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, room_live_data value) throws IOException {
            // Fields are written in tag order, and a null scalar is left out entirely rather than
            // written as zero.
            if (value.int64_room_id != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.int64_room_id);
            }
            if (value.o_usp_addr_list != null) {
                room_server_addr.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.o_usp_addr_list);
            }
            if (value.o_rlsp_addr_list != null) {
                room_server_addr.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.o_rlsp_addr_list);
            }
            if (value.o_cmsp_addr_list != null) {
                room_server_addr.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.o_cmsp_addr_list);
            }
            if (value.o_cmspup_addr_list != null) {
                room_server_addr.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.o_cmspup_addr_list);
            }
            if (value.uint32_mic_type_list != null) {
                ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 6, value.uint32_mic_type_list);
            }
            if (value.uint32_mic_count != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.uint32_mic_count);
            }
            if (value.o_mic_data_list != null) {
                room_mic_data.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.o_mic_data_list);
            }
            // Unknown fields kept from an earlier decode are appended as raw bytes after the known
            // fields, which lets a message pass through with fields this class does not define.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public room_live_data decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage once the loop ends, so that
            // reading stops at this message's boundary when it is nested.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up, which ends the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.int64_room_id(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        // Each occurrence of a repeated tag adds one decoded element to the
                        // builder's list, so the order on the wire is kept.
                        builder.o_usp_addr_list.add(room_server_addr.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.o_rlsp_addr_list.add(room_server_addr.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.o_cmsp_addr_list.add(room_server_addr.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.o_cmspup_addr_list.add(room_server_addr.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.uint32_mic_type_list.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.uint32_mic_count(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.o_mic_data_list.add(room_mic_data.ADAPTER.decode(reader));
                        break;
                    // An unrecognised tag is read with the raw adapter for its wire encoding and
                    // stored under its tag number, to be written back out by encode.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public room_live_data redact(room_live_data value) {
            // Starts from mutable copies of every field, so the input message is left unchanged.
            Builder builder = value.newBuilder();
            // Each nested address or mic entry is replaced by its own adapter's redacted form; the
            // room id, the mic count and the mic type numbers are kept as they are.
            Internal.redactElements(builder.o_usp_addr_list, room_server_addr.ADAPTER);
            Internal.redactElements(builder.o_rlsp_addr_list, room_server_addr.ADAPTER);
            Internal.redactElements(builder.o_cmsp_addr_list, room_server_addr.ADAPTER);
            Internal.redactElements(builder.o_cmspup_addr_list, room_server_addr.ADAPTER);
            Internal.redactElements(builder.o_mic_data_list, room_mic_data.ADAPTER);
            // Unknown fields are dropped, because their content cannot be inspected to decide what
            // to hide.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
