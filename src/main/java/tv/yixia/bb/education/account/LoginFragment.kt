/*
 * Collects the two entries and hands them to LoginImpl, with the fragment itself as the callback.
 * The submit button stays disabled while a request is out, and only onFailure enables it again.
 */
package tv.yixia.bb.education.account

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.yanyun.edu.R
import com.yixia.bb.education.business.model.UserInfoWrap
import app.login2.LoginImpl
import login.BaseLoginCallBack
import tv.yixia.component.third.net.model.NetException

/**
 * The login page (EducationFragmentActivity page 5): student number and password, or phone and code when the
 * arguments' from_source is 6. On success it opens finish_jump_class and closes.
 */
class LoginFragment : Fragment(), BaseLoginCallBack {
    /**
     * Read fresh from the arguments on each use; missing arguments give 0, which is the
     * student-number form.
     */
    private val from: Int
        get() = arguments?.getInt("from_source") ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val account = view.findViewById<EditText>(R.id.login_account)
        val password = view.findViewById<EditText>(R.id.login_password)
        if (from == 6) {
            account.setHint(R.string.login_phone)
            account.inputType = InputType.TYPE_CLASS_PHONE
            password.setHint(R.string.login_code)
            password.inputType = InputType.TYPE_CLASS_NUMBER
        }
        view.findViewById<View>(R.id.login_submit).setOnClickListener {
            // Disabling the button stops repeat taps from sending a second login while one is
            // pending.
            it.isEnabled = false
            // The application context builds LoginImpl, while the view's own context goes to
            // login.
            LoginImpl(it.context.applicationContext).login(it.context, from,
                    account.text.toString(), password.text.toString(), this)
        }
    }

    override fun onSuccess(userInfo: UserInfoWrap.UserInfo) {
        // The callback may arrive after the fragment has left its activity, and then nothing is
        // done.
        val activity = activity ?: return
        val next = arguments?.getSerializable("finish_jump_class") as Class<*>?
        if (next != null) {
            activity.startActivity(Intent(activity, next))
        }
        activity.finish()
    }

    override fun onFailure(e: NetException?, msg: String?) {
        val context = context ?: return
        view?.findViewById<View>(R.id.login_submit)?.isEnabled = true
        // A non-empty server message comes first, then the exception's message, and last the stock
        // login_failed text.
        val text = if (!msg.isNullOrEmpty()) msg else e?.message ?: getString(R.string.login_failed)
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
