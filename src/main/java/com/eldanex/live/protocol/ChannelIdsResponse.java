package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

/**
 * Wire message with three optional zigzag sint64 ids: audioChannelId (tag 1), videoChannelId (tag
 * 2) and maxChannelId (tag 3). A null id is not written and decodes back as null. The DEFAULT_
 * constants are not applied by this class.
 */
public final class ChannelIdsResponse
  extends Message<ChannelIdsResponse, ChannelIdsResponse.ChannelIdsResponseBuilder>
{
  public static final ProtoAdapter<ChannelIdsResponse> ADAPTER = new ChannelIdsResponseAdapter();
  public static final Long DEFAULT_AUDIO_CHANNEL_ID = Long.valueOf(0L);
  public static final Long DEFAULT_MAX_CHANNEL_ID = Long.valueOf(0L);
  public static final Long DEFAULT_VIDEO_CHANNEL_ID = Long.valueOf(0L);
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT64", tag=1)
  public final Long audioChannelId;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT64", tag=3)
  public final Long maxChannelId;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT64", tag=2)
  public final Long videoChannelId;
  
  /**
   * Arguments follow tag order (audio, video, max), not the order the fields are declared. All
   * three are Long, so swapping two still compiles and silently mixes up the ids.
   */
  public ChannelIdsResponse(Long paramLong1, Long paramLong2, Long paramLong3, okio.ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.audioChannelId = paramLong1;
    this.videoChannelId = paramLong2;
    this.maxChannelId = paramLong3;
  }
  
  @Override
  public Message.Builder newBuilder()
  {
    return toBuilder();
  }
  
  public ChannelIdsResponseBuilder toBuilder()
  {
    ChannelIdsResponseBuilder localChannelIdsResponseBuilder = new ChannelIdsResponseBuilder();
    localChannelIdsResponseBuilder.audioChannelId = this.audioChannelId;
    localChannelIdsResponseBuilder.videoChannelId = this.videoChannelId;
    localChannelIdsResponseBuilder.maxChannelId = this.maxChannelId;
    // Unknown fields are carried across so a rebuilt message keeps tags this class does not know.
    localChannelIdsResponseBuilder.addUnknownFields(unknownFields());
    return localChannelIdsResponseBuilder;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof ChannelIdsResponse)) {
      return false;
    }
    ChannelIdsResponse localChannelIdsResponse = (ChannelIdsResponse)paramObject;
    // All three ids and the unknown fields must match. A null id equals only another null id.
    return Internal.equals(unknownFields(), localChannelIdsResponse.unknownFields())
      && Internal.equals(this.audioChannelId, localChannelIdsResponse.audioChannelId)
      && Internal.equals(this.videoChannelId, localChannelIdsResponse.videoChannelId)
      && Internal.equals(this.maxChannelId, localChannelIdsResponse.maxChannelId);
  }
  
  @Override
  public int hashCode()
  {
    // Zero means the hash is not cached yet. A real zero hash is recomputed on each call with the
    // same result.
    int i = this.hashCode;
    if (i == 0)
    {
      int j = unknownFields().hashCode() * 37;
      int k = ((this.audioChannelId != null ? this.audioChannelId.hashCode() : 0) + j) * 37;
      // Folds the ids in tag order, multiplying by 37 at each step. Reordering the terms changes
      // every hash.
      i = ((this.videoChannelId != null ? this.videoChannelId.hashCode() : 0) + k) * 37 + (this.maxChannelId != null ? this.maxChannelId.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.audioChannelId != null) {
      localStringBuilder.append(", audioChannelId=").append(this.audioChannelId);
    }
    if (this.videoChannelId != null) {
      localStringBuilder.append(", videoChannelId=").append(this.videoChannelId);
    }
    if (this.maxChannelId != null) {
      localStringBuilder.append(", maxChannelId=").append(this.maxChannelId);
    }
    // Replaces the first ", " with the prefix. With every id null, only the prefix and "}" remain.
    localStringBuilder.replace(0, 2, "SSC000030{");
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  private static final class ChannelIdsResponseAdapter
    extends ProtoAdapter
  {
    ChannelIdsResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelIdsResponse.class);
    }
    
    @Override
    public Object decode(ProtoReader paramProtoReader)
      throws IOException
    {
      return decodeMessage(paramProtoReader);
    }
    
    @Override
    public void encode(ProtoWriter paramProtoWriter, Object paramObject)
      throws IOException
    {
      encodeMessage(paramProtoWriter, (ChannelIdsResponse)paramObject);
    }
    
    @Override
    public int encodedSize(Object paramObject)
    {
      return encodedSize((ChannelIdsResponse)paramObject);
    }
    
    @Override
    public Object redact(Object paramObject)
    {
      return redactMessage((ChannelIdsResponse)paramObject);
    }
    
    public ChannelIdsResponse decodeMessage(ProtoReader paramProtoReader)
      throws IOException
    {
      ChannelIdsResponse.ChannelIdsResponseBuilder localChannelIdsResponseBuilder = new ChannelIdsResponse.ChannelIdsResponseBuilder();
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        int i = paramProtoReader.nextTag();
        if (i == -1)
        {
          paramProtoReader.endMessage(l);
          return localChannelIdsResponseBuilder.buildMessage();
        }
        switch (i)
        {
        default: 
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          // Unrecognised tags keep their wire encoding and are written back after the three ids.
          localChannelIdsResponseBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        case 1: 
          // Each id setter overwrites, so if a tag repeats, the last value wins.
          localChannelIdsResponseBuilder.setAudioChannelId(ProtoAdapter.SINT64.decode(paramProtoReader));
          break;
        case 2: 
          localChannelIdsResponseBuilder.setVideoChannelId(ProtoAdapter.SINT64.decode(paramProtoReader));
          break;
        case 3: 
          localChannelIdsResponseBuilder.setMaxChannelId(ProtoAdapter.SINT64.decode(paramProtoReader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter paramProtoWriter, ChannelIdsResponse paramChannelIdsResponse)
      throws IOException
    {
      if (paramChannelIdsResponse.audioChannelId != null) {
        // Zigzag keeps small negative ids short: -1 becomes varint 1, a single byte, where plain
        // int64 would take ten bytes.
        ProtoAdapter.SINT64.encodeWithTag(paramProtoWriter, 1, paramChannelIdsResponse.audioChannelId);
      }
      if (paramChannelIdsResponse.videoChannelId != null) {
        ProtoAdapter.SINT64.encodeWithTag(paramProtoWriter, 2, paramChannelIdsResponse.videoChannelId);
      }
      if (paramChannelIdsResponse.maxChannelId != null) {
        ProtoAdapter.SINT64.encodeWithTag(paramProtoWriter, 3, paramChannelIdsResponse.maxChannelId);
      }
      // Unknown fields always follow the known ones, whatever position they had in the input.
      paramProtoWriter.writeBytes(paramChannelIdsResponse.unknownFields());
    }
    
    public int encodedSize(ChannelIdsResponse paramChannelIdsResponse)
    {
      // Each present id adds a one-byte key plus its zigzag varint. An id of 0 therefore costs 2
      // bytes, and a null id costs 0.
      return (paramChannelIdsResponse.audioChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(1, paramChannelIdsResponse.audioChannelId) : 0)
        + (paramChannelIdsResponse.videoChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, paramChannelIdsResponse.videoChannelId) : 0)
        + (paramChannelIdsResponse.maxChannelId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, paramChannelIdsResponse.maxChannelId) : 0)
        + paramChannelIdsResponse.unknownFields().size();
    }
    
    public ChannelIdsResponse redactMessage(ChannelIdsResponse paramChannelIdsResponse)
    {
      ChannelIdsResponse.ChannelIdsResponseBuilder localChannelIdsResponseBuilder = paramChannelIdsResponse.toBuilder();
      localChannelIdsResponseBuilder.clearUnknownFields();
      // The ids are kept; only the unknown fields are dropped.
      return localChannelIdsResponseBuilder.buildMessage();
    }
  }
  
  public static final class ChannelIdsResponseBuilder
    extends Message.Builder<ChannelIdsResponse, ChannelIdsResponseBuilder>
  {
    /**
     * These fields are declared alphabetically, but buildMessage passes them in tag order: audio,
     * video, max.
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
    
    public ChannelIdsResponseBuilder setAudioChannelId(Long paramLong)
    {
      this.audioChannelId = paramLong;
      return this;
    }
    
    public ChannelIdsResponseBuilder setMaxChannelId(Long paramLong)
    {
      this.maxChannelId = paramLong;
      return this;
    }
    
    public ChannelIdsResponseBuilder setVideoChannelId(Long paramLong)
    {
      this.videoChannelId = paramLong;
      return this;
    }
  }
}
