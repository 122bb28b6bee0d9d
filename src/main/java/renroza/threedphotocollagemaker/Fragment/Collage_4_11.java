/*
 * Displays four picked photos in a four-cell collage, sends a tapped cell to the image editor, and
 * exchanges two cells when one is long-pressed and dropped on the other. onCreateView binds the
 * four ImageViews, sets select to the list in ImagePickerActivity.mSelectedImages, then loads
 * entries 0 to 3 into cells 1 to 4. Each ImageView's tag holds the Uri it shows. Clicks read that
 * tag, edit results rewrite it together with select, and drops swap tags, drawables and entries
 * together, so entry i always belongs to cell i+1. CollageEditingActivity's static fields carry
 * the tapped cell and its Uri to the editor and back into onActivityResult.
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

/**
 * Handles clicks and drops for all four cells itself; each cell has its own dragTouchListener for
 * the long press.
 */
public class Collage_4_11 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code for the editor; onActivityResult acts only on this code.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    /**
     * Static, so it is shared across instances. Once onCreateView runs it is the very list held in
     * ImagePickerActivity.mSelectedImages, so changes made here reach that list too.
     */
    public static ArrayList select = new ArrayList();

    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Left unattached because the framework attaches the view this method returns.
        rootview = inflater.inflate(R.layout.fragment_collage_4_11, container, false);

        // The ImageViews must exist, and select must refer to the picker list, before setImages
        // fills the cells.
        bindView();
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Binds each cell to this fragment for clicks and drops, plus a new long-press listener that
     * starts the drag.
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

        iv_Image4 = rootview.findViewById(R.id.iv_Image4);
        iv_Image4.setOnClickListener(this);
        iv_Image4.setOnDragListener(this);
        iv_Image4.setOnLongClickListener(new dragTouchListener());
    }

    /**
     * Assumes at least four Uris; get(3) throws IndexOutOfBoundsException otherwise. Each Uri's
     * string is opened as a file, resized to 700x700, with no_image shown while loading or if
     * loading fails.
     */
    private void setImages() {

        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
        // Tags mirror select index by index, which the indexOf lookups in onDrag depend on.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));

    }

    /**
     * Saves the tapped cell's marker (img1 to img4) and its tagged Uri into
     * CollageEditingActivity's static fields, then starts ImageEditActivity for a result. The tag
     * reflects any drag swaps, so the editor gets the photo shown in the cell.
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

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) iv_Image4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * Nothing changes unless the result is RESULT_OK for SELECT_URI and
     * CollageEditingActivity.isChanged is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // Maps the marker to a slot: img1 to index 0 and iv_Image1, through img4
                        // to index 3. The edited Uri replaces the list entry, the image and the
                        // tag together.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // With the marker cleared, no branch matches until another tap sets
                            // it.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            select.set(3, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
                            iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }


                        // Cleared so a later result does not re-apply this edit.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }


    /**
     * Only ACTION_DROP changes anything. Returning true for every action, including
     * ACTION_DRAG_STARTED, keeps this view receiving the rest of the drag, including the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // Swap the images and their Uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The PassObject from onLongClick arrives as local state; drags without it are
                // ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                // Swapping drawables in place avoids reloading either image.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Tags are swapped along with the drawables, so a later click edits the Uri that
                // matches the image now shown. select swaps the same two entries.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // Example: with select as [A, B, C, D], dropping cell 4 onto cell 1 swaps indices
                // 3 and 0 to give [D, B, C, A], and the tags become D on cell 1 and A on cell 4.
                // Dropping a cell on itself leaves everything unchanged. A repeated Uri resolves
                // to its first index.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;

            default:
                break;
        }
        return true;
    }


    /**
     * Starts a drag from the long-pressed cell; returning true consumes the long press.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {

            // The clip text is empty; the dragged view is passed as local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Holds the source view of a drag; it is given to startDrag and read back in onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
