/*
 * Fills a one-cell collage layout with the first selected photo, scaled to 700 by 700 pixels, and
 * lets a tap open it in ImageEditActivity and show the edited result. Setup runs onCreateView,
 * then bindView, then setImages. A click stores the slot name "img1" and the cell's tagged Uri in
 * CollageEditingActivity's static fields and starts the editor with SELECT_URI. On return,
 * onActivityResult acts only on RESULT_OK with isChanged set, replacing list entry 0, the picture
 * and the tag with CollageEditingActivity.selectedUri.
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

public class Collage_1_9 extends Fragment implements View.OnClickListener {
    private View rootview;
    public ImageView iv_Image;
    /**
     * After onCreateView this holds the same list object as ImagePickerActivity.mSelectedImages,
     * so edits written here are visible through that field.
     */
    public static ArrayList select = new ArrayList();
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_9, container, false);
        bindView();
        // Assigned before setImages, which reads index 0 and throws if the list is empty.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    private void bindView() {
        iv_Image = rootview.findViewById(R.id.iv_Image);
        iv_Image.setOnClickListener(this);
    }

    private void setImages() {
        // resize scales the decoded bitmap to exactly 700 by 700 pixels before display. The path
        // comes from the Uri's string form.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image);
        // Kept in step with the picture so onClick hands the editor what this cell currently
        // shows.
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
        // A result other than OK leaves the cell untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_URI:
                    if (CollageEditingActivity.isChanged) {
                        if (CollageEditingActivity.SelectedImg.equals("img1")) {
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image);
                            iv_Image.setTag(CollageEditingActivity.selectedUri);
                            // Cleared so a later result can't match this slot unless a fresh tap
                            // sets it again.
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
