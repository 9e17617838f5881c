/*
 * Declares the Dagger graph: AppModule, NetworkModule and RepositoryModule supply the bindings,
 * the Factory takes the PrilatiaApplication, and Dagger generates the implementation from these
 * declarations. Two kinds of method sit here. Provision methods return a binding to code that asks
 * for it directly. Inject methods fill the @Inject fields of the object passed in. Because the
 * component is @Singleton, each @Singleton binding in the modules, such as MemoryCache or
 * AuthManager, exists once per component and is shared by everything injected from it.
 */
package prilatia.net.optixapp.injector

import dagger.BindsInstance
import dagger.Component
import javax.inject.Singleton
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.MainActivity
import prilatia.net.optixapp.activities.shared.RadioSelectionActivity
import prilatia.net.optixapp.activities.termsAndStatuses.TermsUpdateActivity
import prilatia.net.optixapp.api.localStores.MemoryCache
import prilatia.net.optixapp.services.AgreeToCustomTermsService
import prilatia.net.optixapp.services.DeepLinkService
import prilatia.net.optixapp.services.MemberStatusService
import prilatia.net.optixapp.services.PlansService
import prilatia.net.optixapp.services.UpdateDeviceInfoService
import prilatia.net.optixapp.venue.VenueManager
import prilatia.net.optixapp.venue.WorkspacesFilterSyncService

/**
 * The app's Dagger component: one per process, built by PrilatiaApplication. Each screen or
 * service that has `@Inject` fields calls its `inject`.
 */
@Singleton
@Component(modules = [AppModule::class, NetworkModule::class, RepositoryModule::class])
interface AppComponent {

    @Component.Factory
    interface Factory {
        fun create(@BindsInstance app: PrilatiaApplication): AppComponent
    }

    fun venueManager(): VenueManager
    fun memoryCache(): MemoryCache

    fun inject(activity: MainActivity)
    /**
     * A full package name here and an imported name mean the same type to Dagger. Overloads differ
     * only by parameter type, so two classes sharing a simple name in different packages can both
     * be listed.
     */
    fun inject(activity: prilatia.net.optixapp.activities.HomeActivity)
    fun inject(activity: RadioSelectionActivity)
    fun inject(activity: prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationSelectionActivity)
    fun inject(activity: prilatia.net.optixapp.venue.venueLocation.ui.VenueLocationProfileActivity)
    fun inject(activity: TermsUpdateActivity)
    /**
     * The system creates Android services, not Dagger, so services receive their fields through
     * these methods rather than through their constructors.
     */
    fun inject(service: MemberStatusService)
    fun inject(service: DeepLinkService)
    fun inject(service: AgreeToCustomTermsService)
    fun inject(service: PlansService)
    fun inject(service: UpdateDeviceInfoService)
    fun inject(service: WorkspacesFilterSyncService)
    fun inject(activity: prilatia.net.optixapp.features.products.ui.ProductBuyActivity)
    fun inject(activity: prilatia.net.optixapp.features.products.ui.ProductBuyAccountSelectionActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.PlanSelectionActivity)
    fun inject(service: prilatia.net.optixapp.services.PlanAccountListService)
    fun inject(activity: prilatia.net.optixapp.features.plans.plans.PlanSaleSelectionV2Activity)
    fun inject(activity: prilatia.net.optixapp.features.plans.plans.PlanDetailV2Activity)
    fun inject(fragment: prilatia.net.optixapp.features.plans.plans.PlanDetailV2Fragment)
    /**
     * FeedListDownloaderService is injected the same way as the services above.
     */
    fun inject(service: prilatia.net.optixapp.features.feed.service.FeedListDownloaderService)
    // home page and canvas
    fun inject(fragment: prilatia.net.optixapp.features.homepage.ui.HomepageFragment)
    /**
     * A fragment recreated by the framework is a new instance whose fields are empty until it
     * calls inject again.
     */
    fun inject(fragment: prilatia.net.optixapp.features.canvas.ui.CanvasTabFragment)
    fun inject(activity: prilatia.net.optixapp.features.canvas.ui.CanvasWebViewActivity)
    // payment methods and invoices
    fun inject(activity: prilatia.net.optixapp.features.payments.ui.PaymentMethodsActivity)
    fun inject(activity: prilatia.net.optixapp.features.payments.ui.InvoicePaymentActivity)
    fun inject(activity: prilatia.net.optixapp.features.invoicing.InvoiceDetailActivity)
    fun inject(fragment: prilatia.net.optixapp.features.invoicing.InvoiceListFragment)
    /**
     * UnverifiedPaymentService, like the other services, has its fields filled only when it passes
     * itself to this method.
     */
    fun inject(service: prilatia.net.optixapp.services.UnverifiedPaymentService)

