/*
 * Converts between JSON bytes or strings and Java objects with the Jackson 1 ObjectMapper,
 * creating a new mapper for each call. Each method maps Jackson's exceptions, I/O errors, null
 * pointers and anything else to a ServiceCallException whose message is an ErrorCodeEnum name. The
 * stack trace is printed first, and callers then handle a single exception type.
 */
package com.raltevan.sdk.util;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.ServiceCallException;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Mapping JSON and Java objects
 * 
 * 
 */

public class ObjectMapperUtil {

	/**
	 * Convert a JSON response from the server to java object
	 * 
	 * @param bytesReceived
	 *            (byte[])
	 * @param objType
	 *            object whose class is the target type
	 * @return object(Object) of an arbitrary object to java object
	 * @throws ServiceCallException
	 */
	public static Object convertJSONToObject(byte[] bytesReceived, Object objType) throws ServiceCallException {

		Object object = null;
		
		// A fresh mapper for each call means no configuration carries over between conversions.
		ObjectMapper objMapper = new ObjectMapper();

		try {
			
			// Only the runtime class of objType is used as the target, so passing new Foo() yields
			// a Foo; a null objType throws NullPointerException and is reported as
			// JSON_NULL_POINTER_EXCEPTION.
			object = objMapper.readValue(bytesReceived, objType.getClass());
			
		} catch (JsonParseException e) {
			
			// JsonParseException and JsonMappingException are subclasses of IOException in Jackson
			// 1, so they must be caught before the IOException clause to keep their own codes.
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_PARSE_EXCEPTION.toString());
			
		} catch (JsonMappingException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_MAPPING_EXCEPTION.toString());
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_IO_EXCEPTION.toString());
			
		} catch (NullPointerException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_NULL_POINTER_EXCEPTION.toString());
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			// Any other exception, such as an unchecked one raised during binding, ends here as
			// JSON_UNKNOWN_EXCEPTION.
			throw new ServiceCallException(ErrorCodeEnum.JSON_UNKNOWN_EXCEPTION.toString());
		}
		
		return object;
	}

	/**
	 * Convert java object to JSON byte[]
	 * 
	 * @param object
	 *            java object
	 * @return JSON byte[]
	 * @throws ServiceCallException
	 */
	public static byte[] convertObjectToJSONByteArray(Object object) throws ServiceCallException {

		ObjectMapper objMapper = new ObjectMapper();
		
		byte[] objInByteArray = null;
		
		try {
			
			// Jackson writes the bytes as UTF-8. The catch order below mirrors
			// convertJSONToObject, with JsonGenerationException in place of JsonParseException,
			// and again must come before IOException.
			objInByteArray = objMapper.writeValueAsBytes(object);
			
		} catch (JsonGenerationException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_GENERATION_EXCEPTION.toString());
			
		} catch (JsonMappingException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_MAPPING_EXCEPTION.toString());
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_IO_EXCEPTION.toString());
			
		} catch (NullPointerException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_NULL_POINTER_EXCEPTION.toString());
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_UNKNOWN_EXCEPTION.toString());
		}
		
		
		return objInByteArray;

	} 
	
	/**
	 * Convert java object to JSON String
	 * 
	 * @param object
	 *            java object
	 * @return String
	 * @throws ServiceCallException
	 */
	public static String convertObjectToJSONString(Object object) throws ServiceCallException {

		ObjectMapper objMapper = new ObjectMapper();
		
		String objInString = null;
		
		try {
			
			// Same mapping as convertObjectToJSONByteArray, but the JSON is returned as a Java
			// String rather than as encoded bytes.
			objInString = objMapper.writeValueAsString(object);
			
		} catch (JsonGenerationException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_GENERATION_EXCEPTION.toString());
			
		} catch (JsonMappingException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_MAPPING_EXCEPTION.toString());
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_IO_EXCEPTION.toString());
			
		} catch (NullPointerException e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_NULL_POINTER_EXCEPTION.toString());
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
			throw new ServiceCallException(ErrorCodeEnum.JSON_UNKNOWN_EXCEPTION.toString());
		}
		
		return objInString;
	} 
}
