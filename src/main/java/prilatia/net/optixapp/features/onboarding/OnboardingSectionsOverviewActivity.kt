/*
 * Shows the onboarding checklist as up to four collapsible cards: public profile, private profile,
 * plan and payment method. It works out whether each card is hidden, done or still open from the
 * view model's OnBoardingAssets. Tapping a card's button starts the onboarding container for
 * result at that section's page. On return, onActivityResult hands any chosen plan or allowance to
 * the view model, records the saved page and calls viewModel.downloadOnBoardingAssets().
 * updateSectionsStatus recomputes the section flags, enables an unfinished card only when every
 * visible card before it is done, and reveals the done button once nothing is left. expandSections
 * and expandSection share the expanded flags and button fields with it, and the page-number fields
 * they fill are read later by onActivityResult.
 */
package prilatia.net.optixapp.features.onboarding

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import javax.inject.Inject

import kotlin.jvm.JvmStatic

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.ProductsRepository
import prilatia.net.optixapp.api.paymentRepository.PaymentRepository
import prilatia.net.optixapp.api.plansRepository.PlansRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.MemberPlan
import prilatia.net.optixapp.dataModels.MemberPlanV2
import prilatia.net.optixapp.dataModels.filterByLocation
import prilatia.net.optixapp.features.Features
import prilatia.net.optixapp.features.FeaturesVersion
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.features.products.model.ProductItem
import prilatia.net.optixapp.features.products.model.filterByLocation
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

class OnboardingSectionsOverviewActivity : GenericActivity(), OnboardingOverviewLifecycle.View {

    companion object {
        /**
         * Intent extra key under which getStartingIntent stores the OnBoardingAssets.
         */
        const val ON_BOARDING_ASSETS: String = "on_boarding_assets"

        /**
         * Request code passed to openOnBoardingContainer by all four section buttons.
         * onActivityResult acts only on results that carry this code.
         */
        const val RESULT_CODE_CONTAINER = 1550

        @JvmStatic
        fun getStartingIntent(context: Context, onBoardingAssets: OnBoardingAssets?): Intent {
            val result = Intent(context, OnboardingSectionsOverviewActivity::class.java)
            if (onBoardingAssets != null) {
                result.putExtra(ON_BOARDING_ASSETS, onBoardingAssets)
            }
            return result
        }
    }

    @Inject
    lateinit var venueRepository: VenueRepository
    @Inject
    lateinit var paymentRepository: PaymentRepository
    @Inject
    lateinit var userRepository: UserRepository
    @Inject
    lateinit var plansRepository: PlansRepository
    @Inject
    lateinit var productsRepository: ProductsRepository

    /**
     * Built by hand in onCreate from the injected repositories, so it can only be created after
     * inject has run.
     */
    private lateinit var viewModel: OnboardingOverviewLifecycle.ViewModel

    private lateinit var pageTitle: TextView
    private lateinit var publicProfileSectionLayout: LinearLayout
    private lateinit var privateProfileSectionLayout: LinearLayout
    private lateinit var planSectionLayout: LinearLayout
    private lateinit var paymentMethodSectionLayout: LinearLayout
    private lateinit var confirmButton: DoneButtonLayout
    private lateinit var skipButton: TextView

    /**
     * Index into getOnBoardingPageData() where each section starts. expandSections fills the
     * private, plan and payment values from the last page of type 8, 9 or 10, and until then they
     * stay 0. onActivityResult compares the saved page against these values to find its section.
     */
    private var publicProfilePageNumber: Int = 0
    private var privateProfilePageNumber: Int = 0
    private var planPageNumber: Int = 0
    private var paymentPageNumber: Int = 0

    /**
     * Which card is currently open. expandSections overwrites all four on every call, and every
     * call in this class passes at most one true.
     */
    private var publicProfileExpanded: Boolean = false
    private var privateProfileExpanded: Boolean = false
    private var planExpanded: Boolean = false
    private var paymentExpanded: Boolean = false

    /**
     * The two profile flags and the plan flag start true, and payment starts false.
     * updateSectionsStatus resets a shown section to false and sets it back only when its data is
     * complete. A section that takes neither branch there keeps whatever value it had before.
     */
    private var publicProfileSectionDone = true
    private var privateProfileSectionDone = true
    private var planSectionDone = true
    private var paymentSectionDone: Boolean = false

    /**
     * A hidden card is set GONE, skipped by expandSections and left out of the done-gating in
     * updateSectionsStatus.
     */
    private var publicProfileSectionHidden: Boolean = false
    private var privateProfileSectionHidden: Boolean = false
    private var planSectionHidden: Boolean = false
    private var paymentSectionHidden: Boolean = false

    /**
     * Set in onActivityResult once the user comes back having saved a page at or past this
     * section. Only then can updateSectionsStatus mark a profile section done, so a profile whose
     * data already meets the requirements still shows as open until the user has been through it.
     */
    private var publicProfileSectionOpened: Boolean = false
    private var privateProfileSectionOpened: Boolean = false

    /**
     * Section of the last saved page, derived in onActivityResult: 1 public profile, 2 private
     * profile, 3 plan, 4 payment. savedPageNumber is -1 when no page was saved.
     */
    private var savedPageType: Int = 0
    private var savedPageNumber = -1

