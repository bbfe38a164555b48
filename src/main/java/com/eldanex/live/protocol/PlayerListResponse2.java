/*
 * Defines an immutable protobuf message, built on the Wire runtime, that carries a required sint32
 * result code, a repeated list of PBPlayer entries and six optional numeric fields. Messages are
 * created either directly through the constructor or through PlayerListResponseBuilder. The nested
 * adapter turns them into bytes and back: decode fills a fresh builder tag by tag, and build()
 * enforces that result is present. Tags the adapter does not recognise are kept as unknown-field
 * bytes. Those bytes take part in equality and hashing, and they are written back out after the
 * known fields on encode.
 */
package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * 房间用户列表
 */
public final class PlayerListResponse2 extends Message<PlayerListResponse2, PlayerListResponse2.PlayerListResponseBuilder> {
  private static final long serialVersionUID = 0L;

  /**
   * Shared adapter instance: the constructor hands it to the Message superclass, and callers use
   * it for all encoding, decoding and redaction of this type.
   */
  public static final ProtoAdapter<PlayerListResponse2> ADAPTER = new PlayerListResponseAdapter();

  public static final Integer DEFAULT_RESULT = 0;

  public static final Integer DEFAULT_FORBID_SPEAK = 0;

  public static final Long DEFAULT_JUDOUS = 0L;

  public static final Integer DEFAULT_SERVER_TIME = 0;

  public static final Integer DEFAULT_IS_GUARDIAN = 0;

  public static final Integer DEFAULT_HOT_HALL_INDEX = 0;

  public static final Integer DEFAULT_KICKOUT_TIME = 0;

  /**
   * Required field. SINT32 zigzag-encodes the value, so small negatives stay short: -3 maps to 5
   * and fits in one byte.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT32",
      label = WireField.Label.REQUIRED,
      tag = 1
  )
  public final Integer result;

  /**
   * Each element is written as its own tag-2 record, and decode appends elements in arrival order,
   * so list order survives a round trip.
   */
  @WireField(
      adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 2
  )
  public final List<PBPlayer> players;

  /**
   * UINT32 writes the int's raw bits as an unsigned varint, so a negative Java int costs five
   * bytes and a wire value above Integer.MAX_VALUE reads back negative.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 3
  )
  public final Integer forbidSpeak;

  /**
   * SINT64 uses zigzag encoding for longs, so -1 becomes 1 on the wire and takes a single byte.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT64",
      tag = 4
  )
  public final Long judous;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 5
  )
  public final Integer serverTime;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT32",
      tag = 6
  )
  public final Integer isGuardian;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#SINT32",
      tag = 7
  )
  public final Integer hotHallIndex;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 8
  )
  public final Integer kickoutTime;

  /**
   * Optional fields may be null, meaning absent; encode skips them. The unknownFields bytes are
   * passed up to Message so they can be re-emitted and compared.
   */
  public PlayerListResponse2(Integer result, List<PBPlayer> players, Integer forbidSpeak,
      Long judous, Integer serverTime, Integer isGuardian, Integer hotHallIndex,
      Integer kickoutTime, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.result = result;
    // Stores an immutable copy, so later edits to the caller's list or to a builder's list cannot
    // change this message.
    this.players = Internal.immutableCopyOf("players", players);
    this.forbidSpeak = forbidSpeak;
    this.judous = judous;
    this.serverTime = serverTime;
    this.isGuardian = isGuardian;
    this.hotHallIndex = hotHallIndex;
    this.kickoutTime = kickoutTime;
  }

  @Override
  public PlayerListResponseBuilder newBuilder() {
    return toBuilder();
  }

