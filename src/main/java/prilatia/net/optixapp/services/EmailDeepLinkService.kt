/*
 * Routes a URI opened from an email link to the matching screen on a background job. sync enqueues
 * the URI. onHandleWork injects the repositories, then routes at once, or for network venues only
 * after the full venue info loads, going home if that load fails. navigateToDeepLink logs host and
 * path, then takes the first matching path fragment. It either builds an intent for invoices,
 * bookings, teams, chat, settings, payments or plans, or hands schedule and check-in links to a
 * venue switch event on RxBus or to DeepLinkService. Any intent that reaches the end starts in a
 * cleared task, with MainActivity as the fallback.
 */
package prilatia.net.optixapp.services

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.JobIntentService
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.regex.Pattern
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.features.connect.chat.ConversationsActivity
import prilatia.net.optixapp.features.invoicing.InvoiceDetailActivity
import prilatia.net.optixapp.features.payments.ui.MainPaymentMethodsActivity
import prilatia.net.optixapp.features.plans.plans.MyPlansActivity
import prilatia.net.optixapp.features.plans.plans.MyPlansV2Activity
import prilatia.net.optixapp.features.settings.SettingsActivity
import prilatia.net.optixapp.features.teams.ui.TeamOverviewActivity
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueManagerImpl
import timber.log.Timber

/**
 * Background Service to handle deep links triggered from emails.
 *
 * For network venues the service waits for the full venue info to load from our api call before navigating us
 * to the correct place.
 */
class EmailDeepLinkService : JobIntentService() {

  companion object {
    /**
     * Job id that enqueueWork uses for this service's work; it differs from the ids used by the
     * other job services here (3112, 3232).
     */
    const val JOB_ID = 1101

    /**
     * When data is null the user is sent home first, but the work is still enqueued with a null
     * extra, which onHandleWork then skips.
     */
    @JvmStatic
    fun sync(context: Context, data: Uri?) {
      if(data == null) {
        OptixNavUtils.navigateBackToHomeAndClearTop(context)
      }
      val intent = Intent(context, EmailDeepLinkService::class.java)
      intent.putExtra("data", data)
      enqueueWork(
        context,
        EmailDeepLinkService::class.java,
        JOB_ID,
        intent
      )
    }

    // path fragments used to route the deep link
    private const val BOOKINGS_PATH = "bookings"
    private const val TEAMS_PATH = "organizations"
    private const val CHAT = "messages"
    private const val GENERAL_SETTINGS = "settings"
    private const val PAYMENTS_SETTINGS = "payments"
    private const val PLANS = "reviewPlan"
    private const val SCHEDULE = "schedule"
    private const val CHECKIN = "checkin"
    private const val INVOICE_PATH = "invoice"
    private const val PENDING_INVOICE_PATH = "pending-invoice"
  }

  @Inject
  lateinit var bookingsRepository: BookingsRepository

  @Inject
  lateinit var venueRepository: VenueRepository

  private val compositeDisposable = CompositeDisposable()

  /**
   * Injection has to run before venueRepository is read, since both fields are lateinit and would
   * throw if touched first.
   */
  override fun onHandleWork(intent: Intent) {
    PrilatiaApplication.appComponent(this).inject(this)
    val data = intent.getParcelableExtra("data") as Uri?
    if(data != null) {
      // A network venue refreshes its full info before routing, so venue-dependent screens open
      // with loaded data; the error branch skips the link and goes home instead.
      if(venueRepository.isNetwork) {
        compositeDisposable.add(
          venueRepository.getFullVenueInfo(true) // pull the full venue info
            .withDefaultThreading() // apply the default schedulers
            .subscribe({
              // Navigate to the deep link now
              navigateToDeepLink(data)
            }, {
              // Navigate back to the home screen
              OptixNavUtils.navigateBackToHomeAndClearTop(applicationContext)
            })
        )
      } else {
        navigateToDeepLink(data)
      }
    }
  }

