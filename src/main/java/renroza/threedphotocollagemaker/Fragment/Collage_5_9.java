/*
 * Fills a five-cell collage layout with the first five picked images and supports editing one cell
 * or swapping two. onCreateView wires the cells, shares the picker's list through the static
 * select field and loads each entry with Picasso, keeping its Uri in the cell's tag. Tapping a
 * cell stores the cell key and its tagged Uri in static fields of CollageEditingActivity and
 * starts ImageEditActivity; an OK result with the changed flag set writes the new Uri into the
 * matching list slot, image and tag. Long-pressing a cell and dropping it on another exchanges
 * their drawables, tags and list entries in one step.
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

public class Collage_5_9 extends Fragment implements View.OnClickListener, View.OnDragListener {

    /**
     * The same value is used to start the edit screen and to recognise its result.
     */
    public static final int SELECT_URI = 20;
    private View rootview;

    /**
     * Cell k is bound to select index k-1, and its tag holds the Uri that cell currently shows.
     */
    public ImageView iv_Image1, iv_Image2, iv_Image3, iv_Image4, iv_Image5;
    /**
     * Static and shared across instances; replaced by the picker's list when the view is created.
     */
    public static ArrayList select = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_5_9, container, false);
        // Has to come before setImages, which uses the ImageView fields set here.
        bindView();
        // Only the reference is assigned, so select and ImagePickerActivity.mSelectedImages are
        // one list and edits or swaps here are seen through both names.
        select = ImagePickerActivity.mSelectedImages;
        // Requires a list of at least five entries, or ArrayList.get throws
        // IndexOutOfBoundsException.
        setImages();
        return rootview;

    }

    /**
     * Gives every cell the fragment as click and drag handler and its own long-press drag starter.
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

    private void setImages() {
        // Each Uri is turned into a File from its string form; Picasso resizes to 700x700 and uses
        // no_image both as placeholder and on error.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image1);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(1)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image2);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(2)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image3);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(3)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image4);
        Picasso.with(getActivity()).load(new File(((Uri) select.get(4)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(this.iv_Image5);

        // Tags and list slots start equal, which is what lets onDrag find each cell's entry with
        // indexOf.
        this.iv_Image1.setTag(select.get(0));
        this.iv_Image2.setTag(select.get(1));
        this.iv_Image3.setTag(select.get(2));
        this.iv_Image4.setTag(select.get(3));
        this.iv_Image5.setTag(select.get(4));
    }

    @Override
    public void onClick(View v) {
        // The key string identifies the cell and the Uri is read from its tag, so a cell that was
        // swapped hands over the image it now shows.
        switch (v.getId()) {
            case R.id.iv_Image1: {
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image1.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                // Called on the fragment, so the result arrives in this fragment's
                // onActivityResult.
                startActivityForResult(intent, SELECT_URI);
            }
            break;

            case R.id.iv_Image2: {
                CollageEditingActivity.SelectedImg = "img2";
                CollageEditingActivity.selectedUri = (Uri) iv_Image2.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;

            case R.id.iv_Image3: {
                CollageEditingActivity.SelectedImg = "img3";
                CollageEditingActivity.selectedUri = (Uri) iv_Image3.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;

            case R.id.iv_Image4: {
                CollageEditingActivity.SelectedImg = "img4";
                CollageEditingActivity.selectedUri = (Uri) iv_Image4.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;

            case R.id.iv_Image5: {
                CollageEditingActivity.SelectedImg = "img5";
                CollageEditingActivity.selectedUri = (Uri) iv_Image5.getTag();
                Intent intent = new Intent(getActivity(), ImageEditActivity.class);
                startActivityForResult(intent, SELECT_URI);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, or that carry another request code, change nothing, not even
        // SelectedImg.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI: {
                    // Acts only when isChanged is true, and resets it after the branches whether
                    // or not SelectedImg matched a cell.
                    if (CollageEditingActivity.isChanged) {

                        // The list index is fixed per cell, and a previous drag swap moved the
                        // list entry along with that cell's image.
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            // For example "img3" sends the edited Uri to slot 2, reloads iv_Image3
                            // and retags it, keeping slot, image and tag equal.
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image1);
                            iv_Image1.setTag(CollageEditingActivity.selectedUri);
                            // Emptying the key stops a later result without a new tap from
                            // matching any cell.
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
                        }
                        // Cleared so the next result updates a cell only if the flag is set again.
                        CollageEditingActivity.isChanged = false;
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DROP:
                // swap images and tags between the dragged view and the drop target
                ImageView view = (ImageView) v;
                // Holds the PassObject created on long press; a drop without one is skipped.
                PassObject holder = (PassObject) event.getLocalState();
                if (holder == null) break;
                // The cell the drag started from; when it equals v the drop was on the same cell
                // and every swap below is a no-op.
                ImageView sourceView = (ImageView) holder.view;

                // Reading both drawables first keeps the swap from losing one image.
                Drawable sourceDrawable = sourceView.getDrawable();
                Drawable targetDrawable = view.getDrawable();

                sourceView.setImageDrawable(targetDrawable);
                view.setImageDrawable(sourceDrawable);


                // Worked: select [A,B,C,D,E] with cell 2 (B) dropped on cell 5 (E) swaps indexes 4
                // and 1, giving [A,E,C,D,B]. Each tag has to be in the list, because indexOf
                // returns -1 for one that is not and the swap would then throw.
                Collections.swap(select, select.indexOf(v.getTag()), select.indexOf(sourceView.getTag()));
                // Saves the target's tag before it is replaced, so cell 5 ends tagged B and cell 2
                // tagged E in the example.
                Uri uri = (Uri) v.getTag();
                v.setTag(sourceView.getTag());
                sourceView.setTag(uri);

                break;
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            default:
                break;
        }
        // Returning true for each action, including the drag start, keeps every cell eligible to
        // receive the drop.
        return true;
    }

    /**
     * Carries the long-pressed view through the drag as its local state.
     */
    class PassObject {
        View view;

        PassObject(View v) {
            view = v;
        }
    }

    /**
     * Created once per cell; it holds no fields.
     */
    private class dragTouchListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            // The clip carries nothing because the drop uses only the local state.
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            PassObject passObj = new PassObject(view);
            // passObj is what getLocalState returns on drop; the true result consumes the long
            // press.
            view.startDrag(data, shadowBuilder, passObj, 0);
            return true;
        }
    }
}
