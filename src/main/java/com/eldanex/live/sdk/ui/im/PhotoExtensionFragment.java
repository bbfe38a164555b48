/*
 * Shows three buttons under the chat input: take photo, choose photos and gift. Take photo and
 * gift call openCamera and showGiftDialog on the host when it is a ConversationActivity, and do
 * nothing under any other host. Choose photos starts the PhotoPicker from whatever activity hosts
 * the fragment.
 */
package com.eldanex.live.sdk.ui.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.photopicker.PhotoPicker;

public class PhotoExtensionFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.im_fragment_photo_extension, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(AppResources.Id.iv_take_photo).setOnClickListener(this);
        view.findViewById(AppResources.Id.iv_choose_photo).setOnClickListener(this);
        view.findViewById(AppResources.Id.iv_gift).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.Id.iv_take_photo) {
            if (getActivity() instanceof ConversationActivity) {
                ConversationActivity activity = (ConversationActivity)getActivity();
                activity.openCamera();
            }
        }

        if (id == AppResources.Id.iv_choose_photo) {
            // The picker allows at most 5 photos in 3 columns and shows no camera entry, because
            // taking a photo has its own button here.
            PhotoPicker.builder().setShowCamera(false).setPhotoCount(5).setColumnCount(3).start(getActivity());
        }

        if (id == AppResources.Id.iv_gift) {
            if (getActivity() instanceof ConversationActivity) {
                ConversationActivity activity = (ConversationActivity)getActivity();
                activity.showGiftDialog();
            }
        }
    }
}
