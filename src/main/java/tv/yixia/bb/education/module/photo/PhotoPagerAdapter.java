/*
 * Shows a list of Items as zoomable photo pages in a ViewPager, reusing page views and loading
 * each image through PhotoImageLoader. setData copies the items and calls notifyDataSetChanged.
 * instantiateItem takes a pooled view when there is one and binds it in createOrReuseView, which
 * stores a PhotoHolder and the position as view tags and starts the image load. setPrimaryItem
 * records the visible page and loads it again while its item is still pendingLoad and the network
 * is up. Dismiss gestures from each page's DismissFrameLayout, and double taps, are forwarded to
 * an outside DismissListener; destroy marks the adapter released so later load callbacks leave the
 * views alone.
 */
package tv.yixia.bb.education.module.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.commonview.prompt.PromptManager;
import com.commonview.view.ProgressDrawable;

import com.yixia.bb.education.business.config.AppContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import edu.solnodex.click.SafeHandler;

import model.Item;
import model.ItemList;

import tv.yixia.bb.education.R;
import tv.yixia.component.third.sample.PhotoView;
import tv.yixia.component.third.sample.PhotoImageLoader;

import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.system.UIUtils;

/**
 * @description 图集适配器
 */

public class PhotoPagerAdapter extends PagerAdapter implements GestureDetector.OnDoubleTapListener, View.OnClickListener, DismissFrameLayout.DismissListener {

