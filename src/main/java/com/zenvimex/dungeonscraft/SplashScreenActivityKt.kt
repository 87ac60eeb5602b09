@file:JvmName("SplashScreenActivityKt")

package com.zenvimex.dungeonscraft

/**
 * Compile-time switch for every ad path; when false no ad object is created, so their lateinit
 * fields stay unset.
 */
const val usingAds = false
