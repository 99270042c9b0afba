package com.jalnovia.aiox.common.dao;

import java.io.Serializable;

/**
 * The Interface IBaseDAO.
 * 
 * Base Data Access Object Interface
 */
public interface IBaseDAO
{
    /**
     * Get the criteria object by primary key.
     * 
     * @param primaryKey the criteria primary key
     * 
     * @return the criteria
     * 
     * @throws DAOException the DAO exception
     */
    public abstract Object get(Class cls, Serializable primaryKey) throws DAOException;

    /**
     * 根据给出的表达式持久化对象，此对象的id 必须预先给出
     * 
     * @param model 数据模型对象
     * 
     * @return the Object object
     * @throws DAOException the DAO exception
     */
    public abstract Object save(Object model) throws DAOException;

    /**
     * 删除持久化对象
     * 
     * @param model 数据模型对象
     * 
     * @return the Boolean
     * 
     * @throws DAOException the DAO exception
     */
    public abstract Boolean delete(Object model) throws DAOException;

    /**
     * 根据主键删除一个对象
     * @param cls
     *            对象类类型
     * @param primaryKey
     *            主键对象
     * @return Boolean
     * @throws DAOException
     *             异常
     */
    public abstract Boolean delete(Class cls, Serializable primaryKey) throws DAOException;
}
