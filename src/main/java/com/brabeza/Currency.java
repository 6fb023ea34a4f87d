package com.brabeza;

/**
 * One of the five currencies of the trade entry combo, by its position there.
 */
public class Currency
{
    private static final Currency instances[] =
    {
        new Currency(0), new Currency(1), new Currency(2), new Currency(3), new Currency(4)
    };

    private final int index;

    private Currency(int index)
    {
        this.index = index;
    }

    /**
     * Index must be 0 to 4; each call returns the same shared instance, so == compares currencies.
     */
    public static Currency getInstance(int index)
    {
        return instances[index];
    }

    public String toString()
    {
        return Integer.toString(index);
    }
}
