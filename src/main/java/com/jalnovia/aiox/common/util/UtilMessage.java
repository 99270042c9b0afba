package com.jalnovia.aiox.common.util;

import com.jalnovia.aiox.common.MessageSource;

import java.util.Locale;

public class UtilMessage
{
    /**
     * @return the message for the key and locale from the application's MessageSource bean
     */
    public static String getMessage(String key, Locale locale, Object[] args)
    {
        return MessageSource.getInstance().getMessage(key, args, locale);
    }
}
