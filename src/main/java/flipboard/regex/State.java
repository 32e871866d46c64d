/*
 * Represents one node of the automaton, used both for the parsed nondeterministic graph and for
 * the deterministic one that compile builds. Edges are stored in insertion order but scanned from
 * last to first. closure holds ids of states reachable through epsilon edges, indexed by id, and
 * is cached during compile. The collect methods feed the subset construction in
 * RegexCompiler.compile.
 */
package flipboard.regex;

import java.util.ArrayList;
import java.util.BitSet;

final class State {
    /**
     * Equals this state's index in the compiler's states list, and closure bits rely on that.
     */
    int id;

    // if this is an accepting state, then we got a match for this pattern
    int acceptId;

    /**
     * Null until the first edge is added, so every method checks for null first.
     */
    ArrayList<Edge> edges;

    BitSet closure;

    State(int id) {
        this.id = id;
    }

    State(int id, int acceptId) {
        this.id = id;
        this.acceptId = acceptId;
    }

    final void addEdge(Edge e) {
        if (this.edges == null) {
            this.edges = new ArrayList<Edge>();
        }
        this.edges.add(e);

    }

    /**
     * Reuses an edge already leading to ns and adds ch to its set, so a and b both going to S end
     * up as one edge [ab]; otherwise it adds a new plain edge.
     */
    final void addCharEdge(State ns, int ch) {
        if (this.edges == null) {
            this.edges = new ArrayList<Edge>();
        }

        Edge edge = null;
        int index = this.edges.size();
        while (index-- > 0) {
            edge = this.edges.get(index);
            if (edge.target == ns) {
                break;
            }
            edge = null;
        }

        // we already have an edge for this target
        if (edge != null) {
            edge.charSet.set(ch);
        } else {
            BitSet charSet = new BitSet();
            charSet.set(ch);
            this.edges.add(new Edge(ns, false, charSet));
        }
    }

    /**
     * The passed charSet is stored or changed in place. Merging with a plain edge flips it to
     * negated and removes that edge's chars from the exclusion: excluded {a,b} plus an existing
     * a-edge gives [^b], matching a and all unlisted chars. A negated edge intersects exclusions
     * instead.
     */
    final void addSetEdge(State ns, BitSet charSet) {
        if (this.edges == null) {
            this.edges = new ArrayList<Edge>();
        }

        Edge edge = null;
        int index = this.edges.size();
        while (index-- > 0) {
            edge = this.edges.get(index);
            if (edge.target == ns) {
                break;
            }
            edge = null;
        }

        // we already have an edge for this target
        if (edge != null) {
            if (edge.negated) {
                edge.charSet.and(charSet);
            } else {
                // combine
                edge.negated = true;
                charSet.andNot(edge.charSet);
                edge.charSet = charSet;
            }
        } else {
            this.edges.add(new Edge(ns, true, charSet));
        }
    }

    /**
     * Returns the target of the last-added edge that matches ch, or null when none does.
     */
    final State nextState(int ch) {
        int index;
        if (this.edges != null) {
            index = this.edges.size();
            while (index-- > 0) {
                if (this.edges.get(index).matches(ch)) {
                    return this.edges.get(index).target;
                }
            }
        }
        return null;
    }

    /**
     * Called by compile after filtering, so it unions the filtered closures of the matching
     * targets.
     */
    final void collectStates(int ch, BitSet stateSet) {
        if (this.edges != null) {
            for (int i = this.edges.size(); i-- > 0;) {
                Edge e = this.edges.get(i);
                if (e.matches(ch))
                    stateSet.or(e.target.closure);
            }
        }
    }

    /**
     * Gathers targets of negated edges only, the ones that match chars no edge lists.
     */
    final void collectEpsilon(BitSet stateSet) {
        if (this.edges != null) {
            for (int i = this.edges.size(); i-- > 0;) {
                Edge e = this.edges.get(i);
                if (e.negated)
                    stateSet.or(e.target.closure);
            }
        }
    }

    /**
     * Splits char sets into plain and negated, skipping epsilon edges.
     */
    final void collectNext(BitSet stateSet, BitSet negateSet) {
        if (this.edges != null) {
            for (int i = this.edges.size(); i-- > 0;) {
                Edge e = this.edges.get(i);
                if (e.charSet != null) {
                    if (e.negated) negateSet.or(e.charSet);
                    else
                        stateSet.or(e.charSet);
                }
            }
        }
    }

    /**
     * Uses a cached closure when present; otherwise it marks this id and follows epsilon edges,
     * and the visited check stops cycles such as those * creates.
     */
    final void addClosure(BitSet set) {
        if (this.closure != null) {
            set.or(this.closure);
            return;
        }
        if (set.get(this.id)) {
            return;
        }
        set.set(this.id);

        if (this.edges == null) return;

        for (int i = this.edges.size(); i-- > 0;) {
            Edge e = this.edges.get(i);
            if (e.charSet == null) {
                e.target.addClosure(set);
            }
        }
    }

    /**
     * True for states that accept or consume input through a char-set edge; compile keeps only
     * these in closures.
     */
    final boolean isAccepting() {
        if (this.acceptId != 0) {
            return true;
        }
        if (this.edges == null) {
            return false;
        }
        for (int i = this.edges.size(); i-- > 0;) {
            Edge e = this.edges.get(i);
            if (e.charSet != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        // Prints the id, the acceptId in angle brackets or padding, the closure set while still
        // present, then each edge.
        StringBuilder result = new StringBuilder();
        result.append(id + ":");
        if (this.acceptId != 0) {
            result.append(" <" + this.acceptId + ">");
        } else {
            result.append("    ");
        }

        if (this.closure != null) {
            result.append(" {");
            int len = this.closure.length();
            int items = 0;
            for (int i = 0; i < len; i++) {
                if (this.closure.get(i)) {
                    if (items++ > 0)
                        result.append(",");
                    result.append(i);
                }
            }
            result.append("}");
        }

        if (this.edges != null)
            for (int i = 0; i < this.edges.size(); i++) {
                result.append(' ');
                result.append(this.edges.get(i));
            }

        return result.toString();
    }

}
