/*
 * ClassResolver turns a class name into a Class or throws ClassNotFoundException.
 * BackgroundLoader, once started, resolves its names and passes each one that resolved to the
 * callback.
 */
package com.ap.util;

import static org.junit.Assert.*;

import com.brabetix.runtime.ClassResolver;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BackgroundLoaderTest {

	@Test
	public void resolvesPlainNamesAndRejectsUnknownOnes() throws Exception {
		assertSame(String.class, ClassResolver.resolveClass("java.lang.String"));
		try {
			ClassResolver.resolveClass("no.such.Type");
			fail("ClassNotFoundException expected");
		} catch (ClassNotFoundException expected) {
		}
	}

	@Test
	public void reportsEachResolvedNameInOrderAndSkipsTheRest() throws Exception {
		BlockingQueue<String> loaded = new LinkedBlockingQueue<>();
		// The middle name cannot be resolved; it is expected to be skipped while the others are
		// reported in their given order.
		new BackgroundLoader(new String[] {"java.lang.String", "no.such.Type", "java.lang.Integer"}, loaded::add).start();
		assertEquals("java.lang.String", loaded.poll(5, TimeUnit.SECONDS));
		assertEquals("java.lang.Integer", loaded.poll(5, TimeUnit.SECONDS));
		// A 200 ms wait with nothing queued shows that the unresolved name was never reported.
		assertNull(loaded.poll(200, TimeUnit.MILLISECONDS));
	}
}
