/*
 * Runs the onboarding overview screen: it reads OnBoardingAssets from the launching intent, builds
 * page data from them, and on refresh downloads fresh assets through OnBoardingRequestManager,
 * choosing the V1 or V2 request by a feature-version flag. On success the current custom property
 * groups take their values from the download, then replace the downloaded groups, and the three
 * "originally set" flags carry over, so the downloaded object becomes the new state. Plan or
 * allowance picks arrive through setters and wait in temp fields until the next successful
 * download applies them. initState must run before any getter, and downloads only reach a view
 * that is attached.
 */
package prilatia.net.optixapp.features.onboarding

import android.content.Context
import android.content.Intent

import io.reactivex.rxjava3.disposables.CompositeDisposable

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/**
 * The repositories are not kept as fields; they only go to the request manager, which does all
 * network work for this class.
 */
class OnboardingOverviewViewModel(
    private val app: PrilatiaApplication,
    venueRepository: VenueRepository,
    paymentRepository: PaymentRepository,
    userRepository: UserRepository,
    plansRepository: PlansRepository,
    productsRepository: ProductsRepository
) : OnboardingOverviewLifecycle.ViewModel {

    /**
     * Assigned only in initState; reading it earlier throws UninitializedPropertyAccessException.
     * Each successful download replaces it with a new object.
     */
    private lateinit var onBoardingAssets: OnBoardingAssets
    private lateinit var onBoardingPageData: ArrayList<OnBoardingPageData>
    /**
     * Copied once from the intent's assets; downloads never change it.
     */
    private var activeOnBoarding: Boolean = false

    /**
     * Null while detached; every call on the view uses a safe call, so results that land after
     * detach are dropped.
     */
    private var view: OnboardingOverviewLifecycle.View? = null
    private val disposable = CompositeDisposable()
    /**
     * Built eagerly from the constructor repositories, note the order differs from the
     * constructor: user before payment.
     */
    private val requestManager = OnBoardingRequestManager(
        app,
        venueRepository,
        userRepository,
        paymentRepository,
        plansRepository,
        productsRepository
    )
    /**
     * Pending selections applied on the next successful download. tempSelectedPlan is read only on
     * the V1 path, the other two only on the V2 path.
     */
    private var tempSelectedPlan: MemberPlan? = null
    private var tempSelectedPlanV2: MemberPlanV2? = null
    private var tempSelectedAllowance: ProductItem? = null

    /**
     * Throws IllegalArgumentException when the extra is absent, so the screen cannot run without
     * assets; a value of another type fails the cast instead.
     */
    override fun initState(intent: Intent) {
        var tempOnboardingAssets: OnBoardingAssets? = null
        if (intent.extras?.containsKey("on_boarding_assets") == true) {
            tempOnboardingAssets = intent.extras!!.get("on_boarding_assets") as OnBoardingAssets
        }
        if (tempOnboardingAssets == null) {
            throw IllegalArgumentException("Error has occurred while obtaining critical information please restart.")
        }
        this.onBoardingAssets = tempOnboardingAssets

        this.activeOnBoarding = onBoardingAssets.activeOnBoarding
        // Built once here and not rebuilt after downloads, so page data always reflects the assets
        // from the intent.
        onBoardingPageData = OnBoardingPageData.buildOnBoardingPageData(app, onBoardingAssets)
    }

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws ClassCastException if the attached view is not the overview view.
        this.view = callback as OnboardingOverviewLifecycle.View
    }

    override fun onViewDetached() {
        view = null
        // clear() disposes in-flight requests but leaves the composite usable, so a later attach
        // can start new downloads.
        disposable.clear()
    }

    override fun getOnBoardingAssets(): OnBoardingAssets {
        return onBoardingAssets
    }

    override fun getActiveOnBoarding(): Boolean {
        return activeOnBoarding
    }

    /**
     * Shows the refresh indicator, then fetches new assets; both outcomes hide it, success merges
     * and updates sections, failure logs and shows the error.
     */
    override fun downloadOnBoardingAssets() {
        view?.showRefreshing(true, false)
        // Any flag value other than "1" takes the V2 request.
        if (FeaturesVersion.with(app).getFeatureVersion("features_version.plan_version") != "1") {
            disposable.addAll(
                requestManager.getOnBoardingAssetsV2(false)
                    .withDefaultThreading()
                    .subscribe({ newOnboardingAssetsResponse ->
                        AmplitudeAnalytics.trackEvent(app, LogEvents.ONBOARDING_SECTIONS_OVERVIEW_UPDATE_SUCCESS)
                        view?.showRefreshing(false, false)
                        // Update the current properties with the downloaded values, then keep the current groups
                        for (newPublicPropertyGroup in onBoardingAssets.publicCustomPropertyGroups) {
                            for (newProperty in newPublicPropertyGroup.properties ?: continue) {
                                for (newCombinedPropertyGroup in newOnboardingAssetsResponse.publicCustomPropertyGroups) {
                                    for (combinedProperty in newCombinedPropertyGroup.properties ?: continue) {
                                        if (combinedProperty.propertyId == newProperty.propertyId) {
                                            newProperty.values = combinedProperty.values
                                        }
                                    }
                                }
                            }
                        }

                        // Same id-matching merge for private properties, limited to private groups
                        // on both sides.
                        for (privatePropertyGroup in onBoardingAssets.privateCustomPropertyGroups) {
                            for (privateProperty in privatePropertyGroup.properties ?: continue) {
                                for (newCombinedPropertyGroup in newOnboardingAssetsResponse.privateCustomPropertyGroups) {
                                    for (combinedProperty in newCombinedPropertyGroup.properties ?: continue) {
                                        if (combinedProperty.propertyId == privateProperty.propertyId) {
                                            privateProperty.values = combinedProperty.values
                                        }
                                    }
                                }
                            }
                        }
                        // The downloaded object now holds the current group objects, so downloaded
                        // properties with no matching id in the current groups are dropped.
                        newOnboardingAssetsResponse.publicCustomPropertyGroups.clear()
                        newOnboardingAssetsResponse.publicCustomPropertyGroups.addAll(onBoardingAssets.publicCustomPropertyGroups)
                        newOnboardingAssetsResponse.privateCustomPropertyGroups.clear()
                        newOnboardingAssetsResponse.privateCustomPropertyGroups.addAll(onBoardingAssets.privateCustomPropertyGroups)

                        // Carry the flags from the first assets forward, since the download would
                        // otherwise replace them.
                        newOnboardingAssetsResponse.privateUserDetailsOriginallySet = onBoardingAssets.privateUserDetailsOriginallySet
                        newOnboardingAssetsResponse.publicUserDetailsOriginallySet = onBoardingAssets.publicUserDetailsOriginallySet
                        newOnboardingAssetsResponse.paymentOriginallySet = onBoardingAssets.paymentOriginallySet
                        // Swapped before the selections below, so they are written onto the new
                        // object that later calls read.
                        onBoardingAssets = newOnboardingAssetsResponse

                        // A pending V2 plan replaces any allowance and is reset, so it is applied
                        // just once.
                        if (tempSelectedPlanV2 != null) {
                            newOnboardingAssetsResponse.selectedPlanV2 = tempSelectedPlanV2
                            newOnboardingAssetsResponse.selectedAllowance = null
                            tempSelectedPlanV2 = null
                        }

                        // Each setter clears the other pick, so at most one of the two is set.
                        if (tempSelectedAllowance != null) {
                            newOnboardingAssetsResponse.selectedPlanV2 = null
                            newOnboardingAssetsResponse.selectedAllowance = tempSelectedAllowance
                            tempSelectedAllowance = null
                        }
                        // Called after the swap so the view reads the merged assets.
                        view?.updateSectionsStatus()

                    }, { throwable ->
                        view?.showRefreshing(false, false)
                        // The failure leaves onBoardingAssets and the pending selections
                        // unchanged, so a retry can still apply them.
                        val errInfo = ErrorHandling.parseErrorAndLog(app, LogEvents.ONBOARDING_SECTIONS_OVERVIEW_UPDATE_FAILED, throwable, null)
                        view?.showError(errInfo)
                    })
            )
        }else {
            // V1 path: same merge as above, but only a plain MemberPlan selection is applied.
            disposable.addAll(
                requestManager.getOnBoardingAssets(false)
                    .withDefaultThreading()
                    .subscribe({ newOnboardingAssetsResponse ->
                        AmplitudeAnalytics.trackEvent(app, LogEvents.ONBOARDING_SECTIONS_OVERVIEW_UPDATE_SUCCESS)
                        view?.showRefreshing(false, false)
                        // Update the current properties with the downloaded values, then keep the current groups
                        for (newPublicPropertyGroup in onBoardingAssets.publicCustomPropertyGroups) {
                            for (newProperty in newPublicPropertyGroup.properties ?: continue) {
                                for (newCombinedPropertyGroup in newOnboardingAssetsResponse.publicCustomPropertyGroups) {
                                    for (combinedProperty in newCombinedPropertyGroup.properties ?: continue) {
                                        if (combinedProperty.propertyId == newProperty.propertyId) {
                                            newProperty.values = combinedProperty.values
                                        }
                                    }
                                }
                            }
                        }

                        // Same id-matching merge of private property values as the V2 branch.
                        for (privatePropertyGroup in onBoardingAssets.privateCustomPropertyGroups) {
                            for (privateProperty in privatePropertyGroup.properties ?: continue) {
                                for (newCombinedPropertyGroup in newOnboardingAssetsResponse.privateCustomPropertyGroups) {
                                    for (combinedProperty in newCombinedPropertyGroup.properties ?: continue) {
                                        if (combinedProperty.propertyId == privateProperty.propertyId) {
                                            privateProperty.values = combinedProperty.values
                                        }
                                    }
                                }
                            }
                        }
                        newOnboardingAssetsResponse.publicCustomPropertyGroups.clear()
                        newOnboardingAssetsResponse.publicCustomPropertyGroups.addAll(onBoardingAssets.publicCustomPropertyGroups)
                        newOnboardingAssetsResponse.privateCustomPropertyGroups.clear()
                        newOnboardingAssetsResponse.privateCustomPropertyGroups.addAll(onBoardingAssets.privateCustomPropertyGroups)

                        newOnboardingAssetsResponse.privateUserDetailsOriginallySet = onBoardingAssets.privateUserDetailsOriginallySet
                        newOnboardingAssetsResponse.publicUserDetailsOriginallySet = onBoardingAssets.publicUserDetailsOriginallySet
                        newOnboardingAssetsResponse.paymentOriginallySet = onBoardingAssets.paymentOriginallySet
                        // Swapped before applying the plan so the selection lands on the new
                        // object.
                        onBoardingAssets = newOnboardingAssetsResponse

                        // tempSelectedPlan is not reset here, so the same plan is set again on
                        // every later V1 download.
                        if (tempSelectedPlan != null) {
                            newOnboardingAssetsResponse.selectedPlan = tempSelectedPlan
                        }
                        // View refresh after the V1 merge and plan are in place.
                        view?.updateSectionsStatus()

                    }, { throwable ->
                        view?.showRefreshing(false, false)
                        // Failure on the V1 path leaves the current assets as they were.
                        val errInfo = ErrorHandling.parseErrorAndLog(app, LogEvents.ONBOARDING_SECTIONS_OVERVIEW_UPDATE_FAILED, throwable, null)
                        view?.showError(errInfo)
                    })
            )
        }
    }

    /**
     * Returns the same list built in initState, not a copy.
     */
    override fun getOnBoardingPageData(): ArrayList<OnBoardingPageData> {
        return onBoardingPageData
    }

    /**
     * Only stored; it reaches the assets on the next successful V1 download.
     */
    override fun setSelectedPlan(plan: MemberPlan) {
        this.tempSelectedPlan = plan
    }

    /**
     * Clearing the allowance keeps at most one V2 pick pending.
     */
    override fun setSelectedPlanV2(plan: MemberPlanV2) {
        this.tempSelectedPlanV2 = plan
        this.tempSelectedAllowance = null
    }

    /**
     * Clearing the V2 plan keeps the two pending picks exclusive.
     */
    override fun setSelectedAllowance(allowance: ProductItem) {
        this.tempSelectedAllowance = allowance
        this.tempSelectedPlanV2 = null
    }

    /**
     * Passes the current assets, including any selection applied by the last successful download,
     * to the next onboarding page; a pick still pending in a temp field is not included.
     */
    override fun finishOnboarding(context: Context) {
        onBoardingAssets.let { OptixNavUtils.OnBoarding.nextOnBoardingPage(context, 2, it) }
    }

}
