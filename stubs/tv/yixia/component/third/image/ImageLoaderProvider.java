// Stand-in for the maker's image loader (tv.yixia.component.third.image), handing on to Glide.
package tv.yixia.component.third.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoaderProvider {

    private static final ImageLoaderProvider INSTANCE = new ImageLoaderProvider();

    public static ImageLoaderProvider get() {
        return INSTANCE;
    }

    public static ImageLoaderProvider getInstance() {
        return get();
    }

    /**
     * Loads a URL or a local path into the view. Glide keeps its request under its own tag key, so the
     * caller may use the view's plain tag (HomeworkContentAdapter keeps the position there).
     */
    public void load(Context context, ImageView imageView, String url, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(new CustomViewTarget<ImageView, Drawable>(imageView) {
            @Override
            protected void onResourceLoading(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
                view.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                view.setImageDrawable(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                view.setImageDrawable(resource);
            }
        });
    }

    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
