/*
 * Shows the first selected photo in a one-cell collage layout and lets a tap send it through
 * ImageEditActivity, then puts the edited image back in the cell. onCreateView inflates the
 * layout, wires the click listener, points select at ImagePickerActivity.mSelectedImages and loads
 * entry 0. A tap writes the slot name and Uri into CollageEditingActivity's static fields before
 * launching the editor. onActivityResult reads those same fields back, so they carry the handoff
 * in both directions.
 */
package renroza.threedphotocollagemaker.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import renroza.threedphotocollagemaker.CollageEditingActivity;
import renroza.threedphotocollagemaker.ImageEditActivity;
import renroza.threedphotocollagemaker.R;
import renroza.threedphotocollagemaker.multiselect.ImagePickerActivity;

public class Collage_1_3 extends Fragment implements View.OnClickListener {
    private View rootview;
    public ImageView iv_Image;
    /**
     * Static, so all instances of this class share it. onCreateView assigns the picker's list
     * object itself, so set() in onActivityResult changes that list too.
     */
    public static ArrayList select = new ArrayList();
    /**
     * Request code that onActivityResult matches to recognise the editor's return.
     */
    public static final int SELECT_URI = 20;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_3, container, false);
        // Must run before setImages, which loads into iv_Image. setImages also needs select to
        // hold at least one entry, or get(0) throws.
        bindView();
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }
    private void bindView() {
        iv_Image = rootview.findViewById(R.id.iv_Image);
        iv_Image.setOnClickListener(this);
    }
    private void setImages() {
        // The Uri's string form is used as a file path. no_image shows while the file loads and
        // when it can't be loaded.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image);
        iv_Image.setTag(select.get(0));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_Image:
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                return;
            default:
                return;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits leave the cell as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    // If isChanged is not set, an OK result leaves the cell and the shared fields
                    // as they are.
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image);
                            iv_Image.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        // Cleared even when the slot name didn't match, so this edit's flag isn't
                        // applied again by a later result.
                        CollageEditingActivity.isChanged = false;
                        return;
                    }
                    return;
                default:
                    break;
            }
        }
    }
}
