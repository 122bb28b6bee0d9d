/*
 * Lays out three picked photos as a collage using fragment_collage_3_8, lets a tap send one photo
 * to the image editor, and lets a long-press drag swap two photos. onCreateView binds the
 * ImageViews, takes the picker's list as the static select, then draws its first three entries and
 * tags each view with its Uri. Clicks store the slot name and Uri in static fields on
 * CollageEditingActivity; onActivityResult reads those back to replace the slot in the list and on
 * screen. Drops exchange drawables, tags and list entries in one step, keeping select index i
 * aligned with iv_Image(i+1).
 */
package renroza.threedphotocollagemaker.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import renroza.threedphotocollagemaker.CollageEditingActivity;
import renroza.threedphotocollagemaker.ImageEditActivity;
import renroza.threedphotocollagemaker.R;
import renroza.threedphotocollagemaker.multiselect.ImagePickerActivity;

public class Collage_3_8 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootview;

    /**
     * Shared by all instances; once onCreateView runs it is the picker's own list object, so
     * changes made here also change that list.
     */
    public static ArrayList select = new ArrayList<>();
    /**
     * Request code used to match the editor's result in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * Each view's tag carries the Uri it shows, which is how clicks and drops find it.
     */
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_collage_3_8, container, false);
        bindView();

        // Must come before setImages, which needs at least three entries; with fewer, get throws
        // IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;

        setImages();

        return rootview;
    }

    /**
     * Registers tap and drop handling on this fragment and a separate long-press listener per
     * slot. setImages depends on these fields, so this runs first.
     */
    private void bindView() {

        iv_Image1 = rootview.findViewById(R.id.iv_Image1);
        iv_Image1.setOnClickListener(this);
        iv_Image1.setOnDragListener(this);
        iv_Image1.setOnLongClickListener(new dragTouchListener());

        iv_Image2 = rootview.findViewById(R.id.iv_Image2);
        iv_Image2.setOnClickListener(this);
        iv_Image2.setOnDragListener(this);
        iv_Image2.setOnLongClickListener(new dragTouchListener());

        iv_Image3 = rootview.findViewById(R.id.iv_Image3);
        iv_Image3.setOnClickListener(this);
        iv_Image3.setOnDragListener(this);
        iv_Image3.setOnLongClickListener(new dragTouchListener());

    }


    /**
     * The Uri's string form is used as a file path; each image is scaled to 700 by 700, with
     * no_image shown while loading or on failure.
     */
    private void setImages() {

        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700,700)

                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image1);

        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image2);

        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image3);

        // Tagging ties each view to its Uri for later clicks and drops.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
    }

    /**
     * Saves the tapped slot and its Uri in static fields before opening the editor, which is how
     * onActivityResult knows which slot to update.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);

                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);

                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) iv_Image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);

                break;
        }

    }

    /**
     * Updates a slot only for RESULT_OK, this fragment's request code, and a set isChanged flag.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The slot name maps straight to a list index; drags keep this right
                            // by swapping list entries along with tags, e.g. [A,B,C] with slots 1
                            // and 2 swapped becomes [B,A,C] and iv_Image1 shows B.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker stops a repeat result from hitting this slot
                            // again.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            select.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            select.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        // Cleared whether or not a slot matched, so a stale flag can't trigger the
                        // next update.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;


            }

        }
    }

    /**
     * Reacts only to drops; returning true for every event keeps the views receiving the drag so
     * that the drop arrives.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                final ImageView view = (ImageView) targetView;

                Uri imgUri;

                PassObject passObj = (PassObject) event.getLocalState();
                // No local state means the drag did not come from dragTouchListener, so nothing is
                // swapped.
                if (passObj == null) break;
                final ImageView Oldview = (ImageView) passObj.view;



                // The temporary keeps the source drawable while the target's is copied over; a
                // self-drop leaves both unchanged.
                Drawable TempDraw = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(TempDraw);


                // Each tag is located with indexOf (first equal entry) and must exist in select.
                // Example: [A,B,C], dragging iv_Image1 (A) onto iv_Image2 (B) swaps indices 0 and
                // 1 to give [B,A,C], then the tags are exchanged.
                Collections.swap(select, select.indexOf(targetView.getTag()), select.indexOf(Oldview.getTag()));
                imgUri=(Uri) targetView.getTag();
                targetView.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;

        }
        // True tells the framework these views accept the drag events.
        return true;
    }

    /**
     * Turns a long press into a drag, with the pressed view carried as local state for onDrag.
     */
    private class dragTouchListener implements  View.OnLongClickListener {


        @Override
        public boolean onLongClick(View v) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // The clip content is never used on drop; the view arrives through the local state.
            // Returning true consumes the long press, so no click follows it.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Carries the drag's source view from onLongClick to onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }


}
