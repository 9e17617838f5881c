package prilatia.net.optixapp.features.onboarding.fragments

import androidx.fragment.app.Fragment
import prilatia.net.optixapp.features.onboarding.OnboardingContainerActivity

/**
 * A page of the onboarding container.
 */
abstract class OnboardingNavigationFragment : Fragment() {

    /**
     * Valid only while attached to an OnboardingContainerActivity; any other host makes the cast
     * throw.
     */
    protected val containerActivity: OnboardingContainerActivity
        get() = requireActivity() as OnboardingContainerActivity

    /**
     * The member leaves the page ([closeAfter]: and the container); what the page keeps is kept.
     */
    open fun saveInfo(closeAfter: Boolean) {
        // This base keeps nothing and only closes the container when asked.
        if (closeAfter) containerActivity.finish()
    }
}
