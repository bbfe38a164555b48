/*
 * Wraps an optional UINT32 cmd (tag 1) and six optional nested request messages (tags 2 to 7) in
 * one Wire protobuf envelope, and hands each nested value to that type's own ADAPTER. No field is
 * required, so build never throws, and any mix of fields round-trips, including all of them null.
 * Encode writes only the non-null fields, in tag order, followed by the preserved unknown bytes.
 * Decode sends each tag to a Builder setter and builds at the end. The builder's names differ from
 * the message's: the message field userMedalListReq lives in Builder.userMedalList, and the
 * setters for tags 3 to 6 end in Set.
 */
package com.eldanex.qiqi.room.medal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class ReqBody extends Message<ReqBody, ReqBody.Builder> {
   public static final ProtoAdapter<ReqBody> ADAPTER = new ProtoAdapter_ReqBody();
   private static final long serialVersionUID = 0L;
   /**
    * build does not apply this default, so an unset cmd stays null and is left out of the encoded
    * bytes.
    */
   public static final Integer DEFAULT_CMD = Integer.valueOf(0);
   /**
    * Nothing in this class checks the cmd value against which sub-request fields are set.
    */
   @WireField(
     adapter = "com.squareup.wire.ProtoAdapter#UINT32",
     tag = 1
   )
   public final Integer cmd;
   /**
    * The message calls this value userMedalListReq, while the Builder stores it in userMedalList;
    * newBuilder and build carry it across the two names.
    */
   @WireField(
     adapter = "com.eldanex.qiqi.room.medal.ReqUserMedalList#ADAPTER",
     tag = 2
   )
   public final ReqUserMedalList userMedalListReq;
   @WireField(
     adapter = "com.eldanex.qiqi.room.medal.ReqSetUserMedal#ADAPTER",
     tag = 3
   )
   public final ReqSetUserMedal setUserMedal;
   @WireField(
     adapter = "com.eldanex.qiqi.room.medal.ReqSetUserMedalPos#ADAPTER",
     tag = 4
   )
   public final ReqSetUserMedalPos setUserMedalPos;
   @WireField(
     adapter = "com.eldanex.qiqi.room.medal.ReqSetUserMedalPosOne#ADAPTER",
     tag = 5
   )
   public final ReqSetUserMedalPosOne setUserMedalPosOne;
   @WireField(
     adapter = "com.eldanex.qiqi.room.medal.ReqUserMedalWear#ADAPTER",
     tag = 6
   )
   public final ReqUserMedalWear userMedalWear;
   @WireField(
     adapter = "com.eldanex.qiqi.room.medal.ReqAuthorSetUserMedals#ADAPTER",
     tag = 7
   )
   public final ReqAuthorSetUserMedals authorSetUserMedals;

   /**
    * Fields are taken in tag order 1 to 7 with unknown fields last, and Builder.build passes them
    * in the same order, so any change to the parameter order must be made there too.
    */
   public ReqBody(Integer uint32_cmd, ReqUserMedalList msg_subcmd0x1_req_user_medal_list, ReqSetUserMedal msg_subcmd0x2_req_set_user_medal, ReqSetUserMedalPos msg_subcmd0x3_req_set_user_medal_pos, ReqSetUserMedalPosOne msg_subcmd0x4_req_set_user_medal_pos_one, ReqUserMedalWear msg_subcmd0x5_req_user_medal_wear, ReqAuthorSetUserMedals msg_subcmd0x6_req_author_set_user_medals, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.cmd = uint32_cmd;
      this.userMedalListReq = msg_subcmd0x1_req_user_medal_list;
      this.setUserMedal = msg_subcmd0x2_req_set_user_medal;
      this.setUserMedalPos = msg_subcmd0x3_req_set_user_medal_pos;
      this.setUserMedalPosOne = msg_subcmd0x4_req_set_user_medal_pos_one;
      this.userMedalWear = msg_subcmd0x5_req_user_medal_wear;
      this.authorSetUserMedals = msg_subcmd0x6_req_author_set_user_medals;
   }

   public ReqBody.Builder newBuilder() {
      ReqBody.Builder builder = new ReqBody.Builder();
      builder.cmd = this.cmd;
      // The builder shares the same nested message references rather than rebuilding them, under
      // the builder field name userMedalList.
      builder.userMedalList = this.userMedalListReq;
      builder.setUserMedal = this.setUserMedal;
      builder.setUserMedalPos = this.setUserMedalPos;
      builder.setUserMedalPosOne = this.setUserMedalPosOne;
      builder.userMedalWear = this.userMedalWear;
      builder.authorSetUserMedals = this.authorSetUserMedals;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof ReqBody)) {
         return false;
      } else {
         ReqBody o = (ReqBody)other;
         // Unknown fields are compared first, then each field in tag order, so two bodies are
         // equal only if the same sub-requests are present with equal contents.
         return Internal.equals(this.unknownFields(), o.unknownFields()) && Internal.equals(this.cmd, o.cmd) && Internal.equals(this.userMedalListReq, o.userMedalListReq) && Internal.equals(this.setUserMedal, o.setUserMedal) && Internal.equals(this.setUserMedalPos, o.setUserMedalPos) && Internal.equals(this.setUserMedalPosOne, o.setUserMedalPosOne) && Internal.equals(this.userMedalWear, o.userMedalWear) && Internal.equals(this.authorSetUserMedals, o.authorSetUserMedals);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         // Each null field adds 0 before the next multiply by 37, so absent fields still shape the
         // result. For example, with only cmd=3 set and unknown-field hash h, the result is h*37+3
         // multiplied by 37 six more times.
         result = result * 37 + (this.cmd != null?this.cmd.hashCode():0);
         result = result * 37 + (this.userMedalListReq != null?this.userMedalListReq.hashCode():0);
         result = result * 37 + (this.setUserMedal != null?this.setUserMedal.hashCode():0);
         result = result * 37 + (this.setUserMedalPos != null?this.setUserMedalPos.hashCode():0);
         result = result * 37 + (this.setUserMedalPosOne != null?this.setUserMedalPosOne.hashCode():0);
         result = result * 37 + (this.userMedalWear != null?this.userMedalWear.hashCode():0);
         result = result * 37 + (this.authorSetUserMedals != null?this.authorSetUserMedals.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.cmd != null) {
         builder.append(", uint32_cmd=").append(this.cmd);
      }

      if(this.userMedalListReq != null) {
         builder.append(", msg_subcmd0x1_req_user_medal_list=").append(this.userMedalListReq);
      }

      if(this.setUserMedal != null) {
         builder.append(", msg_subcmd0x2_req_set_user_medal=").append(this.setUserMedal);
      }

      if(this.setUserMedalPos != null) {
         builder.append(", msg_subcmd0x3_req_set_user_medal_pos=").append(this.setUserMedalPos);
      }

      if(this.setUserMedalPosOne != null) {
         builder.append(", msg_subcmd0x4_req_set_user_medal_pos_one=").append(this.setUserMedalPosOne);
      }

      if(this.userMedalWear != null) {
         builder.append(", msg_subcmd0x5_req_user_medal_wear=").append(this.userMedalWear);
      }

      if(this.authorSetUserMedals != null) {
         builder.append(", msg_subcmd0x6_req_author_set_user_medals=").append(this.authorSetUserMedals);
      }

      // Each part starts with ", ", so replacing the first two characters gives, for example,
      // ReqBody{uint32_cmd=2, msg_subcmd0x2_req_set_user_medal=...}, or ReqBody{} when every field
      // is null.
      return builder.replace(0, 2, "ReqBody{").append('}').toString();
   }

   private static final class ProtoAdapter_ReqBody extends ProtoAdapter<ReqBody> {
      ProtoAdapter_ReqBody() {
         super(FieldEncoding.LENGTH_DELIMITED, ReqBody.class);
      }

      public int encodedSize(ReqBody value) {
         // This repeats encode's null checks so it counts exactly the bytes encode writes. For a
         // nested message, encodedSizeWithTag counts the key, the length varint and the body, so a
         // field added to encode must be added here too or an enclosing length prefix comes out
         // wrong.
         return (value.cmd != null?ProtoAdapter.UINT32.encodedSizeWithTag(1, value.cmd):0) + (value.userMedalListReq != null?ReqUserMedalList.ADAPTER.encodedSizeWithTag(2, value.userMedalListReq):0) + (value.setUserMedal != null?ReqSetUserMedal.ADAPTER.encodedSizeWithTag(3, value.setUserMedal):0) + (value.setUserMedalPos != null?ReqSetUserMedalPos.ADAPTER.encodedSizeWithTag(4, value.setUserMedalPos):0) + (value.setUserMedalPosOne != null?ReqSetUserMedalPosOne.ADAPTER.encodedSizeWithTag(5, value.setUserMedalPosOne):0) + (value.userMedalWear != null?ReqUserMedalWear.ADAPTER.encodedSizeWithTag(6, value.userMedalWear):0) + (value.authorSetUserMedals != null?ReqAuthorSetUserMedals.ADAPTER.encodedSizeWithTag(7, value.authorSetUserMedals):0) + value.unknownFields().size();
      }

      /**
       * Fields go out in ascending tag order, then the raw unknown bytes captured at decode time.
       */
      public void encode(ProtoWriter writer, ReqBody value) throws IOException {
         if(value.cmd != null) {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.cmd);
         }

         if(value.userMedalListReq != null) {
            ReqUserMedalList.ADAPTER.encodeWithTag(writer, 2, value.userMedalListReq);
         }

         if(value.setUserMedal != null) {
            ReqSetUserMedal.ADAPTER.encodeWithTag(writer, 3, value.setUserMedal);
         }

         if(value.setUserMedalPos != null) {
            ReqSetUserMedalPos.ADAPTER.encodeWithTag(writer, 4, value.setUserMedalPos);
         }

         if(value.setUserMedalPosOne != null) {
            ReqSetUserMedalPosOne.ADAPTER.encodeWithTag(writer, 5, value.setUserMedalPosOne);
         }

         if(value.userMedalWear != null) {
            ReqUserMedalWear.ADAPTER.encodeWithTag(writer, 6, value.userMedalWear);
         }

         if(value.authorSetUserMedals != null) {
            ReqAuthorSetUserMedals.ADAPTER.encodeWithTag(writer, 7, value.authorSetUserMedals);
         }

         writer.writeBytes(value.unknownFields());
      }

      public ReqBody decode(ProtoReader reader) throws IOException {
         ReqBody.Builder builder = new ReqBody.Builder();
         // The token from beginMessage must be handed back to endMessage so the reader leaves this
         // message's bounds; nextTag returns -1 at that end.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               // build cannot fail here, so an empty input produces a body with every field null.
               return builder.build();
            }

            // Each case calls a setter that overwrites the earlier value, so when a tag repeats,
            // the last occurrence wins and nested messages are not merged.
            switch(tag) {
            case 1:
               builder.setCmd(ProtoAdapter.UINT32.decode(reader));
               break;
            case 2:
               // Tag 2 goes through setUserMedalList into Builder.userMedalList and comes out as
               // the message's userMedalListReq.
               builder.setUserMedalList(ReqUserMedalList.ADAPTER.decode(reader));
               break;
            case 3:
               builder.setUserMedalSet(ReqSetUserMedal.ADAPTER.decode(reader));
               break;
            case 4:
               builder.setUserMedalPosSet(ReqSetUserMedalPos.ADAPTER.decode(reader));
               break;
            case 5:
               builder.setUserMedalPosOneSet(ReqSetUserMedalPosOne.ADAPTER.decode(reader));
               break;
            case 6:
               builder.setUserMedalWearSet(ReqUserMedalWear.ADAPTER.decode(reader));
               break;
            case 7:
               builder.setAuthorSetUserMedals(ReqAuthorSetUserMedals.ADAPTER.decode(reader));
               break;
            default:
               // Unknown tags are read raw by their wire encoding and kept on the builder, so
               // re-encoding reproduces them after the known fields.
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               Object value = fieldEncoding.rawProtoAdapter().decode(reader);
               builder.addUnknownField(tag, fieldEncoding, value);
            }
         }
      }

      /**
       * Each present sub-request is replaced by the result of its own adapter's redact, while cmd
       * is kept unchanged.
       */
      public ReqBody redact(ReqBody value) {
         ReqBody.Builder builder = value.newBuilder();
         // The null checks keep absent sub-requests null and mean no adapter's redact is called
         // with null.
         if(builder.userMedalList != null) {
            builder.userMedalList = ReqUserMedalList.ADAPTER.redact(builder.userMedalList);
         }

         if(builder.setUserMedal != null) {
            builder.setUserMedal = ReqSetUserMedal.ADAPTER.redact(builder.setUserMedal);
         }

         if(builder.setUserMedalPos != null) {
            builder.setUserMedalPos = ReqSetUserMedalPos.ADAPTER.redact(builder.setUserMedalPos);
         }

         if(builder.setUserMedalPosOne != null) {
            builder.setUserMedalPosOne = ReqSetUserMedalPosOne.ADAPTER.redact(builder.setUserMedalPosOne);
         }

         if(builder.userMedalWear != null) {
            builder.userMedalWear = ReqUserMedalWear.ADAPTER.redact(builder.userMedalWear);
         }

         if(builder.authorSetUserMedals != null) {
            builder.authorSetUserMedals = ReqAuthorSetUserMedals.ADAPTER.redact(builder.authorSetUserMedals);
         }

         // Unknown fields are dropped so redacted output holds only declared fields.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * newBuilder and decode fill this holder; its fields are public and can be assigned directly
    * without the setters.
    */
   public static final class Builder extends com.squareup.wire.Message.Builder<ReqBody, ReqBody.Builder> {
      public Integer cmd;
      public ReqUserMedalList userMedalList;
      public ReqSetUserMedal setUserMedal;
      public ReqSetUserMedalPos setUserMedalPos;
      public ReqSetUserMedalPosOne setUserMedalPosOne;
      public ReqUserMedalWear userMedalWear;
      public ReqAuthorSetUserMedals authorSetUserMedals;

      public ReqBody.Builder setCmd(Integer uint32_cmd) {
         this.cmd = uint32_cmd;
         return this;
      }

      public ReqBody.Builder setUserMedalList(ReqUserMedalList msg_subcmd0x1_req_user_medal_list) {
         this.userMedalList = msg_subcmd0x1_req_user_medal_list;
         return this;
      }

      /**
       * The setters for tags 3 to 6 carry a Set suffix and setAuthorSetUserMedals does not; decode
       * calls each of them by these names.
       */
      public ReqBody.Builder setUserMedalSet(ReqSetUserMedal msg_subcmd0x2_req_set_user_medal) {
         this.setUserMedal = msg_subcmd0x2_req_set_user_medal;
         return this;
      }

      public ReqBody.Builder setUserMedalPosSet(ReqSetUserMedalPos msg_subcmd0x3_req_set_user_medal_pos) {
         this.setUserMedalPos = msg_subcmd0x3_req_set_user_medal_pos;
         return this;
      }

      public ReqBody.Builder setUserMedalPosOneSet(ReqSetUserMedalPosOne msg_subcmd0x4_req_set_user_medal_pos_one) {
         this.setUserMedalPosOne = msg_subcmd0x4_req_set_user_medal_pos_one;
         return this;
      }

      public ReqBody.Builder setUserMedalWearSet(ReqUserMedalWear msg_subcmd0x5_req_user_medal_wear) {
         this.userMedalWear = msg_subcmd0x5_req_user_medal_wear;
         return this;
      }

      public ReqBody.Builder setAuthorSetUserMedals(ReqAuthorSetUserMedals msg_subcmd0x6_req_author_set_user_medals) {
         this.authorSetUserMedals = msg_subcmd0x6_req_author_set_user_medals;
         return this;
      }

      /**
       * Never throws: unset fields stay null and encode skips them.
       */
      public ReqBody build() {
         return new ReqBody(this.cmd, this.userMedalList, this.setUserMedal, this.setUserMedalPos, this.setUserMedalPosOne, this.userMedalWear, this.authorSetUserMedals, this.buildUnknownFields());
      }
   }
}
