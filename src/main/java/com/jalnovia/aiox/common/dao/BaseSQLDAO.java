package com.jalnovia.aiox.common.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.sql.DataSource;

public class BaseSQLDAO
{
    private DataSource dataSource;

    /**
     * @return a connection from the data source
     * @throws SQLException
     */
    public Connection getConnection() throws SQLException
    {

        return this.dataSource.getConnection();
    }

    /**
     * @return the dataSource
     */
    public DataSource getDataSource()
    {
        return this.dataSource;
    }

    /**
     * @param dataSource
     *            the dataSource to set
     */
    public void setDataSource(DataSource dataSource)
    {
        this.dataSource = dataSource;
    }
    /**************************************************************************************************************
     * Get the dates to query, one per month from fromDate up to now
     * 
     * fromDate The query start date; thruDate The query End date
     **************************************************************************************************************/
    public List<Date> getQueryDate(Date fromDate,Date thruDate)
    {
        // fromDate is always the first entry, even when it is after thruDate or now.
        List<Date> list=new ArrayList<Date>();
        list.add(fromDate);
        Date now=new Date(System.currentTimeMillis());    
        int year=now.getYear()-fromDate.getYear();
        int month=now.getMonth()-fromDate.getMonth();               
        // Whole calendar months between fromDate and now, ignoring days: from 2010-01-31 to
        // 2010-04-02 this gives 3, so February, March and April are added. A future fromDate gives
        // a negative count and adds nothing.
        int queryMonth=year*12+month;                
        for(int i = 0; i < queryMonth; i ++)
        {      
            Date newDate = new Date(fromDate.getTime());
            newDate.setMonth(fromDate.getMonth()+(i+1));            
            // setMonth carries a day that is too large into the next month, so January 31 plus one
            // becomes March 3. The modulo matches months after December.
            if(newDate.getMonth() != (fromDate.getMonth()+(i+1)) % 12)
                newDate.setDate(0); // the month is shorter than fromDate's day: take its last day
            // thruDate limits by year and month only; null keeps every month up to now.
            if(thruDate==null || newDate.getYear()*12+newDate.getMonth() <= thruDate.getYear()*12+thruDate.getMonth())
                list.add(newDate);              
        }
        return list;
    }    
}
