/*
 * Checks the VarStore singleton, which hands back a String key for each value stored. Values are
 * read and replaced through typed getters and setters by that key, and kill removes a key. Unknown
 * keys give the store's error values, and set reports false for them.
 */
package com.ap.sutil;

import static org.junit.Assert.*;

import org.junit.Test;

public class VarStoreTest {

	/**
	 * getInstance gives the shared store, so keys made in one test stay stored for the other.
	 */
	private final VarStore store = VarStore.getInstance();

	@Test
	public void storesSetsAndKillsEachType() {
		// One key for each supported type; the long 1L << 40 is beyond int range, so the long path
		// is really exercised.
		String i = store.store(42), l = store.store(1L << 40), f = store.store(1.5f), d = store.store(2.25), s = store.store("secret");
		assertEquals(42, store.getInt(i));
		assertEquals(1L << 40, store.getLong(l));
		assertEquals(1.5f, store.getFloat(f), 0);
		assertEquals(2.25, store.getDouble(d), 0);
		assertEquals("secret", store.getString(s));

		// set returns true for a stored key; the && chain stops at the first false.
		assertTrue(store.set(i, -7) && store.set(l, 9L) && store.set(f, 0.5f) && store.set(d, 4.5) && store.set(s, "x"));
		assertEquals(-7, store.getInt(i));
		assertEquals(9L, store.getLong(l));
		assertEquals(0.5f, store.getFloat(f), 0);
		assertEquals(4.5, store.getDouble(d), 0);
		assertEquals("x", store.getString(s));

		// kill removes only the given key, and the int stored under i is still there afterwards.
		store.kill(s);
		assertFalse(store.isVarStored(s));
		assertTrue(store.isVarStored(i));
	}

	@Test
	public void unknownKeysGiveTheErrorValues() {
		// ERROR_INT_VAL is the error for every numeric getter, widened to long, float or double.
		assertEquals(store.ERROR_INT_VAL, store.getInt("unknown"));
		assertEquals(store.ERROR_INT_VAL, store.getLong("unknown"));
		assertEquals(store.ERROR_INT_VAL, store.getFloat("unknown"), 0);
		assertEquals(store.ERROR_INT_VAL, store.getDouble("unknown"), 0);
		assertEquals(store.ERROR_STRING_VAL, store.getString("unknown"));
		assertFalse(store.set("unknown", 1));
		assertFalse(store.isVarStored("unknown"));
	}
}
