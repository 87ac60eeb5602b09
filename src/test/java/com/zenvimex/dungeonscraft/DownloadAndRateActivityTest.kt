/*
 * Drives the download-and-rate screen under Robolectric. downloadScreen builds it after creating
 * Downloads and, if asked, granting write permission. Each test clicks a button, then reads what
 * the shadows recorded (started intents, permission requests, toasts, notifications) and what
 * reached the disk. assertSaved compares each file under src/main/assets with its copy in
 * Downloads, and the reward-callback tests reuse it. The permission test walks a denial, an empty
 * result and finally a grant, in that order.
 */
package com.zenvimex.dungeonscraft

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.widget.Button
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Must equal both the URI registered for the browser and the data expected on the started intent
 * in the fallback test.
 */
private const val STORE_PAGE = "https://play.google.com/store/apps/details?id=com.zenvimex.dungeonscraft"

/** The download screen, with Downloads present as on a phone, and storage permission if granted. */
internal fun downloadScreen(granted: Boolean): DownloadAndRateActivity {
    // Runs before setup so the folder exists as on a device, and so downloads().list() returns an
    // array rather than null in the empty checks.
    downloads().mkdirs()
    if (granted) {
        // Granted before the activity is built, so the permission holds for its whole lifecycle.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
    // setup() drives the activity through create, start and resume, so its buttons are ready to
    // click.
    return Robolectric.buildActivity(DownloadAndRateActivity::class.java).setup().get()
}

/**
 * Recomputed on each call, so the setup and the assertions always agree on one path.
 */
internal fun downloads() = File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS)

/** Every shipped asset is in Downloads, byte for byte, and so are the toast and notification. */
internal fun assertSaved(activity: DownloadAndRateActivity) {
    // The relative path resolves against the test's working directory; !! fails the test if the
    // folder is absent.
    val shipped = File("src/main/assets").listFiles()!!
    for (asset in shipped) {
        // Compares contents, so a truncated copy fails here, and a missing copy throws from
        // readBytes.
        assertArrayEquals(asset.readBytes(), File(downloads(), asset.name).readBytes())
    }
    assertEquals(activity.getString(R.string.notif_body), ShadowToast.getTextOfLatestToast())
    // single() fails on zero or several notifications, so a save must post exactly one.
    val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.single()
    assertEquals(activity.getString(R.string.notif_title), notification.extras.getString(Notification.EXTRA_TITLE))
}

@RunWith(RobolectricTestRunner::class)
class DownloadAndRateActivityTest {
    @Test
    fun rateOpensTheStoreApp() {
        val activity = downloadScreen(granted = false)
        activity.findViewById<Button>(R.id.button_rate).performClick()
        // Pops the first intent the activity started; with activity checks off, Robolectric
        // records it even though nothing resolves it.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=com.zenvimex.dungeonscraft", intent.dataString)
    }

    @Test
    fun rateFallsBackToTheStorePageWithoutAStoreApp() {
        val activity = downloadScreen(granted = false)
        // With checks on, starting an intent no activity resolves throws
        // ActivityNotFoundException, so the market URI cannot open.
        shadowOf(activity.application).checkActivities(true)
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        // Only this exact action and URI resolve, to the fake browser entry above.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser)
        activity.findViewById<Button>(R.id.button_rate).performClick()
        assertEquals(STORE_PAGE, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun downloadWithPermissionSavesEveryAsset() {
        val activity = downloadScreen(granted = true)
        activity.findViewById<Button>(R.id.button_download).performClick()
        assertSaved(activity)
    }

    @Test
    fun downloadWithoutPermissionAsksAndSavesOnlyWhenGranted() {
        val activity = downloadScreen(granted = false)
        activity.findViewById<Button>(R.id.button_download).performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())

        // Each refusal must toast the error and leave Downloads empty: first an explicit denial,
        // then an empty results array.
        for (answer in listOf(intArrayOf(PackageManager.PERMISSION_DENIED), intArrayOf())) {
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, answer)
            assertEquals(activity.getString(R.string.permission_error), ShadowToast.getTextOfLatestToast())
            assertEquals(0, downloads().list()!!.size)
        }

        // Granted on the shadow as well, so a permission check during the callback agrees with the
        // result array.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertSaved(activity)
    }
}
