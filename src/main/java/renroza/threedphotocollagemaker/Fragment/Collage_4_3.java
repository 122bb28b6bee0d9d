/*
 * Shows four chosen photos in a collage layout. A tap opens one photo for editing, and a
 * long-press drag swaps two photos. onCreateView inflates the layout and wires every ImageView to
 * this fragment's click and drag listeners. It then points select at the picker's shared list and
 * loads that list's first four entries. Each view's tag holds the Uri it shows, so taps, edit
 * results and drops keep view, tag and list entry in step. Editing goes through static fields on
 * CollageEditingActivity: onClick writes the slot name and Uri before starting ImageEditActivity,
 * and onActivityResult reads them back together with isChanged.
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

public class Collage_4_3 extends Fragment implements View.OnClickListener, View.OnDragListener {

    private View rootview;
    /**
     * Request code for ImageEditActivity; onActivityResult only acts on results that come back
     * with this value.
     */
    public static final int SELECT_URI = 20;
    /**
     * Static, so every instance of this class shares it. After onCreateView it is the same list
     * object as ImagePickerActivity.mSelectedImages, so writes here change that list too.
     */
    public static ArrayList select = new ArrayList();
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    public ImageView iv_Image3;
    public ImageView iv_Image4;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_4_3, container, false);

        // Must run before setImages, which loads into and tags the four ImageView fields that
        // bindView assigns.
        bindView();
        // Precondition for setImages: the list needs Uri entries at indices 0 to 3, or get throws
        // IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;
        setImages();

        return rootview;
    }

    private void bindView() {
        iv_Image1 = rootview.findViewById(R.id.iv_Image1);
        iv_Image1.setOnClickListener(this);
        iv_Image1.setOnDragListener(this);
        // Each view gets its own listener instance; a long press here starts the drag that onDrag
        // on another slot completes.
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

    private void setImages() {

        // The Uri's string form is used as a file path. Picasso scales the image to 700 by 700 and
        // shows no_image while loading and when the file can't be decoded.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image1);

        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image2);

        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image3);

        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image4);

        // Tags come from the same list entries as the loads, so slot n's tag is select.get(n - 1)
        // until a drop or an edit changes it.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_Image1:
                // The slot name and current Uri go into static fields because the launch Intent
                // carries no extras; onActivityResult later maps "img1" back to index 0 and
                // iv_Image1.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled edits leave the collage unchanged.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case SELECT_URI:

                    // Only when isChanged is true does the returned selectedUri replace anything;
                    // otherwise the slot keeps its picture.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // Example: a tap on iv_Image1 stored "img1", so the new Uri replaces
                            // index 0, reloads into iv_Image1 and becomes its tag.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the slot name means a later result without a new tap
                            // matches no branch.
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
                        // Reset after any changed result, even when SelectedImg named no slot, so
                        // the next edit starts with isChanged false.
                        CollageEditingActivity.isChanged = false;
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent drag) {
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
        // receiving the drag events that lead to ACTION_DROP. Only the drop does any work.
        switch (drag.getAction()) {

            case DragEvent.ACTION_DROP:

                // swap the images and their Uri tags between the dragged view and the drop target
                ImageView _current = (ImageView) v;
                PassObject object = (PassObject) drag.getLocalState();
                // A drag that carries no PassObject is left alone.
                if (object == null) break;
                ImageView _old = (ImageView) object.view;

                // The source drawable is held aside because the next line overwrites it with the
                // target's.
                Drawable temp = _old.getDrawable();

                _old.setImageDrawable(_current.getDrawable());
                _current.setImageDrawable(temp);

                // Tags swap along with drawables, otherwise a later tap would edit the picture
                // that used to be in the slot; the shared list swaps the same two entries.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(_old.getTag()));
                // The list swap above looks up both tags with indexOf, so it has to run before
                // these lines exchange the tags. Example: dragging iv_Image1 (tag A, index 0) onto
                // iv_Image3 (tag C, index 2) swaps indices 2 and 0, giving C, B, A, D. Then
                // iv_Image3 gets tag A and iv_Image1 gets tag C.
                Uri tempUri = (Uri) v.getTag();
                v.setTag(_old.getTag());
                _old.setTag(tempUri);

        }
        return true;
    }

    /**
     * Drag local state that carries the view a drag started from, so the drop target can reach the
     * source.
     */
    class PassObject {

        View view;

        PassObject(View v) {
            this.view = v;
        }
    }

    /**
     * Long-press handler that starts a drag of the pressed slot.
     */
    private final class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View v) {
            // The drop handler reads only the local state, so the clip carries empty text.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
            PassObject object = new PassObject(v);
            // The PassObject passed here is what onDrag on the target view gets back from
            // getLocalState.
            v.startDrag(data, shadowBuilder, object, 0);
            // Returning true consumes the long press, so releasing it does not also fire onClick
            // and open the editor.
            return true;
        }
    }
}
