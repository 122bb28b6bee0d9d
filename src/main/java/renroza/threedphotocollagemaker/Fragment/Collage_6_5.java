/*
 * Displays six selected photos in a six-cell layout where each can be edited or moved.
 * onCreateView inflates the layout, hooks up the six ImageViews, makes the static select list
 * refer to the picker's selected-image list, and loads its first six entries into the cells with
 * each cell tagged by its Uri. Tapping a cell stores its Uri and label in CollageEditingActivity's
 * static fields and opens ImageEditActivity; onActivityResult reads them back to replace that
 * cell's image and list entry. Long-pressing a cell starts a drag, and dropping it on another cell
 * swaps their images, tags and list entries.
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

public class Collage_6_5 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Static and shared by all instances; onCreateView makes it refer to the picker's list itself,
     * not a copy, so set and swap here also change that list. Position i holds the Uri for cell i
     * + 1.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code used when opening the editor; onActivityResult ignores results carrying any
     * other code.
     */
    public static final int SELECT_URI = 20;
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;
    public ImageView iv_Image5;
    public ImageView iv_Image6;
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false since the framework attaches the returned view to the container.
        rootview = inflater.inflate(R.layout.fragment_collage_6_5, container, false);
        // bindView has to come first because setImages loads into the ImageViews it looks up, and
        // select must refer to the picker's list before setImages reads it.
        bindView();
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Every cell gets three listeners, so each can be tapped for editing, receive drops, and start
     * its own drag with a long press.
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
    }

    private void setImages() {
        // select must hold at least six entries, or get throws IndexOutOfBoundsException. The
        // Uri's string form serves as a file path, so a Uri with a scheme matches no file and the
        // no_image error drawable appears; the same drawable shows while loading, and the bitmap
        // is resized to 700 by 700 pixels.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(5)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image6);
        // Tags keep each cell's Uri next to its image; onClick reads the tag to pick what to edit,
        // and onDrag uses tags to locate and swap list positions.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));
    }

    @Override
    public void onClick(View v) {
        // Input reaches the editor through static fields instead of Intent extras, so both are set
        // before the activity starts; onActivityResult later matches the imgN label to find the
        // cell.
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing here, leaving the cells, select and the
        // static fields untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // The new Uri arrives in CollageEditingActivity.selectedUri rather than in
                    // data, and isChanged decides whether to apply it. Tapping cell 5, for
                    // instance, sets SelectedImg to img5, so a changed edit runs select.set(4,
                    // newUri) and reloads cell 5 from newUri with a matching tag.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the label means a result that comes back without a fresh
                            // tap matches no branch.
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
                        }
                        // Cleared whether or not a branch matched, so the next result starts
                        // without this edit's change flag.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, ACTION_DRAG_STARTED included, marks this view as
        // accepting the drag, which it must do to get ACTION_DROP.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // The local state is the PassObject created in onLongClick. A drag started
                // elsewhere has none and is ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                // The cell the drag started from; it can be v itself.
                ImageView Oldview = (ImageView) passObj.view;
                // The drawables and tags of the source and target cells are exchanged so that each
                // tag still matches its image. The shared select list swaps the same two entries.
                // Dropping a cell on itself leaves it unchanged.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // Positions come from indexOf on each cell's Uri; both tags must be present, as an
                // index of -1 makes swap throw. With select [A, B, C, D, E, F], dropping cell 1
                // (tag A) on cell 6 (tag F) swaps indexes 5 and 0, giving [F, B, C, D, E, A]. A
                // Uri listed twice resolves to its first position.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The target's Uri is kept before its tag is replaced, so the source cell can
                // receive it next.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        return true;
    }

    /**
     * Each cell gets its own instance, which hands the pressed view to the drop target as the
     * drag's local state.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // The clip is empty because the source view is passed as local state instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Consuming the long press with true stops a click from following it, so starting a
            // drag does not open the editor.
            return true;
        }
    }

    /**
     * Holder for the source view passed as the drag's local state; onDrag casts it back and reads
     * view.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

}
