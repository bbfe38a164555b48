/*
 * Defines an immutable protobuf message with three required unsigned fields, userId (tag 1,
 * uint64), mid (tag 2, uint32) and action (tag 3, uint32), plus raw bytes for any tags it does not
 * recognize. Values are gathered in the nested builder, whose buildChecked will not create a
 * message while any of the three is null. The nested adapter writes the fields in tag order and
 * then the unknown bytes. Its decoder fills a builder tag by tag and then calls buildChecked.
 * toBuilder and the adapter's redact pass an instance back through a builder, so the builder's
 * fields must stay in step with the message's.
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

public final class ReqSetUserMedalPosOne extends Message<ReqSetUserMedalPosOne, ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder> {
   private static final long serialVersionUID = 0L;
   /**
    * Shared codec that every instance hands to the superclass; encoding, decoding and redaction
    * all go through it.
    */
   public static final ProtoAdapter<ReqSetUserMedalPosOne> ADAPTER = new ReqSetUserMedalPosOne.ReqSetUserMedalPosOneAdapter();
   public static final Long DEFAULT_USER_ID = 0L;
   public static final Integer DEFAULT_MID = 0;
   public static final Integer DEFAULT_ACTION = 0;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final Long userId;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 2
   )
   public final Integer mid;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 3
   )
   public final Integer action;

   @Override
   public ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder newBuilder() {
      return toBuilder();
   }

   /**
    * Unlike buildChecked, this public constructor does no required-field check, so nulls passed
    * here yield an instance; toString and hashCode both tolerate null fields.
    */
   public ReqSetUserMedalPosOne(Long userId, Integer mid, Integer action, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.userId = userId;
      this.mid = mid;
      this.action = action;
   }

   /**
    * Copies all three fields and the unknown bytes into a fresh builder, so editing the builder
    * never alters this immutable instance.
    */
   public ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder toBuilder() {
      ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder builder = new ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder();
      builder.userId = this.userId;
      builder.mid = this.mid;
      builder.action = this.action;
      builder.addUnknownFields(unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ReqSetUserMedalPosOne)) {
         return false;
      } else {
         ReqSetUserMedalPosOne o = (ReqSetUserMedalPosOne)other;
         // Unknown fields take part in equality, so two messages with the same known values but
         // different extra tags are not equal; Internal.equals treats two nulls as equal.
         return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.mid, o.mid) && Internal.equals(this.action, o.action);
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the superclass's hashCode field, where zero means not yet computed,
      // so a result that happens to be zero is recomputed on every call; each step multiplies by
      // 37 and adds the next field's hash, or 0 for null.
      int result = this.hashCode;
      if(result == 0) {
         result = unknownFields().hashCode();
         result = result * 37 + (this.userId != null?this.userId.hashCode():0);
         result = result * 37 + (this.mid != null?this.mid.hashCode():0);
         result = result * 37 + (this.action != null?this.action.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.userId != null) {
         builder.append(", uint64_user_id=").append(this.userId);
      }

      if(this.mid != null) {
         builder.append(", uint32_mid=").append(this.mid);
      }

      if(this.action != null) {
         builder.append(", uint32_action=").append(this.action);
      }

      // Each present field is prefixed with ", ", and replacing the first two characters swaps
      // that leading separator for the type name: userId 5, mid 3, action 1 gives
      // ReqSetUserMedalPosOne{uint64_user_id=5, uint32_mid=3, uint32_action=1}.
      return builder.replace(0, 2, "ReqSetUserMedalPosOne{").append('}').toString();
   }

   private static final class ReqSetUserMedalPosOneAdapter extends ProtoAdapter<ReqSetUserMedalPosOne> {
      ReqSetUserMedalPosOneAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, ReqSetUserMedalPosOne.class);
      }

      @Override
      public int encodedSize(ReqSetUserMedalPosOne value) {
         // Sums each tagged varint and the raw unknown bytes; for example, userId 5 takes one key
         // byte plus one value byte (2), and mid 300 takes one key byte plus two varint bytes (3).
         return com.squareup.wire.ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + com.squareup.wire.ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mid) + com.squareup.wire.ProtoAdapter.UINT32.encodedSizeWithTag(3, value.action) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ReqSetUserMedalPosOne value) throws IOException {
         com.squareup.wire.ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
         com.squareup.wire.ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mid);
         com.squareup.wire.ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.action);
         // Unknown bytes go after the known fields, so tags this class does not recognize survive
         // a decode-then-encode round trip.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public ReqSetUserMedalPosOne decode(ProtoReader reader) throws IOException {
         ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder builder = new ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder();
         // The token marks the message boundary: nextTag returns -1 once it is reached, and
         // endMessage must receive the same token.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // If any of the three tags never appeared, buildChecked throws here, so incomplete
               // input is rejected at decode time.
               return builder.buildChecked();
            }

            switch(tag) {
            case 1:
               // A repeated tag just overwrites the earlier value through the setter, so the last
               // occurrence wins.
               builder.setUserId(com.squareup.wire.ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setMid(com.squareup.wire.ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setAction(com.squareup.wire.ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Tags other than 1 to 3 are read with the raw adapter for their wire type and kept
               // in the builder instead of being dropped.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public ReqSetUserMedalPosOne redact(ReqSetUserMedalPosOne value) {
         // Only the unknown bytes are cleared; the three known fields are kept, and buildChecked
         // still requires all of them.
         ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder builder = value.toBuilder();
         builder.clearUnknownFields();
         return builder.buildChecked();
      }
   }

   public static final class ReqSetUserMedalPosOneBuilder extends Message.Builder<ReqSetUserMedalPosOne, ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder> {
      public Long userId;
      public Integer mid;
      public Integer action;

      public ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder setUserId(Long userId) {
         this.userId = userId;
         return this;
      }

      public ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder setMid(Integer mid) {
         this.mid = mid;
         return this;
      }

      public ReqSetUserMedalPosOne.ReqSetUserMedalPosOneBuilder setAction(Integer action) {
         this.action = action;
         return this;
      }

      @Override
      public ReqSetUserMedalPosOne build() {
         // Delegates to buildChecked, so both entry points enforce the same required-field rule.
         return this.buildChecked();
      }

      public ReqSetUserMedalPosOne buildChecked() {
         if(this.userId != null && this.mid != null && this.action != null) {
            return new ReqSetUserMedalPosOne(this.userId, this.mid, this.action, this.buildUnknownFields());
         } else {
            // Receives value/name pairs and builds the exception naming whichever of the three
            // fields are null.
            throw Internal.missingRequiredFields(this.userId, "uint64_user_id", this.mid, "uint32_mid", this.action, "uint32_action");
         }
      }
   }
}
