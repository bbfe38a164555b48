/*
 * Holds one record as an immutable Wire protobuf message with twenty-three optional fields, each
 * bound to a fixed tag from 1 to 23. Instances come from the nested mutable builder, filled either
 * by hand or by the adapter's decode loop, which reads tags from a ProtoReader and routes each
 * value to the matching setter. The adapter's sizeOf and encodeTo walk the same fields in tag
 * order, skip nulls and append any unknown fields kept from decoding, so re-encoding a decoded
 * record keeps bytes this class has no field for. equals and hashCode cover the known fields plus
 * those unknown bytes, while toString lists only non-null known fields.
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

/**
 * user object
 */
public final class PBPlayer extends Message<PBPlayer, PBPlayer.PBPlayerBuilder> {

    private static final long serialVersionUID = 0L;

    /**
     * Satisfies the raw Message contract by returning toBuilder(), so the caller gets a detached
     * copy; setting values on it never changes this instance, whose fields are all final.
     */
    @Override
    public Message.Builder newBuilder() {
        return toBuilder();
    }

    /**
     * One shared adapter instance serves every message of this type; the constructor hands it to
     * the Message base, so every instance knows how to encode itself.
     */
    public static final ProtoAdapter<PBPlayer> ADAPTER = new PBPlayerAdapter();

    public static final Long DEFAULT_ID = 0L;

    public static final Integer DEFAULT_LEVEL = 0;

    public static final Integer DEFAULT_IMGSTATE = 0;

    public static final Integer DEFAULT_EXP = 0;

    public static final Long DEFAULT_CREATETIME = 0L;

    public static final Long DEFAULT_UPDATETIME = 0L;

    public static final Integer DEFAULT_GENDER = 0;

    public static final Integer DEFAULT_FOLLOW = 0;

    public static final Integer DEFAULT_FOLLOWER = 0;

    public static final Long DEFAULT_TOTALONLINETIME = 0L;

    public static final Long DEFAULT_TOTALMICTIME = 0L;

    public static final Integer DEFAULT_TOPRANKING = 0;

    public static final Integer DEFAULT_WEEKTOPRANKING = 0;

    public static final Integer DEFAULT_GUARDIANLEVEL = 0;

    public static final Long DEFAULT_AUDIOCHANNELID = 0L;

    public static final Long DEFAULT_VIDEOCHANNELID = 0L;

    public static final Long DEFAULT_MAXCHANNELID = 0L;

    /**
     * Encoded with zigzag SINT64, so small negative values stay short: -1 maps to 1 and takes one
     * value byte, and the key for tag 1 takes one more, giving encodedSizeWithTag(1, -1L) == 2.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 1)
    public final Long id;

    /**
     * Written as a length-delimited UTF-8 string; "abc" costs one key byte, one length byte and
     * three data bytes, five in total, and a null reference writes nothing.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String name;

    /**
     * UINT32 carried in a Java Integer: the wire value is unsigned, so a decoded value above
     * 2147483647 reads back here as a negative int.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer level;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String headImgSmall;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String headImgMid;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 6)
    public final String headImgBig;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 7)
    public final Integer imgState;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 8)
    public final Integer exp;

    /**
     * Uses SINT64 like id, so a negative value costs as few bytes as a positive one of the same
     * magnitude.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 9)
    public final Long createTime;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 10)
    public final Long updateTime;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String description;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 12)
    public final Integer gender;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final String place;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 14)
    public final Integer follow;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 15)
    public final Integer follower;

    /**
     * From tag 16 upward the key needs two bytes, since 16 shifted left by three is 128, which no
     * longer fits in one varint byte; a value of 0 here costs three bytes, two for the key and one
     * for the value.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 16)
    public final Long totalOnlineTime;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 17)
    public final Long totalMicTime;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 18)
    public final Integer topRanking;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 19)
    public final Integer weekTopRanking;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 20)
    public final Integer guardianLevel;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 21)
    public final Long audioChannelId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 22)
    public final Long videoChannelId;

    /**
     * Highest tag in use; two key bytes cover every tag up to 2047, so tags 16 through 23 all cost
     * exactly two key bytes.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 23)
    public final Long maxChannelId;

    /**
     * Stores each argument as given, nulls included, with no range or presence checks;
     * unknownFields goes to the Message base and is read back through unknownFields() in equals,
     * hashCode, encoding and toBuilder.
     */
    public PBPlayer(Long id, String name, Integer level, String headImgSmall, String headImgMid,
                    String headImgBig, Integer imgState, Integer exp, Long createTime, Long updateTime,
                    String description, Integer gender, String place, Integer follow, Integer follower, Long totalOnlineTime,
                    Long totalMicTime, Integer topRanking, Integer weekTopRanking, Integer guardianLevel, Long audioChannelId,
                    Long videoChannelId, Long maxChannelId, okio.ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.name = name;
        this.level = level;
        this.headImgSmall = headImgSmall;
        this.headImgMid = headImgMid;
        this.headImgBig = headImgBig;
        this.imgState = imgState;
        this.exp = exp;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.description = description;
        this.gender = gender;
        this.place = place;
        this.follow = follow;
        this.follower = follower;
        this.totalOnlineTime = totalOnlineTime;
        this.totalMicTime = totalMicTime;
        this.topRanking = topRanking;
        this.weekTopRanking = weekTopRanking;
        this.guardianLevel = guardianLevel;
        this.audioChannelId = audioChannelId;
        this.videoChannelId = videoChannelId;
        this.maxChannelId = maxChannelId;
    }

