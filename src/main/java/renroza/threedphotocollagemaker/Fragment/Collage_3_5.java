/*
 * Shows a three-photo collage from the shared list of picked images: tapping a photo opens the
 * image editor, and long-pressing one lets it be dragged onto another so the two trade places.
 * onCreateView binds the three ImageViews, adopts the picker's list as the static select, and
 * draws entries 0 to 2, tagging each view with its Uri. A click passes the chosen slot and its Uri
 * to the editor through static fields on CollageEditingActivity, and onActivityResult reads them
 * back to replace that slot. A drop swaps drawables, tags and list entries together, so select
 * index i keeps matching iv_Image(i+1).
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

public class Collage_3_5 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootview;


    /**
     * Static, so every instance of this fragment shares it; onCreateView points it at the picker's
     * own list object, so set and swap calls here change that list as well.
     */
    public static ArrayList select = new ArrayList<>();
    /**
     * Request code that onActivityResult checks to recognise a return from the image editor.
     */
    public static final int SELECT_URI = 20;

    /**
     * Each view's tag holds the Uri it currently shows; clicks and drops read the Uri from the
     * tag.
     */
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;



    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootview = inflater.inflate(R.layout.fragment_collage_3_5, container, false);
        bindView();

        // Must run before setImages, which reads entries 0, 1 and 2; a list with fewer than three
        // entries makes get throw IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;

        setImages();

        return rootview;
    }

    /**
     * Wires each slot to this fragment for taps and drops, and to its own long-press listener that
     * starts a drag. Must run before setImages, which draws into these fields.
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
     * Each Uri's string form is used as a file path; Picasso scales the image to 700 by 700 and
     * shows no_image while loading or when the file can't be read.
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

        // The tags let clicks and drops recover the Uri behind a slot without looking the list up
        // by position.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
    }

    /**
     * Records the tapped slot and its Uri in static fields so the editor and onActivityResult can
     * find them.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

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
     * Acts only on RESULT_OK with this fragment's request code, and only when the editing activity
     * has set isChanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {

                            // The slot number picks the list index directly; this still holds
                            // after drags because onDrag swaps list entries along with tags, e.g.
                            // swapping slots 1 and 2 of [A,B,C] gives [B,A,C] with iv_Image1
                            // showing B.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker stops a later result from being applied to this
                            // slot again.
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

                        // Reset even when the marker matched no slot, so the next result starts
                        // clean.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }

        }
    }


    /**
     * Handles only drops; returning true for every event keeps the views receiving the drag, up to
     * and including the drop.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {

        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:

                final ImageView view = (ImageView) targetView;

                Uri imgUri;

                PassObject passObj = (PassObject) event.getLocalState();
                // Local state is null when the drag did not start from dragTouchListener, and such
                // a drop is ignored.
                if (passObj == null) break;
                final ImageView Oldview = (ImageView) passObj.view;



                // Swap through a temporary so that neither drawable is lost; dropping a view onto
                // itself changes nothing.
                Drawable TempDraw = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(TempDraw);


                // indexOf finds the first entry equal to each tag, so both tags must be in select.
                // Example: in [A,B,C], dropping iv_Image3 (C) onto iv_Image1 (A) swaps indices 0
                // and 2 to give [C,B,A], and the tags are then exchanged to match.
                Collections.swap(select, select.indexOf(targetView.getTag()), select.indexOf(Oldview.getTag()));
                imgUri=(Uri) targetView.getTag();
                targetView.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);


                break;

        }
        return true;    }

    /**
     * A long press starts a drag whose local state carries the pressed view, which onDrag reads as
     * the source.
     */
    private class dragTouchListener implements  View.OnLongClickListener {


        @Override
        public boolean onLongClick(View v) {

            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // The clip is never read on drop, because the source view travels in the local state.
            // Returning true consumes the long press, so the tap handler does not also run.
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Holds the view a drag started from; it is passed as the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
