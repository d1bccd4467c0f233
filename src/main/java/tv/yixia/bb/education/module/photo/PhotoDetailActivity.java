/*
 * Shows the given image paths in a ViewPager and opens at the requested position. The pager's
 * black ColorDrawable is shared with the dismiss callbacks, which fade it as a photo is dragged
 * away. A completed dismiss finishes the activity with a fade-out.
 */
package tv.yixia.bb.education.module.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import model.ItemList;

/**
 * Full-screen photos to swipe through; a tap on a photo or a drag up or down closes it.
 */
public class PhotoDetailActivity extends Activity implements DismissFrameLayout.DismissListener {

    private static final String EXTRA_PATHS = "image_paths";
    private static final String EXTRA_POSITION = "position";

    /**
     * A single drawable instance is kept so the dismiss callbacks can change the alpha of the
     * background the pager draws.
     */
    private final ColorDrawable background = new ColorDrawable(Color.BLACK);
    private PhotoPagerAdapter adapter;

    public static void start(Context context, ArrayList<String> imagePaths, int position) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putStringArrayListExtra(EXTRA_PATHS, imagePaths);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity, such as the application
            // context, requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // The pager gets a generated id because the view's state is saved and restored by id.
        pager.setId(View.generateViewId());
        pager.setBackground(background);
        setContentView(pager);
        adapter = new PhotoPagerAdapter(this);
        adapter.setDismissListener(this);
        adapter.setData(ItemList.fromStrings(getIntent().getStringArrayListExtra(EXTRA_PATHS)));
        pager.setAdapter(adapter);
        // The position is applied after the adapter is set, because the pages must exist to be
        // selected. If the extra is missing, the pager opens at 0.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before super.onDestroy.
        adapter.destroy();
        super.onDestroy();
    }

    @Override
    public void onDismissMove(boolean alp, boolean v) {
    }

    @Override
    public void onDismissStart() {
    }

    @Override
    public void onDismissReset() {
        // The background becomes fully opaque at once, while the photo animates back to its place.
        background.setAlpha(0xff);
    }

    @Override
    public void onDismissEnd(boolean next) {
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    public void onDismissDrag(float alp) {
        // For example, an alp of 0.75 gives an alpha of 191.
        background.setAlpha((int) (0xff * alp));
    }
}
