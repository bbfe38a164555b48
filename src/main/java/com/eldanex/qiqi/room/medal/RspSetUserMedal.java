/*
 * Carries the reply to a set-medal request as a Wire protobuf message with three required fields:
 * an error code (uint32, tag 1), a user id (uint64, tag 2) and a mid (uint32, tag 3). The Builder
 * insists that all three are set before a message exists, and the adapter relies on that when it
 * encodes and sizes them without null checks. Decoding fills the Builder tag by tag and keeps
 * unrecognised tags as raw bytes, which encodeTo writes back after the known fields.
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

public final class RspSetUserMedal extends Message<RspSetUserMedal, RspSetUserMedal.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<RspSetUserMedal> ADAPTER = new RspSetUserMedalAdapter();
    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    public static final Integer DEFAULT_MID = Integer.valueOf(0);
    public static final Long DEFAULT_USER_ID = Long.valueOf(0);
    /**
     * These fields are REQUIRED, so an instance built through the Builder always has all three.
     * mid is declared before userId but carries tag 3; wire order follows the tags, not the
     * declaration order.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer errCode;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 3)
    public final Integer mid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 2)
    public final Long userId;

    public static final class Builder extends com.squareup.wire.Message.Builder<RspSetUserMedal, Builder> {
        public Integer errCode;
        public Integer mid;
        public Long userId;

        public Builder setErrCode(Integer errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMid(Integer mid) {
            this.mid = mid;
            return this;
        }

        public RspSetUserMedal buildBody() {
            // Checks all three at once so the exception names every missing field, not just the
            // first. Decoded input lacking any of tags 1 to 3 fails here instead of yielding a
            // partial value.
            if (this.errCode == null || this.userId == null || this.mid == null) {
                throw Internal.missingRequiredFields(this.errCode, "uint32_err_code", this.userId, "uint64_user_id", this.mid, "uint32_mid");
            }
            return new RspSetUserMedal(this.errCode, this.userId, this.mid, buildUnknownFields());
        }

        @Override
        public RspSetUserMedal build() {
            return buildBody();
        }
    }

    private static final class RspSetUserMedalAdapter extends ProtoAdapter<RspSetUserMedal> {
        RspSetUserMedalAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RspSetUserMedal.class);
        }

        @Override
        public RspSetUserMedal decode(ProtoReader protoReader) throws IOException {
            return decodeFrom(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, RspSetUserMedal rspSetUserMedal) throws IOException {
            encodeTo(protoWriter, rspSetUserMedal);
        }

        @Override
        public int encodedSize(RspSetUserMedal rspSetUserMedal) {
            return encodedSizeOf(rspSetUserMedal);
        }

        @Override
        public RspSetUserMedal redact(RspSetUserMedal rspSetUserMedal) {
            return redactBody(rspSetUserMedal);
        }

        public int encodedSizeOf(RspSetUserMedal rspSetUserMedal) {
            // There are no null checks, so each required field always contributes. For example,
            // errCode=0 takes 2 bytes, userId=300 takes a key byte plus a two-byte varint (3
            // bytes), and mid=5 takes 2 bytes: 7 bytes in total, plus any unknown bytes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, rspSetUserMedal.errCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, rspSetUserMedal.userId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, rspSetUserMedal.mid)) + rspSetUserMedal.unknownFields().size();
        }

        public void encodeTo(ProtoWriter protoWriter, RspSetUserMedal rspSetUserMedal) throws IOException {
            // Fields are written in tag order 1, 2, 3, and the unknown bytes follow them.
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, rspSetUserMedal.errCode);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, rspSetUserMedal.userId);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, rspSetUserMedal.mid);
            protoWriter.writeBytes(rspSetUserMedal.unknownFields());
        }

        public RspSetUserMedal decodeFrom(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    // A repeated tag overwrites the earlier value. Any other tag is stored with
                    // its wire encoding so it can be re-encoded later.
                    switch (nextTag) {
                        case 1:
                            builder.setErrCode(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        case 2:
                            builder.setUserId(ProtoAdapter.UINT64.decode(protoReader));
                            break;
                        case 3:
                            builder.setMid(ProtoAdapter.UINT32.decode(protoReader));
                            break;
                        default:
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    // nextTag returning -1 marks the end of this message. endMessage takes the
                    // token from beginMessage before buildBody runs its required-field check.
                    protoReader.endMessage(beginMessage);
                    return builder.buildBody();
                }
            }
        }

        /**
         * Keeps every known field, including userId, and drops only the unknown bytes; buildBody
         * still enforces the required fields.
         */
        public RspSetUserMedal redactBody(RspSetUserMedal rspSetUserMedal) {
            Builder toBuilder = rspSetUserMedal.toBuilder();
            toBuilder.clearUnknownFields();
            return toBuilder.buildBody();
        }
    }

    /**
     * The parameter order (errCode, userId, mid) differs from the field declaration order, so
     * positional callers must follow this order.
     */
    public RspSetUserMedal(Integer errCode, Long userId, Integer mid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errCode = errCode;
        this.userId = userId;
        this.mid = mid;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.errCode = this.errCode;
        builder.userId = this.userId;
        builder.mid = this.mid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RspSetUserMedal)) {
            return false;
        }
        RspSetUserMedal rspSetUserMedal = (RspSetUserMedal) obj;
        // Unknown bytes count toward equality. Internal.equals treats two nulls as equal to each
        // other.
        if (!unknownFields().equals(rspSetUserMedal.unknownFields()) || !Internal.equals(this.errCode, rspSetUserMedal.errCode) || !Internal.equals(this.userId, rspSetUserMedal.userId) || !Internal.equals(this.mid, rspSetUserMedal.mid)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The hash is cached in the inherited field, where 0 means "not computed". The fold is
        // ((unknown*37 + errCode)*37 + userId)*37 + mid, using 0 for any null.
        int i2 = this.hashCode;
        if (i2 != 0) {
            return i2;
        }
        int hashCode = unknownFields().hashCode() * 37;
        int i3 = (this.errCode != null ? this.errCode.hashCode() : 0) + hashCode;
        i3 = ((i3 * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37;
        if (this.mid != null) {
            i = this.mid.hashCode();
        }
        i3 += i;
        this.hashCode = i3;
        return i3;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.errCode != null) {
            stringBuilder.append(", uint32_err_code=").append(this.errCode);
        }
        if (this.userId != null) {
            stringBuilder.append(", uint64_user_id=").append(this.userId);
        }
        if (this.mid != null) {
            stringBuilder.append(", uint32_mid=").append(this.mid);
        }
        // With errCode=0, userId=300 and mid=5, this yields RspSetUserMedal{uint32_err_code=0,
        // uint64_user_id=300, uint32_mid=5}.
        return stringBuilder.replace(0, 2, "RspSetUserMedal{").append('}').toString();
    }
}
