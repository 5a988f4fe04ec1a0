/*
 * Shows a six-second splash screen and then opens Index. Two texts zoom in over two pairs of
 * background images that scroll endlessly in opposite directions, each pair driven by its own
 * ValueAnimator. A separate thread sleeps and then starts Index unless the activity is already
 * finishing. onPause finishes the splash, so leaving it by any route ends it. onDestroy cancels
 * both animators.
 */
package com.dalvilix.mca;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public class SplashActivity extends Activity {

    TextView mcatext,connecttext;
    ValueAnimator animator1, animator2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.slpashfile);

        //fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mcatext = findViewById(R.id.mca);
        connecttext = findViewById(R.id.connect);

        Animation animationtext = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        mcatext.startAnimation(animationtext);

        Animation animationtext2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_connect);
        connecttext.startAnimation(animationtext2);

        final ImageView background1 = findViewById(R.id.background_one);
        final ImageView background2 = findViewById(R.id.background);
        // Progress runs 0 to 1 every 35 s until onDestroy. background1 shifts right by
        // width*progress and background2 sits one width to its left, so the pair tiles without a
        // gap. Example: width 1080, progress 0.5 gives 540 and -540.
        animator1 = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());
        animator1.setDuration(35000L);
        animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // Width is read on every frame. Before layout it is 0, so both images stay at 0
                // until they have been measured.
                final float width =  background1.getWidth();
                final float translationX1 = width * progress;
                background1.setTranslationX(translationX1);
                background2.setTranslationX(translationX1 - width);
            }
        });
        animator1.start();

        final ImageView background3 = findViewById(R.id.background_two);
        final ImageView background4 = findViewById(R.id.background_three);
        // Mirrors animator1, but progress runs from 1 to 0, so this pair scrolls the other way.
        // Example: width 1080 and progress 0.25 give 270 and -810.
        animator2 = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());
        animator2.setDuration(35000L);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // Only background3's width is used, so background4 is placed as if it had the same
                // width.
                final float width = background3.getWidth();
                final float translationX2 = width * progress;
                background3.setTranslationX(translationX2);
                background4.setTranslationX(translationX2 - width);
            }
        });
        animator2.start();

        //Timer
        Thread splashthread = new Thread(){
            @Override
            public void run() {
                // The wait runs on its own thread, so the UI thread and the animations keep going
                // during the 6000 ms.
                try {
                    sleep(6000);
                }catch (InterruptedException e){
                    e.printStackTrace();
                }finally {

                    // Being in finally, Index opens even if the sleep is interrupted, unless the
                    // user has left the splash, which finishes it.
                    Intent i = new Intent(SplashActivity.this,Index.class);
                    if (!isFinishing()) {
                        startActivity(i);
                    }

                }
            }
        };splashthread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A finished activity leaves the back stack, so Back from Index does not return to the
        // splash.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The scrolling never ends by itself, so it is stopped with the screen.
        animator1.cancel();
        animator2.cancel();
        super.onDestroy();
    }
}
