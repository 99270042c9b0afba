/*
 * Spring message source whose constructor stores itself in a static field, so getInstance returns
 * null until one is constructed.
 */
package com.jalnovia.aiox.common;

import org.springframework.context.support.ResourceBundleMessageSource;

public class MessageSource extends ResourceBundleMessageSource
{
    private static MessageSource messageSource;    
    
    private MessageSource()
    {        
        messageSource = this;
    }
    
    public static MessageSource getInstance()
    {        
        return messageSource;
    }
}
