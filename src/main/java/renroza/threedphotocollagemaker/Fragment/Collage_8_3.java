/*
 * Shows eight photos in a collage layout, sends a tapped photo to an editing screen, and swaps two
 * photos when one is long-pressed and dropped on another. onCreateView inflates the layout, wires
 * each ImageView to the listeners, takes the static picked-image list from ImagePickerActivity and
 * loads its first eight Uris into the views, tagging each view with its Uri. A tap stores the slot
 * name and Uri in static fields of CollageEditingActivity before starting ImageEditActivity, and
 * onActivityResult reads those fields back to replace that slot. A drop swaps the drawables, the
 * tags and the matching list entries, so list order and tags stay in step.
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
 * Serves as the click and drag listener for all eight slots. Long presses are handled by the inner
 * listener class, which starts the drag that onDrag receives.
 */
public class Collage_8_3 extends Fragment implements View.OnClickListener, View.OnDragListener{

    private View rootview;
    /**
     * Slot views one to eight. Slot n shows select entry n-1 and holds that Uri as its tag.
     */
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7, iv_Image8;

    /**
     * Request code for the edit screen. onActivityResult acts only on results that carry it.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so it outlives the fragment and is shared by every instance. After onCreateView it
     * is the same list object as ImagePickerActivity.mSelectedImages, so the set and swap calls
     * here change that list too. Its elements are cast to Uri wherever they are read.
     */
    public static ArrayList select = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_8_3, container, false);
        bindView();
       // Must run before setImages, which reads from select. The assignment shares the list rather
       // than copying it.
       select = ImagePickerActivity.mSelectedImages;
       setImages();
        return rootview;
    }

    /**
     * Gives each of the eight views the fragment as its click and drag listener, plus its own
     * long-click listener. A view needs the drag listener to act as a drop target.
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
     * Needs at least eight entries in select, or get throws IndexOutOfBoundsException. Entries
     * past the eighth are not shown.
     */
    private void setImages(){
        // The Uri's string form is opened as a file path and decoded to 700 by 700 pixels.
        // no_image is shown while loading and again if the file cannot be read.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image4);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image5);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(5)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image6);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(6)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image7);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(7)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image8);

        // onClick, onActivityResult and onDrag read these tags to learn which Uri a view shows, so
        // the tags must match the loaded images.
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
        // Each case writes the slot name and its Uri, then starts the editor. onActivityResult
        // relies on SelectedImg to know which slot to refresh.
        switch(v.getId()){
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) iv_Image3.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) iv_Image4.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) iv_Image5.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) iv_Image6.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) iv_Image7.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) iv_Image8.getTag();
                startActivityForResult(new Intent(getActivity(),ImageEditActivity.class),SELECT_URI);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves every slot untouched, and SelectedImg keeps its
        // value until the next tap overwrites it.
        if(resultCode == Activity.RESULT_OK){
            switch(requestCode){
                case SELECT_URI:
                    // Only an edit flagged as changed is applied. The slot name maps to a list
                    // index one lower, so "img3" updates select index 2 and iv_Image3.
                    if(CollageEditingActivity.isChanged){
                        if(CollageEditingActivity.SelectedImg.equals("img1")){
                            // Reloads the image from the Uri now in selectedUri and tags the view
                            // with it. Clearing SelectedImg stops a later result from matching
                            // this slot again.
                            select.set(0,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else  if(CollageEditingActivity.SelectedImg.equals("img2")){
                            select.set(1,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else  if(CollageEditingActivity.SelectedImg.equals("img3")){
                            select.set(2,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else  if(CollageEditingActivity.SelectedImg.equals("img4")){
                            select.set(3,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
                            iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else  if(CollageEditingActivity.SelectedImg.equals("img5")){
                            select.set(4,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
                            iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else  if(CollageEditingActivity.SelectedImg.equals("img6")){
                            select.set(5,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image6);
                            iv_Image6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else  if(CollageEditingActivity.SelectedImg.equals("img7")){
                            select.set(6,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image7);
                            iv_Image7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else  if(CollageEditingActivity.SelectedImg.equals("img8")){
                            select.set(7,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image8);
                            iv_Image8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when SelectedImg matched no slot, so the flag does not carry
                        // over to the next edit.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event){
        // Only ACTION_DROP does any work. Every other action goes straight to return true.
        switch (event.getAction()){
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView)v;
                // The local state is the PassObject built in onLongClick, so it always carries the
                // view whose drag started; a drag begun anywhere else has no local state
                // and is ignored.
                PassObject passObj = (PassObject)event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView)passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // indexOf finds each Uri by equals, so both tags must be in select, and if two
                // slots hold the same Uri the first match is used. Example: dragging slot 5 (tag E
                // at index 4) onto slot 2 (tag B at index 1) swaps indexes 1 and 4. The tags are
                // then swapped, so slot 2 holds E and slot 5 holds B. Dropping a view on itself
                // swaps an index with itself and changes nothing.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The target's tag is saved before it is overwritten so it can be moved to the
                // source view.
                Uri imgUri = (Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        // Returning true, including for ACTION_DRAG_STARTED, keeps this view receiving the drag's
        // later events, which is what lets it get the drop.
        return true;
    }

    /**
     * Starts a drag from the long-pressed view. bindView creates one instance for each slot.
     */
    private class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The clip data is empty because onDrag takes the source view from the local state
            // instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Returning true consumes the long press, so no click is performed after it.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }
    /**
     * Carries a drag's source view as its local state, which onDrag reads back.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }

    }
}
