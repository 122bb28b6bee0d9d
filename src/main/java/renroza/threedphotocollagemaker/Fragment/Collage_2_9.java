/*
 * Shows two picked photos in a two-cell layout and lets the user edit or rearrange them.
 * onCreateView inflates the layout, wires click, drag and long-click listeners to both cells,
 * points select at the picker's selected-image list, and loads that list's first two entries,
 * tagging each cell with its Uri. A tap records the cell label and its Uri in static fields of
 * CollageEditingActivity and opens ImageEditActivity. onActivityResult reads those same fields
 * back to replace the cell's image, tag and list entry. A long press starts a drag, and a drop on
 * another cell swaps drawables, tags and list positions, so the list order keeps following the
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

public class Collage_2_9 extends Fragment implements View.OnClickListener, View.OnDragListener
{
    public ImageView iv_Image1, iv_Image2;
    private View rootview;
    /**
     * Static, so all instances of this fragment share one field. onCreateView reassigns it to the
     * picker's list object itself, so the sets and swaps here change that list directly.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code passed to startActivityForResult in onClick and matched in onActivityResult; a
     * result with any other code is ignored.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootview = inflater.inflate(R.layout.fragment_collage_2_9, container, false);
        // Must run before setImages, because the image views stay null until they are looked up
        // here.
        bindView();
        // setImages reads indexes 0 and 1, so a list with fewer than two entries makes select.get
        // throw IndexOutOfBoundsException.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    private void bindView()
    {
        iv_Image1 = rootview.findViewById(R.id.iv_Image1);
        iv_Image1.setOnClickListener(this);
        iv_Image1.setOnDragListener(this);
        iv_Image1.setOnLongClickListener(new dragTouchListener());

        iv_Image2 = rootview.findViewById(R.id.iv_Image2);
        iv_Image2.setOnClickListener(this);
        iv_Image2.setOnDragListener(this);
        iv_Image2.setOnLongClickListener(new dragTouchListener());

    }

    /**
     * Each Uri's string form is used as a file path, and Picasso scales the image to 700 by 700,
     * showing no_image while loading and on failure. The tags set afterwards are what onClick,
     * onActivityResult and onDrag read to know which image a cell holds.
     */
    private void setImages()
    {
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
    }

    @Override
    public void onClick(View v)
    {
        // The tapped cell decides the label stored in SelectedImg; onActivityResult uses that
        // label, not the view, to choose which cell to update.
        switch (v.getId())
        {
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
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled edit, or one where isChanged stayed false, leaves the cell, its tag and the
        // list untouched.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged == true)
                    {
                        if (CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            // Keeps index 0 of the shared list in step with the cell. Drag swaps
                            // move the list entries with the tags, so index 0 holds the photo
                            // this cell shows.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the label means a later result that arrives without a fresh
                            // tap matches neither branch.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            select.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset whether or not a branch matched, so the next edit starts from
                        // false.
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event)
    {
        switch (event.getAction())
        {
            case DragEvent.ACTION_DROP:
                // swap the images and their uri tags between the dragged view and the drop target
                ImageView view = (ImageView) v;

                // The local state is the PassObject built in onLongClick. It is only available
                // inside this process, so drags coming from elsewhere carry none and are ignored.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;

                // Kept before the first setImageDrawable, which overwrites the dragged cell's
                // drawable; the saved value then goes to the target.
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Example: select is [A, B] and cell 1, tagged A, is dropped on cell 2, tagged B.
                // indexOf gives 1 for v and 0 for Oldview, so the list becomes [B, A]. The tags
                // then swap, leaving cell 1 with B and cell 2 with A. Dropping a cell on itself
                // gives two equal indexes and changes nothing. Both tags must be entries of
                // select, because indexOf returns -1 otherwise.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The target's tag is saved first because the next line overwrites it.
                Uri imgUri= (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;

            default:
                break;
        }
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps each cell
        // receiving events for the rest of the drag, so it can get ACTION_DROP.
        return true;
    }

    private class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The clip content is left empty, because the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            PassObject passObj = new PassObject(v);

            // The PassObject is handed over as local state, which onDrag reads to find the source
            // cell.
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so lifting the finger does not also fire
            // onClick and open the editor.
            return true;
        }
    }

    /**
     * Carries the dragged view from onLongClick to onDrag, where it becomes Oldview.
     */
    class PassObject
    {
        View view;

        PassObject(View v)
        {
            view = v;
        }
    }
}
