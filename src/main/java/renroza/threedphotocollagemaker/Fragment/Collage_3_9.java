/*
 * Fills the fragment_collage_3_9 layout with three of the picked photos; a tap opens the image
 * editor for one photo, and dragging one photo onto another swaps them. onCreateView binds the
 * three views, makes the static select refer to the picker's list, then loads entries 0 to 2 and
 * tags each view with its Uri. The slot name and Uri reach the editor through static fields on
 * CollageEditingActivity, and onActivityResult uses the same fields to write an edited Uri back.
 * Drops move drawables, tags and list entries together, so list index i always belongs to
 * iv_Image(i+1).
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

public class Collage_3_9 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootview;

    /**
     * Static and shared; after onCreateView it refers to the picker's list object itself, so edits
     * and swaps here are visible through that list too.
     */
    public static ArrayList select = new ArrayList<>();
    /**
     * Request code identifying the editor's result in onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * Tags on these views hold the currently shown Uri, which clicks and drops rely on.
     */
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_collage_3_9, container, false);
        bindView();

        // Needed before setImages, which reads indices 0 to 2; fewer than three entries makes get
        // throw IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;

        setImages();

        return rootview;
    }

    /**
     * Attaches tap and drop handling to this fragment and a long-press drag starter to each slot;
     * setImages uses these fields, so this must run first.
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

    }


    /**
     * Uri strings are treated as file paths; Picasso decodes each at 700 by 700, showing no_image
     * while loading and if loading fails.
     */
    private void setImages() {

        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700,700)

                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image1);

        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image2);

        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700,700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image3);

        // These tags are how onClick and onDrag learn which Uri a view shows.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
    }

    /**
     * Stores the tapped slot's name and Uri statically before launching the editor, so the result
     * handler can tell which slot to update.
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
        }

    }

    /**
     * A slot changes only on RESULT_OK for this request code and when the editing activity reports
     * isChanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The list index is fixed per slot; drag swaps keep it valid by moving
                            // list entries with the tags, e.g. [A,B,C] becomes [B,A,C] when slots
                            // 1 and 2 trade, and iv_Image1 then shows B.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker prevents this slot from being updated again by a
                            // later result.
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
                        }

                        // Cleared regardless of which branch ran, so the flag can't carry over to
                        // the next result.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;


            }

        }
    }

    /**
     * Only drops are handled; returning true for every event keeps the views listening for the
     * rest of the drag, including the drop.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                final ImageView view = (ImageView) targetView;

                Uri imgUri;

                PassObject passObj = (PassObject) event.getLocalState();
                // A drag started elsewhere has no local state and is ignored.
                if (passObj == null) break;
                final ImageView Oldview = (ImageView) passObj.view;



                // Swap via a temporary so neither drawable is overwritten; a drop onto the same
                // view is a no-op.
                Drawable TempDraw = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(TempDraw);


                // indexOf returns the first entry equal to each tag, and both tags must be in
                // select. Example: [A,B,C], dropping iv_Image2 (B) onto iv_Image3 (C) swaps
                // indices 1 and 2 to give [A,C,B], then the tags are exchanged.
                Collections.swap(select, select.indexOf(targetView.getTag()), select.indexOf(Oldview.getTag()));
                imgUri=(Uri) targetView.getTag();
                targetView.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;

        }
        // True keeps the drag events flowing to these views.
        return true;
    }

    /**
     * Starts a drag from a long press and carries the pressed view as local state for onDrag.
     */
    private class dragTouchListener implements  View.OnLongClickListener {


        @Override
        public boolean onLongClick(View v) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // The clip data is not read on drop; the source view arrives as the local state.
            // Returning true consumes the long press, so the tap handler does not also fire.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Holds the drag's source view between onLongClick and onDrag.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }


}
