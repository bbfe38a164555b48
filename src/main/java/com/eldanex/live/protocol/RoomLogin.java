/*
 * Holds a login request's fields as an immutable message and converts it to and from protobuf wire
 * bytes with Wire. Instances come from the builder or from the adapter's decode, which fills a
 * builder tag by tag and ends in buildMessage, so both routes require key, roomId and reconnect to
 * be non-null. The adapter's encodedSize and encode must cover the same fields under the same
 * conditions, because encodedSize supplies the length written before a nested message. Tags other
 * than 1 to 7 are kept as unknown fields and written back after the known ones.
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

public final class RoomLogin extends Message<RoomLogin, RoomLogin.RoomLoginBuilder> {
  public static final ProtoAdapter<RoomLogin> ADAPTER = new RoomLoginAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Decoding does not substitute these defaults: a field whose tag is absent stays null in the
   * message.
   */
  public static final Long DEFAULT_ROOM_ID = 0L;

  public static final Integer DEFAULT_OEM_ID = 0;

  public static final Boolean DEFAULT_RECONNECT = false;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String key;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long roomId;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String place;

  /**
   * Wire's UINT32 maps onto a Java int, so a wire value above 2147483647 appears here as a
   * negative number; for example 4294967295 reads as -1.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer oemId;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      label = WireField.Label.REQUIRED
  )
  public final Boolean reconnect;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  /**
   * The constructor does not check required fields; only the builder's buildMessage throws on a
   * null key, roomId or reconnect.
   */
  public RoomLogin(String key, Long roomId, String name, String place, Integer oemId,
      Boolean reconnect, String version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.key = key;
    this.roomId = roomId;
    this.name = name;
    this.place = place;
    this.oemId = oemId;
    this.reconnect = reconnect;
    this.version = version;
  }

  @Override
  public RoomLoginBuilder newBuilder() {
    return toBuilder();
  }

  public RoomLoginBuilder toBuilder() {
    RoomLoginBuilder builder = new RoomLoginBuilder();
    builder.key = key;
    builder.roomId = roomId;
    builder.name = name;
    builder.place = place;
    builder.oemId = oemId;
    builder.reconnect = reconnect;
    builder.version = version;
    // Copies the unknown fields too, so a round trip through the builder keeps tags this class
    // does not declare.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomLogin)) return false;
    RoomLogin o = (RoomLogin) other;
    // Null-safe comparison of the unknown bytes and every declared field, so two messages with
    // equal known fields but different unknown fields are not equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(key, o.key)
        && Internal.equals(roomId, o.roomId)
        && Internal.equals(name, o.name)
        && Internal.equals(place, o.place)
        && Internal.equals(oemId, o.oemId)
        && Internal.equals(reconnect, o.reconnect)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    // hashCode is a field inherited from Message that caches the result; 0 means not yet computed,
    // so a hash that really works out to 0 is recomputed on each call. Each field is mixed in with
    // the 37 multiplier in declaration order, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (key != null ? key.hashCode() : 0);
      result = result * 37 + (roomId != null ? roomId.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (place != null ? place.hashCode() : 0);
      result = result * 37 + (oemId != null ? oemId.hashCode() : 0);
      result = result * 37 + (reconnect != null ? reconnect.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", " and the replace at the end swaps the first two characters for the
    // prefix. For key="k", roomId=5 the builder holds ", key=k, roomId=5" and the result is the
    // prefix, "key=k, roomId=5" and "}".
    if (key != null) builder.append(", key=").append(key);
    if (roomId != null) builder.append(", roomId=").append(roomId);
    if (name != null) builder.append(", name=").append(name);
    if (place != null) builder.append(", place=").append(place);
    if (oemId != null) builder.append(", oem_id=").append(oemId);
    if (reconnect != null) builder.append(", reconnect=").append(reconnect);
    if (version != null) builder.append(", version=").append(version);
    return builder.replace(0, 2, "SCS000001{").append('}').toString();
  }

  public static final class RoomLoginBuilder extends Message.Builder<RoomLogin, RoomLoginBuilder> {
    public String key;

    public Long roomId;

    public String name;

    public String place;

    public Integer oemId;

    public Boolean reconnect;

    public String version;

    public RoomLoginBuilder() {
    }

    public RoomLoginBuilder setKey(String key) {
      this.key = key;
      return this;
    }

    public RoomLoginBuilder setRoomId(Long roomId) {
      this.roomId = roomId;
      return this;
    }

    public RoomLoginBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public RoomLoginBuilder setPlace(String place) {
      this.place = place;
      return this;
    }

    public RoomLoginBuilder setOemId(Integer oemId) {
      this.oemId = oemId;
      return this;
    }

    public RoomLoginBuilder setReconnect(Boolean reconnect) {
      this.reconnect = reconnect;
      return this;
    }

    public RoomLoginBuilder setVersion(String version) {
      this.version = version;
      return this;
    }

    @Override
    public RoomLogin build() {
      return buildMessage();
    }

    public RoomLogin buildMessage() {
      if (key == null
          || roomId == null
          || reconnect == null) {
        // Reports the names of whichever of the three are null. Decode also ends here, so a wire
        // message missing tag 1, 2 or 6 fails with an exception rather than yielding a partial
        // object.
        throw Internal.missingRequiredFields(key, "key",
            roomId, "roomId",
            reconnect, "reconnect");
      }
      return new RoomLogin(key, roomId, name, place, oemId, reconnect, version, buildUnknownFields());
    }
  }

  private static final class RoomLoginAdapter extends ProtoAdapter<RoomLogin> {
    RoomLoginAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomLogin.class);
    }

    @Override
    public int encodedSize(RoomLogin value) {
      // Required fields are counted without a null check, matching encode. Example: key "ab" costs
      // 1 tag byte, 1 length byte and 2 data bytes; reconnect costs 1 tag byte and 1 value byte.
      // INT64 is a plain varint, so a negative roomId costs 10 value bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.key)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.roomId)
          + (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.name) : 0)
          + (value.place != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.place) : 0)
          + (value.oemId != null ? ProtoAdapter.UINT32.encodedSizeWithTag(5, value.oemId) : 0)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.reconnect)
          + (value.version != null ? ProtoAdapter.STRING.encodedSizeWithTag(7, value.version) : 0)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomLogin value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.key);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.roomId);
      if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
      if (value.place != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.place);
      if (value.oemId != null) ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.oemId);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.reconnect);
      if (value.version != null) ProtoAdapter.STRING.encodeWithTag(writer, 7, value.version);
      // Unknown fields are appended as the raw bytes captured at decode, tags included, so on
      // output they follow the known fields wherever they first appeared.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomLogin decode(ProtoReader reader) throws IOException {
      RoomLoginBuilder builder = new RoomLoginBuilder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice overwrites the
      // earlier value through its setter, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setKey(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setRoomId(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.setName(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setPlace(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setOemId(ProtoAdapter.UINT32.decode(reader)); break;
          case 6: builder.setReconnect(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.setVersion(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The encoding is peeked before reading so that the raw adapter consumes exactly this
            // field's bytes.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // endMessage takes the token that beginMessage returned and restores the enclosing read
      // limit, so the two calls must pair.
      reader.endMessage(token);
      return builder.buildMessage();
    }

    @Override
    public RoomLogin redact(RoomLogin value) {
      // Redaction drops only the unknown fields; every declared field, key included, is kept as
      // is.
      RoomLoginBuilder builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
}
