/*
 * Holds three optional signed 64-bit channel ids as an immutable protobuf message and converts it
 * to and from wire bytes through the nested adapter. Decoding reads tags into the builder, which
 * then constructs the message. Encoding writes each non-null id under its tag, followed by any
 * unknown fields kept from decoding, so unrecognised data survives a decode-and-re-encode round
 * trip. The builder is the only mutable stage, and toBuilder copies a message back into one for
 * editing.
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

public final class ChannelIdsResponse
  extends Message<ChannelIdsResponse, ChannelIdsResponse.ChannelIdsResponseBuilder>
{
  /**
   * The single adapter that every instance passes to Message in its constructor, so serialising
   * any instance routes back to the nested adapter below.
   */
  public static final ProtoAdapter<ChannelIdsResponse> ADAPTER = new ChannelIdsResponseAdapter();
  /**
   * Zero defaults for the three ids; no code in this class puts them in place of null, so an id
   * absent from the wire stays null after decoding.
   */
  public static final Long DEFAULT_AUDIO_CHANNEL_ID = Long.valueOf(0L);
  public static final Long DEFAULT_MAX_CHANNEL_ID = Long.valueOf(0L);
  public static final Long DEFAULT_VIDEO_CHANNEL_ID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  /**
   * SINT64 is a ZigZag varint, so small negative ids stay short: -1 maps to 1 and takes one byte
   * after the one-byte tag. Tags, not declaration order, fix the wire layout.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT64", tag=1)
  public final Long audioChannelId;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT64", tag=3)
  public final Long maxChannelId;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT64", tag=2)
  public final Long videoChannelId;
  
  /**
   * Arguments come in the order audio, video, max, which matches tags 1, 2, 3 rather than the
   * field declaration order. Any of them may be null, meaning the id is absent on the wire.
   */
  public ChannelIdsResponse(Long audioChannelId, Long videoChannelId, Long maxChannelId, okio.ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.audioChannelId = audioChannelId;
    this.videoChannelId = videoChannelId;
    this.maxChannelId = maxChannelId;
  }
  
  @Override
  public Message.Builder newBuilder()
  {
    return toBuilder();
  }
  
  /**
   * Copies all three ids and the retained unknown bytes into a fresh builder, so building it
   * unchanged gives a message equal to this one.
   */
  public ChannelIdsResponseBuilder toBuilder()
  {
    ChannelIdsResponseBuilder builder = new ChannelIdsResponseBuilder();
    builder.audioChannelId = this.audioChannelId;
    builder.videoChannelId = this.videoChannelId;
    builder.maxChannelId = this.maxChannelId;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ChannelIdsResponse)) {
      return false;
    }
    ChannelIdsResponse o = (ChannelIdsResponse)other;
    // Unknown fields take part in equality, so two messages with the same ids but different
    // unrecognised bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
      && Internal.equals(this.audioChannelId, o.audioChannelId)
      && Internal.equals(this.videoChannelId, o.videoChannelId)
      && Internal.equals(this.maxChannelId, o.maxChannelId);
  }
  
  @Override
  public int hashCode()
  {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed. A message
    // whose hash really is 0 therefore recomputes it on every call.
    int hash = this.hashCode;
    if (hash == 0)
    {
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. For
      // example, with unknown hash u, audio 2, video 3 and max 4, the result is ((u*37 + 2)*37 +
      // 3)*37 + 4.
      int unknownPart = unknownFields().hashCode() * 37;
      int audioPart = ((this.audioChannelId != null ? this.audioChannelId.hashCode() : 0) + unknownPart) * 37;
      hash = ((this.videoChannelId != null ? this.videoChannelId.hashCode() : 0) + audioPart) * 37 + (this.maxChannelId != null ? this.maxChannelId.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    // Each set field is appended with a leading ", ", so the first two characters are always that
    // separator whenever any field is present.
    if (this.audioChannelId != null) {
      builder.append(", audioChannelId=").append(this.audioChannelId);
    }
    if (this.videoChannelId != null) {
      builder.append(", videoChannelId=").append(this.videoChannelId);
    }
    if (this.maxChannelId != null) {
      builder.append(", maxChannelId=").append(this.maxChannelId);
    }
    // Replacing the first two characters turns the first separator into the fixed prefix and
    // brace, so audio 5 alone gives prefix{audioChannelId=5}. With nothing set, the builder is
    // empty, replace only inserts the prefix, and the result is prefix{}.
    builder.replace(0, 2, "SSC000030{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ChannelIdsResponseAdapter
    extends ProtoAdapter
  {
    ChannelIdsResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelIdsResponse.class);
    }
    
    @Override
    public Object decode(ProtoReader reader)
      throws IOException
    {
      return decodeMessage(reader);
    }
    
    @Override
    public void encode(ProtoWriter writer, Object value)
      throws IOException
    {
      encodeMessage(writer, (ChannelIdsResponse)value);
    }
    
    @Override
    public int encodedSize(Object value)
    {
      return encodedSize((ChannelIdsResponse)value);
    }
    
    @Override
    public Object redact(Object value)
    {
      return redactMessage((ChannelIdsResponse)value);
    }
    
    public ChannelIdsResponse decodeMessage(ProtoReader reader)
      throws IOException
    {
      ChannelIdsResponse.ChannelIdsResponseBuilder builder = new ChannelIdsResponse.ChannelIdsResponseBuilder();
      // beginMessage returns a token that endMessage needs to close this nested message. nextTag
      // returns -1 once the message's bytes are used up.
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1)
        {
          reader.endMessage(token);
          return builder.buildMessage();
        }
        switch (tag)
        {
        // Unrecognised tags are read with the encoding the reader reports and stored as unknown
        // fields, so encodeMessage writes them back instead of dropping them.
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        // A tag that appears twice overwrites the earlier value, so the last occurrence of each id
        // wins.
        case 1: 
          builder.setAudioChannelId(ProtoAdapter.SINT64.decode(reader));
          break;
        case 2: 
          builder.setVideoChannelId(ProtoAdapter.SINT64.decode(reader));
          break;
        case 3: 
          builder.setMaxChannelId(ProtoAdapter.SINT64.decode(reader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter writer, ChannelIdsResponse value)
      throws IOException
    {
      if (value.audioChannelId != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 1, value.audioChannelId);
      }
      if (value.videoChannelId != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.videoChannelId);
      }
      if (value.maxChannelId != null) {
        ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.maxChannelId);
      }
      // The kept unknown bytes are written last, after the known tags.
      writer.writeBytes(value.unknownFields());
    }
    
    public int encodedSize(ChannelIdsResponse value)
    {
      // Must agree with encodeMessage byte for byte: each non-null id counts its tag plus ZigZag
      // varint length, and unknown bytes count at their raw size. For example, audio -1 alone is 2
      // bytes.
      return (value.audioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, value.audioChannelId) : 0)
        + (value.videoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.videoChannelId) : 0)
        + (value.maxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.maxChannelId) : 0)
        + value.unknownFields().size();
    }
    
    /**
     * Redaction only drops unknown fields; none of the ids is redacted, so all three are kept as
     * they are.
     */
    public ChannelIdsResponse redactMessage(ChannelIdsResponse value)
    {
      ChannelIdsResponse.ChannelIdsResponseBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
  
  public static final class ChannelIdsResponseBuilder
    extends Message.Builder<ChannelIdsResponse, ChannelIdsResponseBuilder>
  {
    /**
     * Fields are public and may be set directly or through the chained setters. build and
     * buildMessage do the same thing, and nothing checks for required values, so any mix of nulls
     * builds.
     */
    public Long audioChannelId;
    public Long maxChannelId;
    public Long videoChannelId;
    
    @Override
    public ChannelIdsResponse build()
    {
      return buildMessage();
    }
    
    public ChannelIdsResponse buildMessage()
    {
      return new ChannelIdsResponse(this.audioChannelId, this.videoChannelId, this.maxChannelId, buildUnknownFields());
    }
    
    public ChannelIdsResponseBuilder setAudioChannelId(Long audioChannelId)
    {
      this.audioChannelId = audioChannelId;
      return this;
    }
    
    public ChannelIdsResponseBuilder setMaxChannelId(Long maxChannelId)
    {
      this.maxChannelId = maxChannelId;
      return this;
    }
    
    public ChannelIdsResponseBuilder setVideoChannelId(Long videoChannelId)
    {
      this.videoChannelId = videoChannelId;
      return this;
    }
  }
}
