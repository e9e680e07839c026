/*
 * Fills each grid cell with one of the supplied drawables through Glide and opens the preview
 * screen when a cell is tapped. Cells are sized from the display metrics, which requires the
 * context to be an Activity. A tap needs the listener to be ChooseWallpaperActivity, whose
 * fileNames list gives the image name for the tapped position.
 */
package com.sysaVik.wallpapersetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lock.ioslock.screenlock.iosscreenlock.R;

import java.util.List;

import ads.ActivityLauncher;

public class WallpaperAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public List<Drawable> drawables;
    public Context context;
    /**
     * Set by the activity after construction; clicks do nothing while it is null.
     */
    public OnWallpaperClickListener listener;

    public WallpaperAdapter(Context context, List<Drawable> drawables) {
        this.inflater = LayoutInflater.from(context);
        this.drawables = drawables;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.wallpaper_row, parent, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Three cells per row minus 25 px each, and a quarter of the screen tall: a 1080×1920
        // display gives 335×480 px cells.
        view.getLayoutParams().width = (displayMetrics.widthPixels / 3) - 25;
        view.getLayoutParams().height = displayMetrics.heightPixels / 4;
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide loads the already decoded drawable into the cell's image view.
        Glide.with(context).load(drawables.get(position)).into(((WallpaperViewHolder) holder).imageView);
    }

    // total number of cells
    @Override
    public int getItemCount() {
        return drawables.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class WallpaperViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        public WallpaperViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.wallpaper_item_imageView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                // The interface declares no methods, so the listener is cast to the activity to
                // reach its fileNames.
                ChooseWallpaperActivity listner = (ChooseWallpaperActivity) listener;
                Intent intent = new Intent(listner, PreviewWallpaperActivity.class);
                // Only the file name is passed; the preview opens the asset again itself.
                intent.putExtra("image", listner.fileNames.get(position));

                ActivityLauncher.launch(listner, intent, 0);
            }
        }
    }

    // allows clicks events to be caught
    public static interface OnWallpaperClickListener {
    }
}
