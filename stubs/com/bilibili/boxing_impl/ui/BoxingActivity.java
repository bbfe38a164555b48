// Stand-in for Boxing, the image picker (refused by the registry; the code names some classes by their shortened names).
// The picker screen: a grid of the device's pictures from the media store, newest first (GIFs only
// when the config asks for them). A tap picks that picture; with a crop option it goes to the
// cropper first and the cropped copy is returned. The result is the list that Boxing.getResult reads.
package com.bilibili.boxing_impl.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.b_2;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.List;

public class BoxingActivity extends Activity implements AdapterView.OnItemClickListener {
    private static final int REQUEST_CROP = 9086;

    private final List<String> pictures = new ArrayList<String>();
    private BoxingConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = Boxing.config();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, config.needGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?",
                config.needGif ? null : new String[] {"image/gif"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                pictures.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            }
        }
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BoxingMediaLoader.getInstance().a(view, getItem(position), size, size);
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (config.cropOption != null) {
            b_2.a().onStartCrop(this, config.cropOption, pictures.get(position), REQUEST_CROP);
        } else {
            finishWith(pictures.get(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri cropped = requestCode == REQUEST_CROP ? b_2.a().onCropFinish(resultCode, data) : null;
        if (cropped != null) {
            finishWith(cropped.getPath());
        }
    }

    private void finishWith(String path) {
        ArrayList<BaseMedia> picked = new ArrayList<BaseMedia>();
        picked.add(new ImageMedia(path));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(Boxing.EXTRA_RESULT, picked));
        finish();
    }
}
