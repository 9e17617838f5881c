package prilatia.net.optixapp.features.survey

import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo

/**
 * The NPS survey prompt and its view model.
 */
interface NPSLifecycle {
    interface View : Lifecycle.View {
        /**
         * Shows the score prompt for the question the view model obtained.
         */
        fun showNPSScoreDialog(question: SurveyQuestion)
        fun surveyAnswered(message: String, rating: Int)
        fun showError(errorInfo: ErrorInfo)
    }

    interface ViewModel : Lifecycle.ViewModel {
        /**
         * The view gets the question through showNPSScoreDialog.
         */
        fun obtainSurveyQuestion()
        /**
         * [declined] sends the question as skipped.
         */
        fun answerSurveyQuestion(answer1: String?, answer2: String?, declined: Boolean)
    }
}
