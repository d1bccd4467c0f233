/*
 * Confirm dialog that touching outside cannot close: OK dismisses and then runs the callback from
 * setCallback, while Cancel only dismisses.
 */
package tv.yixia.bb.player

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

class LivePlayerExitDialog(context: Context) : Dialog(context, R.style.dialog_activity) {

    private var doExecute: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.widget_live_exit_dialog)
        setCanceledOnTouchOutside(false)
        val buttonOk: TextView = findViewById(R.id.button_ok)
        buttonOk.isSelected = true

        findViewById<TextView>(R.id.button_ok).setOnClickListener {
            dismiss()
            doExecute?.invoke()
        }
        findViewById<TextView>(R.id.button_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Returns the dialog so a caller can chain show(). The callback is read at click time, so it
     * may be set before or after showing.
     */
    fun setCallback(doExecute: () -> Unit): Dialog {
        this.doExecute = doExecute
        return this
    }
}
