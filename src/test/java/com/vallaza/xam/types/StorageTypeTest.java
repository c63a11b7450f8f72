/*
 * Checks that StorageType.getType(n) gives the constant with ordinal n − 1 for every constant, so
 * codes start at 1, and that it throws for codes 0 and 11.
 */
package com.vallaza.xam.types;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class StorageTypeTest {

	@Test
	public void getTypeGivesTheTypeOfEachCodeAndRefusesOthers() throws Exception {
		for (StorageType type : StorageType.values()) {
			assertSame(type, StorageType.getType(type.ordinal() + 1));
		}
		for (int code : new int[] { 0, 11 }) {
			try {
				StorageType.getType(code);
				fail("code " + code);
			} catch (Exception expected) {
			}
		}
	}
}
