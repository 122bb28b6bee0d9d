/*
 * Lays out five picked images in a five-cell collage, opens a cell's image for editing when
 * tapped, and swaps two cells when one is long-pressed and dropped on another. onCreateView
 * inflates the layout, binds the listeners, points the static select list at the picker's list and
 * loads its first five entries into the cells, tagging each cell with its Uri. A tap stores a cell
 * key and Uri in static fields of CollageEditingActivity before starting ImageEditActivity, and
 * onActivityResult reads those fields back to update one cell and its list slot. A drop swaps
 * drawables, tags and list entries together, so cell, tag and list index stay aligned.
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

public class Collage_5_6 extends Fragment implements View.OnClickListener, View.OnDragListener{

    /**
     * Request code sent by onClick and matched in onActivityResult, so both must use this same
     * value.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    /**
     * Cell k shows the image at select index k-1 and carries that Uri as its view tag; clicks and
     * drops read the tag rather than the list.
     */
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;
    /**
     * Static, so every instance of this fragment shares it; the initial empty list is replaced in
     * onCreateView.
     */
    public static ArrayList select = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_5_6, container, false);
        // Must run before setImages, which loads into the ImageView fields this call fills.
        bindView();
        // Assigning the reference makes select the same list object as
        // ImagePickerActivity.mSelectedImages, so the later set and swap calls change that list
        // too.
        select = ImagePickerActivity.mSelectedImages;
        // Needs at least five entries; with fewer, ArrayList.get throws IndexOutOfBoundsException
        // and the view is never returned.
        setImages();
        return rootview;
    }

    /**
     * Each cell gets this fragment as click and drag handler plus its own long-click listener that
     * starts a drag.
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

    private void setImages() {
        // The Uri's string form is used as a file path; Picasso scales to 700x700 and shows
        // no_image while loading and again if the load fails.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image4);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image5);

        // Tags come from the same list entries as the loads, so each tag equals its list slot,
        // which the indexOf lookups in onDrag rely on.
        this.iv_Image1.setTag(select.get(0));
        this.iv_Image2.setTag(select.get(1));
        this.iv_Image3.setTag(select.get(2));
        this.iv_Image4.setTag(select.get(3));
        this.iv_Image5.setTag(select.get(4));
    }

    @Override
    public void onClick(View v) {
        // Each case records which cell was tapped and the Uri in its tag right now, which after a
        // drop can differ from the image loaded at start.
        switch (v.getId()) {
            case R.id.iv_Image1: {
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image1.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                // Started from the fragment so the result is delivered to this fragment's
                // onActivityResult.
                startActivityForResult(intent, SELECT_URI);
            }
            break;

            case R.id.iv_Image2: {
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) iv_Image2.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;

            case R.id.iv_Image3: {
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) iv_Image3.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;

            case R.id.iv_Image4: {
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) iv_Image4.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;

            case R.id.iv_Image5: {
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) iv_Image5.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes leave the collage and the static SelectedImg
        // untouched.
        if( resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_URI:{
                    // Nothing changes unless the shared isChanged flag is true; the flag is reset
                    // below even when SelectedImg names no cell.
                    if(CollageEditingActivity.isChanged){

                        // After a drag swap the list index still matches the image in that
                        // cell, because the swap moves list entries with drawables and tags.
                        if(CollageEditingActivity.SelectedImg.equals("img1")){
                            // For example a tap on cell 1 stored "img1", so slot 0 and iv_Image1
                            // receive the edited Uri and the tag is updated to the same value.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key means a later result with no fresh tap matches none
                            // of these branches.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2")){
                            select.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img3")){
                            select.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img4")){
                            select.set(3, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
                            iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img5")){
                            select.set(4, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
                            iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset after the update so the next result is applied only if the flag is
                        // set again.
                        CollageEditingActivity.isChanged = false;
                    }
                }break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap images and tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // The local state is the PassObject that dragTouchListener passed to startDrag; a
                // drop that carries none is ignored.
                PassObject holder = (PassObject) event.getLocalState();
                if (holder == null) break;
                // The long-pressed cell; it is the same view as v when a cell is dropped on
                // itself, and then each swap below leaves everything as it was.
                ImageView sourceView = (ImageView) holder.view;

                // Both drawables are read before either is set, otherwise the second assignment
                // would copy the image already moved.
                Drawable sourceDrawable = sourceView.getDrawable();
                Drawable targetDrawable = view.getDrawable();

                sourceView.setImageDrawable(targetDrawable);
                view.setImageDrawable(sourceDrawable);


                // The tags are swapped together with the drawables so clicks keep opening the
                // image a cell now shows; the select list swaps the same two entries.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(sourceView.getTag()));
                // Holds the target's old tag before it is overwritten. Worked: with select
                // [A,B,C,D,E], dragging cell 1 (A) onto cell 3 (C) swaps indexes 2 and 0 to give
                // [C,B,A,D,E], and then cell 3 is tagged A and cell 1 tagged C. Both tags must be
                // present in select, since indexOf returns -1 for a missing one and the swap call
                // would then throw.
                Uri uri = (Uri) v.getTag();
                v.setTag(sourceView.getTag());
                sourceView.setTag(uri);

                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, lets each cell go on to
        // receive the drop.
        return true;
    }

    /**
     * Wraps the view a drag began from, so the drop handler can find the source cell through
     * getLocalState.
     */
    class  PassObject {
        View view;
        PassObject(View v){
            view = v;
        }
    }

    /**
     * A separate instance is created for each cell; it keeps no state.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip is empty because the drop reads only the local state, never the clip data.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObj = new PassObject(view);
            // passObj becomes the local state returned on drop; returning true consumes the long
            // click.
            view.startDrag( data, shadowBuilder, passObj, 0);
            return true;
        }
    }
}
