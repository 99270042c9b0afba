/*
 * Tests TableID, which gives Item its ids from the SECU_TABLEID table. Ids are handed out from
 * blocks reserved by moving the stored IDVALUE forward, and a type with no row fails. The
 * context's DataSource is used directly, and the ITEM rows and counter are reset first because
 * other tests save items too.
 */
package com.jalnovia.aiox.common.util.id;

import static org.junit.Assert.assertEquals;

import com.jalnovia.aiox.common.Item;
import com.jalnovia.aiox.common.dao.IBaseDAO;

import java.sql.Connection;
import java.sql.ResultSet;

import javax.sql.DataSource;

import org.hibernate.id.IdentifierGenerationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/applicationContext.xml")
public class TableIDGeneratorTest
{
    @Autowired
    private IBaseDAO baseDAO;

    @Autowired
    private DataSource dataSource;

    @Test
    public void idsComeInBlocksFromTheIdTable() throws Exception
    {
        Connection conn = dataSource.getConnection();
        try
        {
            // start again from the schema's first value, whatever other tests have taken
            conn.createStatement().executeUpdate("delete from ITEM");
            conn.createStatement().executeUpdate("update SECU_TABLEID set IDVALUE = 10000");
            // Clears the block held in memory, so the next id has to be reserved from the table
            // again.
            TableID.setID("ITEM", 0, 0);

            for (int i = 0; i < 3; i++)
            {
                Item item = new Item();
                baseDAO.save(item);
                // Three saves get 10000, 10001 and 10002 while IDVALUE ends at 10004; with the
                // next lines' 10003, 10004 and 10006, this fits reserving two ids per table
                // update.
                assertEquals(String.valueOf(10000 + i), item.getId());
            }
            assertEquals(10004, idValue(conn));

            // nextID goes on from the same in-memory block the saves used, so saves and direct
            // calls never hand out the same id.
            assertEquals(10003, TableID.nextID("ITEM", conn));
            assertEquals(10004, TableID.nextID("ITEM", conn));
            assertEquals(10006, idValue(conn));
        }
        finally
        {
            conn.close();
        }
    }

    @Test(expected = IdentifierGenerationException.class)
    public void typeWithoutRowFails() throws Exception
    {
        Connection conn = dataSource.getConnection();
        try
        {
            // A type with no row in SECU_TABLEID must fail with IdentifierGenerationException
            // rather than start a new count.
            TableID.nextID("NO_SUCH_TABLE", conn);
        }
        finally
        {
            conn.close();
        }
    }

    private static long idValue(Connection conn) throws Exception
    {
        // Reads the stored counter and expects the ITEM row to exist.
        ResultSet rs = conn.createStatement().executeQuery("select IDVALUE from SECU_TABLEID where tablename = 'ITEM'");
        rs.next();
        return rs.getLong(1);
    }
}
