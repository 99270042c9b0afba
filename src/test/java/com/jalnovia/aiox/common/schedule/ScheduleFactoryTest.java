/*
 * Tests ScheduleFactory's shared scheduler with a Quartz job that only counts down a static latch.
 * A job whose trigger starts now must run, and a job name cannot be added twice until it is
 * removed. No Spring context is used; the factory is reached through getInstance.
 */
package com.jalnovia.aiox.common.schedule;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;

public class ScheduleFactoryTest
{
    /**
     * Static, because Quartz builds CountJob instances itself from the class, so the test can only
     * see a run through shared state.
     */
    static final CountDownLatch RAN = new CountDownLatch(1);

    public static class CountJob implements Job
    {
        public void execute(JobExecutionContext context)
        {
            RAN.countDown();
        }
    }

    private static void add(String name, Date start) throws SchedulerException
    {
        // Job and trigger share the name in the default group (null), so the name alone identifies
        // the schedule.
        ScheduleFactory.getInstance().addSchedule(new JobDetail(name, null, CountJob.class),
                new SimpleTrigger(name, null, start));
    }

    @Test
    public void jobRunsOnItsTrigger() throws Exception
    {
        add("now", new Date());
        assertTrue(RAN.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void removedNameCanBeAddedAgain() throws Exception
    {
        // An hour ahead, so the job never fires while the test runs.
        Date later = new Date(System.currentTimeMillis() + 3600000L);
        add("later", later);
        try
        {
            add("later", later);
            fail("a name that is still scheduled was added twice");
        }
        catch (SchedulerException expected)
        {
        }
        // Removing frees the name for a new add; the last remove leaves the shared scheduler as it
        // was found.
        ScheduleFactory.getInstance().removeSchedule("later");
        add("later", later);
        ScheduleFactory.getInstance().removeSchedule("later");
    }
}
