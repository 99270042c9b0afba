package com.jalnovia.aiox.common.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class UtilParameter
{
    /**
     * valid date is in format
     * @param datePattern : date pattern e.g "yyyy-MM-dd" or "yyyy-MM-dd HH-mm-ss"
     * @param date  : date string e.g. 20100202112233 with date pattern yyyyMMddHHmmss 
     */
    public static boolean checkDatePattern(String date, String datePattern)
    {
        if ((date == null) || ("".equals(date)))
        {
            return false;
        }
        
        // An invalid pattern throws IllegalArgumentException here, outside the try.
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        // Non-lenient parsing rejects out-of-range fields, for example 2010-02-30.
        sdf.setLenient(false);
        try
        {
            // parse with a ParsePosition returns null instead of throwing, leaving the index at 0.
            ParsePosition position = new ParsePosition(0);
            sdf.parse(date, position);
            // Requiring the whole string to be consumed rejects trailing text, for example
            // "2010-02-02x" against "yyyy-MM-dd".
            if (position.getIndex() != date.length())
            {
                return false;
            }
        }
        catch (Exception ex)
        {
            return false;
        }
        
        sdf = null;
        return true;
    }
    public static boolean checkDatePattern(String[] date, String datePattern)
    {
        // A null or empty array is false, and so is any null element.
        if ((date == null ) || (date.length == 0) )
        {
            return false;
        }
        
        for (String date_each : date)
        {
            if (!checkDatePattern(date_each, datePattern))
            {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Exclude the same and empty items in array
     * @param items  : string array 
     * @return       string array without same and empty string items.
     */
    public static String[] excludeSameItems(String[] items)
    {
        if (items == null)
        {
            return items;
        }
        
        Vector<String> ret = new Vector<String>();
        for (String item : items)
        {
            // Only blank items are dropped. Kept items are not trimmed, so "a" and " a" both
            // remain, in order of first appearance.
            if ((item != null) && !ret.contains(item) && !"".equals(item.trim()))
            {
                ret.add(item);
            }
        }
        
        String[] newItems = new String[ret.size()];
        ret.copyInto(newItems);
        ret = null;
        
        return newItems;
    }
}
