/*
 * Serves a caller-built list of fragments to a ViewPager through FragmentPagerAdapter, with each
 * tab's title taken from the fragment itself when it implements the nested interface.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the course tab: one page per course list, titled by the page itself.
 */
public class CourseFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public CourseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept as passed, not copied, so a caller changing it changes the pages.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = fragments.get(position);
        // A fragment without the interface gets a null title.
        return fragment instanceof PagerAdapterInterface ? ((PagerAdapterInterface) fragment).getPageTitle() : null;
    }

    public interface PagerAdapterInterface {
        CharSequence getPageTitle();
    }
}
