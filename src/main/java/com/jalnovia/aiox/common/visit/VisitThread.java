/*
 * Background writer that polls the shared queue; when visits are waiting it opens a statement,
 * saves them until the queue is empty and commits them as one batch, and otherwise it sleeps two
 * seconds.
 */
package com.jalnovia.aiox.common.visit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VisitThread extends Thread {
  private Log logger = LogFactory.getLog(VisitThread.class);
  private VisitDAO visitDAO;

  public VisitThread(VisitDAO dao) {
    visitDAO = dao;
  }

  public void addVh(Visit visit) {
  }

  @Override
  public void run() {
    BlockingQueues queue = BlockingQueues.getInstance();
    try {
      while (true) {
        boolean flag = false;
        Visit visit = queue.get();
        if (visit != null) {
          try {
            visitDAO.initialStatement();
            while (visit != null) {
              visitDAO.saveLog(visit);
              visit = queue.get();
              flag = true;
            }
            if (flag)
              visitDAO.closeDB();
          } catch (RuntimeException e) {
            // 本批失败时记录错误，线程继续处理以后的访问
            logger.error(e.getMessage(), e);
          }
        } else {
          // 队列为空时休眠后再轮询
          Thread.sleep(2000);
        }
      }
    } catch (Exception e) {
      // An InterruptedException from sleep or the queue leaves the loop here, which is how
      // VisitLogger.destroy stops the thread.
      logger.error(e.getMessage(), e);
    }
  }
}
