/*
 * Shows the bookable resources for one booking spec as a list, under a header with the main
 * resource's title, description and a swipeable image pager with dot tabs. The user either taps
 * one row, or switches to multi-select mode, checks several rows and confirms. The activity is the
 * view half of a view/view-model pair: onCreate builds the views and the adapter, then attaches
 * itself, and the view model answers through showResources, showError, confirmSelection or
 * openBookingConfirmation. The adapter's items and its canMultiSelect flag are the shared state
 * that the rows, the checkboxes and the confirm button's hint all read.
 */
package prilatia.net.optixapp.features.bookings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.bookingRepository.BookingsRepository
import prilatia.net.optixapp.api.userRepository.UserRepository
import prilatia.net.optixapp.api.venueRepository.VenueRepository
import prilatia.net.optixapp.features.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.features.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.getScreenWidth
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfo
import prilatia.net.optixapp.utilities.errorHandling.ErrorInfoDialogUtil
import prilatia.net.optixapp.widgets.DoneButtonLayout

class MultiResourceSelectionActivity : GenericActivity(), MultiResourceSelectionLifecycle.View {

  companion object {
    @JvmStatic
    fun getStartingIntent(context: Context, bookingSpecId: Int): Intent {
      val intent = Intent(context, MultiResourceSelectionActivity::class.java)
      intent.putExtra("booking_spec_id", bookingSpecId)
      return intent
    }
  }

  @Inject
  lateinit var bookingRepository: BookingsRepository

  @Inject
  lateinit var userRepo: UserRepository

  @Inject
  lateinit var venueRepository: VenueRepository

  /**
   * Lazy, so it is built on first use, at the end of onCreate, after appComponent.inject has
   * filled bookingRepository; touching it earlier would throw.
   */
  private val viewModel: MultiResourceSelectionLifecycle.ViewModel by lazy {
    MultiResourceSelectionViewModel(intent, bookingRepository)
  }

  /**
   * Reads back the adapter set in onCreate; using it before recyclerView and its adapter are set
   * throws.
   */
  private val deskAdapter: MultiResourceListAdapter
    get() = recyclerView.adapter as MultiResourceListAdapter

  private lateinit var recyclerView: RecyclerView
  private lateinit var confirmBtn: DoneButtonLayout

  private lateinit var titleTextView: TextView
  private lateinit var descriptionTextView: TextView
  private lateinit var imageViewPagerCardView: CardView
  private lateinit var imageViewPager: ViewPager
  private lateinit var tabLayout: TabLayout

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set before super.onCreate runs, so it is in place for any setup the base class does there.
    requireVenueInfo = true
    super.onCreate(savedInstanceState)
    appComponent.inject(this)
    setContentView(R.layout.activity_multi_resource_selection)

    setupDefaultToolbar("")

    recyclerView = findViewById(R.id.recyclerView)
    confirmBtn = findViewById(R.id.confirmButton)
    confirmBtn.setPrimaryButtonClickListener { onConfirmButtonClicked() }


    titleTextView = findViewById(R.id.titleView)
    descriptionTextView = findViewById(R.id.descriptionTextView)
    imageViewPagerCardView = findViewById(R.id.cardView)
    // Card height: 60% of the usable width capped at 218dp, but never lower than a 21:9 ratio
    val coverImageViewLayoutParams = imageViewPagerCardView.layoutParams
    // 32dp comes off the width first. At 392dp the usable width is 360dp: 60% gives 216, under the
    // 218 cap, and 360/21*9 is 154.3, so the card is 216dp. At 800dp the usable width is 768dp:
    // 60% is capped at 218, but 768/21*9 is 329.1, so the ratio wins.
    val screenWidthDp = AppUtil.pixelToDp(getScreenWidth()) - 32.0f
    val sixteenByNineDp = screenWidthDp / 21 * 9
    val sixtyPercent = 0.6 * screenWidthDp
    val coverViewHeightDp = min(ceil(sixtyPercent).toFloat(), 218.0f)
    val imageHeightDp = max(coverViewHeightDp, sixteenByNineDp)
    coverImageViewLayoutParams.height = AppUtil.dpToPixel(imageHeightDp)
    imageViewPagerCardView.layoutParams = coverImageViewLayoutParams

    imageViewPager = findViewById(R.id.mainImageView)
    tabLayout = findViewById(R.id.tabDots)

    val action_button = findViewById<Button>(R.id.action_button)
    action_button.setOnClickListener {
      // The button's own text is the mode flag: matching the localized "select multiple" string
      // decides which way to toggle. Leaving the mode clears every selected flag, so checkboxes
      // and the count start empty next time.
      if (action_button.text == this.getString(R.string.activityMultiResourceSelection_select_multiple)) {
        action_button.text = this.getString(R.string.activityMultiResourceSelection_cancel)
        deskAdapter.canMultiSelect = true
        deskAdapter.notifyDataSetChanged()
      } else {
        action_button.text = this.getString(R.string.activityMultiResourceSelection_select_multiple)
        deskAdapter.canMultiSelect = false
        for (item in deskAdapter.items) {
          item.selected = false
        }
        deskAdapter.notifyDataSetChanged()
      }
      // The confirm button's visibility and count follow the new mode.
      setHintText(deskAdapter.canMultiSelect)
    }


