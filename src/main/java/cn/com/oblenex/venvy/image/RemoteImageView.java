/*
 * An ImageView that loads a remote picture into itself through Picasso. An empty or null url is
 * ignored.
 */
package cn.com.oblenex.venvy.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An ImageView that shows a picture from a url.
 */
public class RemoteImageView extends ImageView {

    public RemoteImageView(Context context) {
        super(context);
    }

    public void loadImage(String url) {
        // When the url is empty or null, nothing is loaded and the image already shown stays.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(getContext()).load(url).into(this);
        }
    }
}
