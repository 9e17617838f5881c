package prilatia.net.optixapp.features.homepage.model.sections

import prilatia.net.optixapp.features.homepage.model.Group
import prilatia.net.optixapp.features.homepage.ui.adapters.sectionAdapter.ContainedCardsSectionAdapterDelegate.ContainedCardPlanTemplateItemUIModel

/**
 * The home screen's plans on sale.
 */
class PlanTemplatesSection(
    title: String?,
    desc: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    val items: List<ContainedCardPlanTemplateItemUIModel>
) : Group(Group.TYPE_PLAN_TEMPLATES, title, desc, linkTarget, linkText, pinned)
