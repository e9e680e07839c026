/*
 * Lists every file in the "wps" asset folder, decodes each at half size into a BitmapDrawable and
 * shows them in a three-column grid through WallpaperAdapter. fileNames and drawables are filled
 * in the same loop, so grid position i is file i, which the adapter relies on to pass the name to
 * the preview screen. The bitmaps are recycled when the activity is destroyed.
 */
package com.sysaVik.wallpapersetting;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lock.ioslock.screenlock.iosscreenlock.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import ads.ActivityLauncher;
import ads.BannerAds;

public class ChooseWallpaperActivity extends AppCompatActivity implements WallpaperAdapter.OnWallpaperClickListener {

    /**
     * Kept in step with drawables, index for index.
     */
    public ArrayList<String> fileNames;
    public WallpaperAdapter adapter;
    public ArrayList<Drawable> drawables = new ArrayList<>();
    public RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        ActivityLauncher.closeActivity(ChooseWallpaperActivity.this, 0);
        return;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty, so a failed listing yields an empty grid.
        String[] files = {};
        try {
            files = getAssets().list("wps");
        } catch (IOException e) {
            e.printStackTrace();
        }
        fileNames = new ArrayList<String>(Arrays.asList(files));
        for (int i = 0; i < (fileNames.size()); i++) {
            InputStream istr = null;
            try {
                istr = getAssets().open("wps/" + fileNames.get(i));
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and height, a quarter of the pixels: a 1080×1920 image becomes
            // 540×960.
            options.inSampleSize = 2;
            // If the open failed, istr is null and decodeStream returns null, leaving a drawable
            // with no bitmap in that slot.
            drawables.add(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(istr, null, options)));

        }

        setContentView(R.layout.activity_choose_apple_wall);
        BannerAds.loadBanner(ChooseWallpaperActivity.this, findViewById(R.id.banners));

        findViewById(R.id.wallpaper_cancel_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new WallpaperAdapter(this, drawables);
        // The adapter casts this listener back to the activity to read fileNames on a click.
        adapter.listener = this;
        recyclerView = findViewById(R.id.wallpaper_recyclerView);
        // Three columns, which the first-row test in SpacingItemDecoration assumes.
        GridLayoutManager layoutManager = new GridLayoutManager(ChooseWallpaperActivity.this, 3);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.activity_margin_standard);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception, such as a null bitmap from a failed decode, ends the loop and is ignored.
        try {
            if (drawables != null) {
                for (Drawable drawable : drawables) {
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * With spacing s, every cell gets s left, right and bottom, and only positions 0 to 2 also get
     * s on top, so neighbouring columns sit 2s apart and rows s apart.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;

            // Add top margin only for the first row to avoid double space between items
            if (parent.getChildLayoutPosition(view) <= 2) { //first row
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }

}
