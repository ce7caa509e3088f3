// Stand-in for SmartImageView (com.loopj.android.image), which no registry serves: an ImageView whose
// setImageUrl hands the loading on to Glide.
package com.loopj.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartImageView extends ImageView {

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
