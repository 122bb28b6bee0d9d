/*
 * Shows three picked photos in a three-slot collage layout and lets the user edit or rearrange
 * them. onCreateView inflates the layout and wires each ImageView to this fragment's click and
 * drag handlers, plus a long-press listener that starts a drag. It then points select at the
 * picker's list and loads its first three Uris into the slots. Each slot's tag holds the Uri it
 * shows, and tag order is kept equal to select's order. A tap hands that Uri to the edit screen
 * through static fields on CollageEditingActivity, onActivityResult writes the edited Uri back
 * into the same slot and list index, and a drop swaps drawables, tags and list entries together.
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

public class Collage_3_14 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult; a
     * result with any other code is ignored there.
     */
    public static final int SELECT_URI = 20;


    /**
     * Static, so shared by every instance of this class. onCreateView replaces the empty list with
     * the picker's list object itself, so the set and swap calls below also change
     * ImagePickerActivity.mSelectedImages.
     */
    public static ArrayList select = new ArrayList();

    /**
     * Inflated layout, kept so bindView can find the slot views; it must be assigned before
     * bindView runs.
     */
    private View rootview;

    /**
     * Slot views found in bindView; each tag holds the Uri its slot currently shows, and onClick
     * reads that tag rather than select.
     */
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_3_14, container, false);
        bindView();

        // Must come before setImages, which reads indexes 0 to 2; with fewer than three picked
        // images, get throws IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    /**
     * Gives each slot three handlers: a tap opens the editor, a drop is accepted, and a long press
     * starts a drag.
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
     * Loads select entries 0, 1 and 2 into slots 1, 2 and 3. Each Uri's string form is used as a
     * file path and resized to 700 by 700, with no_image shown while loading and on failure.
     */
    private void setImages() {
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into(iv_Image3);

        // These tags start the invariant that slot n's tag equals select entry n-1, which
        // onActivityResult and onDrag rely on.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));

    }

    @Override
    public void onClick(View v) {

        // Each case records the tapped slot's key and its current Uri in static fields of
        // CollageEditingActivity. The Intent carries no extras, and onActivityResult reads the
        // slot key back from SelectedImg.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing changes unless the result is OK, the request code is SELECT_URI and
        // CollageEditingActivity.isChanged is true.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        // The slot key picks both the view and the list index: img1 maps to index
                        // 0, img2 to 1, img3 to 2. Clearing SelectedImg afterwards stops a later
                        // result from being applied to this slot again, and an unknown key updates
                        // nothing.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            // Picasso loads the edited image at 700x700, as setImages does.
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
                        }
                        // Cleared even when no key matched, so a later edit must set it again
                        // before its result is applied.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps each slot
        // receiving events until the drop; only ACTION_DROP does any work.
        switch (event.getAction()) {

            case DragEvent.ACTION_DROP:
                // swap image and tag between the dragged view and the drop target
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                // Only drags started by dragTouchListener carry a PassObject; any other drag is
                // ignored.
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // indexOf finds each tag by equals and takes the first match. Example: with select
                // [A,B,C], dragging slot 1 onto slot 3 swaps indexes 2 and 0 to give [C,B,A], and
                // the tags of slots 3 and 1 become A and C to match. Dropping a slot on itself
                // swaps an index with itself and changes nothing.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                // The tags move along with the drawables, so a later tap edits the image now
                // shown. The select list swaps the same two entries.
                Oldview.setTag(imgUri);

                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Local drag state that names the view the drag started from, so onDrag can find the source
     * slot.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * A long press starts the drag; returning true consumes the long press, so lifting the finger
     * does not also trigger onClick and open the editor.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {

            // The clip data is empty; the source view travels as local state in the PassObject
            // instead.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObj = new PassObject(view);
            view.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }

}
