package com.ap.util;

/**
 * A millisecond clock that never runs backwards, even when the
 * system clock is set back.
 */
     public class APTime {
	private static boolean initialized = false;
	private static long lastMillis;
	private static long elapsed;
	
	public
	static
	synchronized
	long
	currentTimeMillis() {
	    // The first call returns the system time. Later calls add only the progress they observe.
	    if (!initialized) {
		initialized = true;
		elapsed = lastMillis = System.currentTimeMillis();
	    }
	    final long currentMillis = System.currentTimeMillis();
	    // A backward step adds 10 ms and rebases on the new reading, so the result never
	    // decreases. For example, going from 1000 to 900 adds 10.
	    if (currentMillis >= lastMillis) {
		elapsed += currentMillis - lastMillis;
	    } else {
		// Clock changed. Add 10ms.
		elapsed += 10;
	    }
	    lastMillis = currentMillis;
	    return elapsed;
	}
    }
