/*
 * Supplies a ViewPager with one page per news image, loading each thumbnail with Glide. Tapping a
 * page opens ViewImageNewsSliderActivity with the whole image list. instantiateItem inflates a
 * page, adds it to the container and returns the view itself as the page's key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same object.
 */
package com.bridedor.checkpoints.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

public class ImageNewsInnerPageAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Images> imagesArrayList;
    private LayoutInflater layoutInflater;

    public ImageNewsInnerPageAdapter(Context context,ArrayList<Images> imagesArrayList ){
        this.context = context;
        this.imagesArrayList = imagesArrayList;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return imagesArrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        final View v = layoutInflater.inflate(R.layout.pager_item,container,false);
        ImageView imageView = v.findViewById(R.id.image_item);

        Images images = imagesArrayList.get(position);
        // Loads the thumbnail with an 800 ms cross-fade. String.valueOf turns a null thumb into
        // the text "null" before loading.
        Glide.with(context).load(String.valueOf(images.getThumb())).crossFade(800).into(imageView);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewimages = new Intent(context, ViewImageNewsSliderActivity.class);
                // The ArrayList is passed as a Serializable extra, so every Images element must be
                // serializable at runtime.
                viewimages.putExtra("imagesview",imagesArrayList);
                context.startActivity(viewimages);
            }
        });


        container.addView(v);


        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes the root of pager_item is a LinearLayout; any other root type throws
        // here.
        container.removeView((LinearLayout) object );
    }
}
