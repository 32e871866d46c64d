/*
 * Content guide configuration: a list of folders and a list of editions.
 */
package flipboard.model;

import java.util.List;

public final class ContentGuideConfig extends BaseModel {

    public List<ConfigFolder> folders;

    public List<ConfigEdition> editions;
}
