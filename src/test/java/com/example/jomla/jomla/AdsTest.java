/*
 * Launches the main screen and waits until the ad image view holds a bitmap, then checks that the
 * ad layout is visible and that the picture is 64 pixels wide.
 */
package com.example.jomla.jomla;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

/** Job 12: the ad banner, from the ad server stand-in (stubs/AdServer.java) serving an image. */
public class AdsTest extends Screens {

    @Test
    public void adFromServerShowsItsImage() throws InterruptedException {
        MainActivity activity = launch();
        ImageView image = activity.findViewById(R.id.ads_imageView);
        // Up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so that work
        // posted back to it can run.
        for (int i = 0; i < 100 && picture(image) == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_layout).getVisibility());
        assertEquals(64, picture(image).getWidth());
    }

    private static Bitmap picture(ImageView image) {
        return image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
    }
}
