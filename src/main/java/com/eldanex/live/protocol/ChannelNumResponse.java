/*
 * Wraps one optional signed 32-bit count in an immutable protobuf message, with a nested adapter
 * that reads it from and writes it to the wire and a builder that assembles instances. Decoding
 * fills the builder tag by tag and keeps unknown tags. Encoding writes the count, if set, before
 * those kept bytes, so decoding then encoding preserves unrecognised data.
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

public final class ChannelNumResponse
  extends Message<ChannelNumResponse, ChannelNumResponse.ChannelNumResponseBuilder>
{
  public static final ProtoAdapter<ChannelNumResponse> ADAPTER = new ChannelNumResponseAdapter();
  /**
   * No code here uses this value in place of a null num; an absent field decodes to null.
   */
  public static final Integer DEFAULT_NUM = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  /**
   * SINT32 is a ZigZag varint: 0 maps to 0 and -1 maps to 1, each one byte. With the one-byte tag,
   * a small count of either sign costs two bytes.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT32", tag=1)
  public final Integer num;
  
  /**
   * num may be null, meaning the field is left out when encoding.
   */
  public ChannelNumResponse(Integer num, okio.ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.num = num;
  }
  
  @Override
  public Message.Builder newBuilder()
  {
    return toBuilder();
  }
  
  /**
   * Copies num and the retained unknown bytes into a new builder, so rebuilding without changes
   * gives an equal message.
   */
  public ChannelNumResponseBuilder toBuilder()
  {
    ChannelNumResponseBuilder builder = new ChannelNumResponseBuilder();
    builder.num = this.num;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ChannelNumResponse)) {
      return false;
    }
    ChannelNumResponse o = (ChannelNumResponse)other;
    // Unknown fields count, so equal nums with different unrecognised bytes compare unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
      && Internal.equals(this.num, o.num);
  }
  
  @Override
  public int hashCode()
  {
    // Cached in the inherited field, with 0 meaning not computed. Unlike the multi-field messages,
    // the unknown hash times 37 is simply added to num's hash, so num 7 gives u*37 + 7, and a null
    // num adds 0.
    int hash = this.hashCode;
    if (hash == 0)
    {
      int unknownPart = unknownFields().hashCode() * 37;
      hash = (this.num != null ? this.num.hashCode() : 0) + unknownPart;
      this.hashCode = hash;
    }
    return hash;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.num != null) {
      builder.append(", num=").append(this.num);
    }
    // The leading ", " is swapped for the fixed prefix and brace: num 4 yields prefix{num=4}. With
    // num null, replace on the empty builder only inserts the prefix, giving prefix{}.
    builder.replace(0, 2, "SSC000027{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ChannelNumResponseAdapter
    extends ProtoAdapter
  {
    ChannelNumResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelNumResponse.class);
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
      encodeMessage(writer, (ChannelNumResponse)value);
    }
    
    @Override
    public int encodedSize(Object value)
    {
      return encodedSize((ChannelNumResponse)value);
    }
    
    @Override
    public Object redact(Object value)
    {
      return redactMessage((ChannelNumResponse)value);
    }
    
    public ChannelNumResponse decodeMessage(ProtoReader reader)
      throws IOException
    {
      ChannelNumResponse.ChannelNumResponseBuilder builder = new ChannelNumResponse.ChannelNumResponseBuilder();
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 at the end of this message, which is the only way out of the loop.
        int tag = reader.nextTag();
        if (tag == -1)
        {
          reader.endMessage(token);
          return builder.buildMessage();
        }
        switch (tag)
        {
        // Any tag other than 1 is kept as an unknown field in the encoding the reader reports, so
        // it is written back on encode.
        default: 
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        // A repeated tag 1 overwrites the earlier value, so the last count read wins.
        case 1: 
          builder.setNum(ProtoAdapter.SINT32.decode(reader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter writer, ChannelNumResponse value)
      throws IOException
    {
      if (value.num != null) {
        ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.num);
      }
      // Kept unknown bytes always follow the known field.
      writer.writeBytes(value.unknownFields());
    }
    
    public int encodedSize(ChannelNumResponse value)
    {
      // Must match encodeMessage: num -1 gives 1 tag byte plus 1 ZigZag byte, so 2, plus any
      // unknown bytes. A null num adds nothing.
      return (value.num != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, value.num) : 0)
        + value.unknownFields().size();
    }
    
    /**
     * Only the unknown fields are dropped; num is not redacted.
     */
    public ChannelNumResponse redactMessage(ChannelNumResponse value)
    {
      ChannelNumResponse.ChannelNumResponseBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
  
  public static final class ChannelNumResponseBuilder
    extends Message.Builder<ChannelNumResponse, ChannelNumResponseBuilder>
  {
    public Integer num;
    
    @Override
    public ChannelNumResponse build()
    {
      return buildMessage();
    }
    
    public ChannelNumResponse buildMessage()
    {
      return new ChannelNumResponse(this.num, buildUnknownFields());
    }
    
    public ChannelNumResponseBuilder setNum(Integer num)
    {
      this.num = num;
      return this;
    }
  }
}
