/*
 * Packs a required UINT64 author id (tag 1) and a repeated list of UserMedalInfo entries (tag 2)
 * into a Wire protobuf message, which ReqBody nests under tag 7. The nested adapter reads bytes
 * into a Builder and calls build when the message ends. It writes a message back out as the id,
 * then each list entry, then any unknown bytes kept from decoding. newBuilder goes the other way
 * so a message can be changed and rebuilt, and Builder.build rejects a missing author id.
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

public final class ReqAuthorSetUserMedals extends Message<ReqAuthorSetUserMedals, ReqAuthorSetUserMedals.Builder> {
   /**
    * One codec for every instance; the constructor hands it to Message, and ReqBody's tag-7
    * WireField annotation refers to it by name.
    */
   public static final ProtoAdapter<ReqAuthorSetUserMedals> ADAPTER = new ProtoAdapter_ReqAuthorSetUserMedals();
   private static final long serialVersionUID = 0L;
   /**
    * build does not apply this default, so an unset author id throws instead of becoming 0.
    */
   public static final Long DEFAULT_AUTHOR_ID = Long.valueOf(0L);
   @WireField(
     adapter = "com.squareup.wire.ProtoAdapter#UINT64",
     label = WireField.Label.REQUIRED,
     tag = 1
   )
   public final Long authorId;
   @WireField(
     adapter = "com.eldanex.qiqi.room.medal.UserMedalInfo#ADAPTER",
     label = WireField.Label.REPEATED,
     tag = 2
   )
   public final List<UserMedalInfo> userMedalList;

   public ReqAuthorSetUserMedals(Long uint64_author_id, List<UserMedalInfo> msg_user_medal_list, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.authorId = uint64_author_id;
      this.userMedalList = Internal.immutableCopyOf("msg_user_medal_list", msg_user_medal_list);
   }

   public ReqAuthorSetUserMedals.Builder newBuilder() {
      ReqAuthorSetUserMedals.Builder builder = new ReqAuthorSetUserMedals.Builder();
      builder.authorId = this.authorId;
      // Internal.copyOf gives the builder a list that decode can append to and redact can rewrite,
      // which the message's immutable list would not allow.
      builder.userMedalList = Internal.copyOf("msg_user_medal_list", this.userMedalList);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ReqAuthorSetUserMedals)) {
         return false;
      } else {
         ReqAuthorSetUserMedals o = (ReqAuthorSetUserMedals)other;
         return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.authorId, o.authorId) && Internal.equals(this.userMedalList, o.userMedalList);
      }
   }

   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
      // message whose real hash is 0 recomputes it on each call.
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.authorId != null?this.authorId.hashCode():0);
         // An empty list hashes to 1, so with unknown-field hash h and author id 5 the result is
         // (h*37+5)*37+1.
         result = result * 37 + (this.userMedalList != null?this.userMedalList.hashCode():1);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.authorId != null) {
         builder.append(", uint64_author_id=").append(this.authorId);
      }

      if(this.userMedalList != null) {
         builder.append(", msg_user_medal_list=").append(this.userMedalList);
      }

      // Every part starts with ", ", so replacing the first two characters gives
      // ReqAuthorSetUserMedals{uint64_author_id=7, msg_user_medal_list=[]}, or
      // ReqAuthorSetUserMedals{} if nothing was appended.
      return builder.replace(0, 2, "ReqAuthorSetUserMedals{").append('}').toString();
   }

   private static final class ProtoAdapter_ReqAuthorSetUserMedals extends ProtoAdapter<ReqAuthorSetUserMedals> {
      ProtoAdapter_ReqAuthorSetUserMedals() {
         super(FieldEncoding.LENGTH_DELIMITED, ReqAuthorSetUserMedals.class);
      }

      public int encodedSize(ReqAuthorSetUserMedals value) {
         // This must match the bytes that encode writes, because an enclosing message writes this
         // size as the length prefix. An author id of 300 costs one key byte plus a two-byte
         // varint, 3 bytes in all, and each entry adds its own key, length and body.
         return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.authorId) + UserMedalInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.userMedalList) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, ReqAuthorSetUserMedals value) throws IOException {
         ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.authorId);
         if(value.userMedalList != null) {
            UserMedalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.userMedalList);
         }

         writer.writeBytes(value.unknownFields());
      }

      public ReqAuthorSetUserMedals decode(ProtoReader reader) throws IOException {
         ReqAuthorSetUserMedals.Builder builder = new ReqAuthorSetUserMedals.Builder();
         // beginMessage and endMessage bound this message's bytes, and nextTag returns -1 once
         // they are used up; build then throws if no tag 1 arrived.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // A repeated tag-1 record overwrites the earlier one, so the last id on the wire
               // wins.
               builder.setAuthorId(ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               // Each tag-2 record appends one entry, so the list keeps wire order and keeps
               // duplicates.
               builder.userMedalList.add(UserMedalInfo.ADAPTER.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Unknown tags are read raw by their wire encoding and stored, so encode writes
               // them back after the known fields.
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      public ReqAuthorSetUserMedals redact(ReqAuthorSetUserMedals value) {
         ReqAuthorSetUserMedals.Builder builder = value.newBuilder();
         // Each medal entry is replaced by its own adapter's redacted form and unknown fields are
         // dropped, while the author id is kept unchanged.
         Internal.redactElements(builder.userMedalList, UserMedalInfo.ADAPTER);
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<ReqAuthorSetUserMedals, ReqAuthorSetUserMedals.Builder> {
      public Long authorId;
      public List<UserMedalInfo> userMedalList = Internal.newMutableList();

      public ReqAuthorSetUserMedals.Builder setAuthorId(Long uint64_author_id) {
         this.authorId = uint64_author_id;
         return this;
      }

      public ReqAuthorSetUserMedals build() {
         if(this.authorId == null) {
            throw Internal.missingRequiredFields(this.authorId, "uint64_author_id");
         } else {
            return new ReqAuthorSetUserMedals(this.authorId, this.userMedalList, this.buildUnknownFields());
         }
      }
   }
}
