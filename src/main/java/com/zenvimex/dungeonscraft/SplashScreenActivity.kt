/*
 * Shows a splash screen and then replaces itself with MainActivity. Without ads it waits 3500 ms
 * on a timer. With ads it requests an interstitial. A successful load opens MainActivity and shows
 * the ad over it at once. A failed load waits 15000 ms, then opens MainActivity and shows the ad
 * only if it has loaded since. JvmName fixes the Java class that holds usingAds as
 * SplashScreenActivityKt.
 */
@file:JvmName("SplashScreenActivityKt")

package com.zenvimex.dungeonscraft

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import java.util.Timer
import java.util.TimerTask

/**
 * Read by each activity shown here to choose between the ad path and the direct path.
 */
const val usingAds = false

class SplashScreenActivity : AppCompatActivity() {
    internal lateinit var mInterstitialAd: InterstitialAd

    /** Runs both waits; cancelled in onDestroy so neither fires after the splash is gone. */
    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        if(usingAds){
            loadInter()
        }else{
            timer.schedule(object: TimerTask() {
                override fun run() {
                    this@SplashScreenActivity.runOnUiThread(object: Runnable {
                        override fun run() {
                            startMainActivity()
                        }

                    })
                }
            },3500)
        }

    }

    /**
     * finish removes the splash, so back from MainActivity does not return to it. Finishing also
     * leads to onDestroy, which cancels the timer.
     */
    internal fun startMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun loadInter() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mInterstitialAd.setAdListener(object: AdListener() {
            override fun onAdLoaded() {
                val shown = mInterstitialAd.isLoaded

                startMainActivity()
                if(shown){
                    mInterstitialAd.show()
                }
            }
            override fun onAdFailedToLoad(errorCode: Int) {
                timer.schedule(object: TimerTask() {
                    override fun run() {
                        this@SplashScreenActivity.runOnUiThread(object: Runnable {
                            override fun run() {
                                // isLoaded is read before startMainActivity finishes this
                                // activity, and the ad is shown afterwards so it covers
                                // MainActivity.
                                val shown = mInterstitialAd.isLoaded
                                startMainActivity()
                                if(shown){
                                    mInterstitialAd.show()
                                }
                            }

                        })
                    }
                },15000)
            }
        })
        mInterstitialAd.loadAd(AdRequest.Builder().build())
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }



}
