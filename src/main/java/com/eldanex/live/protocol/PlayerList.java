/*
 * Immutable Wire protobuf message with two repeated PBPlayer lists, player (tag 1) and players
 * (tag 2), plus an optional sint64 count (tag 3). Both lists share one element type and are told
 * apart on the wire only by tag number, so decode routes each occurrence into the matching list in
 * arrival order. Builders start with empty lists or with mutable copies from toBuilder, and build
 * freezes them through the constructor. Encoding writes list elements, then count if present, then
 * any captured unknown bytes; redact redacts every player in both lists and drops unknown fields.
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

public final class PlayerList extends Message<PlayerList, PlayerList.Builder> {
	public static final ProtoAdapter<PlayerList> ADAPTER = new PlayerListAdapter();

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_COUNT = Long.valueOf(0L);

	@WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
	public final List<PBPlayer> player;

	@WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
	public final List<PBPlayer> players;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 3)
	public final Long count;

	@Override
	public Builder newBuilder() {
		return toBuilder();
	}

	public PlayerList(List<PBPlayer> player, List<PBPlayer> players, Long count, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// Internal.immutableCopyOf throws when given a null list, so passing null for either list
		// to this constructor fails instead of producing a message.
		this.player = Internal.immutableCopyOf("player", player);
		this.players = Internal.immutableCopyOf("players", players);
		this.count = count;
	}

	public Builder toBuilder() {
		Builder builder = new Builder();
		// Mutable copies keep builder edits away from this instance, and from the other list,
		// since each list is copied on its own.
		builder.player = Internal.copyOf("player", this.player);
		builder.players = Internal.copyOf("players", this.players);
		builder.count = this.count;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof PlayerList)) {
			return false;
		}
		PlayerList o = (PlayerList) other;
		// List equality depends on order, so the same players in a different order, or moved from
		// player to players, make the messages unequal.
		return (Internal.equals(unknownFields(), o.unknownFields())) && (Internal.equals(this.player, o.player))
				&& (Internal.equals(this.players, o.players)) && (Internal.equals(this.count, o.count));
	}

	@Override
	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// A null list contributes 1 and a null count 0; the multiplier 37 makes the hash
			// depend on field order, so the two lists cannot be swapped without changing it.
			result = result * 37 + (this.player != null ? this.player.hashCode() : 1);
			result = result * 37 + (this.players != null ? this.players.hashCode() : 1);
			result = result * 37 + (this.count != null ? this.count.hashCode() : 0);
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
		if (this.players != null) {
			builder.append(", players=").append(this.players);
		}
		if (this.count != null) {
			builder.append(", count=").append(this.count);
		}
		// Both lists are non-null after construction, so their entries always print, even when
		// empty, for example SSC000004{player=[], players=[]}.
		return builder.replace(0, 2, "SSC000004{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<PlayerList, Builder> {
		public List<PBPlayer> player;

		public List<PBPlayer> players;

		public Long count;

		public Builder() {
			// Empty lists let decode append straight away and make build pass non-null lists to
			// the constructor.
			this.player = Internal.newMutableList();
			this.players = Internal.newMutableList();
		}

		public Builder setCount(Long count) {
			this.count = count;
			return this;
		}

		@Override
		public PlayerList build() {
			return new PlayerList(this.player, this.players, this.count, buildUnknownFields());
		}
	}

	private static final class PlayerListAdapter extends ProtoAdapter<PlayerList> {
		PlayerListAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, PlayerList.class);
		}

		@Override
		public int encodedSize(PlayerList value) {
			// Each PBPlayer element costs a one-byte tag key, a varint length and the player's own
			// body; an element whose body is 10 bytes adds 1 + 1 + 10 = 12, and an empty list adds
			// 0.
			return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, value.player) + PBPlayer.ADAPTER.asRepeated()
					.encodedSizeWithTag(2, value.players)
					+ (value.count != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.count) : 0)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, PlayerList value) throws IOException {
			if (value.player != null) {
				PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.player);
			}
			if (value.players != null) {
				PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.players);
			}
			if (value.count != null) {
				ProtoAdapter.SINT64.encodeWithTag(writer, 3, value.count);
			}
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public PlayerList decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
				case 1: {
					// Tag 1 and tag 2 decode the same type; only the tag decides which list
					// receives the player.
					builder.player.add(PBPlayer.ADAPTER.decode(reader));
					break;
				}
				case 2: {
					builder.players.add(PBPlayer.ADAPTER.decode(reader));
					break;
				}
				case 3: {
					// If count appears more than once, the last value read is the one kept.
					builder.setCount(ProtoAdapter.SINT64.decode(reader));
					break;
				}
				default:
					FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					Object value = fieldEncoding.rawProtoAdapter().decode(reader);
					builder.addUnknownField(tag, fieldEncoding, value);
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public PlayerList redact(PlayerList value) {
			Builder builder = value.toBuilder();
			// Both lists are redacted in place on the builder's copies, so the input message is
			// left unchanged.
			Internal.redactElements(builder.player, PBPlayer.ADAPTER);
			Internal.redactElements(builder.players, PBPlayer.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
