/*
 * Immutable Wire protobuf message that pairs a PBPlayer (tag 1) with a TypedContent (tag 2),
 * either of which may be null. Instances come from Builder or from the nested adapter held in
 * ADAPTER, and toBuilder copies the fields back out for editing. The adapter writes only non-null
 * fields and then appends any unrecognized bytes kept from decoding, so tags this class has no
 * field for survive a decode and encode round trip. redact hands each nested message to its own
 * adapter and drops unknown fields.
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

public final class PlayerChat extends Message<PlayerChat, PlayerChat.Builder> {
	/**
	 * One shared adapter instance is passed to every message through super(ADAPTER, ...), so all
	 * encoding of this type goes through it.
	 */
	public static final ProtoAdapter<PlayerChat> ADAPTER = new PlayerChatAdapter();

	private static final long serialVersionUID = 0L;

	@WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER", tag = 1)
	public final PBPlayer player;

	@WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.SCS000006#ADAPTER", tag = 2)
	public final TypedContent chat;

	@Override
	public Message.Builder newBuilder() {
		return toBuilder();
	}

	public PlayerChat(PBPlayer player, TypedContent chat, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.player = player;
		this.chat = chat;
	}

	public Builder toBuilder() {
		Builder builder = new Builder();
		builder.player = this.player;
		builder.chat = this.chat;
		// Copies the raw unknown bytes so build() reattaches them; without this, a toBuilder and
		// build edit would silently lose fields this class has no tag for.
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof PlayerChat)) {
			return false;
		}
		PlayerChat o = (PlayerChat) other;
		// Unknown fields take part in equality, so two messages with equal player and chat still
		// differ if their leftover wire bytes differ.
		return (Internal.equals(unknownFields(), o.unknownFields())) && (Internal.equals(this.player, o.player))
				&& (Internal.equals(this.chat, o.chat));
	}

	@Override
	public int hashCode() {
		// The cached value lives in the base Message; 0 means not yet computed, so a hash that
		// really is 0 is recomputed on each call. Caching holds only because every field is final.
		int result = this.hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (this.player != null ? this.player.hashCode() : 0);
			result = result * 37 + (this.chat != null ? this.chat.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (this.player != null) {
			builder.append(", player=").append(this.player);
		}
		if (this.chat != null) {
			builder.append(", chat=").append(this.chat);
		}
		// Each present field is appended with a leading ", "; replace swaps those first two
		// characters for the label. If both fields are null the builder is empty and replace just
		// inserts the label, giving SSC000006{}.
		return builder.replace(0, 2, "SSC000006{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<PlayerChat, Builder> {
		public PBPlayer player;
		public TypedContent chat;

		public Builder() {
		}

		public Builder setPlayer(PBPlayer player) {
			this.player = player;
			return this;
		}

		public Builder setChat(TypedContent chat) {
			this.chat = chat;
			return this;
		}

		@Override
		public PlayerChat build() {
			return new PlayerChat(this.player, this.chat, buildUnknownFields());
		}
	}

	private static final class PlayerChatAdapter extends ProtoAdapter<PlayerChat> {
		PlayerChatAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, PlayerChat.class);
		}

		@Override
		public int encodedSize(PlayerChat value) {
			// Must match exactly what encode writes: the tagged size of each non-null field plus
			// the raw unknown byte count.
			return (value.player != null ? PBPlayer.ADAPTER.encodedSizeWithTag(1, value.player) : 0)
					+ (value.chat != null ? TypedContent.ADAPTER.encodedSizeWithTag(2, value.chat) : 0)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, PlayerChat value) throws IOException {
			if (value.player != null) {
				PBPlayer.ADAPTER.encodeWithTag(writer, 1, value.player);
			}
			if (value.chat != null) {
				TypedContent.ADAPTER.encodeWithTag(writer, 2, value.chat);
			}
			// Unknown bytes are written last, after the known fields, in the order they were
			// captured.
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public PlayerChat decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// nextTag returns -1 at the end of this message's bytes; a second tag 1 or 2 replaces
			// the value set earlier.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
				case 1: {
					builder.setPlayer(PBPlayer.ADAPTER.decode(reader));
					break;
				}
				case 2: {
					builder.setChat(TypedContent.ADAPTER.decode(reader));
					break;
				}
				default:
					// Unrecognized tags are read with the raw adapter for their wire type and
					// stored, so encode can write them back unchanged.
					FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					Object value = fieldEncoding.rawProtoAdapter().decode(reader);
					builder.addUnknownField(tag, fieldEncoding, value);
				}
			}
			// endMessage must receive the token from beginMessage to restore the reader's limit,
			// which matters when this message is nested inside another.
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public PlayerChat redact(PlayerChat value) {
			Builder builder = value.toBuilder();
			if (builder.player != null) {
				builder.player = PBPlayer.ADAPTER.redact(builder.player);
			}
			if (builder.chat != null) {
				builder.chat = TypedContent.ADAPTER.redact(builder.chat);
			}
			// Unknown fields are removed as well, since their content cannot be redacted field by
			// field.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
