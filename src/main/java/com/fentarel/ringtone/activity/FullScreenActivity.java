/*
 * Shows one image, taken from the "URL" intent extra, across the whole window, and closes it on
 * tap. The shared-element enter transition waits until Glide has either drawn the image or failed,
 * so the animation lands on the loaded picture.
 */
package com.fentarel.ringtone.activity;

import com.bumptech.glide.request.RequestListener;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.DataSource;

import app.ringtone.ViewIds;
import app.ringtone.LayoutIds;

import com.bumptech.glide.load.engine.GlideException;

public class FullScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityFullScreen);

        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen bounds, so the image can
        // draw beneath the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        ImageView fullImage = findViewById(ViewIds.fullImage);
        fullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            onBackPressed();
            }
        });
        // This must equal the name the caller passes to makeSceneTransitionAnimation ("image"), or
        // the shared-element animation has nothing to match.
        fullImage.setTransitionName("image");
        String url = getIntent().getStringExtra("URL");
        // Both Glide callbacks below resume the postponed transition; if either path skipped it,
        // the enter animation would never start.
        supportPostponeEnterTransition();

        Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                // Returning false lets Glide carry on with its default handling of the failure or
                // the ready drawable for the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                supportStartPostponedEnterTransition();
                return false;
            }
        }).into(fullImage);
    }
}