    /**
     * Set from the constructor's Context. It is the owner passed to the image loader, and
     * SafeHandler.isValidOwner checks it before any callback touches views.
     */
    private Activity activity;
    /**
     * Page last passed to setPrimaryItem; getCurrentHolder reads its PhotoHolder tag.
     */
    private View currentView;
    private DismissFrameLayout.DismissListener dismissListener;
    private ItemList data;
    private LayoutInflater inflater;
    /**
     * Pages removed by destroyItem; instantiateItem takes the oldest one first.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    /**
     * Own copy of data.items, so the pager's count only changes through setData.
     */
    private List<Item> items = new ArrayList<>();
    // 滑动状态控制
    private int primaryPosition = -1;
    // 已加载完成的图片
    private List<Item> loadedItems = Collections.synchronizedList(new ArrayList<Item>());
    private final Map<String, String> cache = new ConcurrentHashMap<>();
    /**
     * Read by isInactive, so callbacks that arrive after destroy skip view updates.
     */
    private boolean destroyed = false; // 是否已释放
    /**
     * Keeps only the source data on disk, skips the memory cache and shows a transparent
     * placeholder while loading.
     */
    private RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true).placeholder(new ColorDrawable(Color.TRANSPARENT));
    private PhotoImageLoader imageLoader;

    /**
     * The context must be an Activity, or the cast throws ClassCastException; the loader itself is
     * built on the application context.
     */
    public PhotoPagerAdapter(@NonNull Context context) {
        this.inflater = LayoutInflater.from(context);
        this.activity = (Activity) context;
        this.destroyed = false;
        this.imageLoader = new PhotoImageLoader(AppContext.getContext());
    }

    /**
     * Returns the adapter's own synchronized list, so later successful loads show up in it.
     */
    public List<Item> getLoadedItems() {
        return loadedItems;
    }

    /**
     * Out-of-range positions give null, e.g. position 5 or -1 with 5 items.
     */
    public Item getItem(int position) {
        return items == null || position >= items.size() || position < 0 ? null : items.get(position) ;
    }


    /**
     * Null data or a null item list is ignored and the old items stay; otherwise the list is
     * replaced and notifyDataSetChanged makes the pager ask getItemPosition about each page.
     */
    public void setData(ItemList data) {
        if (data == null || data.items == null){
            return;
        }
        this.data = data;
        items.clear();
        items.addAll(data.items);
        notifyDataSetChanged();
    }

    public void setDismissListener(DismissFrameLayout.DismissListener listener) {
        this.dismissListener = listener;
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity is enough
        // here.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        Object position = null;
        Object holder = null;
        // Both tags are set in createOrReuseView and the position tag is set again in
        // instantiateItem.
        if (object instanceof View) {
            View view = (View) object;
            position = view.getTag(R.id.picture_content_layout);
            holder = view.getTag(R.id.photoView);
        }
        // A view without an Integer position tag, or whose item is no longer the one at that
        // position (new data), reports POSITION_NONE, so ViewPager removes it and builds it again
        // after notifyDataSetChanged.
        return position instanceof Integer && holder instanceof PhotoHolder
                && ((PhotoHolder) holder).item == getItem((int) position) ? (int) position : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Takes a pooled view unless the position equals the item count; with no pooled view
        // createOrReuseView inflates a new one.
        View reuse = !recycledViews.isEmpty() && position != getCount() ? recycledViews.removeFirst() : null;
        View view = getView(reuse, position, container);
        container.addView(view);
        // Written again here because a reused view still carries the position it had before;
        // getItemPosition and onClick read this tag.
        view.setTag(R.id.picture_content_layout, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View viewItem = (View) object;
            container.removeView(viewItem);
            // Removed views go back to the pool unless their position equals the item count.
            if (position != getCount()) {
                recycledViews.add(viewItem);
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls this often; returning on an unchanged position means each page change
        // checks for a load once. primaryPosition starts at -1 so the first page is handled.
        if (primaryPosition == position || !(object instanceof View)) {
            return;
        }
        primaryPosition = position;
        currentView = (View) object;

        PhotoHolder holder = getCurrentHolder();
        // 开始加载当前页图片
        if (holder != null && getItem(position) != null && getItem(position).pendingLoad && NetworkUtils.isNetworkAvailabe(activity)) {
            this.startLoad(holder, getItem(position));
        }
    }


    @Override
    public void onClick(View view) {
        if (view == null){
            return;
        }
        // Tapping the photo itself ends the dismiss with next=true. Tapping elsewhere on the page
        // reloads it while its item is still pending a load, which is how a failed load is retried.
        if (view.getId() == R.id.photoView) {
            onDismissEnd(true);
        } else {
            Object object = view.getTag(R.id.photoView);
            int position = -1;
            // The page view carries both tags; without a holder or a valid position the tap does
            // nothing.
            PhotoHolder holder = object != null && object instanceof PhotoHolder ? (PhotoHolder) object : null;
            Object tag = view.getTag(R.id.picture_content_layout);
            if (tag != null && tag instanceof Integer) {
                position = (int) tag;
            }
            if (holder != null && position >= 0 && getItem(position) != null && getItem(position).pendingLoad) {
                this.startLoad(holder, getItem(position));
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Returns false so a single tap is not consumed here.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap first resets any dismiss in progress; returning false leaves the event
        // unconsumed.
        onDismissReset();
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onDismissMove(boolean alp, boolean v) {
        // Each forwarding method checks for a listener, so with none set the dismiss events are
        // dropped.
        if (dismissListener != null){
            dismissListener.onDismissMove(alp, v);
        }
    }

    @Override
    public void onDismissStart() {
        if (dismissListener != null){
            dismissListener.onDismissStart();
        }
    }

    @Override
    public void onDismissReset() {
        if (dismissListener != null){
            dismissListener.onDismissReset();
        }
    }

    @Override
    public void onDismissEnd(boolean next) {
        if (dismissListener != null){
            dismissListener.onDismissEnd(next);
        }
    }

    @Override
    public void onDismissDrag(float alp) {
        if (dismissListener != null){
            dismissListener.onDismissDrag(alp);
        }
    }


    /**
     * Null before the first setPrimaryItem or when the page view holds no PhotoHolder tag.
     */
    private PhotoHolder getCurrentHolder() {
        PhotoHolder holder = null;
        if (currentView != null) {
            Object object = currentView.getTag(R.id.photoView);
            holder = object instanceof PhotoHolder ? (PhotoHolder) object : null;
        }
        return holder;
    }

    /**
     * Shows and starts the spinner before the request; the load callbacks hide and stop it.
     */
    private void startLoad(PhotoHolder holder, Item item) {
        if (holder == null || item == null){
            return;
        }
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressDrawable.start();
        loadImage(holder, item);
    }

    private void loadImage(final PhotoHolder holder, final Item item) {
        // An item with an empty url is skipped: no request is made and the holder keeps its
        // current state.
        if (holder == null || item == null || TextUtils.isEmpty(item.url)) return;

        // The item records when its latest request began; each call overwrites it.
        item.pinned = false;
        item.loadStartTime = System.currentTimeMillis();

        // Resets the zoom and stops an animated drawable left from the view's earlier item before
        // the new image replaces it.
        holder.photoView.reset();
        Drawable drawable = holder.photoView.getDrawable();
        if (drawable != null && drawable instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) drawable).stop();
        }

        // Kept on the holder as the url of the latest request made for this page.
        holder.url = item.url;

        imageLoader.load(activity, holder.photoView, holder.url, requestOptions, new PhotoImageLoader.LoadCallback() {
            @Override
            public void onSuccess(String url, boolean nonEmpty) {
                // A callback that arrives after the activity is no longer a valid owner changes
                // nothing.
                if (!SafeHandler.isValidOwner(activity)){
                    return;
                }
                //加载完成，显示photoView，隐藏progressBar
                if (loadedItems != null && !loadedItems.contains(item)) {
                    loadedItems.add(item);
                }
                // The item is already counted as loaded above, but after destroy the view updates
                // are skipped.
                if (isInactive()) {
                    return;
                }
                holder.photoView.setVisibility(View.VISIBLE);
                // Clearing pendingLoad stops later setPrimaryItem or click calls from loading this
                // item again.
                item.pendingLoad = false;

                holder.progressBar.setVisibility(View.GONE);
                holder.progressDrawable.stop();
                holder.setPhotoVisible(true);
            }
            @Override
            public void onFailure(String url, boolean firstResource, String msg) {
                if (!SafeHandler.isValidOwner(activity)){
                    return;
                }
                // On failure pendingLoad is left as it was, so a tap on the page can retry the load.
                holder.progressBar.setVisibility(View.GONE);
                holder.progressDrawable.stop();
                holder.setPhotoVisible(false);
                // The toast uses the application context, not the activity.
                PromptManager.getInstance().showToast(AppContext.getContext(), "加载失败");
            }
        });
    }

    private View getView(View convertView, int position, ViewGroup parent) {
        return createOrReuseView(convertView, position, parent);
    }

    private View createOrReuseView(View convertView, int position, ViewGroup parent) {
        View view = convertView;
        PhotoHolder photoHolder = null;
        if (convertView == null) {
            // A new page is inflated once, and its holder and spinner settings stay with the view
            // while it is reused.
            view = inflater.inflate(R.layout.bb_news_pic_detail_img_item, parent, false);
            photoHolder = new PhotoHolder();
            photoHolder.photoView = view.findViewById(R.id.photoView);
            photoHolder.dismissLayout = view.findViewById(R.id.dismissContainter);
            photoHolder.progressBar = view.findViewById(R.id.picture_item_progress_bar);
            view.setTag(R.id.photoView, photoHolder);
            view.setTag(R.id.picture_content_layout, position);
            // Spinner: white stroke on a transparent background, trimmed from 0 to half, no arrow,
            // fully opaque.
            photoHolder.progressDrawable = new ProgressDrawable(activity.getApplicationContext(), photoHolder.progressBar);
            photoHolder.progressDrawable.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            photoHolder.progressDrawable.setColors(new int[]{activity.getResources().getColor(R.color.white)});
            photoHolder.progressDrawable.setSize(0);
            photoHolder.progressDrawable.setScale(1.0f);
            photoHolder.progressDrawable.setTrim(0f, .5f);
            photoHolder.progressDrawable.showArrow(false);
            photoHolder.progressDrawable.setAlpha(0xff);
            photoHolder.progressBar.setImageDrawable(photoHolder.progressDrawable);
        } else {
            Object tag = view.getTag(R.id.photoView);
            photoHolder = tag instanceof PhotoHolder ? (PhotoHolder) tag : null;
        }
        if (photoHolder != null) {
            // Listeners are set again on every bind, both new and reused, so each page reports to
            // this adapter.
            view.setOnClickListener(this);
            photoHolder.photoView.setOnClickListener(this);
            photoHolder.photoView.setOnDoubleTapListener(this);
            photoHolder.dismissLayout.setDismissListener(this);
            photoHolder.dismissLayout.setTargetView(photoHolder.photoView);
            photoHolder.setPhotoVisible(true);
            // The holder gets the item for this position. The spinner shows only while that item
            // is pendingLoad, and stop before start restarts its animation.
            photoHolder.item = getItem(position);
            photoHolder.progressBar.setVisibility(photoHolder.item.pendingLoad ? View.VISIBLE : View.GONE);
            if (photoHolder.item.pendingLoad) {
                photoHolder.progressDrawable.stop();
                photoHolder.progressDrawable.start();
            } else {
                photoHolder.progressDrawable.stop();
            }
            // Every bind starts a request, whether or not the item is still pendingLoad.
            this.loadImage(photoHolder, photoHolder.item);
        }
        return view;
    }

    /**
     * Call once the pages are no longer needed; it stops view updates from pending callbacks and
     * releases the loader.
     */
    public void destroy() {
        destroyed = true;
        if (imageLoader != null) {
            imageLoader.release();
        }
    }

    private boolean isInactive() {
        return destroyed || !SafeHandler.isValidOwner(activity);
    }

    /**
     * Page-level state, stored as the page view's tag; item and url are replaced on each bind or
     * load.
     */
    private class PhotoHolder {
        public PhotoView photoView;
        public DismissFrameLayout dismissLayout;
        public ImageView progressBar;
        public ProgressDrawable progressDrawable;
        public Item item;
        public String url;

        public void setPhotoVisible(boolean visible) {
            UIUtils.setViewVisibility(photoView, visible ? View.VISIBLE : View.GONE);
        }
    }
}
