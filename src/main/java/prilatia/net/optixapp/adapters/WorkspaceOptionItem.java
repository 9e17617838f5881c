package prilatia.net.optixapp.adapters;

/**
 * A row of the workspace picker: a section header or one workspace (resource), with its title,
 * subtitle, picture (or an icon, -1 for none) and id. Java, because callers read the title both
 * as a field and through its getter.
 */
public class WorkspaceOptionItem {

    /**
     * Header rows and workspace rows share this class; itemType tells them apart.
     */
    public enum WorkspaceOptionItemType { RESOURCE, Header }

    public final String title;
    public final String subtitle;
    public final String imageUrl;
    /**
     * Always -1, meaning no icon. The field is final with an initializer, so no constructor can
     * set it.
     */
    public final int iconRes = -1;
    public final WorkspaceOptionItemType itemType;
    public final int id;

    public WorkspaceOptionItem(String title, String subtitle, String imageUrl, WorkspaceOptionItemType itemType, int id) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.itemType = itemType;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }
}
