// Stand-in for the maker's photo loader (tv.yixia.component.third.sample): a Glide load into a PhotoView with a result callback.
package tv.yixia.component.third.sample;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashSet;
import java.util.Set;

public class PhotoImageLoader {

    public interface LoadCallback {
        void onSuccess(String url, boolean nonEmpty);

        /** firstResource: the failed request was the first one for its view. */
        void onFailure(String url, boolean firstResource, String msg);
    }

    private final Context context;
    private final Set<PhotoView> loadedViews = new HashSet<>();

    public PhotoImageLoader(Context context) {
        this.context = context;
    }

    public void load(Activity activity, PhotoView photoView, final String url, RequestOptions options,
                     final LoadCallback callback) {
        loadedViews.add(photoView);
        Glide.with(activity).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.onFailure(url, isFirstResource, e != null ? e.getMessage() : null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                callback.onSuccess(url, resource != null);
                return false;
            }
        }).into(photoView);
    }

    /** Cancels the loads still running and frees their images. */
    public void release() {
        for (PhotoView view : loadedViews) {
            Glide.with(context).clear(view);
        }
        loadedViews.clear();
    }
}
