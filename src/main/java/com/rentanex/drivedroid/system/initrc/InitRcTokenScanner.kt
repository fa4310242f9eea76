/*
 * Splits init.rc text into tokens separated by spaces and tabs, and emits "\n" as a token of its
 * own at each line end. It drops '#' comments and '\r' characters, and handles double-quoted text,
 * backslash escapes and backslash line continuations. nextToken works as a peek: it keeps
 * returning the buffered token until consume clears it. All state lives in position and buffer.
 */
package com.rentanex.drivedroid.system.initrc

class InitRcTokenScanner(s: String) {
    private var position = 0
    private val input = s
    private val buffer = StringBuilder()
    private var atLineEnd = true

    fun nextToken(): String? {
        // A pending token is returned unchanged, so repeated calls without consume do not advance.
        if (buffer.length > 0) {
            return buffer.toString()
        }

        while (true) {
            if (position >= input.length) {
                return if (buffer.length == 0) {
                    null
                } else {
                    buffer.toString()
                }
            }

            var c = input[position++]

            atLineEnd = false

            when (c) {
                '#' -> {
                    // Skips to the end of the line. If the comment directly follows a word, as in
                    // "ab#x\n", the word "ab" is returned first.
                    while (position < input.length && c != '\n') {
                        c = input[position++]
                    }

                    if (c == '\n') {
                        if (buffer.length == 0) {
                            buffer.append(c)
                            atLineEnd = true
                            return buffer.toString()
                        }

                        // Puts the newline back so that the next call emits it as its own "\n"
                        // token.
                        position--
                        return buffer.toString()
                    }
                }
                '\r' -> {}
                '\n' -> {
                    // A newline that ends a word is put back, so the word and the "\n" token come
                    // from two separate calls.
                    if (buffer.length == 0) {
                        buffer.append(c)
                        atLineEnd = true
                    } else {
                        position--
                    }

                    return buffer.toString()
                }
                '\\' -> {
                    // Backslash escapes outside quotes are handled here. A backslash at the very
                    // end of the input is dropped.
                    if (position < input.length) {
                        c = input[position++]
                        when (c) {
                            't' -> buffer.append('\t')
                            'r' -> buffer.append('\r')
                            'n' -> buffer.append('\n')
                            '\\' -> buffer.append('\\')
                            '\u0000' -> return buffer.toString()
                            '\r' -> {
                                // A backslash before CRLF is a line continuation: the newline and
                                // the next line's leading spaces and tabs are skipped. For
                                // example, "start \\\r\n  foo" yields start and foo on one line.
                                if (position < input.length && input[position] == '\n') {
                                    position++
                                }

                                while (position < input.length) {
                                    c = input[position++]
                                    when (c) {
                                        ' ' -> {}
                                        '\t' -> {}
                                        else -> {
                                            position--
                                            break
                                        }
                                    }
                                }
                            }
                            '\n' -> while (position < input.length) {
                                c = input[position++]
                                when (c) {
                                    ' ' -> {}
                                    '\t' -> {}
                                    else -> {
                                        position--
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                '"' -> {
                    // Quoted text keeps spaces and joins with any adjacent characters into one
                    // token. For example, "\"a b\"c" gives the single token "a bc". An unknown
                    // escape keeps the escaped character, so \" yields ".
                    loop@ while (position < input.length) {
                        c = input[position++]
                        when (c) {
                            '"' -> break@loop
                            '\\' -> {
                                if (position < input.length) {
                                    c = input[position++]

                                    when (c) {
                                        't' -> buffer.append('\t')
                                        'r' -> buffer.append('\r')
                                        'n' -> buffer.append('\n')
                                        else -> buffer.append(c)
                                    }
                                }
                            }
                            else -> buffer.append(c)
                        }
                    }
                }

                '\t',
                ' ' -> if (buffer.length > 0) {
                    // Whitespace ends the current word, and runs of whitespace before a word are
                    // skipped.
                    return buffer.toString()
                }

                else -> buffer.append(c)
            }
        }
    }

    /**
     * Makes sure a token is buffered and then discards it. At end of input there is nothing to
     * discard.
     */
    fun consume() {
        nextToken()
        buffer.setLength(0)
    }
}
