// Plays Android's part in the process check under Robolectric: on a device /proc/self/cmdline names
// the app's process after its package; on the JVM it names java. Set in robolectric.properties.
package stubs.host

import android.content.Context
import com.cytaria.accounting.carefree.app.EasyApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplication

@Implements(EasyApplication::class)
class ShadowEasyApplication : ShadowApplication() {

    @Implementation
    protected fun getProcessName(context: Context): String? = context.packageName
}
