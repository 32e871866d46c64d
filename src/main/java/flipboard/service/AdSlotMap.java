/*
 * Keeps placed ads ordered by feed index and returns the ones lying between two indices.
 */
package flipboard.service;

import java.util.Collection;
import java.util.NavigableMap;
import java.util.TreeMap;

final class AdSlotMap {
    AdSlotMap() {}

    private TreeMap<Integer, AdCandidate> candidates = new TreeMap<Integer, AdCandidate>();

    /**
     * Keys are doubled so two ads can share an index: a view-less ad at index 5 uses key 9, and
     * one with a view uses key 10. A second ad of the same kind at that index replaces the first.
     */
    public final void addCandidate(int index, AdCandidate ad) {
        if (ad.adView == null) {
            this.candidates.put((index * 2) - 1, ad);
        } else {
            this.candidates.put(index * 2, ad);
        }
    }

    /**
     * Returns a live view of the map, not a copy. Example: going forward from 2 to 5, when 5 is
     * not the current index, covers keys 5 to 10, that is indices 3 to 5; when 5 is the current
     * index, key 10 is left out.
     */
    public final Collection<AdCandidate> getCandidates(int lastIndex, int candidateIndex, int index) {
        NavigableMap<Integer, AdCandidate> newSkipped;
        if (candidateIndex > lastIndex) {
            boolean inclusiveEnd = candidateIndex != index;
            newSkipped = this.candidates.subMap(lastIndex*2, false, candidateIndex*2, inclusiveEnd);
        } else {
            boolean inclusiveStart = candidateIndex != index;
            newSkipped = this.candidates.subMap(candidateIndex*2, inclusiveStart, lastIndex*2, false);
        }
        return newSkipped.values();
    }
}
