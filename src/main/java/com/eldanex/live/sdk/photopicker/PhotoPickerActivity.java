/*
 * Reads the count limit, column count and selection mode from the starting intent, then loads
 * image paths from the media store, newest first. The grid's adapter reads the shared paths and
 * checked lists directly. A tap either returns that photo at once or toggles it in checked, up to
 * maxCount. The done button returns the checked paths. Both ways end in finishWith, which packs
 * the paths as PhotoItems into a bundle on the result.
 */
package com.eldanex.live.sdk.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.photopicker.entity.PhotoItem;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the device's pictures, newest first, and returns the ones the user picks (see
 * {@link PhotoPicker}).
 */
public class PhotoPickerActivity extends Activity {
    /**
     * Target, in pixels, for the longer side of a decoded thumbnail.
     */
    private static final int THUMBNAIL_SIZE = 240;

    /**
     * File paths of the listed pictures; index equals grid position.
     */
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * Checked paths in the order they were picked. Toggling keeps any path from appearing twice.
     */
    private final ArrayList<String> checked = new ArrayList<>();
    private int maxCount;
    private boolean multiSelect;
    private TextView doneButton;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_photo_picker);
        // These defaults match PhotoPicker's own, 9 photos and 3 columns.
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        multiSelect = getIntent().getBooleanExtra(PhotoPicker.EXTRA_MULTI_SELECT, true);
        // Paths are loaded before the adapter is set, so the grid has its full list on first draw.
        loadPhotos();
        GridView grid = (GridView) findViewById(R.id.li_photo_picker_grid);
        grid.setNumColumns(getIntent().getIntExtra(PhotoPicker.EXTRA_COLUMN_COUNT, 3));
        adapter = new PhotoAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index straight into paths, which does not change after onCreate.
                onPhotoClick(paths.get(position));
            }
        });
        doneButton = (TextView) findViewById(R.id.li_photo_picker_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(checked);
            }
        });
        // Nothing is checked yet, so the button starts disabled.
        updateDoneButton();
    }

    private void loadPhotos() {
        // Only the file path column is read, ordered by date added, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list, and so the grid, empty.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is no longer there, are skipped.
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
    }

    private void onPhotoClick(String path) {
        // In single mode the tap returns that one path and checked is not touched.
        if (!multiSelect) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWith(one);
            return;
        }
        // Example with maxCount 9 and nine checked: tapping a checked photo unchecks it, while
        // tapping another shows the limit message and adds nothing.
        if (checked.contains(path)) {
            checked.remove(path);
        } else if (checked.size() >= maxCount) {
            Toast.makeText(this, getString(R.string.li_photo_picker_max, maxCount), Toast.LENGTH_SHORT).show();
        } else {
            checked.add(path);
        }
        // The adapter reads checked directly, so redrawing brings the check boxes into line.
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        // The string is given the checked count and the limit, in that order.
        doneButton.setText(getString(R.string.li_photo_picker_done, checked.size(), maxCount));
        // Enabled only when at least one photo is checked.
        doneButton.setEnabled(!checked.isEmpty());
    }

    private void finishWith(ArrayList<String> picked) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (String path : picked) {
            photos.add(new PhotoItem(path));
        }
        Bundle bundle = new Bundle();
        // The keys must be the ones callers read, as PhotoPicker describes; ArrayList and
        // PhotoItem are both Serializable.
        bundle.putSerializable("SELECTED_PHOTOS", photos);
        Intent data = new Intent();
        data.putExtra("PHOTO", bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    /** The picture decoded at about the size of a grid cell. */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the picture's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 1000 by 800 picture gives 1000/240 = 4, so the decode is about 250 by 200.
        // Pictures under 240 pixels give 0, raised to 1, which means full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, which is enough while paths stays fixed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled view is reused; only a new cell is inflated.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_item_photo_picker, parent, false);
            }
            String path = paths.get(position);
            ((ImageView) view.findViewById(R.id.li_photo_picker_image)).setImageBitmap(thumbnail(path));
            CheckBox check = (CheckBox) view.findViewById(R.id.li_photo_picker_check);
            // Check boxes are hidden in single mode, where a tap returns the photo at once.
            check.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            check.setChecked(checked.contains(path));
            return view;
        }
    }
}
