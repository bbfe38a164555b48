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
 * Wire message with one optional field, num (tag 1, zigzag sint32). A null num is left out of the
 * encoding and decodes back as null. DEFAULT_NUM is not applied here.
 */
public final class ChannelNumResponse
  extends Message<ChannelNumResponse, ChannelNumResponse.ChannelNumResponseBuilder>
{
  public static final ProtoAdapter<ChannelNumResponse> ADAPTER = new ChannelNumResponseAdapter();
  public static final Integer DEFAULT_NUM = Integer.valueOf(0);
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#SINT32", tag=1)
  public final Integer num;
  
  /**
   * The second argument holds the unknown fields carried with the message.
   */
  public ChannelNumResponse(Integer paramInteger, okio.ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    this.num = paramInteger;
  }
  
  @Override
  public Message.Builder newBuilder()
  {
    return toBuilder();
  }
  
  public ChannelNumResponseBuilder toBuilder()
  {
    ChannelNumResponseBuilder localChannelNumResponseBuilder = new ChannelNumResponseBuilder();
    localChannelNumResponseBuilder.num = this.num;
    // Copying the unknown fields keeps unrecognised tags through toBuilder and a later build.
    localChannelNumResponseBuilder.addUnknownFields(unknownFields());
    return localChannelNumResponseBuilder;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof ChannelNumResponse)) {
      return false;
    }
    ChannelNumResponse localChannelNumResponse = (ChannelNumResponse)paramObject;
    // Unknown fields count toward equality, so equal num values alone do not make two messages
    // equal.
    return Internal.equals(unknownFields(), localChannelNumResponse.unknownFields())
      && Internal.equals(this.num, localChannelNumResponse.num);
  }
  
  @Override
  public int hashCode()
  {
    // Zero means the hash is not cached yet. A true zero hash is recomputed each time with the
    // same result.
    int i = this.hashCode;
    if (i == 0)
    {
      int j = unknownFields().hashCode() * 37;
      i = (this.num != null ? this.num.hashCode() : 0) + j;
      this.hashCode = i;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.num != null) {
      localStringBuilder.append(", num=").append(this.num);
    }
    // Replaces the leading ", " of the first field with the prefix. With num null nothing was
    // appended, so the prefix is only inserted.
    localStringBuilder.replace(0, 2, "SSC000027{");
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  private static final class ChannelNumResponseAdapter
    extends ProtoAdapter
  {
    ChannelNumResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, ChannelNumResponse.class);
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
      encodeMessage(paramProtoWriter, (ChannelNumResponse)paramObject);
    }
    
    @Override
    public int encodedSize(Object paramObject)
    {
      return encodedSize((ChannelNumResponse)paramObject);
    }
    
    @Override
    public Object redact(Object paramObject)
    {
      return redactMessage((ChannelNumResponse)paramObject);
    }
    
    public ChannelNumResponse decodeMessage(ProtoReader paramProtoReader)
      throws IOException
    {
      ChannelNumResponse.ChannelNumResponseBuilder localChannelNumResponseBuilder = new ChannelNumResponse.ChannelNumResponseBuilder();
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        int i = paramProtoReader.nextTag();
        if (i == -1)
        {
          paramProtoReader.endMessage(l);
          return localChannelNumResponseBuilder.buildMessage();
        }
        switch (i)
        {
        default: 
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          // Unknown tags are kept with their wire encoding so encodeMessage writes them back out.
          localChannelNumResponseBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        case 1: 
          // If tag 1 appears more than once, the last value wins.
          localChannelNumResponseBuilder.setNum(ProtoAdapter.SINT32.decode(paramProtoReader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter paramProtoWriter, ChannelNumResponse paramChannelNumResponse)
      throws IOException
    {
      if (paramChannelNumResponse.num != null) {
        // With zigzag, 63 and -64 still fit in one byte (as 126 and 127), while 64 needs two
        // bytes.
        ProtoAdapter.SINT32.encodeWithTag(paramProtoWriter, 1, paramChannelNumResponse.num);
      }
      paramProtoWriter.writeBytes(paramChannelNumResponse.unknownFields());
    }
    
    public int encodedSize(ChannelNumResponse paramChannelNumResponse)
    {
      return (paramChannelNumResponse.num != null ? ProtoAdapter.SINT32.encodedSizeWithTag(1, paramChannelNumResponse.num) : 0)
        + paramChannelNumResponse.unknownFields().size();
    }
    
    public ChannelNumResponse redactMessage(ChannelNumResponse paramChannelNumResponse)
    {
      ChannelNumResponse.ChannelNumResponseBuilder localChannelNumResponseBuilder = paramChannelNumResponse.toBuilder();
      localChannelNumResponseBuilder.clearUnknownFields();
      // num is kept; only the unknown fields are stripped.
      return localChannelNumResponseBuilder.buildMessage();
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
    
    public ChannelNumResponseBuilder setNum(Integer paramInteger)
    {
      this.num = paramInteger;
      return this;
    }
  }
}
