package flipboard.objs;

import java.util.List;

/** The state of one item: its contributors and how many the server counts. */
public final class StateItem {
    public List<Contributor> contributors;
    public int contributorCount;
}
