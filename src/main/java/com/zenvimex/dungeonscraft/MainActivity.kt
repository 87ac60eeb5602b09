/*
 * Shows a screen with back and next buttons, where next leads to Activity1Step. With usingAds
 * false the step opens at once. With ads on, onCreate loads an interstitial and a muted native
 * express ad. A next tap then shows a loading overlay and schedules ShowNextScreenTask on the
 * shared Timer, three seconds out. That task opens the step, shows the interstitial if it is ready
 * and hides the overlay. onDestroy cancels the timer so no pending task fires after the screen is
 * gone.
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

import java.util.Timer

class MainActivity : AppCompatActivity() {

    /**
     * Internal so ShowNextScreenTask can read it. It is set only in initAds, and the task is
     * scheduled only under the same usingAds flag that runs initAds.
     */
    internal lateinit var mInterstitialAd: InterstitialAd

    private lateinit var mVideoController: VideoController

    /** Made on the first tap and shared by the next ones; cancelled in onDestroy. */
    private val timer = lazy { Timer() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        findViewById<Button>(R.id.button_back).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Acts like the system back key by calling the inherited back handling directly.
                super@MainActivity.onBackPressed()
            }

        })

        findViewById<Button>(R.id.button_next).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                showNextScreen()
            }

        })
        if (usingAds){
            initAds()
        }


    }
    private fun initAds(){
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        findViewById<NativeExpressAdView>(R.id.adView).setVideoOptions(
            VideoOptions.Builder().setStartMuted(true).build()
        )
        // Assigned before the ad listener is set and the ad is requested, so onAdLoaded can read
        // it.
        mVideoController = findViewById<NativeExpressAdView>(R.id.adView).videoController
        mVideoController.videoLifecycleCallbacks = object: VideoController.VideoLifecycleCallbacks() {
            override fun onVideoEnd() {
                Log.d("MYLOG", "Video playback is finished.")
                super.onVideoEnd()
            }

        }
        findViewById<NativeExpressAdView>(R.id.adView).setAdListener(object: AdListener() {
            override fun onAdLoaded() {
                if(mVideoController.hasVideoContent()){
                    Log.d("MYLOG", "Received an ad that contains a video asset.")
                }else{
                    Log.d("MYLOG", "Received an ad that does not contain a video asset.")
                }
            }
        })

        findViewById<NativeExpressAdView>(R.id.adView).loadAd(AdRequest.Builder().build())
    }
    private fun showNextScreen() {
        if(usingAds){
            // The task waits 3000 ms, 3 seconds, giving the interstitial time to load while the
            // loading overlay is visible.
            timer.value.schedule(ShowNextScreenTask(this), 3000)
            findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.VISIBLE
        }else{
            startActivity(Intent(this, Activity1Step::class.java))
        }
    }

    override fun onDestroy() {
        // isInitialized skips creating a Timer only to cancel it when next was never tapped with
        // ads on.
        if (timer.isInitialized()) timer.value.cancel()
        super.onDestroy()
    }
}
