/*
 * Picks a venue's logo URL, preferring the app-config logo over the venue's own one. It downloads
 * the logo through the inherited ImageDownloader, resized to 640px wide, unless the file is
 * already saved. The returned directory URI is stored on the venue manager. The stream emits the
 * venue even when the download is skipped or fails.
 */
package prilatia.net.optixapp.utilities.rx

import android.net.Uri

import io.reactivex.rxjava3.core.Flowable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.dataModels.Venue
import prilatia.net.optixapp.utilities.asHttpUrl
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorOrigin
import prilatia.net.optixapp.venue.VenueManager

class VenueLogoDownloader(
		app: PrilatiaApplication,
		private val venueManager: VenueManager,
		private val venue: Venue): ImageDownloader(app) {

	fun downloadVenueLogoImage(): Flowable<Venue> {
		// When neither URL is a valid HTTP URL, the thrown ErrorInfo is swallowed by
		// onErrorReturn, so the venue comes back unchanged. The download runs only when no logo
		// directory has been recorded yet, or when the prefixed file is missing.
		return Flowable.just(venue)
				.withDefaultThreading()
				.map { venue ->
					venue.appConfig?.logoUrl.asHttpUrl()
							?: venue.logoImageUrl.asHttpUrl()
							?: throw ErrorInfo(
									ErrorOrigin.CUSTOM,
									"Invalid Organization Logo",
									"Url for the organization logo is invalid")
				}
				.filter { it.isHttpUrl() }
				.filter { venueManager.venueLogoImageDirectoryUri == Uri.EMPTY || missingFile(FILE_NAME_PREFIX + createFileNameFromUrl(it)) }
				// Download the logo, resized to 640px wide
				.flatMap {
					downloadFile(
							url = it,
							fileName = FILE_NAME_PREFIX + createFileNameFromUrl(it),
							resizedWidthInPx = 640)
				}
				.doOnNext { venueManager.venueLogoImageDirectoryUri = it }
				.map { venue }
				.onErrorReturn { venue }
				.defaultIfEmpty(venue)
	}
}
