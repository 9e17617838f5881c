package prilatia.net.optixapp.features.homepage.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.features.connect.directory.Member
import prilatia.net.optixapp.features.teams.model.Organization

/**
 * A group of actions ("actions"): {"type", "title", ..., "items": [ActionItem]}.
 */
class ActionsGroup(
    type: String,
    title: String?,
    description: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    @Expose
    val items: List<ActionItem>
) : Group(type, title, description, linkTarget, linkText, pinned)

/**
 * A group of articles or list entries ("articles", "list"): {"type", "title", ..., "items":
 * [ArticleItem]}.
 */
class ArticlesGroup(
    type: String,
    title: String?,
    description: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    @Expose
    val items: List<ArticleItem>
) : Group(type, title, description, linkTarget, linkText, pinned)

/**
 * A group of members or teams shown as cards, thumbnails or a list (the group's type tells which
 * layout): {"type", "title", ..., "items": [ProfileItem]}.
 */
class ProfileGroup(
    type: String,
    title: String?,
    description: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    @Expose
    val items: List<ProfileItem>
) : Group(type, title, description, linkTarget, linkText, pinned)

/**
 * A section that holds other groups ("section"): {"type", "title", ..., "groups": [Group]};
 * separateSectionIntoGroups puts its groups in its place.
 */
class SectionGroup(
    type: String,
    title: String?,
    description: String?,
    linkTarget: String?,
    linkText: String?,
    pinned: Boolean?,
    @Expose
    val groups: List<Group>?
) : Group(type, title, description, linkTarget, linkText, pinned)

/**
 * What GroupsDeserializer gives for a group it cannot read or does not support; left out of the
 * lists shown.
 */
class InvalidGroup : Group(Group.TYPE_UNKNOWN, null, null, null, null, null)

/**
 * The placeholder group shown while the groups load; one placeholder row per item.
 */
class LoadingGroup(val items: List<LoadingItem>) : Group(Group.TYPE_UNKNOWN, null, null, null, null, null)

/**
 * The row at the end of a group list.
 */
class FooterGroup : Group(Group.TYPE_UNKNOWN, null, null, null, null, null)

/**
 * An article or list entry of a group: {"title", "description", "image", "url", "link_target"}.
 */
class ArticleItem(
    @Expose
    val title: String,
    @Expose
    val description: String?,
    @Expose @SerializedName("image")
    val imageUrl: String?,
    @Expose
    val url: String?,
    @Expose @SerializedName("link_target")
    val linkTarget: String?
) : GroupItem()

/**
 * A member ("member") or a team ("organization") of a profile group: {"type", "member",
 * "organization", "label_text"}. showBottomMenu is set when the item is tapped.
 */
class ProfileItem(
    @Expose
    val type: String,
    @Expose
    val member: Member?,
    @Expose
    val organization: Organization?,
    @Expose @SerializedName("label_text")
    val labelText: String?
) : GroupItem() {
    /*Extra Properties*/
    var showBottomMenu = false
}

/**
 * One placeholder row of a loading group.
 */
class LoadingItem : GroupItem()

/**
 * Flattens the section groups of the list: each section's groups take its place and carry the
 * section's identifier (so the list can draw them as one block); other groups stay as they are.
 */
fun List<Group>.separateSectionIntoGroups(): List<Group> {
    val list = mutableListOf<Group>()
    /**
     * The index is the group's place in the input list, not in the flattened one.
     */
    forEachIndexed { index, group ->
        if (group is SectionGroup) {
            // The title plus the index keeps sections with equal or missing titles apart; a
            // section titled "Offers" at index 2 gives "Offers_2".
            val identifier = "${group.title ?: ""}_$index"
            // A section with no groups adds nothing, so it drops out of the list. Sections inside
            // a section are not flattened.
            group.groups?.forEach {
                // This changes the child groups themselves, so other holders of the same objects
                // see the identifier too.
                it.sectionGroupIdentifier = identifier
                list.add(it)
            }
        } else {
            list.add(group)
        }
    }
    return list
}
