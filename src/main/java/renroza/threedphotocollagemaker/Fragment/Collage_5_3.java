/*
 * Fills a five-cell collage layout with the user's picked photos and handles editing and
 * reordering them. onCreateView binds the five cells, aims select at the picker's selection, and
 * loads entries 0 to 4 into cells 1 to 5, tagging each with its Uri. Tapping a cell hands its name
 * and Uri to ImageEditActivity through static fields of CollageEditingActivity, and
 * onActivityResult uses those fields to swap in the edited photo. Dragging one cell onto another
 * exchanges their drawables, tags and list entries, so entry i of select always matches the tag of
 * cell i+1.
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

public class Collage_5_3 extends Fragment implements View.OnClickListener, View.OnDragListener {
    /**
     * Request code sent with startActivityForResult from onClick; onActivityResult only handles
     * results carrying it.
     */
    public static final int SELECT_URI = 20;
    private View rootview;
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;
    /**
     * onCreateView reassigns this to ImagePickerActivity.mSelectedImages, so both names refer to
     * one list and every set or swap here edits the picker's selection; it needs five or more Uri
     * entries by the time setImages runs.
     */
    public static ArrayList select = new ArrayList();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView has to run and select has to be reassigned before setImages, which reads the
        // ImageView fields and list entries 0 to 4; the initial empty list would make get(0)
        // throw.
        rootview = inflater.inflate(R.layout.fragment_collage_5_3, container, false);
        bindView();
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }
    /**
     * Every cell shares this fragment as click and drag listener and gets a long-press listener,
     * so any cell can be both a drag source and a drop target.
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
    }
    /**
     * A long press begins a system drag. The ClipData is only empty text, and the source cell
     * travels as the PassObject local state for onDrag to read. Returning true consumes the press,
     * so the cell's click does not also open the editor.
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
     * Wraps the source view for startDrag; getLocalState returns it only during drags started in
     * this activity and is null for others.
     */
    class PassObject {
        View view;
        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Each Uri's string form serves as a file path, and the loaded image is resized to 700 by 700,
     * with no_image shown while loading or when loading fails. A select list shorter than five
     * entries makes get throw IndexOutOfBoundsException.
     */
    private void setImages() {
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

        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString()))
                .resize(700, 700)
                .placeholder(R.drawable.no_image)
                .error(R.drawable.no_image)
                .into(iv_Image5);

        // The tags tie each cell to its entry in select; onClick reads them as the Uri to edit,
        // and onDrag looks them up with indexOf to pick the entries to swap.
        iv_Image1.setTag(select.get(0));
        iv_Image2.setTag(select.get(1));
        iv_Image3.setTag(select.get(2));
        iv_Image4.setTag(select.get(3));
        iv_Image5.setTag(select.get(4));
    }
    /**
     * The static SelectedImg ("img1" to "img5") and selectedUri record which cell was tapped and
     * what it shows, and onActivityResult relies on both being unchanged when the editor returns.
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
            default:
                break;
        }
    }


    /**
     * Only a RESULT_OK result for SELECT_URI with isChanged set does anything. SelectedImg maps to
     * an index, so "img4" puts the returned selectedUri at select index 3, reloads cell 4 and
     * retags it before SelectedImg is cleared. isChanged is reset even when no name matches,
     * leaving every cell as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if( CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }else if(CollageEditingActivity.SelectedImg.equals("img2")){
                            select.set(1, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image2);
                            iv_Image2.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }else if(CollageEditingActivity.SelectedImg.equals("img3")){
                            select.set(2, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image3);
                            iv_Image3.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }else if(CollageEditingActivity.SelectedImg.equals("img4")){
                            select.set(3, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image4);
                            iv_Image4.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }else if(CollageEditingActivity.SelectedImg.equals("img5")){
                            select.set(4, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image5);
                            iv_Image5.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }

        }
    }

    /**
     * Returning true for each action, ACTION_DRAG_STARTED included, keeps every cell subscribed to
     * the drag so it can receive the drop.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            // Swaps both the drawables and the Uri tags between the source and target cells. The
            // select list swaps the same two entries.
            case DragEvent.ACTION_DROP:
                ImageView view = (ImageView) v;
                PassObject passObj = (PassObject) event.getLocalState();
                if (passObj == null) break;
                ImageView Oldview = (ImageView) passObj.view;
                Drawable transitionDrawable = Oldview.getDrawable();
                Oldview.setImageDrawable(view.getDrawable());
                view.setImageDrawable(transitionDrawable);
                // indexOf matches entries by equality with the tags, so with distinct Uris the
                // indices are the cells' positions; dropping cell 1 onto cell 3 swaps entries 0
                // and 2. It has to run before the tags move, because it finds the entries by the
                // tags as they were.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(Oldview.getTag()));
                // imgUri holds the target's tag while the two tags trade places.
                Uri imgUri = (Uri) v.getTag();
                v.setTag(Oldview.getTag());
                Oldview.setTag(imgUri);
                break;
            default:
                break;
        }
        return true;
    }
}
