/*
 * Runs the app's main screen in Robolectric to show its first view, with no assertions. It builds
 * MainActivity as visible and walks the window's decor view, printing every visible non-empty
 * text. It then draws the decor view into an ARGB_8888 bitmap and saves it as
 * target/app-start.png. The hotline.url property is only printed here.
 */
package com.dream.xcyf.minshengrexian7900000;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动应用（宿主的部分）：在 Robolectric 中打开 MainActivity，打印首屏的文字并存一张 PNG 到 target/。
 * 运行：见 README（-Dhotline.url 指向正在运行的服务端替身）。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("hotline.url = " + System.getProperty("hotline.url"));
        // visible() attaches and lays out the window, so the decor view gets a real size.
        // createBitmap throws when the width or height is zero.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode set on the class makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        // Creates target/ under the working directory if it is missing.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the output follows the layout tree depth
            // first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
