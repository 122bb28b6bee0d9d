/*
 * Shows nine selected photos in a nine-cell collage layout and lets the user edit or rearrange
 * them. onCreateView inflates the layout, bindView wires each cell for taps, drops and long
 * presses, and setImages loads the first nine URIs of the shared selection list into the cells and
 * stores each URI as that cell's tag. A tap records the cell's key and URI in static fields of
 * CollageEditingActivity and opens ImageEditActivity, and onActivityResult reads those fields back
 * to replace that one cell. A long press starts a drag, and a drop swaps the two cells' drawables,
 * tags and list positions, so the list order, the tags and the pictures stay in step.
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
 * Acts as the click and drag listener for all nine cells, so each handler tells cells apart by
 * view id or by the view passed in.
 */
public class Collage_9_3 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code given to startActivityForResult when opening the editor, and matched in
     * onActivityResult to pick out its results.
     */
    public static final int SELECT_URI = 20;
    /**
     * URIs in display order, where index i backs cell i+1. After onCreateView it refers to the
     * same list object as ImagePickerActivity.mSelectedImages, so the set and swap calls below
     * also change that list. It is raw-typed, so each element is cast to Uri where it is used.
     */
    public static ArrayList select = new ArrayList<>();
    /**
     * Inflated layout, kept so bindView can look up the cells after inflation.
     */
    private View rootview;

    /**
     * Each cell carries its current Uri as its view tag, which onClick and onDrag read instead of
     * the list.
     */
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;
    public ImageView iv_Image5;
    public ImageView iv_Image6;
    public ImageView iv_Image7;
    public ImageView iv_Image8;
    public ImageView iv_Image9;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.fragment_collage_9_3, container, false);

        // bindView must run before setImages, which loads into the fields it sets, and select must
        // be assigned before setImages reads from it.
        bindView();
        select = ImagePickerActivity.mSelectedImages;
        setImages();

        return rootview;
    }

    /**
     * Gives every cell the fragment as its click and drag listener and its own dragTouchListener
     * for long presses, so any cell can be tapped, dragged or dropped onto.
     */
    private void bindView(){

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

        iv_Image9 = rootview.findViewById(R.id.iv_Image9);
        iv_Image9.setOnClickListener(this);
        iv_Image9.setOnDragListener(this);
        iv_Image9.setOnLongClickListener(new dragTouchListener());
    }

    /**
     * Loads select[0] to select[8] into cells 1 to 9 in order. The list must hold at least nine
     * entries, or get throws IndexOutOfBoundsException; entries past the ninth are not shown. Each
     * Uri's string form is used as a file path, and Picasso shows no_image while loading and if
     * the load fails.
     */
    private void setImages(){
        // Target width and height in pixels; resize without a crop option scales each image to
        // exactly 700 by 700 whatever its aspect ratio.
        final int size = 700;
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(5)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image6);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(6)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image7);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(7)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image8);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(8)).toString())).resize(size, size)
                .placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image9);

        // Tags are set right after the loads are queued, without waiting for them, so a cell's tag
        // names its intended image even while the placeholder is still showing.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
        iv_Image6.setTag(select.get(5));
        iv_Image7.setTag(select.get(6));
        iv_Image8.setTag(select.get(7));
        iv_Image9.setTag(select.get(8));
    }

    @Override
    public void onClick(View v) {
        // Each case stores a key from img1 to img9 and the cell's tagged Uri in static fields of
        // CollageEditingActivity, then opens the editor. The Intent carries no extras, so those
        // static fields are what carries the cell identity through to onActivityResult. Tapping
        // cell 4, for example, sets SelectedImg to img4 and selectedUri to the tag of iv_Image4.
        switch (v.getId()){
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
            case R.id.iv_Image8:
                CollageEditingActivity.SelectedImg = "img8";
                CollageEditingActivity.selectedUri = (Uri) iv_Image8.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image9:
                CollageEditingActivity.SelectedImg = "img9";
                CollageEditingActivity.selectedUri = (Uri) iv_Image9.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * Applies an edit only when the result is RESULT_OK, the request code is SELECT_URI and
     * CollageEditingActivity.isChanged is true; any other combination leaves the cells as they
     * are. The key in SelectedImg picks the cell: img3 writes selectedUri into select[2], reloads
     * iv_Image3 and retags it. A key that matches no branch changes no cell.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode ==  Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI :
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            // Picasso decodes off the UI thread at 700 pixels, like the
                            // load in setImages.
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the key, together with clearing isChanged below, stops a
                            // later result from applying this edit to the same cell again.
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
                        } else if (CollageEditingActivity.SelectedImg.equals("img8")) {
                            select.set(7, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image8);
                            iv_Image8.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img9")) {
                            select.set(8, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image9);
                            iv_Image9.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared for every changed result, including one whose key matched no
                        // cell.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    /**
     * Carries the view a drag started from, passed as the drag's local state so the drop handler
     * can find the source cell.
     */
    class PassObject {
        View view;

        PassObject(View v){
            view = v;
        }
    }

    /**
     * A long press on any cell starts a drag that carries that cell as its local state.
     */
    private class dragTouchListener implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            // The clip holds empty text; the drop handler uses only the local state, never the
            // clip.
            ClipData data = ClipData.newPlainText("","");
            // The drag shadow is drawn from the pressed cell itself.
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // With flags 0 the drag is not global, so only views in this app's window receive its
            // events.
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so releasing it does not also fire the
            // cell's click and open the editor.
            return true;
        }
    }

    /**
     * Returns true for every drag event, including ACTION_DRAG_STARTED, which keeps each cell
     * registered for the rest of the drag and able to receive the drop; only ACTION_DROP does any
     * work.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // Swap the images and their URI tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // Local state is null for a drag not started by dragTouchListener in this
                // activity, and such a drop is ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                // Holds the source drawable before it is overwritten, acting as the temporary
                // value in the swap.
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Finds both positions by tag so select stays aligned with the cells. If the
                // target holds the Uri at index 2 and the source the one at index 5, the entries
                // at 2 and 5 trade places. Dropping a cell on itself swaps an index with itself
                // and changes nothing.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // Tags are swapped only after the list, because the indexOf lookups above need the
                // old tags.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        return true;
    }
}
