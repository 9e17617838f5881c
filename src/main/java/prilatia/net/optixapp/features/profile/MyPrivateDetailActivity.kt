/*
 * Shows the signed-in member's private profile details as a RecyclerView list and lets the member
 * edit each entry through dialogs. onCreate builds a MyProfileViewModel and requests the profile,
 * and the view model answers through updatedUserInfo or updateUserDetailListView. Those calls
 * cache userDetail and customPropertyGroups and rebuild the list. A tap opens a selection, radio,
 * date or text dialog, chosen by item type and title. The dialog callbacks map the result back by
 * fragmentId or dialogType to either a built-in userDetail field or a custom property, then hand
 * it to the view model to save.
 */
package prilatia.net.optixapp.features.profile

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.MenuItem
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Calendar
import java.util.Locale

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.CustomPropertyItem
import prilatia.net.optixapp.adapters.FooterItem
import prilatia.net.optixapp.adapters.HeaderItem
import prilatia.net.optixapp.adapters.MultiOptionItem
import prilatia.net.optixapp.adapters.ProfileOptionsAdapter
import prilatia.net.optixapp.adapters.PropertyItem
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.dataModels.Member
import prilatia.net.optixapp.dataModels.ProfileOptions
import prilatia.net.optixapp.dataModels.Property
import prilatia.net.optixapp.dataModels.PropertyGroup
import prilatia.net.optixapp.dataModels.PropertyOption
import prilatia.net.optixapp.dataModels.UserDetail
import prilatia.net.optixapp.dataModels.getSelectedProperty
import prilatia.net.optixapp.fragments.dialogs.CustomDatePickerDialog
import prilatia.net.optixapp.fragments.dialogs.RadioListDialogFragment
import prilatia.net.optixapp.fragments.dialogs.SelectionListDialogFragment
import prilatia.net.optixapp.fragments.dialogs.TextInputDialogFragment
import prilatia.net.optixapp.fragments.dialogs.createCustomPropertyTextInputDialog
import prilatia.net.optixapp.fragments.dialogs.createRadioListDialog
import prilatia.net.optixapp.fragments.dialogs.createSelectionListDialog
import prilatia.net.optixapp.fragments.dialogs.createTextInputDialog
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil

/**
 * Implements the dialog listener interfaces so every dialog opened here reports back into this
 * activity. It also acts as the View half of MyProfileLifeCycle, receiving profile data and
 * loading or error states from the view model.
 */
