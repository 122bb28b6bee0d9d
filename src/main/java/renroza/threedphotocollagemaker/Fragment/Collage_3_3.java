/*
 * Fills the three image slots of fragment_collage_3_3 with the first three picked photos. A tap
 * sends a photo to ImageEditActivity for editing, and a long-press drag onto another slot swaps
 * the pair. onCreateView inflates and wires the views, aliases the static select list to
 * ImagePickerActivity.mSelectedImages, then loads entries 0 to 2 and tags each view with its Uri.
 * The chosen slot and Uri pass to and from the editor through static fields of
 * CollageEditingActivity, which onClick writes and onActivityResult reads and clears. Drops swap
 * drawables, tags and list entries as a unit, so each view's tag always equals the list entry at
 * its slot.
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

public class Collage_3_3 extends Fragment implements View.OnClickListener,View.OnDragListener{

    /**
     * After onCreateView this names the picker's list itself, not a copy, so changes here are seen
     * wherever that list is used.
     */
    public static ArrayList select = new ArrayList();
    public ImageView iv_Image1,iv_Image2,iv_Image3;
    /**
     * Request code for the editor; onActivityResult acts only on this value.
     */
    public static final int SELECT_URI = 20;
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater is told not to attach, since the returned view is added to container by the
        // framework.
        rootview=inflater.inflate(R.layout.fragment_collage_3_3,container,false);
        bindView();
        // setImages needs this assignment first and reads three entries; a shorter list makes get
        // throw IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }
    /**
     * Gives all three views the same click and drag handler, this fragment, plus a separate
     * long-click listener each.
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
     * The Uri string is used as a file path; Picasso scales to 700 by 700 pixels and shows
     * no_image as placeholder and on error.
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
        // Tags keep the Uri behind each view for onClick and onDrag.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
    }

    @Override
    public void onClick(View v) {
        // Taps on ids other than the three images are ignored.
        switch (v.getId()){
            case R.id.iv_Image1:
            {
                // The editor learns which slot and which Uri were chosen only through these static
                // fields; onActivityResult compares the same marker.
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
        // Nothing is updated unless the result is RESULT_OK for SELECT_URI.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                {
                    // The Intent data is ignored; the edited Uri is taken from selectedUri.
                    // Example: tapping iv_Image3 stores img3, and an OK result with isChanged true
                    // writes the new Uri to select index 2 and reloads and retags iv_Image3.
                    if (CollageEditingActivity.isChanged){
                        if (CollageEditingActivity.SelectedImg.equals("img1")){
                            select.set(0,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker stops a later result, which has no fresh tap,
                            // from matching this slot again.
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

                        // Cleared even when no marker matched, so the flag does not carry into the
                        // next result.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;
                }

            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP is handled; every other drag action passes through.
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP :
            {
                ImageView view = (ImageView)v;

                PassObject passObj = (PassObject)event.getLocalState();
                // With no PassObject as local state there is no source view, so the drop is
                // skipped.
                if (passObj == null) break;
                ImageView Oldview = (ImageView)passObj.view;

                // The loaded drawables are exchanged directly, with no new load. Example: with
                // select [A,B,C], dropping iv_Image2 on iv_Image1 makes v tag A at index 0 and
                // Oldview tag B at index 1; the list becomes [B,A,C], and the tags and pictures
                // follow.
                Drawable transitionDrawable =  Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);


                // Tags follow the images so taps edit what is shown; the shared list swaps the
                // same two entries.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The swap above must read the tags before these lines overwrite them; imgUri
                // holds the target's Uri during the exchange. Both tags must be in the list, and
                // duplicate Uris resolve to the first match.
                Uri imgUri=(Uri)v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
            }
        }
        // Answering true to ACTION_DRAG_STARTED keeps the view eligible for the drop that follows.
        return true;
    }

    /**
     * An inner class, so it can create the inner PassObject.
     */
    private class dragTouchListener implements View.OnLongClickListener{

        @Override
        public boolean onLongClick(View v) {
            // The clip carries no data; only the local state matters in onDrag.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // Local state carries the source view to onDrag; a drag started elsewhere has none and
            // is ignored there.
            PassObject passObj = new PassObject(v);
            // Flags 0 start an ordinary drag with a shadow built from the pressed view.
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so onClick does not run afterwards.
            return true;
        }
    }
    /**
     * Holds the pressed view for one drag; onDrag casts it back to ImageView.
     */
    class PassObject {
        View view;
        PassObject (View v){
            this.view = v;
        }
    }
}
