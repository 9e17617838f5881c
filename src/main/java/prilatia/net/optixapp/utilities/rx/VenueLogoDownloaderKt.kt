/*
 * Helpers that run the logo download for each venue in a stream and build the saved logo file name
 * from its URL.
 */
@file:JvmName("VenueLogoDownloaderKt")

package prilatia.net.optixapp.utilities.rx

import io.reactivex.rxjava3.core.Flowable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.venue.VenueManager

const val FILE_NAME_PREFIX = "asset_venue_logo_"

fun Flowable<Venue>.downloadVenueLogoImage(app: PrilatiaApplication, venueManager: VenueManager): Flowable<Venue> =
		flatMap { VenueLogoDownloader(app, venueManager, it).downloadVenueLogoImage() }

/**
 * Keeps the text after the last slash and drops the extension only for .png, .jpg or .jpeg. For
 * example, ".../img/logo.png" gives "logo", but ".../logo.svg" stays "logo.svg". With no slash,
 * the start index is 0.
 */
fun createFileNameFromUrl(url: String): String {
	return url.substring(
			startIndex = url.lastIndexOf("/") + 1,
			endIndex = if (
					url.endsWith(".png")
					|| url.endsWith(".jpg")
					|| url.endsWith(".jpeg")) url.lastIndexOf(".")
			else url.length)
}
