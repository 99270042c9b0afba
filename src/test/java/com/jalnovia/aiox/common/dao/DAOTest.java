/*
 * Integration tests, run in the Spring context from applicationContext.xml, for the data layer:
 * the pooled connections AppConn hands out, the entity DAO's save, get and delete contract and its
 * exception wrapping, and the SQL DAO's list of monthly dates and its own connection. The tests
 * share one database, so getSaveAndDeleteEntities deletes the row it creates.
 */
package com.jalnovia.aiox.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalnovia.aiox.common.AppConn;
import com.jalnovia.aiox.common.Item;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/applicationContext.xml")
public class DAOTest
{
    @Autowired
    private IBaseDAO baseDAO;

    @Autowired
    private BaseSQLDAO sqlDAO;

    /**
     * Runs "select 1" and expects 1 back; the connection is closed in finally, so it goes back to
     * the pool even when the query throws.
     */
    private static int selectOne(Connection conn) throws Exception
    {
        try
        {
            ResultSet rs = conn.createStatement().executeQuery("select 1");
            rs.next();
            return rs.getInt(1);
        }
        finally
        {
            conn.close();
        }
    }

    @Test
    public void appConnHandsOutPooledConnections() throws Exception
    {
        Connection conn = AppConn.getConnection();
        // The class name must lie in the c3p0 package, which shows AppConn returns a pooled
        // wrapper and not a raw driver connection.
        assertTrue(conn.getClass().getName().startsWith("com.mchange.v2.c3p0"));
        assertEquals(1, selectOne(conn));
    }

    @Test
    public void getSaveAndDeleteEntities() throws Exception
    {
        Item item = new Item();
        item.setName("pen");
        // save must return the very instance it was given, with its id filled in, since the next
        // line reads the row back by that id.
        assertSame(item, baseDAO.save(item));
        assertEquals("pen", ((Item) baseDAO.get(Item.class, item.getId())).getName());

        // delete answers TRUE when a row went away and FALSE on the second try, when nothing is
        // left; get gives null for a missing id instead of throwing.
        assertEquals(Boolean.TRUE, baseDAO.delete(Item.class, item.getId()));
        assertNull(baseDAO.get(Item.class, item.getId()));
        assertEquals(Boolean.FALSE, baseDAO.delete(Item.class, item.getId()));
    }

    @Test(expected = DAOException.class)
    public void dataAccessFailureBecomesDAOException() throws Exception
    {
        // String is not a mapped entity, so the lookup fails inside the data layer and must
        // surface as DAOException.
        baseDAO.get(String.class, "1");
    }

    @Test
    public void sqlDAOQueryDatesAndConnection() throws Exception
    {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // One date per month keeps the start day, from the start month through the end month:
        // 2025-11-05 to 2026-01-20 gives three dates, the 12-05 and 01-05 among them.
        List<Date> dates = sqlDAO.getQueryDate(f.parse("2025-11-05"), f.parse("2026-01-20"));
        assertEquals(3, dates.size());
        assertEquals("2025-12-05", f.format(dates.get(1)));
        assertEquals("2026-01-05", f.format(dates.get(2)));
        // Starting on 2026-01-31 gives 02-28 for February but 03-31 for March, so the day is cut
        // to the month's end and taken again from the start date each month; March is included
        // although the end is 03-01.
        dates = sqlDAO.getQueryDate(f.parse("2026-01-31"), f.parse("2026-03-01"));
        assertEquals("2026-02-28", f.format(dates.get(1)));
        assertEquals("2026-03-31", f.format(dates.get(2)));

        Calendar from = Calendar.getInstance();
        from.set(Calendar.DAY_OF_MONTH, 1);
        from.add(Calendar.MONTH, -13);
        // A null end runs up to the current month: starting 13 months back on the 1st gives 14
        // dates, the last in this month.
        dates = sqlDAO.getQueryDate(from.getTime(), null);
        assertEquals(14, dates.size());
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()),
                new SimpleDateFormat("yyyy-MM").format(dates.get(13)));

        assertEquals(1, selectOne(sqlDAO.getConnection()));
    }
}
