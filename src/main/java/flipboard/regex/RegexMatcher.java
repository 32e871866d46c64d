package flipboard.regex;

import java.io.IOException;

/**
 * Splits a text into tokens with the patterns of a compiled RegexCompiler. Each call to next takes
 * the longest match at the current position; when patterns tie, the one added first wins.
 */
public final class RegexMatcher {
    private final CharSequence input;
    private RegexCompiler compiler;
    private int start;
    private int end;
    private int tokenId = -1;

    public RegexMatcher(CharSequence input) {
        this.input = input;
    }

    public final void setPatterns(RegexCompiler compiler) {
        if (!compiler.compiled) {
            compiler.compile();
        }
        this.compiler = compiler;
    }

    /** Returns the token id of the next match, or -1 at the end of the text. */
    public final int next() throws IOException {
        start = end;
        if (start >= input.length()) {
            return tokenId = -1;
        }
        State first = compiler.states.get(0);
        int accept = 0;
        if (start == 0) {
            // char 1 stands for the start of the text, which ^ matches
            State anchored = first.nextState(1);
            if (anchored != null) {
                accept = scan(anchored);
            }
        }
        if (accept == 0) {
            accept = scan(first);
        }
        if (accept == 0) {
            throw new IOException("no pattern matches at offset " + start);
        }
        return tokenId = compiler.patterns.get(accept - 1).groupIndex;
    }

    private int scan(State state) {
        int accept = 0;
        int i = start;
        while (state != null) {
            if (state.acceptId != 0 && i > start) {
                accept = state.acceptId;
                end = i;
            }
            if (i == input.length()) {
                // char 2 stands for the end of the text, which $ matches
                State atEnd = state.nextState(2);
                if (atEnd != null && atEnd.acceptId != 0) {
                    accept = atEnd.acceptId;
                    end = i;
                }
                break;
            }
            state = state.nextState(input.charAt(i++));
        }
        return end > start ? accept : 0;
    }

    public final int tokenId() {
        return tokenId;
    }

    public final String text() {
        return input.subSequence(start, end).toString();
    }
}
