/*
 * Loads one picture into the image view through BitmapLoader, from the address in the starting
 * intent, and lets a pinch scale that view. Touches go only to the scale detector, whose listener
 * multiplies the kept scale by each gesture's factor, clamps it and sets it on both axes.
 */
package it.syrarel.netvid.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import it.syrarel.netvid.R;
import it.syrarel.netvid.image.BitmapLoader;

/**
 * Shows the picture whose address DownloadTask passes in "__dsds__hideMenu"; pinching zooms it.
 */
public class AndroidImageZoomEffect extends AppCompatActivity {

    private ScaleGestureDetector scaleDetector;
    /**
     * Kept across gestures, so each pinch continues from the last zoom.
     */
    private float scale = 1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);

        final ImageView imageView = (ImageView) findViewById(R.id.image);
        new BitmapLoader(imageView).execute(getIntent().getStringExtra("__dsds__hideMenu"));

        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1 through 5: at 4 a factor of 1.5 gives 6, held at 5; at 1 a factor
                // of 0.8 gives 0.8, held at 1.
                scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scaleDetector.onTouchEvent(event);
    }
}
