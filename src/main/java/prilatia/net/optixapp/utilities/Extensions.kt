package prilatia.net.optixapp.utilities

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.gms.location.LocationSettingsResponse
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * True for an absolute http or https address, e.g. "https://host/logo.png"; null, "", "null" and
 * relative paths are not.
 */
@OptIn(ExperimentalContracts::class)
fun String?.isHttpUrl(): Boolean {
    // The contract lets Kotlin callers use the receiver as a non-null String after a true result,
    // without a further null check.
    contract { returns(true) implies (this@isHttpUrl != null) }
    // toHttpUrlOrNull gives null for anything that is not an absolute http or https URL, so "",
    // "null" and relative paths all fail.
    return this != null && toHttpUrlOrNull() != null
}

/**
 * This address when [isHttpUrl], otherwise null.
 */
fun String?.asHttpUrl(): String? = if (isHttpUrl()) this else null

/**
 * Only null counts: an empty string is "not null".
 */
fun String?.isNotNull(): Boolean = this != null

/**
 * Blank text counts as no text.
 */
fun String?.emptyAsNull(): String? = if (isNullOrBlank()) null else this

/**
 * The JVM name keeps this from clashing with the extension of the same name, which compiles to the
 * same static signature. Java calls it as emptyStringAsNull.
 */
@JvmName("emptyStringAsNull")
fun emptyAsNull(text: String?): String? = text.emptyAsNull()

fun Float?.orZero(): Float = this ?: 0f

/**
 * The colour this text names, e.g. "#FF0000"; text that Color.parseColor cannot read gives
 * transparent.
 */
fun String.toColorOrTransparent(): Int = try {
    // parseColor throws IllegalArgumentException for text it cannot read, e.g. "#12". That text
    // gives transparent rather than a crash.
    Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    Color.TRANSPARENT
}

/**
 * The entries whose value is not null.
 */
@Suppress("UNCHECKED_CAST")
fun <K, V : Any> Map<K, V?>.filterNonNulls(): Map<K, V> = filterValues { it != null } as Map<K, V>

/**
 * "credit_card" reads "credit card".
 */
fun String.trimUnderscore(): String = replace('_', ' ')

fun List<String>.trimUnderscore(): List<String> = map { it.trimUnderscore() }

fun SharedPreferences.Editor.setString(pair: Pair<String, String?>): SharedPreferences.Editor =
    putString(pair.first, pair.second)

fun SharedPreferences.Editor.setInt(pair: Pair<String, Int>): SharedPreferences.Editor =
    putInt(pair.first, pair.second)

fun SharedPreferences.Editor.setBoolean(pair: Pair<String, Boolean>): SharedPreferences.Editor =
    putBoolean(pair.first, pair.second)

/**
 * The text, or [fallback] when there is none (null or blank).
 */
fun TextView.setText(text: String?, fallback: String) {
    this.text = if (text.isNullOrBlank()) fallback else text
}

fun TextView.setText(text: String?, @StringRes fallbackResId: Int) {
    // The fallback is a string resource, looked up by TextView's own setText(Int).
    if (text.isNullOrBlank()) setText(fallbackResId) else this.text = text
}

fun Context.getScreenWidth(): Int = resources.displayMetrics.widthPixels

/**
 * The device can give a location now: location is switched on and usable.
 */
fun LocationSettingsResponse.isLocationReady(): Boolean {
    // Without settings states, the location counts as not ready.
    val states = locationSettingsStates ?: return false
    return states.isLocationPresent && states.isLocationUsable
}

/**
 * The Nothing return type lets a call stand in an elvis branch, e.g. value ?: unsupported("...").
 */
fun unsupported(message: String): Nothing = throw UnsupportedOperationException(message)

fun invalidArg(message: String): Nothing = throw IllegalArgumentException(message)
