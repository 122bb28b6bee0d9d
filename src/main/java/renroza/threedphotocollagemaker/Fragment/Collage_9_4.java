/*
 * Fills nine image slots from the shared selection list, lets the user edit one slot at a time,
 * and swaps images between slots by drag and drop. When the view is created, the layout is
 * inflated, every slot gets its listeners, the list is pointed at the picker's selection, and each
 * slot is loaded and tagged with its Uri. A tap writes the slot name and Uri into static fields on
 * CollageEditingActivity and starts the editor. When the editor returns, onActivityResult reads
 * those fields back along with isChanged. A long-press starts a drag whose drop swaps drawables,
 * tags and list entries together.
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
 * Fragment showing nine image slots. Each slot opens the editor on tap and swaps its image with
 * another slot by long-press drag. The slot's tag holds the Uri currently shown, so edits and
 * swaps follow the tag, and swaps reorder the list to match.
 */
public class Collage_9_4 extends Fragment implements View.OnClickListener, View.OnDragListener {


    /**
     * Slot N is iv_ImageN and is paired with list index N-1, both for the first load and for edits
     * that come back from the editor.
     */
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5, iv_Image6, iv_Image7, iv_Image8, iv_Image9;

    /**
     * Request code passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;

    /**
     * Static, so every instance of this fragment shares it. onCreateView replaces it with the
     * picker's list object, so set() and swap() here also change
     * ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Set in onCreateView before bindView runs, because bindView looks up every slot through it.
     */
    private View rootview;

    public Collage_9_4() {
// Required empty public constructor
    }

    /**
     * The order matters: views must exist before listeners are attached, and the list must be
     * assigned before setImages reads nine entries from it.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        rootview = inflater.inflate(R.layout.fragment_collage_9_4, container, false);
        bindView();
        // Copies the list reference, not the items, so this fragment and the picker work on one
        // shared list.
        this.select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Every slot uses this fragment as both its click and drag listener, so each slot is a drop
     * target. Each slot also gets its own long-press listener that starts a drag.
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
     * Needs at least nine entries in select, because get(8) throws IndexOutOfBoundsException on a
     * shorter list. Each Uri's string form is used directly as a file path, and each image is
     * decoded at 700x700 with no_image shown while loading and if loading fails.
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
                .error(R.drawable.no_image)
                .placeholder(R.drawable.no_image)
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
                .error(R.drawable.no_image)
                .placeholder(R.drawable.no_image)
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

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(7)).toString()))
                .resize(700, 700)
                .error(R.drawable.no_image)
                .placeholder(R.drawable.no_image)
                .into(iv_Image8);

        Picasso.with(getActivity())
                .load(new File(((Uri) select.get(8)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image9);
        // Each tag is the same Uri object that sits in the list, so later indexOf lookups in
        // onDrag find the slot's entry by equals.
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
        // Each case does the same three steps for its own slot. It stores the slot name, such as
        // "img4" for iv_Image4, and the Uri that slot's tag holds now, which may differ from the
        // original after swaps. Then it starts the editor under SELECT_URI.
        switch (v.getId()) {
            case R.id.iv_Image1:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image1.getTag();
                // The two static fields must be written before this call, since the editor and
                // onActivityResult read them instead of Intent extras.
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
     * Acts only when the result is RESULT_OK, the code is SELECT_URI and isChanged is true. In
     * every other case SelectedImg and isChanged keep their values.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // Example: after tapping slot 3 and saving an edit, SelectedImg is "img3", so
                    // index 2 of the list, iv_Image3's picture and its tag all take the new Uri.
                    if (CollageEditingActivity.isChanged) {
                        // Drag swaps move the list entries with the tags, so list index i holds
                        // the Uri shown in slot i+1, and the edited Uri replaces it there.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            // Picasso decodes the edited image off the main thread, with the
                            // 700x700 resize used at first load.
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // With the name cleared, a later result with isChanged set matches no
                            // branch until a new tap sets it again.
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
                        // Reset so the next return from the editor changes a slot only if
                        // isChanged is set again.
                        CollageEditingActivity.isChanged = false;
                        break;
                    }
            }
        }
    }

    /**
     * Turns a long-press on a slot into a drag. The dragged view itself travels as the drag's
     * local state, so the drop handler knows which slot it came from.
     */
    private class dragTouchListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // The clip is empty on purpose, because onDrag reads the source slot from the local
            // state and never from the clip data.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject passObj = new PassObject(v);
            // Returning true after this call consumes the long-press, so the same gesture does not
            // also trigger onClick and open the editor.
            v.startDrag(data, shadowBuilder, passObj,0);
            return true;
        }
    }

    /**
     * Returns true for every event, including ACTION_DRAG_STARTED, which is what signs each slot
     * up to receive the rest of the drag and its drop. Only ACTION_DROP does any work here.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // v is the slot the drag was released on, and the local state names the slot the
                // drag started from.
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                // With no local state there is no source slot, so the drop is ignored.
                if (passObj == null) break;

                // The cast assumes every drag received came from a dragTouchListener in this
                // fragment. A drag from another app has no local state and is ignored.
                ImageView Oldview = (ImageView) passObj.view;

                //swap Images
                Drawable transitionDrawable = Oldview.getDrawable();
                // The drawables and tags are swapped together so each slot's tag keeps naming the
                // image it shows. The select list swaps the same two entries. Dropping a slot onto
                // itself swaps it with itself and leaves it unchanged.
                Oldview.setImageDrawable(view.getDrawable());
                // transitionDrawable holds the source's old drawable, so the drop target gets it
                // after the source takes the target's drawable.
                view.setImageDrawable(transitionDrawable);
                // This runs before the tags change, because indexOf looks up each slot's current
                // Uri. Example: dragging slot 2 onto slot 5 finds index 4 for v and index 1 for
                // Oldview, then swaps list entries 4 and 1.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // Keeps the target's Uri before its tag is overwritten, so it can be passed to the
                // source slot.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;
        }
        return true;
    }

    /**
     * Holder for the drag's source view, created in onLongClick and read back in onDrag through
     * getLocalState.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }
}
