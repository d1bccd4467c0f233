/*
 * Bottom-anchored dialog for typing a chat message and sending it to the hosting activity, which
 * must implement LivePlayerContract or the cast in onAttach throws. Views are wired in
 * onViewCreated. onActivityCreated makes the window transparent, full width and bottom aligned,
 * then opens the keyboard after a delay. Sending hands the text to the contract, hides the
 * keyboard, clears the field and dismisses. The clear icon is shown only while the field has text.
 */
package tv.yixia.bb.player

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import tv.yixia.bb.view.LivePlayerContract
import util.KeyboardUtil

class PostChatMsgFragment : DialogFragment() {

    /**
     * Skips show() when the fragment is already added, so repeated calls do not add it twice.
     */
    fun showFragment(manager: FragmentManager) {
        if (!isAdded) {
            show(manager, TAG)
        }
    }

    private var mContract: LivePlayerContract? = null

    companion object {
        private const val TAG = "PostChatMsgFragment"
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContract = context as LivePlayerContract
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_post_chat_msg, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.post_msg_btn)
                .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val sendContent = requireView().findViewById<EditText>(R.id.post_msg_edittext).text
                // Empty input shows a toast and leaves the dialog open for editing.
                if (sendContent.isNullOrEmpty()) {
                    Toast.makeText(activity, "内容不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                // toString() copies the text before setText("") below clears the same Editable.
                mContract?.handlePostChatMsgTask(sendContent.toString())
                KeyboardUtil.hideKeyboard(requireView().findViewById(R.id.post_msg_edittext))
                requireView().findViewById<EditText>(R.id.post_msg_edittext).setText("")
                // Allowing state loss lets the dismiss go through even if the activity state has
                // already been saved.
                dismissAllowingStateLoss()
            }
        })
        requireView().findViewById<ImageView>(R.id.post_msg_clear)
                .setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                requireView().findViewById<EditText>(R.id.post_msg_edittext).setText("")
            }
        })
        requireView().findViewById<EditText>(R.id.post_msg_edittext)
                .addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, including the clears done in code, so clearing the field
                // also hides the icon.
                requireView().findViewById<ImageView>(R.id.post_msg_clear).visibility =
                        if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialog.window.setBackgroundDrawable(ColorDrawable(0))
        val layoutParams = dialog.window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Opens the keyboard for the edit field with a delay of 200, after the window attributes
        // above are applied.
        KeyboardUtil.showKeyboardDelayed(requireView().findViewById(R.id.post_msg_edittext), 200)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
