package flipboard.service;

/** Where a sidebar group takes its content from; SectionFragment clears it for grid groups. */
public interface ContentSource {
}
