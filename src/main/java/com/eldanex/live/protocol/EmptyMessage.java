package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import java.io.IOException;

import okio.ByteString;

/**
 * Message with no declared fields. Every tag it receives is stored as an unknown field, so
 * decoding and re-encoding carries all of it through: everything read from the wire is written back
 * unchanged.
 */
public final class EmptyMessage extends Message<EmptyMessage, EmptyMessage.EmptyMessageBuilder> {
  public static final ProtoAdapter<EmptyMessage> ADAPTER = new EmptyMessageAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Equivalent to a message carrying no unknown fields.
   */
  public EmptyMessage() {
    this(ByteString.EMPTY);
  }

  public EmptyMessage(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public EmptyMessageBuilder newBuilder() {
    return toBuilder();
  }

  public EmptyMessageBuilder toBuilder() {
    EmptyMessageBuilder builder = new EmptyMessageBuilder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    return other instanceof EmptyMessage
        && unknownFields().equals(((EmptyMessage) other).unknownFields());
  }

  @Override
  public int hashCode() {
    // Unlike the other messages, the hash is not cached; each call hashes the unknown fields.
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    // The builder is empty and replace clamps its end to the length, so replace(0, 2, ...) only
    // inserts the prefix. The result is always the prefix followed by '}'.
    return new StringBuilder().replace(0, 2, "SCS000002{").append('}').toString();
  }

  public static final class EmptyMessageBuilder extends Message.Builder<EmptyMessage, EmptyMessageBuilder> {
    public EmptyMessageBuilder() {
    }

    @Override
    public EmptyMessage build() {
      return buildMessage();
    }

    public EmptyMessage buildMessage() {
      return new EmptyMessage(buildUnknownFields());
    }
  }

  private static final class EmptyMessageAdapter extends ProtoAdapter<EmptyMessage> {
    EmptyMessageAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, EmptyMessage.class);
    }

    @Override
    public int encodedSize(EmptyMessage value) {
      // Only unknown fields contribute, since there are no declared ones.
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EmptyMessage value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EmptyMessage decode(ProtoReader reader) throws IOException {
      EmptyMessageBuilder builder = new EmptyMessageBuilder();
      long token = reader.beginMessage();
      // With no case labels, every tag takes the default branch: the loop only copies fields
      // through.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.buildMessage();
    }

    @Override
    public EmptyMessage redact(EmptyMessage value) {
      EmptyMessageBuilder builder = value.toBuilder();
      // Removing the unknown fields leaves nothing, so a redacted EmptyMessage has no content at
      // all and encodes to zero bytes.
      builder.clearUnknownFields();
      return builder.buildMessage();
    }
  }
}
