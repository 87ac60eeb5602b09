/*
 * Offers two actions on one screen: opening this app's store listing for rating, and copying the
 * root asset files whose names contain a dot into the shared Downloads folder. When usingAds is
 * true, a download tap first shows a rewarded ad, and DownloadRewardCallback later calls save
 * through the internal members. Otherwise save runs at once. save needs the write-storage
 * permission; when it is missing, save asks for it, and onRequestPermissionsResult calls save
 * again after a grant. Each copied file then raises a toast and a notification through
 * showNotification.
 */
package com.zenvimex.dungeonscraft

import android.Manifest
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class DownloadAndRateActivity : AppCompatActivity() {

    /**
     * Set to true by DownloadRewardCallback when the user earns the reward, then read when the ad
     * closes to decide whether save runs.
     */
    internal var rewarded = false

    /**
     * Assigned only in initAds. The download tap touches it only under usingAds, the same flag
     * that makes onCreate call initAds.
     */
    private lateinit var mRewardedAd: RewardedAd

    private lateinit var mVideoController: VideoController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_download_and_rate)

        findViewById<Button>(R.id.button_rate).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The package name is the listing id for both the store-app link and the web
                // fallback.
                val appId = packageName

                try {
                    startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId"))
                    )
                } catch (e: ActivityNotFoundException) {
                    // Reached when no installed app handles the market scheme; the same listing
                    // then opens as a web page in whatever handles https.
                    startActivity(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$appId")
                            )
                    )
                }
            }

        })

        findViewById<Button>(R.id.button_download).setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                if(usingAds){
                    // A tap made before the rewarded ad has finished loading does nothing: no save
                    // and no message.
                    if (mRewardedAd.isLoaded) {
                        val activityContext: Activity = this@DownloadAndRateActivity
                        mRewardedAd.show(activityContext,
                            DownloadRewardCallback(this@DownloadAndRateActivity)
                        )
                    }
                } else {
                    // Without ads the copy starts straight from the tap.
                    save()
                }

            }

        })
        if (usingAds){
            initAds()
        }

    }

    private fun initAds() {
        findViewById<NativeExpressAdView>(R.id.adView).setVideoOptions(
                VideoOptions.Builder().setStartMuted(true).build()
        )
        // Fetched before the listener is set and the ad is requested, so onAdLoaded can read it.
        mVideoController = findViewById<NativeExpressAdView>(R.id.adView).videoController
        mVideoController.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }

        }
        findViewById<NativeExpressAdView>(R.id.adView).setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        })

        findViewById<NativeExpressAdView>(R.id.adView).loadAd(AdRequest.Builder().build())

        // The load callbacks below are empty, so readiness is only seen through isLoaded at tap
        // time.
        mRewardedAd = RewardedAd(this,
                getString(R.string.ad_id_rewarded))
        val adLoadCallback = object: RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                // Ad failed to load.
            }
        }
        mRewardedAd.loadAd(AdRequest.Builder().build() , adLoadCallback)
    }

    internal fun save() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val assetManager = assets
            var paths: MutableList<String>? = null

            try {
                // An empty path lists the root of the assets folder. The filter below keeps a name
                // only if splitting on dots gives more than one piece: a.b gives two and is kept,
                // a.b.c gives three and is kept, and a bare name like x gives one and is dropped.
                var assetsOfFolder = assetManager.list("")
                // keep only root asset entries that have an extension
                paths = assetsOfFolder
                    ?.filter { name ->
                        name.split(".").size > 1
                    }?.toMutableList()

            } catch (e: IOException) {
                // On failure paths stays null, so the copy loop is skipped and the user sees
                // nothing.
                Log.e("tag", "Failed to get asset file list.", e)
            }

            if (paths != null && !paths.isEmpty()) {
                for (filename in paths) {
                    var inputStream: InputStream? = null
                    var outputStream: OutputStream? = null

                    try {
                        inputStream = assetManager.open(filename)
                        // Every file lands in the Downloads folder of primary external storage
                        // under its asset name. FileOutputStream replaces any file already there
                        // with that name.
                        var path = Environment.getExternalStorageDirectory().path + '/' + Environment.DIRECTORY_DOWNLOADS
                        var file = File(path, filename)
                        outputStream = FileOutputStream(file)

                        inputStream.copyTo(outputStream)

                        // Runs once per copied file, so three copied files give three toasts.
                        showNotification()
                    } catch (e: IOException) {
                        Log.e("tag", "Failed to copy asset file: $filename", e)
                    } finally {
                        // Streams are closed on success and failure alike; an IOException moves
                        // on to the next file.
                        inputStream?.close()
                        outputStream?.close()
                    }
                }
            }
        } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // Below API 23 a missing permission leads to nothing. From 23 on, the answer arrives
            // in onRequestPermissionsResult with this request code.
            requestPermissions( arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
        }


    }

    private fun showNotification(){
        Toast.makeText(applicationContext,
            getString(R.string.notif_body), Toast.LENGTH_SHORT).show()
            val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. Creating a channel whose id already exists leaves the
        // first one in place, so repeated calls change nothing. CHANNEL_ID serves as both its id
        // and its shown name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID,
                    CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
            )
        }

        val notificationBuilder =
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(getString(R.string.notif_title))
                .setContentText(getString(R.string.notif_body))

        // The fixed NOTIFY_ID makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(NOTIFY_ID, notificationBuilder.build())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull covers an empty result array, as when the request is interrupted. That case,
        // a denial and any other request code all end in the error toast.
        if(requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE &&  grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
            save()
        else
            Toast.makeText(this, R.string.permission_error, Toast.LENGTH_LONG).show()
    }

    /**
     * WRITE_EXTERNAL_STORAGE_REQUEST_CODE ties the request made in save to the check in
     * onRequestPermissionsResult.
     */
    companion object {
        private const val CHANNEL_ID = "notifications"
        private const val NOTIFY_ID = 1001
        private const val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1
    }
}
