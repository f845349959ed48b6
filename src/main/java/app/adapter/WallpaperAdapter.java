/*
 * Shows wallpaper thumbnails in a RecyclerView, loading each RData thumb through Glide with a
 * progress bar shown until the image arrives. Binding the last item calls the optional
 * OnLoadMoreListener so its owner can append more items. Tapping a thumbnail opens
 * FullWallPaperShow with the tab index, the position and the image id.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fentarel.ringtone.Model.RData;
import com.fentarel.ringtone.activity.FullWallPaperShow;
import com.fentarel.ringtone.activity.MainActivity;

import java.util.List;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import app.ringtone.LayoutIds;
import app.ringtone.ViewIds;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

public class WallpaperAdapter extends RecyclerView.Adapter {

    private final List items; // The items to display in your RecyclerView
    private final Context context;
    OnLoadMoreListener listener;

    public WallpaperAdapter(Context con, List items) {
        this.context = con;
        this.items = items;
    }

    /**
     * Callback set through setListener; it is called from onBindViewHolder, not from scroll
     * events.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setListener(WallpaperAdapter.OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Every item shares view type 0, so any holder can show any row.
     */
    @Override
    public int getItemViewType(int position) {
        items.get(position);
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.wallpaperItem, parent, false);

        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
        final RData item = (RData) items.get(position);
        // Fires when the final row is bound. With 20 items, binding position 19 calls onLoadMore,
        // and it fires again each time that row is rebound while the count stays the same.
        if (position >= getItemCount() - 1) {
            if (listener != null) listener.onLoadMore();
        }

        // Both listener callbacks return false, so Glide keeps its own handling. On success it
        // puts the drawable into the image view; on failure the progress bar stays visible.
        com.bumptech.glide.Glide.with(context).load(item.getThumb()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            // Called from onResourceReady
            public boolean hideProgress(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                wallpaperHolder.progress.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return hideProgress(resource, model, target, dataSource, isFirstResource);
            }
        }).into(wallpaperHolder.image);

        wallpaperHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from the list again at click time, so the id sent is whatever
                // sits at this position when tapped.
                RData item = (RData) items.get(position);
                Intent intent = new Intent(context, FullWallPaperShow.class);
                // POSITION is the page selected in MainActivity's static viewPager at click time,
                // while POS is this row's bound position.
                intent.putExtra("POSITION", MainActivity.viewPager.getCurrentItem());
                intent.putExtra("POS", position);
                intent.putExtra("IMAGEID", item.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Holder that keeps the thumbnail image and its progress bar, found once per inflated row.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ProgressBar progress;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(ViewIds.thumbImage);
            progress = (ProgressBar) itemView.findViewById(ViewIds.thumbProgress);
        }
    }
}
