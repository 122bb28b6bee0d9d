/*
 * Shows eight chosen photos in an eight-slot collage layout and lets the user edit or rearrange
 * them. onCreateView inflates the layout, wires each ImageView to click, drag and long-click
 * handlers, then loads the picker's Uri list into the slots, tagging each view with its Uri. A
 * click records the slot name and Uri in CollageEditingActivity's static fields and opens
 * ImageEditActivity. On return, onActivityResult reads those fields back and reloads the edited
 * slot. A long click starts a drag whose local state carries the source view, and a drop swaps
 * drawables, tags and list entries between the two slots.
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
 * The fragment implements both listener interfaces itself, so one instance serves all eight views;
 * clicks are told apart by view id and drops by the view passed in.
 */
public class Collage_8_5 extends Fragment implements View.OnClickListener,View.OnDragListener {

    private View rootview;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; a result with
     * any other request code is ignored there.
     */
    public static final int SELECT_URI = 20;
    public ImageView iv_Image1,iv_Image2,iv_Image3,iv_Image4,iv_Image5,iv_Image6,iv_Image7,iv_Image8;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView points it at the
     * picker's list object itself, not a copy, so the set and swap calls below change that same
     * list.
     */
    public static ArrayList select = new ArrayList();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview= inflater.inflate(R.layout.fragment_collage_8_5,container,false);
        // bindView must run before setImages, because setImages writes into the view fields that
        // bindView fills.
        bindView();
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Looks up the eight slots by id and attaches the same three handlers to each; an id missing
     * from the layout would make findViewById return null and the listener calls would then fail.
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
     * Requires select to hold at least eight entries, each a Uri whose string form is a file path;
     * slot n takes entry n-1, and fewer entries make get throw IndexOutOfBoundsException before
     * the later slots are filled.
     */
    private void setImages() {
        // Picasso scales to 700 by 700 pixels and shows no_image both while loading and when the
        // file can't be read, so a bad path leaves a visible placeholder instead of an empty view.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700,700).placeholder(R.drawable.no_image).
                error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700,700).placeholder(R.drawable.no_image).
                error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700,700).placeholder(R.drawable.no_image).
                error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700,700).placeholder(R.drawable.no_image).
                error(R.drawable.no_image).into(iv_Image4);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString())).resize(700,700).placeholder(R.drawable.no_image).
                error(R.drawable.no_image).into(iv_Image5);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(5)).toString())).resize(700,700).placeholder(R.drawable.no_image).
                error(R.drawable.no_image).into(iv_Image6);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(6)).toString())).resize(700,700).placeholder(R.drawable.no_image).
                error(R.drawable.no_image).into(iv_Image7);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(7)).toString())).resize(700,700).placeholder(R.drawable.no_image).
                error(R.drawable.no_image).into(iv_Image8);

        // The tag records which Uri a slot shows; onClick reads it and onDrag swaps it, so it must
        // be kept in step with the drawable.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));
        iv_Image7.setTag(select.get(6));
        iv_Image8.setTag(select.get(7));

    }

    @Override
    public void onClick(View v) {
        // Each case differs only in the slot name and the view whose tag is read; the names img1
        // to img8 must match the strings that onActivityResult compares against.
        switch (v.getId()) {
            case R.id.iv_Image1:
                // These static fields are the only channel to the edit screen and back, since
                // nothing is put in the Intent, so the result handler must read the same fields.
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

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the slot, the list and the shared fields untouched,
        // including SelectedImg.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    // isChanged is set outside this fragment; when it is false the result is
                    // treated as no edit and nothing is reloaded.
                    if (CollageEditingActivity.isChanged) {

                        // SelectedImg picks the slot; if it holds none of img1 to img8, no branch
                        // runs, but isChanged is still cleared below.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // Writing by index keeps select in slot order; a drag swap moves
                            // select's entries with the views and tags, so this index holds the
                            // image the view shows.
                            select.set(0, CollageEditingActivity.selectedUri);
                            // Reloads from the new Uri instead of reusing a drawable, with the
                            // same size, placeholder and error image as setImages.
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            // Updating the tag keeps later clicks and drags on this slot pointing
                            // at the edited file.
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a repeated result without a new click
                            // matches no branch.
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

                        // Reset so that the next result is ignored unless the edit screen sets the
                        // flag again.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does any work here; every other action falls through to the return true
        // below.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap image and uri tag between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // Only dragTouchListener sets this local state; a drag started without it, for
                // example one from outside this activity, gives null and is ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                // Held in a local because the next line overwrites the source view's drawable.
                Drawable transitionDrawable = Oldview.getDrawable();
                // Drawables are swapped directly rather than reloaded, so the drop shows the
                // current bitmaps, including edited ones.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Finds both Uris by equality before the tags change. Example: dragging slot 2
                // (entry 1) onto slot 5 (entry 4) swaps indexes 4 and 1. A tag absent from the
                // list gives -1 and swap throws; with equal Uris in two slots, indexOf returns the
                // same index for both and the list stays as it is.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The target's Uri is saved first because the next line overwrites that tag;
                // dropping a view on itself swaps each value with itself and changes nothing.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;
        }
        // Returning true, above all for ACTION_DRAG_STARTED, is what makes the framework keep
        // sending this view the later events of the drag, including the drop.
        return true;
    }

    /**
     * A long press, not a touch, starts the drag, so a short tap still reaches onClick; returning
     * true marks the long click as handled, so no click follows it.
     */
    private class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {

            // startDrag needs ClipData, but this drag's data travels as local state, so an empty
            // plain-text clip is enough.
            ClipData data = ClipData.newPlainText("", "");
            // The drag shadow is drawn from the pressed view itself.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Flags 0 sets no global-drag flag, so the drag stays within this app's window.
            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;
        }
    }

    /**
     * Wraps the source view so that onDrag can recover it from getLocalState, which returns a
     * plain Object.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
