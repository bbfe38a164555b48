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
 * Wire message with two optional fields: result (tag 1, zigzag sint32) and isStart (tag 2, bool).
 * A null field is left out of the encoding and decodes back as null. DEFAULT_RESULT and
 * DEFAULT_IS_START are never filled in by this class.
 */
public final class StartLiveResponse
  extends Message<StartLiveResponse, StartLiveResponse.StartLiveResponseBuilder>
{
  public static final ProtoAdapter<StartLiveResponse> ADAPTER = new StartLiveResponseAdapter();
  public static final Boolean DEFAULT_IS_START = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=2)
  public final Boolean isStart;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT32", tag=1)
  public final Integer result;
  
  /**
   * Arguments go in tag order, result then isStart. The last argument holds the unknown fields
   * carried with the message.
   */
  public StartLiveResponse(Integer paramInteger, Boolean paramBoolean, okio.ByteString paramByteString)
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
  
  public StartLiveResponseBuilder toBuilder()
  {
    StartLiveResponseBuilder localStartLiveResponseBuilder = new StartLiveResponseBuilder();
    localStartLiveResponseBuilder.result = this.result;
    localStartLiveResponseBuilder.isStart = this.isStart;
    // Carrying the unknown fields over keeps tags this class does not know when a message is
    // rebuilt and re-encoded.
    localStartLiveResponseBuilder.addUnknownFields(unknownFields());
    return localStartLiveResponseBuilder;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof StartLiveResponse)) {
      return false;
    }
    StartLiveResponse localStartLiveResponse = (StartLiveResponse)paramObject;
    // Unknown fields count toward equality. Two messages with equal result and isStart but
    // different unknown tags are not equal.
    return Internal.equals(unknownFields(), localStartLiveResponse.unknownFields())
      && Internal.equals(this.result, localStartLiveResponse.result)
      && Internal.equals(this.isStart, localStartLiveResponse.isStart);
  }
  
  @Override
  public int hashCode()
  {
    // Zero marks a hash not yet computed. A hash that really is zero is recomputed on each call
    // and gives the same value.
    int i = this.hashCode;
    if (i == 0)
    {
      int j = unknownFields().hashCode() * 37;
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
    // Each field is appended with a leading ", ", and this swaps those first two characters for
    // the prefix. With no field set the builder is empty, so the prefix is simply inserted before
    // the "}".
    localStringBuilder.replace(0, 2, "SSC000026{");
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  private static final class StartLiveResponseAdapter
    extends ProtoAdapter
  {
    StartLiveResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, StartLiveResponse.class);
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
      encodeMessage(paramProtoWriter, (StartLiveResponse)paramObject);
    }
    
    @Override
    public int encodedSize(Object paramObject)
    {
      return encodedSize((StartLiveResponse)paramObject);
    }
    
    @Override
    public Object redact(Object paramObject)
    {
      return redactMessage((StartLiveResponse)paramObject);
    }
    
    public StartLiveResponse decodeMessage(ProtoReader paramProtoReader)
      throws IOException
    {
      StartLiveResponse.StartLiveResponseBuilder localStartLiveResponseBuilder = new StartLiveResponse.StartLiveResponseBuilder();
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 once the bytes opened by beginMessage are used up. endMessage must
        // get the token that beginMessage returned.
        int i = paramProtoReader.nextTag();
        if (i == -1)
        {
          paramProtoReader.endMessage(l);
          return localStartLiveResponseBuilder.buildMessage();
        }
        switch (i)
        {
        default: 
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          // Unrecognised tags are kept with their wire encoding, so they survive a decode and
          // encode round trip.
          localStartLiveResponseBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        case 1: 
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          localStartLiveResponseBuilder.setResult(ProtoAdapter.SINT32.decode(paramProtoReader));
          break;
        case 2: 
          localStartLiveResponseBuilder.setIsStart(ProtoAdapter.BOOL.decode(paramProtoReader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter paramProtoWriter, StartLiveResponse paramStartLiveResponse)
      throws IOException
    {
      if (paramStartLiveResponse.result != null) {
        // sint32 uses zigzag encoding: -1 is written as varint 1 and 1 as varint 2. Either value
        // costs 2 bytes together with its one-byte key.
        ProtoAdapter.SINT32.encodeWithTag(paramProtoWriter, 1, paramStartLiveResponse.result);
      }
      if (paramStartLiveResponse.isStart != null) {
        ProtoAdapter.BOOL.encodeWithTag(paramProtoWriter, 2, paramStartLiveResponse.isStart);
      }
      // Unknown fields are always written after the known ones, whatever position they had in the
      // input.
      paramProtoWriter.writeBytes(paramStartLiveResponse.unknownFields());
    }
    
    public int encodedSize(StartLiveResponse paramStartLiveResponse)
    {
      return (paramStartLiveResponse.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, paramStartLiveResponse.result) : 0)
        + (paramStartLiveResponse.isStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, paramStartLiveResponse.isStart) : 0)
        + paramStartLiveResponse.unknownFields().size();
    }
    
    /**
     * No field is marked for redaction, so result and isStart are kept. Only the unknown fields
     * are dropped.
     */
    public StartLiveResponse redactMessage(StartLiveResponse paramStartLiveResponse)
    {
      StartLiveResponse.StartLiveResponseBuilder localStartLiveResponseBuilder = paramStartLiveResponse.toBuilder();
      localStartLiveResponseBuilder.clearUnknownFields();
      return localStartLiveResponseBuilder.buildMessage();
    }
  }
  
  public static final class StartLiveResponseBuilder
    extends Message.Builder<StartLiveResponse, StartLiveResponseBuilder>
  {
    public Boolean isStart;
    public Integer result;
    
    @Override
    public StartLiveResponse build()
    {
      return buildMessage();
    }
    
    public StartLiveResponse buildMessage()
    {
      return new StartLiveResponse(this.result, this.isStart, buildUnknownFields());
    }
    
    public StartLiveResponseBuilder setIsStart(Boolean paramBoolean)
    {
      this.isStart = paramBoolean;
      return this;
    }
    
    public StartLiveResponseBuilder setResult(Integer paramInteger)
    {
      this.result = paramInteger;
      return this;
    }
  }
}
