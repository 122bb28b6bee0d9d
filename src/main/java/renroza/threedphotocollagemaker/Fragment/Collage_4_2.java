/*
 * Presents four selected photos in a four-slot collage, letting the user open any slot in the
 * editor or swap two slots by dragging. onCreateView inflates the layout, bindView registers
 * click, long-click and drag listeners on each slot, and setImages loads the first four URIs from
 * the picker's shared list and tags each view with its URI. On click the slot key and URI are
 * stored in static fields of CollageEditingActivity before ImageEditActivity starts, and
 * onActivityResult uses them to update that slot. A long press starts a drag holding the source
 * view, and a drop swaps drawables, tags and list entries.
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

public class Collage_4_2 extends Fragment implements View.OnClickListener, View.OnDragListener {
    public static final int SELECT_URI = 20;
    /**
     * Reassigned in onCreateView to the very list held in ImagePickerActivity.mSelectedImages, so
     * set and swap calls here change that shared list.
     */
    public static ArrayList select = new ArrayList<>();
    private View rootview;

    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_2, container, false);

        bindView();

        // Must come before setImages; the list needs four or more entries or get throws
        // IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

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

    }

    /**
     * Each slot is loaded through Picasso from a File made from the Uri's string form at 700x700,
     * with no_image as placeholder and error image. The Uri tag on each view is what click and
     * drop handlers read to know the slot's current image.
     */
    private void setImages() {

        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);

        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));


    }

    /**
     * The key and URI are written to static fields before launching the editor because
     * onActivityResult uses them to choose which view and index to refresh.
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
        }
    }

    /**
     * A slot is replaced only for RESULT_OK with request code SELECT_URI and isChanged set by the
     * editor; "img4" for example replaces index 3, reloads iv_Image4 and retags it. The key is
     * cleared after a match and isChanged is always reset here, so a stale edit is not reapplied
     * later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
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

                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;

            }
        }
    }

    /**
     * True is returned for every action; accepting ACTION_DRAG_STARTED keeps the view receiving
     * the drag's events, including ACTION_DROP.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;

                PassObject passObj = (PassObject) event.getLocalState();
                // Drags not started by this fragment's long-click listener have null local state
                // and are ignored.
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;

                // A temporary holds the source drawable so the two slots can exchange images.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // List positions are looked up by tag. With [A,B,C,D], dropping slot 4 (tag D)
                // onto slot 1 (tag A) swaps indices 0 and 3 to give [D,B,C,A], then the tags are
                // traded so slot 1 holds D and slot 4 holds A. Dropping onto the same slot leaves
                // everything unchanged.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
        }
        return true;
    }

    /**
     * Holds the view that began the drag so the drop target can read it from getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * An empty ClipData suffices because the source view travels as local state; returning true
     * consumes the long press.
     */
    private class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);

            v.startDrag(data, shadowBuilder, passObj, 0);

            return true;

        }
    }
}