    // Starts empty and in single-select mode; showResources fills it later.
    val adapter = MultiResourceListAdapter(this, ArrayList(), false)
    adapter.itemClickListener = View.OnClickListener { onItemViewClicked(it) }
    adapter.itemCheckedListener =
      CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        onItemViewChecked(buttonView, isChecked)
      }
    val layoutManager = LinearLayoutManager(recyclerView.context)
    layoutManager.isAutoMeasureEnabled = true
    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    recyclerView.isNestedScrollingEnabled = false
    recyclerView.setHasFixedSize(true)

    // Attached last, after every view and the adapter exist, because the view model may call back
    // into showResources from here.
    viewModel.onViewAttached(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Detaching stops the view model from calling back into a destroyed activity.
    viewModel.onViewDetached()
  }

  override fun showResources(
    resources: List<AvailableResourceListItem>,
    selectedMainResource: ResourceAvailability?,
  ) {
    // The header is only refreshed when there is a main resource; the list below is refreshed
    // either way.
    if (selectedMainResource != null) {
      titleTextView.text = selectedMainResource.title
      descriptionTextView.text = selectedMainResource.description
      val resourceGroup = selectedMainResource.typeGroup
      // The type group's description wins; without one the resource's own description stays.
      descriptionTextView.text = resourceGroup?.resourceTypeGroupFragment?.description ?: selectedMainResource.description
      // Group images win. Without a group, or when the group has none, the resource's medium
      // images are used. Null URLs become "", which ImageAdapter does not load, leaving a blank
      // page. A group with no images and a resource with two gives two pages.
      val images = mutableListOf<String>()
      if (resourceGroup == null) {
        selectedMainResource.images?.forEach { images += it.medium ?: "" }
      } else {
        resourceGroup.resourceTypeGroupFragment.images.forEach { images += it.imageFragment.url ?: "" }
        if (images.isEmpty()){
          selectedMainResource.images?.forEach { images += it.medium ?: "" }
        }
      }
      val viewPagerAdapter = ImageAdapter(this, images)
      imageViewPager.adapter = viewPagerAdapter
      // The gradient and the dots only show for more than one page; zero or one image hides both.
      if (images.size > 1) {
        findViewById<LinearLayout>(R.id.gradientView).visibility = VISIBLE
      } else {
        findViewById<LinearLayout>(R.id.gradientView).visibility = GONE
      }
      // With autoRefresh true the tabs rebuild themselves as one dot per pager page.
      tabLayout.setupWithViewPager(imageViewPager, true)
      if (viewPagerAdapter.images.size <= 1) {
        tabLayout.visibility = GONE
      } else {
        tabLayout.visibility = VISIBLE
      }
    }
    // The list is replaced outright, so row selections come from the new items, and every row is
    // rebound.
    deskAdapter.items = resources
    deskAdapter.notifyDataSetChanged()
    setHintText(deskAdapter.canMultiSelect)
  }

  override fun showError(errorInfo: ErrorInfo) {
    forceActivityResume()
    val thisActivity = this
    // OK sends the user back to home and clears the stack above it, so an error ends this booking
    // flow.
    ErrorInfoDialogUtil(
      this,
      errorInfo,
      ErrorInfoDialogUtil.OkWithAction { OptixNavUtils.navigateBackToHomeAndClearTop(thisActivity) },
      null,
      null
    )
  }

  /** The scheduler's result (a favourite made on the way) goes back to the listing. */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only the scheduler's request code is passed on; this activity does not finish itself here.
    if (requestCode == 1001) setResult(resultCode, data)
  }

  override fun confirmSelection(bookingSpecId: Int) {
    // Uses the same request code as openBookingConfirmation, so onActivityResult forwards either
    // result.
    startActivityForResult(
        BookingSchedulerActivity.getStartingIntent(this, bookingSpecId),
        1001
    )
  }

  private fun onConfirmButtonClicked() {
    // selected is nullable; only true counts, so null rows are unselected. With nothing selected a
    // toast shows and the view model is not called.
    val selectedItems = deskAdapter.items.filter { it.selected == true }
    if (selectedItems.isEmpty()) {
        Toast.makeText(this, getString(R.string.activityMultiDeskSelection_noSeatsSelected_msg), Toast.LENGTH_SHORT).show()
        return
    }
    viewModel.selectResourcesForBooking(selectedItems)
  }

  override fun openBookingConfirmation(bookingSpecId: Int) {
    startActivityForResult(
      BookingSchedulerActivity.getStartingIntent(this, bookingSpecId),
      1001
    )
  }

  private fun onItemViewClicked(view: View) {
    val itemPosition = recyclerView.getChildAdapterPosition(view)
    // A single-select tap sends just this row's item and leaves the selected flags alone.
    viewModel.confirmResourceSelection(deskAdapter.items[itemPosition])
    setHintText(deskAdapter.canMultiSelect)
  }

  private fun onItemViewChecked(view: View, isChecked: Boolean) {
    val holder = recyclerView.findContainingViewHolder(view)
    // The checkbox reports itself, so its holder gives the row; a row with no adapter position
    // drops the change.
    val position = holder?.adapterPosition?.takeIf { it != RecyclerView.NO_POSITION } ?: return
    deskAdapter.items[position].selected = isChecked
    setHintText(deskAdapter.canMultiSelect)
  }

  private fun setHintText(visible: Boolean) {
    // The count is rebuilt from the items each time rather than kept in a field. With 3 of 5 rows
    // checked, quantity 3 picks the plural form and fills in the number.
    val seatsSelectedCount = deskAdapter.items.filter { it.selected == true }.size

    // The description is always on; only the button's visibility follows the mode.
    confirmBtn.enableDescription(true)
    val title = resources.getQuantityString(
      R.plurals.activityMultiDeskSelection_selected_seats_count,
      seatsSelectedCount,
      seatsSelectedCount
    )
    confirmBtn.setDescriptionText(title)
    if (visible){
      confirmBtn.visibility = VISIBLE
    }else{
      confirmBtn.visibility = GONE
    }
  }

  /**
   * The activity changes items and canMultiSelect directly and then calls notifyDataSetChanged
   * itself; the adapter never notifies on its own.
   */
  class MultiResourceListAdapter(
    context: Context,
    var items: List<AvailableResourceListItem> = emptyList(),
    var canMultiSelect: Boolean
  ) : RecyclerView.Adapter<MultiResourceListAdapter.Holder>() {

    private val inflater = LayoutInflater.from(context)
    var itemClickListener: View.OnClickListener? = null
    var itemCheckedListener: CompoundButton.OnCheckedChangeListener? = null

    override fun onBindViewHolder(holder: Holder, position: Int) {
      // Delegates with no payloads, so every bind is a full bind.
      onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
      val item = items[position]
      if (canMultiSelect) {
        holder.checkbox.visibility = VISIBLE
        holder.arrowImageView.visibility = GONE
      } else {
        holder.checkbox.visibility = GONE
        holder.arrowImageView.visibility = VISIBLE
      }
      holder.checkbox.isChecked = item.selected == true
      holder.titleTextView.text = item.availability.title
      holder.subtitleTextView.text = item.availability.description
      if (item.availability.description.isNullOrBlank()){
        holder.subtitleTextView.visibility = GONE
      }else{
        holder.subtitleTextView.visibility = VISIBLE
      }
      // Hidden first because holders are recycled. The large URL is shown only when non-empty, not
      // the text "null", and http or https.
      holder.imageView.visibility = GONE
      item.availability.image?.let {
        val mediumSizeUrl = it.large
        if (mediumSizeUrl != null && mediumSizeUrl.isNotEmpty() && mediumSizeUrl != "null" &&
          (mediumSizeUrl.startsWith("http://") || mediumSizeUrl.startsWith(
            "https://"))){
            holder.imageView.loadCenterCrop(mediumSizeUrl)
            holder.imageView.visibility = VISIBLE
        }
      }
      if (canMultiSelect) {
        // In multi-select a row tap clicks the checkbox, so it reaches itemCheckedListener like a
        // direct check; otherwise the activity's itemClickListener gets the row view.
        holder.itemView.setOnClickListener{ holder.checkbox.performClick()}
      } else {
        holder.itemView.setOnClickListener(itemClickListener)
      }
      // Set on every bind, so a recycled holder always reports to the current listener.
      holder.checkbox.setOnCheckedChangeListener(itemCheckedListener)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
      val view = inflater.inflate(R.layout.list_item_resource_selection, parent, false)
      return Holder(view)
    }

    /**
     * Looks the row's views up once, when the holder is created.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
      val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
      val titleTextView: TextView = itemView.findViewById(R.id.workspaceTitleView)
      val subtitleTextView: TextView = itemView.findViewById(R.id.numTextView)
      val imageView: ImageView = itemView.findViewById(R.id.resourceImageViewPager)
      val arrowImageView: ImageView = itemView.findViewById(R.id.arrowImageView)
    }
  }

  /**
   * Gives one page per URL string. Each page is inflated on demand, and its ConstraintLayout root
   * is both the view added to the pager and the key object returned for it.
   */
  class ImageAdapter(val context: Context, val images: List<String>) : PagerAdapter() {
    override fun getCount(): Int = images.size

    /**
     * A page's key object is its own root view, so this is an identity check.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = `object` == view

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val layoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      val itemView: ConstraintLayout =
        layoutInflater.inflate(R.layout.include_image, container, false) as ConstraintLayout
      val imageView: ImageView = itemView.findViewById(R.id.imageView)
      val url = images[position]
      // The same URL guard as the list rows; a URL that fails it leaves the page's image empty.
      if ( url.isNotEmpty() && url != "null" &&
        (url.startsWith("http://") || url.startsWith("https://"))){
        imageView.loadCenterCrop(url)
      }
      container.addView(itemView)
      return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
      // The cast holds because instantiateItem always returns the inflated ConstraintLayout.
      container.removeView(`object` as ConstraintLayout)
    }
  }
}
