/*
 * Starts the app's launcher activity under Robolectric with native graphics on a 360×640 dp
 * screen. It lists the visible, non-empty texts, draws the window into a PNG and stops StubServer
 * in finally, even if a step fails. The launcher class comes from the package manager, so it
 * follows the manifest.
 */
package elvelia.com.myvrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import elvelia.com.myvrl.stub.StubServer;

/**
 * The start command (README "Start"), not a test: runs the launcher activity against the stand-in
 * server, prints the texts on its screen and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The server runs before the activity is built, so requests made during setup reach it.
        TestSupport.server();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when no launcher activity is declared, and
            // this line then throws.
            String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
            Activity act = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launcher)).setup().get();
            // Idling for 300 ms runs main-looper work posted during setup before the screen is
            // read.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            View decor = act.getWindow().getDecorView();
            System.out.println("Screen of " + launcher + ":");
            print(decor);
            // createBitmap throws for a width or height of zero, so the decor view must have been
            // laid out; the Config qualifiers set its size.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is resolved against the working directory, and the missing target folder is
            // made first.
            File png = new File(System.getProperty("user.dir"), "target/start-screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png);
        } finally {
            StubServer.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints a TextView, or a subclass such as a Button, only
     * when it is shown, has a visible area on screen and holds text.
     */
    static void print(View v) {
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
