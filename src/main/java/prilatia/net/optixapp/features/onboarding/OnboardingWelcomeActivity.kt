/*
 * Shows a post-sign-in welcome screen that greets the user by venue and first name, shows the
 * venue logo, then animates the text and a confirm button into place. onCreate reads optional
 * onboarding assets from the intent, requires a current venue, fills format strings taken from the
 * layout's own text, and hides the subtitle, footer and button. A global layout listener then
 * computes target positions from measured heights and starts three timed animators. Continuing
 * leads to the notification or location step, carrying the assets along, and going back only
 * offers a logout confirmation.
 */
package prilatia.net.optixapp.features.onboarding

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.features.onboarding.model.OnBoardingAssets
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Dialogs
import prilatia.net.optixapp.utilities.loadSquareAvatar
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.widgets.DoneButtonLayout

class OnboardingWelcomeActivity : GenericActivity() {

    companion object {
        const val ON_BOARDING_ASSETS = "on_boarding_assets"

        @JvmStatic
        fun getStartingIntent(context: Context, onBoardingAssets: OnBoardingAssets?): Intent {
            val intent = Intent(context, OnboardingWelcomeActivity::class.java)
            if (onBoardingAssets != null) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra(ON_BOARDING_ASSETS, onBoardingAssets)
            }

            return intent
        }
    }

    /**
     * Assigned in onCreate before it is read by the click listener and the layout-time animations.
     */
    lateinit var confirmButton: DoneButtonLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        setContentView(R.layout.activity_onboarding_welcome)
        val context = this
        PrilatiaApplication.appComponent(context).inject(this)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar("")

        // Pull off/validate any default options.
        var onBoardingAssets: OnBoardingAssets? = null
        val extras = intent.extras
        if (extras != null && extras.containsKey(ON_BOARDING_ASSETS)) {
            // A missing key leaves the assets null, and that null is forwarded unchanged to the
            // next onboarding screen.
            onBoardingAssets = extras.get(ON_BOARDING_ASSETS) as OnBoardingAssets
        }

        // Pull off the venue
        val venue = APIVenueService.venue ?: throw IllegalArgumentException("No venue found")

        // Pull off the authenticated user
        val user: User = APIAuthService.getAuthenticatedUser(context)

        // Get views.
        val contentLayout: FrameLayout = findViewById(R.id.contentLayout)
        val titleTextView: TextView = findViewById(R.id.titleTextView)

        // Set the text.
        val title = String.format(titleTextView.text.toString(), venue.name, user.firstname)
        // The title's layout text is used as the format pattern, with the venue name as the first
        // argument and the user's first name as the second.
        titleTextView.text = title
        val subTitleTextView: TextView = findViewById(R.id.subTitleTextView)
        val footerLayout: RelativeLayout = findViewById(R.id.OnboardingWelcome_footerLayout)

        // Get the avatar image view
        val avatarImageView: ImageView = findViewById(R.id.avatarImageView)

        // Load the venue logo
        avatarImageView.loadSquareAvatar(
            venue.logoImageUrl,
            AppUtil.dpToPixel(40f),
            -1,
            "",
            "")

        // Set the text.
        val footerLine2TextView: TextView = findViewById(R.id.OnboardingWelcome_footerLine2)
        // The footer line's layout text is likewise the pattern, with only the venue name filled
        // in.
        val publicYSpaceString = String.format(footerLine2TextView.text.toString(), venue.name)
        footerLine2TextView.text = publicYSpaceString

        // Make texts invisible.
        subTitleTextView.alpha = 0f
        // Zero alpha here is the start value the fade animators read later, so both views fade in
        // from invisible.
        footerLayout.alpha = 0f
        val buttonLayout = findViewById<RelativeLayout>(R.id.buttonLayout)

        // Setup the confirm button.
        confirmButton = findViewById(R.id.doneButton)

        // TODO: Can this be done in xml?
        confirmButton!!.showBlackLine(false)

        // To animate it, match the height of the button layout.
        val layoutParams = RelativeLayout.LayoutParams(
            confirmButton.layoutParams.width,
            buttonLayout.layoutParams.height)
        // Both ends of the later height animation come from the button layout's height, so after
        // this the button keeps that height while its y slides.
        confirmButton.layoutParams = layoutParams

        // Translate it down so it starts off hidden.
        confirmButton.y = buttonLayout.layoutParams.height.toFloat()

        // Handle click.
        confirmButton!!.setPrimaryButtonClickListener { view ->
            AmplitudeAnalytics.trackEvent(this, LogEvents.ONBOARDING_WELCOME_CONTINUE_PRESSED)

            // Either branch passes the same assets, possibly null, so later steps see what this
            // screen received.
            if (APIAuthService.isLocationEnabled(this)) {
                // Location is already enabled, open notification activity.
                OptixNavUtils.OnBoarding.openOnBoardingNotification(
                    this, onBoardingAssets)
            }
            else {
                // Location is not enabled, open enable location activity.
                OptixNavUtils.OnBoarding.openOnBoardingLocation(
                    this, onBoardingAssets)
            }
        }
        // Captured now as the end height for the button's height animation.
        val confirmLayoutHeight = buttonLayout.layoutParams.height


        // Wait for all the layout to be finished.
        val layoutListener = contentLayout.viewTreeObserver
        // The listener is only registered on a live observer; otherwise no animation runs and the
        // views keep their hidden start state.
        if (layoutListener.isAlive) {
            // Wait for layout.
            layoutListener.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val viewTreeObserver = contentLayout.viewTreeObserver
                    // The listener removes itself at the end of this block, so the positions are
                    // computed and the animations started once, after the first layout that finds
                    // the observer alive.
                    if (viewTreeObserver.isAlive) {
                        /*
                        Here, we're going to create the desired relative positions for each item
                        depending on the size of the views.
                         */

                        // Figure out the explicit positions of things.
                        titleTextView.y = (contentLayout.measuredHeight - titleTextView.measuredHeight) / 2f
                        // With the same sizes the subtitle starts centred at 470 and ends 6 dp
                        // lower, while it also fades in.
                        subTitleTextView.y = (contentLayout.measuredHeight - subTitleTextView.measuredHeight) / 2f
                        // The footer starts at (1000 + 100) / 2 = 550 and ends at (1000 + 60) / 2
                        // = 530 plus 38 dp, below the subtitle.
                        footerLayout.y = (contentLayout.measuredHeight + titleTextView.measuredHeight) / 2f
                        val titleTextViewY = (contentLayout.measuredHeight - subTitleTextView.measuredHeight) / 2f - titleTextView.measuredHeight
                        val subtitleTextViewY = (contentLayout.measuredHeight - subTitleTextView.measuredHeight) / 2f + AppUtil.dpToPixel(6f)
                        val footerLayoutY = (contentLayout.measuredHeight + subTitleTextView.measuredHeight) / 2f + AppUtil.dpToPixel(38f)

                        // Setup the title and subtitle to animate in together.
                        val titleTextViewYAnimation = PropertyValuesHolder.ofFloat(
                            "titleTextViewY", titleTextView.y, titleTextViewY)

                        // The holder names are only keys for getAnimatedValue, not view
                        // properties, so each must match the string read in its update listener
                        // exactly.
                        val subtitleTextViewYAnimation = PropertyValuesHolder.ofFloat(
                            "subtitleTextViewY", subTitleTextView.y, subtitleTextViewY)

                        val subtitleTextViewAlphaAnimation = PropertyValuesHolder.ofFloat(
                            "subtitleTextViewAlpha", subTitleTextView.alpha, 1f)


                        val footerLayoutYAnimation = PropertyValuesHolder.ofFloat(
                            "footerLayoutY", footerLayout.y, footerLayoutY)

                        val footerLayoutAlphaAnimation = PropertyValuesHolder.ofFloat(
                            "footerLayoutAlpha", footerLayout.alpha, 1f)

                        // Get the confirm button animations
                        val confirmButtonYAnimation = PropertyValuesHolder.ofFloat(
                            "confirmButtonLayoutY", confirmButton.y, 0f)

                        // An int holder, so its value must be read back as Int, not Float.
                        val confirmButtonHeightAnimation = PropertyValuesHolder.ofInt(
                            "confirmButtonLayoutHeight", confirmButton.layoutParams.height, confirmLayoutHeight)

                        // Animate the title, subtitle and footer positions.
                        val titleAndSubtitleAnimation = ValueAnimator.ofPropertyValuesHolder(
                            titleTextViewYAnimation,
                            subtitleTextViewYAnimation,
                            footerLayoutYAnimation,
                            footerLayoutAlphaAnimation)
                        // This group runs from 100 to 450 ms, the subtitle fade from 200 to 450 ms
                        // and the button from 850 to 1100 ms, so the button appears only after the
                        // text has settled.
                        titleAndSubtitleAnimation.duration = 350
                        titleAndSubtitleAnimation.startDelay = 100
                        // ValueAnimator changes no view by itself; each frame's values are copied
                        // onto the views here.
                        titleAndSubtitleAnimation.addUpdateListener { animator ->
                            // Move fields.
                            titleTextView.y = animator.getAnimatedValue("titleTextViewY") as Float
                            subTitleTextView.y = animator.getAnimatedValue("subtitleTextViewY") as Float
                            footerLayout.y = animator.getAnimatedValue("footerLayoutY") as Float
                            footerLayout.alpha = animator.getAnimatedValue("footerLayoutAlpha") as Float
                        }
                        titleAndSubtitleAnimation.start()

                        // Animate the subtitle alpha.
                        val subtitleAnimation = ValueAnimator.ofPropertyValuesHolder(subtitleTextViewAlphaAnimation)
                        subtitleAnimation.duration = 250
                        subtitleAnimation.startDelay = 200
                        subtitleAnimation.addUpdateListener { animator ->
                            subTitleTextView.alpha = animator.getAnimatedValue("subtitleTextViewAlpha") as Float
                        }
                        subtitleAnimation.start()

                        // Animate the confirm button
                        val confirmButtonAnimation = ValueAnimator.ofPropertyValuesHolder(
                            confirmButtonHeightAnimation,
                            confirmButtonYAnimation)
                        confirmButtonAnimation.duration = 250
                        confirmButtonAnimation.startDelay = 850
                        confirmButtonAnimation.addUpdateListener { animator ->
                            val layoutHeight = animator.getAnimatedValue("confirmButtonLayoutHeight") as Int
                            // Fresh layout params are assigned on each frame so that the new
                            // height is applied to the button's layout.
                            val confirmParams = RelativeLayout.LayoutParams(
                                confirmButton.layoutParams.width, layoutHeight)
                            confirmButton.layoutParams = confirmParams
                            // The y value goes from the button layout's height down to 0, sliding
                            // the button up from its hidden start.
                            confirmButton.y = animator.getAnimatedValue("confirmButtonLayoutY") as Float
                        }
                        confirmButtonAnimation.start()

                        // Stop.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar home arrow is routed through onBackPressed, so both back paths show the same
        // logout dialog.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * super is not called, so back never closes this screen directly; the user can only stay or
     * log out.
     */
    override fun onBackPressed() {
        showLogoutDialog()
    }

    private fun showLogoutDialog() {
        val dialog = Dialogs.DialogCreator(this)
        val title = getString(R.string.VenueListActivity_logout_title)
        // The description's format pattern receives the cached email address, so the dialog shows
        // which account would be signed out.
        val description = String.format(
            getString(R.string.VenueListActivity_logout_description),
            APIAuthService.getCachedEmailAddress(this))
        dialog.alert(title, description)
        // The cancel action does nothing further here.
        dialog.withCancel { dialogInterface, i -> }
        dialog.withPositive(getString(R.string.VenueListActivity_logout_ok)) { dialogInterface, i ->
            AmplitudeAnalytics.trackEvent(this, LogEvents.ONBOARDING_WELCOME_LOGOUT_PRESSED)
            // Logout runs only from the positive button, after the analytics event is recorded.
            logout()
        }
        dialog.show()
    }
}