    // profile, teams, settings, survey and issue reports; the screens written for them
    // take their repositories from the provision methods
    fun userRepository(): prilatia.net.optixapp.api.userRepository.UserRepository
    /**
     * Whether each call returns the same repository instance depends on the scope of its binding
     * in RepositoryModule; these declarations do not decide it.
     */
    fun venueRepository(): prilatia.net.optixapp.api.venueRepository.VenueRepository
    fun teamRepository(): prilatia.net.optixapp.api.teamRepository.TeamRepository
    fun paymentRepository(): prilatia.net.optixapp.api.paymentRepository.PaymentRepository
    /**
     * Dagger resolves the view model's constructor dependencies from the graph; handing it out
     * here does not tie it to any screen.
     */
    fun reportFeedbackSummaryViewModel(): prilatia.net.optixapp.features.reportIssue.ReportFeedbackSummaryViewModel
    fun inject(activity: prilatia.net.optixapp.features.profile.UserProfileViewActivity)
    fun inject(activity: prilatia.net.optixapp.features.profile.MyPrivateDetailActivity)
    fun inject(activity: prilatia.net.optixapp.features.teams.ui.TeamProfileActivity)
    fun inject(activity: prilatia.net.optixapp.features.teams.ui.FlexSearchActivity)
    fun inject(activity: prilatia.net.optixapp.features.settings.SettingsActivity)
    fun inject(activity: prilatia.net.optixapp.features.reportIssue.WorkspaceSelectorActivity)
    /**
     * A delegate is a plain class; Dagger injects it like an activity as long as the delegate
     * passes itself to this method.
     */
    fun inject(delegate: prilatia.net.optixapp.features.survey.NPSActivityDelegate)

    // sign-in and onboarding
    fun inject(activity: prilatia.net.optixapp.features.login.LoginEmailActivity)
    fun inject(activity: prilatia.net.optixapp.features.login.LoginPasswordActivity)
    fun inject(activity: prilatia.net.optixapp.features.login.LoginOnboardingActivity)
    fun inject(activity: prilatia.net.optixapp.features.login.RequestAccessActivity)
    fun inject(activity: prilatia.net.optixapp.features.login.UserVenueListActivity)
    fun inject(activity: prilatia.net.optixapp.features.login.OAuthLoginWebviewActivity)
    fun inject(activity: prilatia.net.optixapp.features.onboarding.OnboardingWelcomeActivity)
    fun inject(activity: prilatia.net.optixapp.features.onboarding.OnboardingSectionsOverviewActivity)
    fun inject(activity: prilatia.net.optixapp.features.onboarding.OnboardingContainerActivity)
    fun inject(activity: prilatia.net.optixapp.features.onboarding.onBoardingPayment.PlanPaymentConfirmationActivity)
    fun inject(activity: prilatia.net.optixapp.features.onboarding.onBoardingPayment.PlanV2PaymentConfirmationActivity)
    /**
     * Each payment confirmation activity is a separate class, so each needs its own entry even if
     * they share a base class.
     */
    fun inject(activity: prilatia.net.optixapp.features.onboarding.onBoardingPayment.AllowanceV2PaymentConfirmationActivity)

