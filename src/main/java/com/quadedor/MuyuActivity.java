/*
 * Tap-to-knock screen. Each tap on the wooden image plays a preloaded sound from a SoundPool and
 * sends the next of four images floating up, shrinking and fading over three seconds. The tap
 * counter tag picks the images in rotation. Each tap builds a new AnimationSet with its own
 * listener, so the visibility changes stay tied to that image. The SoundPool is released in
 * onDestroy.
 */
package com.quadedor;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class MuyuActivity extends AppCompatActivity {
    private AnimationSet animationSet;
    /**
     * The four floating images, filled in onCreate and chosen round-robin by tag.
     */
    private ImageView[] imgArr = new ImageView[4];
    /**
     * Sound id returned by SoundPool.load and passed to play on every tap.
     */
    int load;
    SoundPool mSoundPool;
    /**
     * Number of taps so far; tag % 4 indexes imgArr.
     */
    int tag;
    private ImageView wooden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar drawn behind the content, with dark icons
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_muyu);
        this.tag = 0;
        this.wooden = findViewById(R.id.muyu_wooden);
        this.imgArr[0] = findViewById(R.id.muyu_txt_1);
        this.imgArr[1] = findViewById(R.id.muyu_txt_2);
        this.imgArr[2] = findViewById(R.id.muyu_txt_3);
        this.imgArr[3] = findViewById(R.id.muyu_txt_4);
        // Up to 60 overlapping streams, so rapid taps don't cut off earlier knocks.
        this.mSoundPool = new SoundPool(60, AudioManager.STREAM_MUSIC, 8);
        // Loads with priority 1. The id comes back at once while the sound is decoded in the
        // background.
        this.load = this.mSoundPool.load(this, R.raw.muyu, 1);
        this.wooden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWoodenClick(view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded sound and the pool's resources.
        this.mSoundPool.release();
    }

    private void onWoodenClick(View v) {
        // Plays at full volume on both channels with priority 1, loop 0 for a single play, and
        // normal rate 1.0.
        this.mSoundPool.play(this.load, 1.0f, 1.0f, 1, 0, 1.0f);
        // Click callbacks already run on the UI thread, so runOnUiThread calls showNextText
        // immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNextText();
            }
        });
    }

    // Cycles through the four floating text images
    private void showNextText() {
        // The fifth tap has tag 4, so it reuses imgArr[0].
        ImageView img = this.imgArr[this.tag % 4];
        this.tag++;
        showAnim(img);
    }

    private void initAnim() {
        // Passing true makes the three animations share the set's interpolator.
        this.animationSet = new AnimationSet(true);
        // The image rises by 1.3 times its own height over 3 seconds.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.3f);
        // All three parts last 3000 ms from offset 0, so they run together; a 100 px tall image
        // ends 130 px higher.
        translateAnimation.setDuration(3000L);
        translateAnimation.setStartOffset(0L);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(3000L);
        alphaAnimation.setStartOffset(0L);
        // Halves width and height around the image's centre, since the pivots are at 0.5 of its
        // own size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000L);
        scaleAnimation.setStartOffset(0L);
        this.animationSet.addAnimation(alphaAnimation);
        this.animationSet.addAnimation(translateAnimation);
        this.animationSet.addAnimation(scaleAnimation);
    }

    /**
     * Each call builds a fresh set, so an image still rising keeps its own set and the listener
     * bound to it.
     */
    private void showAnim(final ImageView view) {
        initAnim();
        this.animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With no fill-after the view would snap back to full size in place. Hiding it and
                // clearing the animation leaves the image gone until its next turn.
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                }
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(this.animationSet);
    }
}
