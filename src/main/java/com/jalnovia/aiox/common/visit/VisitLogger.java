package com.jalnovia.aiox.common.visit;

/**
 * 访问日志记录。
 */
public class VisitLogger {

  /**
   * 构造方法启动后台线程。
   */
  public VisitLogger(VisitDAO dao) {
    VisitThread vhThread = new VisitThread(dao);
    vhThread.start();
  }
}
