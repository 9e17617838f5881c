/*
 * Builds the form at runtime from the property groups the page type selects. Each property gets a
 * bold label, marked " *" when required, and then either an option list backed by
 * OnboardingSelectionOptionsAdapter or an EditText. Chosen values live in values: option taps
 * update it through onOptionItemClicked, and text fields are copied into it only in save. save
 * checks the required properties and then hands each one to the view model's saveCustomProperties.
 * The view model answers through showRefreshing, nextFragment and showError, and nextFragment
 * advances the container.
 */
package prilatia.net.optixapp.features.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.features.onboarding.adapter.OnboardingSelectionOptionsAdapter
import prilatia.net.optixapp.features.onboarding.model.OnBoardingPageData
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * An onboarding profile page: the venue's custom properties of the public profile, or of the
 * private details, each as a text field or a list of options. Next saves them all and goes on.
 */
class UserDetailsOnboardingFragment : OnboardingNavigationFragment(), UserDetailsOnboardingLifeCycle.View,
    OnboardingSelectionOptionsAdapter.ProfileOptionEvents {

    private lateinit var viewModel: UserDetailsOnboardingLifeCycle.ViewModel
    private lateinit var nextButton: DoneButtonLayout
    /** The properties of the page and the values the member gave them. */
    private val values = LinkedHashMap<Property, ArrayList<String>>()
    /**
     * Text properties only; their values are read from these fields when saving.
     */
    private val textFields = HashMap<Property, EditText>()
    /** The property of each option row, by its item. */
    private val optionProperties = HashMap<OnboardingSelectionOptionsAdapter.SelectionOptionItem, Property>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_details_onboarding, container, false)
        // A new view model is made for each view and detached in onDestroyView.
        viewModel = UserDetailsOnboardingViewModel(arguments, containerActivity.userRepository, containerActivity.venueRepository)
        val isPublic = viewModel.getOnBoardingPageData().getPageType() == OnBoardingPageData.PAGE_PUBLIC_DETAILS
        // Any page type other than public details uses the private groups.
        val groups = if (isPublic) viewModel.getOnBoardingAssets().publicCustomPropertyGroups else viewModel.getOnBoardingAssets().privateCustomPropertyGroups
        view.findViewById<TextView>(R.id.titleTextView).setText(if (isPublic) R.string.UserDetailsOnboarding_public_title else R.string.UserDetailsOnboarding_private_title)

        val fields = view.findViewById<LinearLayout>(R.id.fieldsLayout)
        // Groups without properties add nothing. The LinkedHashMap keeps group and property order,
        // which is also the order of saving.
        for (property in groups.flatMap { it.properties ?: emptyList() }) {
            // A mutable copy, so option taps can change it in place.
            val current = ArrayList(property.values?.map { it.value } ?: emptyList())
            values[property] = current
            val label = inflater.inflate(R.layout.list_section_w_bold_title, fields, false)
            label.findViewById<TextView>(R.id.titleTextView).text = if (property.isRequired) property.label + " *" else property.label
            fields.addView(label)
            // SELECT and MULTIPLE get an option list; every other input type gets a text field.
            if (property.inputType == Property.Companion.PropertyInputType.SELECT || property.inputType == Property.Companion.PropertyInputType.MULTIPLE) {
                val items = property.options?.map { option ->
                    OnboardingSelectionOptionsAdapter.SelectionOptionItem(option.value, option.value in current).also { optionProperties[it] = property }
                } ?: emptyList()
                // SELECT allows a single choice, MULTIPLE allows several.
                val type = if (property.inputType == Property.Companion.PropertyInputType.SELECT) OnboardingSelectionOptionsAdapter.SINGLE_SELECTION_ITEM
                    else OnboardingSelectionOptionsAdapter.MULTI_SELECTION_ITEM
                val list = RecyclerView(inflater.context)
                list.layoutManager = LinearLayoutManager(inflater.context)
                // Nested scrolling is off, so the list does not scroll on its own inside the page.
                list.isNestedScrollingEnabled = false
                list.adapter = OnboardingSelectionOptionsAdapter(this, items, type)
                fields.addView(list)
            } else {
                val field = EditText(inflater.context)
                field.hint = property.placeholder ?: property.label
                // A text field shows only the first existing value.
                field.setText(current.firstOrNull() ?: "")
                textFields[property] = field
                fields.addView(field)
            }
        }

        nextButton = view.findViewById(R.id.nextButton)
        nextButton.setPrimaryActionButtonText(getString(R.string.UserDetailsOnboarding_next))
        nextButton.setPrimaryButtonClickListener { save() }
        viewModel.onViewAttached(this)
        return view
    }

    override fun onDestroyView() {
        viewModel.onViewDetached()
        super.onDestroyView()
    }

    override fun onOptionItemClicked(item: OnboardingSelectionOptionsAdapter.SelectionOptionItem, selected: Boolean) {
        // Taps on items that are not in the map are ignored.
        val property = optionProperties[item] ?: return
        val chosen = values.getValue(property)
        // With a single choice of A or B and A chosen, tapping B clears and gives [B]. With
        // multiple choice, [A] plus B gives [A, B], and deselecting A gives [B]. Removing before
        // adding keeps duplicates out.
        if (property.inputType == Property.Companion.PropertyInputType.SELECT) chosen.clear()
        chosen.remove(item.title)
        if (selected) chosen.add(item.title)
    }

    /**
     * A required property left empty stops the save; otherwise every property is saved, and the
     * last one saved moves on.
     */
    private fun save() {
        // Text overwrites the property's values: blank gives [], and "  Acme " gives ["Acme"].
        textFields.forEach { (property, field) ->
            values[property] = if (field.text.isBlank()) arrayListOf() else arrayListOf(field.text.toString().trim())
        }
        val missing = values.filter { (property, chosen) -> property.isRequired && chosen.isEmpty() }.keys
        // Only text fields can show the error. A required option list left empty still stops the
        // save, and focus moves only when the first missing property is a text field.
        missing.forEach { textFields[it]?.error = getString(R.string.UserDetailsOnboarding_required) }
        if (missing.isNotEmpty()) {
            textFields[missing.first()]?.requestFocus()
            return
        }
        // A page without properties moves on without saving.
        if (values.isEmpty()) {
            nextFragment()
            return
        }
        // One call per property, in order; the flags mark the first and the last. With 3
        // properties the calls get (true, false), (false, false) and (false, true); with one
        // property, both flags are true.
        values.entries.forEachIndexed { index, (property, chosen) ->
            viewModel.saveCustomProperties(property, chosen, index == 0, index == values.size - 1)
        }
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        // The button's loading animation runs while the view model saves.
        if (refreshing) nextButton.showLoadingAnimation() else nextButton.hideLoadingAnimation()
    }

    override fun nextFragment() {
        // The view model's signal to move on is forwarded to the container, which shows the next
        // page.
        containerActivity.nextFragment()
    }

    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(activity as GenericActivity, errorInfo, null, null, null)
    }
}
