/*
 * Bottom-anchored, full-width dialog with two tappable options that reports the pick through
 * ChoiceListener. show resets the stored choice to CHOICE_NONE. A tap on either option records
 * CHOICE_FIRST or CHOICE_SECOND and then dismisses. dismiss passes the stored choice to the
 * listener, so a dismiss without a tap since the last show reports CHOICE_NONE.
 */
package app.upload;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.commonview.view.BaseDialog;
import com.yanyun.edu.R;

public class ChoiceDialog extends BaseDialog implements OnClickListener {

    public static final int RESULT_NONE = 0x0;
    /**
     * Each result is one more than the one before: NONE 0, FIRST 1, SECOND 2, THIRD 3.
     */
    public static final int RESULT_FIRST = 0x1 + RESULT_NONE;
    public static final int RESULT_SECOND = 0x1 + RESULT_FIRST;
    public static final int RESULT_THIRD = 0x1 + RESULT_SECOND;
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_ALBUM = 101;
    public static final int RESULT_CODE_200 = 200;

    public interface ChoiceListener {
        int CHOICE_NONE = 0;
        /**
         * Choices count up from zero: NONE 0, FIRST 1, SECOND 2.
         */
        int CHOICE_FIRST = CHOICE_NONE + 1;
        int CHOICE_SECOND = CHOICE_FIRST + 1;

        void onChoiceMade(int choice);
    }

    private TextView firstButton;
    private TextView secondButton;

    private ChoiceListener listener;
    private int choice = ChoiceListener.CHOICE_NONE;
    private Activity activity;

    public ChoiceDialog(Activity context,
                        ChoiceListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;

        //创建contentView
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        getWindow().setWindowAnimations(R.style.n7);

        // Window features must be requested before content is set, so the window setup above has
        // to stay ahead of this call; the full-width layout size is applied after it.
        setContentView(createContentView());
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // With no listener, a tap neither records a choice nor closes the dialog.
        if (listener != null) {
            if (v.getId() == R.id.l9) {
                choice = ChoiceListener.CHOICE_FIRST;
            } else if (v.getId() == R.id.l_) {
                choice = ChoiceListener.CHOICE_SECOND;
            }
            // The choice is stored first so that the dismiss override can hand it to the listener.
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // Reset after showing so that a choice made during an earlier showing is not reported
        // again.
        choice = ChoiceListener.CHOICE_NONE;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onChoiceMade(choice);
        }
    }

    private View createContentView() {
        View contentView = View.inflate(activity, R.layout.e5, null);
        firstButton = contentView.findViewById(R.id.l9);
        secondButton = contentView.findViewById(R.id.l_);

        // Both options share this dialog's onClick, which tells them apart by view id.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        return contentView;
    }

}
