/*
 * Keeps one shared holder, created at class load, that Spring fills through setApplicationContext
 * when the bean uses getInstance as its factory method. Any code can then reach the context
 * through getInstance().getAppContext().
 */
package com.jalnovia.aiox.common;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Holds the Spring ApplicationContext it is declared in:
 * &lt;bean class="com.jalnovia.aiox.common.AppContext" factory-method="getInstance"/&gt;
 */
public class AppContext implements ApplicationContextAware
{
    private static AppContext instance = new AppContext();

    private ApplicationContext appContext;

    private AppContext()
    {
    }

    public static AppContext getInstance()
    {
        return instance;
    }

    public ApplicationContext getAppContext()
    {
        // Null until Spring has called setApplicationContext on the holder.
        return appContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
    {
        this.appContext = applicationContext;
    }
}
