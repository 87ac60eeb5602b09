/*
 * Builds each screen fresh, clicks one button and checks the result: next must start the following
 * screen's class, and back must finish the screen.
 */
package com.zenvimex.dungeonscraft

import android.app.Activity
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * The order matters, since zipWithNext pairs each screen with the one after it. For example,
     * (MainActivity, Activity1Step) is one of four pairs.
     */
    private val screens = listOf(MainActivity::class.java, Activity1Step::class.java,
        Activity2Step::class.java, Activity3Step::class.java, DownloadAndRateActivity::class.java)

    private fun click(screen: Class<out Activity>, button: Int): Activity {
        val activity = Robolectric.buildActivity(screen).setup().get()
        activity.findViewById<Button>(button).performClick()
        return activity
    }

    @Test
    fun nextOpensTheFollowingScreen() {
        for ((screen, following) in screens.zipWithNext()) {
            val next = shadowOf(click(screen, R.id.button_next)).nextStartedActivity
            assertEquals(following.name, next.component!!.className)
        }
    }

    @Test
    fun backClosesTheScreen() {
        // dropLast(1) leaves DownloadAndRateActivity out of the back check.
        for (screen in screens.dropLast(1)) {
            assertTrue(click(screen, R.id.button_back).isFinishing)
        }
    }
}
