/*
 * A Wire protobuf message with nine optional fields, each nullable, plus any unknown fields kept
 * as raw bytes. The nested adapter turns a wire stream into a builder, then into an immutable
 * instance, and writes the fields back out in tag order 1 to 9 with unknown bytes last. toBuilder
 * and the builder's buildMessage copy the same nine fields and unknown bytes in both directions,
 * so a message can be copied, edited and rebuilt. equals, hashCode and toString all cover the same
 * nine fields.
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GuardianInfo extends Message<GuardianInfo, GuardianInfo.GuardianInfoBuilder> {
   /**
    * Shared codec instance handed to the Message superclass in the constructor; encoding,
    * decoding, size and redaction for every instance go through it.
    */
   public static final ProtoAdapter<GuardianInfo> ADAPTER = new GuardianInfo.GuardianInfoAdapter();
   private static final long serialVersionUID = 0L;
   /**
    * Proto3-style zero defaults; neither decode nor buildMessage in this class substitutes them,
    * so a field missing from the wire stays null.
    */
   public static final Long DEFAULT_USER_ID = Long.valueOf(0L);
   public static final Integer DEFAULT_GENDER = Integer.valueOf(0);
   public static final Integer DEFAULT_LEVEL = Integer.valueOf(0);
   public static final Integer DEFAULT_DURATION = Integer.valueOf(0);
   public static final Integer DEFAULT_GUARD_LEVEL = Integer.valueOf(0);
   public static final Integer DEFAULT_ONLINE = Integer.valueOf(0);
   public static final Boolean DEFAULT_ATTENTION = Boolean.valueOf(false);
   /**
    * SINT64 uses zigzag varints, so small negative ids stay short: -1 maps to 1, giving one key
    * byte plus one value byte, 2 bytes in all.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT64",
      tag = 1
   )
   public final Long userId;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
   )
   public final Integer gender;
   /**
    * Values decoded from UINT32 fields land in a Java Integer, so a wire value above 2^31-1 shows
    * up as a negative number.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
   )
   public final String nickname;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 4
   )
   public final Integer level;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 5
   )
   public final String headImgSmall;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 6
   )
   public final Integer duration;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 7
   )
   public final Integer guardLevel;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 8
   )
   public final Integer online;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 9
   )
   public final Boolean attention;

   public Builder newBuilder() {
      return this.toBuilder();
   }

   /**
    * Stores references as given with no null checks; the adapter and the builder both rely on null
    * meaning "field absent".
    */
   public GuardianInfo(Long userId, Integer gender, String nickname, Integer level, String headImgSmall, Integer duration, Integer guardLevel, Integer online, Boolean attention, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.userId = userId;
      this.gender = gender;
      this.nickname = nickname;
      this.level = level;
      this.headImgSmall = headImgSmall;
      this.duration = duration;
      this.guardLevel = guardLevel;
      this.online = online;
      this.attention = attention;
   }

   /**
    * Copies every field and the unknown bytes, so buildMessage on an unchanged builder yields an
    * instance that equals this one.
    */
   public GuardianInfo.GuardianInfoBuilder toBuilder() {
      GuardianInfo.GuardianInfoBuilder builder = new GuardianInfo.GuardianInfoBuilder();
      builder.userId = this.userId;
      builder.gender = this.gender;
      builder.nickname = this.nickname;
      builder.level = this.level;
      builder.headImgSmall = this.headImgSmall;
      builder.duration = this.duration;
      builder.guardLevel = this.guardLevel;
      builder.online = this.online;
      builder.attention = this.attention;
      // Keeping unknown fields here lets a message decoded from a newer schema round-trip without
      // losing the extra tags.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      boolean equalValue = true;
      boolean result;
      if(other == this) {
         result = equalValue;
      } else if(!(other instanceof GuardianInfo)) {
         result = false;
      } else {
         GuardianInfo info = (GuardianInfo)other;
         // Unknown fields count toward equality, so two messages with identical known fields but
         // different unrecognised bytes are not equal.
         if(Internal.equals(this.unknownFields(), info.unknownFields()) && Internal.equals(this.userId, info.userId) && Internal.equals(this.gender, info.gender) && Internal.equals(this.nickname, info.nickname) && Internal.equals(this.level, info.level) && Internal.equals(this.headImgSmall, info.headImgSmall) && Internal.equals(this.duration, info.duration) && Internal.equals(this.guardLevel, info.guardLevel) && Internal.equals(this.online, info.online) && Internal.equals(this.attention, info.attention)) {
            result = equalValue;
         } else {
            result = false;
         }
      }

      return result;
   }

   public int hashCode() {
      // The cached value lives in the superclass field; 0 means "not computed yet", so a message
      // whose real hash is 0 is recomputed on every call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Each step multiplies the running value by 37 before adding the next field's hash,
         // seeded with the unknown-field hash; a null field adds 0.
         result = result * 37 + (this.userId != null ? this.userId.hashCode() : 0);
         result = result * 37 + (this.gender != null ? this.gender.hashCode() : 0);
         result = result * 37 + (this.nickname != null ? this.nickname.hashCode() : 0);
         result = result * 37 + (this.level != null ? this.level.hashCode() : 0);
         result = result * 37 + (this.headImgSmall != null ? this.headImgSmall.hashCode() : 0);
         result = result * 37 + (this.duration != null ? this.duration.hashCode() : 0);
         result = result * 37 + (this.guardLevel != null ? this.guardLevel.hashCode() : 0);
         result = result * 37 + (this.online != null ? this.online.hashCode() : 0);
         result = result * 37 + (this.attention != null ? this.attention.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      // If no field is set the builder is empty; StringBuilder.replace(0, 2, ...) clamps the end
      // index, so the result is just the prefix and closing brace.
      StringBuilder builder = new StringBuilder();
      if(this.userId != null) {
         builder.append(", user_id=").append(this.userId);
      }

      if(this.gender != null) {
         builder.append(", gender=").append(this.gender);
      }

      if(this.nickname != null) {
         builder.append(", nickname=").append(this.nickname);
      }

      if(this.level != null) {
         builder.append(", level=").append(this.level);
      }

      if(this.headImgSmall != null) {
         builder.append(", headImgSmall=").append(this.headImgSmall);
      }

      if(this.duration != null) {
         builder.append(", duration=").append(this.duration);
      }

      if(this.guardLevel != null) {
         builder.append(", guard_level=").append(this.guardLevel);
      }

      if(this.online != null) {
         builder.append(", online=").append(this.online);
      }

      if(this.attention != null) {
         builder.append(", attention=").append(this.attention);
      }

      // the leading ", " is replaced by the message name
      return builder.replace(0, 2, "PBGuardian{").append('}').toString();
   }

   /**
    * Length-delimited encoding means a parent message embeds this one with a tag, a length prefix
    * and then the bytes written by encode.
    */
   private static final class GuardianInfoAdapter extends ProtoAdapter<GuardianInfo> {
      GuardianInfoAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, GuardianInfo.class);
      }

      @Override
      public int encodedSize(GuardianInfo info) {
         // Sums the tagged size of each non-null field plus the raw unknown bytes; the total must
         // match exactly what encode writes, since the length prefix comes from it.
         int attentionSize = 0;
         int total;
         if(info.userId != null) {
            total = ProtoAdapter.SINT64.encodedSizeWithTag(1, info.userId);
         } else {
            total = 0;
         }

         // This variable first holds the gender size and is reused later for the online size,
         // after the gender size has already been folded into total.
         int partSize;
         if(info.gender != null) {
            partSize = ProtoAdapter.UINT32.encodedSizeWithTag(2, info.gender);
         } else {
            partSize = 0;
         }

         int nicknameSize;
         if(info.nickname != null) {
            // A STRING field costs a key byte, a varint length and the UTF-8 bytes: nickname "ab"
            // gives 1 + 1 + 2 = 4.
            nicknameSize = ProtoAdapter.STRING.encodedSizeWithTag(3, info.nickname);
         } else {
            nicknameSize = 0;
         }

         int levelSize;
         if(info.level != null) {
            levelSize = ProtoAdapter.UINT32.encodedSizeWithTag(4, info.level);
         } else {
            levelSize = 0;
         }

         int headImgSize;
         if(info.headImgSmall != null) {
            headImgSize = ProtoAdapter.STRING.encodedSizeWithTag(5, info.headImgSmall);
         } else {
            headImgSize = 0;
         }

         int durationSize;
         if(info.duration != null) {
            durationSize = ProtoAdapter.UINT32.encodedSizeWithTag(6, info.duration);
         } else {
            durationSize = 0;
         }

         if(info.guardLevel != null) {
            // Folds fields 2 through 7 into total in one step; the userId size is already in total
            // from the first branch.
            total += partSize + nicknameSize + levelSize + headImgSize + durationSize + ProtoAdapter.UINT32.encodedSizeWithTag(7, info.guardLevel);
         } else {
            total += partSize + nicknameSize + levelSize + headImgSize + durationSize + 0;
         }

         if(info.online != null) {
            partSize = ProtoAdapter.UINT32.encodedSizeWithTag(8, info.online);
         } else {
            partSize = 0;
         }

         if(info.attention != null) {
            attentionSize = ProtoAdapter.BOOL.encodedSizeWithTag(9, info.attention);
         }

         // Adds the online and attention sizes and the unknown bytes, which encode appends
         // verbatim; e.g. only userId -1 and attention true gives 2 + 2 = 4.
         return total + partSize + attentionSize + info.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, GuardianInfo info) throws IOException {
         if(info.userId != null) {
            ProtoAdapter.SINT64.encodeWithTag(writer, 1, info.userId);
         }

         if(info.gender != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, info.gender);
         }

         if(info.nickname != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 3, info.nickname);
         }

         if(info.level != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, info.level);
         }

         if(info.headImgSmall != null) {
            ProtoAdapter.STRING.encodeWithTag(writer, 5, info.headImgSmall);
         }

         if(info.duration != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, info.duration);
         }

         if(info.guardLevel != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, info.guardLevel);
         }

         if(info.online != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, info.online);
         }

         if(info.attention != null) {
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, info.attention);
         }

         // Unknown fields are written after all known ones, in their stored raw form.
         writer.writeBytes(info.unknownFields());
      }

      @Override
      public GuardianInfo decode(ProtoReader reader) throws IOException {
         GuardianInfo.GuardianInfoBuilder builder = new GuardianInfo.GuardianInfoBuilder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 marks the end of this message's bytes; endMessage must be paired with the token
            // from beginMessage before the builder is turned into the result.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.buildMessage();
            }

            switch(tag) {
            case 1:
               builder.setUserId(ProtoAdapter.SINT64.decode(reader));
               break;
            case 2:
               builder.setGender(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setNickname(ProtoAdapter.STRING.decode(reader));
               break;
            case 4:
               builder.setLevel(ProtoAdapter.UINT32.decode(reader));
               break;
            case 5:
               builder.setHeadImgSmall(ProtoAdapter.STRING.decode(reader));
               break;
            case 6:
               builder.setDuration(ProtoAdapter.UINT32.decode(reader));
               break;
            case 7:
               builder.setGuardLevel(ProtoAdapter.UINT32.decode(reader));
               break;
            case 8:
               builder.setOnline(ProtoAdapter.UINT32.decode(reader));
               break;
            case 9:
               builder.setAttention(ProtoAdapter.BOOL.decode(reader));
               break;
            default:
               // An unrecognised tag is read with the raw adapter for its wire type and kept on
               // the builder, so re-encoding reproduces it.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      @Override
      public GuardianInfo redact(GuardianInfo info) {
         GuardianInfo.GuardianInfoBuilder builder = info.toBuilder();
         builder.clearUnknownFields();
         return builder.buildMessage();
      }
   }

   /**
    * A mutable holder with public fields and chaining setters; decode fills it field by field and
    * build or buildMessage snapshots it into an immutable message.
    */
   public static final class GuardianInfoBuilder extends Message.Builder<GuardianInfo, GuardianInfo.GuardianInfoBuilder> {
      public Boolean attention;
      public Integer duration;
      public Integer gender;
      public Integer guardLevel;
      public String headImgSmall;
      public Integer level;
      public Integer online;
      public String nickname;
      public Long userId;

      public GuardianInfo build() {
         return this.buildMessage();
      }

      public GuardianInfo.GuardianInfoBuilder setAttention(Boolean attention) {
         this.attention = attention;
         return this;
      }

      public GuardianInfo.GuardianInfoBuilder setDuration(Integer duration) {
         this.duration = duration;
         return this;
      }

      public GuardianInfo.GuardianInfoBuilder setGender(Integer gender) {
         this.gender = gender;
         return this;
      }

      public GuardianInfo.GuardianInfoBuilder setGuardLevel(Integer guardLevel) {
         this.guardLevel = guardLevel;
         return this;
      }

      public GuardianInfo.GuardianInfoBuilder setHeadImgSmall(String headImgSmall) {
         this.headImgSmall = headImgSmall;
         return this;
      }

      public GuardianInfo.GuardianInfoBuilder setLevel(Integer level) {
         this.level = level;
         return this;
      }

      public GuardianInfo.GuardianInfoBuilder setNickname(String nickname) {
         this.nickname = nickname;
         return this;
      }

      public GuardianInfo.GuardianInfoBuilder setOnline(Integer online) {
         this.online = online;
         return this;
      }

      public GuardianInfo.GuardianInfoBuilder setUserId(Long userId) {
         this.userId = userId;
         return this;
      }

      public GuardianInfo buildMessage() {
         // Passes each field through as is, including nulls, along with the unknown bytes
         // collected by addUnknownField or addUnknownFields.
         return new GuardianInfo(this.userId, this.gender, this.nickname, this.level, this.headImgSmall, this.duration, this.guardLevel, this.online, this.attention, this.buildUnknownFields());
      }
   }
}
