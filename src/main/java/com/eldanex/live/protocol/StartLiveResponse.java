/*
 * Represents an optional signed 32-bit result code and an optional start flag as an immutable
 * protobuf message, with a nested adapter for wire conversion and a builder for construction.
 * Decoding reads tags until the reader reports the end, sends tag 1 to the result and tag 2 to the
 * flag, and keeps any other tag as unknown bytes. Encoding writes the set fields in tag order,
 * then those bytes. toBuilder and buildMessage move values between message and builder unchanged,
 * so a message can be copied, edited and rebuilt.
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

public final class StartLiveResponse
  extends Message<StartLiveResponse, StartLiveResponse.StartLiveResponseBuilder>
{
  public static final ProtoAdapter<StartLiveResponse> ADAPTER = new StartLiveResponseAdapter();
  /**
   * Neither default is applied by code here, so an absent result or flag stays null after
   * decoding.
   */
  public static final Boolean DEFAULT_IS_START = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * BOOL is a varint of 0 or 1, so a set flag costs two bytes with its tag. Declaration order
   * differs from tag order; the constructor and encoder follow the tags.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=2)
  public final Boolean isStart;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT32", tag=1)
  public final Integer result;
  
  /**
   * Takes result before isStart, in tag order; either may be null, meaning absent on the wire.
   */
  public StartLiveResponse(Integer result, Boolean isStart, okio.ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.result = result;
    this.isStart = isStart;
  }
  
  @Override
  public Message.Builder newBuilder()
  {
    return toBuilder();
  }
  
  /**
   * Copies both values and the kept unknown bytes, so an unchanged rebuild is equal to this
   * message.
   */
  public StartLiveResponseBuilder toBuilder()
  {
    StartLiveResponseBuilder builder = new StartLiveResponseBuilder();
    builder.result = this.result;
    builder.isStart = this.isStart;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof StartLiveResponse)) {
      return false;
    }
    StartLiveResponse o = (StartLiveResponse)other;
    // Unknown bytes take part, so equal result and flag with different unrecognised data compare
    // unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
      && Internal.equals(this.result, o.result)
      && Internal.equals(this.isStart, o.isStart);
  }
  
  @Override
  public int hashCode()
  {
    // Cached in the inherited field with 0 meaning not computed, so a true hash of 0 is recomputed
    // on each call.
    int hash = this.hashCode;
    if (hash == 0)
    {
      int unknownPart = unknownFields().hashCode() * 37;
      // With unknown hash u, result 3 and isStart true, the hash is (u*37 + 3)*37 + 1231, since
      // Boolean.hashCode(true) is 1231. A null field adds 0.
      hash = ((this.result != null ? this.result.hashCode() : 0) + unknownPart) * 37 + (this.isStart != null ? this.isStart.hashCode() : 0);
      this.hashCode = hash;
    }
    return hash;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.result != null) {
      builder.append(", result=").append(this.result);
    }
    if (this.isStart != null) {
      builder.append(", isStart=").append(this.isStart);
    }
    // The first ", " becomes the fixed prefix and brace, so result 0 with isStart false gives
    // prefix{result=0, isStart=false}, and no fields gives prefix{}.
    builder.replace(0, 2, "SSC000026{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class StartLiveResponseAdapter
    extends ProtoAdapter
  {
    StartLiveResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, StartLiveResponse.class);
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
      encodeMessage(writer, (StartLiveResponse)value);
    }
    
    @Override
    public int encodedSize(Object value)
    {
      return encodedSize((StartLiveResponse)value);
    }
    
    @Override
    public Object redact(Object value)
    {
      return redactMessage((StartLiveResponse)value);
    }
    
    public StartLiveResponse decodeMessage(ProtoReader reader)
      throws IOException
    {
      StartLiveResponse.StartLiveResponseBuilder builder = new StartLiveResponse.StartLiveResponseBuilder();
      // The token from beginMessage must be passed to endMessage to close this nested message.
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
        default: 
          // Unrecognised tags are stored with the encoding the reader reports and come back out in
          // encodeMessage.
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        // A repeated tag overwrites, so the last value read for each field wins.
        case 1: 
          builder.setResult(ProtoAdapter.SINT32.decode(reader));
          break;
        case 2: 
          builder.setIsStart(ProtoAdapter.BOOL.decode(reader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter writer, StartLiveResponse value)
      throws IOException
    {
      if (value.result != null) {
        ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.result);
      }
      if (value.isStart != null) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isStart);
      }
      // Unknown bytes always come after the two known fields.
      writer.writeBytes(value.unknownFields());
    }
    
    public int encodedSize(StartLiveResponse value)
    {
      // Must match encodeMessage: result 0 and isStart false cost 2 + 2 = 4 bytes plus any unknown
      // bytes, and null fields add nothing.
      return (value.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.result) : 0)
        + (value.isStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isStart) : 0)
        + value.unknownFields().size();
    }
    
    /**
     * Only the unknown fields are dropped; result and isStart are kept.
     */
    public StartLiveResponse redactMessage(StartLiveResponse value)
    {
      StartLiveResponse.StartLiveResponseBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
  
  public static final class StartLiveResponseBuilder
    extends Message.Builder<StartLiveResponse, StartLiveResponseBuilder>
  {
    /**
     * Public fields may be set directly or through the chained setters. Nothing is required, so a
     * builder with both fields null still builds.
     */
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
    
    public StartLiveResponseBuilder setIsStart(Boolean isStart)
    {
      this.isStart = isStart;
      return this;
    }
    
    public StartLiveResponseBuilder setResult(Integer result)
    {
      this.result = result;
      return this;
    }
  }
}
