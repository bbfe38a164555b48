/*
 * Defines an immutable protobuf response message with a single required uint32 errCode (tag 1),
 * plus raw bytes for unrecognized tags. The nested builder holds the value, and its buildChecked
 * throws while errCode is null. The nested adapter encodes errCode and then the unknown bytes. It
 * decodes by filling a builder until the message boundary and then calling buildChecked. toBuilder
 * and redact both round-trip through that builder.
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

public final class RspAuthorSetUserMedals extends Message<RspAuthorSetUserMedals, RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder> {
   private static final long serialVersionUID = 0L;
   public static final ProtoAdapter<RspAuthorSetUserMedals> ADAPTER = new RspAuthorSetUserMedals.RspAuthorSetUserMedalsAdapter();
   public static final Integer DEFAULT_ERR_CODE = 0;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
   )
   public final Integer errCode;

   @Override
   public RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder newBuilder() {
      return toBuilder();
   }

   /**
    * Does no null check, so the required field is enforced only when building through the builder
    * or decoding.
    */
   public RspAuthorSetUserMedals(Integer errCode, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.errCode = errCode;
   }

   public RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder toBuilder() {
      RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder builder = new RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder();
      builder.errCode = this.errCode;
      builder.addUnknownFields(unknownFields());
      return builder;
   }

   @Override
   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof RspAuthorSetUserMedals)) {
         return false;
      } else {
         RspAuthorSetUserMedals o = (RspAuthorSetUserMedals)other;
         // Unknown bytes count toward equality, so equal error codes alone do not make two
         // instances equal.
         return Internal.equals(unknownFields(), o.unknownFields()) && Internal.equals(this.errCode, o.errCode);
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field; zero marks it as not yet computed, so
      // a zero result is recomputed on each call.
      int result = this.hashCode;
      if(result == 0) {
         result = unknownFields().hashCode();
         result = result * 37 + (this.errCode != null?this.errCode.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.errCode != null) {
         builder.append(", uint32_err_code=").append(this.errCode);
      }

      // Replaces the leading ", " with the type name, so errCode 0 prints as
      // RspAuthorSetUserMedals{uint32_err_code=0}.
      return builder.replace(0, 2, "RspAuthorSetUserMedals{").append('}').toString();
   }

   private static final class RspAuthorSetUserMedalsAdapter extends ProtoAdapter<RspAuthorSetUserMedals> {
      RspAuthorSetUserMedalsAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, RspAuthorSetUserMedals.class);
      }

      @Override
      public int encodedSize(RspAuthorSetUserMedals value) {
         // A value of 0 still costs one key byte plus one varint byte, 2 in total, before the
         // unknown bytes are added.
         return com.squareup.wire.ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errCode) + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, RspAuthorSetUserMedals value) throws IOException {
         com.squareup.wire.ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errCode);
         // Appending the unknown bytes after tag 1 preserves fields this class does not recognize.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public RspAuthorSetUserMedals decode(ProtoReader reader) throws IOException {
         RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder builder = new RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder();
         // The token returned here must be handed to endMessage once nextTag returns -1.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // Throws if tag 1 was never read, so a response without an error code cannot be
               // decoded.
               return builder.buildChecked();
            }

            switch(tag) {
            case 1:
               // A repeated tag 1 overwrites the earlier value, so the last one read is kept.
               builder.setErrCode(com.squareup.wire.ProtoAdapter.UINT32.decode(reader));
               break;
            default:
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               // Any tag other than 1 is decoded by wire type and kept as an unknown field rather
               // than discarded.
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public RspAuthorSetUserMedals redact(RspAuthorSetUserMedals value) {
         // Keeps errCode and clears only the unknown bytes before rebuilding.
         RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder builder = value.toBuilder();
         builder.clearUnknownFields();
         return builder.buildChecked();
      }
   }

   public static final class RspAuthorSetUserMedalsBuilder extends Message.Builder<RspAuthorSetUserMedals, RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder> {
      public Integer errCode;

      public RspAuthorSetUserMedals.RspAuthorSetUserMedalsBuilder setErrCode(Integer errCode) {
         this.errCode = errCode;
         return this;
      }

      @Override
      public RspAuthorSetUserMedals build() {
         return this.buildChecked();
      }

      public RspAuthorSetUserMedals buildChecked() {
         // A null errCode is the only failure case; the exception names the missing field.
         if(this.errCode == null) {
            throw Internal.missingRequiredFields(this.errCode, "uint32_err_code");
         } else {
            return new RspAuthorSetUserMedals(this.errCode, this.buildUnknownFields());
         }
      }
   }
}
