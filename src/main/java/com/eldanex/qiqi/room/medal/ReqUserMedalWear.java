/*
 * Defines an immutable protobuf message holding two required fields, userId (tag 1, uint64) and
 * mid (tag 2, uint32), plus raw bytes for any tags it does not recognize. The nested builder
 * gathers the values, and its buildChecked refuses to create a message unless both are set. The
 * nested adapter writes the two fields in tag order and then the unknown bytes. Its decoder fills
 * a builder until the message boundary and then calls buildChecked. Because toBuilder and redact
 * copy an instance back into a builder, a new field must be added to the constructor, toBuilder
 * and the builder together.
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

public final class ReqUserMedalWear extends Message<ReqUserMedalWear, ReqUserMedalWear.ReqUserMedalWearBuilder> {
   private static final long serialVersionUID = 0L;
   public static final ProtoAdapter<ReqUserMedalWear> ADAPTER = new ReqUserMedalWear.ReqUserMedalWearAdapter();
   public static final Long DEFAULT_USER_ID = 0L;
   public static final Integer DEFAULT_MID = 0;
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

   @Override
   public ReqUserMedalWear.ReqUserMedalWearBuilder newBuilder() {
      return toBuilder();
   }

   /**
    * Accepts nulls without complaint; only buildChecked enforces that both fields are present.
    */
   public ReqUserMedalWear(Long userId, Integer mid, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.userId = userId;
      this.mid = mid;
   }

   public ReqUserMedalWear.ReqUserMedalWearBuilder toBuilder() {
      ReqUserMedalWear.ReqUserMedalWearBuilder builder = new ReqUserMedalWear.ReqUserMedalWearBuilder();
      builder.userId = this.userId;
      builder.mid = this.mid;
      builder.addUnknownFields(unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ReqUserMedalWear)) {
         return false;
      } else {
         ReqUserMedalWear o = (ReqUserMedalWear)other;
         // Two instances are equal only if their unknown bytes match as well as userId and mid.
         return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.mid, o.mid);
      }
   }

   @Override
   public int hashCode() {
      // The result is cached in the inherited hashCode field, with zero meaning "not computed";
      // each field is folded in as result * 37 plus its hash, or 0 for null.
      int result = this.hashCode;
      if(result == 0) {
         result = unknownFields().hashCode();
         result = result * 37 + (this.userId != null?this.userId.hashCode():0);
         result = result * 37 + (this.mid != null?this.mid.hashCode():0);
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

      // Strips the leading ", " of the first entry: userId 9 and mid 4 give
      // ReqUserMedalWear{uint64_user_id=9, uint32_mid=4}.
      return builder.replace(0, 2, "ReqUserMedalWear{").append('}').toString();
   }

   private static final class ReqUserMedalWearAdapter extends ProtoAdapter<ReqUserMedalWear> {
      ReqUserMedalWearAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, ReqUserMedalWear.class);
      }

      @Override
      public int encodedSize(ReqUserMedalWear value) {
         // For userId 12345 the key takes one byte and the varint two (12345 is below 16384), so 3
         // bytes; mid 4 adds 2 more, then the unknown bytes.
         return com.squareup.wire.ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + com.squareup.wire.ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mid) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ReqUserMedalWear value) throws IOException {
         com.squareup.wire.ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
         com.squareup.wire.ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mid);
         // Unknown bytes follow the known tags so unrecognized fields are re-emitted unchanged.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public ReqUserMedalWear decode(ProtoReader reader) throws IOException {
         ReqUserMedalWear.ReqUserMedalWearBuilder builder = new ReqUserMedalWear.ReqUserMedalWearBuilder();
         // The token ties beginMessage to endMessage; nextTag returns -1 at the boundary it sets.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // Throws if tag 1 or tag 2 never appeared in the input.
               return builder.buildChecked();
            }

            switch(tag) {
            case 1:
               builder.setUserId(com.squareup.wire.ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setMid(com.squareup.wire.ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Any tag other than 1 or 2 is read by its wire type and kept as an unknown field.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public ReqUserMedalWear redact(ReqUserMedalWear value) {
         // Clears only the unknown bytes; userId and mid are kept, and both must still be set.
         ReqUserMedalWear.ReqUserMedalWearBuilder builder = value.toBuilder();
         builder.clearUnknownFields();
         return builder.buildChecked();
      }
   }

   public static final class ReqUserMedalWearBuilder extends Message.Builder<ReqUserMedalWear, ReqUserMedalWear.ReqUserMedalWearBuilder> {
      public Long userId;
      public Integer mid;

      public ReqUserMedalWear.ReqUserMedalWearBuilder setUserId(Long userId) {
         this.userId = userId;
         return this;
      }

      public ReqUserMedalWear.ReqUserMedalWearBuilder setMid(Integer mid) {
         this.mid = mid;
         return this;
      }

      @Override
      public ReqUserMedalWear build() {
         return this.buildChecked();
      }

      public ReqUserMedalWear buildChecked() {
         // Both fields must be non-null; otherwise the exception names whichever of the two are
         // missing.
         if(this.userId != null && this.mid != null) {
            return new ReqUserMedalWear(this.userId, this.mid, this.buildUnknownFields());
         } else {
            throw Internal.missingRequiredFields(this.userId, "uint64_user_id", this.mid, "uint32_mid");
         }
      }
   }
}
