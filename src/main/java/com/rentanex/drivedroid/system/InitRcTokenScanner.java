/*
 * Splits init script text into tokens with one token of lookahead. nextToken builds the next token
 * in buffer and returns it without consuming it, so repeated calls give the same token until
 * takeToken or skipToken clears buffer. Tokens are words, quoted strings, a newline token for each
 * line end or comment, and a single tab token for leading indentation. At end of input nextToken
 * returns null.
 */
package com.rentanex.drivedroid.system;

public class InitRcTokenScanner {
    String input;
    int position = 0;
    /**
     * Holds the pending token; while it is non-empty, nextToken returns it without reading input.
     */
    StringBuilder buffer = new StringBuilder();
    /**
     * True at the start of input and after a newline token is produced, so whitespace as the first
     * character of a line becomes a tab token.
     */
    boolean atLineStart = true;

    public InitRcTokenScanner(String input) {
        this.input = input;
    }

    public String nextToken() {
        if (buffer.length() > 0) return buffer.toString();
        while (position < input.length()) {
            final char ch = input.charAt(position++);
            // Cleared for every character, so only the very first character of a line can count as
            // indentation.
            final boolean charAfterNewLine = atLineStart;
            atLineStart = false;
            switch (ch) {
                case ' ': case '\t':
                    // skip multiple whitespaces; at the start of a line
                    // return a single \t
                    while (position < input.length()) {
                        final char ch2 = input.charAt(position++);
                        if (ch2 != ' ' && ch2 != '\t') {
                            position--;
                            break;
                        }
                    }
                    // Mid-line the spaces just end the pending word: a  b yields a, then b, with
                    // the spaces already consumed.
                    if (charAfterNewLine) {
                        buffer.append('\t');
                    }
                    return buffer.toString();
                case '"':
                    // Text already in buffer joins the quoted text, and the token ends at the
                    // closing quote; an unclosed quote runs to end of input. Escaped n, r and t
                    // become control characters, and any other escaped character is kept as
                    // itself.
                    quoted:
                    while(position < input.length()) {
                        final char ch2 = input.charAt(position++);
                        switch (ch2) {
                            case '"':
                                break quoted;
                            case '\\':
                                if (position < input.length()) {
                                    final char ch3 = input.charAt(position++);
                                    switch (ch3) {
                                        case 'n': buffer.append('\n'); break;
                                        case 'r': buffer.append('\r'); break;
                                        case 't': buffer.append('\t'); break;
                                        default: buffer.append(ch3); break;
                                    }
                                }
                                break;
                            default:
                                buffer.append(ch2);
                                break;
                        }
                    }
                    // skip whitespaces after the quoted string
                    while (position < input.length()) {
                        final char ch2 = input.charAt(position++);
                        if (ch2 != ' ' && ch2 != '\t') {
                            position--;
                            break;
                        }
                    }
                    if (charAfterNewLine) {
                        buffer.append('\t');
                    }
                    return buffer.toString();
                case '\n':
                    // A pending word is returned first by stepping back over the newline, which
                    // the next call then emits as its own token.
                    if (buffer.length() == 0) {
                        buffer.append(ch);
                        atLineStart = true;
                    } else {
                        position--;
                    }
                    return buffer.toString();
                // Carriage returns are dropped, so CRLF text reads like LF text.
                case '\r':
                    break;
                case '\\': {
                    if (position < input.length()) {
                        // Escapes add a character to the current word; a backslash before any
                        // other character except a line end or NUL drops both characters.
                        switch(input.charAt(position++)) {
                            case '\\': buffer.append('\\'); continue;
                            case 'n': buffer.append('\n'); continue;
                            case 'r': buffer.append('\r'); continue;
                            case 't': buffer.append('\t'); continue;
                            // A backslash before a line end joins the lines with no separator: ab,
                            // backslash, newline and then an indented cd give the single word
                            // abcd.
                            case '\n':
                                // line continuation
                                break;
                            case '\r':
                                // line continuation, skip optional \n after \r
                                if (position < input.length()) {
                                    if (input.charAt(position) == '\n')
                                        position++;
                                }
                                break;
                            case 0:
                                return buffer.toString();
                            default:
                                continue;
                        }
                        // skip multiple whitespaces after a line continuation
                        while (position < input.length()) {
                            final char ch3 = input.charAt(position++);
                            if (ch3 != ' ' && ch3 != '\t') {
                                position--;
                                break;
                            }
                        }
                    }
                    break;
                }
                // Starts a comment even in the middle of a word.
                case '#': {
                    // skip the comment, which then ends like a newline
                    char last = ch;
                    final int commentStart = position - 1;
                    while (position < input.length() && last != '\n') {
                        last = input.charAt(position++);
                    }
                    if (buffer.length() == 0) {
                        buffer.append('\n');
                        atLineStart = true;
                    } else {
                        // Pushes back the newline, or the whole comment at end of input, so the word
                        // before the comment is returned first.
                        position = last == '\n' ? position - 1 : commentStart;
                    }
                    return buffer.toString();
                }
                default:
                    buffer.append(ch);
                    break;
            }
        }
        // At end of input a pending word is returned, otherwise null, and null again on every
        // later call.
        if (buffer.length() == 0) return null;
        return buffer.toString();
    }

    /**
     * Returns the pending token, or scans a new one, and then consumes it.
     */
    public String takeToken() {
        String result = nextToken();
        buffer.setLength(0);
        return result;
    }

    public void skipToken() {
        nextToken();
        buffer.setLength(0);
    }
}
