/*
 * Binds MessageItem records to rows that show a time, a sender image, and either HTML text or,
 * when ctype is 2, an image loaded from the content string. Before Html.fromHtml renders text
 * content, its inline span color styles are rewritten into font tags and its rgb(...) values are
 * turned into hex. A non-empty url appends a shared clickable "see more" span. Clicks on that span
 * and on content images go to an OnSuperLinkListener set through setSuperLinkListener; the link
 * URL is read back from the text view's tag.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.MessageItem;

import java.util.List;

public class MessageInfoAdapter extends GenericListAdapter<MessageItem> implements
		OnClickListener {
	public LayoutInflater inflater;
	/**
	 * When non-empty, this one sender image is used for every row and overrides each item's icon.
	 */
	public String avatarUrl;
	/**
	 * Selects the fallback sender background: 1 and 2 each have a drawable, and any other value
	 * sets none.
	 */
	public int type;
	public String seeMoreText;
	/**
	 * A single SpannableString reused by every row; each bind that has a url sets another LinkSpan
	 * on it before appending it.
	 */
	SpannableString seeMoreSpan;
	public MessageInfoAdapter(Context context ,int type,String url) {
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.avatarUrl = url;
		seeMoreText = context.getString(R.string.qiqi_message_see_more);
		seeMoreSpan = new SpannableString(seeMoreText);
	}

	@Override
	public void setList(List<MessageItem> list) {
		// Stores the given reference without copying it and redraws. A null list is allowed,
		// because getCount returns 0 for it.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.message_info_item, null);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_msg_time);
			holder.ivSender = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_msg_sender);
			holder.ivContentImg = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_msg_content_img);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_msg_content_txt);
			holder.llItem = convertView
					.findViewById(R.id.ll_msg_info_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When the list is empty or the item is null, binding is skipped and the row keeps
		// whatever it showed before.
		if(list.size()>0){
			MessageItem item = list.get(position);
			if(item!=null){
				// The time row is hidden when addTime is null or empty.
				if (TextUtils.isEmpty(item.addTime)) {
					holder.tvTime.setVisibility(View.GONE);
				} else {
					holder.tvTime.setText(item.addTime);
					holder.tvTime.setVisibility(View.VISIBLE);
					holder.tvTime.setClickable(false);
				}
				if(!TextUtils.isEmpty(item.content)){
					String newStr = item.content ;
					// Both spellings, with and without a space after the colon, are rewritten into
					// a font tag for Html.fromHtml. Example: <span style="color: rgb(255, 0,
					// 0);">Hi</span> becomes <font color='rgb(255, 0, 0)'>Hi</font>, and then
					// <font color='#ff0000'>Hi</font>.
					if(item.content.contains("span style=\"color: ")){
						newStr = convertRgbColors(item.content.replace("span style=\"color: ", "font color='").replace(";\"", "'").replace("</span>", "</font>")) ;
					} else if(item.content.contains("span style=\"color:")){
						newStr = convertRgbColors(item.content.replace("span style=\"color:", "font color='").replace(";\"", "'").replace("</span>", "</font>")) ;
					}
					if(newStr!=null){
						Spanned sp =  Html.fromHtml(newStr);
						holder.tvContent.setText(sp);
					}else{
						holder.tvContent.setText("");
					}
					// With a url, the shared see-more span gets a LinkSpan and is appended after
					// the text. The url goes into the view's tag because LinkSpan.onClick reads it
					// from there, and LinkMovementMethod lets the span receive taps. Without a url
					// the movement method is cleared, so a reused row does not keep it.
					if(!TextUtils.isEmpty(item.url)){
						LinkSpan span = new LinkSpan(item.url);
						seeMoreSpan.setSpan(span, 0, seeMoreText.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.tvContent.append(seeMoreSpan);
						holder.tvContent.setTag(item.url);
						holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
					}else{
						holder.tvContent.setMovementMethod(null);
					}
				}else{
					holder.tvContent.setText(""); 
				}
				// A shared avatarUrl takes precedence over the item's icon; when neither is set,
				// the fallback depends on type.
				if (!TextUtils.isEmpty(avatarUrl)) {
					Uri myUri = Uri.parse(avatarUrl);
					holder.ivSender.setImageURI(myUri);
				} else {
					if(!TextUtils.isEmpty(item.icon)){
						Uri uri = Uri.parse(item.icon);
						holder.ivSender.setImageURI(uri);
					}else{
						// Clears the sender image a recycled row may still show over the fallback.
						holder.ivSender.setImageURI((Uri) null);
						if(type ==1){
							holder.ivSender.setBackgroundResource(R.drawable.qiqi_message_system_icon);
						}else if(type==2){
							holder.ivSender.setBackgroundResource(R.drawable.qiqi_message_noble_icon);
						}
					}
				}
				holder.ivSender.setClickable(false);
				// ctype 2 treats content as an image URI. When content is non-empty, the image is
				// shown and the rendered text view is hidden.
				if (item.ctype == 2) {
					if (!TextUtils.isEmpty(item.content)) {
						Uri myUri = Uri.parse(item.content);
						holder.ivContentImg.setImageURI(myUri);
						holder.ivContentImg.setVisibility(View.VISIBLE);
						holder.tvContent.setVisibility(View.GONE);
						holder.ivContentImg.setOnClickListener(new ImageClickListener(context, item.content));
					}
				} else {
					holder.ivContentImg.setVisibility(View.GONE);
					holder.tvContent.setVisibility(View.VISIBLE);
				}
				// The text, sender, time and whole row all get this adapter as their click
				// listener, and its onClick body is empty.
				holder.tvContent.setOnClickListener(this);
				holder.ivSender.setOnClickListener(this);
				holder.tvTime.setOnClickListener(this);
				holder.llItem.setOnClickListener(this);
			}
		}
		return convertView;
	}
	/**
	 * Replaces each rgb(r, g, b) with #rrggbb. Null returns null, and a string without "rgb(" is
	 * returned unchanged. The text is split on "rgb", and each later piece that starts with "(",
	 * has a later ")" and holds numbers is converted; any other piece gets its "rgb" back.
	 */
	private String convertRgbColors(String text){
		String result = text;
		if(text==null){
			result = null;
		}else if(text.contains("rgb(")){
			// A limit of -1 keeps trailing empty pieces. Piece 0 is the text before the first
			// "rgb" and is kept as it is.
			String[] pieces = text.split("rgb", -1);
			String piece = null;
			for (int i = 1; i < pieces.length; i++) {
				piece = pieces[i];
				// The piece gets its "rgb" back first, so a piece that is not converted keeps its
				// original text.
				pieces[i] = "rgb" + piece;
				if (piece.startsWith("(")&&piece.indexOf(")")>0) {
					int j = piece.indexOf(")");
					String rgb = piece.substring(0, j);
					// Text after the closing parenthesis is kept. For example, the piece "(0, 128,
					// 255)'>x" becomes "#0080ff" plus "'>x".
					String rest=piece.substring(j+1,piece.length());
					// parseInt throws NumberFormatException for a non-numeric part; the empty
					// catch leaves the restored "rgb" text in place.
					try {
						String color = rgbToHex(rgb);
						pieces[i] = color+rest;
					} catch (NumberFormatException e) {
					}
				}
			}
			StringBuffer tempSb = new StringBuffer();
			for(String part :pieces){
				tempSb.append(part);
			}
			result=tempSb.toString();
		}
		return result;
	}
	/**
	 * Strips "rgb" and the parentheses, splits on commas, and writes each part in lowercase hex,
	 * padding values below 16 with a zero. For example, "(5, 16, 200)" gives "#0510c8".
	 */
	private String rgbToHex(String rgb){
	   
		String[] parts = rgb.trim().replace("rgb", "").replace("(", "").replace(")", "")
				.split(",");
		StringBuffer colorHex=new StringBuffer("#");
		for(String part :parts){
			int value = Integer.parseInt(part.trim());
			if(value<16)colorHex.append("0");
			colorHex.append(Integer.toHexString(value));
		}
	   return colorHex.toString();
	}
	/**
	 * Clickable span for the see-more text, drawn in a fixed dark blue without an underline. A
	 * click reports the url held in the clicked view's tag, not the url passed to the constructor.
	 */
	public class LinkSpan extends ClickableSpan {
		private String url;
		public LinkSpan(String url){
			this.url = url;
		}
	
		@Override
		public void updateDrawState(TextPaint paint) {
			super.updateDrawState(paint);
			paint.setColor(Color.argb(255, 28, 71, 129));
			paint.setUnderlineText(false);// 去掉下划线
	
		}
		@Override
		public void onClick(View widget) {
			Logger2.debug("d", "dd");
			String url = (String)widget.getTag();
			if(superLinkListener!=null && url!=null){
				superLinkListener.onLinkClick(widget,url);
			}
		}
	}
	/**
	 * Forwards a tap on a content image to the listener with the URL captured at bind time;
	 * nothing happens when no listener is set.
	 */
	public class ImageClickListener implements OnClickListener {
		public Context context;
		private String url;
		public ImageClickListener(Context context,String url) {
			this.context = context;
			this.url = url;
		}
		@Override
		public void onClick(View v) {
			if(superLinkListener!=null){
				superLinkListener.onImageClick(v,url);
			}
		}
	}
	class ViewHolder {
		TextView tvTime;
		SimpleDraweeView ivSender;
		SimpleDraweeView ivContentImg;
		TextView tvContent;
		View llItem;
	}

	@Override
	public void onClick(View v) {
		
	}
	public Context context;
	/**
	 * Receives link and image taps. It may stay null, in which case both kinds of tap are ignored.
	 */
	public OnSuperLinkListener superLinkListener;

	/**
	 * Callbacks for taps on the see-more link and on content images; each receives the tapped view
	 * and its URL.
	 */
	public interface  OnSuperLinkListener{
		void onImageClick(View v,String url);
		void onLinkClick(View v,String url);
	}
	public void setSuperLinkListener(OnSuperLinkListener listener){
		this.superLinkListener = listener;
	}
	
	
}
