package com.eldanex.live.protocol;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

/**
 * Message with no declared fields. Everything read from the wire is kept as an unknown field and
 * written back unchanged.
 */
public final class EmptyMessage extends Message<EmptyMessage, EmptyMessage.EmptyMessageBuilder> {
  public static final ProtoAdapter<EmptyMessage> ADAPTER = new EmptyMessageAdapter();

  private static final long serialVersionUID = 0L;

  /**
   * Equivalent to a message carrying no unknown fields.
   */
  public EmptyMessage() {
    this(Bytes.ByteString.EMPTY);
  }

  public EmptyMessage(Bytes.ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    return toBuilder();
  }

  public EmptyMessageBuilder toBuilder() {
    EmptyMessageBuilder builder = new EmptyMessageBuilder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof EmptyMessage;
  }

  @Override
  public int hashCode() {
    return unknownFields().hashCode();
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The buffer is empty and replace clamps its end to the length, so this always yields
    // "SCS000028{}".
    return builder.replace(0, 2, "SCS000028{").append('}').toString();
  }

  private static final class EmptyMessageAdapter extends ProtoAdapter<EmptyMessage> {
    EmptyMessageAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, EmptyMessage.class);
    }

    @Override
    public int encodedSize(EmptyMessage value) {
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
      // Every tag is unknown here, so the loop only copies fields through.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
        builder.addUnknownField(tag, fieldEncoding, value);
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public EmptyMessage redact(EmptyMessage value) {
      // Dropping the unknown fields leaves a message that encodes to zero bytes.
      Builder<EmptyMessage, EmptyMessageBuilder> builder = value.toBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class EmptyMessageBuilder extends Message.Builder<EmptyMessage, EmptyMessageBuilder> {
    public EmptyMessageBuilder() {
    }

    @Override
    public EmptyMessage build() {
      return new EmptyMessage(buildUnknownFields());
    }
  }
}
