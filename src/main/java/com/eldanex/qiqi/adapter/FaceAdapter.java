/*
 * Shows a grid of face items and edits a bound EditText when one is tapped. getView builds or
 * reuses a FaceHolder whose one FaceClickListener is attached to both the text view and the button
 * layout, then points that listener at the item being shown, so a click acts on the item last
 * bound to that row. A click replaces the EditText's current selection with the item's spannable
 * face. The item whose code is "20080" is drawn as a button instead and deletes text.
 */
package com.eldanex.qiqi.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.net2.Analytics;
import com.eldanex.qiqi.ui.friend.FriendFaceViewPager;
import com.eldanex.qiqi.utils.EmojiUtils.FaceItem;

public class FaceAdapter extends GenericListAdapter<FaceItem> {
	
	//表情输入框
	private EditText editText;
	
	public FaceAdapter(Context context,EditText editText) {
		super(context);
		this.editText  = editText;
	}


	private class FaceHolder {
		TextView faceText;
		RelativeLayout btnLayout;
		FaceClickListener clickListener;
	}

	private class FaceClickListener implements OnClickListener {
		private FaceItem face;

		@Override
		public void onClick(View v) {
			Analytics.onEvent(QiQiApplication.getInstance2(), "faceClick");
			if(editText!=null){
				int start = editText.getSelectionStart();
				int end = editText.getSelectionEnd();
				Editable editAble = editText.getEditableText();
				// Removing the selection first makes a face typed over selected text replace it;
				// with no selection, start equals end and nothing is removed.
				editAble.delete(start, end);
				// The item with code "20080" is not inserted. When no text was selected, it sends a
				// delete key press to the input box instead.
				if(face.code.equals("20080")){
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					// The start == end check stops a selection from losing one extra character,
					// because the delete above has already removed the selected text.
					if(start == end) editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				}else{
					editAble.insert(start, FriendFaceViewPager.toSpannableFace(face));
				}
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaceHolder holder = null;
		if (convertView == null) {
			holder = new FaceHolder();
			convertView = View.inflate(context, R.layout.qiqi_face_item, null);
			holder.faceText = (TextView) convertView.findViewById(R.id.faceImg);
			holder.btnLayout = (RelativeLayout) convertView.findViewById(R.id.btnLayout);
			holder.clickListener = new FaceClickListener();
			holder.faceText.setOnClickListener(holder.clickListener);
			holder.btnLayout.setOnClickListener(holder.clickListener);
			convertView.setTag(holder);
		} else {
			holder = (FaceHolder) convertView.getTag();
		}
		FaceItem face = list.get(position);
		// The "20080" row hides the text and shows the button layout, and every other row does the
		// reverse, so a recycled row never keeps the other kind's visibility.
		if(face.code.equals("20080")){
			holder.faceText.setVisibility(View.GONE);
			holder.btnLayout.setVisibility(View.VISIBLE);
		}else{
			holder.faceText.setVisibility(View.VISIBLE);
			holder.btnLayout.setVisibility(View.GONE);
			holder.faceText.setText(FriendFaceViewPager.toSpannableFace(face));
		}
		// Reassigned on every bind because the listener lives in a reused holder; without this, a
		// recycled row would insert the face it first showed.
		holder.clickListener.face = face;
		return convertView;
	}

}
