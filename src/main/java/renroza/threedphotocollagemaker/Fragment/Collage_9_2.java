/*
 * Shows nine chosen photos in a collage layout and lets the user edit or rearrange them.
 * onCreateView binds the nine image views, points select at the picker's list and loads entries 0
 * to 8 into the slots in order, tagging each view with its Uri. A tap stores the slot and its Uri
 * in static fields of CollageEditingActivity and opens ImageEditActivity; onActivityResult reads
 * those fields back to replace that one slot. A long press starts a drag carrying a PassObject,
 * and a drop swaps the two slots' drawables, tags and list entries, so view, tag and list position
 * stay in step.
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

public class Collage_9_2 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Inflated layout, kept so bindView can look up the nine slots after onCreateView inflates it.
     */
    private View rootview;
    /**
     * Static, so every instance of this fragment shares it; onCreateView points it at the picker's
     * list object itself, so the set and swap calls here change that same list. It holds raw Uri
     * entries, cast on each read.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code passed to startActivityForResult for the editor; onActivityResult acts only
     * when the result comes back with this code.
     */
    public final static int SELECT_URI = 20;

    /**
     * One view per collage cell; each view's tag holds the Uri of the image it shows, and taps,
     * results and drops all read that tag.
     */
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;
    public ImageView iv_Image5;
    public ImageView iv_Image6;
    public ImageView iv_Image7;
    public ImageView iv_Image8;
    public ImageView iv_Image9;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must hold views iv_Image1 to iv_Image9; bindView takes each as an ImageView.
        rootview = inflater.inflate(R.layout.fragment_collage_9_2, container, false);
        // bindView must run before setImages, which loads into the fields it fills.
        bindView();
        // select must be set before setImages reads entries 0 to 8; the list needs at least nine
        // entries, each a Uri, or setImages throws an IndexOutOfBoundsException or fails the cast.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Gives all nine slots the same three listeners: this fragment for taps and drops, told apart
     * later by view id, and a fresh dragTouchListener for long presses that start a drag.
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

        iv_Image7 = rootview.findViewById(R.id.iv_Image7);
        iv_Image7.setOnClickListener(this);
        iv_Image7.setOnDragListener(this);
        iv_Image7.setOnLongClickListener(new dragTouchListener());

        iv_Image8 = rootview.findViewById(R.id.iv_Image8);
        iv_Image8.setOnClickListener(this);
        iv_Image8.setOnDragListener(this);
        iv_Image8.setOnLongClickListener(new dragTouchListener());

        iv_Image9 = rootview.findViewById(R.id.iv_Image9);
        iv_Image9.setOnClickListener(this);
        iv_Image9.setOnDragListener(this);
        iv_Image9.setOnLongClickListener(new dragTouchListener());
    }

    /**
     * Slot n takes list entry n-1, so list order sets the layout order. Each Uri's string form
     * becomes a File path for Picasso, which decodes off the main thread and resizes to 700 by 700
     * pixels, showing no_image while loading and if loading fails.
     */
    private void setImages() {
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(5)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image6);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(6)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image7);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(7)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image8);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(8)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image9);

        // Tags are set at once rather than when loading ends, so a tap right away still finds the
        // slot's Uri.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));
        iv_Image7.setTag(select.get(6));
        iv_Image8.setTag(select.get(7));
        iv_Image9.setTag(select.get(8));

    }

    @Override
    public void onClick(View v) {
        // Each case repeats three steps for its own slot: a key img1 to img9 naming the slot, that
        // slot's tagged Uri, then the editor launch. The two static fields are how the editor and
        // onActivityResult learn which image is in play; a tap on the fifth slot stores img5 and
        // the fifth view's Uri.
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
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) iv_Image7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) iv_Image8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) iv_Image9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK with the SELECT_URI request is handled, and only when the editor set
     * isChanged. The edited Uri replaces the matching entry in select and the view's tag, and the
     * image is loaded with Picasso at 700 by 700, as in setImages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // Reads back the static fields set in onClick: SelectedImg picks the slot and
                    // selectedUri now holds the edited image. For example img5 writes index 4 of
                    // select, reloads iv_Image5 and retags it.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key means a later result cannot be applied to this slot
                            // again without a new tap.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            select.set(6, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image7);
                            iv_Image7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            select.set(7, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image8);
                            iv_Image8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img9")) {
                            select.set(8, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image9);
                            iv_Image9.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset whether or not a slot key matched, so the next result counts only
                        // if the editor sets the flag again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every event, including ACTION_DRAG_STARTED, signs each slot up to
        // receive the rest of the drag and its drop.
        switch (event.getAction()) {

            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            // Both slot images and tags are swapped, so after a drop each tag still names the file
            // its view shows; the select list swaps the same two entries, so list index and
            // slot still agree after a drag.
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // The local state is the PassObject built in dragTouchListener, so a drag started
                // elsewhere has none and is ignored. Dropping a view on itself
                // swaps it with itself and leaves it unchanged.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;

                // Worked case: dragging slot 2 (tag U2) onto slot 7 (tag U7) makes Oldview
                // iv_Image2 and view iv_Image7; the drawables trade places directly, so no reload
                // through Picasso is needed.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The list swap uses the tags before they change: select.indexOf finds the first
                // entry equal to each tag, so in the example the entries for U7 and U2 trade
                // places. The tags are then exchanged through imgUri, leaving iv_Image7 tagged U2
                // and iv_Image2 tagged U7.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        return true;
    }

    /**
     * Shared logic for all nine slots; the long-pressed view is both the drag shadow source and,
     * wrapped in a PassObject, the local state onDrag reads at the drop.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // Create a new ClipData.
            ClipData data = ClipData.newPlainText("", "");
            // The clip carries only empty text; the dragged view travels as local state, which
            // Android hands only to views in the same activity that started the drag.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            PassObject passObj = new PassObject(v);

            // Flags 0 keeps the drag within this app's window; returning true marks the long press
            // as handled.
            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;
        }
    }

    /**
     * Holder for the view a drag began on, so the drop target can reach the source view and swap
     * with it.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }
}
