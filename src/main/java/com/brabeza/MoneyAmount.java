package com.brabeza;

import com.brabeza.viewer.SpvDocument;

/**
 * An amount in one currency, entered for a document.
 */
public class MoneyAmount
{
    private final double amount;
    private final Currency currency;

    public MoneyAmount(double amount, Currency currency, SpvDocument document)
    {
        this.amount = amount;
        this.currency = currency;
    }

    public String toString()
    {
        // Amount 12.5 in currency 2 gives "12.5 (2)".
        return amount + " (" + currency + ")";
    }
}
