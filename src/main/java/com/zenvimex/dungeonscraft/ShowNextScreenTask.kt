/*
 * Runs on the Timer's background thread, so it moves its work to the UI thread. There it opens
 * Activity1Step, shows the interstitial over it when loaded, and hides MainActivity's loading
 * overlay.
 */
package com.zenvimex.dungeonscraft

import android.content.Intent
import android.view.View
import android.widget.FrameLayout

import java.util.TimerTask

class ShowNextScreenTask(private val activity: MainActivity) : TimerTask(){

    override fun run() {
        activity.runOnUiThread(object: Runnable {
            override fun run() {
                activity.startActivity(Intent(activity, Activity1Step::class.java))
                if(activity.mInterstitialAd.isLoaded){
                    activity.mInterstitialAd.show()
                }
                activity.findViewById<FrameLayout>(R.id.loadingLayout).visibility = View.GONE
            }

        })
    }

}