    /**
     * Copies every field reference into a new builder, so calling buildPlayer() on it unchanged
     * yields a message equal to this one; a field added to the class needs a matching copy line
     * here or it is dropped whenever a message is copied.
     */
    public PBPlayerBuilder toBuilder() {
        PBPlayerBuilder builder = new PBPlayerBuilder();
        builder.id = this.id;
        builder.name = this.name;
        builder.level = this.level;
        builder.headImgSmall = this.headImgSmall;
        builder.headImgMid = this.headImgMid;
        builder.headImgBig = this.headImgBig;
        builder.imgState = this.imgState;
        builder.exp = this.exp;
        builder.createTime = this.createTime;
        builder.updateTime = this.updateTime;
        builder.description = this.description;
        builder.gender = this.gender;
        builder.place = this.place;
        builder.follow = this.follow;
        builder.follower = this.follower;
        builder.totalOnlineTime = this.totalOnlineTime;
        builder.totalMicTime = this.totalMicTime;
        builder.topRanking = this.topRanking;
        builder.weekTopRanking = this.weekTopRanking;
        builder.guardianLevel = this.guardianLevel;
        builder.audioChannelId = this.audioChannelId;
        builder.videoChannelId = this.videoChannelId;
        builder.maxChannelId = this.maxChannelId;
        // Carries over bytes from tags this class does not know, so a copy re-encodes them;
        // redactMessage clears them afterwards on its own copy.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PBPlayer)) return false;
        PBPlayer o = (PBPlayer) other;
        // Unknown-field bytes are compared first, then each field through the null-safe
        // Internal.equals, so two records with identical known fields but different leftover bytes
        // from decoding are not equal.
        return Internal.equals(unknownFields(), o.unknownFields())
                && Internal.equals(id, o.id)
                && Internal.equals(name, o.name)
                && Internal.equals(level, o.level)
                && Internal.equals(headImgSmall, o.headImgSmall)
                && Internal.equals(headImgMid, o.headImgMid)
                && Internal.equals(headImgBig, o.headImgBig)
                && Internal.equals(imgState, o.imgState)
                && Internal.equals(exp, o.exp)
                && Internal.equals(createTime, o.createTime)
                && Internal.equals(updateTime, o.updateTime)
                && Internal.equals(description, o.description)
                && Internal.equals(gender, o.gender)
                && Internal.equals(place, o.place)
                && Internal.equals(follow, o.follow)
                && Internal.equals(follower, o.follower)
                && Internal.equals(totalOnlineTime, o.totalOnlineTime)
                && Internal.equals(totalMicTime, o.totalMicTime)
                && Internal.equals(topRanking, o.topRanking)
                && Internal.equals(weekTopRanking, o.weekTopRanking)
                && Internal.equals(guardianLevel, o.guardianLevel)
                && Internal.equals(audioChannelId, o.audioChannelId)
                && Internal.equals(videoChannelId, o.videoChannelId)
                && Internal.equals(maxChannelId, o.maxChannelId);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field serves as a cache in which 0 means not yet computed; a
        // result that happens to be 0 is simply recomputed on each call and still comes out the
        // same. The cache is sound because every field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the field's hash, with null
            // adding 0; for example, a running value of 2 and an id of 5L give 2 * 37 + 5 = 79.
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (level != null ? level.hashCode() : 0);
            result = result * 37 + (headImgSmall != null ? headImgSmall.hashCode() : 0);
            result = result * 37 + (headImgMid != null ? headImgMid.hashCode() : 0);
            result = result * 37 + (headImgBig != null ? headImgBig.hashCode() : 0);
            result = result * 37 + (imgState != null ? imgState.hashCode() : 0);
            result = result * 37 + (exp != null ? exp.hashCode() : 0);
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            result = result * 37 + (updateTime != null ? updateTime.hashCode() : 0);
            result = result * 37 + (description != null ? description.hashCode() : 0);
            result = result * 37 + (gender != null ? gender.hashCode() : 0);
            result = result * 37 + (place != null ? place.hashCode() : 0);
            result = result * 37 + (follow != null ? follow.hashCode() : 0);
            result = result * 37 + (follower != null ? follower.hashCode() : 0);
            result = result * 37 + (totalOnlineTime != null ? totalOnlineTime.hashCode() : 0);
            result = result * 37 + (totalMicTime != null ? totalMicTime.hashCode() : 0);
            result = result * 37 + (topRanking != null ? topRanking.hashCode() : 0);
            result = result * 37 + (weekTopRanking != null ? weekTopRanking.hashCode() : 0);
            result = result * 37 + (guardianLevel != null ? guardianLevel.hashCode() : 0);
            result = result * 37 + (audioChannelId != null ? audioChannelId.hashCode() : 0);
            result = result * 37 + (videoChannelId != null ? videoChannelId.hashCode() : 0);
            result = result * 37 + (maxChannelId != null ? maxChannelId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is appended with a leading comma and space, so the buffer always
        // starts with two separator characters that the final replace removes.
        if (id != null) builder.append(", id=").append(id);
        if (name != null) builder.append(", name=").append(name);
        if (level != null) builder.append(", level=").append(level);
        if (headImgSmall != null) builder.append(", headImgSmall=").append(headImgSmall);
        if (headImgMid != null) builder.append(", headImgMid=").append(headImgMid);
        if (headImgBig != null) builder.append(", headImgBig=").append(headImgBig);
        if (imgState != null) builder.append(", imgState=").append(imgState);
        if (exp != null) builder.append(", exp=").append(exp);
        if (createTime != null) builder.append(", createTime=").append(createTime);
        if (updateTime != null) builder.append(", updateTime=").append(updateTime);
        if (description != null) builder.append(", description=").append(description);
        if (gender != null) builder.append(", gender=").append(gender);
        if (place != null) builder.append(", place=").append(place);
        if (follow != null) builder.append(", follow=").append(follow);
        if (follower != null) builder.append(", follower=").append(follower);
        if (totalOnlineTime != null) builder.append(", totalOnlineTime=").append(totalOnlineTime);
        if (totalMicTime != null) builder.append(", totalMicTime=").append(totalMicTime);
        if (topRanking != null) builder.append(", topRanking=").append(topRanking);
        if (weekTopRanking != null) builder.append(", weekTopRanking=").append(weekTopRanking);
        if (guardianLevel != null) builder.append(", guardianLevel=").append(guardianLevel);
        if (audioChannelId != null) builder.append(", audioChannelId=").append(audioChannelId);
        if (videoChannelId != null) builder.append(", videoChannelId=").append(videoChannelId);
        if (maxChannelId != null) builder.append(", maxChannelId=").append(maxChannelId);
        // With only id = 5 set, the buffer holds ", id=5" and becomes PBPlayer{id=5}; with every
        // field null the buffer is empty, replace clamps its end to length zero, and the result is
        // PBPlayer{}. Unknown fields are never printed.
        return builder.replace(0, 2, "PBPlayer{").append('}').toString();
    }

    /**
     * Extends the raw ProtoAdapter type, so its four overrides take Object and cast to PBPlayer
     * before calling the typed helpers below; handing encode, encodedSize or redact any other type
     * throws ClassCastException.
     */
    private static final class PBPlayerAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeTo(writer, (PBPlayer) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((PBPlayer) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((PBPlayer) value);
        }

        PBPlayerAdapter() {
            // LENGTH_DELIMITED means an enclosing message writes this one as a length prefix
            // followed by its bytes, and that prefix comes from encodedSize, so sizeOf must match
            // the bytes actually written.
            super(FieldEncoding.LENGTH_DELIMITED, PBPlayer.class);
        }

        /**
         * Must report exactly the byte count encodeTo writes: both skip null fields, use the same
         * adapter for each tag and add the unknown bytes, so a field added to one method must go
         * into the other with the same adapter and tag, or any length prefix written for this
         * message will be wrong.
         */
        public int sizeOf(PBPlayer message) {
            // For a message holding only id = -1 and name "abc", this sums 2 + 5 = 7 bytes, plus
            // the length of any retained unknown bytes.
            return
                    (message.id != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, message.id) : 0)
                            + (message.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, message.name) : 0)
                            + (message.level != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, message.level) : 0)
                            + (message.headImgSmall != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, message.headImgSmall) : 0)
                            + (message.headImgMid != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, message.headImgMid) : 0)
                            + (message.headImgBig != null ? ProtoAdapter.STRING.encodedSizeWithTag(6, message.headImgBig) : 0)
                            + (message.imgState != null ? ProtoAdapter.UINT32.encodedSizeWithTag(7, message.imgState) : 0)
                            + (message.exp != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, message.exp) : 0)
                            + (message.createTime != null ? ProtoAdapter.SINT64.encodedSizeWithTag(9, message.createTime) : 0)
                            + (message.updateTime != null ? ProtoAdapter.SINT64.encodedSizeWithTag(10, message.updateTime) : 0)
                            + (message.description != null ? ProtoAdapter.STRING.encodedSizeWithTag(11, message.description) : 0)
                            + (message.gender != null ? ProtoAdapter.UINT32.encodedSizeWithTag(12, message.gender) : 0)
                            + (message.place != null ? ProtoAdapter.STRING.encodedSizeWithTag(13, message.place) : 0)
                            + (message.follow != null ? ProtoAdapter.UINT32.encodedSizeWithTag(14, message.follow) : 0)
                            + (message.follower != null ? ProtoAdapter.UINT32.encodedSizeWithTag(15, message.follower) : 0)
                            + (message.totalOnlineTime != null ? ProtoAdapter.SINT64.encodedSizeWithTag(16, message.totalOnlineTime) : 0)
                            + (message.totalMicTime != null ? ProtoAdapter.SINT64.encodedSizeWithTag(17, message.totalMicTime) : 0)
                            + (message.topRanking != null ? ProtoAdapter.UINT32.encodedSizeWithTag(18, message.topRanking) : 0)
                            + (message.weekTopRanking != null ? ProtoAdapter.UINT32.encodedSizeWithTag(19, message.weekTopRanking) : 0)
                            + (message.guardianLevel != null ? ProtoAdapter.UINT32.encodedSizeWithTag(20, message.guardianLevel) : 0)
                            + (message.audioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(21, message.audioChannelId) : 0)
                            + (message.videoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(22, message.videoChannelId) : 0)
                            + (message.maxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(23, message.maxChannelId) : 0)
                            + message.unknownFields().size()
                    ;
        }

        /**
         * Writes present fields in ascending tag order and then the retained unknown bytes
         * unchanged, so those bytes follow all known fields in the output wherever they appeared
         * in the input.
         */
        public void encodeTo(ProtoWriter writer, PBPlayer message) throws IOException {
            if (message.id != null) ProtoAdapter.SINT64.encodeWithTag(writer, 1, message.id);
            if (message.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, message.name);
            if (message.level != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, message.level);
            if (message.headImgSmall != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, message.headImgSmall);
            if (message.headImgMid != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 5, message.headImgMid);
            if (message.headImgBig != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 6, message.headImgBig);
            if (message.imgState != null) ProtoAdapter.UINT32.encodeWithTag(writer, 7, message.imgState);
            if (message.exp != null) ProtoAdapter.UINT32.encodeWithTag(writer, 8, message.exp);
            if (message.createTime != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 9, message.createTime);
            if (message.updateTime != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 10, message.updateTime);
            if (message.description != null)
                ProtoAdapter.STRING.encodeWithTag(writer, 11, message.description);
            if (message.gender != null) ProtoAdapter.UINT32.encodeWithTag(writer, 12, message.gender);
            if (message.place != null) ProtoAdapter.STRING.encodeWithTag(writer, 13, message.place);
            if (message.follow != null) ProtoAdapter.UINT32.encodeWithTag(writer, 14, message.follow);
            if (message.follower != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 15, message.follower);
            if (message.totalOnlineTime != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 16, message.totalOnlineTime);
            if (message.totalMicTime != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 17, message.totalMicTime);
            if (message.topRanking != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 18, message.topRanking);
            if (message.weekTopRanking != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 19, message.weekTopRanking);
            if (message.guardianLevel != null)
                ProtoAdapter.UINT32.encodeWithTag(writer, 20, message.guardianLevel);
            if (message.audioChannelId != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 21, message.audioChannelId);
            if (message.videoChannelId != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 22, message.videoChannelId);
            if (message.maxChannelId != null)
                ProtoAdapter.SINT64.encodeWithTag(writer, 23, message.maxChannelId);
            writer.writeBytes(message.unknownFields());
        }

        /**
         * beginMessage returns a token for this message's bounds, and endMessage must get that
         * token back after the loop so the reader can return to the enclosing message's limit.
         */
        public PBPlayer decodeFrom(ProtoReader reader) throws IOException {
            PBPlayerBuilder builder = new PBPlayerBuilder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message; a tag that appears twice just
            // overwrites the builder field, so its last occurrence wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setId(ProtoAdapter.SINT64.decode(reader));
                        continue;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 3:
                        builder.setLevel(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 4:
                        builder.setHeadImgSmall(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 5:
                        builder.setHeadImgMid(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 6:
                        builder.setHeadImgBig(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 7:
                        builder.setImgState(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 8:
                        builder.setExp(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 9:
                        builder.setCreateTime(ProtoAdapter.SINT64.decode(reader));
                        continue;
                    case 10:
                        builder.setUpdateTime(ProtoAdapter.SINT64.decode(reader));
                        continue;
                    case 11:
                        builder.setDescription(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 12:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 13:
                        builder.setPlace(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 14:
                        builder.setFollow(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 15:
                        builder.setFollower(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 16:
                        builder.setTotalOnlineTime(ProtoAdapter.SINT64.decode(reader));
                        continue;
                    case 17:
                        builder.setTotalMicTime(ProtoAdapter.SINT64.decode(reader));
                        continue;
                    case 18:
                        builder.setTopRanking(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 19:
                        builder.setWeekTopRanking(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 20:
                        builder.setGuardianLevel(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 21:
                        builder.setAudioChannelId(ProtoAdapter.SINT64.decode(reader));
                        continue;
                    case 22:
                        builder.setVideoChannelId(ProtoAdapter.SINT64.decode(reader));
                        continue;
                    case 23:
                        builder.setMaxChannelId(ProtoAdapter.SINT64.decode(reader));
                        continue;
                }
                // Tags outside 1 to 23 fall through the switch; their wire encoding is peeked so
                // the matching raw adapter can consume the value, which is stored in the builder's
                // unknown fields and written again by encodeTo.
                FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            // Nothing checks for required fields, so any field missing from the input stays null
            // in the result.
            return builder.buildPlayer();
        }

        /**
         * Clears only the unknown fields; no known field is marked for redaction, so every known
         * value, name and description included, stays in the returned copy.
         */
        public PBPlayer redactMessage(PBPlayer message) {
            PBPlayerBuilder builder = message.toBuilder();
            builder.clearUnknownFields();
            return builder.buildPlayer();
        }
    }

    /**
     * Mutable staging area with public fields and chainable setters and no synchronization; each
     * buildPlayer call creates a new message from the current values, so one builder can produce
     * several messages.
     */
    public static final class PBPlayerBuilder extends Message.Builder<PBPlayer, PBPlayerBuilder> {

        /**
         * Each builder field mirrors the message field of the same name; null means absent and
         * stays null in the built message.
         */
        public Long id;

        public String name;

        public Integer level;

        public String headImgSmall;

        public String headImgMid;

        public String headImgBig;

        public Integer imgState;

        public Integer exp;

        public Long createTime;

        public Long updateTime;

        public String description;

        public Integer gender;

        public String place;

        public Integer follow;

        public Integer follower;

        public Long totalOnlineTime;

        public Long totalMicTime;

        public Integer topRanking;

        public Integer weekTopRanking;

        public Integer guardianLevel;

        public Long audioChannelId;

        public Long videoChannelId;

        public Long maxChannelId;

        /**
         * Required by Message.Builder; delegates to buildPlayer so both entry points produce the
         * same message.
         */
        @Override
        public PBPlayer build() {
            return buildPlayer();
        }

        /**
         * Like every setter here, assigns without validation and returns this for chaining;
         * passing null clears a value set earlier.
         */
        public PBPlayerBuilder setId(Long id) {
            this.id = id;
            return this;
        }

        public PBPlayerBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public PBPlayerBuilder setLevel(Integer level) {
            this.level = level;
            return this;
        }

        public PBPlayerBuilder setHeadImgSmall(String headImgSmall) {
            this.headImgSmall = headImgSmall;
            return this;
        }

        public PBPlayerBuilder setHeadImgMid(String headImgMid) {
            this.headImgMid = headImgMid;
            return this;
        }

        public PBPlayerBuilder setHeadImgBig(String headImgBig) {
            this.headImgBig = headImgBig;
            return this;
        }

        public PBPlayerBuilder setImgState(Integer imgState) {
            this.imgState = imgState;
            return this;
        }

        public PBPlayerBuilder setExp(Integer exp) {
            this.exp = exp;
            return this;
        }

        public PBPlayerBuilder setCreateTime(Long createTime) {
            this.createTime = createTime;
            return this;
        }

        public PBPlayerBuilder setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public PBPlayerBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public PBPlayerBuilder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public PBPlayerBuilder setPlace(String place) {
            this.place = place;
            return this;
        }

        public PBPlayerBuilder setFollow(Integer follow) {
            this.follow = follow;
            return this;
        }

        public PBPlayerBuilder setFollower(Integer follower) {
            this.follower = follower;
            return this;
        }

        public PBPlayerBuilder setTotalOnlineTime(Long totalOnlineTime) {
            this.totalOnlineTime = totalOnlineTime;
            return this;
        }

        public PBPlayerBuilder setTotalMicTime(Long totalMicTime) {
            this.totalMicTime = totalMicTime;
            return this;
        }

        public PBPlayerBuilder setTopRanking(Integer topRanking) {
            this.topRanking = topRanking;
            return this;
        }

        public PBPlayerBuilder setWeekTopRanking(Integer weekTopRanking) {
            this.weekTopRanking = weekTopRanking;
            return this;
        }

        public PBPlayerBuilder setGuardianLevel(Integer guardianLevel) {
            this.guardianLevel = guardianLevel;
            return this;
        }

        public PBPlayerBuilder setAudioChannelId(Long audioChannelId) {
            this.audioChannelId = audioChannelId;
            return this;
        }

        public PBPlayerBuilder setVideoChannelId(Long videoChannelId) {
            this.videoChannelId = videoChannelId;
            return this;
        }

        public PBPlayerBuilder setMaxChannelId(Long maxChannelId) {
            this.maxChannelId = maxChannelId;
            return this;
        }

        /**
         * Passes fields in the constructor's positional order, which must match exactly, since
         * many neighbours share a type and, for example, swapping headImgSmall and headImgMid
         * would still compile; buildUnknownFields supplies the bytes gathered through
         * addUnknownField or addUnknownFields.
         */
        public PBPlayer buildPlayer() {
            return new PBPlayer(id, name, level, headImgSmall, headImgMid, headImgBig, imgState, exp, createTime,
                    updateTime, description, gender, place, follow, follower, totalOnlineTime,
                    totalMicTime, topRanking, weekTopRanking, guardianLevel, audioChannelId,
                    videoChannelId, maxChannelId, buildUnknownFields());
        }
    }
}
