/*
 * Values the host app supplies on demand: session, user, city codes, location, client type,
 * partner, token, device id and fingerprint.
 */
package com.veltezo.tatracker.config;

/**
 * 由app提供的TA附加信息
 */
public interface ITaExtraInfoContext {
	String getSessionId();

	String getUserId();

	String getDefaultStartCityCode();

	String getCurrentCityCode();

	double getLat();

	double getLng();

	Integer getClientType();

	String getPartner();

	String getToken();

	String getDeviceId();

	String getFingerPrint();
}
