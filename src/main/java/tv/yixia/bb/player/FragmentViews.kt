package tv.yixia.bb.player

import android.support.v4.app.Fragment
import android.view.View

/**
 * The fragment's root view, which support-fragment 28 has no requireView() for.
 */
fun Fragment.requireView(): View =
        view ?: throw IllegalStateException("Fragment $this has no view yet")
