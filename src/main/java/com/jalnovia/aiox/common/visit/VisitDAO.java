/*
 * Writes queued visits into a per-month table in batches over a JDBC connection taken from the
 * Hibernate session factory's DataSource. Callers run initialStatement, then saveLog any number of
 * times, then closeDB; the connection, statement and count fields carry state between these calls,
 * so one instance serves one thread at a time. Rows become visible only when closeDB commits.
 */
package com.jalnovia.aiox.common.visit;

import com.jalnovia.aiox.common.dao.BaseHibernateDAO;
import com.jalnovia.aiox.common.dao.DAOException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * A data access object (DAO) that batch-inserts Visit records into the
 * monthly visit table over a plain JDBC connection.
 */
public class VisitDAO extends BaseHibernateDAO {
	private static Log logger = LogFactory.getLog(VisitDAO.class);

	Connection connection = null;

	PreparedStatement pstatement = null;

	int count = 0;

	/**
	 * Opens a new connection with auto-commit off and prepares the insert for the table of the
	 * month current at call time. A SQL failure closes the connection and is rethrown as
	 * IllegalStateException; a Hibernate failure is only logged, and the current pstatement is
	 * returned.
	 */
	public PreparedStatement initialStatement() {

		String sql = "insert into visit" + getYearMonth() + " (VISIT_ID, USER_LOGIN_ID, SESSION_ID, SERVER_IP_ADDRESS, SERVER_HOST_NAME , "
				+ " WEBAPP_NAME, INITIAL_REQUEST, INITIAL_REFERRER, INITIAL_USER_AGENT," + " CLIENT_IP_ADDRESS, CLIENT_HOST_NAME, FROM_DATE, THRU_DATE,"
				+ " CREATED_STAMP,  VISIT_URL,VISIT_PARAMETER, " + "  PROTOCOL, VISIT_EXCEPTION, TIME_COST, METHOD)"
				+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		try {
			connection = SessionFactoryUtils.getDataSource(getSessionFactory()).getConnection();
			connection.setAutoCommit(false);
			pstatement = connection.prepareStatement(sql);
		} catch (HibernateException e) {
			e.printStackTrace();
			SessionFactoryUtils.releaseSession(getSession(), getSessionFactory());
			logger.error(e.getMessage(), e);
		} catch (SQLException e) {
			e.printStackTrace();
			SessionFactoryUtils.releaseSession(getSession(), getSessionFactory());
			JdbcUtils.closeConnection(connection);
			logger.error(e.getMessage(), e);
			throw new IllegalStateException(e.getMessage(), e);
		}
		return pstatement;
	}

	public void saveLog(Visit visit) throws DAOException {
		if (visit == null) {
			throw new DAOException("Failed to save Visit '" + visit + "', It is null");
		}
		try {
			// 释放pstatement的参数。
			pstatement.clearParameters();
			// 生成唯一的标识
			UUID uuid = UUID.randomUUID();
			// Each row gets a random UUID string as its VISIT_ID; the 20 parameters follow the
			// column order of the insert.
			pstatement.setString(1, uuid.toString());
			pstatement.setString(2, visit.getUserLoginId());
			pstatement.setString(3, visit.getSessionId());
			pstatement.setString(4, visit.getServerIpAddress());
			pstatement.setString(5, visit.getServerHostName());
			pstatement.setString(6, visit.getWebappName());
			pstatement.setString(7, visit.getInitialRequest());
			pstatement.setString(8, visit.getInitialReferrer());
			pstatement.setString(9, visit.getInitialUserAgent());
			pstatement.setString(10, visit.getClientIpAddress());
			pstatement.setString(11, visit.getClientHostName());
			// The date fields are cast to Timestamp, so Visit must hold Timestamp instances, as
			// the interceptor sets them.
			pstatement.setTimestamp(12, (Timestamp) visit.getFromDate());
			pstatement.setTimestamp(13, (Timestamp) visit.getThruDate());
			pstatement.setTimestamp(14, (Timestamp) visit.getCreatedStamp());
			pstatement.setString(15, visit.getVisitUrl());
			pstatement.setString(16, visit.getVisitParameter());
			pstatement.setString(17, visit.getProtocol());
			pstatement.setString(18, visit.getVisitException());
			pstatement.setLong(19, visit.getTimeCost());
			pstatement.setString(20, visit.getMethod());
			pstatement.addBatch();
			// count is never reset, so every 1000th visit over this DAO's life sends the batch to
			// the database, still inside the open transaction.
			count++;
			if (count % 1000 == 0) {
				pstatement.executeBatch();
			}

		} catch (HibernateException e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		} catch (SQLException e) {
			// A failed bind is logged and swallowed, so the caller keeps draining the queue.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public void closeDB() {
		try {
			// Sends whatever is still batched and commits everything since initialStatement in one
			// transaction; on failure the whole uncommitted batch is rolled back.
			pstatement.executeBatch();
			pstatement.clearBatch();
			connection.commit();
		} catch (SQLException e) {
			try {
				if (connection != null)
					connection.rollback();
			} catch (Exception e1) {
				e1.printStackTrace();
				logger.error(e1.getMessage(), e1);
			}
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		} finally {
			// Both resources are closed and nulled, so the next batch must call initialStatement
			// again.
			if (pstatement != null) {
				try {
					pstatement.close();
					pstatement = null;
				} catch (SQLException e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
			if (connection != null) {
				try {
					connection.close();
					connection=null;
				} catch (SQLException e) {
					e.printStackTrace();
					logger.error(e.getMessage(), e);
				}
			}
		}
	}
	
	  public String getYearMonth(){
	    String ym = "";
	    String month = "";
	    Calendar c = Calendar.getInstance();
	    // Calendar.MONTH is zero-based, so values 0 to 8 are padded: MONTH 2 gives 03, MONTH 10
	    // gives 11, and the result is an underscore, the year, an underscore and the month.
	    if(c.get(Calendar.MONTH) < 9){
	      month = "0"+(c.get(Calendar.MONTH)+1);
	    }else{
	      month = "" + (c.get(Calendar.MONTH)+1);
	    }
	    
	    ym = "_"+c.get(Calendar.YEAR)+"_"+month;
	    return ym;
	  }
}
