package com.brabeza.viewer;

import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JTextField;

/**
 * Text field for a date in the current date format.
 */
public class DateInputField extends JTextField
{
    public DateInputField(ActionListener listener, Date date)
    {
        super(10);
        // A null date leaves the field empty; otherwise the text follows the current date format.
        if(null != date){
            setText(DateFormats.getDateFormat().format(date));
        }
        addActionListener(listener);
    }
}
