/*
 * Wraps a single optional byte field, tag 1, in an immutable protobuf message, with Builder and
 * newBuilder for making edited copies and the nested ADAPTER for size, encoding and decoding.
 * Unknown tags read by decode are kept, written back by encode, and counted in equals and
 * hashCode.
 */
package com.eldanex.qiqi.room.navigate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class req_apply_direct_live_room extends Message<req_apply_direct_live_room, req_apply_direct_live_room.Builder> {
   public static final ProtoAdapter<req_apply_direct_live_room> ADAPTER = new req_apply_direct_live_room.ProtoAdapter_req_apply_direct_live_room();
   private static final long serialVersionUID = 0L;
   /**
    * Set in the static block below; an absent key still reads as null, not this value.
    */
   public static final ByteString DEFAULT_BYTES_LIVE_KEY;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString bytes_live_key;

   /**
    * Supplies no unknown fields, so a message built this way encodes only the key.
    */
   public req_apply_direct_live_room(ByteString bytes_live_key) {
      this(bytes_live_key, ByteString.EMPTY);
   }

   public req_apply_direct_live_room(ByteString bytes_live_key, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.bytes_live_key = bytes_live_key;
   }

   public req_apply_direct_live_room.Builder newBuilder() {
      req_apply_direct_live_room.Builder builder = new req_apply_direct_live_room.Builder();
      builder.bytes_live_key = this.bytes_live_key;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Unknown fields take part in the comparison, so a decoded message that carries extra tags is
    * not equal to one built from the same key alone.
    */
   public boolean equals(Object other) {
      boolean equal = true;
      boolean result;
      if(other == this) {
         result = equal;
      } else if(!(other instanceof req_apply_direct_live_room)) {
         result = false;
      } else {
         req_apply_direct_live_room that = (req_apply_direct_live_room)other;
         if(Internal.equals(this.unknownFields(), that.unknownFields()) && Internal.equals(this.bytes_live_key, that.bytes_live_key)) {
            result = equal;
         } else {
            result = false;
         }
      }

      return result;
   }

   /**
    * Caches the hash in the inherited field, where 0 means not yet computed; for example, an
    * unknown-field hash of 1 and a key hash of 2 give 1*37+2 = 39.
    */
   public int hashCode() {
      int cached = this.hashCode;
      int result = cached;
      if(cached == 0) {
         result = this.unknownFields().hashCode();
         int liveKeyHash;
         if(this.bytes_live_key != null) {
            liveKeyHash = this.bytes_live_key.hashCode();
         } else {
            liveKeyHash = 0;
         }

         this.hashCode = result * 37 + liveKeyHash;
         result = this.hashCode;
      }

      return result;
   }

   /**
    * With the key null the buffer is empty and replace still inserts the prefix, producing
    * req_apply_direct_live_room{}.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.bytes_live_key != null) {
         builder.append(", bytes_live_key=").append(this.bytes_live_key);
      }

      return builder.replace(0, 2, "req_apply_direct_live_room{").append('}').toString();
   }

   static {
      DEFAULT_BYTES_LIVE_KEY = ByteString.EMPTY;
   }

   public static final class Builder extends com.squareup.wire.Message.Builder<req_apply_direct_live_room, req_apply_direct_live_room.Builder> {
      public ByteString bytes_live_key;

      public req_apply_direct_live_room build() {
         return new req_apply_direct_live_room(this.bytes_live_key, this.buildUnknownFields());
      }

      public req_apply_direct_live_room.Builder bytes_live_key(ByteString bytes_live_key) {
         this.bytes_live_key = bytes_live_key;
         return this;
      }
   }

   private static final class ProtoAdapter_req_apply_direct_live_room extends ProtoAdapter<req_apply_direct_live_room> {
      ProtoAdapter_req_apply_direct_live_room() {
         super(FieldEncoding.LENGTH_DELIMITED, req_apply_direct_live_room.class);
      }

      /**
       * Must match encode exactly: a 3-byte key costs one tag byte, one length byte and 3 data
       * bytes, 5 in all, plus the raw length of the unknown fields.
       */
      public int encodedSize(req_apply_direct_live_room value) {
         int liveKeySize;
         if(value.bytes_live_key != null) {
            liveKeySize = ProtoAdapter.BYTES.encodedSizeWithTag(1, value.bytes_live_key);
         } else {
            liveKeySize = 0;
         }

         return liveKeySize + value.unknownFields().size();
      }

      /**
       * Loops until nextTag returns -1. A repeated tag 1 keeps the last key read, and any other
       * tag is stored raw as an unknown field with its own wire encoding.
       */
      public req_apply_direct_live_room decode(ProtoReader reader) throws IOException {
         req_apply_direct_live_room.Builder builder = new req_apply_direct_live_room.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.bytes_live_key(ProtoAdapter.BYTES.decode(reader));
               break;
            default:
               FieldEncoding encoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Writes the key only when it is non-null, then the retained unknown bytes as they are.
       */
      public void encode(ProtoWriter writer, req_apply_direct_live_room value) throws IOException {
         if(value.bytes_live_key != null) {
            ProtoAdapter.BYTES.encodeWithTag(writer, 1, value.bytes_live_key);
         }

         writer.writeBytes(value.unknownFields());
      }

      /**
       * Drops the unknown fields and keeps the key, which carries no redacted marking.
       */
      public req_apply_direct_live_room redact(req_apply_direct_live_room value) {
         req_apply_direct_live_room.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
