/*
 * A Wire protobuf message carrying one optional SINT64 id and any unknown fields as raw bytes. Its
 * adapter writes the id under tag 1, then the unknown bytes, and decodes by filling a builder
 * until the message ends. toBuilder and buildMessage copy the id and unknown bytes in both
 * directions, and equals and hashCode cover both.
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

public final class IdMessage extends Message<IdMessage, IdMessage.IdMessageBuilder> {
   /**
    * Single codec passed to the superclass in the constructor; all encoding, decoding and
    * redaction for this type go through it.
    */
   public static final ProtoAdapter<IdMessage> ADAPTER = new IdMessage.IdMessageAdapter();
   private static final long serialVersionUID = 0L;
   public static final Long DEFAULT_ID = Long.valueOf(0L);
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT64",
      tag = 1
   )
   public final Long id;

   public IdMessage.IdMessageBuilder newBuilder() {
      return this.toBuilder();
   }

   /**
    * The id may be null, which the adapter treats as "not on the wire".
    */
   public IdMessage(Long id, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.id = id;
   }

   public IdMessage.IdMessageBuilder toBuilder() {
      IdMessage.IdMessageBuilder builder = new IdMessage.IdMessageBuilder();
      builder.id = this.id;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      boolean equal = true;
      if(other != this) {
         if(!(other instanceof IdMessage)) {
            equal = false;
         } else {
            IdMessage message = (IdMessage)other;
            // Both the unknown bytes and the id must match; a null id equals only another null id.
            if(!Internal.equals(this.unknownFields(), message.unknownFields()) || !Internal.equals(this.id, message.id)) {
               equal = false;
            }
         }
      }

      return equal;
   }

   public int hashCode() {
      int hash = this.hashCode;
      if(hash == 0) {
         // Same scheme as a 37-multiplier chain: for id 5 the result is 5 + 37 × the unknown-field
         // hash; a result of 0 is recomputed on each call.
         int unknownPart = 37 * this.unknownFields().hashCode();
         if(this.id != null) {
            hash = this.id.hashCode();
         } else {
            hash = 0;
         }

         hash = hash + unknownPart;
         this.hashCode = hash;
      }

      return hash;
   }

   public String toString() {
      // With no id the builder stays empty and the replace below still works, yielding just the
      // prefix and brace.
      StringBuilder builder = new StringBuilder();
      if(this.id != null) {
         builder.append(", id=").append(this.id);
      }

      // the leading ", " is replaced by the message name
      return builder.replace(0, 2, "SSC000031{").append('}').toString();
   }

   private static final class IdMessageAdapter extends ProtoAdapter<IdMessage> {
      IdMessageAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, IdMessage.class);
      }

      @Override
      public int encodedSize(IdMessage message) {
         int idSize;
         if(message.id != null) {
            idSize = ProtoAdapter.SINT64.encodedSizeWithTag(1, message.id);
         } else {
            idSize = 0;
         }

         return idSize + message.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, IdMessage message) throws IOException {
         if(message.id != null) {
            ProtoAdapter.SINT64.encodeWithTag(writer, 1, message.id);
         }

         writer.writeBytes(message.unknownFields());
      }

      @Override
      public IdMessage decode(ProtoReader reader) throws IOException {
         IdMessage.IdMessageBuilder builder = new IdMessage.IdMessageBuilder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.buildMessage();
            }

            // Tag 1 sets the id, and a repeated tag 1 keeps the last value; any other tag is
            // stored as an unknown field so it survives re-encoding.
            switch(tag) {
            case 1:
               builder.setId(ProtoAdapter.SINT64.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      @Override
      public IdMessage redact(IdMessage message) {
         IdMessage.IdMessageBuilder builder = message.toBuilder();
         builder.clearUnknownFields();
         return builder.buildMessage();
      }
   }

   public static final class IdMessageBuilder extends Message.Builder<IdMessage, IdMessage.IdMessageBuilder> {
      public Long id;

      public IdMessage build() {
         return this.buildMessage();
      }

      public IdMessage.IdMessageBuilder setId(Long id) {
         this.id = id;
         return this;
      }

      /**
       * Builds an immutable message from the current id and collected unknown bytes; the builder
       * can be reused afterwards.
       */
      public IdMessage buildMessage() {
         return new IdMessage(this.id, this.buildUnknownFields());
      }
   }
}
