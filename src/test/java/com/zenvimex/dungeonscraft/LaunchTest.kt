/*
 * Launches the app from the manifest's launcher intent and follows the splash screen in real time.
 * The test checks the resume log line, that nothing starts at once, and that the splash finishes
 * no sooner than 3.5 s. It then checks that the next intent targets MainActivity.
 */
package com.zenvimex.dungeonscraft

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Starts the app as Android does: from the launcher entry of the manifest. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Test
    fun launcherShowsSplashThenMainActivity() {
        // Echoes logs to stdout; getLogsForTag reads ShadowLog's buffer either way.
        ShadowLog.stream = System.out
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is YandexMetrica)
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(launch.component!!.className) as Class<Activity>
        val started = System.currentTimeMillis()
        val splash = Robolectric.buildActivity(splashClass, launch).setup().get()
        assertTrue(splash is SplashScreenActivity)
        // The tracking callback logs a resume only after activate, so this also proves activation
        // happened before the splash resumed.
        assertTrue(ShadowLog.getLogsForTag("YandexMetrica").any { it.msg.endsWith("SplashScreenActivity") })
        assertNull(shadowOf(splash).nextStartedActivity)

        // Waits in 100 ms steps, idling the main looper each time, until the splash finishes or 10
        // s pass.
        while (!splash.isFinishing && System.currentTimeMillis() - started < 10000) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A finish at 3.6 s passes; one at 3.0 s fails.
        assertTrue(System.currentTimeMillis() - started >= 3500)
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

    @Test
    fun backOnSplashOpensNothingLater() {
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        // Sleeps past the 3.5 s minimum, then idles, so any delayed start would have run by the
        // check below.
        Thread.sleep(4000)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
