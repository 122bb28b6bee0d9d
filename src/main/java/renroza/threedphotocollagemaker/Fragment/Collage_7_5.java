/*
 * Shows seven picked photos in a seven-cell collage layout and lets the user edit or rearrange
 * them. onCreateView wires every ImageView to the click, drag and long-click handlers, then adopts
 * the picker's selection list as select and fills cell N from entry N-1, keeping that entry as the
 * cell's tag. A tap stores the cell's label and Uri in CollageEditingActivity's static fields and
 * opens ImageEditActivity, and onActivityResult reads those same fields back to replace one cell.
 * A long press starts a drag, and a drop swaps drawables, tags and select entries between the two
 * cells.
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

public class Collage_7_5 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * The seven cells, assigned in bindView; each cell's tag holds the Uri it currently shows, and
     * onClick and onDrag read it from there.
     */
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7;
    /**
     * Static, so every instance of this fragment and any other class see one reference.
     * onCreateView replaces the initial empty list with ImagePickerActivity.mSelectedImages
     * itself, so set and swap calls here change the picker's list as well.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * Inflated layout root; bindView looks the cells up in it, so it must be assigned first.
     */
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_collage_7_5, container, false);
        // bindView must run before setImages, which loads into and tags the cell fields it
        // assigns, and select must be reassigned before setImages reads entries 0 to 6.
        bindView();
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Wires all seven cells the same way: a tap opens the editor, each cell accepts drops through
     * onDrag, and a long press starts a drag through its own dragTouchListener.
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
    }

    /**
     * Needs at least seven entries in select; with fewer, the first missing index throws
     * IndexOutOfBoundsException. Each entry's toString is used as a file path, the image is
     * resized to 700 by 700 pixels, and no_image is shown while loading and when loading fails.
     */
    private void setImages() {
        Picasso.with(getActivity()).load(new File(select.get(0).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(select.get(1).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(select.get(2).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(select.get(3).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
        Picasso.with(getActivity()).load(new File(select.get(4).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
        Picasso.with(getActivity()).load(new File(select.get(5).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image6);
        Picasso.with(getActivity()).load(new File(select.get(6).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image7);

        // The tag keeps the list entry itself; onClick casts it to Uri and onDrag looks it up in
        // select by equality, so entries must be Uri objects.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));
        iv_Image7.setTag(select.get(6));
    }

    /**
     * Passes the choice through static fields rather than Intent extras: SelectedImg records the
     * tapped cell as "img1" to "img7" and selectedUri takes that cell's current tag. Views with
     * any other id match no case and nothing happens.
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
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) iv_Image7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * Acts only when the result is RESULT_OK, the request code is SELECT_URI and
     * CollageEditingActivity.isChanged is set; the returned Intent is never read. The new image
     * comes from selectedUri and the target cell from SelectedImg, which is cleared to an empty
     * string once used.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case (SELECT_URI):
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The index matches the cell number minus one. Drag swaps move
                            // select's entries with the tags, so a cell's tag matches select at
                            // that index.
                            select.set(0, CollageEditingActivity.selectedUri);
                            // Reloaded the same way as setImages, treating the Uri's string form
                            // as a file path.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            select.set(6, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image7);
                            iv_Image7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset even when SelectedImg named no cell, so a later result without a
                        // change is skipped by the check above.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * A long press starts the platform drag with an empty plain-text ClipData, a shadow drawn from
     * the pressed cell, and a PassObject holding that cell as local state for onDrag. Returning
     * true marks the long press as handled.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            // onDrag finds the source cell only through this local state; nothing is read from the
            // ClipData.
            PassObject passObj = new PassObject(v);
            v.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

    /**
     * Returns true for every event, which keeps the cell subscribed after ACTION_DRAG_STARTED so
     * it later receives ACTION_DROP. All other actions are accepted and ignored. Dropping a cell
     * on itself swaps it with itself and changes nothing.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap images and their Uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // Drops of drags not started by dragTouchListener carry no local state and are
                // ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                // Example: select is [A,B,C,D,E,F,G]; dragging cell 2 (tag B) onto cell 5 (tag E)
                // leaves cell 2 showing E with tag E, cell 5 showing B with tag B, and select as
                // [A,E,C,D,B,F,G]. Both tags must be in select, since indexOf gives -1 for a
                // missing one and the swap then throws. If two cells hold equal Uris, indexOf
                // finds the same first index for both and the list is unchanged.
                ImageView Oldview = (ImageView) passObj.view;
                // Kept in a local because the next line overwrites the source cell's drawable.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // The drawables, tags and shared select entries are swapped
                // together.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // Temporary copy of the drop target's tag, needed because the next line overwrites
                // it.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        return true;
    }

    /**
     * Wrapper carrying the drag's source view from onLongClick to onDrag as the drag's local
     * state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
