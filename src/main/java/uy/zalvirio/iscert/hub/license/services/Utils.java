/*
 * Shares one Jackson ObjectMapper and makes random UUID strings for use as serials.
 */
package uy.zalvirio.iscert.hub.license.services;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.UUID;

public class Utils {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	public static ObjectMapper mapper() {
		return MAPPER;
	}

	public static String generateSerial() {
		return UUID.randomUUID().toString();
	}
}
