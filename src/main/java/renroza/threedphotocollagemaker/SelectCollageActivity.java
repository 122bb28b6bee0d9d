/*
 * Shows nine grids of 3D collage layout thumbnails and starts a photo pick when a thumbnail is
 * tapped. onCreate calls collageList, which runs Collage3D_1 to Collage3D_9; each one fills the
 * shared collageArraylist through its CollageListIcon_n method, wraps it in a new CollageAdpter
 * and sets that adapter on its own grid. A tap stores the group number in Selectcollage and a
 * group word plus the one-based position in CollageNumber, then getImages opens
 * ImagePickerActivity with the photos picked last time. When the picker returns RESULT_OK, the
 * returned list replaces image_uris and CollageEditingActivity is started.
 */
package renroza.threedphotocollagemaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import renroza.threedphotocollagemaker.Adpter.CollageAdpter;
import renroza.threedphotocollagemaker.View.ExpandableGridView;
import renroza.threedphotocollagemaker.multiselect.Config;
import renroza.threedphotocollagemaker.multiselect.ImagePickerActivity;

public class SelectCollageActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult; onActivityResult acts only on results that
     * carry this code.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 2;
    /**
     * Static, so it stays set after this activity is left. Example: the third thumbnail of grid 4
     * sets it to "four_3".
     */
    public static String CollageNumber;
    /**
     * Group of the last tapped grid, from 1 to 9, set together with CollageNumber.
     */
    public static int Selectcollage;

    /**
     * Static, so the photo selection survives this activity instance. It starts empty and is
     * replaced by the picker's result, which can be null if the result has no "image_uris" extra;
     * getImages checks for that.
     */
    public static ArrayList image_uris = new ArrayList();

    /**
     * Reused by every Collage3D_n method, so after onCreate it refers to the ninth grid only.
     */
    private ExpandableGridView collageGrid;
    /**
     * Each CollageListIcon_n assigns a fresh list rather than clearing this one, so lists already
     * handed to earlier adapters are left unchanged.
     */
    private ArrayList collageArraylist;

    /**
     * Overwritten for each grid like collageGrid; each grid keeps the adapter that was set on it.
     */
    private CollageAdpter collageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_collage);
        // Must follow setContentView, because every grid is looked up with findViewById in the
        // inflated layout.
        collageList();

    }

    /**
     * Each call wires one grid on its own, and no grid depends on another, so the order only
     * decides which grid the shared fields point at afterwards.
     */
    private void collageList() {
        Collage3D_1();
        Collage3D_2();
        Collage3D_3();
        Collage3D_4();
        Collage3D_5();
        Collage3D_6();
        Collage3D_7();
        Collage3D_8();
        Collage3D_9();
    }

    /**
     * Wires grid 1. The other eight Collage3D_n methods follow the same steps with their own grid
     * id, icon list, group number and word prefix.
     */
    private void Collage3D_1() {
        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_1);
        this.collageGrid.setExpanded(true);

        // Must run before the adapter is built, because it replaces collageArraylist; otherwise
        // this grid would show the previous grid's icons, or get null on the first call.
        CollageListIcon_1();
        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Grid positions start at 0, so tapping the first thumbnail gives index 1 and
                // CollageNumber "one_1".
                int index = position + 1;
                Selectcollage = 1;
                CollageNumber = "one_" + index;
                // A new default Config is made for every tap, so settings left from an earlier
                // pick are not reused.
                getImages(new Config());

            }
        });
    }

    /**
     * Hands the picker its configuration, passes the previous selection and waits for the result
     * under INTENT_REQUEST_GET_IMAGES.
     */
    private void getImages(Config config) {
        // Config is passed through a static setter, not the intent, so it has to be set before the
        // activity is started.
        ImagePickerActivity.setConfig(config);
        Intent intent = new Intent(this, ImagePickerActivity.class);
        // Skips the extra when the last result gave no list, so the picker starts with no
        // preselected photos.
        if (image_uris != null) {
            intent.putParcelableArrayListExtra("image_uris", image_uris);

        }
        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES);
    }

    /**
     * Keeps the picked photos, so that the next pick starts from them, and opens the collage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a different request code leaves image_uris and the chosen layout as
        // they were and opens nothing.
        if (requestCode == INTENT_REQUEST_GET_IMAGES && resultCode == RESULT_OK) {
            image_uris = data.getParcelableArrayListExtra("image_uris");
            // The intent has no extras; the chosen layout and the photos exist only in the static
            // fields above.
            startActivity(new Intent(this, CollageEditingActivity.class));
        }
    }

    /**
     * Wires grid 2; a tap sets group 2 and a "two_" prefix.
     */
    private void Collage3D_2() {

        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_2);
        this.collageGrid.setExpanded(true);
        CollageListIcon_2();

        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(this.collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Example: the fifth thumbnail here (t_two_7, position 4) gives "two_5", so the
                // suffix follows list order, not the drawable name.
                int index = position + 1;
                SelectCollageActivity.Selectcollage = 2;
                SelectCollageActivity.CollageNumber = "two_" + index;
                getImages(new Config());
            }
        });
    }

    /**
     * Wires grid 3; its eleven icons give "three_1" to "three_11".
     */
    private void Collage3D_3() {
        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_3);
        this.collageGrid.setExpanded(true);

        CollageListIcon_3();
        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(this.collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                int index = position + 1;
                SelectCollageActivity.Selectcollage = 3;
                SelectCollageActivity.CollageNumber = "three_" + index;
                getImages(new Config());
            }
        });
    }

    /**
     * Wires grid 4; its nine icons give "four_1" to "four_9".
     */
    private void Collage3D_4() {
        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_4);
        this.collageGrid.setExpanded(true);

        CollageListIcon_4();
        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(this.collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                int index = position + 1;
                SelectCollageActivity.Selectcollage = 4;
                SelectCollageActivity.CollageNumber = "four_" + index;
                getImages(new Config());
            }
        });
    }

    /**
     * Wires grid 5; its six icons give "five_1" to "five_6".
     */
    private void Collage3D_5() {
        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_5);
        this.collageGrid.setExpanded(true);

        CollageListIcon_5();
        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(this.collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int index = position + 1;
                SelectCollageActivity.Selectcollage = 5;
                SelectCollageActivity.CollageNumber = "five_" + index;
                getImages(new Config());
            }
        });
    }

    /**
     * Wires grid 6; its six icons give "six_1" to "six_6".
     */
    private void Collage3D_6() {
        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_6);
        this.collageGrid.setExpanded(true);

        CollageListIcon_6();
        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(this.collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                int index = position + 1;
                SelectCollageActivity.Selectcollage = 6;
                SelectCollageActivity.CollageNumber = "six_" + index;
                getImages(new Config());
            }
        });
    }

    /**
     * Wires grid 7; its five icons give "seven_1" to "seven_5".
     */
    private void Collage3D_7() {
        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_7);
        this.collageGrid.setExpanded(true);

        CollageListIcon_7();
        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(this.collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                int index = position + 1;
                SelectCollageActivity.Selectcollage = 7;
                SelectCollageActivity.CollageNumber = "seven_" + index;
                getImages(new Config());

            }
        });
    }

    /**
     * Wires grid 8; its four icons give "eight_1" to "eight_4".
     */
    private void Collage3D_8() {
        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_8);
        this.collageGrid.setExpanded(true);

        CollageListIcon_8();
        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(this.collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                int index = position + 1;
                SelectCollageActivity.Selectcollage = 8;
                SelectCollageActivity.CollageNumber = "eight_" + index;
                getImages(new Config());


            }
        });
    }

    /**
     * Wires grid 9, the last one collageList calls, so the shared fields keep this grid's values.
     */
    private void Collage3D_9() {
        this.collageGrid = (ExpandableGridView) findViewById(R.id.grid_collage_9);
        this.collageGrid.setExpanded(true);

        CollageListIcon_9();
        this.collageAdapter = new CollageAdpter(this, this.collageArraylist);
        this.collageGrid.setAdapter(this.collageAdapter);

        this.collageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Example: the last thumbnail (tnine5, position 3) gives index 4 and CollageNumber
                // "nine_4".
                int index = position + 1;

                SelectCollageActivity.Selectcollage = 9;
                SelectCollageActivity.CollageNumber = "nine_" + index;
                getImages(new Config());

            }
        });
    }

    /**
     * Adding order decides each icon's grid position and so its CollageNumber suffix; inserting an
     * icon in the middle renumbers every icon after it.
     */
    private void CollageListIcon_9() {
        this.collageArraylist = new ArrayList();
        this.collageArraylist.add(R.drawable.tnine_2);
        this.collageArraylist.add(R.drawable.tnine3);
        this.collageArraylist.add(R.drawable.tnine4);
        this.collageArraylist.add(R.drawable.tnine5);

    }

    /**
     * Four icons for grid 8, so taps give "eight_1" to "eight_4" in this order.
     */
    private void CollageListIcon_8() {
        this.collageArraylist = new ArrayList();
        this.collageArraylist.add(R.drawable.teight1);
        this.collageArraylist.add(R.drawable.teight_2);
        this.collageArraylist.add(R.drawable.teight_3);
        this.collageArraylist.add(R.drawable.teight_5);

    }

    /**
     * Five icons for grid 7, so the suffix runs from 1 to 5.
     */
    private void CollageListIcon_7() {
        this.collageArraylist = new ArrayList();
        this.collageArraylist.add(R.drawable.tseven1);
        this.collageArraylist.add(R.drawable.tseven2);
        this.collageArraylist.add(R.drawable.tseven5);
        this.collageArraylist.add(R.drawable.tseven6);
        this.collageArraylist.add(R.drawable.tseven7);
    }

    /**
     * Six icons for grid 6; tsix6_3 sits at position 1, so it gives "six_2".
     */
    private void CollageListIcon_6() {
        this.collageArraylist = new ArrayList();
        this.collageArraylist.add(R.drawable.tsix1);
        this.collageArraylist.add(R.drawable.tsix6_3);
        this.collageArraylist.add(R.drawable.tsix6_4);
        this.collageArraylist.add(R.drawable.tsix6_5);
        this.collageArraylist.add(R.drawable.tsix6_7);
        this.collageArraylist.add(R.drawable.tsix6_8);
    }

    /**
     * Six icons for grid 5; the first, tfive2, gives "five_1".
     */
    private void CollageListIcon_5() {
        this.collageArraylist = new ArrayList();
        this.collageArraylist.add(R.drawable.tfive2);
        this.collageArraylist.add(R.drawable.tfive5_3);
        this.collageArraylist.add(R.drawable.tfive5_4);
        this.collageArraylist.add(R.drawable.tfive5_5);
        this.collageArraylist.add(R.drawable.tfive5_6);
        this.collageArraylist.add(R.drawable.tfive5_9);
    }

    /**
     * Nine icons for grid 4; t_fore_3 sits third, so it gives "four_3".
     */
    private void CollageListIcon_4() {
        this.collageArraylist = new ArrayList();
        this.collageArraylist.add(R.drawable.tfour1);
        this.collageArraylist.add(R.drawable.tfour2);
        this.collageArraylist.add(R.drawable.t_fore_3);
        this.collageArraylist.add(R.drawable.t_fore_4);
        this.collageArraylist.add(R.drawable.t_fore_9);
        this.collageArraylist.add(R.drawable.t_fore_10);
        this.collageArraylist.add(R.drawable.t_fore_11);
        this.collageArraylist.add(R.drawable.t_fore_12);
        this.collageArraylist.add(R.drawable.t_fore_13);
    }

    /**
     * Eleven icons for grid 3, the longest list, so suffixes run up to "three_11".
     */
    private void CollageListIcon_3() {
        this.collageArraylist = new ArrayList();
        this.collageArraylist.add(R.drawable.tthree1);
        this.collageArraylist.add(R.drawable.t_three_3);
        this.collageArraylist.add(R.drawable.t_three_4);
        this.collageArraylist.add(R.drawable.t_three_5);
        this.collageArraylist.add(R.drawable.t_three_8);
        this.collageArraylist.add(R.drawable.t_three_9);
        this.collageArraylist.add(R.drawable.t_three_10);
        this.collageArraylist.add(R.drawable.t_three_12);
        this.collageArraylist.add(R.drawable.t_three_14);
        this.collageArraylist.add(R.drawable.t_three_15);
        this.collageArraylist.add(R.drawable.t_three_16);
    }

    /**
     * Ten icons for grid 1.
     */
    private void CollageListIcon_1() {
        this.collageArraylist = new ArrayList();
        // The first entry gives "one_1"; tone_9, added next, gives "one_2".
        this.collageArraylist.add(R.drawable.t_one_3);
        this.collageArraylist.add(R.drawable.tone_9);
        this.collageArraylist.add(R.drawable.t_one_11);
        this.collageArraylist.add(R.drawable.tone_12);
        this.collageArraylist.add(R.drawable.t_one_13);
        this.collageArraylist.add(R.drawable.t_one_14);
        this.collageArraylist.add(R.drawable.t_one_18);
        this.collageArraylist.add(R.drawable.tone_19);
        this.collageArraylist.add(R.drawable.t_one_20);
        this.collageArraylist.add(R.drawable.tone_24);
    }

    /**
     * Eight icons for grid 2, giving "two_1" to "two_8".
     */
    private void CollageListIcon_2() {
        this.collageArraylist = new ArrayList();
        this.collageArraylist.add(R.drawable.ttwo1);
        this.collageArraylist.add(R.drawable.t_two_4);
        this.collageArraylist.add(R.drawable.t_two_5);
        this.collageArraylist.add(R.drawable.t_two_6);
        this.collageArraylist.add(R.drawable.t_two_7);
        this.collageArraylist.add(R.drawable.t_two_9);
        this.collageArraylist.add(R.drawable.t_two_11);
        this.collageArraylist.add(R.drawable.t_two_13);
    }
}
