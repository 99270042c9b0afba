/*
 * Integration tests for visit logging. TimeBasedAccessInterceptor records each request, and a
 * background VisitThread writes the records into a month table named "visit" plus
 * VisitDAO.getYearMonth. The writes are asynchronous, so the tests poll the table instead of
 * reading it once. The month table is made once from visit.sql before the first test. The tests
 * cover the stored columns, the "error" log level, going on after a failed batch, ending the
 * thread through VisitLogger.destroy, and saveLog refusing null.
 */
package com.jalnovia.aiox.common.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnovia.aiox.common.dao.DAOException;

import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/applicationContext.xml")
public class VisitTest
{
    /**
     * Static, because JUnit makes a new instance for each test and the table must be created only
     * once per run.
     */
    private static boolean tableMade;

    @Autowired
    private DataSource dataSource;

    @Autowired
    private VisitDAO visitDAO;

    private JdbcTemplate jdbc;

    private TimeBasedAccessInterceptor interceptor = new TimeBasedAccessInterceptor();

    @Before
    public void makeMonthTable()
    {
        jdbc = new JdbcTemplate(dataSource);
        if (!tableMade)
        {
            // The "\\A" delimiter makes the whole script one token; its visit_YYYY_MM placeholder
            // becomes this month's table name.
            String sql = new Scanner(getClass().getResourceAsStream("/visit.sql"), "UTF-8").useDelimiter("\\A").next();
            jdbc.execute(sql.replace("visit_YYYY_MM", "visit" + visitDAO.getYearMonth()));
            tableMade = true;
        }
    }

    /**
     * Calls preHandle and afterCompletion as the framework would, with a 20 ms pause between them
     * so the recorded time cost is above zero; ex stands for the handler's failure, and null means
     * success.
     */
    private void request(String method, String uri, String query, Exception ex) throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
        request.setQueryString(query);
        MockHttpServletResponse response = new MockHttpServletResponse();
        interceptor.preHandle(request, response, null);
        Thread.sleep(20);
        interceptor.afterCompletion(request, response, null, ex);
    }

    /** The rows of the URL, waiting at most 20 s for the first one. */
    private List<Map<String, Object>> rows(String uri) throws Exception
    {
        List<Map<String, Object>> rows = null;
        // Polls every 200 ms, up to 100 times; if no row ever comes the empty list is returned,
        // and the caller's get(0) fails.
        for (int i = 0; i < 100 && (rows == null || rows.isEmpty()); i++, Thread.sleep(200))
        {
            rows = jdbc.queryForList("select * from visit" + visitDAO.getYearMonth() + " where VISIT_URL = ?", uri);
        }
        return rows;
    }

    @Test
    public void requestsLandAsRows() throws Exception
    {
        request("GET", "/visit/get", "a=1&b=2", null);
        request("POST", "/visit/post", null, new IllegalStateException("boom"));

        Map<String, Object> get = rows("/visit/get").get(0);
        assertEquals("a=1&b=2", get.get("VISIT_PARAMETER"));
        assertEquals("GET", get.get("METHOD"));
        // Only 10 ms is required after a 20 ms pause, leaving room for timer coarseness.
        assertTrue(((Number) get.get("TIME_COST")).longValue() >= 10);
        assertNull(get.get("VISIT_EXCEPTION"));
        Map<String, Object> post = rows("/visit/post").get(0);
        assertEquals("POST", post.get("METHOD"));
        assertEquals("boom", post.get("VISIT_EXCEPTION"));
    }

    @Test
    public void errorLevelLogsOnlyFailures() throws Exception
    {
        // LOGLEVEL is static state shared by every test, so it is put back to "all" in finally to
        // keep the other tests' requests logged.
        VisitConstant.LOGLEVEL = "error";
        try
        {
            request("GET", "/visit/quiet", null, null);
            request("GET", "/visit/loud", null, new IllegalStateException("fail"));
            assertEquals("fail", rows("/visit/loud").get(0).get("VISIT_EXCEPTION"));
        }
        finally
        {
            VisitConstant.LOGLEVEL = "all";
        }
        // the visits are written in order, so the quiet one would stand by now
        assertEquals(0, jdbc.queryForList("select * from visit" + visitDAO.getYearMonth() + " where VISIT_URL = '/visit/quiet'").size());
    }

    @Test
    public void loggingGoesOnAfterAFailedBatch() throws Exception
    {
        String table = "visit" + visitDAO.getYearMonth();
        // Renaming the month table away makes the writer's insert fail; it is renamed back in
        // finally, and the later "/visit/after" request must still land, showing the writer goes
        // on after an error.
        jdbc.execute("alter table " + table + " rename to visit_away");
        try
        {
            request("GET", "/visit/lost", null, null);
            Thread.sleep(4000); // the thread polls every 2 s; this batch fails without its table
        }
        finally
        {
            jdbc.execute("alter table visit_away rename to " + table);
        }
        request("GET", "/visit/after", null, null);
        assertEquals("GET", rows("/visit/after").get(0).get("METHOD"));
    }

    @Test
    public void destroyEndsTheThread() throws Exception
    {
        VisitLogger visitLogger = new VisitLogger(visitDAO);
        // Counted after the VisitLogger is built; destroy must take the count down by one within
        // about 5 s.
        int running = visitThreads();
        visitLogger.destroy();
        for (int i = 0; i < 50 && visitThreads() == running; i++)
        {
            Thread.sleep(100);
        }
        assertEquals(running - 1, visitThreads());
    }

    private static int visitThreads()
    {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            // Counts live threads of type VisitThread, whichever logger started them.
            count += thread instanceof VisitThread ? 1 : 0;
        }
        return count;
    }

    @Test(expected = DAOException.class)
    public void saveLogRefusesNull() throws Exception
    {
        // A null log must be refused with DAOException.
        visitDAO.saveLog(null);
    }
}
