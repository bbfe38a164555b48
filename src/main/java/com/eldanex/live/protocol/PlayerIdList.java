/*
 * Immutable Wire protobuf message carrying repeated sint64 player ids (tag 1), repeated PBPlayer
 * messages (tag 2) and an optional sint64 count (tag 3). The constructor copies both lists into
 * immutable form, and toBuilder copies them back into mutable form, so a built message never
 * shares a list with a builder. The adapter writes every list element under its own tag, then
 * count if present, then unrecognized bytes captured while decoding. redact redacts each player
 * and drops unknown fields, while ids and count pass through unchanged.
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

public final class PlayerIdList extends Message<PlayerIdList, PlayerIdList.Builder> {
	public static final ProtoAdapter<PlayerIdList> ADAPTER = new PlayerIdListAdapter();

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_COUNT = Long.valueOf(0L);

	/**
	 * SINT64 uses zigzag varints, so small negative ids stay short: -1 maps to 1 and takes one
	 * byte after the tag key.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", label = WireField.Label.REPEATED, tag = 1)
	public final List<Long> playerIds;
	@WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
	public final List<PBPlayer> players;
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT64", tag = 3)
	public final Long count;

	@Override
	public Message.Builder newBuilder() {
		return toBuilder();
	}

	/**
	 * Parameter names differ from the field names they fill; Internal.immutableCopyOf throws when
	 * a list is null, so both list fields are non-null on any built instance.
	 */
	public PlayerIdList(List<Long> playerId, List<PBPlayer> players, Long count, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// The "player_id" string is only the name used in the null-list error message.
		this.playerIds = Internal.immutableCopyOf("player_id", playerId);
		this.players = Internal.immutableCopyOf("players", players);
		this.count = count;
	}

	public Builder toBuilder() {
		Builder builder = new Builder();
		// Mutable copies let callers add or remove entries in the builder without affecting this
		// instance.
		builder.playerIds = Internal.copyOf("player_id", this.playerIds);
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
		if (!(other instanceof PlayerIdList)) {
			return false;
		}
		PlayerIdList o = (PlayerIdList) other;
		return (Internal.equals(unknownFields(), o.unknownFields())) && (Internal.equals(this.playerIds, o.playerIds))
				&& (Internal.equals(this.players, o.players)) && (Internal.equals(this.count, o.count));
	}

	@Override
	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// A null list contributes 1 and a null count contributes 0; multiplying by 37 before
			// each addition makes the hash depend on field order.
			result = result * 37 + (this.playerIds != null ? this.playerIds.hashCode() : 1);
			result = result * 37 + (this.players != null ? this.players.hashCode() : 1);
			result = result * 37 + (this.count != null ? this.count.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (this.playerIds != null) {
			builder.append(", player_id=").append(this.playerIds);
		}
		if (this.players != null) {
			builder.append(", players=").append(this.players);
		}
		if (this.count != null) {
			builder.append(", count=").append(this.count);
		}
		// The list fields are non-null after construction, so both list entries always appear,
		// even when empty, as in SSC000005{player_id=[], players=[]}.
		return builder.replace(0, 2, "SSC000005{").append('}').toString();
	}

	/**
	 * Only count has a setter; the lists are edited directly through their public fields, which
	 * start out empty.
	 */
	public static final class Builder extends Message.Builder<PlayerIdList, Builder> {
		public List<Long> playerIds;

		public List<PBPlayer> players;

		public Long count;

		public Builder() {
			// Starting with empty lists rather than null lets decode append straight away and lets
			// build pass non-null lists to the constructor.
			this.playerIds = Internal.newMutableList();
			this.players = Internal.newMutableList();
		}

		public Builder setCount(Long count) {
			this.count = count;
			return this;
		}

		@Override
		public PlayerIdList build() {
			return new PlayerIdList(this.playerIds, this.players, this.count, buildUnknownFields());
		}
	}

	private static final class PlayerIdListAdapter extends ProtoAdapter<PlayerIdList> {
		PlayerIdListAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, PlayerIdList.class);
		}

		@Override
		public int encodedSize(PlayerIdList value) {
			// Repeated sizes sum one tag key plus the encoded value per element, and an empty list
			// adds 0. Example: ids [1, -1] zigzag to 2 and 1, each one byte plus a one-byte tag
			// key, for 4 bytes.
			return ProtoAdapter.SINT64.asRepeated().encodedSizeWithTag(1, value.playerIds) + PBPlayer.ADAPTER
					.asRepeated().encodedSizeWithTag(2, value.players)
					+ (value.count != null ? ProtoAdapter.SINT64.encodedSizeWithTag(3, value.count) : 0)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, PlayerIdList value) throws IOException {
			if (value.playerIds != null) {
				ProtoAdapter.SINT64.asRepeated().encodeWithTag(writer, 1, value.playerIds);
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
		public PlayerIdList decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
				case 1: {
					// Each occurrence of tag 1 appends one id, so the list keeps the order of the
					// wire.
					builder.playerIds.add(ProtoAdapter.SINT64.decode(reader));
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
		public PlayerIdList redact(PlayerIdList value) {
			Builder builder = value.toBuilder();
			// redactElements replaces each player in the builder's list with its redacted form;
			// that list is a copy from toBuilder, so the input message is left unchanged.
			Internal.redactElements(builder.players, PBPlayer.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
