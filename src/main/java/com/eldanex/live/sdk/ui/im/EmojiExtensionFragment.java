/*
 * Hosts an EmojiFragment as a child in fl_content, below emoji and like tabs and a send button.
 * onCreate reuses the child already registered under the "EmojiFragment" tag or makes a new one,
 * then hands it the click listener. onViewCreated wires the buttons and adds the child only if it
 * has not been added yet.
 */
package com.eldanex.live.sdk.ui.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.ui.im.emojilib.EmojiClickListener;
import com.eldanex.live.sdk.ui.im.emojilib.EmojiFragment;

public class EmojiExtensionFragment extends Fragment implements View.OnClickListener{
    private ImageView emojiTabView;
    private ImageView likeTabView;
    private TextView sendButton;

    private EmojiFragment emojiFragment;
    private FragmentManager fragmentManager;
    private EmojiClickListener emojiClickListener;

    /**
     * Must be called before onCreate, because onCreate is where the listener is copied onto the
     * child; a later call never reaches the EmojiFragment.
     */
    public void setOnEmojiClickListener(EmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the child manager of this fragment, which keeps its own state.
        fragmentManager = getChildFragmentManager();
        // After the fragment is recreated, the child manager may already hold the child under this
        // tag, so that child is reused instead of a second one being made.
        emojiFragment = (EmojiFragment) fragmentManager.findFragmentByTag("EmojiFragment");
        if (emojiFragment == null) {
            emojiFragment = new EmojiFragment();
        }
        emojiFragment.setOnEmojiClickListener(emojiClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.im_fragment_emoji_extension, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        emojiTabView = (ImageView) view.findViewById(AppResources.Id.iv_tab_emoji);
        likeTabView = (ImageView) view.findViewById(AppResources.Id.iv_tab_like);
        sendButton = (TextView) view.findViewById(AppResources.Id.tv_send);

        emojiTabView.setOnClickListener(this);
        likeTabView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // This check keeps a reused or restored child from being added a second time when the view
        // is rebuilt.
        if (!emojiFragment.isAdded()) {
            fragmentManager.beginTransaction().add(AppResources.Id.fl_content, emojiFragment, "EmojiFragment").commit();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The send button is the only one with an action here. It calls sendTextMessage on the
        // host when the host is a ConversationActivity, and does nothing otherwise.
        if (id == AppResources.Id.tv_send) {
            if (getActivity() instanceof ConversationActivity) {
                ConversationActivity activity = (ConversationActivity)getActivity();
                activity.sendTextMessage();
            }
        }
    }
}
