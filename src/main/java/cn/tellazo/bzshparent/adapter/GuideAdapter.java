/*
 * Pages a ViewPager through a list of image URLs, one inflated item_guide view per page.
 * instantiateItem builds each page only once and keeps it in a position-keyed cache. Revisiting a
 * page re-adds the same view without inflating it again or reloading its image.
 */
package cn.tellazo.bzshparent.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.tellazo.basiclib.util.GlideUtils;
import cn.tellazo.bzshparent.R;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter {

    /**
     * The caller's list itself is kept, so getCount reads its current size on each call.
     */
    private List<String> imgs = new ArrayList<>();
    private SparseArray<View> mPageCache = new SparseArray<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public GuideAdapter(List<String> imgs, Context context) {
        this.imgs = imgs;
        this.mContext = context;
        this.mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view from the pager; it stays in mPageCache for reuse.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        //缓存已加载的View,每次返回这个View即可
        View v = mPageCache.get(position);
        if (v == null) {
            v = mInflater.inflate(R.layout.item_guide, container, false);
            ImageView img = v.findViewById(R.id.img);
            GlideUtils.loadImage(mContext, imgs.get(position), img);

            // Entries are never removed, so every visited page stays in memory for the adapter's
            // lifetime.
            mPageCache.append(position, v);

        }
        container.addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Works because instantiateItem returns the page view itself as the page key.
        return view == o;
    }
}
