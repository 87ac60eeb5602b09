/*
 * Starts analytics when the app process starts by activating the metrica SDK with a key-based
 * config, then enabling automatic activity tracking.
 */
package com.zenvimex.dungeonscraft

import android.app.Application

import com.yandex.metrica.YandexMetricaConfig

class YandexMetrica: Application() {

    override fun onCreate() {
        super.onCreate()

        val configBuilder: YandexMetricaConfig.Builder =
            YandexMetricaConfig.newConfigBuilder("YOUR_API_KEY")

        com.yandex.metrica.YandexMetrica.activate(applicationContext, configBuilder.build())

        // Takes the Application itself, so the SDK can observe activity lifecycle events.
        com.yandex.metrica.YandexMetrica.enableActivityAutoTracking(this)

    }
}
