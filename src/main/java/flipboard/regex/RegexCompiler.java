/*
 * Compiles several simple regular expressions into one deterministic automaton that reports which
 * pattern matched. addPattern parses each pattern into a nondeterministic graph of State and Edge
 * objects hanging off shared state 0 and ending in an accept state numbered by the pattern's
 * order. compile then runs a subset construction and replaces the states list with deterministic
 * states whose closures name sets of old states. All patterns must be added before compile, after
 * which addPattern throws; char codes 1 and 2 mark buffer start and end for ^ and $.
 */
package flipboard.regex;

import flipboard.util.Logger;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public final class RegexCompiler {
    /**
     * Entry i holds pattern number i+1, which is the acceptId its accept state carries.
     */
    ArrayList<PatternEntry> patterns;
    /**
     * A State's id equals its index in this list, and closure BitSets depend on that.
     */
    ArrayList<State> states;

    boolean compiled;

    public RegexCompiler() {
        this.patterns = new ArrayList<PatternEntry>();
        this.states = new ArrayList<State>();
        // Creates state 0, the shared start that every pattern branches from.
        this.newState();
    }

    private State newState() {
        State state = new State(this.states.size());
        this.states.add(state);
        return state;
    }

    /**
     * Adds a path from start to next for the text up to a closing parenthesis or end of input;
     * each alternative begins with a fresh state reached from start by an epsilon edge.
     */
    private void parseInto(Reader reader, State start, State next) throws IOException {
        State current = newState();
        start.addEdge(new Edge(current));

        // start of the last atom, target of *, + and ?
        State atom;

        int c;

        // ^ at beginning
        c = reader.read();
        if (c == '^') {
            BitSet bs = new BitSet();
            bs.set(1); // start of buffer
            // Every single-char atom is built the same way: an epsilon edge into a new atom state,
            // then a char-set edge to a new current, so *, + and ? can loop or skip between atom
            // and current.
            atom = newState();
            current.addEdge(new Edge(atom));
            current = newState();
            atom.addEdge(new Edge(current, false, bs));
            c = reader.read();
        } else {
            atom = null;
        }
        for (; c >= 0; c = reader.read()) {
            switch (c) {
            case '(':
                // A group is parsed recursively from atom to the new current, so a following * or
                // + applies to the whole group.
                atom = newState();
                current.addEdge(new Edge(atom));
                current = newState();
                parseInto(reader, atom, current);
                break;

            case ')':
                // Closes this alternative into next and returns to the caller's loop, which
                // carries on after the group.
                current.addEdge(new Edge(next));
                return;

            case '*':
                if (atom == null) {
                    throw new IllegalArgumentException("invalid regex at *");
                }
                // Links current back to atom and atom forward to current, allowing repeats and
                // zero occurrences: a* builds atom -[a]-> current plus both epsilon edges.
                current.addEdge(new Edge(atom));
                atom.addEdge(new Edge(current));
                break;

            case '|':
                // Finishes the current alternative into next, clears atom so a quantifier right
                // after | is rejected, and starts a new branch from start.
                current.addEdge(new Edge(next));
                atom = null;
                current = newState();
                start.addEdge(new Edge(current));
                break;

            case '[': {
                BitSet chars = new BitSet();
                c = reader.read();
                boolean negate = (c == '^');
                if (negate) {
                    c = reader.read();
                    // don't allow beginning/end matches
                    chars.set(1);
                    chars.set(2);
                }
                int last = -1;
                for (; c >= 0 && c != ']'; c = reader.read()) {
                    switch (c) {
                    case '-':
                        // A dash after a char forms a range: in a-z last is a, the next read gives
                        // z, and a+1 through z are set, a being already set; a dash with no
                        // preceding char stays literal.
                        if (last != -1) {
                            c = reader.read();
                            int n = last + 1;
                            while (n <= c) {
                                chars.set(n++);
                            }
                            last = -1;
                            continue;
                        }
                        break;

                    case '\\':
                        // Inside a class, escaped n, t, r and f become control chars; any other
                        // escaped char stands for itself, so \] adds ].
                        c = reader.read();
                        switch (c) {
                        case 'n':
                            c = '\n';
                            break;
                        case 't':
                            c = '\t';
                            break;
                        case 'r':
                            c = '\r';
                            break;
                        case 'f':
                            c = '\f';
                            break;
                        default:
                            break;
                        }
                        break;
                    }
                    chars.set(c);
                    last = c;
                }
                // The class becomes one atom whose set edge carries the negate flag.
                atom = newState();
                current.addEdge(new Edge(atom));
                current = newState();
                atom.addEdge(new Edge(current, negate, chars));
            }
            break;

            case '?':
                if (atom == null) {
                    throw new IllegalArgumentException("invalid regex at ?");
                }
                // Adds only a skip edge from atom to current, making the last atom optional.
                atom.addEdge(new Edge(current));
                break;

            case '+':
                if (atom == null) {
                    throw new IllegalArgumentException("invalid regex at +");
                }
                // Adds only the loop-back edge, so the atom must match at least once.
                current.addEdge(new Edge(atom));
                break;

            case '\\':
                BitSet bs = new BitSet();
                // Outside classes, escapes map n, t, r and f the same way; any other escaped char,
                // such as \. or \*, becomes a plain literal.
                c = reader.read();
                switch (c) {
                case 'n':
                    c = '\n';
                    break;
                case 't':
                    c = '\t';
                    break;
                case 'r':
                    c = '\r';
                    break;
                case 'f':
                    c = '\f';
                    break;
                default:
                    break;
                }
                bs.set(c);
                atom = newState();
                current.addEdge(new Edge(atom));
                current = newState();
                atom.addEdge(new Edge(current, false, bs));
                break;

            case '.': {
                atom = newState();
                current.addEdge(new Edge(atom));
                current = newState();
                // Dot is a negated set excluding newline and both buffer markers, so it matches
                // any other char.
                BitSet any = new BitSet();
                any.set('\n');
                any.set(1);
                any.set(2);
                atom.addEdge(new Edge(current, true, any));
            }
            break;

            case '$': {
                BitSet endOfBuffer = new BitSet();
                endOfBuffer.set(2); // end of buffer
                atom = newState();
                current.addEdge(new Edge(atom));
                current = newState();
                atom.addEdge(new Edge(current, false, endOfBuffer));
                // $ must be the last char of the pattern; any further char is rejected.
                c = reader.read();
                if (c >= 0) {
                    throw new IllegalArgumentException("stuff after $");
                }
            }
            break;


            default: {
                BitSet literal = new BitSet();
                literal.set(c);
                atom = newState();
                current.addEdge(new Edge(atom));
                current = newState();
                atom.addEdge(new Edge(current, false, literal));
            }
            }
        }

        // End of input closes the last alternative into next.
        current.addEdge(new Edge(next));
    }

    /**
     * hops is only stored and printed by printDebug. IOException is logged and yields false, while
     * IllegalArgumentException from bad syntax propagates to the caller.
     */
    public final boolean addPattern(String pattern, int hops) {
        if (this.compiled) {
            throw new RuntimeException("Regex already compiled");
        }

        // The accept state is created before parsing with acceptId equal to the new pattern count,
        // so the third pattern's accept state carries 3.
        PatternEntry entry = new PatternEntry(pattern, hops);
        this.patterns.add(entry);

        // add an accept state
        State acceptState = new State(this.states.size(), this.patterns.size());
        this.states.add(acceptState);

        boolean good = true;
        try {
            this.parseInto(new StringReader(pattern), this.states.get(0), acceptState);
        } catch (IOException e) {
            Logger.mainLogger.error("invalid regular expression: '%s', %s", pattern, e.getMessage());
            good = false;
        }
        return good;
    }

    /**
     * A second call only warns and returns true. It returns false if a state consumes the end
     * marker into a non-accepting state or a pattern never wins any state, yet it still marks the
     * compiler compiled.
     */
    public final boolean compile() {
        if (this.compiled) {
            Logger.mainLogger.warn("Regex already compiled");
            return true;
        }

        boolean good = true;

        // create buffer, add closure to each state
        ArrayList<State> oldStates = this.states;

        // Ends up holding each old state that accepts or has a char-set edge, the only states that
        // matter for telling deterministic states apart.
        BitSet acceptStates = new BitSet();
        int index = oldStates.size();
        // Computes each state's epsilon closure from the highest index down, and addClosure reuses
        // closures already cached.
        while (index-- > 0) {
            State state = oldStates.get(index);
            BitSet plain = new BitSet();
            state.addClosure(plain);
            state.closure = plain;
            if (state.isAccepting()) {
                acceptStates.set(index);
            }
        }

        index = oldStates.size();
        // Runs as a separate pass because acceptStates is complete only after the first loop;
        // dropping pure epsilon states lets equal state sets compare equal as BitSet keys.
        while (index-- > 0) {
            State state = oldStates.get(index);
            state.closure.and(acceptStates);
        }

        // From here states collects the new deterministic states, while oldStates keeps the parsed
        // graph for lookups by id.
        this.states = new ArrayList<State>();

        State start = newState();

        start.closure = oldStates.get(0).closure;
        // Keys on BitSet contents, so exactly one deterministic state exists per distinct set of
        // old states.
        HashMap<BitSet, State> closureMap = new HashMap<BitSet, State>();
        closureMap.put(start.closure, start);

        // The list grows while it is scanned, so the loop ends once no new state set turns up.
        for (int s = 0; s < this.states.size(); s++) {
            State currentState = this.states.get(s);
            BitSet closure = currentState.closure;
            BitSet stateSet = new BitSet();
            BitSet negateSet = new BitSet();

            int bit = closure.length();
            int bestAccept = 0;
            while (bit-- > 0) {
                if (!closure.get(bit)) {
                    continue;
                }

                State toCollect = oldStates.get(bit);
                // When several patterns can end here, the lowest acceptId wins. With a+ added
                // before a, the state after one a holds both accept states, pattern 1 wins, and
                // compile later warns that a never matched.
                if (toCollect.acceptId != 0 && (bestAccept == 0 || toCollect.acceptId < bestAccept)) {
                    bestAccept = toCollect.acceptId;
                }
                toCollect.collectNext(stateSet, negateSet);
            }

            // Every char named by any edge, plain or negated, gets its own char edge below, since
            // its targets may differ from the default.
            stateSet.or(negateSet);

            currentState.acceptId = bestAccept;

            bit = stateSet.length();
            while (bit-- > 0) {
                if (!stateSet.get(bit)) {
                    continue;
                }

                BitSet toCollect = new BitSet();

                int closureBit = closure.length();
                while (closureBit-- > 0) {
                    if (!closure.get(closureBit)) {
                        continue;
                    }

                    State otherState = oldStates.get(closureBit);
                    // Unions the closures of the targets of each member edge that matches this
                    // char, including negated edges that match it.
                    otherState.collectStates(bit, toCollect);
                }

                // create a new edge
                if (!toCollect.isEmpty()) {
                    State stateToAdd = closureMap.get(toCollect);
                    if (stateToAdd == null) {
                        stateToAdd = newState();
                        closureMap.put(toCollect, stateToAdd);
                        stateToAdd.closure = toCollect;
                    }
                    currentState.addCharEdge(stateToAdd, bit);
                }
            }

            // negateSet now holds every char handled explicitly; any remaining char is matched
            // only by negated edges, whose targets collectEpsilon gathers for one default edge.
            negateSet.or(stateSet);

            BitSet toCollect = new BitSet();
            bit = closure.length();
            while (bit-- > 0) {
                if (closure.get(bit)) {
                    oldStates.get(bit).collectEpsilon(toCollect);
                }
            }
            if (!toCollect.isEmpty()) {
                State stateToAdd = closureMap.get(toCollect);
                if (stateToAdd == null) {
                    stateToAdd = newState();
                    closureMap.put(toCollect, stateToAdd);
                    stateToAdd.closure = toCollect;
                }
                // Adds a negated edge excluding the handled chars, or merges into a char edge
                // already leading to the same target.
                currentState.addSetEdge(stateToAdd, negateSet);
            }
        }

        // check each state for an error
        BitSet acceptedPatterns = new BitSet();
        // Closures are dropped here; a transition on end marker 2 into a non-accepting state means
        // a pattern asked for input after $.
        for (int i = 0; i < this.states.size(); i++) {
            State state = this.states.get(i);
            if (state.acceptId > 0) {
                acceptedPatterns.set(state.acceptId - 1);
            }
            state.closure = null;
            State atEnd = state.nextState(2);
            if (atEnd != null && atEnd.acceptId == 0) {
                this.printDebug("compiled");
                Logger.mainLogger.error("invalid action after $ (state %d)", i);
                good = false;
            }
        }

        // A pattern whose acceptId never won any state can never be reported, for example one
        // fully shadowed by an earlier pattern.
        for (int i = 0; i < this.patterns.size(); i++) {
            if (!acceptedPatterns.get(i)) {
                Logger.mainLogger.warn("pattern never matched: %s", patterns.get(i).pattern);
                good = false;
            }
        }

        this.compiled = true;
        return good;
    }

    /**
     * Prints each pattern with its stored integer, then every state in its toString form, to
     * standard output.
     */
    private void printDebug(String label) {
        System.out.println("---- " + label + " ----");
        for (int i = 0; i < this.patterns.size(); i++) {
            System.out.println("<" + (i + 1) + "> = /" + patterns.get(i).pattern + "/ --> " + patterns.get(i).groupIndex);
        }
        for (int i = 0; i < this.states.size(); i++) {
            System.out.println(this.states.get(i));
        }
    }
}
