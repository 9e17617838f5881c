/*
 * Connects an activity to the NPS survey flow. The activity calls onAttach, which injects the
 * repository, builds an NPSViewModel and registers this delegate as its view; onDetach unregisters
 * it. The view model drives the screen through showNPSScoreDialog, surveyAnswered and showError.
 * The dialog reports back through onAnswer and onDismiss, which pass the result to the view model
 * and log an "nps_score" analytics event. A reported rating of 8 or more starts the in-app Play
 * review flow.
 */
package prilatia.net.optixapp.features.survey

import android.widget.Toast
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.utilities.analytics.Analytics
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

class NPSActivityDelegate : NPSLifecycle.View, NPSDialogFragment.NPSScoreDialogInterface {

    /**
     * Set only in onAttach, so every other method needs onAttach to have run first, or reading
     * this lateinit field throws.
     */
    private lateinit var activity: GenericActivity
    private lateinit var viewModel: NPSViewModel

    @Inject
    lateinit var userRepository: UserRepository


    fun onAttach(activity: GenericActivity) {
        this.activity = activity

        val appComponent = PrilatiaApplication.appComponent(activity)
        // Injection must come before the view model is built, because the view model takes
        // userRepository.
        appComponent.inject(this)

        viewModel = NPSViewModel(userRepository)
        viewModel.onViewAttached(this)
    }

    fun onDetach() {
        viewModel.onViewDetached()
    }

    override fun showNPSScoreDialog(question: SurveyQuestion) {
        val fragmentManager = activity.supportFragmentManager
        // Looking the dialog up by its tag stops a second copy being shown while one is already on
        // screen.
        val shown = fragmentManager.findFragmentByTag("npsScore") as NPSDialogFragment?
        // A dialog restored after the activity was recreated answers to this delegate now.
        shown?.setDialogInterface(this)
        if (shown == null) {
            val newFragment: NPSDialogFragment = NPSDialogFragment.newInstance(question)
            newFragment.setDialogInterface(this)
            newFragment.show(fragmentManager, "npsScore")
        }
    }

    override fun onAnswer(dialog: NPSDialogFragment, rating: Int, feedback: String) {
        // The last argument, false, marks a real answer; onDismiss sends empty strings with true
        // instead.
        viewModel.answerSurveyQuestion(rating.toString(), feedback, false)

        val map: MutableMap<String, String> = HashMap(1)
        map["action"] = "answered"
        Analytics.getInstance(activity).trackEvent("nps_score", map)
    }

    override fun onDismiss(dialog: NPSDialogFragment) {
        viewModel.answerSurveyQuestion("", "", true)

        val map: MutableMap<String, String> = HashMap(1)
        map["action"] = "declined"
        Analytics.getInstance(activity).trackEvent("nps_score", map)
    }

    override fun surveyAnswered(message: String, rating: Int) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()

        // For example, a rating of 9 opens the review flow, while 7 only shows the toast.
        if(rating >= 8){
            openGoogleStoreReview()
        }

    }

    /**
     * Open Google Review Flow
     */
    private fun openGoogleStoreReview() { // This is needed to create a ReviewManager
// which we will use to create a flow to store review
        val reviewManager = ReviewManagerFactory.create(activity) // This is needed to request for a ReviewFlow
// which will later be used to create a review flow to store
        val reviewInfoTask = reviewManager.requestReviewFlow()
        // The review flow is launched only when the ReviewInfo request succeeds; a failed request
        // does nothing.
        reviewInfoTask.addOnCompleteListener { reviewTask: Task<ReviewInfo> ->
            if (reviewTask.isSuccessful) { // Here we can retrieve ReviewInfo object
                val reviewInfo = reviewTask.result
                val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                flow.addOnCompleteListener { task: Task<Void?>? ->
                }
            }
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // Passes the Ok action and null for the two remaining arguments.
        ErrorInfoDialogUtil(
            activity,
            errorInfo,
            ErrorInfoDialogUtil.Ok(),
            null,
            null
        )
    }

}
