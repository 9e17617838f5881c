/*
 * Shows a bottom sheet where the user picks skill chips to filter the member directory and sees
 * how many members match. Repositories are injected in onCreate, views are bound in onCreateView,
 * and the view model is built in onActivityCreated, which then draws the chips and starts the
 * first member load. Typing asks the view model for suggestions, which come back through
 * showSuggestions as add chips. Adding or deleting a chip triggers a reload whose result arrives
 * through showListOfMembers or showErrorMessage. The done button hands the last result to the
 * hosting activity.
 */
package prilatia.net.optixapp.features.connect.directory

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import com.google.android.flexbox.FlexboxLayout
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.connectRepository.ConnectRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.widgets.ChipView
import prilatia.net.optixapp.widgets.ModifiedEditText
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class SkillsFilterFragment : ScrollableBottomFragment(),
    SkillsFilterLifecycle.View, ChipView.ChipActionListener {

    @Inject
    lateinit var connectRepository: ConnectRepository
    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var doneButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var flexboxLayout: FlexboxLayout
    private lateinit var modifiedEditText: ModifiedEditText
    private lateinit var viewModel: SkillsFilterLifecycle.ViewModel
    private lateinit var suggestionLayout: FlexboxLayout
    /**
     * Holds the last successful member list; it is reused for the count after an error and passed
     * to the activity on done.
     */
    private val filteredMembers = ArrayList<Member>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onActivityCreated passes both repositories to the view
        // model.
        val appComponent = PrilatiaApplication.appComponent(this.activity as Context)
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_user_skills_filter, container, false)
        doneButton = contentView.findViewById(R.id.doneButton) as Button
        doneButton.setOnClickListener { doneButtonPressed() }

        val clearFiltersButton = contentView.findViewById(R.id.clearButton) as Button
        clearFiltersButton.setOnClickListener { clearAllFilters() }

        progressBar = contentView.findViewById(R.id.completion_progress_bar) as ProgressBar

        val closeButton = contentView.findViewById(R.id.closeButton) as Button
        closeButton.setOnClickListener { dismiss() }

        val contentLayout = contentView.findViewById(R.id.contentLayout) as ViewGroup
        contentLayout.layoutParams?.let {
            // Fixes the content area at half the screen height, so a 1920 px screen gives 960.
            it.height = (AppUtil.getScreenHeight(this.context) * 0.5).toInt()
            contentLayout.layoutParams = it
        }

        flexboxLayout = contentView.findViewById(R.id.flexboxLayout) as FlexboxLayout
        modifiedEditText = contentView.findViewById(R.id.input_new_item_edit_text) as ModifiedEditText
        suggestionLayout = contentView.findViewById(R.id.suggestionflexboxLayout) as FlexboxLayout
        // Added once: each edit asks for the skills matching what is typed.
        modifiedEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // viewModel is only assigned in onActivityCreated, so this watcher depends on no edit
            // reaching it before then.
            override fun afterTextChanged(s: Editable) {
                viewModel.search(s.toString().trim())
            }
        })

        return contentView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Reads the chips and location ids from the arguments set in newInstance; givenChips is
        // then drawn and used for the first load.
        val viewModel = SkillsFilterViewModel(this.arguments, this.userRepository, this.connectRepository)
        viewModel.onViewAttached(this)
        this.viewModel = viewModel
        buildFlexLayout(this.viewModel.givenChips)
        loadMembers()
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onViewDetached()
    }

    override fun showLoading() {
        this.showLoading(true, 0)
    }

    /**
     * While loading, the done button text is emptied; doneButtonPressed treats empty text as busy
     * and ignores taps.
     */
    fun showLoading(show: Boolean, count: Int) {
        if (show) {
            progressBar.visibility = View.VISIBLE
            doneButton.text = ""
        } else {
            progressBar.visibility = View.GONE
            doneButton.alpha = 1.00f
            doneButton.isClickable = true
            // With count 0 the button is half transparent and not clickable, and with 1 the
            // singular string is used. Any other count, such as 5, uses the plural string with the
            // number.
            when (count) {
                0 -> {
                    doneButton.text = getString(R.string.filter_show_filtered_no_users)
                    doneButton.alpha = 0.50f
                    doneButton.isClickable = false

                }
                1 -> {
                    doneButton.text = getString(R.string.filter_show_filtered_user, count)
                }
                else -> {
                    doneButton.text = getString(R.string.filter_show_filtered_users, count)
                }
            }
        }
    }

    private fun clearAllFilters() {
        // After the list is cleared, the chips are redrawn and members are reloaded, so the count
        // reflects no filters.
        viewModel.clearList()
        this.buildFlexLayout(viewModel.givenChips)
        this.loadMembers()
    }

    override fun showListOfMembers(members: List<Member>) {
        filteredMembers.clear()
        filteredMembers.addAll(members)
        showLoading(false, members.size)
    }

    override fun showErrorMessage(t: Throwable) {
        // Keeps the previous result and its count on the button rather than showing zero.
        Toast.makeText(context, "Error occurred while filtering", Toast.LENGTH_LONG).show()
        showLoading(false, filteredMembers.size)
    }

    /**
     * Sets the loading state first so the button stays blocked until the view model reports a
     * result or an error.
     */
    private fun loadMembers() {
        this.showLoading()
        viewModel.loadMembers(viewModel.givenChips)
    }

    override fun buildFlexLayout(optionsArrayList: ArrayList<String>) {
        // removeAllViews also drops the search field, so it is added back after the chips and
        // stays last.
        flexboxLayout.removeAllViews()
        for (chip in optionsArrayList) {
            // Empty strings in the chip list get no chip.
            if (chip != "") {
                val chipView = ChipView(this.context!!, chip, ChipView.ChipType.CHIP_TYPE_DELETE)
                chipView.setOnChipListener(this)
                flexboxLayout.addView(chipView)
            }
        }

        modifiedEditText.hint = "Search skill"
        flexboxLayout.addView(modifiedEditText)
        modifiedEditText.requestFocus()
    }

    /**
     * Each call replaces all earlier suggestions with add-type chips.
     */
    override fun showSuggestions(suggestions: List<String>) {
        suggestionLayout.removeAllViews()
        for (chip in suggestions) {
            val chipView = ChipView(this.context!!, chip, ChipView.ChipType.CHIP_TYPE_ADD)
            chipView.setOnChipListener(this)
            suggestionLayout.addView(chipView)
        }
    }

    companion object {
        const val FLEX_DATA_STRING = "current_chips"
        const val SEARCH_STRING = "search_string"

        @JvmStatic
        fun newInstance(selectedIds: ArrayList<Int>, data: ArrayList<String>, searchString: String): SkillsFilterFragment {
            val bundle = Bundle()
            bundle.putIntegerArrayList("selected_location_ids", selectedIds)
            bundle.putStringArrayList(FLEX_DATA_STRING, data)
            bundle.putString(SEARCH_STRING, searchString)
            val skillsFiltered = SkillsFilterFragment()
            skillsFiltered.setArguments(bundle)
            return skillsFiltered
        }
    }

    private fun doneButtonPressed() {
        // Only acts once loading has finished, because an empty text marks the loading state.
        if (doneButton.text != "") {
            // The cast requires the host activity to be a DirectoryFilterActivity.
            val directoryActivity = this.activity as DirectoryFilterActivity
            directoryActivity.preloadListFragment(filteredMembers, viewModel.selectedLocationIds, viewModel.givenChips)
            this.dismiss()
        }
    }

    override fun onChipDeleteClicked(title: String) {
        // Only reloads members; the chip views are not rebuilt here.
        viewModel.removeFromList(title)
        this.loadMembers()
    }

    override fun onChipAddClicked(title: String) {
        viewModel.addToList(title)
        // Clearing the text fires afterTextChanged, which runs a search with an empty string.
        modifiedEditText.text?.clear()
        modifiedEditText.isCursorVisible = true
        modifiedEditText.requestFocus()
        loadMembers()
    }

    override fun onChipClicked(title: String, type: ChipView.ChipType) {
        // no event for tapping on chip
    }
}
