/*
 * Wraps one Quartz scheduler that is created from the default StdSchedulerFactory configuration
 * and started eagerly when the class initializes. Jobs are added as a JobDetail with its Trigger
 * and removed by name in the default group.
 */
package com.jalnovia.aiox.common.schedule;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * ScheduleFactory
 * 
 * Singleton wrapper around a Quartz scheduler
 */
public class ScheduleFactory
{
    private StdSchedulerFactory factory = null;
    private Scheduler scheduler = null;
    private static ScheduleFactory instance = new ScheduleFactory();

    /**
     * ScheduleFactory
     * 
     * Description Scheduler 初始化
     */
    private ScheduleFactory()
    {
        if (scheduler == null)
        {
            factory = new StdSchedulerFactory();
            try
            {
                scheduler = factory.getScheduler();
                scheduler.start();
            }
            catch (SchedulerException e)
            {
                // Raised during static initialization, this surfaces as an
                // ExceptionInInitializerError, and the class stays unusable afterwards.
                throw new IllegalStateException("the Quartz scheduler could not start: " + e.getMessage(), e);
            }
        }
    }

    /**
     * getInstance
     * 
     * @return ScheduleFactory
     */
    public static ScheduleFactory getInstance()
    {
        return instance;
    }

    /**
     * addSchedule
     * 
     * @param jobDetail
     * @param trigger
     * @throws SchedulerException void
     */
    public void addSchedule(JobDetail jobDetail, Trigger trigger) throws SchedulerException
    {
        scheduler.scheduleJob(jobDetail, trigger);
    }

    /**
     * removeSchedule
     * 
     * @param name
     * @throws SchedulerException void
     */
    public void removeSchedule(String name) throws SchedulerException
    {
        // The same name serves as the trigger name and as the job name, so both must have been
        // registered under it; null selects the default group.
        scheduler.unscheduleJob(name, null);
        scheduler.deleteJob(name, null);
    }
}
