/*
 * Chooses, for each homepage group, the adapter delegate that renders it, and hands that delegate
 * the group's items and the click listener that matches its item type. The factory is built once
 * with one listener per clickable item kind, plus a canvas memory cache, an activity and a
 * location id, and keeps them for every later call. Each call to createAdapterDelegate looks only
 * at the runtime subtype of the group passed in, so one factory can serve a whole list of mixed
 * groups.
 */
package prilatia.net.optixapp.features.homepage.ui

import android.app.Activity
import android.content.Context

import prilatia.net.optixapp.features.canvas.data.CanvasMemoryCache
import prilatia.net.optixapp.features.homepage.model.BookingItem
import prilatia.net.optixapp.features.homepage.model.FooterGroup
import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.model.LoadingGroup
import prilatia.net.optixapp.features.homepage.model.WorkspaceItem
import prilatia.net.optixapp.features.homepage.model.sections.ActionsSection
import prilatia.net.optixapp.features.homepage.model.sections.ArticlesSection
import prilatia.net.optixapp.features.homepage.model.sections.AvailabilitySection
import prilatia.net.optixapp.features.homepage.model.sections.BookingSection
import prilatia.net.optixapp.features.homepage.model.sections.CanvasSection
import prilatia.net.optixapp.features.homepage.model.sections.ListSection
import prilatia.net.optixapp.features.homepage.model.sections.PassesSection
import prilatia.net.optixapp.features.homepage.model.sections.PlanTemplatesSection
import prilatia.net.optixapp.features.homepage.model.sections.ProductsSection
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.DelegateFactory
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.GroupAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.GroupItemRecyclerView.OnGroupItemClickListener
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.BookingGroupItemAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.FooterGroupItemAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.groupItemAdapter.LoadingGroupItemAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ActionItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ActionSectionAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.AvailabilitySectionAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CanvasSectionAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CardArticleItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CardProductItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.CardsSectionAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ContainedCardsSectionAdapterDelegate
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ContainedCardsSectionAdapterDelegate.ContainedCardPassItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ContainedCardsSectionAdapterDelegate.ContainedCardPlanTemplateItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.HomepageListItemUIModel
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.HomepageListSectionAdapterDelegate
import prilatia.net.optixapp.utilities.invalidArg

/**
 * Implements DelegateFactory. Each typed listener is fixed at construction, but itemClickListener
 * is a var and may be replaced or set to null afterwards. Two pairs of section kinds share one
 * delegate class and differ only by their listener: articles and products both use the cards
 * delegate, and passes and plan templates both use the contained-cards delegate.
 */
class HomepageItemsDelegateFactory(
    override var itemClickListener: GroupItemRecyclerView.GroupItemClickListener?,
    private val onActionItemsClickDelegate: OnGroupItemClickListener<ActionItemUIModel> ,
    private val onArticleItemClickListener: OnGroupItemClickListener<CardArticleItemUIModel>,
    private val onListItemClickListener: OnGroupItemClickListener<HomepageListItemUIModel>,
    private val onProductsCollectionItemClickListener: OnGroupItemClickListener<CardProductItemUIModel>,
    private val onResourceClickListener: OnGroupItemClickListener<WorkspaceItem>,
    private val onBookingClickListener: OnGroupItemClickListener<BookingItem>,
    private val onPassItemClickListeneer: OnGroupItemClickListener<ContainedCardPassItemUIModel>,
    private val onPlanTemplateItemClickListener: OnGroupItemClickListener<ContainedCardPlanTemplateItemUIModel>,
    private val canvasMemoryCache: CanvasMemoryCache,
    private val activity: Activity,
    private val locationId: Int
): DelegateFactory {

    /**
     * Tests the group's subtype from top to bottom, and the first matching branch wins. Most
     * branches pass group.items and a listener, with these differences: booking takes the
     * activity, the list section takes the given context, the canvas section also gets the group
     * itself with the cache and locationId, loading gets only its items, and the footer gets
     * nothing. For example, a PassesSection yields a ContainedCardsSectionAdapterDelegate built
     * from its items and the pass listener. Any subtype not listed reaches invalidArg with its
     * runtime class in the message, so each new Group type needs its own branch here.
     */
    override fun createAdapterDelegate(context: Context, group: Group): GroupAdapterDelegate = when(group) {
        is ActionsSection -> ActionSectionAdapterDelegate(group.items, onActionItemsClickDelegate)
        is ArticlesSection -> CardsSectionAdapterDelegate(group.items, onArticleItemClickListener)
        is ListSection -> HomepageListSectionAdapterDelegate(group.items, context, onListItemClickListener)
        is ProductsSection -> CardsSectionAdapterDelegate(group.items, onProductsCollectionItemClickListener)
        is AvailabilitySection -> AvailabilitySectionAdapterDelegate(group.items, onResourceClickListener)
        is BookingSection -> BookingGroupItemAdapterDelegate(activity, group.items, onBookingClickListener)
        is PassesSection -> ContainedCardsSectionAdapterDelegate(group.items, onPassItemClickListeneer)
        is PlanTemplatesSection -> ContainedCardsSectionAdapterDelegate(group.items, onPlanTemplateItemClickListener)
        is CanvasSection -> CanvasSectionAdapterDelegate(group, group.items, canvasMemoryCache, locationId)

        is LoadingGroup -> LoadingGroupItemAdapterDelegate(group.items)
        is FooterGroup -> FooterGroupItemAdapterDelegate()
        else -> invalidArg("Unsupported group type of ${group.javaClass}")
    }

}
