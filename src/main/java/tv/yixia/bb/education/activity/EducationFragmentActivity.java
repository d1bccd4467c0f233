/*
 * Starts itself with a page number and an argument bundle, maps the number to a fragment and adds
 * that fragment over the whole content view. Pages 1, 3, 5, 6 and 7 have fragments; any other
 * number, including a missing one, closes the activity at once.
 */
package tv.yixia.bb.education.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import app.course.home.CourseCalendarFragment;
import app.education.fragment.ClassmateFragment;
import app.education.fragment.DownloadCourseFilesFragment;
import app.education.fragment.HomeworkFragment;
import tv.yixia.bb.education.account.LoginFragment;

/**
 * Hosts one page of the app, a fragment chosen by its page number and given the caller's arguments.
 */
public class EducationFragmentActivity extends FragmentActivity {
    private static final String EXTRA_PAGE = "page";
    private static final String EXTRA_ARGS = "args";

    public static void startFragment(Context context, int page, Bundle args) {
        Intent intent = new Intent(context, EducationFragmentActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        intent.putExtra(EXTRA_ARGS, args);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Fragment createFragment(int page) {
        switch (page) {
            case 1:
                return new ClassmateFragment();
            case 3:
                return new HomeworkFragment();
            case 5:
                return new LoginFragment();
            case 6:
                return new CourseCalendarFragment();
            case 7:
                return new DownloadCourseFilesFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved state already holds the fragment, and adding another would stack
        // a second copy of the page.
        if (savedInstanceState != null) {
            return; // the fragment manager brings the page back
        }
        Fragment fragment = createFragment(getIntent().getIntExtra(EXTRA_PAGE, 0));
        if (fragment == null) {
            finish();
            return;
        }
        // The caller's bundle may be null; the fragment then gets no arguments, and LoginFragment
        // falls back to from_source 0.
        fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
