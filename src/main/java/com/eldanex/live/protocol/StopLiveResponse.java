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
 * Wire message with result (tag 1, zigzag sint32) and isStart (tag 2, bool). These are the same
 * tags and types as StartLiveResponse, so the bytes of one decode cleanly as the other, and the
 * resulting class depends only on the ADAPTER used. Null fields are not written and decode back as
 * null. The DEFAULT_ constants are not applied here.
 */
public final class StopLiveResponse
  extends Message<StopLiveResponse, StopLiveResponse.StopLiveResponseBuilder>
{
  public static final ProtoAdapter<StopLiveResponse> ADAPTER = new StopLiveResponseAdapter();
  public static final Boolean DEFAULT_IS_START = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=2)
  public final Boolean isStart;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT32", tag=1)
  public final Integer result;
  
  /**
   * Arguments go in tag order: result, then isStart, then the unknown fields.
   */
  public StopLiveResponse(Integer paramInteger, Boolean paramBoolean, okio.ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.result = paramInteger;
    this.isStart = paramBoolean;
  }
  
  @Override
  public Message.Builder newBuilder()
  {
    return toBuilder();
  }
  
  public StopLiveResponseBuilder toBuilder()
  {
    StopLiveResponseBuilder localStopLiveResponseBuilder = new StopLiveResponseBuilder();
    localStopLiveResponseBuilder.result = this.result;
    localStopLiveResponseBuilder.isStart = this.isStart;
    // Keeps unrecognised tags so that a rebuilt message re-encodes them.
    localStopLiveResponseBuilder.addUnknownFields(unknownFields());
    return localStopLiveResponseBuilder;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof StopLiveResponse)) {
      return false;
    }
    StopLiveResponse localStopLiveResponse = (StopLiveResponse)paramObject;
    // Unknown fields take part in equality along with result and isStart.
    return Internal.equals(unknownFields(), localStopLiveResponse.unknownFields())
      && Internal.equals(this.result, localStopLiveResponse.result)
      && Internal.equals(this.isStart, localStopLiveResponse.isStart);
  }
  
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    // Zero means the hash is not cached yet. A real zero is recomputed each time, with the same
    // result.
    if (i == 0)
    {
      int j = unknownFields().hashCode() * 37;
      // Folded as ((unknown*37 + result)*37 + isStart). Changing the order changes every hash.
      i = ((this.result != null ? this.result.hashCode() : 0) + j) * 37 + (this.isStart != null ? this.isStart.hashCode() : 0);
      this.hashCode = i;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.result != null) {
      localStringBuilder.append(", result=").append(this.result);
    }
    if (this.isStart != null) {
      localStringBuilder.append(", isStart=").append(this.isStart);
    }
    // Replaces the first ", " with the prefix. When both fields are null, only the prefix and "}"
    // remain.
    localStringBuilder.replace(0, 2, "SSC000029{");
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  private static final class StopLiveResponseAdapter
    extends ProtoAdapter
  {
    StopLiveResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, StopLiveResponse.class);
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
      encodeMessage(paramProtoWriter, (StopLiveResponse)paramObject);
    }
    
    @Override
    public int encodedSize(Object paramObject)
    {
      return encodedSize((StopLiveResponse)paramObject);
    }
    
    @Override
    public Object redact(Object paramObject)
    {
      return redactMessage((StopLiveResponse)paramObject);
    }
    
    public StopLiveResponse decodeMessage(ProtoReader paramProtoReader)
      throws IOException
    {
      StopLiveResponse.StopLiveResponseBuilder localStopLiveResponseBuilder = new StopLiveResponse.StopLiveResponseBuilder();
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        int i = paramProtoReader.nextTag();
        if (i == -1)
        {
          paramProtoReader.endMessage(l);
          return localStopLiveResponseBuilder.buildMessage();
        }
        switch (i)
        {
        default: 
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          // Unrecognised tags are kept with their encoding and written back after the known
          // fields.
          localStopLiveResponseBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        case 1: 
          // A repeated tag simply overwrites, so the last value wins.
          localStopLiveResponseBuilder.setResult(ProtoAdapter.SINT32.decode(paramProtoReader));
          break;
        case 2: 
          localStopLiveResponseBuilder.setIsStart(ProtoAdapter.BOOL.decode(paramProtoReader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter paramProtoWriter, StopLiveResponse paramStopLiveResponse)
      throws IOException
    {
      if (paramStopLiveResponse.result != null) {
        // With zigzag, result -1 is written as varint 1 and 1 as varint 2. Either takes 2 bytes
        // with the key.
        ProtoAdapter.SINT32.encodeWithTag(paramProtoWriter, 1, paramStopLiveResponse.result);
      }
      if (paramStopLiveResponse.isStart != null) {
        // A bool is one varint byte. isStart false still costs 2 bytes here, because only null is
        // skipped.
        ProtoAdapter.BOOL.encodeWithTag(paramProtoWriter, 2, paramStopLiveResponse.isStart);
      }
      paramProtoWriter.writeBytes(paramStopLiveResponse.unknownFields());
    }
    
    public int encodedSize(StopLiveResponse paramStopLiveResponse)
    {
      return (paramStopLiveResponse.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, paramStopLiveResponse.result) : 0)
        + (paramStopLiveResponse.isStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, paramStopLiveResponse.isStart) : 0)
        + paramStopLiveResponse.unknownFields().size();
    }
    
    public StopLiveResponse redactMessage(StopLiveResponse paramStopLiveResponse)
    {
      StopLiveResponse.StopLiveResponseBuilder localStopLiveResponseBuilder = paramStopLiveResponse.toBuilder();
      localStopLiveResponseBuilder.clearUnknownFields();
      // Known fields carry no redaction mark and are kept. Only the unknown fields are cleared.
      return localStopLiveResponseBuilder.buildMessage();
    }
  }
  
  public static final class StopLiveResponseBuilder
    extends Message.Builder<StopLiveResponse, StopLiveResponseBuilder>
  {
    public Boolean isStart;
    public Integer result;
    
    @Override
    public StopLiveResponse build()
    {
      return buildMessage();
    }
    
    public StopLiveResponse buildMessage()
    {
      return new StopLiveResponse(this.result, this.isStart, buildUnknownFields());
    }
    
    public StopLiveResponseBuilder setIsStart(Boolean paramBoolean)
    {
      this.isStart = paramBoolean;
      return this;
    }
    
    public StopLiveResponseBuilder setResult(Integer paramInteger)
    {
      this.result = paramInteger;
      return this;
    }
  }
}
