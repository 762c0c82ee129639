/*
 * Builds looping ValueAnimators that drive a shared array of progress bars from one linear count
 * from 0 to 150. createProgressAnimator sets each bar's primary progress on every frame.
 * createSecondaryProgressAnimator starts from that same animator and adds a second listener, so
 * one animator moves both the primary progress and a scaled secondary progress together. The
 * caller must start the returned animator and cancel it to stop the endless repeat.
 */
package it.syrarel.netvid.animation;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class ProgressAnimator {

    public static ValueAnimator createProgressAnimator(final ProgressBar[] progressBars) {
        // Over 6000 ms with a linear interpolator the value climbs 25 per second, then restarts at
        // 0 on each repeat.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 150);
        progressAnimator.setDuration(6000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int progress = (int) animation.getAnimatedValue();
                for (ProgressBar progressBar : progressBars)
                    progressBar.setProgress(progress);
            }
        });
        return progressAnimator;
    }

    public static ValueAnimator createSecondaryProgressAnimator(final ProgressBar[] progressBars) {
        ValueAnimator secondaryProgressAnimator = createProgressAnimator(progressBars);
        secondaryProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                // Scaling by 1.25 keeps the secondary bar ahead: 100 becomes 125, and the top
                // value 150 becomes 187.5, which rounds to 188.
                progress = Math.round(progress * 1.25f);
                for (ProgressBar progressBar : progressBars)
                    progressBar.setSecondaryProgress(progress);
            }
        });
        return secondaryProgressAnimator;
    }
}