class MyPrivateDetailActivity : GenericActivity(),
    SelectionListDialogFragment.SelectionListDialogInterface,
    DatePickerDialog.OnDateSetListener,
    RadioListDialogFragment.RadioListDialogInterface,
    TextInputDialogFragment.TextInputDialogInterface,
    ProfileOptionsAdapter.ProfileOptionEvents,
    MyProfileLifeCycle.View {

    /**
     * Replaced on every list rebuild and searched by the dialog callbacks to find the edited
     * custom property; while still empty, those lookups find nothing and the results are dropped.
     */
    private var customPropertyGroups: List<PropertyGroup> = emptyList()
    /**
     * Only the most recently opened date picker is remembered, and onDateSet matches its label and
     * dialogId against each custom property.
     */
    private var datePickerDialog: CustomDatePickerDialog? = null // keep track of the date picker dialog for result
    private var recyclerViewState: Parcelable? = null // save recyclerView state when setting list view
    /**
     * Stays null until the view model first delivers profile info; callbacks that edit built-in
     * fields do nothing while it is null.
     */
    private var userDetail: UserDetail? = null
    @Inject lateinit var userRepository: UserRepository
    @Inject lateinit var venueRepository: VenueRepository
    private lateinit var adapter: ProfileOptionsAdapter
    private lateinit var listView: RecyclerView
    private lateinit var viewModel: MyProfileLifeCycle.ViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag already holds when the base class's onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_private_detail)
        // Injection must come before the view model is built, because it receives the injected
        // repositories; reading a lateinit repository earlier would throw.
        PrilatiaApplication.appComponent(this).inject(this)
        val application = PrilatiaApplication.instance(this)
        val memberId = APIAuthService.getMemberId(this)
        viewModel = MyProfileViewModel(
            application,
            memberId,
            false,
            userRepository,
            venueRepository
        )
        // Attached here and detached in onDestroy, so the view model can call back into this
        // activity only between those two points.
        viewModel.onViewAttached(this)
        setupDefaultToolbar(R.string.drawer_item_your_private_detail)
        listView = findViewById(R.id.profileOptionsListView)
        listView.layoutManager = LinearLayoutManager(this) // Linear list of items
        // Called last because its answer can reach updateUserDetailListView, which needs listView
        // and its layout manager already set.
        viewModel.getProfileInfo()
    }


    override fun onDestroy() {
        viewModel.onViewDetached()
        super.onDestroy()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results with request code 5771 are handled; any other result goes
        // straight to super unchanged.
        if (resultCode == RESULT_OK && requestCode == 5771) {
            data?.extras?.let { callBackBundle ->
                if (callBackBundle.getStringArrayList("saved_chips") != null) {
                    val savedChips = callBackBundle.getStringArrayList("saved_chips")
                    savedChips?.let { s ->
                        userDetail?.apply {
                            // Joins the chips with commas and no spaces, so ["a", "b", "c"]
                            // becomes "a,b,c" and an empty list gives "".
                            var skillsString = ""
                            s.forEachIndexed{ index, skill ->
                                if (index == 0) skillsString += skill
                                else skillsString += ","+skill
                            }

                            // Check if skills are required and empty
                            if (ProfileOptions.isFieldRequired(this@MyPrivateDetailActivity,
                                    ProfileOptions.Companion.ProfileItemType.SKILLS, ) && skillsString.isEmpty()){
                                // Display an alert to inform user field is required and return.
                                Toast.makeText(
                                    this@MyPrivateDetailActivity,
                                    "Skills are required and cannot be empty",
                                    Toast.LENGTH_LONG
                                ).show()
                                // Leaves onActivityResult entirely, so userDetail stays unchanged,
                                // nothing is saved and super.onActivityResult is skipped for this
                                // result.
                                return // Return from method.
                            }

                            userDetail?.skills = skillsString
                            // Inside apply, this is the userDetail instance, so the whole edited
                            // detail object is sent for update.
                            this@MyPrivateDetailActivity.viewModel.updateExtendedUserProfile(this)
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun dismissDialog(dialog: DialogFragment?) {
        dialog?.dismiss()
    }


    override fun onReturnSingleSelection(
        dialog: RadioListDialogFragment,
        selectedString: String,
        index: Int,
        fragmentId: Int
    ) {
        // A negative fragmentId marks a built-in profile field, whose ProfileItemType is the
        // negated id; for example, -4 is looked up as fromInt(4). Non-negative ids are custom
        // property ids.
        if (fragmentId < 0) {
            when (val type = ProfileOptions.Companion.ProfileItemType.fromInt(-fragmentId)) {
                // HOME_LOCATION is the only built-in type handled here; every other type falls
                // through to the empty else and is ignored.
                ProfileOptions.Companion.ProfileItemType.HOME_LOCATION -> {
                    userDetail?.let { userDetail ->
                        val profileOption = ProfileOptions.getUserPropertyItem(
                            context = this@MyPrivateDetailActivity,
                            userDetail = userDetail,
                            type,
                            noGps = false
                        )
                        // The index is range-checked against the rebuilt option list, so a
                        // negative index or one that no longer fits leaves the home location
                        // unchanged.
                        if (index >= 0 && index < profileOption.propertyOptions.size) {
                            // The option at that index is cast to PropertyOption; an entry of any
                            // other type would throw here.
                            val selectedLocationId = (profileOption.propertyOptions[index] as PropertyOption).propertyOptionId
                            viewModel.updateHomeLocation(
                                dialog,
                                userDetail,
                                selectedLocationId
                            )
                        }
                    }
                }
                else -> {}
            }
        } else {
            // When no custom property matches the dialog and id, the let block is skipped and the
            // selection is dropped.
            customPropertyGroups.getSelectedProperty(
                dialog,
                fragmentId
            )?.let { property ->
                viewModel.setCustomProperty(
                    dialog,
                    property,
                    selectedString
                )
            }
        }
    }


    override fun onReturnSelection(
        dialog: SelectionListDialogFragment,
        selectedString: ArrayList<String>,
        selectedIndexes: ArrayList<Int>,
        fragmentId: Int
    ) {
        // An empty selection is turned into a single blank entry, so the property receives one
        // empty value instead of an empty list.
        if (selectedString.isEmpty()) {
            selectedString.add("")
        }
        // Check for chosen field in a custom property
        val property = customPropertyGroups.getSelectedProperty(dialog, fragmentId) ?: return
        // The dialog is passed along with the value, unlike onDateSet, which passes null.
        viewModel.setCustomProperty(dialog, property, selectedString)
    }


    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Scans every group and property. A property matches only when both the picker's label
        // equals the property label and its dialogId equals the propertyId. Each match triggers a
        // save, and null is passed as the dialog because the date picker is not a DialogFragment.
        customPropertyGroups.forEach{ propertyGroup ->
            propertyGroup.properties?.forEach{ property ->
                if (datePickerDialog?.label == property.label) {
                    datePickerDialog?.apply {
                        if (dialogId == property.propertyId) {
                            // DatePicker months are zero-based, hence month+1. Month 0 and day 5
                            // become "-01-05" after the year, and Locale.US keeps the digits
                            // ASCII.
                            val date = String.format(Locale.US, "%s-%02d-%02d", year, month+1, dayOfMonth)
                            viewModel.setCustomProperty(
                                null,
                                property,
                                date
                            )
                        }
                    }
                }
            }
        }
    }


    /**
     * Here dialogType serves both as the key for the custom property lookup and, when that finds
     * nothing, as the code of a built-in field.
     */
    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        // Check for chosen field in a custom property
        val property = customPropertyGroups.getSelectedProperty(dialog, dialogType)
        if (property == null) {
            userDetail?.also {
                // These codes are the dialogType values that onOptionItemClicked passes: 5 city, 6
                // company, 7 position into title, 8 description into bio, 11 LinkedIn and 1 phone.
                // Any other code changes no field, but the update is still sent.
                when (dialogType) {
                    1 -> it.phone = text.trim()
                    6 -> it.company = text.trim()
                    5 -> it.city = text.trim()
                    8 -> it.bio = text.trim()
                    11 -> it.linkedin = text.trim()
                    7 -> it.title = text.trim()
                }
                // Sends the whole userDetail, not only the edited field, so any unsaved edits
                // already held in it are sent too.
                viewModel.updateExtendedUserProfile(it)
            }
        } else {
            // Custom property text is trimmed the same way as built-in fields before saving.
            viewModel.setCustomProperty(
                dialog,
                property,
                text.trim()
            )
        }
    }


    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Up/Home behaves exactly like the back button; every other menu item is left to the base
        // class.
        return when (menuItem.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }

    }


    // Update the view
    override fun updatedUserInfo(profileInfo: MyProfileViewModel.ProfileInfo) {
        // Update user title
        findViewById<TextView>(R.id.titleTextView).text = viewModel.user.fullName
        // Set the activity list view
        updateUserDetailListView(profileInfo)
    }


    // Rebuild the userDetail list view from the profile info
    override fun updateUserDetailListView(profileInfo: MyProfileViewModel.ProfileInfo) {
        // Both caches are refreshed before the list is built, so later dialog callbacks resolve
        // against the data currently on screen.
        userDetail = profileInfo.userDetail
        customPropertyGroups = profileInfo.customPropertyGroups
        // List order is a header, then the built-in user items, then each custom group's header
        // with its visible properties, then a footer that explains required fields.
        val list = ArrayList<Any>().apply {
            add(HeaderItem(getString(R.string.PrivateDetail_account_title)))
            addAll(ProfileOptions.addUserPropertyItems(
                context = this@MyPrivateDetailActivity,
                userDetail = profileInfo.userDetail,
                noPositionTagsCity = false,
                noGps = false,
                noFooter = false,
                memberStatus = Member.MemberStatus.ACTIVE_MEMBER
            ))
            profileInfo.customPropertyGroups.forEach{ propertyGroup ->
                propertyGroup.properties?.takeIf { it.isNotEmpty() }?.let { properties ->
                    var added = false
                    properties.forEach { property ->
                        if (property.showMemberProperty(false)) {
                            if (!added) {
                                // Add header item for the custom properties
                                add(propertyGroup.createHeaderItem())
                                added = true
                            }
                            add(property.createCustomPropertyItem())
                        }
                    }
                }
            }
            add(FooterItem(getString(R.string.profileUser_field_required)))
        }
        // A new adapter is built on every update, so positions passed to onOptionItemClicked
        // always refer to this latest list.
        adapter = ProfileOptionsAdapter(this, list)
        // Saving the layout manager state before swapping the adapter and restoring it afterwards
        // keeps the scroll position across rebuilds.
        recyclerViewState = listView.layoutManager?.onSaveInstanceState() // save recyclerView state
        listView.adapter = adapter // set the Adapter
        listView.layoutManager?.onRestoreInstanceState(recyclerViewState) // restore state
    }


    override fun onOptionItemClicked(title: String, position: Int) {
        // Each tap is dispatched by the runtime type of the tapped item; a header or footer
        // matches no branch and does nothing.
        val option = adapter.getItemAt(position)
        when (option) {
            is CustomPropertyItem -> {
                val inputType = option.property.inputType
                val propertyId = option.property.propertyId

                // An empty or missing first value falls back to the placeholder.
                // valueIsPlaceHolder is also true when a stored value happens to equal the
                // placeholder text.
                var valueString = option.property.values.firstOrNull()?.value ?: ""
                if (valueString.isEmpty()) {
                    valueString = option.property.placeholder
                }
                val valueIsPlaceHolder = valueString == option.property.placeholder

                // MULTIPLE, SELECT and DATE get dedicated dialogs; every other input type falls
                // back to a text input configured by the property's own type, line mode and rules.
                when (inputType) {
                    Property.Companion.PropertyInputType.MULTIPLE -> {
                        createSelectionListDialog(
                            manager = supportFragmentManager,
                            dialogTitle = option.property.label,
                            dialogNoteText = option.property.description,
                            stringOptions = option.property.optionList,
                            selectedOptions = option.property.selectedValueIndexes,
                            fragmentId = propertyId,
                            allowCancel = !option.property.isRequired
                        )
                    }
                    Property.Companion.PropertyInputType.SELECT -> {
                        // Passes the positive propertyId as the fragment id, so
                        // onReturnSingleSelection takes its custom property branch.
                        createRadioListDialog(
                            manager = supportFragmentManager,
                            dialogTitle = option.property.label,
                            dialogNoteText = option.property.description,
                            stringOptions = option.property.optionList,
                            selectedOption = option.property.selectedValueIndex,
                            propertyId
                        )
                    }
                    Property.Companion.PropertyInputType.DATE -> {
                        // The picker opens on the property's current date as returned by
                        // getSelectedDate, and it is stored in datePickerDialog so onDateSet can
                        // match it back to this property.
                        val calendar = option.property.getSelectedDate(this)
                        datePickerDialog = CustomDatePickerDialog(
                            this,
                            this,
                            R.style.SpinnerDatePickerStyle,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH),
                            option.property.label,
                            option.property.propertyId)
                        datePickerDialog?.show()
                    }
                    else -> {
                        // Create text input dialog
                        createCustomPropertyTextInputDialog(supportFragmentManager,
                            option.property.label,
                            option.property.description,
                            valueString,
                            propertyId,
                            allowCancel = !option.property.isRequired,
                            valueIsPlaceHolder,
                            option.property.textInputType,
                            option.property.singleLineMode,
                            option.property.rules)
                    }
                }
            }
            is PropertyItem -> {
                // Built-in items are recognised by whether their title contains a localized label,
                // tested in this order; the first match wins. An item that matches no title and is
                // neither MULTIPLE nor SELECT does nothing on tap.
                val selectedValuesAsStrings = option.getSelectedValuesAsString()
                when {
                    option.title.contains(getString(R.string.profileOptionCity)) -> {
                        createTextInputDialog(manager = supportFragmentManager,
                            dialogTitle = getString(R.string.profileOptionDialogTitleCity),
                            dialogNoteText = getString(R.string.profileOptionDialogCityName),
                            selectedString =  selectedValuesAsStrings,
                            dialogType = 5,
                            allowCancel = !option.isRequired)
                    }
                    option.title.contains(getString(R.string.profileOptionCompany)) -> {
                        createTextInputDialog(manager = supportFragmentManager,
                            dialogTitle = getString(R.string.profileOptionDialogTitleCompany),
                            dialogNoteText = getString(R.string.profileOptionDialogCompanyName),
                            selectedString =  selectedValuesAsStrings,
                            dialogType = 6,
                            allowCancel = !option.isRequired)
                    }
                    option.title.contains(getString(R.string.profileOptionPosition)) -> {
                        createTextInputDialog(manager = supportFragmentManager,
                            dialogTitle = getString(R.string.profileOptionDialogTitlePosition),
                            dialogNoteText = getString(R.string.profileOptionDialogPositionName),
                            selectedString =  selectedValuesAsStrings,
                            dialogType = 7,
                            allowCancel = !option.isRequired)
                    }
                    option.title.contains(getString(R.string.profileOptionDescription)) -> {
                        createTextInputDialog(manager = supportFragmentManager,
                            dialogTitle = getString(R.string.profileOptionDialogTitleDescription),
                            dialogNoteText = getString(R.string.profileOptionDialogDescription),
                            selectedString =  selectedValuesAsStrings,
                            dialogType = 8,
                            allowCancel = !option.isRequired)
                    }
                    option.title.contains(getString(R.string.profileOptionConnectLinkedIn)) -> {
                        createTextInputDialog(manager = supportFragmentManager,
                            dialogTitle = getString(R.string.profileOptionDialogTitleLinkedin),
                            dialogNoteText = getString(R.string.profileOptionDialogLinkedin),
                            selectedString =  selectedValuesAsStrings,
                            dialogType = 11,
                            allowCancel = !option.isRequired)
                    }
                    // Only the phone dialog sets a phone keyboard input type; the other text
                    // fields use the dialog's defaults.
                    option.title.contains(getString(R.string.profileOptionPhone)) -> {
                        createTextInputDialog(manager = supportFragmentManager,
                            dialogTitle = getString(R.string.profileOptionDialogTitlePhoneNumber),
                            dialogNoteText = getString(R.string.profileOptionDialogPhoneNumber),
                            selectedString =  selectedValuesAsStrings,
                            dialogType = 1,
                            allowCancel = !option.isRequired,
                            false,
                            inputType = InputType.TYPE_CLASS_PHONE)
                    }
                    // The item id is negated so the result is routed back as a built-in field
                    // rather than a custom property.
                    option.inputType == Property.Companion.PropertyInputType.MULTIPLE -> {
                        createSelectionListDialog(
                            manager = supportFragmentManager,
                            dialogTitle = option.title,
                            dialogNoteText = option.subtitle,
                            stringOptions = option.getOptionsAsStringArray(),
                            selectedOptions = option.selectedOptions,
                            fragmentId = -option.id,
                            allowCancel = !option.isRequired
                        )
                    }
                    option.inputType == Property.Companion.PropertyInputType.SELECT -> {
                        // Preselects the first chosen option, or -1 when nothing is selected yet.
                        val selectedOption = if (option.selectedOptions.isNotEmpty()) option.selectedOptions[0] else -1
                        createRadioListDialog(
                            manager = supportFragmentManager,
                            dialogTitle = option.title,
                            dialogNoteText = option.subtitle,
                            stringOptions = option.getOptionsAsStringArray(),
                            selectedOption = selectedOption,
                            fragmentId = -option.id)
                    }
                }
            }
            is MultiOptionItem -> OptixNavUtils.Misc.openFlexSearch(this, option.subOptionsArray, 1)
        }
    }


    /**
     * Shows the error text and then closes the activity, so the member leaves this screen.
     */
    override fun finishWithError(error: String) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show()
        finish()
    }


    /**
     * Maps the view model's refreshing flag onto the base class loading screen, passing the
     * instant flag through unchanged.
     */
    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) {
            showLoadingScreen(instant)
        } else {
            hideLoadingScreen(instant)
        }
    }


    override fun showError(errorInfo: ErrorInfo) {
        ErrorInfoDialogUtil(this, errorInfo, ErrorInfoDialogUtil.Ok())
    }
}
