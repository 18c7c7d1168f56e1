/*
 * Builds an intent that opens an app's details page inside one particular store app.
 * getAppMarketIntent joins this entry's app URI prefix to a package name. createViewIntent wraps
 * that URI in a VIEW intent. findMarketIntent then keeps the intent only if this entry's store
 * package has an activity for it, and pins the intent to that activity. If the store is not
 * installed, the result is null.
 */
package com.dorrarex.qrscanner.hmssupport

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

enum class AppMarket(
    private val urlPrefixApp: String,
    private val marketPackageName: String,
    val urlPrefixBrowser: String
) {
    GPlay("market://details?id=","com.android.vending", "http://play.google.com/store/apps/details?id="),
    AppGallery("appmarket://details?id=", "com.huawei.appmarket", "https://appgallery.cloud.huawei.com/marketshare/app/C");

    private fun findMarketIntent(context: Context, market: String): Intent? {
        var intent: Intent? = null
        try {
            val viewIntent = createViewIntent(market)
            val queryIntentActivities = context.packageManager.queryIntentActivities(viewIntent, 0)
            // Matching on the store's package skips other apps that handle the same URI scheme,
            // and the first matching activity is used.
            queryIntentActivities.find { it.activityInfo.applicationInfo.packageName == this.marketPackageName }?.run {
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // An explicit component makes the intent launch this store activity directly,
                // without any system app resolution.
                viewIntent.component = ComponentName(
                    this.activityInfo.applicationInfo.packageName,
                    this.activityInfo.name
                )
                intent = viewIntent
            }
        } catch (e: ActivityNotFoundException) {
        }
        return intent
    }

    fun getAppMarketIntent(context: Context, packageName: String): Intent? =
        findMarketIntent(context, urlPrefixApp + packageName)

    private fun createViewIntent(market: String): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(market)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Before Lollipop the older task-reset flag is used, and from Lollipop on its
            // replacement, FLAG_ACTIVITY_NEW_DOCUMENT.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
            } else {
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
        }
    }
}
