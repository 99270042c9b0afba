/*
 * Reads, saves and deletes Hibernate-mapped objects through the HibernateTemplate that
 * HibernateDaoSupport provides. Each DataAccessException becomes the checked DAOException, with
 * the class and key or the object in its message. The two-argument delete first loads the object
 * with get, so a missing row yields FALSE instead of an exception.
 */
package com.jalnovia.aiox.common.dao;

import java.io.Serializable;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Base Data Access Object on Hibernate, through Spring's HibernateTemplate.
 */
public class BaseHibernateDAO extends HibernateDaoSupport implements IBaseDAO
{
    public Object get(Class cls, Serializable primaryKey) throws DAOException
    {
        try
        {
            return getHibernateTemplate().get(cls, primaryKey);
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to get " + cls.getName() + " '" + primaryKey + "'", e);
        }
    }

    public Object save(Object model) throws DAOException
    {
        try
        {
            getHibernateTemplate().save(model);
            // Returns the object that was passed in, not the identifier that the template's save
            // produces.
            return model;
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to save " + model, e);
        }
    }

    public Boolean delete(Object model) throws DAOException
    {
        try
        {
            getHibernateTemplate().delete(model);
            // This path only ever returns TRUE; a failed delete arrives as a DAOException instead.
            return Boolean.TRUE;
        }
        catch (DataAccessException e)
        {
            throw new DAOException("Failed to delete " + model, e);
        }
    }

    public Boolean delete(Class cls, Serializable primaryKey) throws DAOException
    {
        Object model = get(cls, primaryKey);
        if (model == null)
        {
            return Boolean.FALSE;
        }
        return delete(model);
    }
}
