/*
 * Records each handled request as a Visit. preHandle stamps the start time into a request
 * attribute, and afterCompletion reads it back, gathers session, client, server and timing
 * details, and passes the Visit to the shared BlockingQueues queue for the background writer,
 * depending on VisitConstant.LOGLEVEL.
 */
package com.jalnovia.aiox.common.visit;

import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ofbiz.base.util.UtilDateTime;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class TimeBasedAccessInterceptor extends HandlerInterceptorAdapter {
  private Log logger = LogFactory.getLog(TimeBasedAccessInterceptor.class);

  public boolean preHandle(HttpServletRequest request,
      HttpServletResponse response, Object handler) throws Exception {
    // 获取当前访问时间，转换为long再放到request里面
    long startTime = System.currentTimeMillis();
    // The time is stored as a boxed Long under the configured key, and the method returns true so
    // the handler chain goes on.
    request.setAttribute(VisitConstant.OFSC_STARTTIME, startTime);
    return true;
  }

  public void postHandle(HttpServletRequest request,
      HttpServletResponse response, Object handler, ModelAndView modelAndView)
      throws Exception {
  }

  public void afterCompletion(HttpServletRequest request,
      HttpServletResponse response, Object handler, Exception ex)
      throws Exception {
    long startTime = (Long) request.getAttribute(VisitConstant.OFSC_STARTTIME);
    long endTime = System.currentTimeMillis();

    try {
      Visit visit = new Visit();
      // getSession() creates a session if none exists; if reading the session or its login
      // attribute throws, the visit falls back to an empty login id and the session id the client
      // sent.
      try {
        // 先获取一次试试。
        visit.setSessionId(request.getSession().getId());
        visit.setUserLoginId((String) request.getSession().getAttribute(
            VisitConstant.USER_LOGIN));
      } catch (Exception e) {
        visit.setUserLoginId("");
        visit.setSessionId(request.getRequestedSessionId());
      }
      String protocol = request.getProtocol();
      if (request.getQueryString() != null) {
        visit.setInitialRequest(protocol
            .substring(0, protocol.indexOf("/"))
            + "://"
            + request.getRemoteAddr()
            + ":"
            + request.getRemotePort()
            + request.getRequestURI()
            + "?"
            + request.getQueryString());
      } else {
        visit.setInitialRequest(protocol.substring(0, protocol.indexOf("/"))
            + "://" + request.getRemoteAddr() + ":" + request.getRemotePort()
            + request.getRequestURI());
      }
      visit.setInitialReferrer(request.getHeader("Referer"));
      visit.setInitialUserAgent(request.getHeader("User-Agent"));
      visit.setServerIpAddress(request.getLocalAddr());

      visit.setProtocol(protocol);
      visit.setServerHostName(request.getServerName());

      visit.setVisitParameter(request.getQueryString());
      visit.setWebappName(VisitConstant.WEBAPP_NAME);
      visit.setVisitUrl(request.getRequestURI());
      visit.setClientIpAddress(request.getRemoteAddr());
      visit.setClientHostName(request.getRemoteHost());
      visit.setFromDate(new Timestamp(startTime));
      visit.setThruDate(new Timestamp(endTime));
      visit.setCreatedStamp(UtilDateTime.nowTimestamp());
      // Elapsed milliseconds between preHandle and afterCompletion: a start of 1000 and an end of
      // 1250 give 250.
      visit.setTimeCost(endTime - startTime);
      visit.setMethod(request.getMethod());

      if (ex != null) {
        visit.setVisitException(ex.getMessage());
      }
      // With level all every visit is queued; with error only visits whose handler threw are
      // queued; any other configured value queues nothing.
      if ("all".equals(VisitConstant.LOGLEVEL)) {
        BlockingQueues.getInstance().put(visit);
      }
      if ("error".equals(VisitConstant.LOGLEVEL)) {
        if (ex != null) {
          BlockingQueues.getInstance().put(visit);
        }
      }

    } catch (Exception e) {
      // A failure while building or queueing the visit is logged and swallowed, so it does not
      // propagate out of afterCompletion.
      e.printStackTrace();
      logger.error(e.getMessage(), e);
    }
  }
}
