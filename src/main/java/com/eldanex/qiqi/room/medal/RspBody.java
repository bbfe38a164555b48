/*
 * Holds one medal-service response as a Wire protobuf message: two optional uint32 header fields
 * at tags 1 and 2, plus up to six optional nested replies at tags 3 to 8, each encoded and decoded
 * by that nested type's own ADAPTER. Decoding runs through RspBodyAdapter.decodeFrom, which fills
 * a Builder tag by tag and ends in Builder.buildBody, which calls the constructor. Encoding and
 * size calculation walk the same fields in tag order and skip null ones. Unknown tags are kept as
 * raw bytes in unknownFields, so a decode followed by an encode writes them back; redaction is the
 * one path that drops them.
 */
package com.eldanex.qiqi.room.medal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class RspBody extends Message<RspBody, RspBody.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * The single shared adapter; the constructor hands it to Message so the base class can
     * serialize any instance through it.
     */
    public static final ProtoAdapter<RspBody> ADAPTER = new RspBodyAdapter();
    public static final Integer DEFAULT_CMD = Integer.valueOf(0);
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    /**
     * Tags 1 and 2 are plain uint32 varints. A null value means the field was absent on the wire,
     * and it is then left out of encoding, size, hashing and toString.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer cmd;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer errCode;
    /**
     * Tags 3 to 8 each hold a nested reply. Nothing in this class stops several being set at once,
     * and each is encoded independently of the others.
     */
    @WireField(adapter = "com.eldanex.qiqi.room.medal.RspUserMedalList#ADAPTER", tag = 3)
    public final RspUserMedalList userMedalList;
    @WireField(adapter = "com.eldanex.qiqi.room.medal.RspSetUserMedal#ADAPTER", tag = 4)
    public final RspSetUserMedal setUserMedal;
    @WireField(adapter = "com.eldanex.qiqi.room.medal.RspSetUserMedalPos#ADAPTER", tag = 5)
    public final RspSetUserMedalPos setUserMedalPos;
    @WireField(adapter = "com.eldanex.qiqi.room.medal.RspSetUserMedalPosOne#ADAPTER", tag = 6)
    public final RspSetUserMedalPosOne setUserMedalPosOne;
    @WireField(adapter = "com.eldanex.qiqi.room.medal.RspUserMedalWear#ADAPTER", tag = 7)
    public final RspUserMedalWear userMedalWear;
    @WireField(adapter = "com.eldanex.qiqi.room.medal.RspAuthorSetUserMedals#ADAPTER", tag = 8)
    public final RspAuthorSetUserMedals authorSetUserMedals;

    /**
     * Takes the fields in tag order with unknownFields last. It stores the references as given
     * without any checks, so every field may be null; the Builder is the usual way to reach it.
     */
    public RspBody(Integer cmd, Integer errCode, RspUserMedalList msg_subcmd0x1_rsp_user_medal_list, RspSetUserMedal msg_subcmd0x2_rsp_set_user_medal, RspSetUserMedalPos msg_subcmd0x3_rsp_set_user_medal_pos, RspSetUserMedalPosOne msg_subcmd0x4_rsp_set_user_medal_pos_one, RspUserMedalWear msg_subcmd0x5_rsp_user_medal_wear, RspAuthorSetUserMedals msg_subcmd0x6_rsp_author_set_user_medals, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cmd = cmd;
        this.errCode = errCode;
        this.userMedalList = msg_subcmd0x1_rsp_user_medal_list;
        this.setUserMedal = msg_subcmd0x2_rsp_set_user_medal;
        this.setUserMedalPos = msg_subcmd0x3_rsp_set_user_medal_pos;
        this.setUserMedalPosOne = msg_subcmd0x4_rsp_set_user_medal_pos_one;
        this.userMedalWear = msg_subcmd0x5_rsp_user_medal_wear;
        this.authorSetUserMedals = msg_subcmd0x6_rsp_author_set_user_medals;
    }

    @Override
    public Builder newBuilder() {
        // This is the Message override and only delegates, so both names return a Builder
        // pre-filled from this instance.
        return toBuilder();
    }

    public Builder toBuilder() {
        // Copies each field reference into a fresh Builder. Nested messages are shared, not
        // cloned, which works because they are immutable. Unknown bytes are appended too, so a
        // rebuilt message encodes them again.
        Builder builder = new Builder();
        builder.cmd = this.cmd;
        builder.errCode = this.errCode;
        builder.userMedalList = this.userMedalList;
        builder.setUserMedal = this.setUserMedal;
        builder.setUserMedalPos = this.setUserMedalPos;
        builder.setUserMedalPosOne = this.setUserMedalPosOne;
        builder.userMedalWear = this.userMedalWear;
        builder.authorSetUserMedals = this.authorSetUserMedals;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RspBody)) {
            return false;
        }
        RspBody rspBody = (RspBody) obj;
        // Internal.equals treats two nulls as equal, so an absent field matches only an absent
        // field. unknownFields are compared as well, so two bodies with the same known fields but
        // different extra bytes are not equal.
        if (!(Internal.equals(unknownFields(), rspBody.unknownFields()) && Internal.equals(this.cmd, rspBody.cmd) && Internal.equals(this.errCode, rspBody.errCode) && Internal.equals(this.userMedalList, rspBody.userMedalList) && Internal.equals(this.setUserMedal, rspBody.setUserMedal) && Internal.equals(this.setUserMedalPos, rspBody.setUserMedalPos) && Internal.equals(this.setUserMedalPosOne, rspBody.setUserMedalPosOne) && Internal.equals(this.userMedalWear, rspBody.userMedalWear) && Internal.equals(this.authorSetUserMedals, rspBody.authorSetUserMedals))) {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // this.hashCode is a cache inherited from Message in which 0 means "not computed yet". A
        // body whose hash really comes out as 0 is therefore recomputed on every call.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        // This is a 37-multiplier fold in tag order. It starts from the hash of unknownFields,
        // then for each field computes h = h*37 + (the field's hash, or 0 when null). The last
        // field is added after the final *37 on the next line.
        int hashCode = unknownFields().hashCode() * 37;
        int i3 = (this.cmd != null ? this.cmd.hashCode() : 0) + hashCode;
        i3 = ((((((((((((i3 * 37) + (this.errCode != null ? this.errCode.hashCode() : 0)) * 37) + (this.userMedalList != null ? this.userMedalList.hashCode() : 0)) * 37) + (this.setUserMedal != null ? this.setUserMedal.hashCode() : 0)) * 37) + (this.setUserMedalPos != null ? this.setUserMedalPos.hashCode() : 0)) * 37) + (this.setUserMedalPosOne != null ? this.setUserMedalPosOne.hashCode() : 0)) * 37) + (this.userMedalWear != null ? this.userMedalWear.hashCode() : 0)) * 37;
        if (this.authorSetUserMedals != null) {
            i = this.authorSetUserMedals.hashCode();
        }
        i3 += i;
        this.hashCode = i3;
        return i3;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each present field is written with a leading ", " separator, and null fields are skipped
        // entirely.
        if (this.cmd != null) {
            stringBuilder.append(", uint32_cmd=").append(this.cmd);
        }
        if (this.errCode != null) {
            stringBuilder.append(", uint32_err_code=").append(this.errCode);
        }
        if (this.userMedalList != null) {
            stringBuilder.append(", msg_subcmd0x1_rsp_user_medal_list=").append(this.userMedalList);
        }
        if (this.setUserMedal != null) {
            stringBuilder.append(", msg_subcmd0x2_rsp_set_user_medal=").append(this.setUserMedal);
        }
        if (this.setUserMedalPos != null) {
            stringBuilder.append(", msg_subcmd0x3_rsp_set_user_medal_pos=").append(this.setUserMedalPos);
        }
        if (this.setUserMedalPosOne != null) {
            stringBuilder.append(", msg_subcmd0x4_rsp_set_user_medal_pos_one=").append(this.setUserMedalPosOne);
        }
        if (this.userMedalWear != null) {
            stringBuilder.append(", msg_subcmd0x5_rsp_user_medal_wear=").append(this.userMedalWear);
        }
        if (this.authorSetUserMedals != null) {
            stringBuilder.append(", msg_subcmd0x6_rsp_author_set_user_medals=").append(this.authorSetUserMedals);
        }
        // replace(0, 2, ...) swaps the first separator for the class prefix. With only cmd=5 set,
        // ", uint32_cmd=5" becomes RspBody{uint32_cmd=5}. With nothing set the buffer is empty and
        // StringBuilder clamps the end index to 0, giving RspBody{}.
        return stringBuilder.replace(0, 2, "RspBody{").append('}').toString();
    }

    /**
     * LENGTH_DELIMITED means that when this body is nested in another message, it is written as a
     * length prefix followed by its fields.
     */
    private static final class RspBodyAdapter extends ProtoAdapter<RspBody> {
        RspBodyAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RspBody.class);
        }

        @Override
        public RspBody decode(ProtoReader protoReader) throws IOException {
            // The four ProtoAdapter overrides only forward to the public helpers below, so changes
            // to wire behaviour belong in those helpers.
            return decodeFrom(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, RspBody rspBody) throws IOException {
            encodeTo(protoWriter, rspBody);
        }

        @Override
        public int encodedSize(RspBody rspBody) {
            return encodedSizeOf(rspBody);
        }

        @Override
        public RspBody redact(RspBody rspBody) {
            return redactBody(rspBody);
        }

        /**
         * Sums encodedSizeWithTag for each non-null field, which counts the key plus the value
         * (plus a length prefix for nested messages), then adds the raw unknown bytes. For
         * example, cmd=1 and errCode=0 alone give 2 + 2 = 4 bytes, each being a one-byte key and a
         * one-byte varint. The result must agree with what encodeTo writes.
         */
        public int encodedSizeOf(RspBody rspBody) {
            int i = 0;
            int encodedSizeWithTag = (rspBody.cmd != null ? ProtoAdapter.UINT32.encodedSizeWithTag(1, rspBody.cmd) : 0) + (rspBody.errCode != null ? ProtoAdapter.UINT32.encodedSizeWithTag(2, rspBody.errCode) : 0);
            if (rspBody.userMedalList != null) {
                encodedSizeWithTag += RspUserMedalList.ADAPTER.encodedSizeWithTag(3, rspBody.userMedalList);
            }
            if (rspBody.setUserMedal != null) {
                encodedSizeWithTag += RspSetUserMedal.ADAPTER.encodedSizeWithTag(4, rspBody.setUserMedal);
            }
            // The swapping between i2 and encodedSizeWithTag only shuffles the accumulator; the
            // running total always carries over.
            int i2 = encodedSizeWithTag;
            if (rspBody.setUserMedalPos != null) {
                i2 += RspSetUserMedalPos.ADAPTER.encodedSizeWithTag(5, rspBody.setUserMedalPos);
            }
            encodedSizeWithTag = i2;
            if (rspBody.setUserMedalPosOne != null) {
                encodedSizeWithTag += RspSetUserMedalPosOne.ADAPTER.encodedSizeWithTag(6, rspBody.setUserMedalPosOne);
            }
            i2 = encodedSizeWithTag;
            if (rspBody.userMedalWear != null) {
                i2 += RspUserMedalWear.ADAPTER.encodedSizeWithTag(7, rspBody.userMedalWear);
            }
            encodedSizeWithTag = i2;
            if (rspBody.authorSetUserMedals != null) {
                i = RspAuthorSetUserMedals.ADAPTER.encodedSizeWithTag(8, rspBody.authorSetUserMedals);
            }
            // i holds the size of tag 8 when present, or 0 when absent.
            return (i + encodedSizeWithTag) + rspBody.unknownFields().size();
        }

        /**
         * Writes fields in ascending tag order and skips nulls, then appends the unknown bytes
         * verbatim. On re-encode, preserved unknown tags therefore come after all known ones,
         * wherever they appeared in the input.
         */
        public void encodeTo(ProtoWriter protoWriter, RspBody rspBody) throws IOException {
            if (rspBody.cmd != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, rspBody.cmd);
            }
            if (rspBody.errCode != null) {
                ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, rspBody.errCode);
            }
            if (rspBody.userMedalList != null) {
                RspUserMedalList.ADAPTER.encodeWithTag(protoWriter, 3, rspBody.userMedalList);
            }
            if (rspBody.setUserMedal != null) {
                RspSetUserMedal.ADAPTER.encodeWithTag(protoWriter, 4, rspBody.setUserMedal);
            }
            if (rspBody.setUserMedalPos != null) {
                RspSetUserMedalPos.ADAPTER.encodeWithTag(protoWriter, 5, rspBody.setUserMedalPos);
            }
            if (rspBody.setUserMedalPosOne != null) {
                RspSetUserMedalPosOne.ADAPTER.encodeWithTag(protoWriter, 6, rspBody.setUserMedalPosOne);
            }
            if (rspBody.userMedalWear != null) {
                RspUserMedalWear.ADAPTER.encodeWithTag(protoWriter, 7, rspBody.userMedalWear);
            }
            if (rspBody.authorSetUserMedals != null) {
                RspAuthorSetUserMedals.ADAPTER.encodeWithTag(protoWriter, 8, rspBody.authorSetUserMedals);
            }
            protoWriter.writeBytes(rspBody.unknownFields());
        }

        public RspBody decodeFrom(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token for this message's bounds. It is handed back to
            // endMessage when nextTag reports -1, the end of this message, so the reader can
            // return to the enclosing bounds.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.buildBody();
                }
                // A tag seen twice simply overwrites the earlier value through its setter, so the
                // last occurrence wins. This holds for nested messages too, which are replaced
                // rather than merged.
                switch (nextTag) {
                    case 1:
                        builder.setCmd(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 2:
                        builder.setErrCode(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 3:
                        builder.setUserMedalList(RspUserMedalList.ADAPTER.decode(protoReader));
                        break;
                    case 4:
                        builder.setSetUserMedal(RspSetUserMedal.ADAPTER.decode(protoReader));
                        break;
                    case 5:
                        builder.setSetUserMedalPos(RspSetUserMedalPos.ADAPTER.decode(protoReader));
                        break;
                    case 6:
                        builder.setSetUserMedalPosOne(RspSetUserMedalPosOne.ADAPTER.decode(protoReader));
                        break;
                    case 7:
                        builder.setUserMedalWear(RspUserMedalWear.ADAPTER.decode(protoReader));
                        break;
                    case 8:
                        builder.setAuthorSetUserMedals(RspAuthorSetUserMedals.ADAPTER.decode(protoReader));
                        break;
                    default:
                        // Tags outside 1 to 8 are read with the raw adapter for their wire type
                        // and stored with their tag and encoding, so encodeTo can reproduce them.
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
        }

        /**
         * Builds a copy in which each non-null nested message is passed through its own adapter's
         * redact, and unknown bytes are cleared. cmd and errCode are kept unchanged. Null nested
         * fields are skipped, so redact is only called on present values.
         */
        public RspBody redactBody(RspBody rspBody) {
            Builder toBuilder = rspBody.toBuilder();
            if (toBuilder.userMedalList != null) {
                toBuilder.userMedalList = RspUserMedalList.ADAPTER.redact(toBuilder.userMedalList);
            }
            if (toBuilder.setUserMedal != null) {
                toBuilder.setUserMedal = RspSetUserMedal.ADAPTER.redact(toBuilder.setUserMedal);
            }
            if (toBuilder.setUserMedalPos != null) {
                toBuilder.setUserMedalPos = RspSetUserMedalPos.ADAPTER.redact(toBuilder.setUserMedalPos);
            }
            if (toBuilder.setUserMedalPosOne != null) {
                toBuilder.setUserMedalPosOne = RspSetUserMedalPosOne.ADAPTER.redact(toBuilder.setUserMedalPosOne);
            }
            if (toBuilder.userMedalWear != null) {
                toBuilder.userMedalWear = RspUserMedalWear.ADAPTER.redact(toBuilder.userMedalWear);
            }
            if (toBuilder.authorSetUserMedals != null) {
                toBuilder.authorSetUserMedals = RspAuthorSetUserMedals.ADAPTER.redact(toBuilder.authorSetUserMedals);
            }
            toBuilder.clearUnknownFields();
            return toBuilder.buildBody();
        }
    }

    /**
     * Public fields and chaining setters. Every field is optional here, so buildBody never rejects
     * a builder, unlike the nested reply builders that check required fields.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<RspBody, Builder> {
        public Integer cmd;
        public Integer errCode;
        public RspAuthorSetUserMedals authorSetUserMedals;
        public RspSetUserMedal setUserMedal;
        public RspSetUserMedalPos setUserMedalPos;
        public RspSetUserMedalPosOne setUserMedalPosOne;
        public RspUserMedalList userMedalList;
        public RspUserMedalWear userMedalWear;

        @Override
        public RspBody build() {
            // This is the Builder override; decodeFrom and redactBody call buildBody directly
            // instead.
            return buildBody();
        }

        public Builder setCmd(Integer cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder setErrCode(Integer errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder setUserMedalList(RspUserMedalList msg_subcmd0x1_rsp_user_medal_list) {
            this.userMedalList = msg_subcmd0x1_rsp_user_medal_list;
            return this;
        }

        public Builder setSetUserMedal(RspSetUserMedal msg_subcmd0x2_rsp_set_user_medal) {
            this.setUserMedal = msg_subcmd0x2_rsp_set_user_medal;
            return this;
        }

        public Builder setSetUserMedalPos(RspSetUserMedalPos msg_subcmd0x3_rsp_set_user_medal_pos) {
            this.setUserMedalPos = msg_subcmd0x3_rsp_set_user_medal_pos;
            return this;
        }

        public Builder setSetUserMedalPosOne(RspSetUserMedalPosOne msg_subcmd0x4_rsp_set_user_medal_pos_one) {
            this.setUserMedalPosOne = msg_subcmd0x4_rsp_set_user_medal_pos_one;
            return this;
        }

        public Builder setUserMedalWear(RspUserMedalWear msg_subcmd0x5_rsp_user_medal_wear) {
            this.userMedalWear = msg_subcmd0x5_rsp_user_medal_wear;
            return this;
        }

        public Builder setAuthorSetUserMedals(RspAuthorSetUserMedals msg_subcmd0x6_rsp_author_set_user_medals) {
            this.authorSetUserMedals = msg_subcmd0x6_rsp_author_set_user_medals;
            return this;
        }

        public RspBody buildBody() {
            // Passes the current field values and the collected unknown bytes to the constructor
            // in tag order.
            return new RspBody(this.cmd, this.errCode, this.userMedalList, this.setUserMedal, this.setUserMedalPos, this.setUserMedalPosOne, this.userMedalWear, this.authorSetUserMedals, buildUnknownFields());
        }
    }
}
