/*
 * Fills a second five-slot collage layout with the picked images and supports the same editing and
 * drag-to-swap behaviour. Creation binds the five views, aliases the static select list to the
 * picker's selection and loads entries 0 to 4, tagging each view with its Uri. Tapping sends that
 * Uri and a slot name to the editor through static fields, and the returned Uri replaces the
 * slot's list entry, image and tag. Dropping one slot on another exchanges their pictures, tags
 * and list positions together.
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

public class Collage_5_5 extends Fragment implements View.OnClickListener,View.OnDragListener {

    private View rootview;
    public ImageView iv_Image1,iv_Image2,iv_Image3,iv_Image4;
    public ImageView iv_Image5;
    public static final int SELECT_URI = 20;
    /**
     * Shared across all instances because it is static; once onCreateView assigns it, it is the
     * picker's own list object, so edits and swaps here change the picker's selection as well.
     */
    public static ArrayList select = new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_5_5,container,false);
        // The view fields must be bound before setImages uses them.
        bindView();
        // The list is not copied; with fewer than five entries the get calls in setImages throw
        // IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;

        setImages();
        return rootview;
    }

    /**
     * All five slots are wired alike: the tap handler opens the editor, the drag listener accepts
     * drops, and a fresh dragTouchListener starts drags on long press.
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


    }
    /**
     * Entry i of select goes into slot i; each Uri's string is read as a file path, scaled to 700
     * by 700, with no_image as both the placeholder and the error image.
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


        // These tags are what onClick and onDrag read later, so they must stay in step with
        // select.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));

    }

    /**
     * Records which slot was tapped and its current Uri in CollageEditingActivity's static fields,
     * then opens ImageEditActivity with request code 20. Taps from any other view fall through the
     * switch and do nothing.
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

            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) iv_Image5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;


        }
    }

    /**
     * Nothing changes unless the result is RESULT_OK for SELECT_URI and the editor set isChanged.
     * The stored slot name selects the index, so "img5" writes the new Uri into select entry 4,
     * reloads iv_Image5 and retags it. The name is cleared after a match, and the flag is cleared
     * in every case so it cannot carry over to the next result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            select.set(1,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            select.set(2,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            select.set(3,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
                            iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            select.set(4,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
                            iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;



            }
        }
    }

    /**
     * Always returns true, so every slot accepts the drag from ACTION_DRAG_STARTED on; actions
     * other than ACTION_DROP are ignored.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {

        switch (event.getAction()) {


            case DragEvent.ACTION_DROP:
                // swap image and tag between the dragged view and the drop target
                ImageView view = (ImageView)v;
                // Non-null only for drags this app started through onLongClick; a null local state
                // ends the drop without changes.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                // Oldview is the dragged slot, v the slot it was dropped on. Example: dropping
                // slot 1 (Uri A, entry 0) onto slot 3 (Uri C, entry 2) swaps entries 2 and 0, so
                // select becomes C, B, A, D, E, with slot 3 showing A and slot 1 showing C.
                ImageView Oldview = (ImageView)passObj.view;
                Drawable transitionDrawable;

                // Kept aside so the source's picture survives being overwritten on the next line.
                transitionDrawable=Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The drawables, tags and select entries are swapped together.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // Still the target's old Uri here, because the tags are exchanged only after the
                // list swap. Dropping a slot onto itself leaves the list and tags unchanged.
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
     * Holds the view a drag started from, for onDrag to read back from the event.
     */
    class PassObject {
        View view;
        PassObject (View v) {
            view = v;
        }
    }
    /**
     * A long press starts a drag with an empty plain-text clip, a shadow of the pressed view and a
     * PassObject recording that view as the source.
     */
    private class dragTouchListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadow, passObj, 0);


            // Consuming the long press keeps it from also registering as a tap, which would open
            // the editor.
            return true;
        }
    }

}
