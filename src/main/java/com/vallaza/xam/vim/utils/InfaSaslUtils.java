package com.vallaza.xam.vim.utils;

import java.nio.charset.StandardCharsets;

public class InfaSaslUtils {

	/**
	 * Builds a SASL PLAIN message: authzid (empty when null), NUL, authcid,
	 * NUL, password, in UTF-8.
	 */
	public static byte[] encodeSASLPlain(String authzid, String authcid,
			String password) {
		String message = (authzid == null ? "" : authzid) + '\0' + authcid
				+ '\0' + password;
		return message.getBytes(StandardCharsets.UTF_8);
	}
}
