/*
 * Immutable Wire protocol-buffer message with a required roomId and four optional fields: two
 * zigzag-encoded ids and two strings. ADAPTER.decode gathers tags into a Builder and finishes with
 * build, which throws when roomId is absent. Any decoded or built instance therefore has a
 * non-null roomId. Optional fields that are null are left out of both encodedSize and encode,
 * which keeps the two in step. Unknown tags seen while decoding are kept and written back after
 * the known fields.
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

import okio.ByteString;

public final class ManagerNotify extends Message<ManagerNotify, ManagerNotify.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<ManagerNotify> ADAPTER = new ProtoAdapter_ManagerNotify();

  public static final Long DEFAULT_ROOM_ID = 0L;

  public static final Long DEFAULT_MANAGER_ID = 0L;

  public static final Long DEFAULT_PLAYER_ID = 0L;

  /**
   * Written as a signed varint without zigzag, so a negative room id costs ten bytes, unlike the
   * SINT64 ids below.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED, tag = 1)
  public final Long roomId;

  /**
   * Optional field: null means absent, and the field is then skipped when sizing and encoding.
   */
  @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 2)
  public final Long managerId;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
  public final String managerName;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 4)
  public final Long playerId;

  @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
  public final String playerName;

  /**
   * Values are stored as given. This public constructor performs no required-field check; only
   * Builder.build does.
   */
  public ManagerNotify(Long roomId, Long managerId, String managerName, Long playerId,
      String playerName, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.roomId = roomId;
    this.managerId = managerId;
    this.managerName = managerName;
    this.playerId = playerId;
    this.playerName = playerName;
  }

  @Override public Builder newBuilder() {
    return toBuilder();
  }

  public Builder toBuilder() {
    Builder builder = new Builder();
    builder.roomId = roomId;
    builder.managerId = managerId;
    builder.managerName = managerName;
    builder.playerId = playerId;
    builder.playerName = playerName;
    // Unknown fields are carried across, so a copy rebuilt from this builder re-encodes the same
    // extra bytes.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ManagerNotify)) return false;
    ManagerNotify o = (ManagerNotify) other;
    // Unknown fields take part in the comparison. Two notifications with identical known fields
    // but different preserved extra bytes are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(roomId, o.roomId)
        && Internal.equals(managerId, o.managerId)
        && Internal.equals(managerName, o.managerName)
        && Internal.equals(playerId, o.playerId)
        && Internal.equals(playerName, o.playerName);
  }

  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies the running value by 37 and adds the next field's hash, using 0 for a
      // null field. With unknown-field hash h, the value after roomId is h*37 + roomId.hashCode().
      result = unknownFields().hashCode();
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      result = result * 37 + (managerId != null ? managerId.hashCode() : 0);
      result = result * 37 + (managerName != null ? managerName.hashCode() : 0);
      result = result * 37 + (playerId != null ? playerId.hashCode() : 0);
      result = result * 37 + (playerName != null ? playerName.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override public String toString() {
    StringBuilder builder = new StringBuilder();
    if (roomId != null) builder.append(", roomId=").append(roomId);
    if (managerId != null) builder.append(", managerId=").append(managerId);
    if (managerName != null) builder.append(", managerName=").append(managerName);
    if (playerId != null) builder.append(", playerId=").append(playerId);
    if (playerName != null) builder.append(", playerName=").append(playerName);
    // The literal label replaces the leading ", " written by the first present field. Because
    // build requires roomId, a built instance always supplies that first separator.
    return builder.replace(0, 2, "SSC000013{").append('}').toString();
  }

  private static final class ProtoAdapter_ManagerNotify extends ProtoAdapter<ManagerNotify> {
    ProtoAdapter_ManagerNotify() {
      super(FieldEncoding.LENGTH_DELIMITED, ManagerNotify.class);
    }

    @Override public int encodedSize(ManagerNotify value) {
      // Must equal the number of bytes encode writes, since Wire uses it for length prefixes. Each
      // null optional field adds 0 here, matching encode skipping it.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.roomId)
          + (value.managerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(2, value.managerId) : 0)
          + (value.managerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.managerName) : 0)
          + (value.playerId != null ? ProtoAdapter.SINT64.encodedSizeWithTag(4, value.playerId) : 0)
          + (value.playerName != null ? ProtoAdapter.STRING.encodedSizeWithTag(5, value.playerName) : 0)
          + value.unknownFields().size();
    }

    @Override public void encode(ProtoWriter writer, ManagerNotify value) throws IOException {
      // roomId is written unconditionally, relying on build having rejected a null value.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.roomId);
      if (value.managerId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 2, value.managerId);
      if (value.managerName != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.managerName);
      if (value.playerId != null) ProtoAdapter.SINT64.encodeWithTag(writer, 4, value.playerId);
      if (value.playerName != null) ProtoAdapter.STRING.encodeWithTag(writer, 5, value.playerName);
      // Unknown fields go last, after tag 5, whatever their position was in the decoded input.
      writer.writeBytes(value.unknownFields());
    }

    @Override public ManagerNotify decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag reports -1 at the end of this message. Fields may arrive in any
      // order, and a repeated tag keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.roomId(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.managerId(ProtoAdapter.SINT64.decode(reader)); break;
          case 3: builder.managerName(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.playerId(ProtoAdapter.SINT64.decode(reader)); break;
          case 5: builder.playerName(ProtoAdapter.STRING.decode(reader)); break;
          // Tags outside 1 to 5 are decoded with the raw adapter for their wire type and kept as
          // unknown fields.
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // build throws if tag 1 was never seen, so input without a roomId cannot produce a
      // notification.
      return builder.build();
    }

    @Override public ManagerNotify redact(ManagerNotify value) {
      // Only unknown fields are removed; the ids and names are kept as they are.
      Builder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ManagerNotify, Builder> {
    public Long roomId;

    public Long managerId;

    public String managerName;

    public Long playerId;

    public String playerName;

    public Builder() {
    }

    public Builder roomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public Builder managerId(Long managerId) {
      this.managerId = managerId;
      return this;
    }

    public Builder managerName(String managerName) {
      this.managerName = managerName;
      return this;
    }

    public Builder playerId(Long playerId) {
      this.playerId = playerId;
      return this;
    }

    public Builder playerName(String playerName) {
      this.playerName = playerName;
      return this;
    }

    @Override public ManagerNotify build() {
      // Only roomId is checked. A builder with just roomId set still builds, and the other four
      // fields stay null.
      if (roomId == null) {
        throw Internal.missingRequiredFields(roomId, "roomId");
      }
      return new ManagerNotify(roomId, managerId, managerName, playerId, playerName, buildUnknownFields());
    }
  }
}
