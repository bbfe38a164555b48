/*
 * Defines an immutable protobuf request message whose only required field is userId (tag 1,
 * uint64), followed by three optional uint32 fields, start, limit and source (tags 2 to 4), and
 * raw bytes for unrecognized tags. The nested builder collects values, and its buildChecked
 * rejects a null userId while letting the optional fields stay null. The nested adapter writes
 * only the optional fields that are set. Its decoder reads tags into a builder until the message
 * boundary and then calls buildChecked. toBuilder and redact pass instances back through the
 * builder, so every field has to be copied in both directions.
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

public final class ReqUserMedalList extends Message<ReqUserMedalList, ReqUserMedalList.ReqUserMedalListBuilder> {
   private static final long serialVersionUID = 0L;
   public static final ProtoAdapter<ReqUserMedalList> ADAPTER = new ReqUserMedalList.ReqUserMedalListAdapter();
   public static final Long DEFAULT_USER_ID = 0L;
   public static final Integer DEFAULT_START = 0;
   public static final Integer DEFAULT_LIMIT = 0;
   public static final Integer DEFAULT_SOURCE = 0;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT64",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final Long userId;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 2
   )
   public final Integer start;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 3
   )
   public final Integer limit;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 4
   )
   public final Integer source;

   @Override
   public ReqUserMedalList.ReqUserMedalListBuilder newBuilder() {
      return toBuilder();
   }

   /**
    * No check happens here, so even a null userId is accepted; only the builder enforces the
    * required field.
    */
   public ReqUserMedalList(Long userId, Integer start, Integer limit, Integer source, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.userId = userId;
      this.start = start;
      this.limit = limit;
      this.source = source;
   }

   /**
    * Copies every field and the unknown bytes into a new builder, so later edits leave this
    * immutable instance untouched.
    */
   public ReqUserMedalList.ReqUserMedalListBuilder toBuilder() {
      ReqUserMedalList.ReqUserMedalListBuilder builder = new ReqUserMedalList.ReqUserMedalListBuilder();
      builder.userId = this.userId;
      builder.start = this.start;
      builder.limit = this.limit;
      builder.source = this.source;
      builder.addUnknownFields(unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ReqUserMedalList)) {
         return false;
      } else {
         ReqUserMedalList o = (ReqUserMedalList)other;
         // Unknown bytes are compared first and count toward equality; an unset optional field
         // equals only another unset one, not zero.
         return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.start, o.start) && Internal.equals(this.limit, o.limit) && Internal.equals(this.source, o.source);
      }
   }

   @Override
   public int hashCode() {
      // Computed once and cached in the superclass's hashCode field; a hash that comes out as zero
      // is indistinguishable from "not cached" and is recomputed each call.
      int result = this.hashCode;
      if(result == 0) {
         result = unknownFields().hashCode();
         result = result * 37 + (this.userId != null?this.userId.hashCode():0);
         result = result * 37 + (this.start != null?this.start.hashCode():0);
         result = result * 37 + (this.limit != null?this.limit.hashCode():0);
         result = result * 37 + (this.source != null?this.source.hashCode():0);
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

      if(this.start != null) {
         builder.append(", uint32_start=").append(this.start);
      }

      if(this.limit != null) {
         builder.append(", uint32_limit=").append(this.limit);
      }

      if(this.source != null) {
         builder.append(", uint32_source=").append(this.source);
      }

      // Unset optional fields are left out entirely, so userId 7 with only limit 20 set prints as
      // ReqUserMedalList{uint64_user_id=7, uint32_limit=20}.
      return builder.replace(0, 2, "ReqUserMedalList{").append('}').toString();
   }

   private static final class ReqUserMedalListAdapter extends ProtoAdapter<ReqUserMedalList> {
      ReqUserMedalListAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, ReqUserMedalList.class);
      }

      @Override
      public int encodedSize(ReqUserMedalList value) {
         // Null optional fields add nothing, matching encode, which skips them; userId 7, start 0,
         // limit 20 and source null give 2 + 2 + 2 + 0 = 6 bytes before the unknown bytes.
         return com.squareup.wire.ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + (value.start != null?com.squareup.wire.ProtoAdapter.UINT32.encodedSizeWithTag(2, value.start):0) + (value.limit != null?com.squareup.wire.ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit):0) + (value.source != null?com.squareup.wire.ProtoAdapter.UINT32.encodedSizeWithTag(4, value.source):0) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, ReqUserMedalList value) throws IOException {
         com.squareup.wire.ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
         // This tests for null, not zero, so an explicit start of 0 is still written and decodes
         // back as 0 rather than as unset.
         if(value.start != null) {
            com.squareup.wire.ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.start);
         }

         if(value.limit != null) {
            com.squareup.wire.ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
         }

         if(value.source != null) {
            com.squareup.wire.ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.source);
         }

         // Unknown bytes are written after the known tags, keeping unrecognized fields through a
         // round trip.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public ReqUserMedalList decode(ProtoReader reader) throws IOException {
         ReqUserMedalList.ReqUserMedalListBuilder builder = new ReqUserMedalList.ReqUserMedalListBuilder();
         // The token must be passed back to endMessage once nextTag reports -1 at the message
         // boundary.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // Only a missing tag 1 makes this throw; absent optional tags leave those fields
               // null.
               return builder.buildChecked();
            }

            switch(tag) {
            case 1:
               builder.setUserId(com.squareup.wire.ProtoAdapter.UINT64.decode(reader));
               break;
            case 2:
               // When a tag repeats, the setter keeps the last value read.
               builder.setStart(com.squareup.wire.ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.setLimit(com.squareup.wire.ProtoAdapter.UINT32.decode(reader));
               break;
            case 4:
               builder.setSource(com.squareup.wire.ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Tags outside 1 to 4 are decoded by wire type and kept as unknown fields.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public ReqUserMedalList redact(ReqUserMedalList value) {
         // Drops only the unknown bytes; every known field, including the optional ones, is
         // carried over unchanged.
         ReqUserMedalList.ReqUserMedalListBuilder builder = value.toBuilder();
         builder.clearUnknownFields();
         return builder.buildChecked();
      }
   }

   public static final class ReqUserMedalListBuilder extends Message.Builder<ReqUserMedalList, ReqUserMedalList.ReqUserMedalListBuilder> {
      public Long userId;
      public Integer start;
      public Integer limit;
      public Integer source;

      public ReqUserMedalList.ReqUserMedalListBuilder setUserId(Long userId) {
         this.userId = userId;
         return this;
      }

      public ReqUserMedalList.ReqUserMedalListBuilder setStart(Integer start) {
         this.start = start;
         return this;
      }

      public ReqUserMedalList.ReqUserMedalListBuilder setLimit(Integer limit) {
         this.limit = limit;
         return this;
      }

      public ReqUserMedalList.ReqUserMedalListBuilder setSource(Integer source) {
         this.source = source;
         return this;
      }

      @Override
      public ReqUserMedalList build() {
         return this.buildChecked();
      }

      /**
       * Only userId is checked; start, limit and source pass through as given, including null.
       */
      public ReqUserMedalList buildChecked() {
         if(this.userId == null) {
            throw Internal.missingRequiredFields(this.userId, "uint64_user_id");
         } else {
            return new ReqUserMedalList(this.userId, this.start, this.limit, this.source, this.buildUnknownFields());
         }
      }
   }
}
