package renroza.threedphotocollagemaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits the photo of the cell in CollageEditingActivity.selectedUri: Rotate turns it 90 degrees
 * clockwise a tap, and Done after a rotation saves the turned photo to a new file and hands it
 * back through CollageEditingActivity.selectedUri and isChanged.
 */
public class ImageEditActivity extends AppCompatActivity {
    private ImageView iv_Photo;
    private Bitmap photo;
    private boolean rotated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        iv_Photo = (ImageView) findViewById(R.id.iv_Photo);
        // Uris from the picker are plain file paths, as the fragments read them.
        photo = BitmapFactory.decodeFile(CollageEditingActivity.selectedUri.toString());
        iv_Photo.setImageBitmap(photo);

        findViewById(R.id.btn_rotate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rotate();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                done();
            }
        });
    }

    private void rotate() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // The rotated bitmap has its width and height swapped, so 4x2 becomes 2x4. Taps add up,
        // and after four turns rotated stays true.
        photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        iv_Photo.setImageBitmap(photo);
        rotated = true;
    }

    private void done() {
        // Done without a rotation leaves selectedUri and isChanged as they were, so the cell keeps
        // its photo.
        if (rotated) {
            try {
                // Each save gets a new, uniquely named file in app storage, so the picked photo's
                // file is never overwritten.
                File edited = File.createTempFile("edited_", ".png", getFilesDir());
                try (FileOutputStream out = new FileOutputStream(edited)) {
                    // PNG is lossless and ignores the quality value.
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                CollageEditingActivity.selectedUri = Uri.parse(edited.getAbsolutePath());
                CollageEditingActivity.isChanged = true;
            } catch (IOException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // No result data is sent, because the edit travels through the static fields.
        setResult(RESULT_OK);
        finish();
    }
}
