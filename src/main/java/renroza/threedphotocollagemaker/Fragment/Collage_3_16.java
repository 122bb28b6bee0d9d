/*
 * Shows the first three picked photos in the fragment_collage_3_16 layout. Tapping a photo opens
 * it in ImageEditActivity, and dragging one photo onto another swaps the two. onCreateView binds
 * the three views, points the static select list at the picker's list, loads entries 0 to 2 and
 * tags each view with its Uri. A tap records the slot name and Uri in static fields of
 * CollageEditingActivity, and onActivityResult reads those same fields back to replace one slot. A
 * drop swaps drawables, tags and list entries together, so slot i, its tag and select.get(i) stay
 * matched.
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

public class Collage_3_16 extends Fragment implements View.OnClickListener,View.OnDragListener {
    private View rootview;
    /**
     * Static and reassigned in onCreateView, so from then on it refers to the picker's own list
     * object; the set and swap calls below change that list for every holder of it.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code given to startActivityForResult and matched again in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    public ImageView iv_Image1,iv_Image2,iv_Image3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // container.
        rootview=inflater.inflate(R.layout.fragment_collage_3_16,container,false);
        bindView();
        // This must come before setImages, which reads indexes 0 to 2 of this list; with fewer
        // than three entries, get throws IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }
    /**
     * All three views share this fragment as click and drag listener, and each gets its own
     * long-click listener that starts a drag.
     */
    private void bindView(){

        iv_Image1=rootview.findViewById(R.id.iv_Image1);
        iv_Image1.setOnClickListener(this);
        iv_Image1.setOnDragListener(this);
        iv_Image1.setOnLongClickListener(new dragTouchListener());

        iv_Image2=rootview.findViewById(R.id.iv_Image2);
        iv_Image2.setOnClickListener(this);
        iv_Image2.setOnDragListener(this);
        iv_Image2.setOnLongClickListener(new dragTouchListener());

        iv_Image3=rootview.findViewById(R.id.iv_Image3);
        iv_Image3.setOnClickListener(this);
        iv_Image3.setOnDragListener(this);
        iv_Image3.setOnLongClickListener(new dragTouchListener());
    }

    /**
     * Each entry is cast to Uri and its string form is passed to File as a path; Picasso scales
     * the image to 700 by 700 pixels and shows no_image while loading or if the load fails.
     */
    private void setImages()
    {
        Picasso.with(getActivity()).
                load(new File(((Uri) select.get(0)).toString())).resize(700, 700).
                placeholder(R.drawable.no_image).error(R.drawable.no_image)
                .into(iv_Image1);
        Picasso.with(getActivity()).
                load(new File(((Uri) select.get(1)).toString())).resize(700, 700).
                placeholder(R.drawable.no_image).error(R.drawable.no_image)
                .into(iv_Image2);
        Picasso.with(getActivity()).
                load(new File(((Uri) select.get(2)).toString())).resize(700, 700).
                placeholder(R.drawable.no_image).error(R.drawable.no_image)
                .into(iv_Image3);
        // Each tag holds the Uri behind its view: onClick hands it to the editor and onDrag looks
        // up its list position.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
    }

    @Override
    public void onClick(View v) {
        // Only the three image ids are handled; any other id does nothing.
        switch (v.getId()){
            case R.id.iv_Image1:
            {
                // The slot marker and Uri are passed through static fields, not Intent extras;
                // onActivityResult matches the marker against img1, img2 and img3.
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri=(Uri) iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image2:
            {
                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri=(Uri) iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            }
            case R.id.iv_Image3:
            {
                CollageEditingActivity.SelectedImg="img3";
                CollageEditingActivity.selectedUri=(Uri) iv_Image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results and other request codes leave the views and the static fields as they
        // are.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                {
                    // The data Intent is not read; the new Uri comes from
                    // CollageEditingActivity.selectedUri. Example: tapping iv_Image2 sets img2,
                    // and an OK result with isChanged true puts the new Uri into select index 1,
                    // reloads iv_Image2 and retags it.
                    if (CollageEditingActivity.isChanged){
                        if (CollageEditingActivity.SelectedImg.equals("img1")){
                            select.set(0,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker means a later result that has no new tap matches
                            // no slot.
                            CollageEditingActivity.SelectedImg="";

                        }else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            select.set(1,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            select.set(2,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }

                        // This is reset even when the marker matched no slot, so the flag cannot
                        // carry over to the next result.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
                }
            }
        }
    }

    /**
     * An inner class, so it can create the inner PassObject.
     */
    private class dragTouchListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            // The clip carries no data; the source view reaches onDrag through the local state
            // object.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long click, so the click listener does not fire as well.
            return true;
        }
    }
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP :
            {
                ImageView view = (ImageView)v;

                PassObject passObj = (PassObject)event.getLocalState();
                // A drag with no PassObject as local state has no source view to swap with, so it
                // is skipped.
                if (passObj == null) break;
                ImageView Oldview = (ImageView)passObj.view;

                // The loaded drawables are moved, not reloaded. Example: with select [A,B,C],
                // dragging iv_Image1 onto iv_Image3 gives v tag C at index 2 and Oldview tag A at
                // index 0; the list becomes [C,B,A], iv_Image3 shows A and iv_Image1 shows C.
                Drawable transitionDrawable =  Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);


                // Tags are swapped alongside the drawables so later taps edit the image now shown;
                // the shared list swaps the same two entries.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The list swap must stay above these lines because indexOf reads the tags before
                // they change; imgUri keeps the target's Uri while its tag is overwritten. Equal
                // Uris resolve to the first match.
                Uri imgUri=(Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
            }
        }
        // Returning true to ACTION_DRAG_STARTED is what lets the view receive the later drop;
        // every other action returns true as well.
        return true;
    }

    /**
     * Created fresh for each drag, it holds the view that was long-pressed.
     */
    class PassObject {
        View view;
        PassObject (View v){
            this.view = v;
        }
    }
}
