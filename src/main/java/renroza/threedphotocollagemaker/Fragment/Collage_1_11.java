/*
 * Shows one photo in a single-slot collage layout and lets the user edit it. onCreateView binds
 * the ImageView, points select at the picker's shared list and loads entry 0. A tap stores the
 * slot key and the current Uri in static fields of CollageEditingActivity and opens
 * ImageEditActivity, and onActivityResult reads those fields back to replace entry 0 and redraw
 * the view.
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

public class Collage_1_11 extends Fragment implements View.OnClickListener
{
    private View rootview;
    /**
     * After onCreateView this is the same list object as ImagePickerActivity.mSelectedImages, so
     * set(0, ...) below also changes the picker's list.
     */
    public static ArrayList select = new ArrayList();
    public ImageView iv_Image;
    /**
     * Request code that onActivityResult matches to recognise the editor's reply.
     */
    public static final int SELECT_URI = 20;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_collage_1_11, container, false);
        bindView();
        // Has to run before setImages, which reads index 0; an empty list would make get(0) throw.
        select = ImagePickerActivity.mSelectedImages;
        setImages();
        return rootview;
    }

    private void bindView()
    {
        iv_Image = rootview.findViewById(R.id.iv_Image);

        iv_Image.setOnClickListener(this);
    }

    private void setImages()
    {
        // The Uri's string form is used as a file path; the image is scaled to 700x700, with
        // no_image shown while loading or on failure.
        Picasso.with(getActivity()).load(new File(((Uri) select.get(0)).toString())).resize(700,700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image);
        // The tag keeps the shown Uri so onClick can pass it to the editor.
        iv_Image.setTag(select.get(0));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_Image :
                // Set before launching so the editor and onActivityResult can read which slot and
                // which image are being edited.
                CollageEditingActivity.SelectedImg = "img1";
                CollageEditingActivity.selectedUri = (Uri) iv_Image.getTag();
                startActivityForResult(new Intent(getActivity(), ImageEditActivity.class), SELECT_URI);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case SELECT_URI:
                    // Entry 0 is replaced only when the editor flagged a change and the key is
                    // still img1. The key is then cleared, and the flag is reset whenever it was
                    // set, even if the key named another slot, so one result is applied once.
                    if (CollageEditingActivity.isChanged)
                    {
                        if (CollageEditingActivity.SelectedImg.equals("img1"))
                        {
                            select.set(0, CollageEditingActivity.selectedUri);
                            Picasso.with(getActivity()).load(new File(CollageEditingActivity.selectedUri.toString())).resize(700, 700).placeholder(R.drawable.no_image).error(R.drawable.no_image).into(iv_Image);
                            iv_Image.setTag(CollageEditingActivity.selectedUri);
                            CollageEditingActivity.SelectedImg = "";
                        }
                        CollageEditingActivity.isChanged = false;
                    }
                    break;
            }
        }
    }
}
