package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

/**
 * Wire message holding a repeated list of PBPlayer under tag 1. Each occurrence of tag 1 on the
 * wire is one player, appended in arrival order.
 */
public final class PlayerListResponse
  extends Message<PlayerListResponse, PlayerListResponse.PlayerListResponseBuilder>
{
  public static final ProtoAdapter<PlayerListResponse> ADAPTER = new PlayerListResponseAdapter();
  private static final long serialVersionUID = 0L;
  @WireField(adapter="proto2.client.PBPlayer#ADAPTER", label=WireField.Label.REPEATED, tag=1)
  public final List<PBPlayer> player;
  
  public PlayerListResponse(List<PBPlayer> paramList, okio.ByteString paramByteString)
  {
    super(ADAPTER, paramByteString);
    // The message keeps an immutable copy, so later changes to the builder's list do not reach a
    // built message.
    this.player = Internal.immutableCopyOf("player", paramList);
  }
  
  @Override
  public PlayerListResponseBuilder newBuilder()
  {
    return toBuilder();
  }
  
  public PlayerListResponseBuilder toBuilder()
  {
    PlayerListResponseBuilder localPlayerListResponseBuilder = new PlayerListResponseBuilder();
    // The builder gets its own mutable copy, so editing it leaves this message unchanged.
    localPlayerListResponseBuilder.player = Internal.copyOf("player", this.player);
    localPlayerListResponseBuilder.addUnknownFields(unknownFields());
    return localPlayerListResponseBuilder;
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (paramObject == this) {
      return true;
    }
    if (!(paramObject instanceof PlayerListResponse)) {
      return false;
    }
    PlayerListResponse localPlayerListResponse = (PlayerListResponse)paramObject;
    // Lists compare element by element in order, and the unknown fields also count.
    return Internal.equals(unknownFields(), localPlayerListResponse.unknownFields())
      && Internal.equals(this.player, localPlayerListResponse.player);
  }
  
  @Override
  public int hashCode()
  {
    int i = this.hashCode;
    if (i == 0)
    {
      int j = unknownFields().hashCode() * 37;
      // A null list contributes 1, which is also the hash of an empty List under the List
      // contract, so the two hash alike.
      i = (this.player != null ? this.player.hashCode() : 1) + j;
      this.hashCode = i;
    }
    return i;
  }
  
  @Override
  public String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (this.player != null) {
      localStringBuilder.append(", player=").append(this.player);
    }
    // Swaps the leading ", " for the prefix. A non-null empty list still prints, as player=[].
    localStringBuilder.replace(0, 2, "SSC000028{");
    localStringBuilder.append('}');
    return localStringBuilder.toString();
  }
  
  private static final class PlayerListResponseAdapter
    extends ProtoAdapter
  {
    PlayerListResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, PlayerListResponse.class);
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
      encodeMessage(paramProtoWriter, (PlayerListResponse)paramObject);
    }
    
    @Override
    public int encodedSize(Object paramObject)
    {
      return encodedSize((PlayerListResponse)paramObject);
    }
    
    @Override
    public Object redact(Object paramObject)
    {
      return redactMessage((PlayerListResponse)paramObject);
    }
    
    public PlayerListResponse decodeMessage(ProtoReader paramProtoReader)
      throws IOException
    {
      PlayerListResponse.PlayerListResponseBuilder localPlayerListResponseBuilder = new PlayerListResponse.PlayerListResponseBuilder();
      long l = paramProtoReader.beginMessage();
      for (;;)
      {
        int i = paramProtoReader.nextTag();
        if (i == -1)
        {
          paramProtoReader.endMessage(l);
          return localPlayerListResponseBuilder.buildMessage();
        }
        switch (i)
        {
        default: 
          FieldEncoding localFieldEncoding = paramProtoReader.peekFieldEncoding();
          localPlayerListResponseBuilder.addUnknownField(i, localFieldEncoding, localFieldEncoding.rawProtoAdapter().decode(paramProtoReader));
          break;
        case 1: 
          // Appends straight to the builder's list, so a duplicate player entry is kept rather
          // than merged.
          localPlayerListResponseBuilder.player.add(PBPlayer.ADAPTER.decode(paramProtoReader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter paramProtoWriter, PlayerListResponse paramPlayerListResponse)
      throws IOException
    {
      if (paramPlayerListResponse.player != null) {
        // Each element is written as its own tag-1 record, and an empty list writes nothing.
        PBPlayer.ADAPTER.asRepeated().encodeWithTag(paramProtoWriter, 1, paramPlayerListResponse.player);
      }
      paramProtoWriter.writeBytes(paramPlayerListResponse.unknownFields());
    }
    
    public int encodedSize(PlayerListResponse paramPlayerListResponse)
    {
      // Adds a key plus a length-prefixed body for each element, and an empty list adds 0.
      return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, paramPlayerListResponse.player)
        + paramPlayerListResponse.unknownFields().size();
    }
    
    public PlayerListResponse redactMessage(PlayerListResponse paramPlayerListResponse)
    {
      PlayerListResponse.PlayerListResponseBuilder localPlayerListResponseBuilder = paramPlayerListResponse.toBuilder();
      // Each player goes through PBPlayer's own redaction before this message's unknown fields are
      // cleared.
      Internal.redactElements(localPlayerListResponseBuilder.player, PBPlayer.ADAPTER);
      localPlayerListResponseBuilder.clearUnknownFields();
      return localPlayerListResponseBuilder.buildMessage();
    }
  }
  
  public static final class PlayerListResponseBuilder
    extends Message.Builder<PlayerListResponse, PlayerListResponseBuilder>
  {
    /**
     * Starts as an empty mutable list so decodeMessage can add to it without a setter.
     */
    public List<PBPlayer> player = Internal.newMutableList();
    
    @Override
    public PlayerListResponse build()
    {
      return buildMessage();
    }
    
    public PlayerListResponse buildMessage()
    {
      return new PlayerListResponse(this.player, buildUnknownFields());
    }
  }
}
