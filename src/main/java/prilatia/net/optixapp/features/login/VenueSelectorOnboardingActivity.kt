package prilatia.net.optixapp.features.login

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.RxLocationProvider
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The venues open to onboarding near the device, for a signed-in user who is a member of none:
 * the one picked becomes the app's venue, and the user asks it for membership there.
 */
class VenueSelectorOnboardingActivity : LoginBaseActivity() {

    /**
     * Read through the app component on each access; no injection happens here.
     */
    private val venueRepository get() = appComponent.venueRepository()
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_venue_list)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar(R.string.VenueSelectorOnboarding_title)
        // Near the device's last known location, or 0, 0 without one
        disposable.add(RxLocationProvider(this).getLastKnownLocation()
            .map { doubleArrayOf(it.longitude, it.latitude) }
            .first(doubleArrayOf(0.0, 0.0))
            .flatMapPublisher { venueRepository.getVenueList(it[0], it[1]) }
            .withDefaultThreading()
            .subscribe({ venues ->
                val list = findViewById<ListView>(R.id.venueListView)
                // A venue without a name is listed by its id.
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, venues.map { it.name ?: it.venueId.toString() })
                // Rows follow the order of venues, so the position indexes it.
                list.setOnItemClickListener { _, _, position, _ -> pick(venues[position].venueId) }
            }, { showError(ErrorHandling.parseError(it)) }))
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    /**
     * The venue becomes the app's, its info is loaded, and the membership request opens.
     */
    private fun pick(venueId: Int) {
        showLoadingScreen(true)
        // Set before getVenue, so the venue loaded is the one picked.
        venueRepository.venueId = venueId
        disposable.add(venueRepository.getVenue(true).subscribe({
            hideLoadingScreen(false)
            // The request screen uses the cached email of the signed-in user.
            startActivity(RequestAccessActivity.getStartingIntent(this, APIAuthService.getCachedEmailAddress(this)))
        }, { showError(ErrorHandling.parseError(it)) }))
    }
}
