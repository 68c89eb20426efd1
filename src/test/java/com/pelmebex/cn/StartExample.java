/*
 * Launches MainActivity under Robolectric with native graphics on a w360dp-h640dp xhdpi screen,
 * then lets the main looper run for a while. It hands the window's decor view to show, and does
 * the same for the latest dialog if one is still showing. For each screen, show prints every
 * visible text through the recursive printTexts and writes a PNG of it.
 */
package com.pelmebex.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.cn.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start example, the host's part: launches MainActivity as the launcher would, prints the
 * texts on the screen and writes a picture of it (and of the privacy dialog on a first launch)
 * under target/. Run by the README's start
 * command, not by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        // setup drives the activity through create, start and resume, so the window is laid out
        // and has a size before show reads getWidth and getHeight.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a moment for the images, which load on their own threads
        for (int i = 0; i < 25; i++) {
            // Twenty-five rounds of 20 ms of real sleep give other threads about half a second;
            // each idle then runs whatever they posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        show("start", activity.getWindow().getDecorView());
        // getLatestDialog returns null when no dialog was shown, and a dismissed dialog is
        // skipped, so only a dialog still on screen is pictured.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("start-dialog", dialog.getWindow().getDecorView());
        }
    }

    private static void show(String name, View screen) throws Exception {
        System.out.println("== " + name);
        printTexts(screen);
        // The bitmap matches the view's laid-out size; a view with zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts the posters' fade-in; the second shows them.
        screen.draw(new Canvas(bitmap));
        // Advancing the looper's clock by one second runs the animation frames queued after the
        // first draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory; each run overwrites the file,
        // and the target directory must already exist.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree, so texts inside an
        // invisible container never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; buttons print too, since they are TextView subclasses.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
