/*
 * Shows six picked photos in a six-slot collage layout. Tapping a slot opens that photo in
 * ImageEditActivity, and a long press lets the user drag one slot's photo onto another to swap
 * them. onCreateView binds the six ImageViews, points the static select list at
 * ImagePickerActivity.mSelectedImages, loads entries 0 to 5 into slots 1 to 6 and tags each view
 * with its Uri. A click passes the slot name and tagged Uri to ImageEditActivity through static
 * fields of CollageEditingActivity, and onActivityResult reads those same fields back to replace
 * that slot's photo. A drop swaps the two views' drawables, tags and list entries together.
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
 * One instance listens to all six slots for both clicks and drops. onClick tells the slots apart
 * by view id, and onDrag uses the view passed in as the drop target.
 */
public class Collage_6_1 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootview;
    /**
     * Static, so every instance of this class shares it. onCreateView assigns the picker's list
     * object itself, not a copy, so the set and swap calls below also change
     * ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList select = new ArrayList();
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;
    public ImageView iv_Image5;
    public ImageView iv_Image6;
    /**
     * Request code for ImageEditActivity; onActivityResult ignores results that carry any other
     * code.
     */
    public final static int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework adds the
        // returned view itself.
        rootview = inflater.inflate(R.layout.fragment_collage_6_1, container, false);
        // bindView must run before setImages, which writes into the ImageView fields bindView
        // fills. The list must also be assigned before setImages, which reads entries 0 to 5 from
        // it.
        bindView();
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;

    }

    /**
     * Looks up the six slots and gives each the same three listeners: this fragment for clicks and
     * drops, and a fresh dragTouchListener for long presses. Each slot is both a drag source and a
     * drop target, so a photo can move to any of the other five.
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
        iv_Image5 = rootview.findViewById(R.id.iv_Image5);
        iv_Image5.setOnClickListener(this);
        iv_Image5.setOnDragListener(this);
        iv_Image5.setOnLongClickListener(new dragTouchListener());
        iv_Image6 = rootview.findViewById(R.id.iv_Image6);
        iv_Image6.setOnClickListener(this);
        iv_Image6.setOnDragListener(this);
        iv_Image6.setOnLongClickListener(new dragTouchListener());
    }

    /**
     * Needs at least six entries in select, each a Uri; index i goes to slot i+1. Each Uri's
     * string form becomes a File, so it is read as a file-system path. Picasso loads each image
     * asynchronously, resizes it to 700 by 700 and shows no_image while loading or on failure.
     */
    private void setImages() {

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(0)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image1);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(1)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image2);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(2)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image3);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(3)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image4);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(4)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image5);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(5)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image6);

        // The tags carry each slot's Uri. onClick reads them to learn what to edit and onDrag
        // swaps them, so the tag follows a photo when it moves between slots.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));
    }

    @Override
    public void onClick(View v) {
        // Each case stores the slot name (img1 to img6) and the Uri now tagged on that view in
        // static fields of CollageEditingActivity, then opens ImageEditActivity with no extras.
        // Both sides exchange data only through those statics. After a drag, slot 1 may show the
        // photo that began in slot 4, and because the Uri comes from the tag, the editor receives
        // that photo.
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
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) iv_Image5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) iv_Image6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when the request code matches, the result is RESULT_OK and
        // CollageEditingActivity.isChanged is set. A cancelled or unchanged edit leaves the slot,
        // its tag and the list as they were.
        switch (requestCode) {
            case SELECT_URI:
                if (resultCode == Activity.RESULT_OK) {
                    if (CollageEditingActivity.isChanged) {
                        // The slot name stored by onClick picks the view to refresh. The edited
                        // Uri replaces that slot's list entry, picture and tag, and SelectedImg is
                        // then emptied so a later result does not reuse the old name.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list position is updated by slot number; drag swaps move the
                            // list entries with the tags, so the list and the views stay in
                            // step.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            select.set(4, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
                            iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            select.set(5, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image6);
                            iv_Image6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared after every accepted result, even when SelectedImg matched no
                        // slot, so the next edit has to set it again.
                        CollageEditingActivity.isChanged = false;
                    }
                }
                break;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returns true for every event, including ACTION_DRAG_STARTED, which Android requires
        // before a view keeps receiving a drag and gets ACTION_DROP. Entering or leaving a slot
        // gives no visual feedback.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                // v is the slot dropped on and passObj.view is the slot the drag began from.
                // Example: with select holding A, B, C, D, E, F, dragging slot 2 (tag B, index 1)
                // onto slot 5 (tag E, index 4) swaps indexes 4 and 1. The list then reads A, E, C,
                // D, B, F, slot 5 shows and is tagged B, and slot 2 shows and is tagged E.
                ImageView view = (ImageView) v;
                // The local state comes from dragTouchListener; a drag started elsewhere has
                // none and is ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                // The already loaded drawables are exchanged directly, so the swap needs no reload
                // from disk. Dropping a slot onto itself exchanges everything with itself and
                // changes nothing.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // Keeps the target's tag before it is overwritten so it can be handed to the
                // source view.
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
     * Starts a drag on a long press. Returning true consumes the long press, so the click that
     * would open the editor does not also fire when the finger lifts.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because the drop handler uses only the local state. Android
            // hands local state to drag listeners only within the activity that started the drag,
            // and flags 0 keep the drag inside it.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Carries the drag's source view to onDrag as local state, so the drop knows which slot to
     * swap with.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
