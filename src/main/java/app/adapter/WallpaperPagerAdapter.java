/*
 * Builds full-size wallpaper pages for a ViewPager, one inflated page per RData item, with the
 * image loaded by Glide and the background chosen by mode. Each page's root view is both added to
 * the container and returned as the page key. isViewFromObject matches that key by identity, and
 * destroyItem removes it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.fentarel.ringtone.Model.RData;

import java.util.ArrayList;

import app.ringtone.DrawableIds;
import app.ringtone.LayoutIds;
import app.ringtone.ViewIds;

public class WallpaperPagerAdapter extends PagerAdapter {
   
    ArrayList items;
    int mode;
    Context context;

    public WallpaperPagerAdapter(Context ctx, ArrayList items, int mode) {
        context = ctx;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.wallpaperPage, null);
        try {
            RData item = (RData) items.get(position);

            ImageView fullImage = view.findViewById(ViewIds.fullImage);
            LinearLayout root = (LinearLayout) view.findViewById(ViewIds.pageRoot);
            root.setTag(position);

            // Mode 1 applies the page background drawable, mode 2 clears the background with
            // resource 0, and any other value keeps the layout's own background.
            switch (mode) {
                case 1:
                    root.setBackgroundResource(DrawableIds.pageBackground);
                    break;
                case 2:
                    root.setBackgroundResource(0);
                    break;
            }
            com.bumptech.glide.Glide.with(context).load(item.getImage()).into(fullImage);
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }
}
