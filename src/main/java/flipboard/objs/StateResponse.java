package flipboard.objs;

import java.util.List;

/** A section state reply: one StateItem per requested item. */
public final class StateResponse {
    public List<StateItem> items;
}
