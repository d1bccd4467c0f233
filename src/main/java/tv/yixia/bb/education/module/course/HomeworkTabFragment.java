package tv.yixia.bb.education.module.course;

import android.support.v4.app.Fragment;

import java.util.Arrays;
import java.util.List;

/**
 * The homework tab: the homework to do and the homework handed in, one page each.
 */
public class HomeworkTabFragment extends CourseTabFragment {

    @Override
    protected List<Fragment> createPages() {
        return Arrays.<Fragment>asList(HomeworkListFragment.Companion.newInstance(0),
                HomeworkListFragment.Companion.newInstance(1));
    }
}
