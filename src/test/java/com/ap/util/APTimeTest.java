/*
 * Reads APTime.currentTimeMillis 10000 times and requires each value to be no smaller than the one
 * before. After a 50 ms sleep it must also have moved at least 50 ms past the first reading.
 */
package com.ap.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class APTimeTest {

	@Test
	public void neverRunsBackwardsAndFollowsTheClock() throws Exception {
		long first = APTime.currentTimeMillis();
		long last = first;
		for (int i = 0; i < 10000; i++) {
			long now = APTime.currentTimeMillis();
			assertTrue(now >= last);
			last = now;
		}
		Thread.sleep(50);
		assertTrue(APTime.currentTimeMillis() - first >= 50);
	}
}
