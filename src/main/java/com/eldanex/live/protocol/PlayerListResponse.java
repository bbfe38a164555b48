/*
 * Carries an ordered list of PBPlayer entries as an immutable protobuf message, serialised by the
 * nested adapter and assembled through a builder whose list starts empty and mutable. Decoding
 * appends one player per tag-1 entry and keeps unrecognised tags as unknown fields. Encoding
 * writes every player under tag 1, then those kept bytes. The constructor takes an immutable copy
 * of the given list and toBuilder hands back a mutable copy, so editing a builder leaves built
 * messages alone.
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
import java.util.List;

public final class PlayerListResponse
  extends Message<PlayerListResponse, PlayerListResponse.PlayerListResponseBuilder>
{
  public static final ProtoAdapter<PlayerListResponse> ADAPTER = new PlayerListResponseAdapter();
  private static final long serialVersionUID = 0L;
  /**
   * A repeated message field: each element is its own tag-1 record on the wire, encoded by
   * PBPlayer's adapter.
   */
  @WireField(adapter="proto2.client.PBPlayer#ADAPTER", label=WireField.Label.REPEATED, tag=1)
  public final List<PBPlayer> player;
  
  public PlayerListResponse(List<PBPlayer> player, okio.ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    // Copies the list, so later changes to the caller's list, such as the builder's, do not reach
    // this message.
    this.player = Internal.immutableCopyOf("player", player);
  }
  
  @Override
  public PlayerListResponseBuilder newBuilder()
  {
    return toBuilder();
  }
  
  public PlayerListResponseBuilder toBuilder()
  {
    PlayerListResponseBuilder builder = new PlayerListResponseBuilder();
    // A mutable copy, so adding to or removing from the builder list does not touch this message's
    // list.
    builder.player = Internal.copyOf("player", this.player);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof PlayerListResponse)) {
      return false;
    }
    PlayerListResponse o = (PlayerListResponse)other;
    return Internal.equals(unknownFields(), o.unknownFields())
      && Internal.equals(this.player, o.player);
  }
  
  @Override
  public int hashCode()
  {
    int hash = this.hashCode;
    if (hash == 0)
    {
      int unknownPart = unknownFields().hashCode() * 37;
      // A null list would count as 1 rather than 0; otherwise the list's own hash is added to the
      // unknown hash times 37. That list hash depends on element order, so the same players in a
      // different order usually hash differently.
      hash = (this.player != null ? this.player.hashCode() : 1) + unknownPart;
      this.hashCode = hash;
    }
    return hash;
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (this.player != null) {
      // The list prints with its own toString, for example prefix{player=[a, b]} for two players
      // once the leading ", " is replaced.
      builder.append(", player=").append(this.player);
    }
    builder.replace(0, 2, "SSC000028{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class PlayerListResponseAdapter
    extends ProtoAdapter
  {
    PlayerListResponseAdapter()
    {
      super(FieldEncoding.LENGTH_DELIMITED, PlayerListResponse.class);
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
      encodeMessage(writer, (PlayerListResponse)value);
    }
    
    @Override
    public int encodedSize(Object value)
    {
      return encodedSize((PlayerListResponse)value);
    }
    
    @Override
    public Object redact(Object value)
    {
      return redactMessage((PlayerListResponse)value);
    }
    
    public PlayerListResponse decodeMessage(ProtoReader reader)
      throws IOException
    {
      PlayerListResponse.PlayerListResponseBuilder builder = new PlayerListResponse.PlayerListResponseBuilder();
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
          FieldEncoding fieldEncoding = reader.peekFieldEncoding();
          builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          break;
        case 1: 
          // Each tag-1 entry decodes one player and is appended, so players keep wire order and
          // none replaces another.
          builder.player.add(PBPlayer.ADAPTER.decode(reader));
        }
      }
    }
    
    public void encodeMessage(ProtoWriter writer, PlayerListResponse value)
      throws IOException
    {
      if (value.player != null) {
        // Writes each player as a separate tag-1 record; an empty list writes nothing.
        PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.player);
      }
      writer.writeBytes(value.unknownFields());
    }
    
    public int encodedSize(PlayerListResponse value)
    {
      // Sums the tagged size of every player plus the raw unknown bytes, matching what
      // encodeMessage writes.
      return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, value.player)
        + value.unknownFields().size();
    }
    
    public PlayerListResponse redactMessage(PlayerListResponse value)
    {
      PlayerListResponse.PlayerListResponseBuilder builder = value.toBuilder();
      // Unlike the scalar messages, redaction also rewrites each player through PBPlayer's adapter
      // in the copied list, then clears unknown fields. The original message's list is not
      // changed.
      Internal.redactElements(builder.player, PBPlayer.ADAPTER);
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
  
  public static final class PlayerListResponseBuilder
    extends Message.Builder<PlayerListResponse, PlayerListResponseBuilder>
  {
    /**
     * Starts empty and mutable, so add works straight away, and building without adding gives a
     * message with no players.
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
