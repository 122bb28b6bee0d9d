/*
 * Shows two picked photos in a two-slot layout and lets the user edit either one or swap them by
 * dragging. onCreateView binds both ImageViews, points select at the picker's shared list and
 * loads its first two Uris, storing each Uri as its view's tag. A tap hands that slot's tag to
 * CollageEditingActivity's static fields and opens ImageEditActivity; onActivityResult reads the
 * same fields back to replace the slot. A drop swaps images, tags and list entries between the two
 * views, so select, the tags and the shown images stay in the same order.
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
 * Simple {@link Fragment} subclass.
 */
public class Collage_2_4 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootview;
    /**
     * Request code for ImageEditActivity; onActivityResult only acts on results that carry this
     * value.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static, so one list is shared by every instance; onCreateView replaces it with the picker's
     * list object, so later set and swap calls change that list itself.
     */
    public static ArrayList select=new ArrayList();


    public Collage_2_4() {
        // Required empty public constructor
    }

    public ImageView iv_Image1, iv_Image2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_2_4, container, false);
        bindView();
        // Must run before setImages, which reads entries 0 and 1 and so needs at least two
        // selected images.
        select=ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Each slot gets the same three listeners: tap to edit, long press to start a drag, and drag
     * events to accept a drop.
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
    }

    private void setImages() {
        // The Uri's string form is used as a file path; until Picasso finishes, or if loading
        // fails, no_image is shown, and the bitmap is scaled to 700 by 700.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);

        // The tag is the Uri the slot shows; onClick and onDrag read it, so it must change
        // whenever the image changes.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
    }

    private class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Create a new ClipData.
            ClipData data = ClipData.newPlainText("", "");
            // Instantiates the drag shadow builder.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                    v);
            // The dragged view travels as local state; the empty ClipData above carries nothing
            // that onDrag reads.
            PassObject passObj =new PassObject(v);
            // Starts the drag
            v.startDrag(data, // data to be dragged
                    shadowBuilder, // drag shadow builder
                    passObj, // local data about the drag and drop operation
                    0 // no needed flags
            );

            // Returning true consumes the long press, so the same touch does not also fire
            // onClick.
            return true;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_Image1:

                // Static fields carry the chosen slot and its Uri to ImageEditActivity and back to
                // onActivityResult, since the Intent holds no extras.
                CollageEditingActivity.SelectedImg="img1";
                CollageEditingActivity.selectedUri=(Uri)iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:


                CollageEditingActivity.SelectedImg="img2";
                CollageEditingActivity.selectedUri=(Uri)iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing, and neither does an OK result unless isChanged was
        // set.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    if(CollageEditingActivity.isChanged)
                    {
                        if(CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            // select.set writes the edited Uri into the shared list at the same
                            // index the slot was loaded from.
                            select.set(0,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the marker means a later result without a new tap matches
                            // neither branch.
                            CollageEditingActivity.SelectedImg="";
                        }
                        else if(CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            select.set(1,CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg="";
                        }
                        // Reset even when SelectedImg matched neither slot, so a stale flag cannot
                        // apply to the next result.
                        CollageEditingActivity.isChanged=false;
                    }
                    break;

                default:
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                break;
            // Example: select is [A, B] and iv_Image1 is dropped on iv_Image2; v's tag is B at
            // index 1 and Oldview's is A at index 0, so select becomes [B, A] and the tags become
            // B and A to match the swapped images.
            case DragEvent.ACTION_DROP:


                final ImageView view = (ImageView) v;
                final PassObject passObj =(PassObject) event.getLocalState();
                // getLocalState is null when the drag carries no local state, and such a drop is
                // ignored.
                if (passObj == null) break;
                final ImageView Oldview = (ImageView) passObj.view;


                // Held before either setImageDrawable call, since the first call overwrites
                // Oldview's drawable.
                Drawable transitionDrawable = Oldview.getDrawable();


                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);


                // Tags swap along with the drawables so each Uri stays with the image it shows;
                // select swaps the same two entries.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                Uri imgUri=(Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);


                break;
            case DragEvent.ACTION_DRAG_ENDED:

            default:
                break;
        }
        // Returning true for ACTION_DRAG_STARTED is what lets this view go on to receive the later
        // drop event.
        return true;
    }

    /**
     * Holder for the view a drag started from, passed as the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
