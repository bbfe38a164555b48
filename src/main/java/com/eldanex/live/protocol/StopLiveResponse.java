/*
 * Holds an optional signed 32-bit result code and an optional flag as an immutable protobuf
 * message, with a nested adapter for wire conversion and a builder for assembly. The decoder maps
 * tag 1 to result and tag 2 to isStart and keeps other tags as unknown bytes. The encoder writes
 * non-null fields in tag order, then those bytes. Tags and types match StartLiveResponse exactly,
 * so bytes written by either decode as the other.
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

public final class StopLiveResponse
  extends Message<StopLiveResponse, StopLiveResponse.StopLiveResponseBuilder>
{
  public static final ProtoAdapter<StopLiveResponse> ADAPTER = new StopLiveResponseAdapter();
  /**
   * These defaults are not substituted by code here; absent fields remain null after decoding.
   */
  public static final Boolean DEFAULT_IS_START = Boolean.valueOf(false);
  public static final Integer DEFAULT_RESULT = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * The flag is a 0-or-1 varint under tag 2; result is a ZigZag varint under tag 1, where -1
   * encodes as 1 in one byte.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=2)
  public final Boolean isStart;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT32", tag=1)
  public final Integer result;
  
  /**
   * Parameter order follows tags, result then isStart, not field declaration order; nulls mean
   * absent.
   */
  public StopLiveResponse(Integer result, Boolean isStart, okio.ByteString unknownFields)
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
   * Carries both values and the unknown bytes across, so building the copy without edits yields an
   * equal message.
   */
  public StopLiveResponseBuilder toBuilder()
  {
    StopLiveResponseBuilder builder = new StopLiveResponseBuilder();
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
    if (!(other instanceof StopLiveResponse)) {
      return false;
    }
    StopLiveResponse o = (StopLiveResponse)other;
    // Messages differing only in their kept unknown bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
      && Internal.equals(this.result, o.result)
      && Internal.equals(this.isStart, o.isStart);
  }
  
  @Override
  public int hashCode()
  {
    // Uses the cached value unless it is 0, the not-computed marker.
    int hash = this.hashCode;
    if (hash == 0)
    {
      int unknownPart = unknownFields().hashCode() * 37;
      // With unknown hash u, result -2 and isStart false, the hash is (u*37 + -2)*37 + 1237, since
      // Integer.hashCode(-2) is -2 and Boolean.hashCode(false) is 1237. Nulls count as 0.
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
    // Swapping the first ", " for the fixed prefix and brace gives, for isStart true alone,
    // prefix{isStart=true}; with nothing set the output is prefix{}.
    builder.replace(0, 2, "SSC000029{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class StopLiveResponseAdapter
    extends ProtoAdapter
  {
    StopLiveResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, StopLiveResponse.class);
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
      encodeMessage(writer, (StopLiveResponse)value);
    }
    
    @Override
    public int encodedSize(Object value)
    {
      return encodedSize((StopLiveResponse)value);
    }
    
    @Override
    public Object redact(Object value)
    {
      return redactMessage((StopLiveResponse)value);
    }
    
    public StopLiveResponse decodeMessage(ProtoReader reader)
      throws IOException
    {
      StopLiveResponse.StopLiveResponseBuilder builder = new StopLiveResponse.StopLiveResponseBuilder();
      long token = reader.beginMessage();
      for (;;)
      {
        // -1 from nextTag marks the end of this message and is the only loop exit.
        int tag = reader.nextTag();
        if (tag == -1)
        {
          reader.endMessage(token);
          return builder.buildMessage();
        }
        switch (tag)
        {
        // Other tags are kept as unknown fields so re-encoding reproduces them.
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        // A later duplicate of a tag replaces the earlier value.
        case 1: 
          builder.setResult(ProtoAdapter.SINT32.decode(reader));
          break;
        case 2: 
          builder.setIsStart(ProtoAdapter.BOOL.decode(reader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter writer, StopLiveResponse value)
      throws IOException
    {
      if (value.result != null) {
        ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.result);
      }
      if (value.isStart != null) {
        ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isStart);
      }
      // Unknown bytes are appended after both known fields.
      writer.writeBytes(value.unknownFields());
    }
    
    public int encodedSize(StopLiveResponse value)
    {
      // Mirrors encodeMessage: result -1 alone is 1 tag byte plus 1 ZigZag byte, so 2, plus
      // unknown bytes.
      return (value.result != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.result) : 0)
        + (value.isStart != null ? ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isStart) : 0)
        + value.unknownFields().size();
    }
    
    /**
     * Keeps result and isStart and drops only the unknown fields.
     */
    public StopLiveResponse redactMessage(StopLiveResponse value)
    {
      StopLiveResponse.StopLiveResponseBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
  
  public static final class StopLiveResponseBuilder
    extends Message.Builder<StopLiveResponse, StopLiveResponseBuilder>
  {
    /**
     * Fields are public and settable directly or by the chained setters; build does no validation,
     * so both may be left null.
     */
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
    
    public StopLiveResponseBuilder setIsStart(Boolean isStart)
    {
      this.isStart = isStart;
      return this;
    }
    
    public StopLiveResponseBuilder setResult(Integer result)
    {
      this.result = result;
      return this;
    }
  }
}
