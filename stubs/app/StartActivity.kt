// Stand-in for the library function that startLoginActivity calls (not served), under the name the
// code gives it: starts the Activity with the pairs as extras.
package u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

fun 籲蠶鱅矡(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
    val intent = Intent(context, activity)
    for ((key, value) in params) {
        intent.putExtra(key, value as Serializable?)
    }
    context.startActivity(intent)
}
