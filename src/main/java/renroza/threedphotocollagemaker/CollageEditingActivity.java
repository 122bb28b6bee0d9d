package renroza.threedphotocollagemaker;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import renroza.threedphotocollagemaker.Fragment.*;

/**
 * Shows the picked photos in the collage that was tapped on SelectCollageActivity. The fragments
 * and ImageEditActivity exchange the cell being edited through the static fields.
 */
public class CollageEditingActivity extends AppCompatActivity {
    /** The cell being edited, "img1" to "img9"; cleared once the edit has reached its cell. */
    public static String SelectedImg = "";
    /** The photo of the cell being edited; after a changed edit, the edited photo. */
    public static Uri selectedUri;
    /** Set by ImageEditActivity when the photo was changed. */
    public static boolean isChanged;

    /**
     * One row a group, in the order of SelectCollageActivity's CollageListIcon_n lists: the k-th
     * thumbnail of a group opens the k-th fragment of its row.
     */
    private static final Class[][] COLLAGES = {
            {Collage_1_3.class, Collage_1_9.class, Collage_1_11.class, Collage_1_12.class, Collage_1_13.class,
                    Collage_1_14.class, Collage_1_18.class, Collage_1_19.class, Collage_1_20.class, Collage_1_24.class},
            {Collage_2_1.class, Collage_2_4.class, Collage_2_5.class, Collage_2_6.class, Collage_2_7.class,
                    Collage_2_9.class, Collage_2_11.class, Collage_2_13.class},
            {Collage_3_1.class, Collage_3_3.class, Collage_3_4.class, Collage_3_5.class, Collage_3_8.class,
                    Collage_3_9.class, Collage_3_10.class, Collage_3_12.class, Collage_3_14.class, Collage_3_15.class,
                    Collage_3_16.class},
            {Collage_4_1.class, Collage_4_2.class, Collage_4_3.class, Collage_4_4.class, Collage_4_9.class,
                    Collage_4_10.class, Collage_4_11.class, Collage_4_12.class, Collage_4_13.class},
            {Collage_5_2.class, Collage_5_3.class, Collage_5_4.class, Collage_5_5.class, Collage_5_6.class,
                    Collage_5_9.class},
            {Collage_6_1.class, Collage_6_3.class, Collage_6_4.class, Collage_6_5.class, Collage_6_7.class,
                    Collage_6_8.class},
            {Collage_7_1.class, Collage_7_2.class, Collage_7_5.class, Collage_7_6.class, Collage_7_7.class},
            {Collage_8_1.class, Collage_8_2.class, Collage_8_3.class, Collage_8_5.class},
            {Collage_9_2.class, Collage_9_3.class, Collage_9_4.class, Collage_9_5.class}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_editing);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            String collageNumber = SelectCollageActivity.CollageNumber;
            // The digits after the first '_' give the thumbnail's 1-based place in its group. For
            // example, "three_4" gives place 4, which is index 3 in the row. A name whose tail is
            // not a number throws NumberFormatException.
            int place = Integer.parseInt(collageNumber.substring(collageNumber.indexOf('_') + 1));
            // Selectcollage is the 1-based group, from 1 to 9. Each row's length must match its
            // grid's thumbnail count (10, 8, 11, 9, 6, 6, 5, 4, 4), or a thumbnail indexes past
            // its row.
            Class collage = COLLAGES[SelectCollageActivity.Selectcollage - 1][place - 1];
            // The fragment is created by class name, so every collage class needs a public
            // no-argument constructor. The container must be in the layout set above.
            getFragmentManager().beginTransaction()
                    .add(R.id.collage_container, Fragment.instantiate(this, collage.getName()))
                    .commit();
        }
    }
}
