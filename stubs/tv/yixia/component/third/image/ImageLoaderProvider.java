// Stand-in for the maker's image loader (tv.yixia.component.third.image), handing on to Glide.
package tv.yixia.component.third.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderProvider {

    private static final ImageLoaderProvider INSTANCE = new ImageLoaderProvider();

    public static ImageLoaderProvider get() {
        return INSTANCE;
    }

    public static ImageLoaderProvider getInstance() {
        return get();
    }

    /** Loads a URL or a local path into the view. */
    public void load(Context context, ImageView imageView, String url, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