  /**
   * Copies every field into a new builder, including the unknown-field bytes, so that build() on
   * an untouched copy gives a message equal to this one.
   */
  public PlayerListResponseBuilder toBuilder() {
    PlayerListResponseBuilder builder = new PlayerListResponseBuilder();
    builder.result = result;
    // Gives the builder a mutable copy, which decode-style appends and redact's in-place
    // replacement need without touching this message's list.
    builder.players = Internal.copyOf("players", players);
    builder.forbidSpeak = forbidSpeak;
    builder.judous = judous;
    builder.serverTime = serverTime;
    builder.isGuardian = isGuardian;
    builder.hotHallIndex = hotHallIndex;
    builder.kickoutTime = kickoutTime;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlayerListResponse2)) return false;
    PlayerListResponse2 o = (PlayerListResponse2) other;
    // Unknown fields take part in the comparison, so two messages with identical known fields but
    // different unrecognised bytes are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(result, o.result)
        && Internal.equals(players, o.players)
        && Internal.equals(forbidSpeak, o.forbidSpeak)
        && Internal.equals(judous, o.judous)
        && Internal.equals(serverTime, o.serverTime)
        && Internal.equals(isGuardian, o.isGuardian)
        && Internal.equals(hotHallIndex, o.hotHallIndex)
        && Internal.equals(kickoutTime, o.kickoutTime);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose real hash is 0 is therefore recomputed on every call, which is harmless
    // because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (this.result != null ? this.result.hashCode() : 0);
      result = result * 37 + (players != null ? players.hashCode() : 1);
      result = result * 37 + (forbidSpeak != null ? forbidSpeak.hashCode() : 0);
      result = result * 37 + (judous != null ? judous.hashCode() : 0);
      result = result * 37 + (serverTime != null ? serverTime.hashCode() : 0);
      result = result * 37 + (isGuardian != null ? isGuardian.hashCode() : 0);
      result = result * 37 + (hotHallIndex != null ? hotHallIndex.hashCode() : 0);
      result = result * 37 + (kickoutTime != null ? kickoutTime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (result != null) builder.append(", result=").append(result);
    if (players != null) builder.append(", players=").append(players);
    if (forbidSpeak != null) builder.append(", forbid_speak=").append(forbidSpeak);
    if (judous != null) builder.append(", judous=").append(judous);
    if (serverTime != null) builder.append(", serverTime=").append(serverTime);
    if (isGuardian != null) builder.append(", isGuardian=").append(isGuardian);
    if (hotHallIndex != null) builder.append(", hotHallIndex=").append(hotHallIndex);
    if (kickoutTime != null) builder.append(", kickoutTime=").append(kickoutTime);
    // Each present field is prefixed with ", ", and the first two characters are then swapped for
    // the type tag. For example, result=0 and judous=5 give "SSC000001{result=0, players=[],
    // judous=5}". When nothing is appended, replace clamps to the empty buffer and yields
    // "SSC000001{}".
    return builder.replace(0, 2, "SSC000001{").append('}').toString();
  }

  /**
   * The whole message is treated as length-delimited when nested inside another message.
   * encodedSize must return exactly the number of bytes encode writes, because the writer relies
   * on it for length prefixes.
   */
  private static final class PlayerListResponseAdapter extends ProtoAdapter<PlayerListResponse2> {
    PlayerListResponseAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayerListResponse2.class);
    }

    @Override
    public int encodedSize(PlayerListResponse2 value) {
      // Mirrors encode term by term: one term for result, one for the repeated players, a term for
      // each non-null optional, and finally the raw unknown-field byte count.
      return ProtoAdapter.SINT32.encodedSizeWithTag(1, value.result)
          + PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(2, value.players)
          + (value.forbidSpeak != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.forbidSpeak) : 0)
          + (value.judous != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.judous) : 0)
          + (value.serverTime != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.serverTime) : 0)
          + (value.isGuardian != null ? ProtoAdapter.SINT32.encodedSizeWithTag(6, value.isGuardian) : 0)
          + (value.hotHallIndex != null ? ProtoAdapter.SINT32.encodedSizeWithTag(7, value.hotHallIndex) : 0)
          + (value.kickoutTime != null ? ProtoAdapter.UINT32.encodedSizeWithTag(8, value.kickoutTime) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayerListResponse2 value) throws IOException {
      // result is written without a null check because build() refuses to create a message without
      // it. Fields go out in tag order from 1 to 8.
      ProtoAdapter.SINT32.encodeWithTag(writer, 1, value.result);
      if (value.players != null) PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.players);
      if (value.forbidSpeak != null) ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.forbidSpeak);
      if (value.judous != null) ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.judous);
      if (value.serverTime != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.serverTime);
      if (value.isGuardian != null) ProtoAdapter.SINT32.encodeWithTag(writer, 6, value.isGuardian);
      if (value.hotHallIndex != null) ProtoAdapter.SINT32.encodeWithTag(writer, 7, value.hotHallIndex);
      if (value.kickoutTime != null) ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.kickoutTime);
      // Unrecognised fields captured during decode are appended verbatim after the known ones, so
      // passing a message through this class does not drop data it does not understand.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayerListResponse2 decode(ProtoReader reader) throws IOException {
      PlayerListResponseBuilder builder = new PlayerListResponseBuilder();
      // The token returned by beginMessage must be handed back to endMessage, which closes this
      // message's length-delimited region before the caller continues reading.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are exhausted. Tags can arrive in any order
      // and may repeat.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For a scalar tag that appears twice, the setter overwrites, so the last value read
          // wins.
          case 1: builder.setResult(ProtoAdapter.SINT32.decode(reader)); break;
          // Repeated field: each tag-2 record adds exactly one decoded player to the list.
          case 2: builder.players.add(PBPlayer.ADAPTER.decode(reader)); break;
          case 3: builder.setForbidSpeak(ProtoAdapter.UINT32.decode(reader)); break;
          case 4: builder.setJudous(ProtoAdapter.SINT64.decode(reader)); break;
          case 5: builder.setServerTime(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setIsGuardian(ProtoAdapter.SINT32.decode(reader)); break;
          case 7: builder.setHotHallIndex(ProtoAdapter.SINT32.decode(reader)); break;
          case 8: builder.setKickoutTime(ProtoAdapter.UINT32.decode(reader)); break;
          // Any other tag is read with the raw adapter for its wire type and stored as an unknown
          // field, which keeps the reader aligned on the next tag and lets encode emit the bytes
          // again.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Throws through build() when tag 1 never appeared in the input.
      return builder.build();
    }

    @Override
    public PlayerListResponse2 redact(PlayerListResponse2 value) {
      PlayerListResponseBuilder builder = value.toBuilder();
      Internal.redactElements(builder.players, PBPlayer.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and the setters return this, so callers can chain setters or assign fields
   * directly before calling build().
   */
  public static final class PlayerListResponseBuilder extends Message.Builder<PlayerListResponse2, PlayerListResponseBuilder> {
    public Integer result;

    public List<PBPlayer> players;

    public Integer forbidSpeak;

    public Long judous;

    public Integer serverTime;

    public Integer isGuardian;

    public Integer hotHallIndex;

    public Integer kickoutTime;

    public PlayerListResponseBuilder() {
      // Starts with an empty mutable list so that decode can append players without a null check.
      players = Internal.newMutableList();
    }

    @Override
    public PlayerListResponse2 build() {
      // result is the only required field, so a builder with result unset fails here rather than
      // producing a message that encode would write incompletely.
      if (result == null) {
        throw Internal.missingRequiredFields(result, "result");
      }
      return new PlayerListResponse2(result, players, forbidSpeak, judous, serverTime, isGuardian, hotHallIndex, kickoutTime, buildUnknownFields());
    }

    public PlayerListResponseBuilder setResult(Integer result) {
      this.result = result;
      return this;
    }

    public PlayerListResponseBuilder setForbidSpeak(Integer forbidSpeak) {
      this.forbidSpeak = forbidSpeak;
      return this;
    }

    public PlayerListResponseBuilder setJudous(Long judous) {
      this.judous = judous;
      return this;
    }

    public PlayerListResponseBuilder setServerTime(Integer serverTime) {
      this.serverTime = serverTime;
      return this;
    }

    public PlayerListResponseBuilder setIsGuardian(Integer isGuardian) {
      this.isGuardian = isGuardian;
      return this;
    }

    public PlayerListResponseBuilder setHotHallIndex(Integer hotHallIndex) {
      this.hotHallIndex = hotHallIndex;
      return this;
    }

    public PlayerListResponseBuilder setKickoutTime(Integer kickoutTime) {
      this.kickoutTime = kickoutTime;
      return this;
    }
  }
}
