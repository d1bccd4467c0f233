package app.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.request.RequestOptions;

import app.config.ImageCacheConfig;

/**
 * Glide options of the app's image thumbnails: cropped to the tile, grey until loaded.
 */
public class ImageDisplayOption {

    public static RequestOptions getDefaultImgRequestOpt(Context context) {
        return new RequestOptions().centerCrop().diskCacheStrategy(ImageCacheConfig.getCacheStrategy())
                .placeholder(new ColorDrawable(Color.LTGRAY));
    }
}
