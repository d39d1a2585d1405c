/*
 * Pages full-screen through the image list in the static
 * ViewImageNewsSliderActivity.imagesArrayListviewslider. Each page inflates fullscreen_pager_item,
 * loads the image's thumb into it with Glide, and adds the page to the container. The page view
 * itself is the key that the pager passes back to isViewFromObject and destroyItem.
 */
package com.bridedor.checkpoints.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.activity.ViewImageNewsSliderActivity;
import com.bridedor.checkpoints.model.Images;

public class ViewImageNewsSliderAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater ;
    Context context ;

    public ViewImageNewsSliderAdapter(Context context){
        this.context = context;
        // The inflater is fetched once here and reused for every page.
        layoutInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ViewImageNewsSliderActivity.imagesArrayListviewslider.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.fullscreen_pager_item,container,false);
        ImageView imageView = view.findViewById(R.id.image_item);
        Images images = ViewImageNewsSliderActivity.imagesArrayListviewslider.get(position);
        // The thumb value is converted to a string before loading, and FIT_XY then stretches the
        // image to fill the view without keeping its aspect ratio.
        Glide.with(context).load(String.valueOf(images.getThumb())).into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(view);
        return view;

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This method and destroyItem both cast the key to LinearLayout, so the root of
        // fullscreen_pager_item must be a LinearLayout or the cast throws.
        return view == ((LinearLayout)object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout)object);
    }
}
