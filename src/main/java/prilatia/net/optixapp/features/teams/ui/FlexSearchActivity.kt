/*
 * Lets the user edit a list of text chips, either skills or specialties depending on the view
 * model's searchType. Typing in the edit text triggers view-model searches, and matching results
 * appear as suggestion chips. The view model owns the chip list and redraws this screen through
 * buildFlexLayout and showSuggestions. Tapping a suggestion adds it and tapping a chip's delete
 * removes it. Save returns the current list as the activity result.
 */
package prilatia.net.optixapp.features.teams.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.Button
import android.widget.MultiAutoCompleteTextView
import androidx.appcompat.widget.Toolbar
import com.google.android.flexbox.FlexboxLayout
import java.io.Serializable
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.teamRepository.TeamRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.ChipView
import prilatia.net.optixapp.widgets.ModifiedEditText

class FlexSearchActivity : GenericActivity(), FlexSearchLifecycle.View, ChipView.ChipActionListener {

    companion object {
        const val FLEX_SEARCH_RESULT = 5771
        const val FLEX_DATA_STRING = "current_chips"
        const val FLEX_TYPE_STRING = "flex_search_type"
        const val CHIP_LIST_RESULT = "saved_chips"
        /**
         * Any type other than FLEX_SEARCH_TYPE_USER_SKILL is treated as a specialty search, both
         * in the toolbar title and in the input hint.
         */
        const val FLEX_SEARCH_TYPE_USER_SKILL = 1
        const val FLEX_SEARCH_TYPE_TEAM_SPECIALTY = 2
    }

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var teamRepository: TeamRepository

    private lateinit var viewModel: FlexSearchViewModel

    private lateinit var modifiedEditText: ModifiedEditText

    internal var textView: MultiAutoCompleteTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flex_search_layout)
        // Injection must come before the view model is built, because the repositories are
        // lateinit and would throw if read earlier.
        getAppComponent().inject(this)

        viewModel = FlexSearchViewModel(
            teamRepository = teamRepository,
            userRepository = userRepository
        )

        // The view is attached before initState so that view callbacks made while initializing
        // reach this activity.
        viewModel.onViewAttached(this)
        viewModel.initState(intent);

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            setSupportActionBar(it)
             supportActionBar?.let {
                 it.setDisplayHomeAsUpEnabled(true)
                 it.setDisplayShowHomeEnabled(true)
                 it.setDisplayShowTitleEnabled(false)
                 it.setHomeAsUpIndicator(R.drawable.ic_close_dark)
             }

            if (viewModel.searchType == FLEX_SEARCH_TYPE_USER_SKILL) {
                toolbar.title = "Skills"
            } else {
                toolbar.title = "Field of work"
            }
        }

        // The first draw uses the chips the view model took from the launching intent's state.
        buildFlexLayout(viewModel.getGivenChips())

        val saveButton = findViewById<Button>(R.id.save_button)
        saveButton.setOnClickListener {
            saveChips()
        }
    }

    override fun onDestroy() {
        // Detaching clears the search subscription that initState made, so it waits until the
        // screen is gone.
        viewModel.onViewDetached()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // The return exits the function directly with true rather than yielding a value
                // from the when.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each call clears the chip area and re-adds a delete chip for every non-empty option. The
     * edit text is added last, so it always sits after the chips.
     */
    override fun buildFlexLayout(optionsArrayList: ArrayList<String>) {
        val flexboxLayout: FlexboxLayout? = this.findViewById(R.id.flexboxLayout) as FlexboxLayout
        modifiedEditText = this.findViewById(R.id.input_new_item_edit_text)

        flexboxLayout?.removeAllViews()
        for (option in optionsArrayList) {
            // Empty strings get no chip.
            if (option != "") {
                val chip = ChipView(this, option, ChipView.ChipType.CHIP_TYPE_DELETE)
                chip.setOnChipListener(this)
                flexboxLayout?.addView(chip)
            }
        }

        modifiedEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Trimming means input made only of whitespace searches with "".
                val trimmedText = s.toString().trim()
                this@FlexSearchActivity.viewModel.search(trimmedText)
            }
        })

        if (viewModel.searchType == FLEX_SEARCH_TYPE_USER_SKILL) {
            modifiedEditText.hint = "Add skill"
        } else {
            modifiedEditText.hint = "Add specialty"
        }

        flexboxLayout?.addView(modifiedEditText)
        modifiedEditText.requestFocus()
    }

    override fun showSuggestions(suggestions: MutableList<String>) {
        // The suggestion area is emptied first, so an empty list leaves it blank.
        val flexboxLayout2: FlexboxLayout? = this.findViewById(R.id.suggestionflexboxLayout) as FlexboxLayout
        flexboxLayout2?.removeAllViews()
        for (suggestion in suggestions) {
            val suggestionChip = ChipView(this, suggestion, ChipView.ChipType.CHIP_TYPE_ADD)
            suggestionChip.setOnChipListener(this)
            flexboxLayout2?.addView(suggestionChip)
        }
    }

    private fun saveChips() {
        val returnIntent = Intent()
        // An ArrayList is Serializable, so the chips travel in the intent under CHIP_LIST_RESULT.
        returnIntent.putExtra(CHIP_LIST_RESULT, viewModel.getGivenChips() as Serializable)
        // When this activity runs inside a parent activity, the result has to be set on the parent
        // for the caller to receive it.
        if (parent == null) {
            setResult(Activity.RESULT_OK, returnIntent)
        } else {
            parent.setResult(Activity.RESULT_OK, returnIntent)
        }
        finish()
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(errorInfo: ErrorInfo) {
        // The loading screen is hidden without animation before the error dialog appears.
        showRefreshing(false, false)
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok(), null, null)
    }

    override fun onChipDeleteClicked(title: String) {
        viewModel.removeFromList(title)
        // An empty search asks for suggestions again after the list has changed.
        viewModel.search("")
    }

    override fun onChipAddClicked(title: String) {
        viewModel.addToList(title)
        // Clearing the text fires afterTextChanged, which runs a search with "".
        modifiedEditText.text?.clear()
        modifiedEditText.isCursorVisible = true
        modifiedEditText.requestFocus()
    }

    /**
     * Plain taps on a chip do nothing. Only the add and delete actions change the list.
     */
    override fun onChipClicked(title: String, type: ChipView.ChipType) {}
}
