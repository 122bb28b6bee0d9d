package renroza.threedphotocollagemaker.multiselect;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import renroza.threedphotocollagemaker.R;
import renroza.threedphotocollagemaker.SelectCollageActivity;

/**
 * Shows the photos under the device's DCIM and Pictures folders in a grid. A tap selects a photo
 * and a second tap unselects it; Done hands the selection back in the order tapped, once it holds
 * at least as many photos as the chosen collage has cells.
 */
public class ImagePickerActivity extends AppCompatActivity {
    /**
     * The picked Uris in the order tapped. Each is Uri.parse of a file's absolute path, so the
     * collage fragments read it back with new File(uri.toString()).
     */
    public static ArrayList mSelectedImages;
    private static Config config;

    private ArrayList<File> photos = new ArrayList<File>();
    private PhotoAdapter photoAdapter;

    public static void setConfig(Config config) {
        ImagePickerActivity.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        ArrayList startUris = getIntent().getParcelableArrayListExtra("image_uris");
        // With no extra the selection starts empty. A given list is copied before taps change it.
        mSelectedImages = startUris == null ? new ArrayList() : new ArrayList(startUris);

        // A missing or unreadable folder adds nothing.
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        findPhotos(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // Files sort by path, which gives a fixed grid order: DCIM/Camera/a.jpg comes before
        // Pictures/b.png.
        Collections.sort(photos);

        GridView gridView = (GridView) findViewById(R.id.grid_images);
        photoAdapter = new PhotoAdapter();
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The Uri is built exactly as in getView and the fragments, so equals finds an
                // already picked photo.
                Uri uri = Uri.parse(photos.get(position).getAbsolutePath());
                // remove returns true only if the photo was picked, so each tap toggles it. The
                // rest keep their order, and a re-pick goes to the end. For example, taps on c, b,
                // a, b give [c, a].
                if (!mSelectedImages.remove(uri)) {
                    mSelectedImages.add(uri);
                }
                photoAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                done();
            }
        });
    }

    /**
     * Adds the jpg, jpeg and png files in the folder and its subfolders.
     */
    private void findPhotos(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for a missing or unreadable folder.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findPhotos(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                photos.add(file);
            }
        }
    }

    private void done() {
        int needed = SelectCollageActivity.Selectcollage;
        // Selectcollage is also the collage's cell count. Picking more is allowed, and the extra
        // photos are handed back too.
        if (mSelectedImages.size() < needed) {
            Toast.makeText(this, getString(R.string.select_photos, needed), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // This uses the same key the caller used to pass the starting selection.
        data.putParcelableArrayListExtra("image_uris", mSelectedImages);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView == null ? new ImageView(ImagePickerActivity.this) : (ImageView) convertView;
            // Each row is as tall as a column is wide, so the cells are square.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((GridView) parent).getColumnWidth()));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
            // The photo stays inside the padding, so the background shows as a 10-pixel frame.
            imageView.setCropToPadding(true);
            // A selected photo stands in a coloured frame.
            boolean selected = mSelectedImages.contains(Uri.parse(photos.get(position).getAbsolutePath()));
            imageView.setBackgroundColor(selected ? Color.rgb(255, 140, 0) : Color.TRANSPARENT);
            // Picasso loads off the main thread and shrinks each photo to 200x200 for the
            // thumbnail.
            Picasso.with(ImagePickerActivity.this).load(photos.get(position)).resize(200, 200).centerCrop().into(imageView);
            return imageView;
        }
    }
}
