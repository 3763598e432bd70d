/*
 * Runs AML_Loader on a TestHost that stands in for the browser. The first test loads demo.TestGame
 * and checks several things. The host fetched the splash image and a looping sound. The game was
 * inited, started and shown inside the loader, it shares the loader's parameters and code base,
 * and its resizes reach the loader. The test then kills the game, loads it again, and destroys the
 * loader. The second test names a class that does not exist, and expects an error message with the
 * splash still up.
 */
package com.ap.arcademagic.lite;

import static org.junit.Assert.*;

import demo.TestGame;
import demo.TestHost;

import java.awt.Dimension;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AML_LoaderTest {

	/**
	 * The loader reads classToLoad through the host's parameter map, so the name has to be put
	 * there before init runs.
	 */
	private AML_Loader loader(TestHost host, String classToLoad) {
		host.params.put("classToLoad", classToLoad);
		AML_Loader loader = new AML_Loader();
		loader.setStub(host);
		loader.setSize(400, 300);
		return loader;
	}

	@Test
	public void hostsTheGameAsItsStub() throws Exception {
		TestHost host = new TestHost();
		AML_Loader loader = loader(host, "demo.TestGame");
		TestGame.shown.clear();
		loader.init();

		assertTrue(host.looping);
		assertEquals(2, host.fetched.size());
		// Opening each fetched URL shows that the splash image and sound files really exist under
		// the code base.
		for (URL url : host.fetched) url.openStream().close();
		assertTrue(host.fetched.get(0).getPath().endsWith("/newBlac.gif"));
		assertTrue(host.fetched.get(1).getPath().endsWith("/silence.au"));

		// A game is added to shown only when it is made visible, which may happen after init
		// returns, so the test waits up to five seconds for it.
		TestGame game = TestGame.shown.poll(5, TimeUnit.SECONDS);
		assertNotNull(game);
		assertTrue(game.inited && game.started);
		// splashImage is static and is expected to be cleared once the game shows; the test polls
		// it 50 times at 100 ms, about five seconds.
		for (int i = 0; i < 50 && AML_Loader.splashImage != null; i++) Thread.sleep(100);
		assertNull(AML_Loader.splashImage);
		assertSame(loader, game.getParent());
		assertEquals("demo.TestGame", game.getParameter("classToLoad"));
		assertEquals(host.getCodeBase(), game.getCodeBase());
		// The game's stub is the loader, so a resize of the game is expected to change the
		// loader's own size.
		game.resize(320, 200);
		assertEquals(new Dimension(320, 200), loader.getSize());
		assertEquals("3", ArcadeMagicLite.getInstance().getGameSetting("Lives"));

		// After the kill the loader has no child left; classLoaded then starts a second instance,
		// which destroy must stop and destroy as well.
		loader.killGameClass();
		assertTrue(game.stopped && game.destroyed);
		assertEquals(0, loader.getComponentCount());
		loader.classLoaded("demo.TestGame");
		TestGame running = TestGame.shown.poll();
		loader.destroy();
		assertFalse(host.looping);
		assertTrue(running.stopped && running.destroyed);
	}

	@Test
	public void unknownGameLeavesTheSplash() throws Exception {
		AML_Loader loader = loader(new TestHost(), "demo.NoSuchGame");
		// printed keeps capturing output until the error text appears, because the failed load may
		// report after init returns.
		String out = TestHost.printed("Class File not found", () -> { loader.init(); return null; });
		assertTrue(out, out.contains("Class File not found by Class Loader: demo.NoSuchGame"));
		assertEquals(0, loader.getComponentCount());
		assertNotNull(AML_Loader.splashImage);
	}
}
