/*
 * Builds a coroutine dispatcher that posts to the main looper through an asynchronous Handler.
 * When the object is initialized, handlerAsync calls createMainHandler, which picks how to create
 * the Handler by API level. The resulting Handler is then wrapped with asCoroutineDispatcher.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Any exception from reflection or construction is swallowed by runCatching, which leaves this
     * null instead of failing object initialization.
     */
    private val handlerAsync: HandlerDispatcher? = runCatching {
        @Suppress("DEPRECATION")
        createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()

    // Creates an async Handler: createAsync on API 28+, otherwise the hidden async constructor.
    @Suppress("PrivateApi")
    private fun createMainHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (ignored: NoSuchMethodException) {
                // Hidden constructor absent. Fall back to non-async constructor.
                return Handler(looper)
            }
            // The trailing true is the async flag and the Handler.Callback argument is null.
            constructor.newInstance(looper, null, true)
        }
    }

}
