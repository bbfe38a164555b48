/*
 * Tests PhotoPickerActivity against a content provider, registered under the MediaStore authority,
 * that serves a fixed list of picture paths. setUp writes three small JPEGs to the cache directory
 * and adds a fourth path that has no file. Each test then starts the picker through one of the two
 * builders, runs it from the captured intent and reads the selection back from the result intent.
 * One test checks multi-select up to the maximum and the done button; the other checks that,
 * without multi-select, a single tap finishes with that photo.
 */
package com.eldanex.live.sdk.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.eldanex.live.sdk.R;
import com.eldanex.live.sdk.photopicker.entity.PhotoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The photo picker that circle posts and conversations start: what it lists and what it returns. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {
    /** The device's pictures as MediaStore lists them, newest first. */
    public static class Pictures extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; setUp fills it before
         * registering the provider and must clear it first, since it outlives each test.
         */
        public static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one DATA column with the paths in list order, whatever the URI,
            // projection, selection or sort order, so the list order is the order the picker sees.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Activity host;

    @Before
    public void setUp() throws Exception {
        Pictures.paths.clear();
        for (String name : new String[]{"new.jpg", "old.jpg", "older.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A real 4x4 JPEG is written so that each of these paths points to an existing,
                // decodable image.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Pictures.paths.add(file.getPath());
        }
        // A path whose file is gone is not offered.
        Pictures.paths.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath());
        // Registered under MediaStore.AUTHORITY so that the picker's image queries reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private PhotoPickerActivity open(ShadowActivity.IntentForResult request) {
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        // Idles the main looper so that work the picker posted there during setup has run before
        // the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private static ArrayList<String> returnedPaths(Activity picker) {
        Intent data = shadowOf(picker).getResultIntent();
        // The result intent holds a bundle under PHOTO whose SELECTED_PHOTOS entry is the list of
        // chosen PhotoItems.
        @SuppressWarnings("unchecked")
        ArrayList<PhotoItem> photos = (ArrayList<PhotoItem>) data.getBundleExtra("PHOTO").getSerializable("SELECTED_PHOTOS");
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoItem photo : photos) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    @Test
    public void checkedPhotosComeBackInThePhotoBundleUpToTheMaximum() {
        // As the conversation's photo panel asks: up to 2 photos here, request code 233.
        PhotoPicker.builder().setShowCamera(false).setPhotoCount(2).setColumnCount(3).start(host);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, request.requestCode);
        PhotoPickerActivity picker = open(request);

        GridView grid = (GridView) picker.findViewById(R.id.li_photo_picker_grid);
        // Three items: the four paths minus gone.jpg, with no camera cell because of
        // setShowCamera(false).
        assertEquals(3, grid.getAdapter().getCount());
        TextView done = (TextView) picker.findViewById(R.id.li_photo_picker_done);
        // Done stays disabled until a photo is checked.
        assertFalse(done.isEnabled());

        // Positions follow the cursor order, so 0 is new.jpg and 2 is older.jpg.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        // A third photo is refused at the maximum.
        grid.performItemClick(null, 1, 1);
        done.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Only new.jpg and older.jpg come back, so the refused tap on old.jpg left no trace in the
        // selection.
        assertEquals(2, returnedPaths(picker).size());
        assertTrue(returnedPaths(picker).get(0).endsWith("new.jpg"));
        assertTrue(returnedPaths(picker).get(1).endsWith("older.jpg"));
    }

    @Test
    public void withoutMultiSelectATapReturnsThatPhoto() {
        // As a circle post asks for more photos (request code 666).
        PhotoPicker.getInstance().multiSelect(false).maxCount(18).columnCount(3).start(host);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE_SELECT, request.requestCode);
        PhotoPickerActivity picker = open(request);

        ((GridView) picker.findViewById(R.id.li_photo_picker_grid)).performItemClick(null, 1, 1);

        assertTrue(picker.isFinishing());
        assertEquals(1, returnedPaths(picker).size());
        assertTrue(returnedPaths(picker).get(0).endsWith("old.jpg"));
    }
}
