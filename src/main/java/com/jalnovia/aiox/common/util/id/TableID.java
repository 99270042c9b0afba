/*
 * Hands out numeric ids per type key using a hi/lo scheme backed by one database row per type.
 * Each type gets one shared instance, created and registered in a static map on first use, and the
 * static nextID methods route through it. An instance serves ids from an in-memory range
 * [currentID, maxID). When that range is used up, it reserves the next block by reading the row's
 * hi value and advancing it by INCREMENT. The SQL text, table name and INCREMENT are static and
 * are filled in by TableIDGenerator.configure, so that must run before any database-backed call.
 */
package com.jalnovia.aiox.common.util.id;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerationException;

public class TableID {
	private String type;

	/**
	 * Next id to hand out; together with maxID it forms the half-open range still available in
	 * memory.
	 */
	private long currentID;

	private long maxID;

	public static String tableName = "";

	public static String columnName = "";

	public static String query = "";

	public static String update = "";

	/**
	 * Block size reserved per database round trip; overwritten by TableIDGenerator.configure.
	 */
	public static int INCREMENT = 2;

	private static final Log log = LogFactory.getLog(TableID.class);

	/**
	 * Maps each type key to its TableID; filled by the constructor, so each new instance replaces
	 * any earlier one for the same key.
	 */
	private static HashMap managers = new HashMap();

	public TableID(String type) {
		this.type = type;
		currentID = 0;
		maxID = 0;
		managers.put(type, this);
	}

	public static long nextID(String type) {
		return getTableID(type).nextUniqueID();
	}

	public static long nextID(String type, SessionImplementor session)
			throws HibernateException {
		return getTableID(type).nextUniqueID(session);
	}

	public static long nextID(String type, Connection conn) {
		return getTableID(type).nextUniqueID(conn);
	}

	public static void setID(String type, long currentID, long maxID) {
		getTableID(type).setUniqueID(currentID, maxID);
	}

	/**
	 * Serves only from the current range and never touches the database. It returns -1 once
	 * currentID reaches maxID; e.g. after setID(type, 5, 7) it yields 5, 6, then -1.
	 */
	public synchronized long nextUniqueID() {
		if (currentID >= maxID)
			return -1;
		long id = currentID;
		++currentID;
		return id;
	}

	/**
	 * Refills the range from the database when it is used up, then returns and advances currentID.
	 * It is synchronized so two threads on one type never receive the same id.
	 */
	public synchronized long nextUniqueID(SessionImplementor session)
			throws HibernateException {
		if (currentID >= maxID)
			getNextBlock(session);
		long id = currentID;
		++currentID;
		return id;
	}

	public synchronized long nextUniqueID(Connection conn) {
		if (currentID >= maxID)
			getNextBlock(conn);
		long id = currentID;
		++currentID;
		return id;
	}

	/**
	 * Sets the range directly without writing to the table, so ids in this range are not recorded
	 * as reserved there.
	 */
	public synchronized void setUniqueID(long currentID, long maxID) {
		this.currentID = currentID;
		this.maxID = maxID;
	}

	// Reserves the next block of ids; retries until the optimistic update of the hi value succeeds.
	private void getNextBlock(SessionImplementor session)
			throws HibernateException {
		// The connection comes from the session's batcher and is handed back in the outer finally,
		// even when reading or updating fails.
		Connection conn = session.getBatcher().openConnection();
		long result = 0;
		int rows = 0;
		try {
			long newID = 0;
			do {
				PreparedStatement qps = null;
				try {
					qps = conn.prepareStatement(query);
					qps.setString(1, type);
					ResultSet rs = qps.executeQuery();
					if (!rs.next()) {
						String err = "could not read a hi value - you need to populate the table: "
								+ tableName;
						log.error(err);
						throw new IdentifierGenerationException(err);
					}
					result = rs.getLong(1);
					rs.close();
				} catch (SQLException sqle) {
					log.error("could not read a hi value", sqle);
					throw new IdentifierGenerationException("could not read a hi value", sqle);
				} finally {
					try {
						qps.close();
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
				}
				PreparedStatement ups = null;
				try {
					ups = conn.prepareStatement(update);
					// This is a compare-and-set: the update matches only while the column still
					// holds the value just read. If another process advanced it first, zero rows
					// change and the loop reads again. Example: a read of 10000 with INCREMENT 15
					// writes 10015.
					newID = result + INCREMENT;
					ups.setLong(1, newID);
					ups.setString(2, type);
					ups.setLong(3, result);
					rows = ups.executeUpdate();
				} catch (SQLException sqle) {
					log.error("could not update hi value in: " + tableName, sqle);
					throw new IdentifierGenerationException("could not update hi value in: " + tableName, sqle);
				} finally {
					try {
						ups.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			} while (rows == 0);

			// Commits only when auto-commit is off, so the reservation is stored before any id
			// from it is served.
			try {
				if (!conn.getAutoCommit())
					conn.commit();
			} catch (SQLException e) {
				e.printStackTrace();
				throw new IdentifierGenerationException("could not commit hi value in: " + tableName, e);
			}

			// The reserved block is [result, newID), e.g. 10000 through 10014 for the example
			// above.
			this.currentID = result;
			this.maxID = newID;
		} finally {
			session.getBatcher().closeConnection(conn);
		}
	}

	/**
	 * Uses the same read-then-conditional-update loop as the session variant, but on a
	 * caller-owned connection that it neither opens nor closes.
	 */
	private void getNextBlock(Connection conn) {
		long result = 0;
		int rows = 0;
		long newID = 0;
		do {
			PreparedStatement qps = null;
			try {
				qps = conn.prepareStatement(query);
				qps.setString(1, type);
				ResultSet rs = qps.executeQuery();
				if (!rs.next()) {
					String err = "could not read a hi value - you need to populate the table: "
							+ tableName;
					log.error(err);
					throw new IdentifierGenerationException(err);
				}
				result = rs.getLong(1);
				rs.close();
			} catch (SQLException sqle) {
				log.error("could not read a hi value", sqle);
				throw new IdentifierGenerationException("could not read a hi value", sqle);
			} finally {
				try {
					qps.close();
				} catch (SQLException e1) {
					log.error(e1);
				}
			}
			PreparedStatement ups = null;
			try {
				ups = conn.prepareStatement(update);
				newID = result + INCREMENT;
				ups.setLong(1, newID);
				ups.setString(2, type);
				ups.setLong(3, result);
				rows = ups.executeUpdate();
			} catch (SQLException sqle) {
				log.error("could not update hi value in: " + tableName, sqle);
				throw new IdentifierGenerationException("could not update hi value in: " + tableName, sqle);
			} finally {
				try {
					ups.close();
				} catch (SQLException e) {
					log.error(e);
				}
			}
		} while (rows == 0);

		try {
			if (!conn.getAutoCommit())
				conn.commit();
		} catch (SQLException e) {
			log.error(e);
			throw new IdentifierGenerationException("could not commit hi value in: " + tableName, e);
		}

		this.currentID = result;
		this.maxID = newID;
	}

	/**
	 * Creates the instance on first lookup; the constructor itself stores it in managers.
	 */
	private static TableID getTableID(String type) {
		TableID tmpObj = (TableID) managers.get(type);
		if (tmpObj == null) {
			tmpObj = new TableID(type);
		}
		return tmpObj;
	}
}
