/*
 * Checks ObjectMapperUtil's conversion between value objects and server JSON. Requests are checked
 * by parsing the produced string with a plain Jackson ObjectMapper, so the test sees the JSON
 * names rather than the getters. Responses are checked for a newly built object, skipped unknown
 * keys, list parsing, and the ServiceCallException message each kind of failure produces.
 */
package com.raltevan.uno.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.raltevan.uno.exceptions.ServiceCallException;
import com.raltevan.uno.vo.StatesAndCitiesVO;
import com.raltevan.uno.vo.UserVO;

import java.util.ArrayList;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class ObjectMapperUtilTest {

	@Test
	public void requestCarriesTheEnvelopeUnderTheServersNames() throws Exception {
		UserVO request = new UserVO();
		request.setUserId(42);
		request.setToken("tok");
		request.setAppId("app");
		request.setDeviceId("dev");
		request.setSessionID(9);
		request.setMerchantId(7);

		// Reading the output back as a tree checks the exact key names the server receives, such
		// as sessionID with its capital letters.
		JsonNode json = new ObjectMapper().readTree(ObjectMapperUtil.convertObjectToJSONString(request));

		assertEquals(42, json.get("userId").getLongValue());
		assertEquals("tok", json.get("token").getTextValue());
		assertEquals("app", json.get("appId").getTextValue());
		assertEquals("dev", json.get("deviceId").getTextValue());
		assertEquals(9, json.get("sessionID").getLongValue());
		assertEquals(7, json.get("merchantId").getLongValue());
	}

	@Test
	public void responseFillsANewVOAndSkipsUnknownFields() throws ServiceCallException {
		UserVO given = new UserVO();
		UserVO user = (UserVO) ObjectMapperUtil.convertJSONToObject(
				"{\"userId\":42,\"token\":\"tok\",\"serverTime\":1700000000000,\"status\":\"SUCCESS\",\"addedLater\":1}".getBytes(),
				given);

		// The parsed result is a new object, not the one passed in, so callers must use the
		// returned value.
		assertFalse(user == given);
		assertEquals(42, user.getUserId());
		assertEquals("tok", user.getToken());
		assertEquals(1700000000000L, user.getServerTime());
		assertEquals("SUCCESS", user.getStatus());

		ArrayList<StatesAndCitiesVO> states = ObjectMapperUtil.convertJSONToStateList(
				"[{\"stateName\":\"Goa\",\"cityNames\":[{\"cityName\":\"Panaji\"},{\"cityName\":\"Margao\"}]}]".getBytes());
		assertEquals("Goa", states.get(0).getStateName());
		assertEquals("Margao", states.get(0).getCityNames().get(1).getCityName());
		// Input that is not JSON gives null from the state-list parser instead of an exception.
		assertNull(ObjectMapperUtil.convertJSONToStateList("<html>".getBytes()));
	}

	@Test
	public void unreadableResponsesRaiseServiceCallException() {
		// Truncated JSON gives Data_parsing_error, a null body gives Data_Not_Received, and a
		// value of the wrong type gives some other message, so mapping errors stay distinct from
		// syntax errors.
		assertEquals(ObjectMapperUtil.Data_parsing_error, failureOf("{\"userId\":".getBytes(), new UserVO()));
		assertEquals(ObjectMapperUtil.Data_Not_Received, failureOf(null, new UserVO()));
		String mapping = failureOf("{\"userId\":\"forty-two\"}".getBytes(), new UserVO());
		assertFalse(ObjectMapperUtil.Data_parsing_error.equals(mapping));
	}

	/**
	 * Returns the ServiceCallException's message, and fails the test if conversion does not throw.
	 */
	private static String failureOf(byte[] json, Object target) {
		try {
			ObjectMapperUtil.convertJSONToObject(json, target);
		} catch (ServiceCallException e) {
			return e.getMessage();
		}
		fail("no ServiceCallException");
		return null;
	}
}
