/*
 * Tests a built collage's cells with native graphics, so real bitmaps are decoded. open() sets the
 * statics that CollageEditingActivity reads at creation, and loaded() pumps the main looper until
 * Picasso's 700-pixel photo fills a cell. Tests drop a PassObject on a cell to swap two cells, and
 * edit() runs ImageEditActivity from the cell's tap through its buttons, then hands the result
 * back to the collage activity. Assertions cover drawables, tags, the shared selection and the
 * rotated file's pixels.
 */
package renroza.threedphotocollagemaker.Fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.DragEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import renroza.threedphotocollagemaker.CollageEditingActivity;
import renroza.threedphotocollagemaker.CollageEditingTest;
import renroza.threedphotocollagemaker.ImageEditActivity;
import renroza.threedphotocollagemaker.R;
import renroza.threedphotocollagemaker.SelectCollageActivity;
import renroza.threedphotocollagemaker.multiselect.ImagePickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The collage's cells: swapping two by drag and drop, and editing one's photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageCellsTest {
    /**
     * The nine DCIM photos; each open() call hands the first group of them to the collage.
     */
    private ArrayList photos;

    @Before
    public void setUp() throws Exception {
        photos = CollageEditingTest.photos();
    }

    /** Opens CollageEditingActivity as it is after the given thumbnail and a pick of its photos. */
    private Activity open(int group, String collageNumber) {
        // These two statics choose the fragment. Group 3 with three_5 gives place 5, the fifth
        // class of row 3, Collage_3_8; two_1 gives Collage_2_1.
        SelectCollageActivity.Selectcollage = group;
        SelectCollageActivity.CollageNumber = collageNumber;
        ImagePickerActivity.mSelectedImages = new ArrayList(photos.subList(0, group));
        // CollageEditingActivity reads the statics above rather than the intent, so it is built
        // without one.
        return Robolectric.buildActivity(CollageEditingActivity.class).setup().get();
    }

    /**
     * Waits for Picasso's 700x700 photo in place of the no_image placeholder; Picasso decodes on its
     * own threads and posts the result to the main looper.
     */
    private static Drawable loaded(ImageView view) throws Exception {
        // Each round sleeps 10 ms of real time so Picasso's threads can work, then idles the main
        // looper 100 ms to run what they posted. After at most 200 rounds the assert fails if no
        // photo has arrived.
        for (int i = 0; i < 200 && !isPhoto(view.getDrawable()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(isPhoto(view.getDrawable()));
        return view.getDrawable();
    }

    private static boolean isPhoto(Drawable drawable) {
        // Only a BitmapDrawable exactly 700 pixels wide counts; anything else, including the
        // placeholder, keeps the loop waiting.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 700;
    }

    @Test
    public void droppingACellOnAnotherSwapsTheirPhotos() throws Exception {
        Collage_3_8 collage = (Collage_3_8) open(3, "three_5").getFragmentManager().findFragmentById(R.id.collage_container);
        // Both cells must be loaded first, so the swap moves the decoded photos rather than
        // placeholders.
        Drawable firstPhoto = loaded(collage.iv_Image1);
        Drawable thirdPhoto = loaded(collage.iv_Image3);

        // What a long press on the first cell carries as the drag's local state.
        Collage_3_8.PassObject dragged = collage.new PassObject(collage.iv_Image1);
        // Only the drop is dispatched. The target cell's drag listener must swap its photo with
        // the view carried in the local state.
        collage.iv_Image3.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setLocalState(dragged).build());

        // assertSame proves the Drawable objects themselves were exchanged, not decoded again.
        assertSame(thirdPhoto, collage.iv_Image1.getDrawable());
        assertSame(firstPhoto, collage.iv_Image3.getDrawable());
        assertEquals(photos.get(2), collage.iv_Image1.getTag());
        assertEquals(photos.get(0), collage.iv_Image3.getTag());
        // The middle cell took no part in the drag and keeps its photo.
        assertEquals(photos.get(1), collage.iv_Image2.getTag());
        // The shared list follows the cells, so a rebuilt collage shows them in their new places.
        assertEquals(Arrays.asList(photos.get(2), photos.get(1), photos.get(0)), ImagePickerActivity.mSelectedImages);
    }

    @Test
    public void editingASwappedCellReplacesOnlyItsOwnPhoto() throws Exception {
        Activity activity = open(3, "three_5");
        Collage_3_8 collage = (Collage_3_8) activity.getFragmentManager().findFragmentById(R.id.collage_container);
        // Swaps cells 1 and 2 first, so cell 1 shows the second photo when it is edited.
        collage.iv_Image1.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setLocalState(collage.new PassObject(collage.iv_Image2)).build());
        edit(activity, collage.iv_Image1, R.id.btn_rotate, R.id.btn_done);

        // The edit replaces index 0, cell 1's slot, with the new file. Index 1 holds the first
        // photo, now shown in cell 2, and the second photo, which cell 1 held before, has left the
        // list.
        assertEquals(Arrays.asList(collage.iv_Image1.getTag(), photos.get(0), photos.get(2)), ImagePickerActivity.mSelectedImages);
        assertEquals(photos.get(0), collage.iv_Image2.getTag());
    }

    /** Taps the cell, uses the editor's buttons and hands its result back to the collage. */
    private void edit(Activity activity, ImageView cell, int... buttons) {
        cell.performClick();
        // The tap must have started ImageEditActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageEditActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(ImageEditActivity.class, started.intent).setup().get();
        // Buttons are pressed in the order given; Done must come last because it finishes the
        // editor.
        for (int button : buttons) {
            editor.findViewById(button).performClick();
        }
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // receiveResult finds the pending request by its intent and delivers the editor's code and
        // data to the activity's onActivityResult.
        shadowOf(activity).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void rotatingACellsPhotoPutsTheTurnedPhotoInItsPlace() throws Exception {
        Activity activity = open(2, "two_1");
        Collage_2_1 collage = (Collage_2_1) activity.getFragmentManager().findFragmentById(R.id.collage_container);
        // Rotates once and confirms, so the editor writes a turned copy of the second photo.
        edit(activity, collage.iv_Image2, R.id.btn_rotate, R.id.btn_done);

        Uri edited = (Uri) collage.iv_Image2.getTag();
        assertNotEquals(photos.get(1), edited);
        // The editor writes the turned photo into a new file under getFilesDir, so the tag's path
        // starts there.
        assertTrue(edited.toString().startsWith(activity.getFilesDir().getPath()));
        assertEquals(edited, ImagePickerActivity.mSelectedImages.get(1));
        assertEquals(photos.get(0), ImagePickerActivity.mSelectedImages.get(0));
        // The flag that ImageEditActivity set is false again once the result has been applied to
        // the cell.
        assertFalse(CollageEditingActivity.isChanged);
        // The 4x2 photo, red in its top left corner, turned clockwise: 2x4, red in the top right.
        Bitmap turned = BitmapFactory.decodeFile(edited.toString());
        assertEquals(2, turned.getWidth());
        assertEquals(4, turned.getHeight());
        // A clockwise turn of a 4x2 bitmap sends pixel (x, y) to (1 - y, x), so the red pixel at
        // (0, 0) lands at (1, 0).
        assertEquals(Color.RED, turned.getPixel(1, 0));
        assertNotEquals(Color.RED, turned.getPixel(0, 0));
        // The cell shows it decoded at 700x700, as the collage's first load does.
        Bitmap shown = ((BitmapDrawable) loaded(collage.iv_Image2)).getBitmap();
        assertEquals(700, shown.getWidth());
        assertEquals(700, shown.getHeight());
        // Scaling 2x4 up to 700x700 makes each column 350 wide and each row 175 tall. The red
        // pixel covers x 350 to 699 and y 0 to 174, so (525, 80) is red and (175, 80), in the left
        // column, is not.
        assertEquals(Color.RED, shown.getPixel(525, 80));
        assertNotEquals(Color.RED, shown.getPixel(175, 80));
    }

    @Test
    public void doneWithoutARotationKeepsTheCellsPhoto() throws Exception {
        Activity activity = open(2, "two_1");
        Collage_2_1 collage = (Collage_2_1) activity.getFragmentManager().findFragmentById(R.id.collage_container);
        // Kept from before the edit so assertSame can prove the cell was not loaded again.
        Drawable photo = loaded(collage.iv_Image1);
        // Only Done is pressed; without a rotation the editor writes no file and changes neither
        // selectedUri nor isChanged.
        edit(activity, collage.iv_Image1, R.id.btn_done);

        assertFalse(CollageEditingActivity.isChanged);
        assertEquals(photos.get(0), collage.iv_Image1.getTag());
        assertSame(photo, collage.iv_Image1.getDrawable());
        // The shared selection still holds the first two photos in their original order.
        assertEquals(photos.subList(0, 2), ImagePickerActivity.mSelectedImages);
    }
}
