package com.rentanex.drivedroid.common;

/**
 * Holds two fixed ints set once in the static initializer; INSTANCE is the only instance.
 */
public final class Constants {

    public static final Constants INSTANCE;

    private static int firstValue;
    private static int secondValue;

    private Constants() {
        super();
    }

    public final int getFirstValue() {
        return firstValue;
    }

    public final int getSecondValue() {
        return secondValue;
    }

    static {
        INSTANCE = new Constants();
        firstValue = 3;
        secondValue = 2;
    }
}