  private fun navigateToDeepLink(data: Uri) {
    // log all deep links
    val host = data.host ?: ""
    val path = data.path ?: ""

    // Host and path are sent as empty strings when the URI lacks them, so the event always carries
    // both keys.
    val map = HashMap<String, String>()
    map["host"] = host
    map["path"] = path
    AmplitudeAnalytics.trackEvent(
      context = this,
      event = LogEvents.EMAIL_DEEP_LINK_SERVICE_NAVIGATETO_DEEP_LINK,
      params = map
    )

    // MainActivity is the default, so a path that matches no branch below still opens the app's
    // main screen.
    var intent = Intent(applicationContext, MainActivity::class.java)
    // A different host is only logged; routing still runs on the path alone.
    if("workspace.example" != host) {
      Timber.w("Associated deep link %s is not pointing to the correct host.", host)
    }

    when {
      // Branches use substring matching and the first match wins, so order matters:
      // "pending-invoice" must come before "invoice" because it contains it, and invoice paths
      // containing "organizations" must be caught before the teams branch.
      path.contains(PENDING_INVOICE_PATH)-> {
        intent = resolvePendingInvoiceDeepLink(applicationContext, data)
      }
      path.contains(INVOICE_PATH) -> {
        intent = resolveInvoiceDeepLink(applicationContext, data)
      }
      path.contains(BOOKINGS_PATH) -> {
        intent = MyBookingsActivity.getStartingIntent(applicationContext)
      }
      path.contains(TEAMS_PATH) -> {
        intent = TeamOverviewActivity.getStartingIntent(applicationContext)
      }
      path.contains(CHAT) -> {
        intent = Intent(applicationContext, ConversationsActivity::class.java)
      }
      path.contains(GENERAL_SETTINGS) -> {
        intent = SettingsActivity.getStartingIntent(applicationContext)
      }
      path.contains(PAYMENTS_SETTINGS) -> {
        intent = MainPaymentMethodsActivity.getStartingIntent(applicationContext)
      }
      path.contains(PLANS) -> {
        val featuresVersion = FeaturesVersion.with(applicationContext)
        // Any plan version other than "1" opens MyPlansV2Activity; only "1" keeps the older
        // MyPlansActivity.
        if (featuresVersion.getFeatureVersion("features_version.plan_version") != "1") {
          intent = MyPlansV2Activity.getStartingIntent(applicationContext)
        } else {
          intent = MyPlansActivity.getStartingIntent(applicationContext)
        }
      }
      path.contains(SCHEDULE) || path.contains(CHECKIN) -> {
        // The user may need to switch to the correct venue.
        var venueId = 0
        var locationId = 0
        var reservationId = 0

        // We need to find the ids, iterate over each one until we find the corresponding ones.
        val m = Pattern.compile("-?\\d+").matcher(path)
        // The check-in flag is matched ignoring case, while the branch test above is
        // case-sensitive.
        val autoCheckin = path.contains(CHECKIN, ignoreCase = true)
        while (m.find()) {
          if (venueId == 0) {
            venueId = AppUtil.parseStringToInt(m.group())
            continue
          }
          if (locationId == 0) {
            locationId = AppUtil.parseStringToInt(m.group())
            continue
          }
          if (reservationId == 0) {
            reservationId = AppUtil.parseStringToInt(m.group())
          }
        }

        val preferences = getSharedPreferences("prilatia.net.optixapp.chandlermotorsllc", Context.MODE_PRIVATE)
        val venueManager = VenueManagerImpl(preferences)

        // Check to see if user is in a network or hyperlocal container
        var switchRequired = false
        // A switch is only considered for network or container venues; otherwise the reservation
        // is opened in the current venue regardless of the parsed ids.
        if (venueManager.isNetwork || venueManager.isOptixContainer) {
          if(venueId == venueManager.venueId) {
            // blockingFirst holds this worker thread until the repository emits a selected
            // location id, which is then compared with the parsed location.
            if (locationId != venueRepository.selectedLocationId.blockingFirst()) {
              // Same venue, but a different location.
              switchRequired = true
            }
          } else {
            switchRequired = true
          }
        }

        if (switchRequired) {
           // The reservation may belong to another venue or location, so ask for a switch first.
           RxBus.instance().send(
            Events.SwitchVenueOrLocationEvent(
              venueId = venueId,
              locationId = locationId,
              switchAllowed = true,
              autoCheckin = autoCheckin,
              reservationId = reservationId
            )
          )
          return // We return here because we don't want to navigate to the intent, we expect user to come back.
        }
        // The reservation is in our current venue and location, so navigate immediately.
        DeepLinkService.sync(this, reservationId, autoCheckin, true)
        return // we return here because the DeepLinkService will handle navigation
      }
    }

    startIntent(intent)
  }

  /**
   * The fallback applies only when neither an id nor a known type was parsed; if just the type is
   * found, the detail screen still opens with invoiceId -1. The type takes part only in this
   * check.
   */
  private fun resolveInvoiceDeepLink(context: Context, data: Uri): Intent {
    val invoiceId = parseInvoiceId(data, -1)
    val invoiceType = parseInvoiceType(data)

    if(invoiceId == -1 && invoiceType == null) {
      Timber.w("Cannot display invoice detail from %s deep link.", data.toString())
      return Intent(applicationContext, MainActivity::class.java)
    }

    return InvoiceDetailActivity.getStartingIntent(context, invoiceId, 0, 0)
  }

  private fun resolvePendingInvoiceDeepLink(context: Context, data: Uri): Intent {
    val token = parseAccessToken(data)

    if(token == "") {
      Timber.w("Cannot display invoice detail from %s deep link.", data.toString())
      return Intent(applicationContext, MainActivity::class.java)
    }

    return InvoiceDetailActivity.getStartingIntent(context, token)
  }

  /**
   * Keeps the last path segment that AppUtil accepts as an int, e.g. "/invoice/members/55" yields
   * 55. With no such segment, "".toInt() throws and defaultValue is returned.
   */
  private fun parseInvoiceId(data: Uri, defaultValue: Int): Int {
    var parsableInt = ""
    try {
      for(path in data.pathSegments) {
        when {
          AppUtil.isNumberParsableInt(path) -> {
            parsableInt = path
          }
        }
      }
      return parsableInt.toInt()
    }catch (e: Exception) { return defaultValue }
  }

  /**
   * "members" is tested before "organizations", so a path containing both yields Member; a null
   * path makes the !! throw, which is caught and returns null.
   */
  private fun parseInvoiceType(data: Uri): PaymentRepository.InvoiceType? {
    try {
      val path = data.path!!
      when {
        path.contains("members") -> {
          return PaymentRepository.InvoiceType.Member
        }
        path.contains("organizations") -> {
          return PaymentRepository.InvoiceType.Organization
        }
        else -> return null
      }
    }catch (e: Exception) {
      return null
    }
  }

  /**
   * The last path segment is read as the access token; a URI without segments gives an empty
   * string, which resolvePendingInvoiceDeepLink treats as missing.
   */
  private fun parseAccessToken(data: Uri?): String {
    try {
      return data?.lastPathSegment ?: ""
    }catch (e: Exception) {
      return ""
    }
  }

  private fun startIntent(intent: Intent) {
    // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK drops the
    // existing task so the deep-link screen becomes its root.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
  }
}
