/*
 * Checks the whole path from a launcher thumbnail to a built collage. Each tap must start the
 * picker for a result, and a canned pick is fed back. The started CollageEditingActivity must then
 * host the fragment named after the group and the thumbnail's drawable number, with every cell
 * tagged with its photo. GRIDS and photos() are shared with the other test classes.
 */
package renroza.threedphotocollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renroza.threedphotocollagemaker.multiselect.ImagePickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageEditingTest {
    /**
     * Grid ids in group order, where index 0 is the grid of one-photo collages;
     * CollageListAndPickerTest reads this array too.
     */
    static final int[] GRIDS = {R.id.grid_collage_1, R.id.grid_collage_2, R.id.grid_collage_3,
            R.id.grid_collage_4, R.id.grid_collage_5, R.id.grid_collage_6, R.id.grid_collage_7,
            R.id.grid_collage_8, R.id.grid_collage_9};

    /** Nine photos in the device's DCIM folder. */
    public static ArrayList photos() throws Exception {
        // Writes 1.png to 9.png under DCIM. Nine is the largest group, so every collage can be
        // filled from a prefix of this list.
        ArrayList uris = new ArrayList();
        for (int i = 1; i <= 9; i++) {
            uris.add(CollageListAndPickerTest.photo(Environment.DIRECTORY_DCIM, i + ".png"));
        }
        return uris;
    }

    /**
     * Taps each thumbnail and answers the picker: the collage that opens is the fragment whose
     * number ends the thumbnail's drawable name, and its cells hold the picked photos in order.
     */
    @Test
    public void everyThumbnailOpensItsCollageWithThePickedPhotos() throws Exception {
        ArrayList photos = photos();
        SelectCollageActivity list = Robolectric.buildActivity(SelectCollageActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(list);
        Pattern number = Pattern.compile("(\\d+)$");
        int opened = 0;
        for (int group = 1; group <= 9; group++) {
            GridView grid = (GridView) list.findViewById(GRIDS[group - 1]);
            for (int place = 0; place < grid.getAdapter().getCount(); place++) {
                grid.performItemClick(null, place, place);
                ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
                // What the picker hands back.
                ImagePickerActivity.mSelectedImages = new ArrayList(photos.subList(0, group));
                // Group g gets the first g photos, which is exactly the count the picker's done()
                // demands when Selectcollage is g.
                Intent result = new Intent().putParcelableArrayListExtra("image_uris", ImagePickerActivity.mSelectedImages);
                shadow.receiveResult(picker.intent, Activity.RESULT_OK, result);
                assertEquals(photos.subList(0, group), SelectCollageActivity.image_uris);

                Intent next = shadow.getNextStartedActivity();
                assertEquals(CollageEditingActivity.class.getName(), next.getComponent().getClassName());
                Activity collage = Robolectric.buildActivity(CollageEditingActivity.class, next).setup().get();
                // Only the trailing digits of the drawable's entry name are taken: a name ending
                // in 12 under group 1 expects Collage_1_12.
                Matcher drawable = number.matcher(list.getResources().getResourceEntryName((Integer) grid.getAdapter().getItem(place)));
                assertTrue(drawable.find());
                String fragment = "Collage_" + group + "_" + drawable.group(1);
                assertEquals(fragment, collage.getFragmentManager().findFragmentById(R.id.collage_container).getClass().getSimpleName());
                for (int cell = 1; cell <= group; cell++) {
                    // One-photo collages name their single cell iv_Image, while the others number
                    // theirs from iv_Image1. Cell k's tag must equal the k-th picked Uri.
                    String id = group == 1 ? "iv_Image" : "iv_Image" + cell;
                    int viewId = collage.getResources().getIdentifier(id, "id", collage.getPackageName());
                    assertEquals(fragment + " " + id, photos.get(cell - 1), collage.findViewById(viewId).getTag());
                }
                opened++;
            }
        }
        // 63 is the sum of the group sizes 10+8+11+9+6+6+5+4+4, so every thumbnail was tapped
        // once.
        assertEquals(63, opened);
    }
}
