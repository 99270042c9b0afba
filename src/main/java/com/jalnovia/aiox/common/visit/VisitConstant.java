/*
 * Holds the start-time attribute key, session login key, log level and web app name used by visit
 * logging; each field starts with a literal and the static block replaces it with the
 * sysconf.properties value or the given default.
 */
package com.jalnovia.aiox.common.visit;

import com.jalnovia.aiox.common.util.UtilProperties;

public class VisitConstant {

	public static String OFSC_STARTTIME = "OFSC.STARTTIME";

	public static String USER_LOGIN = "USER.LOGIN";

	public static String LOGLEVEL = "loglevel";// all,error

	public static String WEBAPP_NAME = "webapp.name";// 写入访问记录的时，保存web app的name。

	public static String OSFC_SYSCONF = "sysconf.properties";

	static {
		OFSC_STARTTIME = UtilProperties.getProperty(OSFC_SYSCONF, "visit.ofsc.starttime", "OFSC.STARTTIME");
		USER_LOGIN = UtilProperties.getProperty(OSFC_SYSCONF, "visit.userloginkey","com.jalnovia.osfcid.person");
		LOGLEVEL = UtilProperties.getProperty(OSFC_SYSCONF, "visit.loglevel","all");
		WEBAPP_NAME = UtilProperties.getProperty(OSFC_SYSCONF, "visit.webappname","osfcmd");
	}
}
