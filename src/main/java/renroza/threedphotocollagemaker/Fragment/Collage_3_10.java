/*
 * Shows three picked photos in a three-cell layout, supporting per-cell editing and drag-to-swap
 * rearranging. onCreateView inflates the layout, binds click, drag and long-click listeners on
 * each cell, aliases select to the picker's selected-image list, and loads entries 0 to 2 with
 * each cell tagged by its Uri. onClick passes the chosen cell's label and Uri to ImageEditActivity
 * through static fields of CollageEditingActivity, and onActivityResult reads them back to refresh
 * that cell, its tag and its list slot. A drop swaps two cells' drawables, tags and list entries,
 * so list positions stay aligned with cell numbers.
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

public class Collage_3_10 extends Fragment implements View.OnClickListener, View.OnDragListener
{
    public ImageView iv_Image1, iv_Image2, iv_Image3;
    private View rootview;
    /**
     * Static and shared by every instance; onCreateView rebinds it to the picker's own list
     * object, so edits and swaps here write through to that list.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code linking the startActivityForResult calls in onClick to the check in
     * onActivityResult.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootview = inflater.inflate(R.layout.fragment_collage_3_10, container, false);
        // Needed before setImages, which writes into the views this call looks up.
        bindView();
        // setImages reads three entries, so a shorter list makes select.get throw
        // IndexOutOfBoundsException.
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

        iv_Image3 = rootview.findViewById(R.id.iv_Image3);
        iv_Image3.setOnClickListener(this);
        iv_Image3.setOnDragListener(this);
        iv_Image3.setOnLongClickListener(new dragTouchListener());
    }

    /**
     * Each Uri's string is opened as a file path and scaled by Picasso to 700 by 700, with
     * no_image shown while loading and on error. The tags set last let onClick, onActivityResult
     * and onDrag tell which photo a cell holds.
     */
    private void setImages()
    {
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
    }

    @Override
    public void onClick(View v)
    {
        // The stored label, not the view, is what onActivityResult matches on to choose the cell
        // it refreshes.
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
            case R.id.iv_Image3:
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) iv_Image3.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled edit, or one that leaves isChanged false, changes nothing.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:

                    if (CollageEditingActivity.isChanged == true)
                    {
                        if (CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            // The list index is tied to the cell number; drag swaps move the list
                            // entries with the tags, so it holds this cell's image.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Clearing the label keeps a later result without a new tap from
                            // hitting this branch.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img2"))
                        {
                            select.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        else if (CollageEditingActivity.SelectedImg.equals("img3"))
                        {
                            select.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Reset whether or not a label matched, so each edit starts from false.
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

                // The PassObject set as local state in onLongClick; drags that began outside these
                // cells bring none, and the drop is skipped.
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;

                // Held before the next line replaces the dragged cell's drawable, so the target
                // can still receive it.
                Drawable transitionDrawable = Oldview.getDrawable();

                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);

                // Example: select is [A, B, C] and cell 2, tagged B, is dropped on cell 3, tagged
                // C. indexOf gives 2 for v and 1 for Oldview, so the list becomes [A, C, B], and
                // the tag swap leaves cell 2 with C and cell 3 with B. A drop on the same cell
                // swaps an index with itself and changes nothing. indexOf returns -1 for an absent
                // tag, so both tags must be in select.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // The target's tag is saved first because the following line overwrites it.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);

                break;
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps each cell receiving
        // the drag's later events, so ACTION_DROP arrives.
        return true;
    }

    private class dragTouchListener implements View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View v)
        {
            // The clip stays empty, because the drop handler reads only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

            PassObject passObj = new PassObject(v);

            // The dragged view is handed to onDrag as local state, wrapped in the PassObject.
            v.startDrag(data, shadowBuilder, passObj, 0);
            // Returning true consumes the long press, so releasing afterwards does not also
            // trigger onClick and open the editor.
            return true;
        }
    }

    /**
     * Carries the drag source view from onLongClick to onDrag, which reads it as Oldview.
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
