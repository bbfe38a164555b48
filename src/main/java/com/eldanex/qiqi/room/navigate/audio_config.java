/*
 * Holds one immutable protobuf message with eight optional fields, tags 1 to 8, and converts it to
 * and from the protobuf wire format through the nested adapter. Values come in through the
 * constructors, through Builder (which decode also fills tag by tag), or through newBuilder, which
 * copies an existing message for editing. The shared ADAPTER computes sizes, writes the set fields
 * in tag order followed by any unknown fields kept from decoding, and reads them back. equals and
 * hashCode also cover unknown fields, so a message decoded from bytes with extra tags differs from
 * one built with the same declared values.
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

public final class audio_config extends Message<audio_config, audio_config.Builder> {
   /**
    * The one adapter instance for this type; each constructor passes it to the Message superclass,
    * which uses it when the message is encoded.
    */
   public static final ProtoAdapter<audio_config> ADAPTER = new audio_config.ProtoAdapter_audio_config();
   private static final long serialVersionUID = 0L;
   /**
    * Nothing in this class substitutes these defaults, so an unset field reads as null rather than
    * 0, and callers who need the default must apply the constant themselves.
    */
   public static final Long DEFAULT_INT64_CONFIG_ID = 0L;
   public static final Integer DEFAULT_UINT32_CODE_TYPE = 0;
   public static final Integer DEFAULT_UINT32_SAMPLES_PER_SEC = 0;
   public static final Integer DEFAULT_UINT32_CHANNELS = 0;
   public static final Integer DEFAULT_UINT32_BITS_PER_SAMPLE = 0;
   public static final Integer DEFAULT_UINT32_BANDWIDTH = 0;
   public static final Integer DEFAULT_UINT32_PER_PACK_TIMES = 0;
   public static final ByteString DEFAULT_BYTES_DETAIL;
   /**
    * Tag 1 is written as a signed varint, so a negative value takes ten bytes on the wire.
    */
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
   )
   public final Long int64_config_id;
   /**
    * Tags 2 through 7 hold UINT32 values in a Java Integer, so a wire value above 2147483647 shows
    * up here as a negative number.
    */
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer uint32_code_type;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer uint32_samples_per_sec;
   @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer uint32_channels;
   @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer uint32_bits_per_sample;
   @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer uint32_bandwidth;
   @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
   )
   public final Integer uint32_per_pack_times;
   /**
    * Tag 8 holds raw bytes written with a length prefix; the ByteString is stored as given.
    */
   @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString bytes_detail;

   /**
    * Constructor for code that builds a message directly: it supplies an empty unknown-field set,
    * so such a message re-encodes only its declared fields.
    */
   public audio_config(Long int64_config_id, Integer uint32_code_type, Integer uint32_samples_per_sec, Integer uint32_channels, Integer uint32_bits_per_sample, Integer uint32_bandwidth, Integer uint32_per_pack_times, ByteString bytes_detail) {
      this(int64_config_id, uint32_code_type, uint32_samples_per_sec, uint32_channels, uint32_bits_per_sample, uint32_bandwidth, uint32_per_pack_times, bytes_detail, ByteString.EMPTY);
   }

   /**
    * Stores every argument as is, with no null checks; a null field means absent and is skipped by
    * encode, encodedSize, toString and the hash.
    */
   public audio_config(Long int64_config_id, Integer uint32_code_type, Integer uint32_samples_per_sec, Integer uint32_channels, Integer uint32_bits_per_sample, Integer uint32_bandwidth, Integer uint32_per_pack_times, ByteString bytes_detail, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.int64_config_id = int64_config_id;
      this.uint32_code_type = uint32_code_type;
      this.uint32_samples_per_sec = uint32_samples_per_sec;
      this.uint32_channels = uint32_channels;
      this.uint32_bits_per_sample = uint32_bits_per_sample;
      this.uint32_bandwidth = uint32_bandwidth;
      this.uint32_per_pack_times = uint32_per_pack_times;
      this.bytes_detail = bytes_detail;
   }

   /**
    * Copies all eight fields and the retained unknown fields into a fresh Builder, so changing one
    * field and calling build keeps the rest, unknown tags included, while this message stays
    * unchanged.
    */
   public audio_config.Builder newBuilder() {
      audio_config.Builder builder = new audio_config.Builder();
      builder.int64_config_id = this.int64_config_id;
      builder.uint32_code_type = this.uint32_code_type;
      builder.uint32_samples_per_sec = this.uint32_samples_per_sec;
      builder.uint32_channels = this.uint32_channels;
      builder.uint32_bits_per_sample = this.uint32_bits_per_sample;
      builder.uint32_bandwidth = this.uint32_bandwidth;
      builder.uint32_per_pack_times = this.uint32_per_pack_times;
      builder.bytes_detail = this.bytes_detail;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Compares unknown fields first and then each declared field with the null-tolerant
    * Internal.equals, so null matches only null, and two messages with identical fields but
    * different unknown bytes are unequal.
    */
   public boolean equals(Object other) {
      boolean equal = true;
      boolean result;
      if(other == this) {
         result = equal;
      } else if(!(other instanceof audio_config)) {
         result = false;
      } else {
         audio_config that = (audio_config)other;
         if(Internal.equals(this.unknownFields(), that.unknownFields()) && Internal.equals(this.int64_config_id, that.int64_config_id) && Internal.equals(this.uint32_code_type, that.uint32_code_type) && Internal.equals(this.uint32_samples_per_sec, that.uint32_samples_per_sec) && Internal.equals(this.uint32_channels, that.uint32_channels) && Internal.equals(this.uint32_bits_per_sample, that.uint32_bits_per_sample) && Internal.equals(this.uint32_bandwidth, that.uint32_bandwidth) && Internal.equals(this.uint32_per_pack_times, that.uint32_per_pack_times) && Internal.equals(this.bytes_detail, that.bytes_detail)) {
            result = equal;
         } else {
            result = false;
         }
      }

      return result;
   }

   /**
    * Computes the hash once and caches it in the inherited hashCode field, where 0 means not yet
    * computed; a message whose hash really is 0 recomputes it on every call and gets the same
    * result, because the fields never change.
    */
   public int hashCode() {
      int cached = this.hashCode;
      int result = cached;
      if(cached == 0) {
         result = this.unknownFields().hashCode();
         int configIdHash;
         if(this.int64_config_id != null) {
            configIdHash = this.int64_config_id.hashCode();
         } else {
            configIdHash = 0;
         }

         int codeTypeHash;
         if(this.uint32_code_type != null) {
            codeTypeHash = this.uint32_code_type.hashCode();
         } else {
            codeTypeHash = 0;
         }

         int samplesPerSecHash;
         if(this.uint32_samples_per_sec != null) {
            samplesPerSecHash = this.uint32_samples_per_sec.hashCode();
         } else {
            samplesPerSecHash = 0;
         }

         int channelsHash;
         if(this.uint32_channels != null) {
            channelsHash = this.uint32_channels.hashCode();
         } else {
            channelsHash = 0;
         }

         int bitsPerSampleHash;
         if(this.uint32_bits_per_sample != null) {
            bitsPerSampleHash = this.uint32_bits_per_sample.hashCode();
         } else {
            bitsPerSampleHash = 0;
         }

         int bandwidthHash;
         if(this.uint32_bandwidth != null) {
            bandwidthHash = this.uint32_bandwidth.hashCode();
         } else {
            bandwidthHash = 0;
         }

         int perPackTimesHash;
         if(this.uint32_per_pack_times != null) {
            perPackTimesHash = this.uint32_per_pack_times.hashCode();
         } else {
            perPackTimesHash = 0;
         }

         int detailHash;
         if(this.bytes_detail != null) {
            detailHash = this.bytes_detail.hashCode();
         } else {
            detailHash = 0;
         }

         // Folds in each field hash with a multiplier of 37, starting from the unknown-field hash
         // and using 0 for null fields. For example, an unknown hash of 1 with only
         // int64_config_id set, hashing to 5, gives 42, which is then multiplied by 37 seven more
         // times, wrapping on int overflow.
         this.hashCode = ((((((((result * 37 + configIdHash) * 37 + codeTypeHash) * 37 + samplesPerSecHash) * 37 + channelsHash) * 37 + bitsPerSampleHash) * 37 + bandwidthHash) * 37 + perPackTimesHash) * 37) + detailHash;
         result = this.hashCode;
      }

      return result;
   }

   /**
    * Appends ", name=value" only for non-null fields, then replaces the first two characters with
    * the type name and opening brace. When no field is set the buffer is empty and replace still
    * inserts the prefix, giving audio_config{}. Unknown fields are never shown.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.int64_config_id != null) {
         builder.append(", int64_config_id=").append(this.int64_config_id);
      }

      if(this.uint32_code_type != null) {
         builder.append(", uint32_code_type=").append(this.uint32_code_type);
      }

      if(this.uint32_samples_per_sec != null) {
         builder.append(", uint32_samples_per_sec=").append(this.uint32_samples_per_sec);
      }

      if(this.uint32_channels != null) {
         builder.append(", uint32_channels=").append(this.uint32_channels);
      }

      if(this.uint32_bits_per_sample != null) {
         builder.append(", uint32_bits_per_sample=").append(this.uint32_bits_per_sample);
      }

      if(this.uint32_bandwidth != null) {
         builder.append(", uint32_bandwidth=").append(this.uint32_bandwidth);
      }

      if(this.uint32_per_pack_times != null) {
         builder.append(", uint32_per_pack_times=").append(this.uint32_per_pack_times);
      }

      if(this.bytes_detail != null) {
         builder.append(", bytes_detail=").append(this.bytes_detail);
      }

      return builder.replace(0, 2, "audio_config{").append('}').toString();
   }

   static {
      DEFAULT_BYTES_DETAIL = ByteString.EMPTY;
   }

   /**
    * Mutable, chainable builder with public fields. decode fills it one tag at a time, and build
    * may be called more than once, each call making a new message from the current values and the
    * accumulated unknown fields.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<audio_config, audio_config.Builder> {
      public ByteString bytes_detail;
      public Long int64_config_id;
      public Integer uint32_bandwidth;
      public Integer uint32_bits_per_sample;
      public Integer uint32_channels;
      public Integer uint32_code_type;
      public Integer uint32_per_pack_times;
      public Integer uint32_samples_per_sec;

      public audio_config.Builder bytes_detail(ByteString bytes_detail) {
         this.bytes_detail = bytes_detail;
         return this;
      }

      /**
       * Arguments follow the constructor's tag order, 1 to 8, not the alphabetical order of the
       * builder fields above.
       */
      public audio_config build() {
         return new audio_config(this.int64_config_id, this.uint32_code_type, this.uint32_samples_per_sec, this.uint32_channels, this.uint32_bits_per_sample, this.uint32_bandwidth, this.uint32_per_pack_times, this.bytes_detail, this.buildUnknownFields());
      }

      public audio_config.Builder int64_config_id(Long int64_config_id) {
         this.int64_config_id = int64_config_id;
         return this;
      }

      public audio_config.Builder uint32_bandwidth(Integer uint32_bandwidth) {
         this.uint32_bandwidth = uint32_bandwidth;
         return this;
      }

      public audio_config.Builder uint32_bits_per_sample(Integer uint32_bits_per_sample) {
         this.uint32_bits_per_sample = uint32_bits_per_sample;
         return this;
      }

      public audio_config.Builder uint32_channels(Integer uint32_channels) {
         this.uint32_channels = uint32_channels;
         return this;
      }

      public audio_config.Builder uint32_code_type(Integer uint32_code_type) {
         this.uint32_code_type = uint32_code_type;
         return this;
      }

      public audio_config.Builder uint32_per_pack_times(Integer uint32_per_pack_times) {
         this.uint32_per_pack_times = uint32_per_pack_times;
         return this;
      }

      public audio_config.Builder uint32_samples_per_sec(Integer uint32_samples_per_sec) {
         this.uint32_samples_per_sec = uint32_samples_per_sec;
         return this;
      }
   }

   /**
    * Reads and writes the message body as a length-delimited value. encodedSize must agree byte
    * for byte with encode, because a writer that embeds this message in another uses that size as
    * its length prefix.
    */
   private static final class ProtoAdapter_audio_config extends ProtoAdapter<audio_config> {
      ProtoAdapter_audio_config() {
         super(FieldEncoding.LENGTH_DELIMITED, audio_config.class);
      }

      /**
       * Sums the tag-plus-value sizes of the non-null fields and the raw unknown-field byte count.
       * For example, uint32_samples_per_sec = 44100 costs one tag byte plus a three-byte varint, 4
       * bytes in all.
       */
      public int encodedSize(audio_config value) {
         int detailSize = 0;
         int configIdSize;
         if(value.int64_config_id != null) {
            configIdSize = ProtoAdapter.INT64.encodedSizeWithTag(1, value.int64_config_id);
         } else {
            configIdSize = 0;
         }

         int codeTypeSize;
         if(value.uint32_code_type != null) {
            codeTypeSize = ProtoAdapter.UINT32.encodedSizeWithTag(2, value.uint32_code_type);
         } else {
            codeTypeSize = 0;
         }

         int samplesPerSecSize;
         if(value.uint32_samples_per_sec != null) {
            samplesPerSecSize = ProtoAdapter.UINT32.encodedSizeWithTag(3, value.uint32_samples_per_sec);
         } else {
            samplesPerSecSize = 0;
         }

         int channelsSize;
         if(value.uint32_channels != null) {
            channelsSize = ProtoAdapter.UINT32.encodedSizeWithTag(4, value.uint32_channels);
         } else {
            channelsSize = 0;
         }

         int bitsPerSampleSize;
         if(value.uint32_bits_per_sample != null) {
            bitsPerSampleSize = ProtoAdapter.UINT32.encodedSizeWithTag(5, value.uint32_bits_per_sample);
         } else {
            bitsPerSampleSize = 0;
         }

         int bandwidthSize;
         if(value.uint32_bandwidth != null) {
            bandwidthSize = ProtoAdapter.UINT32.encodedSizeWithTag(6, value.uint32_bandwidth);
         } else {
            bandwidthSize = 0;
         }

         int perPackTimesSize;
         if(value.uint32_per_pack_times != null) {
            perPackTimesSize = ProtoAdapter.UINT32.encodedSizeWithTag(7, value.uint32_per_pack_times);
         } else {
            perPackTimesSize = 0;
         }

         if(value.bytes_detail != null) {
            detailSize = ProtoAdapter.BYTES.encodedSizeWithTag(8, value.bytes_detail);
         }

         return configIdSize + codeTypeSize + samplesPerSecSize + channelsSize + bitsPerSampleSize + bandwidthSize + perPackTimesSize + detailSize + value.unknownFields().size();
      }

      /**
       * Reads fields in any order into a fresh builder; a repeated tag overwrites the earlier
       * value, since each setter simply replaces the field.
       */
      public audio_config decode(ProtoReader reader) throws IOException {
         audio_config.Builder builder = new audio_config.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // -1 means no more fields within this message's bounds; endMessage must receive the
            // same token that beginMessage returned, so the reader can resume any enclosing
            // message.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.int64_config_id(ProtoAdapter.INT64.decode(reader));
               break;
            case 2:
               builder.uint32_code_type(ProtoAdapter.UINT32.decode(reader));
               break;
            case 3:
               builder.uint32_samples_per_sec(ProtoAdapter.UINT32.decode(reader));
               break;
            case 4:
               builder.uint32_channels(ProtoAdapter.UINT32.decode(reader));
               break;
            case 5:
               builder.uint32_bits_per_sample(ProtoAdapter.UINT32.decode(reader));
               break;
            case 6:
               builder.uint32_bandwidth(ProtoAdapter.UINT32.decode(reader));
               break;
            case 7:
               builder.uint32_per_pack_times(ProtoAdapter.UINT32.decode(reader));
               break;
            case 8:
               builder.bytes_detail(ProtoAdapter.BYTES.decode(reader));
               break;
            default:
               // An unrecognised tag is read according to its own wire type and stored raw, so
               // encode can write it back unchanged.
               FieldEncoding encoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      /**
       * Writes the non-null fields in ascending tag order, then appends the unknown-field bytes
       * verbatim, so re-encoding a decoded message puts its unknown tags after the known ones
       * rather than at their original positions.
       */
      public void encode(ProtoWriter writer, audio_config value) throws IOException {
         if(value.int64_config_id != null) {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.int64_config_id);
         }

         if(value.uint32_code_type != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.uint32_code_type);
         }

         if(value.uint32_samples_per_sec != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.uint32_samples_per_sec);
         }

         if(value.uint32_channels != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.uint32_channels);
         }

         if(value.uint32_bits_per_sample != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.uint32_bits_per_sample);
         }

         if(value.uint32_bandwidth != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.uint32_bandwidth);
         }

         if(value.uint32_per_pack_times != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.uint32_per_pack_times);
         }

         if(value.bytes_detail != null) {
            ProtoAdapter.BYTES.encodeWithTag(writer, 8, value.bytes_detail);
         }

         writer.writeBytes(value.unknownFields());
      }

      /**
       * Returns a copy that drops the unknown fields and keeps all eight declared fields, none of
       * which is marked redacted.
       */
      public audio_config redact(audio_config value) {
         audio_config.Builder builder = value.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }
}