    /**
     * Assigned only in expandSections, so they are null until its first call. Until then
     * updateSectionsStatus skips setting the Edit/Continue label.
     */
    private var publicProfileButton: Button? = null
    private var privateProfileButton: Button? = null
    private var planButton: Button? = null
    private var paymentButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_sections_overview)
        val context = this

        // Must come before the view model is built, because the constructor reads the lateinit
        // repository fields. Reading one of them earlier throws
        // UninitializedPropertyAccessException.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = OnboardingOverviewViewModel(
            PrilatiaApplication.instance(this),
            venueRepository,
            paymentRepository,
            userRepository,
            plansRepository,
            productsRepository
        )
        // Attached here and detached again in onDestroy, so the view model's link to this view
        // lasts for the activity's life.
        viewModel.onViewAttached(this)
        viewModel.initState(intent)

        // Hide check for T&Cs
        setAllowTermsAndConditionsCheck(false)

        // ActionBar title is hidden, title has been added to layout instead
        setupDefaultToolbar("")

        // For active onBoarding, show close action instead of back/up arrow
        if (viewModel.getActiveOnBoarding()) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_dark)
        }

        pageTitle = findViewById<TextView>(R.id.OnboardingSectionsOverview_title)

        publicProfileSectionLayout =
            findViewById<LinearLayout>(R.id.OnboardingSectionsOverview_publicProfileSectionLayout)
        privateProfileSectionLayout =
            findViewById<LinearLayout>(R.id.OnboardingSectionsOverview_privateProfileSectionLayout)
        planSectionLayout = findViewById<LinearLayout>(R.id.OnboardingSectionsOverview_planSectionLayout)
        paymentMethodSectionLayout =
            findViewById<LinearLayout>(R.id.OnboardingSectionsOverview_paymentMethodSectionLayout)
        confirmButton = findViewById<DoneButtonLayout>(R.id.doneButton)
        skipButton = findViewById<TextView>(R.id.skipButton)
        // Skip first records the analytics event. During active onboarding it then leaves through
        // showCloseDialog, which stores the cancel time; otherwise it hands the assets to
        // onBoardingFinished.
        skipButton.setOnClickListener(View.OnClickListener {
            AmplitudeAnalytics.trackEvent(
                context,
                LogEvents.ONBOARDING_SECTIONS_OVERVIEW_SKIP_PRESSED
            )

            if (viewModel.getActiveOnBoarding()) {
                showCloseDialog()
            } else {
                OptixNavUtils.OnBoarding.onBoardingFinished(context, viewModel.getOnBoardingAssets())
            }
        })
        // Skip is offered only to an active member with the enable_skip_required feature on; every
        // other user must finish through the done button.
        if (viewModel.getOnBoardingAssets().memberStatus == Member.MemberStatus.ACTIVE_MEMBER && Features.with(
                this
            ).hasFeature("feature.enable_skip_required")
        ) {
            skipButton.setVisibility(View.VISIBLE)
        } else {
            skipButton.setVisibility(View.GONE)
        }

        // Tapping anywhere on a card opens it with animation and closes the other three.
        publicProfileSectionLayout.setOnClickListener(View.OnClickListener {
            expandSections(true, false, false, false, true)
        })

        privateProfileSectionLayout.setOnClickListener(View.OnClickListener {
            expandSections(false, true, false, false, true)
        })

        planSectionLayout.setOnClickListener(View.OnClickListener {
            expandSections(false, false, true, false, true)
        })

        paymentMethodSectionLayout.setOnClickListener(View.OnClickListener {
            expandSections(false, false, false, true, true)
        })

        // First status pass. The section buttons are still null at this point, so only visibility,
        // checkmarks, enabled state, title and the done button are updated.
        updateSectionsStatus()

        // Open first not completed section delayed so we can get a valid layout width for measurement
        publicProfileSectionLayout.post(Runnable {
            // Checks the sections in the fixed order public, private, plan, payment and opens,
            // without animation, the first one that is visible but not done. When none is left,
            // all cards are collapsed. This call also binds the section buttons for the first
            // time.
            if (!publicProfileSectionHidden && !publicProfileSectionDone) {
                // Open public profile section
                expandSections(true, false, false, false, false)
            } else if (!privateProfileSectionHidden && !privateProfileSectionDone) {
                // Open private profile section
                expandSections(false, true, false, false, false)
            } else if (!planSectionHidden && !planSectionDone) {
                // Open plan section
                expandSections(false, false, true, false, false)
            } else if (!paymentSectionHidden && !paymentSectionDone) {
                // Open payment section
                expandSections(false, false, false, true, false)
            } else {
                // Now 'all sections done'
                expandSections(false, false, false, false, false)
            }
        })

        // Completed button
        confirmButton.setPrimaryButtonClickListener(View.OnClickListener {
            // The done button only becomes visible once updateSectionsStatus finds every visible
            // section done.
            AmplitudeAnalytics.trackEvent(
                context,
                LogEvents.ONBOARDING_SECTIONS_OVERVIEW_DONE_PRESSED
            )
            viewModel.finishOnboarding(context)
        })
    }

    /**
     * Recomputes each section's hidden and done flags from the current assets, redraws the cards
     * and auto-opens or closes a card where needed. It then logs the result; it is also part of
     * the OnboardingOverviewLifecycle.View contract.
     */
    override fun updateSectionsStatus() {
        val onBoardingAssets = viewModel.getOnBoardingAssets()

        // Public profile section, if user previously completed required fields it will be hidden
        val oldPublicProfileSectionDone = publicProfileSectionDone
        // Details that were set before onboarding hide the section; its done flag is then left
        // untouched.
        if (onBoardingAssets.publicUserDetailsOriginallySet) {
            publicProfileSectionHidden = true
        } else if (OnBoardingAssets.shouldDisplayPublicCustomPropertyGroups(onBoardingAssets, false) || OnBoardingAssets.checkUserDetailRequirements(
                this,
                true,
                false,
                onBoardingAssets.memberStatus
            )
        ) {
            publicProfileSectionHidden = false
            publicProfileSectionDone = false
            // Complete data is not enough on its own. The section counts as done only once
            // publicProfileSectionOpened is set; otherwise it stays false and shows Continue.
            if (OnBoardingAssets.arePublicCustomPropertyGroupsReady(onBoardingAssets, true)
                && OnBoardingAssets.isUserDetailSet(this, onBoardingAssets, true, true, onBoardingAssets.memberStatus)
            ) {
                if (publicProfileSectionOpened) {
                    // Completed, sections was auto opened but now is completed, so we auto displayed it
                    publicProfileSectionDone = true
                }
            }
        }
        // True only on the pass where the flag flips, e.g. old false and new true. A section that
        // was already done before this pass gives false.
        val publicProfileSectionCompleted = publicProfileSectionDone && !oldPublicProfileSectionDone

        // Private profile section
        val oldPrivateProfileSectionDone = privateProfileSectionDone
        if (onBoardingAssets.privateUserDetailsOriginallySet) {
            privateProfileSectionHidden = true
        } else if (OnBoardingAssets.shouldDisplayPrivateCustomPropertyGroups(onBoardingAssets, false) || OnBoardingAssets.checkUserDetailRequirements(
                this,
                false,
                false,
                onBoardingAssets.memberStatus
            )
        ) {
            privateProfileSectionHidden = false
            privateProfileSectionDone = false
            if (OnBoardingAssets.arePrivateCustomPropertyGroupsReady(onBoardingAssets, true)
                && OnBoardingAssets.isUserDetailSet(this, onBoardingAssets, false, true, onBoardingAssets.memberStatus)
            ) {
                if (privateProfileSectionOpened) {
                    // Completed, sections was auto opened but now is completed, so we auto displayed it
                    privateProfileSectionDone = true
                }
            }
        }
        val privateProfileSectionCompleted = privateProfileSectionDone && !oldPrivateProfileSectionDone

        // Payment, if user previously completed it will be hidden
        val oldPaymentSectionDone = paymentSectionDone
        // Payment is worked out before plan, because the plan branch below may override
        // paymentSectionHidden and paymentSectionDone.
        if (OnBoardingAssets.isPaymentRequiredAndNotOriginallySet(onBoardingAssets)) {
            // Payment required
            paymentSectionHidden = false
            paymentSectionDone = false
            if (OnBoardingAssets.isPaymentMethodSet(onBoardingAssets)) {
                paymentSectionDone = true
            }
        } else {
            // Payment not required
            paymentSectionHidden = true
        }
        val paymentSectionCompleted = paymentSectionDone && !oldPaymentSectionDone

        // Plan, if user previously completed it will be hidden
        val oldPlanSectionDone = planSectionDone
        if (OnBoardingAssets.isPlanRequiredAndNotOriginallySet(this, onBoardingAssets)) {
            // Plan required
            planSectionHidden = false
            planSectionDone = false
            if (OnBoardingAssets.isPlanSet(this, onBoardingAssets)) {
                planSectionDone = true
            }

            // Show payment section as done when a payment method is already set
            if (OnBoardingAssets.checkPaymentMethodRequirements(onBoardingAssets) && OnBoardingAssets.isPaymentMethodSet(onBoardingAssets)) {
                paymentSectionHidden = false
                paymentSectionDone = true
            }
        } else {
            // Plan not required
            planSectionHidden = true
        }
        val planSectionCompleted = planSectionDone && !oldPlanSectionDone

        // Update public profile section
        var allSectionsDone: Boolean
        // allSectionsDone is a running flag walked in display order. The public card is always
        // enabled. Each later unfinished card is enabled only if every visible card before it is
        // done, and it then clears the flag for the cards after it. Example: public done, private
        // not done and plan not done gives private enabled at alpha 1 and plan disabled at alpha
        // 0.5.
        if (publicProfileSectionHidden) {
            publicProfileSectionLayout.setVisibility(View.GONE)
            allSectionsDone = true
        } else {
            allSectionsDone = true
            val completedCheckLabel =
                findViewById<View>(R.id.OnboardingSectionsOverview_publicProfileSectionCheckmark)
            if (publicProfileSectionDone) {
                completedCheckLabel.setVisibility(View.VISIBLE)
                publicProfileSectionLayout.setEnabled(true)
                if (publicProfileButton != null) {
                    publicProfileButton!!.setText("Edit")
                }
            } else {
                allSectionsDone = false
                publicProfileSectionLayout.setEnabled(true)
                completedCheckLabel.setVisibility(View.GONE)
                if (publicProfileButton != null) {
                    publicProfileButton!!.setText("Continue")
                }
            }
            // Disabled cards are drawn at half opacity. The public card is enabled in both
            // branches, so it always stays at 1.0.
            publicProfileSectionLayout.setAlpha(if (publicProfileSectionLayout.isEnabled()) 1.0f else 0.5f)
        }

        // Update private profile section
        if (privateProfileSectionHidden) {
            privateProfileSectionLayout.setVisibility(View.GONE)
        } else {
            val completedCheckLabel =
                findViewById<View>(R.id.OnboardingSectionsOverview_privateProfileSectionCheckmark)
            if (privateProfileSectionDone) {
                completedCheckLabel.setVisibility(View.VISIBLE)
                privateProfileSectionLayout.setEnabled(true)
                if (privateProfileButton != null) {
                    privateProfileButton!!.setText("Edit")
                }
            } else {
                // Enabled only when every visible card above it is done; done cards stay enabled
                // so they can be edited.
                privateProfileSectionLayout.setEnabled(allSectionsDone)
                completedCheckLabel.setVisibility(View.GONE)
                if (privateProfileButton != null) {
                    privateProfileButton!!.setText("Continue")
                }
                allSectionsDone = false
            }
            privateProfileSectionLayout.setAlpha(if (privateProfileSectionLayout.isEnabled()) 1.0f else 0.5f)
        }

        // Update plan section
        if (planSectionHidden) {
            planSectionLayout.setVisibility(View.GONE)
        } else {
            val completedCheckLabel =
                findViewById<View>(R.id.OnboardingSectionsOverview_planSectionCheckmark)
            if (planSectionDone) {
                completedCheckLabel.setVisibility(View.VISIBLE)
                planSectionLayout.setEnabled(true)
                if (planButton != null) {
                    planButton!!.setText("Edit")
                }
            } else {
                planSectionLayout.setEnabled(allSectionsDone)
                completedCheckLabel.setVisibility(View.GONE)
                if (planButton != null) {
                    planButton!!.setText("Continue")
                }
                allSectionsDone = false
            }
            planSectionLayout.setAlpha(if (planSectionLayout.isEnabled()) 1.0f else 0.5f)
        }

        // Update payment section
        if (paymentSectionHidden) {
            paymentMethodSectionLayout.setVisibility(View.GONE)
        } else {
            val completedCheckLabel =
                findViewById<View>(R.id.OnboardingSectionsOverview_paymentMethodSectionCheckmark)
            if (paymentSectionDone) {
                completedCheckLabel.setVisibility(View.VISIBLE)
                paymentMethodSectionLayout.setEnabled(true)
                if (paymentButton != null) {
                    paymentButton!!.setText("Edit")
                }
            } else {
                paymentMethodSectionLayout.setEnabled(allSectionsDone)
                completedCheckLabel.setVisibility(View.GONE)
                if (paymentButton != null) {
                    paymentButton!!.setText("Continue")
                }
                allSectionsDone = false
            }
            paymentMethodSectionLayout.setAlpha(if (paymentMethodSectionLayout.isEnabled()) 1.0f else 0.5f)
        }

        // After a return from the container, a saved page reopens its own section if that card is
        // not already open, checked from public to payment. savedPageNumber must be above 0, so a
        // saved page 0 never triggers this. Otherwise, if the open card has just flipped to done,
        // every card is collapsed.
        if (!publicProfileExpanded && savedPageType == 1 && savedPageNumber > 0) {
            expandSections(true, false, false, false, true)
        } else if (!privateProfileExpanded && savedPageType == 2 && savedPageNumber > 0) {
            expandSections(false, true, false, false, true)
        } else if (!planExpanded && savedPageType == 3 && savedPageNumber > 0) {
            expandSections(false, false, true, false, true)
        } else if (!paymentExpanded && savedPageType == 4 && savedPageNumber > 0) {
            expandSections(false, false, false, true, true)
        } else if (publicProfileExpanded && publicProfileSectionCompleted) {
            expandSections(false, false, false, false, true)
        } else if (privateProfileExpanded && privateProfileSectionCompleted) {
            expandSections(false, false, false, false, true)
        } else if (planExpanded && planSectionCompleted) {
            expandSections(false, false, false, false, true)
        } else if (paymentExpanded && paymentSectionCompleted) {
            expandSections(false, false, false, false, true)
        }

        // Show done button once all section have been done
        if (allSectionsDone) {
            pageTitle.setText(getString(R.string.OnboardingSectionsOverview_title_done))
            confirmButton.setVisibility(View.VISIBLE)
            confirmButton.setPrimaryActionButtonText(getString(R.string.OnboardingSectionsOverview_bottomButton))

            // When no plan section is shown, the done button reads "Continue" instead of the
            // resource label.
            if (planSectionHidden) {
                confirmButton.setPrimaryActionButtonText("Continue")
            }
        } else {
            pageTitle.setText(getString(R.string.OnboardingSectionsOverview_title))
            confirmButton.setVisibility(View.GONE)
        }

        // Track sections status
        val sectionsStatus: MutableMap<String, String> =
            HashMap<String, String>()
        // Each flag is logged in its string form "true" or "false". The event fires once per
        // status pass, so repeated returns from the container log it again.
        sectionsStatus.put("publicProfileSectionDone", publicProfileSectionDone.toString())
        sectionsStatus.put("publicProfileSectionHidden", publicProfileSectionHidden.toString())
        sectionsStatus.put("privateProfileSectionDone", privateProfileSectionDone.toString())
        sectionsStatus.put(
            "privateProfileSectionHidden",
            privateProfileSectionHidden.toString()
        )
        sectionsStatus.put("planSectionDone", planSectionDone.toString())
        sectionsStatus.put("planSectionHidden", planSectionHidden.toString())
        sectionsStatus.put("paymentSectionDone", paymentSectionDone.toString())
        sectionsStatus.put("paymentSectionHidden", paymentSectionHidden.toString())
        AmplitudeAnalytics.trackEvent(
            this,
            LogEvents.ONBOARDING_SECTIONS_OVERVIEW_SECTIONS_STATUS.name,
            sectionsStatus
        )
    }

    /**
     * Records which card is open, then for each visible section looks up its views, binds its
     * button and sizes the card open or closed; hidden sections are left untouched. The button
     * listeners are set again on every call and replace the previous ones. Each listener reads the
     * page-number fields and the saved page when it is clicked, so it uses their current values.
     */
    private fun expandSections(
        expandPublicProfile: Boolean,
        expandPrivateProfile: Boolean,
        expandPlan: Boolean,
        expandPayment: Boolean,
        animated: Boolean
    ) {
        publicProfileExpanded = expandPublicProfile
        privateProfileExpanded = expandPrivateProfile
        planExpanded = expandPlan
        paymentExpanded = expandPayment

        // Public profile section
        if (!publicProfileSectionHidden) {
            val title =
                findViewById<TextView>(R.id.OnboardingSectionsOverview_publicProfileSectionTitle)
            val description =
                findViewById<TextView>(R.id.OnboardingSectionsOverview_publicProfileSectionDescription)
            publicProfileButton =
                findViewById<Button>(R.id.OnboardingSectionsOverview_publicProfileSectionContinueButton)
            // Display corresponding page on button click, if a page was previously saved this must be the page to display
            publicProfileButton?.setOnClickListener(View.OnClickListener {
                // Get public profile page number to display
                var pageNumber = publicProfilePageNumber
                // Only a page saved inside the public profile section changes the start page. If a
                // later section starts at page 1 or more and no later than the saved page, the
                // saved page counts as past this section and the section start is used. Otherwise
                // the saved page is used when it is a valid index. Example: private starts at 3
                // and saved page 2 opens page 2, while saved page 4 opens publicProfilePageNumber.
                if (savedPageType == 1) {
                    // If the saved page lies in a later section, start from the public profile page
                    if (1 <= privateProfilePageNumber && privateProfilePageNumber <= savedPageNumber || 1 <= paymentPageNumber && paymentPageNumber <= savedPageNumber || 1 <= planPageNumber && planPageNumber <= savedPageNumber) {
                        pageNumber = publicProfilePageNumber
                    } else if (savedPageNumber < viewModel.getOnBoardingPageData().size) {
                        // We need to display current section page
                        pageNumber = savedPageNumber
                    }
                }

                val eventData: MutableMap<String, Any> =
                    HashMap<String, Any>()
                eventData.put("section", "publicProfile")
                AmplitudeAnalytics.trackEvent(
                    this@OnboardingSectionsOverviewActivity,
                    LogEvents.ONBOARDING_SECTIONS_OVERVIEW_SECTION_PRESSED.name,
                    eventData
                )
                // Started for result with RESULT_CODE_CONTAINER so that onActivityResult picks up
                // the outcome.
                OptixNavUtils.OnBoarding.openOnBoardingContainer(
                    this@OnboardingSectionsOverviewActivity,
                    RESULT_CODE_CONTAINER,
                    viewModel.getOnBoardingAssets(),
                    viewModel.getOnBoardingPageData(),
                    pageNumber
                )
            })

            // expandSection runs only when the button was found in the layout.
            publicProfileButton?.let {
                expandSection(
                    publicProfileSectionLayout,
                    title,
                    description,
                    it,
                    expandPublicProfile,
                    animated
                )
            }
        }

        // Private profile section
        if (!privateProfileSectionHidden) {
            // Page type 8: private user details
            for (index in viewModel.getOnBoardingPageData().indices) {
                // All pages are scanned and the last index whose type is 8 wins, so if several
                // pages share the type the section starts at the final one.
                val onBoardingPage = viewModel.getOnBoardingPageData().get(index)
                if (onBoardingPage.getPageType() == 8) {
                    privateProfilePageNumber = index
                }
            }

            val title =
                findViewById<TextView>(R.id.OnboardingSectionsOverview_privateProfileSectionTitle)
            val description =
                findViewById<TextView>(R.id.OnboardingSectionsOverview_privateProfileSectionDescription)
            privateProfileButton =
                findViewById<Button>(R.id.OnboardingSectionsOverview_privateProfileSectionContinueButton)
            // Display next page to complete if all sections haven't been completed
            privateProfileButton?.setOnClickListener(View.OnClickListener {
                // Get private profile page number to display
                var pageNumber = privateProfilePageNumber
                if (savedPageType == 2) {
                    // Same rule as the public button, minus the private profile check, and a saved
                    // page outside the list falls back to the section start. Example: plan starts
                    // at 5 and saved page 4 opens page 4, while saved page 6 opens
                    // privateProfilePageNumber.
                    if (1 <= paymentPageNumber && paymentPageNumber <= savedPageNumber || 1 <= planPageNumber && planPageNumber <= savedPageNumber) {
                        pageNumber = privateProfilePageNumber
                    } else if (savedPageNumber < viewModel.getOnBoardingPageData().size) {
                        // We need to display current section page
                        pageNumber = savedPageNumber
                    } else {
                        pageNumber = privateProfilePageNumber
                    }
                }

                val eventData: MutableMap<String, Any> =
                    HashMap<String, Any>()
                eventData.put("section", "privateProfile")
                AmplitudeAnalytics.trackEvent(
                    this@OnboardingSectionsOverviewActivity,
                    LogEvents.ONBOARDING_SECTIONS_OVERVIEW_SECTION_PRESSED.name,
                    eventData
                )
                OptixNavUtils.OnBoarding.openOnBoardingContainer(
                    this@OnboardingSectionsOverviewActivity,
                    RESULT_CODE_CONTAINER,
                    viewModel.getOnBoardingAssets(),
                    viewModel.getOnBoardingPageData(),
                    pageNumber
                )
            })

            privateProfileButton?.let {
                expandSection(
                    privateProfileSectionLayout,
                    title,
                    description,
                    it,
                    expandPrivateProfile,
                    animated
                )
            }
        }

        // Plan section
        if (!planSectionHidden) {
            // Page type 9: plan
            for (index in viewModel.getOnBoardingPageData().indices) {
                val onBoardingPage = viewModel.getOnBoardingPageData().get(index)
                if (onBoardingPage.getPageType() == 9) {
                    planPageNumber = index
                }
            }

            val title = findViewById<TextView>(R.id.OnboardingSectionsOverview_planSectionTitle)
            val description =
                findViewById<TextView>(R.id.OnboardingSectionsOverview_planSectionDescription)

            // V1 has different wording from V2 and Allowances
            if (FeaturesVersion.with(this).getFeatureVersion("features_version.plan_version") != "1") {
                // Use the user's home location to filter plans
                val homeLocationId = viewModel.getOnBoardingAssets()?.userDetail?.homeLocationId ?: ""

                // For plan versions other than "1", the wording depends on what is offered at the
                // home location: plans and allowances, plans only, or allowances only. With
                // neither, the layout's own title and description stay.
                val filteredPlans = viewModel.getOnBoardingAssets().publicPlansV2.filterByLocation(homeLocationId)

                val filteredAllowances = viewModel.getOnBoardingAssets().allowances.filterByLocation(homeLocationId)

                if (filteredPlans.isNotEmpty() && filteredAllowances.isNotEmpty()) {
                    title.setText(getString(R.string.OnboardingSectionsOverview_planAllowanceSectionTitle))
                    description.setText(getString(R.string.OnboardingSectionsOverview_planAllowanceSectionDescription))
                } else if (filteredPlans.isNotEmpty()) {
                    title.setText(getString(R.string.OnboardingSectionsOverview_planSectionTitle))
                    description.setText(getString(R.string.OnboardingSectionsOverview_planSectionDescription))
                } else if (filteredAllowances.isNotEmpty()) {
                    title.setText(getString(R.string.OnboardingSectionsOverview_allowanceSectionTitle))
                    description.setText(getString(R.string.OnboardingSectionsOverview_allowanceSectionDescription))
                }
            }

            planButton = findViewById<Button>(R.id.OnboardingSectionsOverview_planSectionContinueButton)
            // Display next page to complete if all sections haven't been completed
            planButton?.setOnClickListener(View.OnClickListener {
                val eventData: MutableMap<String, Any> =
                    HashMap<String, Any>()
                eventData.put("section", "plan")
                AmplitudeAnalytics.trackEvent(
                    this@OnboardingSectionsOverviewActivity,
                    LogEvents.ONBOARDING_SECTIONS_OVERVIEW_SECTION_PRESSED.name,
                    eventData
                )

                OptixNavUtils.OnBoarding.openOnBoardingContainer(
                    this@OnboardingSectionsOverviewActivity,
                    RESULT_CODE_CONTAINER,
                    viewModel.getOnBoardingAssets(),
                    viewModel.getOnBoardingPageData(),
                    planPageNumber
                )
            })

            planButton?.let {
                expandSection(
                    planSectionLayout,
                    title,
                    description,
                    it,
                    expandPlan,
                    animated
                )
            }
        }

        // Payment section
        if (!paymentSectionHidden) {
            // Page type 10: payment
            for (index in viewModel.getOnBoardingPageData().indices) {
                val onBoardingPage = viewModel.getOnBoardingPageData().get(index)
                if (onBoardingPage.getPageType() == 10) {
                    paymentPageNumber = index
                }
            }

            val title =
                findViewById<TextView>(R.id.OnboardingSectionsOverview_paymentMethodSectionTitle)
            val description =
                findViewById<TextView>(R.id.OnboardingSectionsOverview_paymentMethodSectionDescription)

            // Team payment methods
            if (viewModel.getOnBoardingAssets().type == OnBoardingAssets.ON_BOARDING_TEAM_ADMIN) {
                title.setText("Team payment method")
                val team = viewModel.getOnBoardingAssets()?.team
                if (team != null) {
                    description.setText("For paying invoices for " + team.name)
                }
            }

            paymentButton =
                findViewById<Button>(R.id.OnboardingSectionsOverview_paymentMethodSectionContinueButton)
            // Display next page to complete if all sections haven't been completed
            paymentButton?.setOnClickListener(View.OnClickListener {
                val eventData: MutableMap<String, Any> =
                    HashMap<String, Any>()
                eventData.put("section", "payment")
                AmplitudeAnalytics.trackEvent(
                    this@OnboardingSectionsOverviewActivity,
                    LogEvents.ONBOARDING_SECTIONS_OVERVIEW_SECTION_PRESSED.name,
                    eventData
                )

                OptixNavUtils.OnBoarding.openOnBoardingContainer(
                    this@OnboardingSectionsOverviewActivity,
                    RESULT_CODE_CONTAINER,
                    viewModel.getOnBoardingAssets(),
                    viewModel.getOnBoardingPageData(),
                    paymentPageNumber
                )
            })

            paymentButton?.let {
                expandSection(
                    paymentMethodSectionLayout,
                    title,
                    description,
                    it,
                    expandPayment,
                    animated
                )
            }
        }
    }

    /**
     * Sizes one card open or closed. The open height is the card's full content height measured at
     * its current width; the closed height is the title's height plus dpToPixel(40f). With
     * animated set, it animates only when the current height differs from the target. Without it,
     * the height and the description and button alpha are applied at once.
     */
    private fun expandSection(
        sectionLayout: LinearLayout,
        title: TextView,
        description: TextView,
        button: Button,
        isExpand: Boolean, animated: Boolean
    ) {
        // Get current values
        sectionLayout.measure(
            View.MeasureSpec.makeMeasureSpec(sectionLayout.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val expandedHeight = sectionLayout.getMeasuredHeight()
        var currentHeight = sectionLayout.getLayoutParams().height

        title.measure(
            View.MeasureSpec.makeMeasureSpec(sectionLayout.getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val titleHeight = title.getMeasuredHeight()
        // A negative height means MATCH_PARENT or WRAP_CONTENT. It is replaced by the measured
        // pixel height so the height animator starts from a real number.
        if (currentHeight < 0) {
            val params: ViewGroup.LayoutParams = sectionLayout.getLayoutParams()
            params.height = expandedHeight
            sectionLayout.setLayoutParams(params)
            currentHeight = expandedHeight
        }
        if (titleHeight < 0) {
            title.setHeight(titleHeight)
        }
        if (animated) {
            // This is to ensure that valid values are set for the first call to expandSections
            if (isExpand && currentHeight != expandedHeight) {
                // Expanding: the height grows over 375ms, the description fades in over 300ms at
                // once, and the button fades in over 275ms after 100ms so it appears last.
                createExpandHeightAnimator(sectionLayout, expandedHeight)
                createExpandAlphaAnimator(description, isExpand, 300, 0)
                createExpandAlphaAnimator(button, isExpand, 275, 100)
            } else if (!isExpand && currentHeight != titleHeight + AppUtil.dpToPixel(40f)) {
                createExpandHeightAnimator(
                    sectionLayout,
                    titleHeight + AppUtil.dpToPixel(40f)
                )
                createExpandAlphaAnimator(description, isExpand, 300, 12)
                createExpandAlphaAnimator(button, isExpand, 75, 0)
            }
        } else {
            // The final state is applied at once, as used by the initial posted call in onCreate.
            val params: ViewGroup.LayoutParams = sectionLayout.getLayoutParams()

            if (isExpand) {
                params.height = expandedHeight
                description.setAlpha(1.0f)
                button.setAlpha(1.0f)
            } else {
                params.height = titleHeight + AppUtil.dpToPixel(40f)
                description.setAlpha(0.0f)
                button.setAlpha(0.0f)
            }

            sectionLayout.setLayoutParams(params)
        }
    }


    /**
     * Animates the layout height from its current layout-param value to viewHeight over 375ms,
     * easing out. Layout params are re-applied on every frame so the parent lays out again. The
     * start value must already be a pixel value, which expandSection makes sure of.
     */
    private fun createExpandHeightAnimator(v: View, viewHeight: Int) {
        val vpHeight = PropertyValuesHolder.ofInt("height", v.getLayoutParams().height, viewHeight)
        val animator = ValueAnimator.ofPropertyValuesHolder(vpHeight).setDuration(375)
        animator.setStartDelay(0)
        animator.setInterpolator(DecelerateInterpolator())
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
            val params: ViewGroup.LayoutParams = v.getLayoutParams()
            params.height = (valueAnimator.getAnimatedValue("height") as Int)
            v.setLayoutParams(params)
        })
        animator.start()
    }

    /**
     * Fades v from its current alpha to 1 or 0, so an interrupted fade carries on from where it
     * stopped. A duration of 0 or less starts nothing and leaves alpha unchanged.
     */
    private fun createExpandAlphaAnimator(v: View, isExpand: Boolean, viewDuration: Long, delay: Long) {
        if (viewDuration > 0) {
            val vpAlpha = PropertyValuesHolder
                .ofFloat("alpha", v.getAlpha(), if (isExpand) 1f else 0f)
            val animator = ValueAnimator.ofPropertyValuesHolder(vpAlpha).setDuration(viewDuration)
            animator.setStartDelay(delay)
            animator.setInterpolator(AccelerateDecelerateInterpolator())
            animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                v.setAlpha(valueAnimator.getAnimatedValue("alpha") as Float)
            })
            animator.start()
        }
    }

    /**
     * Handles the return from the onboarding container; any other request code only reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RESULT_CODE_CONTAINER) {
            // plan, planV2 and allowance are each checked on their own, so one result can set
            // several. Each needs RESULT_OK and non-null data.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("plan")) {
                val selectedPlan: MemberPlan? = data.getParcelableExtra<MemberPlan>("plan")
                selectedPlan?.let { viewModel.setSelectedPlan(it) }
            }

            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("planV2")) {
                val selectedPlan: MemberPlanV2? = data.getParcelableExtra<MemberPlanV2>("planV2")
                selectedPlan?.let { viewModel.setSelectedPlanV2(it) }
            }

            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("allowance")) {
                val selectedProduct: ProductItem? =
                    data.getParcelableExtra<ProductItem>("allowance")
                selectedProduct?.let { viewModel.setSelectedAllowance(it) }
            }

            // Reset saved data
            savedPageNumber = -1
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("savedPageNumber")) {
                savedPageNumber = data.getIntExtra("savedPageNumber", -1)
                // Finds the section of the saved page, checking from the last section back: the
                // first visible section whose start page is at or below the saved page wins.
                // Example: plan starts at 5, payment at 7 and saved page 6 fails payment (6 < 7)
                // and matches plan, giving type 3. Reaching plan or payment marks both profile
                // sections opened, and reaching private also marks public.
                if (savedPageNumber >= paymentPageNumber && !paymentSectionHidden) {
                    savedPageType = 4
                    privateProfileSectionOpened = true
                    publicProfileSectionOpened = true
                } else if (savedPageNumber >= planPageNumber && !planSectionHidden) {
                    savedPageType = 3
                    privateProfileSectionOpened = true
                    publicProfileSectionOpened = true
                } else if (savedPageNumber >= privateProfilePageNumber && !privateProfileSectionHidden) {
                    savedPageType = 2
                    privateProfileSectionOpened = true
                    publicProfileSectionOpened = true
                } else if (savedPageNumber >= publicProfilePageNumber && !publicProfileSectionHidden) {
                    savedPageType = 1
                    publicProfileSectionOpened = true
                }
            }

            // Called last, after the selections and the saved page have been recorded.
            viewModel.downloadOnBoardingAssets()
        }
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            // The animation flag is passed straight through to show or hide the loading screen.
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Every error dialog's OK closes this activity.
        val okWithAction = ErrorInfoDialogUtil.OkWithAction {
            finish()
        }

        ErrorInfoDialogUtil(this, errorInfo, okWithAction, null, null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                // During active onboarding the home button cannot simply go back: with the skip
                // feature it closes, otherwise the required dialog offers only logout. Outside
                // onboarding, home asks to log out.
                if (viewModel.getActiveOnBoarding()) {
                    // Force user to complete onBoarding, close or logout
                    if (Features.with(this).hasFeature("feature.enable_skip_required")) {
                        showCloseDialog()
                    } else {
                        showRequiredDialog()
                    }
                } else {
                    // Logout dialog
                    showLogoutDialog()
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Back mirrors the home button during active onboarding. Otherwise it does the default
        // back, whereas home shows the logout dialog.
        if (viewModel.getActiveOnBoarding()) {
            // Force user to complete onBoarding, close or logout
            if (Features.with(this).hasFeature("feature.enable_skip_required")) {
                showCloseDialog()
            } else {
                showRequiredDialog()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Detaches before super.onDestroy, pairing with onViewAttached in onCreate.
        viewModel.onViewDetached()
        super.onDestroy()
    }

    /**
     * Shows no dialog: it stores the cancel time and finishes at once.
     */
    private fun showCloseDialog() {
        // Save close time
        PersistenceUtil.setOnBoardingCancelTime(this)
        finish()
    }

    /**
     * Offers only cancel, which dismisses the dialog and stays here, or logout.
     */
    private fun showRequiredDialog() {
        val dialogCreator: Dialogs.DialogCreator = Dialogs.DialogCreator(this)

        dialogCreator.alert(
            getString(R.string.OnBoardingOverview_required_title),
            getString(R.string.OnBoardingOverview_required_description)
        )

        dialogCreator.withCancel { _, _ ->
            // Do nothing
        }

        dialogCreator.withPositive(getString(R.string.OnBoardingOverview_logout)) { _, _ ->
            logout()
        }

        dialogCreator.show()
    }

    private fun showLogoutDialog() {
        val dialogCreator: Dialogs.DialogCreator = Dialogs.DialogCreator(this)

        val title = getString(R.string.VenueListActivity_logout_title)
        val description = getString(R.string.VenueListActivity_logout_description)
        // The logout description is a format string filled with the cached email address of the
        // signed-in account.
        val descriptionUpdated: String = String.format(
            description,
            APIAuthService.getCachedEmailAddress(this)
        )

        dialogCreator.alert(title, descriptionUpdated)

        dialogCreator.withCancel { _, _ ->
            // Do nothing
        }

        dialogCreator.withPositive(
            getString(R.string.VenueListActivity_logout_ok)
        ) { _, _ ->
            logout()
        }

        dialogCreator.show()
    }
}
