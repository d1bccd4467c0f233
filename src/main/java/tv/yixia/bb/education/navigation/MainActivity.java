/*
 * Hosts the bottom tabs and their pages. Three parallel arrays, indexed by tab, give each
 * MainTabView its id, name and normal and selected icons. selectTab marks the tab and shows its
 * page with a fragment transaction, adding the page under a per-index tag the first time and
 * hiding the others. The current index is saved in the instance state so a recreated activity
 * reopens the same tab.
 */
package tv.yixia.bb.education.navigation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.course.home.HomeFragment;
import tv.yixia.bb.education.R;
import tv.yixia.bb.education.module.course.CourseTabFragment;
import tv.yixia.bb.education.module.course.HomeworkTabFragment;

/**
 * 主页：底部 Tab 与承载各 Tab 页面的容器
 */
public class MainActivity extends BasicMainActivity {

  private static final String KEY_CURRENT_TAB = "main_current_tab";

  /**
   * TAB_IDS, TAB_NAMES and TAB_ICONS must keep the same length and order, since onCreate indexes
   * all three with the same i. Each TAB_ICONS entry holds the normal icon and then the selected
   * one.
   */
  private static final int[] TAB_IDS = {
      R.id.main_tab_home, R.id.main_tab_course, R.id.main_tab_homework};
  private static final int[] TAB_NAMES = {
      R.string.main_tab_home, R.string.main_tab_course, R.string.main_tab_homework};
  private static final int[][] TAB_ICONS = {
      {R.drawable.ic_main_tab_home_normal, R.drawable.ic_main_tab_home_selected},
      {R.drawable.ic_main_tab_course_normal, R.drawable.ic_main_tab_course_selected},
      {R.drawable.ic_main_tab_homework_normal, R.drawable.ic_main_tab_homework_selected}};

  private final MainTabView[] tabs = new MainTabView[TAB_IDS.length];
  /**
   * The value -1 means no tab is shown yet, so the first selectTab call never returns early.
   */
  private int currentTab = -1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    for (int i = 0; i < TAB_IDS.length; i++) {
      final int index = i;
      MainTabView tab = findViewById(TAB_IDS[i]);
      tab.setName(getString(TAB_NAMES[i]));
      tab.setSelectionDrawable(TAB_ICONS[i][0], TAB_ICONS[i][1]);
      // The view's default colours are transparent: set them before the first selectTab.
      tab.setSelectionColor(R.color.main_tab_text_normal, R.color.main_tab_text_selected);
      tab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          selectTab(index);
        }
      });
      tabs[i] = tab;
    }
    // A restored activity reopens the saved tab; otherwise the first tab opens.
    selectTab(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_CURRENT_TAB, 0));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt(KEY_CURRENT_TAB, currentTab);
  }

  public int getCurrentTab() {
    return currentTab;
  }

  /**
   * Marks the tab and shows its page in the container, creating the page the first time.
   */
  public void selectTab(int index) {
    for (int i = 0; i < tabs.length; i++) {
      // The selection marks are refreshed before the early return, so a click on the current tab
      // still reapplies its selected state.
      tabs[i].selectTab(i == index);
    }
    if (index == currentTab) {
      return;
    }
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    for (int i = 0; i < tabs.length; i++) {
      // Pages are found by tag, not kept in a field. After recreation, the fragments the
      // FragmentManager restored are reused and not added again.
      Fragment page = fm.findFragmentByTag(tabTag(i));
      if (i == index) {
        if (page == null) {
          ft.add(R.id.main_tab_container, createTabFragment(i), tabTag(i));
        } else {
          ft.show(page);
        }
      } else if (page != null) {
        // Pages that are not shown are hidden, not removed, so each page keeps its fragment and
        // state while another tab is shown.
        ft.hide(page);
      }
    }
    // This commit does not throw when it runs after onSaveInstanceState, but such a transaction is
    // not part of the saved state.
    ft.commitAllowingStateLoss();
    currentTab = index;
  }

  private static String tabTag(int index) {
    return "main_tab_" + index;
  }

  /**
   * The page of each tab.
   */
  protected Fragment createTabFragment(int index) {
    if (index == 0) {
      return new HomeFragment();
    }
    if (index == 1) {
      return new CourseTabFragment();
    }
    // Index 2, and any index other than 0 or 1, gets the homework tab.
    return new HomeworkTabFragment();
  }
}
