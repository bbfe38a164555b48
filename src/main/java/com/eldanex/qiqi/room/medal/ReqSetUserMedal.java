/*
 * Carries a required UINT64 user id (tag 1) and a required UINT32 mid (tag 2) as a Wire protobuf
 * message, which ReqBody nests under tag 3. Decode collects fields into the Builder and builds
 * when the message ends, so input missing either field throws. Encode writes both fields and then
 * any unknown bytes kept from decoding.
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

public final class ReqSetUserMedal extends Message<ReqSetUserMedal, ReqSetUserMedal.Builder> {
   public static final ProtoAdapter<ReqSetUserMedal> ADAPTER = new ProtoAdapter_ReqSetUserMedal();
   private static final long serialVersionUID = 0L;
   /**
    * build applies neither of these defaults, so an absent field is an error rather than 0.
    */
   public static final Long DEFAULT_USER_ID = Long.valueOf(0L);
   public static final Integer DEFAULT_MID = Integer.valueOf(0);
   @WireField(
     adapter = "com.squareup.wire.ProtoAdapter#UINT64",
     label = WireField.Label.REQUIRED,
     tag = 1
   )
   public final Long userId;
   /**
    * A UINT32 value is held in a Java Integer, so values above Integer.MAX_VALUE read as negative
    * in Java.
    */
   @WireField(
     adapter = "com.squareup.wire.ProtoAdapter#UINT32",
     label = WireField.Label.REQUIRED,
     tag = 2
   )
   public final Integer mid;

   public ReqSetUserMedal(Long uint64_user_id, Integer uint32_mid, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.userId = uint64_user_id;
      this.mid = uint32_mid;
   }

   public ReqSetUserMedal.Builder newBuilder() {
      ReqSetUserMedal.Builder builder = new ReqSetUserMedal.Builder();
      builder.userId = this.userId;
      builder.mid = this.mid;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ReqSetUserMedal)) {
         return false;
      } else {
         ReqSetUserMedal o = (ReqSetUserMedal)other;
         return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.mid, o.mid);
      }
   }

   public int hashCode() {
      // The hash is cached in the inherited hashCode field with 0 meaning not yet computed, so a
      // real hash of 0 is recomputed on each call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.userId != null?this.userId.hashCode():0);
         // With unknown-field hash h, user id 42 and mid 3, the result is (h*37+42)*37+3.
         result = result * 37 + (this.mid != null?this.mid.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.userId != null) {
         builder.append(", uint64_user_id=").append(this.userId);
      }

      if(this.mid != null) {
         builder.append(", uint32_mid=").append(this.mid);
      }

      // Replacing the leading ", " gives, for example, ReqSetUserMedal{uint64_user_id=42,
      // uint32_mid=3}.
      return builder.replace(0, 2, "ReqSetUserMedal{").append('}').toString();
   }

   private static final class ProtoAdapter_ReqSetUserMedal extends ProtoAdapter<ReqSetUserMedal> {
      ProtoAdapter_ReqSetUserMedal() {
         super(FieldEncoding.LENGTH_DELIMITED, ReqSetUserMedal.class);
      }

      public int encodedSize(ReqSetUserMedal value) {
         // This must equal what encode writes, because the enclosing ReqBody uses it as the length
         // prefix; user id 1 and mid 1 each cost a key byte plus a one-byte varint, 4 bytes in
         // all.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mid) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, ReqSetUserMedal value) throws IOException {
         // No null checks here, because build has already refused a missing user id or mid.
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
         ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mid);
         writer.writeBytes(value.unknownFields());
      }

      public ReqSetUserMedal decode(ProtoReader reader) throws IOException {
         ReqSetUserMedal.Builder builder = new ReqSetUserMedal.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // build throws unless both tags were seen, so a partial message does not decode.
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag overwrites the earlier value, so the last occurrence of each field
               // wins.
               builder.setUserId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               builder.setMid(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      public ReqSetUserMedal redact(ReqSetUserMedal value) {
         ReqSetUserMedal.Builder builder = value.newBuilder();
         // Neither field is marked for redaction, so redacting only strips unknown fields.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<ReqSetUserMedal, ReqSetUserMedal.Builder> {
      public Long userId;
      public Integer mid;

      public ReqSetUserMedal.Builder setUserId(Long uint64_user_id) {
         this.userId = uint64_user_id;
         return this;
      }

      public ReqSetUserMedal.Builder setMid(Integer uint32_mid) {
         this.mid = uint32_mid;
         return this;
      }

      public ReqSetUserMedal build() {
         // Both fields are checked together, and missingRequiredFields receives both name and
         // value pairs, whichever of them is absent.
         if(this.userId != null && this.mid != null) {
            return new ReqSetUserMedal(this.userId, this.mid, this.buildUnknownFields());
         } else {
            throw Internal.missingRequiredFields(this.userId, "uint64_user_id", this.mid, "uint32_mid");
         }
      }
   }
}
