/*
 * Callback for a loaded SectionGroup, binding ResultCallback2 to that result type.
 */
package flipboard.service;

import flipboard.model.SectionGroup;

public interface AccountLoadListener extends ResultCallback2<SectionGroup> {
}
