/*
 * Hibernate identifier generator that turns the shared TableID counter into string keys. configure
 * builds the select and compare-and-set update statements from the table and column parameters. It
 * copies them, with the increment, into TableID's static fields, so every TableIDGenerator feeds
 * one shared configuration. generate draws the next id for the row named by the tablename
 * parameter and returns it as a String. The schema strings create the counter table with one row
 * seeded at 10000 and drop it again.
 */
package com.jalnovia.aiox.common.util.id;

import java.io.Serializable;
import java.sql.Types;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.PersistentIdentifierGenerator;
import org.hibernate.type.Type;
import org.hibernate.util.PropertiesHelper;

public class TableIDGenerator implements PersistentIdentifierGenerator,
		Configurable {

	public static final String COLUMN = "column";

	public static final String TABLE = "table";

	/**
	 * Names the row in the counter table whose value this generator advances; that value becomes
	 * the type key passed to TableID.
	 */
	public static final String ID = "tablename";

	public static final String INCREMENT = "increment";

	private static final Log log = LogFactory.getLog(TableIDGenerator.class);

	private String tableName;

	private String columnName;

	private String rowid;

	private int increment;

	private String query;

	private String update;


	public void configure(Type type, Properties params, Dialect dialect) {

		tableName = PropertiesHelper.getString(TABLE, params, "SECU_TABLEID");

		columnName = PropertiesHelper.getString(COLUMN, params, "IDVALUE");
		rowid = PropertiesHelper.getString(ID, params, "");
		increment = PropertiesHelper.getInt(INCREMENT, params, 15);
		// The schema prefix is added only when the table name is not already qualified; e.g.
		// schema APP and table SECU_TABLEID give APP.SECU_TABLEID.
		String schemaName = params.getProperty(PersistentIdentifierGenerator.SCHEMA);
		if (schemaName != null) {
			if (tableName.indexOf('.') < 0) {
				tableName = schemaName + '.' + tableName;
			}
		}

		query = "select " + columnName + " from " + tableName + " where tablename = ?";
		update = "update " + tableName + " set " + columnName + " = ? where tablename = ? and "
				+ columnName + " = ?";

		// These fields are static, so whichever generator is configured last sets the SQL and
		// increment used for every type.
		TableID.tableName = this.tableName;
		TableID.columnName = this.columnName;
		TableID.INCREMENT = this.increment;
		TableID.query = this.query;
		TableID.update = this.update;
	}

	public String[] sqlCreateStrings(Dialect d) throws HibernateException {

		// The seed row holds rowid with hi value 10000, so the first block starts at 10000.
		return new String[] {
				"create table " + tableName + " ( tablename VARCHAR(100) ," + columnName + " "
						+ d.getTypeName(Types.BIGINT) + " )",
				"insert into " + tableName + " values ( '" + rowid + "',10000 )" };
	}

	public Object generatorKey() {
		return tableName;
	}

	@Override
	public String[] sqlDropStrings(Dialect dialect) throws HibernateException {
		String[] array = new String[1];
		StringBuffer sqlDropString = new StringBuffer().append("drop table ");
		if (dialect.supportsIfExistsBeforeTableName())
			sqlDropString.append("if exists ");
		sqlDropString.append(tableName).append(dialect.getCascadeConstraintsString());
		if (dialect.supportsIfExistsAfterTableName())
			sqlDropString.append(" if exists");
		array[0] = sqlDropString.toString();
		return array;

	}

	public Serializable generate(SessionImplementor session, Object object)
			throws HibernateException {
		// Concatenation turns the long into a String identifier, e.g. 10000 becomes "10000".
		return "" + TableID.nextID(rowid, session);
	}

}
