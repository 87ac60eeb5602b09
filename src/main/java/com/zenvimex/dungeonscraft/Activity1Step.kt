/*
 * Runs the first screen of a step-by-step flow. The back button returns to the previous screen,
 * and the next button opens Activity2Step. When usingAds is true, onCreate also loads an
 * interstitial ad and a native ad. In that case the next button first shows a loading overlay and
 * waits 3000 ms on a background Timer. ShowNextScreenTask then moves to the UI thread, starts the
 * next screen, shows the interstitial if it is ready and hides the overlay.
 */
package com.zenvimex.dungeonscraft

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.NativeExpressAdView
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions

class Activity1Step : AppCompatActivity() {

    /**
     * Assigned only in initAds, so it exists only if usingAds was true in onCreate.
     * ShowNextScreenTask reads it, and that task is scheduled only under the same check.
     */
    private lateinit var mInterstitialAd: InterstitialAd

    /**
     * Taken from the native ad view. It must be assigned before that view's loadAd runs, because
     * onAdLoaded reads it.
     */
    private lateinit var mVideoController: VideoController

    /** Made on the first tap and shared by the next ones; cancelled in onDestroy. */
    private val timer = lazy { java.util.Timer() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_1_step)

        // Goes through AppCompatActivity's own onBackPressed, which leaves this screen.
        findViewById<Button>(R.id.button_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                super@Activity1Step.onBackPressed()
            }
        })

        findViewById<Button>(R.id.button_next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showNextScreen()
            }
        })
        // initAds looks up adView by id, so it has to run after setContentView.
        if (usingAds) {
            initAds()
        }
    }

    private fun initAds() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.ad_id_interstitial)
        // Loading starts at creation so the interstitial has time to be ready by the time the
        // delayed task checks it.
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        findViewById<NativeExpressAdView>(R.id.adView).videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()
        mVideoController = findViewById<NativeExpressAdView>(R.id.adView).videoController
        mVideoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }
        })

        findViewById<NativeExpressAdView>(R.id.adView).adListener = object: AdListener() {
            override fun onAdLoaded() {
                // Компонент видео может не иметь видеоконтента для загруженной рекламы.
                if (mVideoController.hasVideoContent()) {
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                } else {
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        }

        // Called last, after the options, video callbacks and listener are attached, so onAdLoaded
        // always finds mVideoController set.
        findViewById<NativeExpressAdView>(R.id.adView).loadAd(AdRequest.Builder().build())

    }

    private fun showNextScreen() {
        if (usingAds) {
            // Each tap schedules its own task 3000 ms ahead on the one timer thread. The overlay
            // covers the screen while the task waits.
            timer.value.schedule(ShowNextScreenTask(this), 3000)
            findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        } else {
            val intent = Intent(this, Activity2Step::class.java)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        // The isInitialized check avoids creating a Timer just to cancel it. Cancelling drops any
        // pending task, so a destroyed screen does not open the next one.
        if (timer.isInitialized()) timer.value.cancel()
        super.onDestroy()
    }

    /**
     * Runs on the Timer's background thread, not the main thread.
     */
    private class ShowNextScreenTask(private val activity: Activity1Step) : java.util.TimerTask() {
        override fun run() {
            // Views may only be changed on the main thread, so the work is posted there.
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    val intent = Intent(activity, Activity2Step::class.java)
                    activity.startActivity(intent)

                    // If the ad has not loaded within the 3000 ms, the next screen opens without
                    // it.
                    if (activity.mInterstitialAd.isLoaded) {
                        activity.mInterstitialAd.show()
                    }
                    // Hides the overlay so the screen looks normal if the user comes back to it.
                    val loadingLayout = activity.findViewById<FrameLayout>(R.id.loadingLayout)
                    loadingLayout.visibility = View.GONE
                }
            })

        }
    }

}
