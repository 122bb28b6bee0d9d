/*
 * Asks the package manager for the launch intent, then builds and sets up that activity under
 * Robolectric with native graphics. It then looks up the nine collage grids by resource name and
 * draws the laid-out decor view into an ARGB bitmap that is written out as a PNG.
 */
package renroza.threedphotocollagemaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on Robolectric as its launcher would: opens the activity that the manifest names
 * for MAIN/LAUNCHER, prints the thumbnail count of each collage grid and saves a screenshot to
 * target/start.png. Run it with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher's class is loaded by name and narrowed to Activity, so a launcher entry
        // that is not an Activity fails here.
        Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(first, launch).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        for (int group = 1; group <= 9; group++) {
            // getIdentifier looks up grid_collage_1 to grid_collage_9 by name and returns 0 for a
            // name it does not know.
            int id = activity.getResources().getIdentifier("grid_collage_" + group, "id", context.getPackageName());
            GridView grid = (GridView) activity.findViewById(id);
            System.out.println("grid_collage_" + group + ": " + grid.getAdapter().getCount() + " thumbnails");
        }
        View screen = activity.getWindow().getDecorView();
        // createBitmap needs a width and height above zero, which the decor view only has after
        // setup() has made it visible and laid it out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
