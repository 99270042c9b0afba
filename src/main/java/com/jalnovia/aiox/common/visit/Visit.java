/*
 * Plain data holder for one visit record. It holds who made the request (login id, session id,
 * client address and host) and where it was served (server address and host, webapp name). It also
 * holds what was asked (URL, parameters, protocol, method, first request, referrer, user agent)
 * and how it ended (exception text, time cost, from, thru and created dates). Every field has a
 * plain getter and setter with no checks, so any field but timeCost may be null.
 */
package com.jalnovia.aiox.common.visit;

import java.util.Date;

/**
 * One request's visit, a row of the month's visit table.
 */
public class Visit {
	private String userLoginId;

	private String sessionId;

	private String serverIpAddress;

	private String serverHostName;

	private String webappName;

	private String initialRequest;

	private String initialReferrer;

	private String initialUserAgent;

	private String clientIpAddress;

	private String clientHostName;

	/**
	 * The Date fields keep the caller's object itself, so a later change to that Date by the
	 * caller also changes this Visit.
	 */
	private Date fromDate;

	private Date thruDate;

	private Date createdStamp;

	private String visitUrl;

	private String visitParameter;

	private String protocol;

	private String visitException;

	/**
	 * A primitive long, so an unset time cost reads as 0 rather than null.
	 */
	private long timeCost;

	private String method;

	public String getUserLoginId() {
		return userLoginId;
	}

	public void setUserLoginId(String userLoginId) {
		this.userLoginId = userLoginId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getServerIpAddress() {
		return serverIpAddress;
	}

	public void setServerIpAddress(String serverIpAddress) {
		this.serverIpAddress = serverIpAddress;
	}

	public String getServerHostName() {
		return serverHostName;
	}

	public void setServerHostName(String serverHostName) {
		this.serverHostName = serverHostName;
	}

	public String getWebappName() {
		return webappName;
	}

	public void setWebappName(String webappName) {
		this.webappName = webappName;
	}

	public String getInitialRequest() {
		return initialRequest;
	}

	public void setInitialRequest(String initialRequest) {
		this.initialRequest = initialRequest;
	}

	public String getInitialReferrer() {
		return initialReferrer;
	}

	public void setInitialReferrer(String initialReferrer) {
		this.initialReferrer = initialReferrer;
	}

	public String getInitialUserAgent() {
		return initialUserAgent;
	}

	public void setInitialUserAgent(String initialUserAgent) {
		this.initialUserAgent = initialUserAgent;
	}

	public String getClientIpAddress() {
		return clientIpAddress;
	}

	public void setClientIpAddress(String clientIpAddress) {
		this.clientIpAddress = clientIpAddress;
	}

	public String getClientHostName() {
		return clientHostName;
	}

	public void setClientHostName(String clientHostName) {
		this.clientHostName = clientHostName;
	}

	public Date getFromDate() {
		return fromDate;
	}

	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	public Date getThruDate() {
		// Like getFromDate, this returns the stored reference, not a copy.
		return thruDate;
	}

	public void setThruDate(Date thruDate) {
		this.thruDate = thruDate;
	}

	public Date getCreatedStamp() {
		return createdStamp;
	}

	public void setCreatedStamp(Date createdStamp) {
		this.createdStamp = createdStamp;
	}

	public String getVisitUrl() {
		return visitUrl;
	}

	public void setVisitUrl(String visitUrl) {
		this.visitUrl = visitUrl;
	}

	public String getVisitParameter() {
		return visitParameter;
	}

	public void setVisitParameter(String visitParameter) {
		this.visitParameter = visitParameter;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getVisitException() {
		// Kept as text, not as a Throwable, so only what the caller put into the string is stored.
		return visitException;
	}

	public void setVisitException(String visitException) {
		this.visitException = visitException;
	}

	public long getTimeCost() {
		return timeCost;
	}

	/**
	 * Any value is accepted, negatives included, and nothing ties it to fromDate or thruDate.
	 */
	public void setTimeCost(long timeCost) {
		this.timeCost = timeCost;
	}

	public String getMethod() {
		return method;
	}

	/**
	 * Stored as given, with no check against the HTTP method names.
	 */
	public void setMethod(String method) {
		this.method = method;
	}
}
