/*
 * Shows seven picked photos in a collage layout, lets a tap open one for editing, and lets a long
 * press drag one slot onto another to swap them. onCreateView inflates the layout, binds the seven
 * ImageViews, points select at the picker's list and loads entries 0 to 6 into the slots. Each
 * slot's tag holds the Uri it shows, and with distinct Uris select stays in slot order, so slot
 * n's tag equals select.get(n - 1). A tap stores the slot name and Uri in static fields of
 * CollageEditingActivity before starting ImageEditActivity. onActivityResult reads those fields
 * back, with the isChanged flag, to reload only that slot.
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

public class Collage_7_7 extends Fragment implements View.OnClickListener,
        View.OnDragListener {

    /**
     * Static, so every instance shares it; onCreateView replaces it with the picker's list object,
     * after which set and swap here change ImagePickerActivity.mSelectedImages itself.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code for the edit screen; onActivityResult acts only on a result that comes back
     * with this code and RESULT_OK.
     */
    public static final int SELECT_URI = 20;
    /**
     * The seven collage slots in layout order; slot n is filled from select.get(n - 1) and tagged
     * with that Uri.
     */
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;
    public ImageView iv_Image5;
    public ImageView iv_Image6;
    public ImageView iv_Image7;
    /**
     * Inflated layout, kept for bindView's findViewById calls and returned to the framework.
     */
    private View rootview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to container itself,
        // and a view cannot be added to a parent twice.
        this.rootview = inflater.inflate(R.layout.fragment_collage_7_7, container, false);

        // Must run before setImages, which loads into and tags the slot fields that bindView
        // assigns; while they are still null the loads cannot work.
        bindView();

        // select must hold at least seven Uri entries here, or setImages throws
        // IndexOutOfBoundsException at the first missing index, or ClassCastException if an entry
        // is not a Uri.
        select = ImagePickerActivity.mSelectedImages;
        setImages();

        return this.rootview;
    }

    /**
     * Gives each slot three listeners: this fragment for taps and drops, and a new
     * dragTouchListener so that a long press starts a drag with that slot as its source.
     */
    private void bindView() {
        this.iv_Image1 = this.rootview.findViewById(R.id.iv_Image1);
        this.iv_Image1.setOnClickListener(this);
        this.iv_Image1.setOnDragListener(this);
        this.iv_Image1.setOnLongClickListener(new dragTouchListener());
        this.iv_Image2 = this.rootview.findViewById(R.id.iv_Image2);
        this.iv_Image2.setOnClickListener(this);
        this.iv_Image2.setOnDragListener(this);
        this.iv_Image2.setOnLongClickListener(new dragTouchListener());
        this.iv_Image3 = this.rootview.findViewById(R.id.iv_Image3);
        this.iv_Image3.setOnClickListener(this);
        this.iv_Image3.setOnDragListener(this);
        this.iv_Image3.setOnLongClickListener(new dragTouchListener());
        this.iv_Image4 = this.rootview.findViewById(R.id.iv_Image4);
        this.iv_Image4.setOnClickListener(this);
        this.iv_Image4.setOnDragListener(this);
        this.iv_Image4.setOnLongClickListener(new dragTouchListener());
        this.iv_Image5 = this.rootview.findViewById(R.id.iv_Image5);
        this.iv_Image5.setOnClickListener(this);
        this.iv_Image5.setOnDragListener(this);
        this.iv_Image5.setOnLongClickListener(new dragTouchListener());
        this.iv_Image6 = this.rootview.findViewById(R.id.iv_Image6);
        this.iv_Image6.setOnClickListener(this);
        this.iv_Image6.setOnDragListener(this);
        this.iv_Image6.setOnLongClickListener(new dragTouchListener());
        this.iv_Image7 = this.rootview.findViewById(R.id.iv_Image7);
        this.iv_Image7.setOnClickListener(this);
        this.iv_Image7.setOnDragListener(this);
        this.iv_Image7.setOnLongClickListener(new dragTouchListener());
    }

    /**
     * Loads select entries 0 to 6 into slots 1 to 7 in order; entries past index 6 stay in the
     * list but are not shown. Each Uri's string form is used as a file path, and Picasso scales
     * the image to 700 by 700, showing no_image while loading and if the load fails.
     */
    private void setImages() {

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(0)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image1);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(1)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image2);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(2)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image3);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(3)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image4);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(4)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image5);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(5)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image6);
        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(6)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image7);


        // Tags come from the same indexes as the loads, so each slot starts tagged with the Uri it
        // shows; onClick and onDrag read these tags, not the list.
        this.iv_Image1.setTag(select.get(0));
        this.iv_Image2.setTag(select.get(1));
        this.iv_Image3.setTag(select.get(2));
        this.iv_Image4.setTag(select.get(3));
        this.iv_Image5.setTag(select.get(4));
        this.iv_Image6.setTag(select.get(5));
        this.iv_Image7.setTag(select.get(6));

    }

    /**
     * Each case records the tapped slot as "img1" to "img7" and the Uri it shows in statics of
     * CollageEditingActivity, then opens ImageEditActivity with request code SELECT_URI;
     * onActivityResult uses the slot name to know which slot to refresh.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                // The tag is read instead of select.get(n); after a drag swap both
                // follow the image.
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image4:
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image4.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image5:
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image5.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image6:
                CollageEditingActivity.SelectedImg = "img6";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image6.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
            case R.id.iv_Image7:
                CollageEditingActivity.SelectedImg = "img7";
                CollageEditingActivity.selectedUri = (Uri) this.iv_Image7.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    /**
     * Only RESULT_OK with request code SELECT_URI and isChanged set leads to a change. The slot
     * named in SelectedImg then gets the new selectedUri in select, in its image and in its tag,
     * so all three stay matched. For example, after tapping slot 3 and saving an edit,
     * select.set(2, ...) replaces the third entry and iv_Image3 reloads.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:

                    // SelectedImg is cleared after a matched slot and isChanged after any handled
                    // result, so a further result changes nothing until both are set again; a
                    // SelectedImg naming no slot of this layout leaves every slot as it was.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            // Picasso loads the image with the 700 x 700 resize of first load.
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image1);
                            this.iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            select.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image2);
                            this.iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img3")) {
                            select.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image3);
                            this.iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img4")) {
                            select.set(3, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image4);
                            this.iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img5")) {
                            select.set(4, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image5);
                            this.iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img6")) {
                            select.set(5, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image6);
                            this.iv_Image6.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img7")) {
                            select.set(6, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image7);
                            this.iv_Image7.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }

                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }

    /**
     * Swaps both drawable and tag between the dragged view and the view it is dropped on, so each
     * image keeps its Uri. The list select swaps the same two entries. Every drag event returns
     * true, so each slot keeps receiving events for the whole drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Only ACTION_DROP does work; every other drag action falls through to the return.
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // Only drags started by dragTouchListener carry a PassObject as local state. A
                // drag from elsewhere carries none and is ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                Uri imgUri;
                // The source drawable is held before it is overwritten, so each view ends up with
                // the other's image.
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // The list is swapped by looking up each view's tag, so this must run before the
                // tags are exchanged. Example: dropping slot 2 onto slot 5 swaps indexes 4 and 1,
                // and select again lists Uris in slot order. Dropping a slot onto itself swaps an
                // index with itself and changes nothing. indexOf gives -1 for a tag not in the
                // list, and the swap then throws.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // imgUri holds the target's tag while the source's tag is copied over it.
                imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        return true;
    }

    /**
     * Starts a platform drag from a long-pressed slot with an empty plain-text clip, a shadow
     * drawn from the view, and a PassObject naming the view as local state, which onDrag reads to
     * find the source. Returning true consumes the long press, so releasing it does not also count
     * as a tap.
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

    /**
     * Carries the drag's source view to onDrag through the drag's local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }

}
