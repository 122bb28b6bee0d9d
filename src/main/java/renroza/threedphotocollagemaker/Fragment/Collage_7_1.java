/*
 * Fills seven ImageViews of a collage layout with photos from the picker's shared selection list,
 * sends a tapped photo to the image editor and reloads it on return, and lets a long press drag
 * one photo onto another slot to swap the two. onCreateView must run bindView before setImages,
 * because setImages writes into the fields that bindView assigns. State moves through static
 * fields: select refers to ImagePickerActivity.mSelectedImages, and
 * CollageEditingActivity.SelectedImg, selectedUri and isChanged carry the chosen slot and Uri to
 * the editor and back. Each view's tag holds the Uri it shows, and a drop swaps the tags and the
 * list entries together.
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
 * Registers itself as the click and drag listener of all seven views, so onClick and onDrag tell
 * the slots apart only by the View they are given.
 */
public class Collage_7_1 extends Fragment implements View.OnClickListener, View.OnDragListener{

    /**
     * Set in onCreateView before bindView reads it; until then the findViewById calls would have
     * no layout to search.
     */
    private View rootview;

    /**
     * Slot n shows list index n-1 when first loaded, and onClick and onActivityResult rely on that
     * same slot-to-index mapping.
     */
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7;

    /**
     * Request code given to startActivityForResult in onClick; onActivityResult reacts only to
     * this code together with RESULT_OK.
     */
    public static final int SELECT_URI = 20;
    /**
     * Raw, static list, so it is shared by every instance of this class and its entries are cast
     * to Uri wherever they are read; onCreateView replaces the empty list with a reference to
     * ImagePickerActivity.mSelectedImages, so set and swap calls here change that same list
     * object.
     */
    public static ArrayList select = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_7_1, container, false);

        // Must come before setImages, which would otherwise call Picasso.into and setTag on null
        // fields.
        bindView();
        // setImages reads indexes 0 to 6, so the list needs at least seven entries or get throws
        // IndexOutOfBoundsException.
        select=ImagePickerActivity.mSelectedImages;
        setImages();

        return rootview;
    }

    /**
     * Each slot gets a separate dragTouchListener for long presses and this fragment for drag
     * events; without the drag listener a slot would never receive ACTION_DROP and could not be a
     * drop target.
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
    }

    /**
     * Picasso loads asynchronously, so the tags set at the end are in place before the bitmaps
     * arrive; each load wraps the Uri's toString result in a File, decodes at 700 by 700, and
     * shows no_image both while loading and if loading fails.
     */
    private void setImages() {
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(0)).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image1);

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(1)).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image2);

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(2)).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image3);

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(3)).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image4);

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(4)).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image5);

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(5)).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image6);

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(6)).toString()))
                .resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image7);

        // The tag, not the list, is what onClick passes to the editor, and drops swap tags and
        // select entries together. So after a swap, the tags and the list order still match.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));
        iv_Image7.setTag(select.get(6));

    }

    /**
     * Stores the slot name and the Uri from that view's tag in static fields of
     * CollageEditingActivity, then starts ImageEditActivity; onActivityResult later reads
     * SelectedImg to pick which slot to refresh. A view whose id is not one of the seven matches
     * no case, and nothing happens.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // Read from the tag rather than select.get(0): after the photo from slot 2 is
                // dropped on slot 1, this tag holds the second Uri that was picked, so the editor
                // opens the photo that is actually on screen.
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
        }

    }

    /**
     * Does nothing unless the result is RESULT_OK, the code is SELECT_URI and isChanged is set; a
     * canceled editor leaves SelectedImg and selectedUri as onClick set them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // Picasso loads the edited Uri with the 700 by 700 resize used at
                            // first load. List, image and tag are all updated so
                            // that later taps open the edited version.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Cleared so a later result with no new tap matches none of the seven
                            // branches.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            // Same three updates as the img1 branch, at index 1; every branch
                            // writes index n-1 for img n.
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
                        }
                        // Reset even when SelectedImg matched no branch, so each reload needs
                        // isChanged to be set again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Returns true for every action, including ACTION_DRAG_STARTED, which the platform requires
     * before it sends this view the later events of that drag, such as the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap images and their Uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // Local state is the PassObject made in onLongClick; a drag with no local state is
                // skipped.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;

                // The source drawable is saved first, since the next line replaces it. Dropping a
                // view on itself swaps its drawable with itself and changes nothing.
                Drawable oldPhoto = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(oldPhoto);


                // Example: dropping slot 2 (tag at index 1) on slot 5 (index 4) swaps entries 1
                // and 4. Both tags must be in the list, since indexOf gives -1 for a missing item
                // and Collections.swap then throws; equal Uris in two slots give the same first
                // index for both.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The tags are swapped after the list so that indexOf above saw the tags from
                // before the drop; imgUri keeps v's tag while it is overwritten.
                Uri imgUri=(Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;
        }
        return true;
    }


    /**
     * Starts a drag of the pressed view. The ClipData is empty text because onDrag uses only the
     * local state.
     */
    private class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            PassObject PassObj = new PassObject(v);

            // Flags 0 keep the drag within this app. Returning true consumes the long press, so no
            // click follows it.
            v.startDrag(data, shadowBuilder, PassObj, 0);
            return true;
        }

    }



    /**
     * Carries the view a drag began on to onDrag, which reads it as the source of the swap.
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view = v;
        }
    }
}
