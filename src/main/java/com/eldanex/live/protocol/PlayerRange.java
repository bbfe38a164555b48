/*
 * Immutable Wire protobuf message holding a repeated PBPlayer list (tag 1) with optional sint32
 * start (tag 2) and end (tag 3). The code does not check start and end against each other or
 * against the list size; each may be null or any int. The constructor freezes the list, toBuilder
 * hands out a mutable copy, and the adapter writes list elements, then present bounds, then
 * unrecognized bytes kept from decoding. redact redacts each player and drops unknown fields,
 * while start and end stay as they are.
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

public final class PlayerRange extends Message<PlayerRange, PlayerRange.Builder> {
	public static final ProtoAdapter<PlayerRange> ADAPTER = new PlayerRangeAdapter();

	private static final long serialVersionUID = 0L;

	public static final Integer DEFAULT_START = Integer.valueOf(0);

	public static final Integer DEFAULT_END = Integer.valueOf(0);

	@WireField(adapter = "com.eldanex.live.roomserverlibrary.protobuf.PBPlayer#ADAPTER", label = WireField.Label.REPEATED, tag = 1)
	public final List<PBPlayer> players;

	/**
	 * SINT32 zigzags the value before writing it as a varint, so negative bounds stay short: -1
	 * becomes 1, and 5 becomes 10.
	 */
	@WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", tag = 2)
	public final Integer start;

	@WireField(adapter = "com.squareup.wire.ProtoAdapter#SINT32", tag = 3)
	public final Integer end;

	@Override
	public Message.Builder newBuilder() {
		return toBuilder();
	}

	public PlayerRange(List<PBPlayer> players, Integer start, Integer end, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// Internal.immutableCopyOf throws for a null list, so players is non-null on any built
		// instance; start and end are stored as given, null included.
		this.players = Internal.immutableCopyOf("players", players);
		this.start = start;
		this.end = end;
	}

	public Builder toBuilder() {
		Builder builder = new Builder();
		builder.players = Internal.copyOf("players", this.players);
		builder.start = this.start;
		builder.end = this.end;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof PlayerRange)) {
			return false;
		}
		PlayerRange o = (PlayerRange) other;
		// List equality depends on order, so the same players in another order make the messages
		// unequal.
		return (Internal.equals(unknownFields(), o.unknownFields())) && (Internal.equals(this.players, o.players))
				&& (Internal.equals(this.start, o.start)) && (Internal.equals(this.end, o.end));
	}

	@Override
	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// A null list contributes 1 and a null bound 0; the multiplier 37 keeps start and end
			// from being interchangeable, so start 1, end 2 usually hashes differently from start
			// 2, end 1.
			result = result * 37 + (this.players != null ? this.players.hashCode() : 1);
			result = result * 37 + (this.start != null ? this.start.hashCode() : 0);
			result = result * 37 + (this.end != null ? this.end.hashCode() : 0);
			this.hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (this.players != null) {
			builder.append(", players=").append(this.players);
		}
		if (this.start != null) {
			builder.append(", start=").append(this.start);
		}
		if (this.end != null) {
			builder.append(", end=").append(this.end);
		}
		// players always prints because it is never null; absent bounds are left out, giving
		// SSC000007{players=[]} when neither is set.
		return builder.replace(0, 2, "SSC000007{").append('}').toString();
	}

	public static final class Builder extends Message.Builder<PlayerRange, Builder> {
		public List<PBPlayer> players;

		public Integer start;

		public Integer end;

		public Builder() {
			// Only the list is initialized; start and end stay null until set, and build keeps
			// them null.
			this.players = Internal.newMutableList();
		}

		public Builder setStart(Integer start) {
			this.start = start;
			return this;
		}

		public Builder setEnd(Integer end) {
			this.end = end;
			return this;
		}

		@Override
		public PlayerRange build() {
			return new PlayerRange(this.players, this.start, this.end, buildUnknownFields());
		}
	}

	private static final class PlayerRangeAdapter extends ProtoAdapter<PlayerRange> {
		PlayerRangeAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, PlayerRange.class);
		}

		@Override
		public int encodedSize(PlayerRange value) {
			// Absent bounds add nothing. Example: start = 5 costs a one-byte tag key (2 << 3 = 16)
			// plus zigzag 10 in one byte, so 2 bytes; start = 64 zigzags to 128, which needs two
			// varint bytes, so 3.
			return PBPlayer.ADAPTER.asRepeated().encodedSizeWithTag(1, value.players)
					+ (value.start != null ? ProtoAdapter.SINT32.encodedSizeWithTag(2, value.start) : 0)
					+ (value.end != null ? ProtoAdapter.SINT32.encodedSizeWithTag(3, value.end) : 0)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, PlayerRange value) throws IOException {
			if (value.players != null) {
				PBPlayer.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.players);
			}
			// Null bounds are not written, so a decoded copy has them null again rather than set
			// to DEFAULT_START or DEFAULT_END.
			if (value.start != null) {
				ProtoAdapter.SINT32.encodeWithTag(writer, 2, value.start);
			}
			if (value.end != null) {
				ProtoAdapter.SINT32.encodeWithTag(writer, 3, value.end);
			}
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public PlayerRange decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
				case 1: {
					builder.players.add(PBPlayer.ADAPTER.decode(reader));
					break;
				}
				case 2: {
					// If start or end appears more than once, the last value read is the one kept.
					builder.setStart(ProtoAdapter.SINT32.decode(reader));
					break;
				}
				case 3: {
					builder.setEnd(ProtoAdapter.SINT32.decode(reader));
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
		public PlayerRange redact(PlayerRange value) {
			Builder builder = value.toBuilder();
			// The builder's list is a copy from toBuilder, so redacting it in place leaves the
			// input message unchanged.
			Internal.redactElements(builder.players, PBPlayer.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
