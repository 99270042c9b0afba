/*
 * Ties the background VisitThread to the Spring bean lifecycle: creating the bean starts the
 * writer, and destroying it interrupts it.
 */
package com.jalnovia.aiox.common.visit;

import org.springframework.beans.factory.DisposableBean;

/**
 * 访问日志记录。
 */
public class VisitLogger implements DisposableBean {
  private VisitThread vhThread;

  /**
   * 构造方法启动后台线程。
   */
  public VisitLogger(VisitDAO dao) {
    vhThread = new VisitThread(dao);
    vhThread.start();
  }

  /**
   * 应用停止时结束后台线程。
   */
  public void destroy() {
    vhThread.interrupt();
  }
}
