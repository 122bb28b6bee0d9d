/*
 * Shows six picked photos in six ImageView slots and lets the user open any slot in an editor or
 * swap two slots by dragging one onto another. onCreateView wires every slot to this fragment's
 * click and drag handlers, points select at the picker's list and loads its first six entries, so
 * index 0 maps to iv_Image1 through index 5 to iv_Image6. Each slot's tag carries the Uri it
 * shows. A tap passes that tag and a slot key through static fields of CollageEditingActivity, and
 * onActivityResult reads them back to replace one entry. A drop swaps drawables, tags and the
 * matching select entries together.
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

public class Collage_6_7 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootview;
    /**
     * Slot views, filled by bindView; the number in each name is one more than its index in
     * select.
     */
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6;

    /**
     * Static, so every instance of this class shares one list; onCreateView replaces this starting
     * empty list with the picker's list.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code that onClick sends and onActivityResult checks for before applying an edit.
     */
    public final static int SELECT_URI=20;

    /**
     * Views must be bound before setImages runs, because setImages loads bitmaps into them and
     * sets their tags.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_6_7, container, false);
        bindView();

        // Assignment copies the reference, so the select.set and swap calls below change
        // ImagePickerActivity.mSelectedImages itself.
        select = ImagePickerActivity.mSelectedImages;
        setImages();

        return rootview;
    }

    /**
     * Gives all six slots the same setup: this fragment handles taps and drops, and a long press
     * starts a drag.
     */
    private void bindView() {
        iv_Image1 = rootview.findViewById(R.id.iv_Image1);
        iv_Image1.setOnClickListener(this);
        iv_Image1.setOnDragListener(this);
        // A new listener per slot; onLongClick takes the pressed view as its argument, so any one
        // instance would work for every slot.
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
     * Needs at least six entries in select: a smaller list makes get throw
     * IndexOutOfBoundsException before any tag is set.
     */
    private void setImages() {
        // The Uri's string form is used as a file path; each image is scaled to 700 by 700 pixels,
        // and no_image shows while loading and if loading fails.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(5)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image6);

        // These tags are what onClick hands to the editor and what onDrag uses to find entries in
        // select, so they must match the loaded list.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));

    }


    /**
     * No data goes into the Intent; the slot key and Uri are stored in static fields before the
     * launch.
     */
    @Override
    public void onClick(View view) {
        Intent in;
        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The tag is read at tap time, so a slot that was swapped by dragging sends the
                // Uri it shows now, not the one it started with.
                CollageEditingActivity.selectedUri=(Uri)iv_Image1.getTag();
                in = new Intent(getActivity(), ImageEditActivity.class);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with code 20.
                startActivityForResult(in, SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri=(Uri)iv_Image2.getTag();
                in = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(in, SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri=(Uri)iv_Image3.getTag();
                in = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(in, SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri=(Uri)iv_Image4.getTag();
                in = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(in, SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri=(Uri)iv_Image5.getTag();
                in = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(in, SELECT_URI);
                break;
                case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri=(Uri)iv_Image6.getTag();
                in = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(in, SELECT_URI);
                break;
        }
    }


    /**
     * Applies an edit only when the result is RESULT_OK, the code is SELECT_URI and
     * CollageEditingActivity.isChanged is set; any other result leaves everything untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_URI:
                    // The key chooses the slot: for example, a tap on iv_Image3 stores "img3", so
                    // here index 2 of select, iv_Image3's bitmap and its tag all take selectedUri.
                    if(CollageEditingActivity.isChanged){
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list, the displayed bitmap and the tag are updated together so
                            // later drags and taps see the new Uri.
                            select.set(0,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key keeps a later result from matching this slot again.
                            CollageEditingActivity.SelectedImg="";
                        }
                        else  if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            select.set(1,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else  if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            select.set(2,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else  if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            select.set(3,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
                            iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else  if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            select.set(4,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
                            iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else  if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            select.set(5,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image6);
                            iv_Image6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }

                        // Reset even when the key matched no slot, so every edit is applied at
                        // most once.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
            }
        }
    }

    /**
     * Starts a drag on long press; the source view travels as local state so the drop target can
     * find it.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            String s = "";
            // The clip carries no data; the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText(s, s);

            // Instantiate the drag shadow builder.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);

            // Wraps the pressed view so onDrag can cast it back to an ImageView on drop.
            PassObject passObj = new PassObject(view);

            // Start the drag, passing the source view as local state.
            view.startDrag(data, shadowBuilder, passObj, 0);

            // Indicate that the long-click was handled.
            return true;
        }

    }

    /**
     * Holder for the drag source, passed through startDrag and read back with getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View view) {
            this.view = view;
        }
    }

    /**
     * Every slot is both a drag source and a drop target, so v is the slot under the drop point.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            // Falls through to return true; returning true for ACTION_DRAG_STARTED is what keeps
            // this view receiving the later drag events, including the drop.
            case DragEvent.ACTION_DRAG_STARTED:
                // Signal for the start of a drag operation.
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                // Signal that the drag pointer has entered the bounding box of the View.
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                // Respond to movement of the drag point within bounding box of View.
                break;
            case DragEvent.ACTION_DROP:
                // The dragged view was dropped here: swap the images and their tags.
                ImageView Newview = (ImageView) v;
                // Local state exists only for drags started in this app, so a drag from elsewhere
                // yields null and the drop is ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;

                // The source drawable is held first because the next line overwrites it.
                Drawable OldImage=Oldview.getDrawable();
                Oldview.setImageDrawable(Newview.getDrawable());
                Newview.setImageDrawable(OldImage);

                // The tags are swapped the same way the drawables are, so each slot keeps the Uri
                // of the image it now shows. The select list swaps the same two entries.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The list swap runs first because indexOf looks entries up by the current tags.
                // Example: drag iv_Image1 (tag A, index 0) onto iv_Image4 (tag D, index 3); select
                // becomes D, …, A and the tags become D and A. If both tags are equal, indexOf
                // returns the same index and the list does not change.
                Uri uri=(Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(uri);

                break;
            // Nothing to undo at drag end; this falls through to default and then to return true.
            case DragEvent.ACTION_DRAG_ENDED:
                // Signals the end of a drag operation
            default:
                // An unknown action type was received.

        }
        // True for every action, including ones that do nothing here.
        return true;
    }


}