    // bookings
    fun bookingsRepository(): prilatia.net.optixapp.api.bookingRepository.BookingsRepository
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.MyBookingsActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.BookingDetailActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.BookingEditActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.BookingSchedulerActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.MultiResourceSelectionActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.RecurrenceSelectionActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.ResourceDetailsActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.comfirmation.ResourceBookingConfirmationActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.activity.comfirmation.SearchInviteesActivity)
    fun inject(activity: prilatia.net.optixapp.features.bookings.active.ActiveBookingActivity)
    /**
     * A DialogFragment subclass is injected like any other fragment, so it needs its own entry and
     * its own inject call.
     */
    fun inject(fragment: prilatia.net.optixapp.features.bookings.active.ExtendBookingDialogFragment)
    fun inject(fragment: prilatia.net.optixapp.features.bookings.filter.BookingTimeSlotFilterFragment)
    fun inject(fragment: prilatia.net.optixapp.features.bookings.filter.BookingTimeFilterFragment)
    fun inject(fragment: prilatia.net.optixapp.features.bookings.resource.ResourceListingFragment)
    // feed and connect
    fun connectLocalDataStore(): prilatia.net.optixapp.api.connectRepository.ConnectLocalDataStore
    fun inject(fragment: prilatia.net.optixapp.features.feed.FeedFragment)
    fun inject(activity: prilatia.net.optixapp.features.feed.ui.CreatePostActivity)
    fun inject(activity: prilatia.net.optixapp.features.feed.ui.FeedLocationSelectionActivity)
    fun inject(activity: prilatia.net.optixapp.features.feed.ui.FeedDetailActivity)
    fun inject(activity: prilatia.net.optixapp.features.feed.ui.FeedLikeActivity)
    fun inject(fragment: prilatia.net.optixapp.features.connect.ConnectFragment)
    fun inject(fragment: prilatia.net.optixapp.features.connect.chat.ChatConversationsListFragment)
    fun inject(activity: prilatia.net.optixapp.features.connect.chat.ChatActivity)
    fun inject(activity: prilatia.net.optixapp.features.connect.directory.DirectoryFilterActivity)
    fun inject(fragment: prilatia.net.optixapp.features.connect.directory.PresenceFilterFragment)
    fun inject(fragment: prilatia.net.optixapp.features.connect.directory.SkillsFilterFragment)
    // plans, passes, products and resource assignments
    fun inject(activity: prilatia.net.optixapp.features.plans.plans.MyPlansActivity)
    fun inject(activity: prilatia.net.optixapp.features.plans.plans.PlanDetailV1Activity)
    fun inject(activity: prilatia.net.optixapp.features.plans.plans.PlanSaleSelectionV1Activity)
    fun inject(fragment: prilatia.net.optixapp.features.plans.plans.MyPlansV2Fragment)
    fun inject(fragment: prilatia.net.optixapp.features.plans.passes.MyPassesFragment)
    fun inject(activity: prilatia.net.optixapp.features.plans.allowance.AllowanceWalletsActivity)
    fun inject(activity: prilatia.net.optixapp.features.products.ui.ProductsHomeActivity)
    fun inject(activity: prilatia.net.optixapp.features.products.ui.ProductsCollectionActivity)
    fun inject(activity: prilatia.net.optixapp.features.products.ui.ProductsMyPurchasesActivity)
    fun inject(activity: prilatia.net.optixapp.features.products.ui.ProductsPurchaseDetailActivity)
    fun inject(activity: prilatia.net.optixapp.features.resourceAssignments.ui.ResourceAssignmentsActivity)
    /**
     * Resource assignment screens follow the same rule: a list and a detail activity, each
     * injected separately.
     */
    fun inject(activity: prilatia.net.optixapp.features.resourceAssignments.ui.ResourceAssignmentDetailActivity)
    // notifications, links and background work
    fun inject(service: prilatia.net.optixapp.notifications.NotificationHandlerService)
    fun inject(service: prilatia.net.optixapp.notifications.NotificationCheckInService)
    fun inject(service: prilatia.net.optixapp.notifications.NotificationBookingExtendService)
    fun inject(service: prilatia.net.optixapp.notifications.BookingDetailSetUpService)
    fun inject(service: prilatia.net.optixapp.services.EmailDeepLinkService)
    /**
     * GPSService starts ReportingService each time the device's venue location changes. Every new
     * service instance has empty fields until it calls this method.
     */
    fun inject(service: prilatia.net.optixapp.geolocation.service.ReportingService)
}
