/*
 * Models one transition of the regex automaton: an epsilon edge with no char set, or a char-set
 * edge, possibly negated, leading to a target State. toString prints it in bracket form for debug
 * output.
 */
package flipboard.regex;

import java.util.BitSet;

final class Edge {
    State target;
    boolean negated;
    BitSet charSet;

    Edge(State nextState) {
        this.target = nextState;
    }

    Edge(State nextState, boolean negateSet, BitSet charSet) {
        this.target = nextState;
        this.negated = negateSet;
        this.charSet = charSet;
    }

    final boolean matches(int ch) {
        // An epsilon edge (null charSet) never matches; otherwise negated flips the set test, so a
        // negated set matches every char not in it.
        return this.charSet != null && (this.negated ^ this.charSet.get(ch));
    }

    private static String escapeChar(int bit) {
        String cs;
        switch (bit) {
        case '\n':
            cs = "\\n";
            break;
        case '\r':
            cs = "\\r";
            break;
        case '\t':
            cs = "\\t";
            break;
        case '\f':
            cs = "\\f";
            break;
        case '[':
            cs = "\\[";
            break;
        case ']':
            cs = "\\]";
            break;
        case '-':
            cs = "\\-";
            break;
        default:
            if (bit < ' ') {
                cs = "\\" + bit;
            } else if (bit > 255)
                cs = "\\u" + bit;
            else {
                cs = String.valueOf((char)bit);
            }
            break;
        }
        return cs;
    }

    private static String describeSet(BitSet cs) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        int last;
        // length() is one past the highest set bit, so scanning stops right after the last member.
        int end = cs.length();
        while (i < end) {
            if (!cs.get(i)) {
                ++i;
                continue;
            }

            last = i;
            // Extends last over the run of consecutive set bits: a run of two prints both chars
            // and a longer run uses a dash, so {a,b,c,x} prints as a-cx.
            while (last + 1 < end && cs.get(last + 1)) {
                last++;
            }
            if (i < last) {
                if (i + 1 == last) {
                    result.append(escapeChar(i) + escapeChar(last));
                } else {
                    result.append(escapeChar(i) + '-' + escapeChar(last));
                }
            } else {
                result.append(escapeChar(i));
            }
            i = last + 1;
        }
        return result.toString();
    }

    @Override
    public final String toString() {
        // Epsilon edges print as *:id, set edges as [set]:id or [^set]:id, where id is the
        // target's.
        return (this.charSet == null ? ("*:" + this.target.id) : ((this.negated ? "[^" : "[") + describeSet(this.charSet) + "]:" + this.target.id));
    }
}
