/*
 * Hands out pooled JDBC connections by fetching the c3p0 bean named dataSource from the
 * application context; a failed bean lookup is printed and yields null.
 */
package com.jalnovia.aiox.common;

import com.mchange.v2.c3p0.ComboPooledDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import org.springframework.beans.BeansException;

public class AppConn
{
    public static Connection getConnection() throws SQLException
    {
        try
        {
            return ((ComboPooledDataSource) AppContext.getInstance().getAppContext().getBean("dataSource")).getConnection();
        }
        catch (BeansException be)
        {
            be.printStackTrace();
            return null;
        }
    }
}
