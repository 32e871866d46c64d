package flipboard.service;

/** The source of the items that a tablet content drawer lists. */
public interface ContentDrawerSource {
}
