/*
 * Checked exception thrown by the DAO layer, optionally wrapping the underlying cause.
 */
package com.jalnovia.aiox.common.dao;

public class DAOException extends Exception
{
    public DAOException(String message)
    {
        super(message);
    }

    public DAOException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
