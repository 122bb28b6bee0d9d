/*
 * Shows eight picked images in a collage layout and lets the user edit or rearrange them.
 * onCreateView inflates the layout, wires every slot to this fragment's click and drag listeners,
 * points select at the picker's image list, and loads the first eight entries into the slots,
 * tagging each slot with its Uri. A click stores the slot name and Uri in CollageEditingActivity's
 * static fields and opens ImageEditActivity. When that screen returns, onActivityResult reads
 * those fields back to replace the slot's image. A long press starts a drag, and dropping onto
 * another slot swaps the two pictures, their tags and their list entries.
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
 * Each slot's tag holds the Uri of the picture it shows, and select holds the same Uris. Clicks,
 * edit results and drops keep the two in step.
 */
public class Collage_8_2 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Static, so every instance of this fragment shares one list. The list is raw-typed, and its
     * elements are cast to Uri when read.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code passed when the edit screen is launched and matched again in onActivityResult.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7, iv_Image8;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootview = inflater.inflate(R.layout.fragment_collage_8_2, container, false);
        // bindView must run before setImages, which writes into the ImageViews that bindView looks
        // up.
        bindView();
        // Only the reference is assigned, so select becomes the same list object as
        // ImagePickerActivity.mSelectedImages. The set and swap calls later in this class
        // therefore change that list too.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Gives each of the eight slots the same three handlers: this fragment for clicks and for drag
     * events, and a new dragTouchListener for long presses that start a drag.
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
    }

    /**
     * Needs at least eight Uri entries in select; with fewer, get throws
     * IndexOutOfBoundsException. Slot N gets entry N-1. The Uri's string form is used directly as
     * a file path, and each image is scaled to 700x700, with no_image shown while loading and on
     * failure.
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

        // The tags record which Uri each slot shows, so clicks and drops can read it from the view
        // itself.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));
        iv_Image7.setTag(select.get(6));
        iv_Image8.setTag(select.get(7));

    }

    /**
     * Every case runs the same three steps for its slot. It names the slot in SelectedImg as img1
     * to img8, copies the slot's tag Uri into selectedUri, and opens ImageEditActivity with
     * SELECT_URI. Because the tag is read, a slot that received another picture by a drop sends
     * that picture's Uri.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI
                );

                break;

            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI
                );

                break;

            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) iv_Image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI
                );

                break;

            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) iv_Image4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI
                );

                break;

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) iv_Image5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI
                );

                break;

            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) iv_Image6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI
                );

                break;

            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) iv_Image7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI
                );

                break;

            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) iv_Image8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI
                );

                break;
        }

    }

    /**
     * Acts only when the result is RESULT_OK, the request code is SELECT_URI, and
     * CollageEditingActivity.isChanged is set. Otherwise nothing is touched, not even isChanged.
     * The slot named by SelectedImg receives selectedUri in its list entry, its image and its tag;
     * for example, img3 writes select index 2 and iv_Image3.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            // Loaded with Picasso, so this image gets the 700x700 resize too.
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing SelectedImg means a later result with no new click matches
                            // none of the branches.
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

                        }
                        // Reset even when SelectedImg matched no slot, so the flag does not carry
                        // over to the next result.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Starts a drag of the long-pressed view. The ClipData is only the argument startDrag
     * requires. The drop handler finds the source view through the PassObject passed as local
     * state.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so releasing it does not also count as a
            // click that opens the editor.
            return true;
        }
    }

    /**
     * Returns true for every drag event. A view that returned false for ACTION_DRAG_STARTED would
     * receive no further events from that drag, including the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                // Drags that carry no PassObject are ignored.
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                // Only the drawables are exchanged, so no image is reloaded. Dropping a slot onto
                // itself swaps each value with itself and changes nothing.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // The select list entries move with the tags, so after a drag the list order
                // still matches the slots and each tag its picture.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The drop target's Uri is kept before its tag is overwritten, so the source view
                // can take it.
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
     * Carries the dragged view from onLongClick to the drop as the drag's local state. onDrag
     * casts view back to ImageView.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
