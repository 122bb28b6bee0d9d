/*
 * Lets the user arrange and edit two photos in a two-cell collage layout. Both photos come from
 * the picker's list at indices 0 and 1 and are drawn at 700 by 700 pixels. Tapping a cell parks
 * its slot name and Uri in CollageEditingActivity's static fields and opens ImageEditActivity.
 * onActivityResult then uses those fields, plus isChanged, to reload only that cell. Long-pressing
 * a cell and dropping it on the other exchanges the drawables, the Uri tags and the matching list
 * entries in one step.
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

public class Collage_2_13 extends Fragment implements View.OnClickListener, View.OnDragListener {
    private View rootview;
    public ImageView iv_Image1;
    public ImageView iv_Image2;
    /**
     * Static, so instances share one list. onCreateView points it at the picker's list object,
     * which the swap and set calls below then modify.
     */
    public static ArrayList select = new ArrayList();
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_2_13, container, false);
        bindView();
        // setImages follows this assignment and indexes 0 and 1, so fewer than two selected photos
        // makes it throw.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    private void bindView() {
        iv_Image1 = rootview.findViewById(R.id.iv_Image1);
        // The fragment handles drags for both cells, and each long press starts one.
        iv_Image1.setOnClickListener(this);
        iv_Image1.setOnDragListener(this);
        iv_Image1.setOnLongClickListener(new dragTouchListener());
        iv_Image2 = rootview.findViewById(R.id.iv_Image2);
        iv_Image2.setOnClickListener(this);
        iv_Image2.setOnDragListener(this);
        iv_Image2.setOnLongClickListener(new dragTouchListener());
    }

    private void setImages() {
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        // Tags and the list both follow drag swaps, so the two keep the same order.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image1:
                // The editor result arrives later in onActivityResult, which relies on this name
                // to pick the cell.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image1.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                return;
            case R.id.iv_Image2:
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) iv_Image2.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // isChanged decides whether anything reloads. A plain OK result with the flag
                    // unset changes nothing.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // The slot index is fixed per view; drag swaps keep the list entry
                            // there matching the tag.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Emptied so a stale slot name can't be matched by a later result.
                            CollageEditingActivity.SelectedImg = "";
                        } else if (CollageEditingActivity.SelectedImg.equals("img2")) {
                            select.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared even if neither slot matched, so the next return needs a new
                        // change.
                        CollageEditingActivity.isChanged = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Holds the view where the drag began and is passed as local state so the drop handler can
     * reach that view.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            this.view = v;
        }
    }

    private class dragTouchListener implements View.OnLongClickListener {
        public boolean onLongClick(View v) {
            // The drop handler ignores the clip data and uses only the PassObject to find the
            // source.
            v.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(v), new PassObject(v), 0);
            // Consuming the long press keeps the click from also opening the editor.
            return true;
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            // True is returned for every event so that drags keep being delivered.
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                // Drags started outside this activity have no local state, so the drop is skipped.
                if (event.getLocalState() == null) break;
                ImageView Oldview = (ImageView) ((PassObject) event.getLocalState()).view;
                Drawable transitionDrawable = Oldview.getDrawable();
                // The source takes the target's picture, and the line after gives the target the
                // saved source picture.
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Example: with select [A, B], dropping iv_Image2 onto iv_Image1 finds
                // indexOf(A)=0 and indexOf(B)=1, so the list becomes [B, A] and matches the
                // swapped pictures.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // imgUri saves the target's tag before it is overwritten, so the source can take
                // it.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
        }
        return true;
    }
}
