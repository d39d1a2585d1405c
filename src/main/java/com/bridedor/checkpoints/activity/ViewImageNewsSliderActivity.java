/*
 * Full-screen image pager for a news item: onCreate reads the image list from the launching
 * Intent's extras, keeps it in a static field, and attaches a ViewPager adapter built from this
 * activity; the cancel button closes it.
 */
package com.bridedor.checkpoints.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.bridedor.checkpoints.R;
import com.bridedor.checkpoints.adapter.ViewImageNewsSliderAdapter;
import com.bridedor.checkpoints.model.Images;

import java.util.ArrayList;

public class ViewImageNewsSliderActivity extends Activity  {
    public static ArrayList<Images> imagesArrayListviewslider;
    Intent intent;
    Bundle bundle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagenews__slider);


        ViewImageNewsSliderAdapter viewImageNewsSliderAdapter = new ViewImageNewsSliderAdapter(this);
        intent = getIntent();
        // getExtras returns null when the Intent carries no extras, so callers must put the list
        // under the key imagesview or the next line throws.
        bundle = intent.getExtras();
        imagesArrayListviewslider = (ArrayList<Images>)bundle.get("imagesview");




        Button cancelviewbtn = (Button)findViewById(R.id.cancel_viewimage_btn);
        ViewPager viewPager = (ViewPager)findViewById(R.id.image_slider_pager);
        viewPager.setAdapter(viewImageNewsSliderAdapter);
        cancelviewbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
