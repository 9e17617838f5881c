/*
 * Fetches a survey question when a view attaches and shows it as a score dialog after a one-second
 * delay. It then sends the user's answer, or their decline, back through the repository. The
 * fetched question is kept in surveyQuestion so that answerSurveyQuestion can send it back. All
 * subscriptions share one CompositeDisposable, which is cleared on detach along with the view
 * reference.
 */
package prilatia.net.optixapp.features.survey

import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.errorHandling.ErrorHandling
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import timber.log.Timber

class NPSViewModel(
    private val userRepository: UserRepository
): NPSLifecycle.ViewModel {

    private var view: NPSLifecycle.View? = null
    private val disposable = CompositeDisposable()

    private var surveyQuestion: SurveyQuestion? = null

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the attached view does not implement NPSLifecycle.View.
        this.view = callback as NPSLifecycle.View

        obtainSurveyQuestion()
    }

    override fun onViewDetached() {
        // clear() disposes pending work but leaves the container usable, so a later attach can add
        // new subscriptions.
        this.disposable.clear()
        this.view = null
    }

    override fun obtainSurveyQuestion() {
        disposable.add(userRepository.obtainSurveyQuestion()
            .delay(1, TimeUnit.SECONDS)
            .withDefaultThreading()
            .subscribe({
                surveyQuestion = it
                view?.showNPSScoreDialog(it)
            },{
                // A failed fetch is only logged, and no dialog is shown.
                Timber.e(it)
                //quietly ignore.
            }))
    }

    override fun answerSurveyQuestion(answer1: String?, answer2: String?, declined: Boolean) {
        // Until a fetch has succeeded there is nothing to answer, so the call does nothing.
        val question = surveyQuestion ?: return
        // Null answers are sent as empty strings.
        disposable.add(userRepository.answerSurveyQuestion(question, answer1 ?: "", answer2 ?: "", declined)
            .subscribe({
                if (!declined) {
                    // The first answer is passed on as the integer score.
                    view?.surveyAnswered("Thank you for answering!", AppUtil.parseStringToInt(answer1))
                }else{
                    Timber.i("NPS dismissed")
                }
            },{
                view?.showError(ErrorHandling.parseError(it))
            }))
    }

}
