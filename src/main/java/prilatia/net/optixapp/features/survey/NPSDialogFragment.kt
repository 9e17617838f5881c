/*
 * Runs a two-step NPS survey dialog built from a SurveyQuestion kept in the fragment arguments:
 * first a 0–10 score chosen on a segmented seek bar, then a free-text feedback page. newInstance
 * stores the question, onCreate reads it back and logs a show event, and onCreateView binds the
 * views and opens the score page. On each page the two buttons are rebound: OK moves from score to
 * feedback and then hands rating and text to the NPSScoreDialogInterface through onAnswer, while
 * cancel either dismisses or goes back. The answered and cancelButtonClicked flags let onDestroy
 * tell a sent answer, a cancel-button exit and any other exit apart.
 */
package prilatia.net.optixapp.features.survey

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import kotlin.jvm.JvmStatic
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.OptixViewUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.analytics.LogEvents
import prilatia.net.optixapp.widgets.SegmentedSeekBar

class NPSDialogFragment : DialogFragment() {

    /**
     * Mirrors the seek bar progress. OK stays disabled until the first progress change, so this is
     * set before an answer can be sent.
     */
    private var rating: Int = 0
    private var question: SurveyQuestion? = null

    private lateinit var npsTitle: TextView
    private lateinit var scoreLayout: View
    private lateinit var feedbackLayout: View
    private lateinit var cancelButton: Button
    private lateinit var okButton: Button
    /**
     * Set only when feedback is sent; onDestroy reads it so an answered dialog does not also
     * report onDismiss.
     */
    private var answered: Boolean = false
    /**
     * Set by the score page's dismiss button so onDestroy skips the backdrop-cancel event for that
     * exit.
     */
    var cancelButtonClicked: Boolean = false

    /**
     * A plain field, so a recreated instance has no listener until setDialogInterface is called
     * again; onDetach clears it.
     */
    private var dialogInterface: NPSScoreDialogInterface? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window may be null, so the exit/enter animation style is applied only when one
        // exists.
        if (dialog!!.window != null) {
            dialog!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the key written by newInstance; a null question makes onCreateView close the
        // dialog at once.
        question = if (arguments == null) null else arguments!!.getParcelable("question")

        context?.let {
            // The location attribute is the question id as text, or empty when there is no
            // question or id.
            AmplitudeAnalytics.trackEvent(
                it,
                LogEvents.NPS_SCREEN_SHOW.name,
                hashMapOf("location" to (question?.questionId?.toString() ?: ""))
            )
        }
    }

