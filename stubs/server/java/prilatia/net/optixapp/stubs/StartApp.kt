package prilatia.net.optixapp.stubs

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (not one of the tests: surefire runs only classes named *Test):
 * `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`. It starts the stand-in
 * backend, launches MainActivity in Robolectric signed in as the stand-in's member (signed out with
 * `-Dstart.signedOut=true`), waits until the app is done, prints what the screen shows and saves it
 * as `target/start-screen.png`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        StubApp().use { app ->
            if (System.getProperty("start.signedOut") != "true") app.signIn()
            app.start()
            println("Screen: ${app.screen?.javaClass?.name}")
            app.texts().forEach { println("  $it") }
            app.outside.forEach { println("Sent outside the app: $it") }
            val file = app.screenshot(File(System.getProperty("buildDirectory", "target"), "start-screen.png"))
            println("Screenshot: ${file.absolutePath}")
        }
    }
}
