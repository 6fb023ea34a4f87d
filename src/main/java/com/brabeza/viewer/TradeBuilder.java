/*
 * Gathers a trade's note, dates, money amounts and quantity through setters. commit then checks
 * them and, if the trade is whole, writes a one-line summary into field 190 of the given entry.
 * The summary lists only the values that are set, with dates as yyyy-MM-dd. Nothing is reset after
 * a commit, so values carry over into the next one.
 */
package com.brabeza.viewer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import com.brabeza.MoneyAmount;
import com.brabeza.PageEntry;

/**
 * Gathers the fields of one trade and records it on its entry.
 */
public class TradeBuilder
{
    /** Field of the entry that holds its recorded trade (the summary line). */
    public static final int TRADE_FIELD = 190;

    /**
     * Replaced by commit's argument, so a value given to setEntry holds only until the next
     * commit.
     */
    private PageEntry entry = null;
    private String note = null;
    private Date startDate = null;
    private Date endDate = null;
    private Date tradeDate = null;
    private Date otherDate = null;
    private MoneyAmount amount = null;
    private MoneyAmount price = null;
    private MoneyAmount total = null;
    /**
     * Boxed so that null means unset; once setQuantity is called it never returns to null.
     */
    private Integer quantity = null;

    public void setEntry(PageEntry entry)
    {
        this.entry = entry;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public void setStartDate(Date date)
    {
        startDate = date;
    }

    public void setEndDate(Date date)
    {
        endDate = date;
    }

    public void setTradeDate(Date date)
    {
        tradeDate = date;
    }

    public void setOtherDate(Date date)
    {
        otherDate = date;
    }

    public void setAmount(MoneyAmount amount)
    {
        this.amount = amount;
    }

    public void setPrice(MoneyAmount price)
    {
        this.price = price;
    }

    public void setTotal(MoneyAmount total)
    {
        this.total = total;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    /**
     * Records the trade on the entry when it is whole.
     * @return what is wrong with the trade, empty when it is recorded
     */
    public ArrayList<String> commit(PageEntry context)
    {
        ArrayList<String> errors = new ArrayList<String>();

        // The argument wins over any earlier setEntry, even when it is null.
        entry = context;

        if(null == entry){
            errors.add("No entry is chosen for the trade.");
        }
        // Either a start date or a trade date is enough.
        if(null == startDate && null == tradeDate){
            errors.add("The trade has no date.");
        }
        // Any one of these six values counts as an amount, including the end and other dates.
        if(null == amount && null == price && null == total && null == quantity
            && null == endDate && null == otherDate)
        {
            errors.add("The trade has no amount.");
        }

        // All problems are gathered before this check, so the caller sees every one, and nothing
        // is written when there is any.
        if(errors.isEmpty()){
            entry.setValue(TRADE_FIELD, getSummary());
        }

        return errors;
    }

    /**
     * The trade in one line.
     */
    public String getSummary()
    {
        StringBuilder out = new StringBuilder();

        if(null != entry){
            out.append(entry).append(':');
        }
        // The start date is preferred and only one of the two dates is shown.
        append(out, "date", null != startDate ? startDate : tradeDate);
        append(out, "end", endDate);
        append(out, "other date", otherDate);
        append(out, "amount", amount);
        append(out, "quantity", quantity);
        append(out, "price", price);
        append(out, "total", total);
        // An empty note is left out.
        if(null != note && note.length() > 0){
            append(out, "note", note);
        }

        // Each part begins with a space, so trim drops the leading one when there is no entry:
        // quantity 3 alone gives "quantity 3".
        return out.toString().trim();
    }

    private static void append(StringBuilder out, String name, Object value)
    {
        if(null == value){
            return;
        }
        if(value instanceof Date){
            // A new formatter is built for each date.
            value = new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        }
        out.append(' ').append(name).append(' ').append(value);
    }
}
