/*
 * Shows eight picked photos in a collage layout, lets a tap open one for editing, and lets a long
 * press drag one slot onto another to swap them. onCreateView inflates the layout, binds the eight
 * ImageViews, points select at the picker's list and loads entries 0 to 7 into the slots. Each
 * slot's tag holds the Uri it shows, and with distinct Uris select stays in slot order, so slot
 * n's tag equals select.get(n - 1). A tap stores the slot name and Uri in static fields of
 * CollageEditingActivity before starting ImageEditActivity. onActivityResult reads those fields
 * and the isChanged flag back to reload only the slot that was tapped.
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

public class Collage_8_1 extends Fragment implements View.OnClickListener,
        View.OnDragListener {

    /**
     * Static and shared by all instances; after onCreateView it is the same list object as
     * ImagePickerActivity.mSelectedImages, so every set and swap below also changes the picker's
     * list.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code passed to startActivityForResult; onActivityResult ignores results that carry
     * any other code.
     */
    public static final int SELECT_URI = 20;
    /**
     * The eight collage slots in layout order; slot n starts with select.get(n - 1) as both image
     * and tag.
     */
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;
    public ImageView iv_Image5;
    public ImageView iv_Image6;
    public ImageView iv_Image7;
    public ImageView iv_Image8;
    /**
     * Inflated layout, used by bindView to find the slots and returned from onCreateView.
     */
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false since the framework attaches the returned view to container on its
        // own, and a second attach would fail.
        this.rootview = inflater.inflate(R.layout.fragment_collage_8_1, container, false);

        // Runs first because setImages loads into the slot fields that bindView fills; the loads
        // cannot work on fields that are still null.
        bindView();

        // From here select needs at least eight entries, each a Uri: a shorter list makes
        // setImages throw IndexOutOfBoundsException, and a non-Uri entry makes the cast throw
        // ClassCastException.
        select = ImagePickerActivity.mSelectedImages;
        setImages();

        return this.rootview;
    }

    /**
     * Wires each of the eight slots the same way: taps and drops go to this fragment, and a long
     * press goes to its own dragTouchListener, which starts the drag.
     */
    private void bindView() {
        this.iv_Image1 = this.rootview.findViewById(R.id.iv_Image1);
        this.iv_Image1.setOnClickListener(this);
        this.iv_Image1.setOnDragListener(this);
        this.iv_Image1.setOnLongClickListener(new dragTouchListener());
        this.iv_Image2 = this.rootview.findViewById(R.id.iv_Image2);
        this.iv_Image2.setOnClickListener(this);
        this.iv_Image2.setOnDragListener(this);
        this.iv_Image2.setOnLongClickListener(new dragTouchListener());
        this.iv_Image3 = this.rootview.findViewById(R.id.iv_Image3);
        this.iv_Image3.setOnClickListener(this);
        this.iv_Image3.setOnDragListener(this);
        this.iv_Image3.setOnLongClickListener(new dragTouchListener());
        this.iv_Image4 = this.rootview.findViewById(R.id.iv_Image4);
        this.iv_Image4.setOnClickListener(this);
        this.iv_Image4.setOnDragListener(this);
        this.iv_Image4.setOnLongClickListener(new dragTouchListener());
        this.iv_Image5 = this.rootview.findViewById(R.id.iv_Image5);
        this.iv_Image5.setOnClickListener(this);
        this.iv_Image5.setOnDragListener(this);
        this.iv_Image5.setOnLongClickListener(new dragTouchListener());
        this.iv_Image6 = this.rootview.findViewById(R.id.iv_Image6);
        this.iv_Image6.setOnClickListener(this);
        this.iv_Image6.setOnDragListener(this);
        this.iv_Image6.setOnLongClickListener(new dragTouchListener());
        this.iv_Image7 = this.rootview.findViewById(R.id.iv_Image7);
        this.iv_Image7.setOnClickListener(this);
        this.iv_Image7.setOnDragListener(this);
        this.iv_Image7.setOnLongClickListener(new dragTouchListener());
        this.iv_Image8 = this.rootview.findViewById(R.id.iv_Image8);
        this.iv_Image8.setOnClickListener(this);
        this.iv_Image8.setOnDragListener(this);
        this.iv_Image8.setOnLongClickListener(new dragTouchListener());
    }

    /**
     * Fills slots 1 to 8 from select indexes 0 to 7; any entries beyond index 7 stay in the list
     * unshown. Each Uri's string form becomes a file path, and Picasso scales the image to 700 by
     * 700, with no_image shown during the load and in place of an image that fails to load.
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
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(6)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image7);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(7)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image8);


        // Each slot is tagged with the Uri loaded into it, from the same index; onClick and onDrag
        // take the slot's Uri from its tag, not from the list.
        this.iv_Image1.setTag(select.get(0));
        this.iv_Image2.setTag(select.get(1));
        this.iv_Image3.setTag(select.get(2));
        this.iv_Image4.setTag(select.get(3));
        this.iv_Image5.setTag(select.get(4));
        this.iv_Image6.setTag(select.get(5));
        this.iv_Image7.setTag(select.get(6));
        this.iv_Image8.setTag(select.get(7));
    }


    /**
     * Each case stores the slot name "img1" to "img8" and the slot's Uri in statics of
     * CollageEditingActivity, then starts ImageEditActivity with SELECT_URI. The name set here is
     * what onActivityResult later matches to choose the slot to refresh.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The tag gives the Uri the slot shows; a drag swap moves it and the list entry
                // together.
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * Acts only on RESULT_OK with request code SELECT_URI when isChanged is set. The slot named in
     * SelectedImg then takes CollageEditingActivity.selectedUri into its list entry, its image and
     * its tag, keeping the three matched. For example, after a tap on slot 8 and a saved edit,
     * select.set(7, ...) replaces the last entry and iv_Image8 reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    // After a handled result isChanged is cleared, and after a matched slot
                    // SelectedImg is cleared too, so a later result changes nothing until both are
                    // set again; a SelectedImg naming no slot here leaves all slots as they were.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            // Picasso loads the edited image with the 700 x 700 resize of first
                            // load.
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image1);
                            this.iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            select.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image2);
                            this.iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            select.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image3);
                            this.iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            select.set(3, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image4);
                            this.iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            select.set(4, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image5);
                            this.iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            select.set(5, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image6);
                            this.iv_Image6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            select.set(6, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image7);
                            this.iv_Image7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            select.set(7, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image8);
                            this.iv_Image8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * On a drop, swaps drawable and tag between the source view and the target view, keeping each
     * image paired with its Uri. The list select swaps the same two entries. Returning true for
     * every action keeps the view receiving the drag's later events.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // ACTION_DROP is the only action handled; all others just reach the return.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // Only dragTouchListener drags carry a PassObject as local state. A drag from
                // anywhere else carries none and is ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                Uri imgUri;
                // The source's drawable is saved first, since the next line overwrites it with the
                // target's image.
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Index lookups use the current tags, so the list swap has to come before the tag
                // exchange. Example: dropping slot 7 onto slot 1 swaps indexes 0 and 6, leaving
                // select in slot order again. A drop onto the same slot swaps one index with
                // itself and changes nothing. A tag missing from the list gives index -1, and the
                // swap then throws.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // imgUri keeps the target's tag so it can be given to the source after the
                // source's tag is copied to the target.
                imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        return true;
    }

    /**
     * A long press on a slot starts a platform drag carrying an empty plain-text clip, a shadow
     * drawn from the pressed view, and a PassObject naming that view as local state, from which
     * onDrag gets the source slot. Returning true consumes the long press, so the release is not
     * also taken as a tap.
     */
    private class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Passes the source view from the long-press listener to onDrag as the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }
}
