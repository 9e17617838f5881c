/*
 * Extension helpers for Android code: resource pixel and color lookups, lazy view binding,
 * animator end callbacks, silent checkbox updates, opening this app's system settings page, and
 * reading required arguments. The argument readers stack: each OrThrow variant calls the matching
 * Or reader, then passes a missing value to invalidArg, whose result stands in for an Int or T and
 * so can never return normally.
 */
package prilatia.net.optixapp.utilities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import kotlin.LazyThreadSafetyMode

import prilatia.net.optixapp.BuildConfig
import prilatia.net.optixapp.R

fun dpToPx(dp: Float): Int = AppUtil.dpToPixel(dp)

fun Fragment.dimen(@DimenRes dimenResID: Int) = resources.getDimensionPixelSize(dimenResID)

fun View.dimen(@DimenRes dimenResID: Int) = resources.getDimensionPixelSize(dimenResID)

fun View.findTextView(@IdRes resId: Int): TextView = findViewById(resId)

fun View.findImageView(@IdRes resId: Int): ImageView = findViewById(resId)

fun Context.dimen(@DimenRes dimenResID: Int) = resources.getDimensionPixelSize(dimenResID)

fun Context.getActionBarHeight(): Int {
    // Reads the theme's actionBarSize attribute and returns -1 when it is unresolved; the
    // TypedArray is recycled before returning.
    val tv = obtainStyledAttributes(intArrayOf(R.attr.actionBarSize))
    val actionBarHeight = tv.getDimensionPixelSize(0, -1)
    tv.recycle()
    return actionBarHeight
}

fun Context.getColorCompat(@ColorRes id: Int) = ContextCompat.getColor(this, id)

/**
 * Each call adds a new listener that is never removed, so func runs on every end of this animator.
 */
inline fun Animator.withEndAction(crossinline func: () -> Unit) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            func()
        }
    })
}

/**
 * NONE skips locking, so read only on the main thread; the lookup is deferred to first access and
 * then cached, so the view hierarchy must exist by then.
 */
inline fun <reified T : View> View.bind(@IdRes id: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

inline fun <reified T : View> Activity.bind(@IdRes id: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) }

/**
 * A null bundle or absent key yields fallback; containsKey lets a stored 0 win over fallback.
 */
fun Bundle?.getIntOr(key: String, fallback: Int): Int {
    return if (this == null) {
        fallback
    } else {
        if (this.containsKey(key)) {
            return getInt(key)
        } else {
            fallback
        }
    }
}

/**
 * Uses -1 as the missing sentinel, so a stored -1 also ends in invalidArg.
 */
fun Bundle?.getIntOrThrow(key: String, error: String = "You must pass $key as a integer argument."): Int {
    val value = this.getIntOr(key, -1)

    if(value == -1) {
        invalidArg(error)
    } else {
        return value
    }
}

fun <T: Parcelable> Bundle?.getParcelableOr(key: String, fallback: T? = null): T? {
    return if (this == null) {
        fallback
    } else {
        if (this.containsKey(key)) {
            return getParcelable(key)
        } else {
            fallback
        }
    }
}

/**
 * Both an absent key and a stored null reach invalidArg.
 */
fun <T: Parcelable> Bundle?.getParcelableOrThrow(key: String, error: String = "You must pass $key as a argument."): T {
    val value = this.getParcelableOr<T>(key)

    if(value == null) {
        invalidArg(error)
    } else {
        return value
    }
}

/**
 * A null Intent fails immediately; null extras are handled by the Bundle? overload as missing.
 */
fun <T: Parcelable> Intent?.getParcelableOrThrow(key: String, error: String = "You must pass $key as a argument."): T {
    return when(this) {
        null -> invalidArg(error)
        else -> extras.getParcelableOrThrow(key, error)
    }
}

/**
 * Detaching the listener first keeps this programmatic change from firing it, then it is
 * reattached.
 */
fun CheckBox.checkSilent(listener: CompoundButton.OnCheckedChangeListener, checked: Boolean) {
    setOnCheckedChangeListener(null)
    isChecked = checked
    setOnCheckedChangeListener(listener)
}

/**
 * Opens the system app-details screen for this application's package id; NEW_TASK starts it in its
 * own task.
 */
fun Fragment.showApplicationDetailsSettings() {
    val intent = Intent()
    intent.action = (Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.data = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

    startActivity(intent)
}