    override fun onDetach() {
        // onDestroy runs before onDetach, so the listener is still present when onDestroy reports
        // a dismissal.
        dialogInterface = null
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Only an exit with no answer reports a dismissal: a sent answer sets answered and has
        // already gone to onAnswer. A fragment destroyed for a configuration change comes back
        // and is still to be answered, so nothing is reported then.
        if (!answered && dialogInterface != null && activity?.isChangingConfigurations != true) {
            // The cancel button logs its own event, so the backdrop event is logged only for other
            // exits.
            if (!cancelButtonClicked) {
                context?.let {
                    AmplitudeAnalytics.trackEvent(it, LogEvents.NPS_SCREEN_CANCEL_BACKDROP)
                }
            }

            dialogInterface!!.onDismiss(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Touches outside do not close the dialog.
        dialog!!.setCanceledOnTouchOutside(false)
        val rootView = inflater.inflate(R.layout.fragment_nps_score_dialog, container, false)
        // A window feature has to be requested before the window gets its content, which the
        // dialog sets after this view is returned.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)

        // With no question the lateinit views stay unset; both show methods return early on a null
        // question, so they never touch them.
        if (question == null) {
            dismiss()
            return rootView
        }

        npsTitle = rootView.findViewById(R.id.nps_title)
        scoreLayout = rootView.findViewById(R.id.scoreContent)
        feedbackLayout = rootView.findViewById(R.id.feedbackContent)
        cancelButton = rootView.findViewById(R.id.dialogCancelButton)
        okButton = rootView.findViewById(R.id.dialogOKButton)
        // OK stays disabled until the seek bar reports a change.
        okButton.isEnabled = false

        showScoreContent(true)
        return rootView
    }

    fun setDialogInterface(dialogInterface: NPSScoreDialogInterface?) {
        this.dialogInterface = dialogInterface
    }

    /**
     * Switches to the feedback page and replaces both button listeners set by showScoreContent.
     */
    private fun showFeedbackContent() {

        if (question == null) {
            return
        }

        scoreLayout.visibility = View.GONE
        feedbackLayout.visibility = View.VISIBLE
        okButton.text = getString(R.string.NPSFragment_send)

        npsTitle.text = if (question != null && question!!.question2 != null) question!!.question2 else ""
        val feedbackEdit = feedbackLayout.findViewById<EditText>(R.id.editTextView)
        feedbackEdit.requestFocus()
        // Uses activity!!, so this expects the fragment to still be attached when OK is pressed.
        val inputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(feedbackEdit, InputMethodManager.SHOW_IMPLICIT)

        cancelButton.setText(R.string.NPSFragment_back)
        cancelButton.setOnClickListener {
            context?.let {
                AmplitudeAnalytics.trackEvent(it, LogEvents.NPS_SCREEN_BACK_TO_RATING)
            }
            // Going back keeps the rating and seek bar position; showScoreContent(false) skips
            // rebuilding and re-enables OK.
            OptixViewUtils.closeKeyboard(activity, feedbackEdit)
            showScoreContent(false)
        }

        okButton.setOnClickListener {
            context?.let {
                AmplitudeAnalytics.trackEvent(it, LogEvents.NPS_SCREEN_CONFIRMED_FEEDBACK)
            }

            // Set before onAnswer and dismiss so the later onDestroy does not report onDismiss as
            // well.
            answered = true
            dialogInterface?.onAnswer(this@NPSDialogFragment, rating, feedbackEdit.text.toString())
            dismiss()
        }

        enableDoneButton(true)
    }

    /**
     * With initialize true it builds the number row with nothing highlighted, hides the thumb and
     * attaches the seek bar listener. With false, as when coming back from feedback, the current
     * selection and listener are kept.
     */
    private fun showScoreContent(initialize: Boolean) {

        if (question == null) {
            return
        }

        scoreLayout.visibility = View.VISIBLE
        feedbackLayout.visibility = View.GONE
        okButton.text = getString(R.string.NPSFragment_next)

        npsTitle.text = question!!.question1
        val negativeDescription = scoreLayout.findViewById<TextView>(R.id.negativeTextView)
        negativeDescription.text = if (question != null && question!!.minLabel != null) question!!.minLabel else ""
        val positiveDescription = scoreLayout.findViewById<TextView>(R.id.positiveTextView)
        positiveDescription.text = if (question != null && question!!.maxLabel != null) question!!.maxLabel else ""

        if (initialize) {

            val numberLayout = scoreLayout.findViewById<LinearLayout>(R.id.numberLayout)
            setNumberList(numberLayout, -1)

            val seekbar = scoreLayout.findViewById<SegmentedSeekBar>(R.id.seekbar)
            showSeekBar(seekbar, false)
            seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // For progress 7 the row is rebuilt with "7" highlighted, both end labels turn
                // grey and rating becomes 7.
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Highlight the selected number and the matching end label
                    setNumberList(numberLayout, progress)
                    setScoreDescriptionTextViewColor(positiveDescription, negativeDescription, progress)
                    if (!okButton.isEnabled) {
                        enableDoneButton(true)
                    }
                    rating = progress
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // The thumb becomes visible on first touch and stays so, since
                    // onStopTrackingTouch does nothing.
                    showSeekBar(seekBar, true)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        } else {
            enableDoneButton(true)
        }

        cancelButton.setText(R.string.NPSFragment_dismiss)
        cancelButton.setOnClickListener {
            cancelButtonClicked = true
            context?.let {
                AmplitudeAnalytics.trackEvent(it, LogEvents.NPS_SCREEN_CANCEL_BUTTON)
            }
            dismiss()
        }

        // Confirming the score only moves to the feedback page; nothing reaches the listener yet.
        okButton.setOnClickListener {
            context?.let {
                AmplitudeAnalytics.trackEvent(it, LogEvents.NPS_SCREEN_CONFIRMED_RATING)
            }
            showFeedbackContent()
        }
    }

    /**
     * The text colour follows the enabled state, primary when enabled, quaternary black when
     * disabled.
     */
    private fun enableDoneButton(enable: Boolean) {
        okButton.isEnabled = enable
        if (enable) {
            okButton.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
        } else {
            okButton.setTextColor(ContextCompat.getColor(context!!, R.color.black_quaternary))
        }
    }

    private fun showSeekBar(seekBar: SeekBar?, enable: Boolean) {
        if (seekBar == null) {
            return
        }

        if (enable) {
            // mutate gives this seek bar its own thumb drawable, so the alpha change does not
            // reach other views sharing the same drawable state.
            seekBar.thumb.mutate().alpha = 255
        } else {
            seekBar.thumb.mutate().alpha = 0
        }
    }

    /**
     * Rebuilds all number views on each call: 11 TextViews for 0 to 10, each with weight 1 so they
     * share the width evenly. A selectedIndex of -1 matches none, so all stay grey.
     */
    private fun setNumberList(parent: LinearLayout?, selectedIndex: Int) {
        if (parent == null) {
            return
        }
        parent.removeAllViews()
        var i = 0
        do {
            val numberTextView = TextView(context)
            numberTextView.text = i.toString()
            numberTextView.gravity = Gravity.CENTER
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            numberTextView.layoutParams = params
            parent.addView(numberTextView)
            if (selectedIndex == i) {
                numberTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
            } else {
                numberTextView.setTextColor(ContextCompat.getColor(context!!, R.color.black_secondary))
            }
        } while (++i <= 10)
    }

    private fun setScoreDescriptionTextViewColor(positiveDescriptionTextView: TextView?,
                                                 negativeDescriptionTextView: TextView?, selectedIndex: Int) {

        if (positiveDescriptionTextView == null || negativeDescriptionTextView == null) {
            return
        }

        // Only the ends colour a label: 0 colours the min label, 10 the max label, and 1 to 9 turn
        // both grey.
        when (selectedIndex) {
            0 -> negativeDescriptionTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
            10 -> positiveDescriptionTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorPrimary))
            else -> {
                negativeDescriptionTextView.setTextColor(ContextCompat.getColor(context!!, R.color.black_secondary))
                positiveDescriptionTextView.setTextColor(ContextCompat.getColor(context!!, R.color.black_secondary))
            }
        }
    }

    /**
     * onAnswer is called when feedback is sent; onDismiss is called from onDestroy for an
     * unanswered close outside a configuration change.
     */
    interface NPSScoreDialogInterface {
        fun onDismiss(npsDialog: NPSDialogFragment)
        fun onAnswer(npsDialog: NPSDialogFragment, rating: Int, feedback: String)
    }

    companion object {

        @JvmStatic
        fun newInstance(question: SurveyQuestion?): NPSDialogFragment {
            val fragment = NPSDialogFragment()
            val args = Bundle()
            args.putParcelable("question", question)
            fragment.arguments = args
            return fragment
        }
    }
}
