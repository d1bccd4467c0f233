/*
 * Wraps a Kotlin function as a Runnable so that it can be posted to a View.
 */
package tv.yixia.bb.education.splash

class SplashEnterRunnable(
    private val callback: () -> Unit
) : Runnable {

    override fun run() {
        callback()
    }
}
