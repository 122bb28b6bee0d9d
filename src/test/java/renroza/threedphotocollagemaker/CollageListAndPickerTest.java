/*
 * Tests the launcher screen and the photo picker on their own. setUp resets the shared selection
 * and writes three tiny PNGs into the public DCIM and Pictures folders. The tests count each
 * grid's thumbnails and check that a tap records the group and collage name and starts the picker
 * with the current selection. They also drive the picker's taps and Done to check tap order,
 * toggling and the minimum photo count.
 */
package renroza.threedphotocollagemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import renroza.threedphotocollagemaker.multiselect.ImagePickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageListAndPickerTest {
    /**
     * Uris of the three photos written in setUp; sorted by path they come in this order, DCIM
     * before Pictures and b before c.
     */
    private Uri first;
    private Uri second;
    private Uri third;

    @Before
    public void setUp() throws Exception {
        // image_uris is static and outlives each test, so it is emptied before a test adds to it.
        SelectCollageActivity.image_uris = new ArrayList();
        // a.jpg holds PNG bytes, but the picker filters only on the extension, so it still lists
        // it.
        first = photo(Environment.DIRECTORY_DCIM, "Camera/a.jpg");
        second = photo(Environment.DIRECTORY_PICTURES, "b.png");
        third = photo(Environment.DIRECTORY_PICTURES, "c.png");
    }

    /**
     * Writes a 4x2 PNG, red in its top left pixel, into the device's public folder and gives the Uri
     * the picker uses.
     */
    public static Uri photo(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        // Creates the Camera subfolder, or any other missing parent folder that the name contains.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Built from the absolute path, the same form the picker adds on a tap, so Uri equality
        // holds in the asserts.
        return Uri.parse(file.getAbsolutePath());
    }

    private SelectCollageActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry is not SelectCollageActivity.
        assertEquals(SelectCollageActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SelectCollageActivity.class, launch).setup().get();
    }

    @Test
    public void launcherShowsNineGridsOfThumbnails() {
        SelectCollageActivity activity = launch();
        int[] counts = new int[9];
        for (int i = 0; i < 9; i++) {
            counts[i] = ((GridView) activity.findViewById(CollageEditingTest.GRIDS[i])).getAdapter().getCount();
        }
        // Counts per group, index 0 first; they match the row lengths of CollageEditingActivity's
        // COLLAGES table.
        assertEquals("[10, 8, 11, 9, 6, 6, 5, 4, 4]", Arrays.toString(counts));
    }

    @Test
    public void tappingAThumbnailOpensThePicker() {
        // A photo already in image_uris must reach the picker as its starting selection.
        SelectCollageActivity.image_uris.add(first);
        SelectCollageActivity activity = launch();
        GridView grid = (GridView) activity.findViewById(R.id.grid_collage_3);
        // Position 3 in group 3 is the fourth thumbnail, and CollageNumber records it as three_4
        // because places are counted from 1.
        grid.performItemClick(null, 3, 3);

        assertEquals(3, SelectCollageActivity.Selectcollage);
        assertEquals("three_4", SelectCollageActivity.CollageNumber);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Arrays.asList(first), started.intent.getParcelableArrayListExtra("image_uris"));
    }

    private ImagePickerActivity picker(ArrayList startUris) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class);
        intent.putParcelableArrayListExtra("image_uris", startUris);
        return Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
    }

    @Test
    public void pickedPhotosComeBackInTheOrderTapped() {
        // Two photos are needed, so Done with two selected is accepted.
        SelectCollageActivity.Selectcollage = 2;
        ImagePickerActivity activity = picker(new ArrayList());
        GridView grid = (GridView) activity.findViewById(R.id.grid_images);
        // Sorted by path: DCIM/Camera/a.jpg, Pictures/b.png, Pictures/c.png.
        assertEquals(3, grid.getAdapter().getCount());
        // Taps c, then b, then a, then b again. The second tap on b removes it, leaving [c, a] in
        // the order tapped.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.btn_done).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(third, first), ImagePickerActivity.mSelectedImages);
        assertEquals(Arrays.asList(third, first), shadowOf(activity).getResultIntent().getParcelableArrayListExtra("image_uris"));
    }

    @Test
    public void doneWithTooFewPhotosAsksForMoreAndStays() {
        // Three photos are needed. Starting with b and tapping a gives only two, one short.
        SelectCollageActivity.Selectcollage = 3;
        ImagePickerActivity activity = picker(new ArrayList(Arrays.asList(second)));
        ((GridView) activity.findViewById(R.id.grid_images)).performItemClick(null, 0, 0);
        // With too few photos, done() shows a toast and returns without calling setResult or
        // finish.
        activity.findViewById(R.id.btn_done).performClick();

        assertFalse(activity.isFinishing());
        assertEquals("Select 3 photos", ShadowToast.getTextOfLatestToast());
        // The starting Uri keeps its place and the tapped one is appended after it.
        assertEquals(Arrays.asList(second, first), ImagePickerActivity.mSelectedImages);
    }
}
