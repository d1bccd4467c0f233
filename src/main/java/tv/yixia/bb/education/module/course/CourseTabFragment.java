package tv.yixia.bb.education.module.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

import app.adapter.CourseFragmentAdapter;
import tv.yixia.bb.education.R;

/**
 * The course tab: the unfinished and the finished course lists, one page each.
 */
public class CourseTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_course_tab, container, false);
        ViewPager pager = root.findViewById(R.id.course_pager);
        pager.setAdapter(new CourseFragmentAdapter(getChildFragmentManager(), createPages()));
        return root;
    }

    /** The pages of the pager, one list each. */
    protected List<Fragment> createPages() {
        return Arrays.<Fragment>asList(new UnfinishedCourseFragment(), new FinishCourseFragment());
    }
}
