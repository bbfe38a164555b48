/*
 * Carries a required UINT64 user id (tag 1) and a list of UINT32 mid values (tag 2) as a Wire
 * protobuf message, which ReqBody nests under tag 4. The list keeps its order on the wire, so mids
 * decode in the order they were added and encoded. Decode appends each tag-2 value to the
 * Builder's list and builds when the message ends, failing if no user id arrived. Encode writes
 * the id, then the list, then any unknown bytes kept from decoding.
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
import java.util.List;

import okio.ByteString;

public final class ReqSetUserMedalPos extends Message<ReqSetUserMedalPos, ReqSetUserMedalPos.Builder> {
   public static final ProtoAdapter<ReqSetUserMedalPos> ADAPTER = new ProtoAdapter_ReqSetUserMedalPos();
   private static final long serialVersionUID = 0L;
   /**
    * build does not apply this default, so an unset user id throws instead of becoming 0.
    */
   public static final Long DEFAULT_USER_ID = Long.valueOf(0L);
   @WireField(
     adapter = "com.squareup.wire.ProtoAdapter#UINT64",
     label = WireField.Label.REQUIRED,
     tag = 1
   )
   public final Long userId;
   /**
    * After build this list is empty rather than null, because the builder starts with an empty
    * list; an empty list adds no bytes under tag 2.
    */
   @WireField(
     adapter = "com.squareup.wire.ProtoAdapter#UINT32",
     label = WireField.Label.REPEATED,
     tag = 2
   )
   public final List<Integer> midList;

   public ReqSetUserMedalPos(Long uint64_user_id, List<Integer> uint32_mid_list, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.userId = uint64_user_id;
      // The message keeps an immutable list, and changes go through newBuilder, where the builder
      // gets a list it can append to.
      this.midList = Internal.immutableCopyOf("uint32_mid_list", uint32_mid_list);
   }

   public ReqSetUserMedalPos.Builder newBuilder() {
      ReqSetUserMedalPos.Builder builder = new ReqSetUserMedalPos.Builder();
      builder.userId = this.userId;
      builder.midList = Internal.copyOf("uint32_mid_list", this.midList);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ReqSetUserMedalPos)) {
         return false;
      } else {
         ReqSetUserMedalPos o = (ReqSetUserMedalPos)other;
         return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.midList, o.midList);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.userId != null?this.userId.hashCode():0);
         // List hashing starts at 1, so mids [1, 2] hash to 31*(31*1+1)+2 = 994, and the result is
         // (h*37+userId)*37+994.
         result = result * 37 + (this.midList != null?this.midList.hashCode():1);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.userId != null) {
         builder.append(", uint64_user_id=").append(this.userId);
      }

      if(this.midList != null) {
         builder.append(", uint32_mid_list=").append(this.midList);
      }

      // Replacing the leading ", " gives, for example, ReqSetUserMedalPos{uint64_user_id=42,
      // uint32_mid_list=[1, 2]}.
      return builder.replace(0, 2, "ReqSetUserMedalPos{").append('}').toString();
   }

   private static final class ProtoAdapter_ReqSetUserMedalPos extends ProtoAdapter<ReqSetUserMedalPos> {
      ProtoAdapter_ReqSetUserMedalPos() {
         super(FieldEncoding.LENGTH_DELIMITED, ReqSetUserMedalPos.class);
      }

      public int encodedSize(ReqSetUserMedalPos value) {
         // asRepeated writes each element with its own key, so mids [1, 2] cost 2+2 = 4 bytes
         // under tag 2. This must match encode, because ReqBody uses it as the length prefix.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.midList) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, ReqSetUserMedalPos value) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
         if(value.midList != null) {
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.midList);
         }

         writer.writeBytes(value.unknownFields());
      }

      public ReqSetUserMedalPos decode(ProtoReader reader) throws IOException {
         ReqSetUserMedalPos.Builder builder = new ReqSetUserMedalPos.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag-1 record overwrites the earlier one, so the last user id wins.
               builder.setUserId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               // Each tag-2 value appends one element, so a mid sent twice appears twice and
               // nothing is deduplicated.
               builder.midList.add(ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               // Unknown tags are kept raw on the builder so encode can write them back after the
               // known fields.
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      public ReqSetUserMedalPos redact(ReqSetUserMedalPos value) {
         ReqSetUserMedalPos.Builder builder = value.newBuilder();
         // Neither field is marked for redaction, so only unknown fields are removed.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<ReqSetUserMedalPos, ReqSetUserMedalPos.Builder> {
      public Long userId;
      /**
       * This list is filled by appending to it directly, since the Builder has no setter for it;
       * decode adds to it the same way.
       */
      public List<Integer> midList = Internal.newMutableList();

      public ReqSetUserMedalPos.Builder setUserId(Long uint64_user_id) {
         this.userId = uint64_user_id;
         return this;
      }

      public ReqSetUserMedalPos build() {
         // A missing user id throws even when mids are present, so decoding a body with only tag-2
         // values fails.
         if(this.userId == null) {
            throw Internal.missingRequiredFields(this.userId, "uint64_user_id");
         } else {
            return new ReqSetUserMedalPos(this.userId, this.midList, this.buildUnknownFields());
         }
      }
   }
}
