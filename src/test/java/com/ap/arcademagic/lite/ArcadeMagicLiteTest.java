/*
 * Checks the ArcadeMagicLite rules as seen by a game. Before each test a fresh instance is made, a
 * hosted TestGame is added as its first listener, and settings are loaded from /demo/. Answers
 * land in the game's queue, so assertAnswer waits for the next {code, value} pair. Calls that a
 * game may not make throw IllegalAccessError, which assertRefused expects. The tests cover a full
 * round, which codes are answered, server events, game settings, prize-buck thresholds, insta
 * prizes, and facts about the site and player.
 */
package com.ap.arcademagic.lite;

import static org.junit.Assert.*;

import demo.TestGame;
import demo.TestHost;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A fresh ArcadeMagicLite for each test, with the game as its first listener, as AML_Loader joins
 * them.
 */
public class ArcadeMagicLiteTest {

	/**
	 * Gives the player-id test a code base of its own, deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ArcadeMagicLite aml;
	private TestGame game;

	/**
	 * The order is kept: the game becomes the listener first and then supplies the component for
	 * loadGameSettings.
	 */
	@Before
	public void joinGame() {
		aml = new ArcadeMagicLite();
		game = TestGame.hosted(new TestHost());
		aml.addArcadeMagicLiteListener(game);
		aml.loadGameSettings(game, "/demo/");
	}

	/**
	 * Null means nothing arrived within five seconds; otherwise the code and value must both
	 * match, in that order.
	 */
	private void assertAnswer(int code, Object value) throws InterruptedException {
		Object[] answer = game.answer();
		assertNotNull("no answer to " + code, answer);
		assertArrayEquals(new Object[] {code, value}, answer);
	}

	/**
	 * A call that returns normally fails the test; any throwable other than IllegalAccessError
	 * propagates and fails it too.
	 */
	private void assertRefused(Runnable call) {
		try {
			call.run();
			fail("IllegalAccessError expected");
		} catch (IllegalAccessError expected) {
		}
	}

	@Test
	public void playsARound() throws Exception {
		// BEGINGAME answers TRUE. ENDGAME with score "250" answers "0", and 250 points, being
		// under 500, earn 1 prize buck.
		aml.aml_Call(ArcadeMagicLite.BEGINGAME);
		assertAnswer(ArcadeMagicLite.BEGINGAME, Boolean.TRUE);
		aml.aml_Call(ArcadeMagicLite.ENDGAME, "250");
		assertAnswer(ArcadeMagicLite.ENDGAME, "0");
		assertEquals(1, aml.getPrizeBucksWon());
	}

	@Test
	public void otherCodesAnswerZeroAndUnknownOnesAreDropped() throws Exception {
		// Code 99 gets no answer: the three checks read the queue in order, so SETVERSION's answer
		// must come straight after PLAYAD's.
		for (int code : new int[] {ArcadeMagicLite.AWARDPRIZE, ArcadeMagicLite.PLAYAD, 99, ArcadeMagicLite.SETVERSION})
			aml.aml_Call(code);
		assertAnswer(ArcadeMagicLite.AWARDPRIZE, "0");
		assertAnswer(ArcadeMagicLite.PLAYAD, "0");
		assertAnswer(ArcadeMagicLite.SETVERSION, "0");
	}

	@Test
	public void gameMayNotCallServerEvents() {
		// These codes are events sent to the game, so a game's call is refused and no answer is
		// queued.
		for (int code : new int[] {ArcadeMagicLite.MODECHANGE, ArcadeMagicLite.CREDITSCHANGE, ArcadeMagicLite.SOUNDENABLE})
			assertRefused(() -> aml.aml_Call(code));
		assertTrue(game.answers.isEmpty());
	}

	@Test
	public void serverEventsReachListeners() throws Exception {
		// aml_ListenTester plays each server event to the listeners, with values 1, 5 and TRUE.
		aml.aml_ListenTester(ArcadeMagicLite.MODECHANGE);
		aml.aml_ListenTester(ArcadeMagicLite.CREDITSCHANGE);
		aml.aml_ListenTester(ArcadeMagicLite.SOUNDENABLE);
		assertAnswer(ArcadeMagicLite.MODECHANGE, 1);
		assertAnswer(ArcadeMagicLite.CREDITSCHANGE, 5);
		assertAnswer(ArcadeMagicLite.SOUNDENABLE, Boolean.TRUE);
	}

	@Test
	public void gameSettingsWarnOnceBeforeBeginGame() throws Exception {
		// Two reads before BEGINGAME; splitting the output on WARNING and subtracting one counts
		// the warnings, and the test expects exactly one.
		String out = TestHost.printed("", () -> aml.getGameSetting("Lives") + aml.getGameSetting("Lives"));
		assertEquals(1, out.split("WARNING").length - 1);
		assertEquals("3", aml.getGameSetting("Lives"));
		// An unknown setting reads as null, while the InstaPrize_Frequency setting is refused
		// outright.
		assertNull(aml.getGameSetting("NoSuchSetting"));
		assertRefused(() -> aml.getGameSetting("InstaPrize_Frequency"));
	}

	@Test
	public void prizeBucksFollowThePointThresholds() {
		// The form without points is refused here, since no ENDGAME has run yet. Given points, -1
		// gives 0, 499 gives 1, and 500 gives 5.
		assertRefused(() -> aml.getPrizeBucksWon());
		assertEquals(0, aml.getPrizeBucksWon(-1));
		assertEquals(1, aml.getPrizeBucksWon(499));
		assertEquals(5, aml.getPrizeBucksWon(500));
	}

	@Test
	public void instaPrizeOnlyDuringAGame() throws Exception {
		// Insta prizes are refused outside a game, available between BEGINGAME and ENDGAME, and
		// refused again after ENDGAME.
		assertRefused(() -> aml.isInstaPrizeAvailable());
		aml.aml_Call(ArcadeMagicLite.BEGINGAME);
		assertNotNull(game.answer());
		assertTrue(aml.isInstaPrizeAvailable());
		assertEquals("1 free game", aml.getInstaPrize());
		aml.aml_Call(ArcadeMagicLite.ENDGAME, "0");
		assertNotNull(game.answer());
		assertRefused(() -> aml.getInstaPrize());
	}

	@Test
	public void siteAndPlayerFacts() {
		assertEquals("$", aml.getSiteCurrency());
		assertEquals(1001, aml.getPlayerID());
		// Host and protocol are static; null falls back to localhost and http, and any other value
		// is returned as set.
		ArcadeMagicLite.setHost(null);
		assertEquals("localhost", ArcadeMagicLite.getHost());
		ArcadeMagicLite.setHost("example.test");
		assertEquals("example.test", ArcadeMagicLite.getHost());
		ArcadeMagicLite.setProtocol(null);
		assertEquals("http", ArcadeMagicLite.getProtocol());
		ArcadeMagicLite.setProtocol("https");
		assertEquals("https", ArcadeMagicLite.getProtocol());
		assertFalse(aml.isSneakPeek());
		assertEquals(1, aml.getMultiCreditsPlayed());
	}

	@Test
	public void playerIdIsMinusOneWithoutItsKey() throws Exception {
		// The code base holds a serverresponses.txt with only the currency response, so the player
		// id has no key and reads as -1.
		File codeBase = folder.newFolder();
		Files.writeString(new File(codeBase, "serverresponses.txt").toPath(), "getSiteCurrencyResponse=$\n");
		aml = new ArcadeMagicLite();
		aml.addArcadeMagicLiteListener(TestGame.hosted(new TestHost(codeBase)));
		assertEquals(-1, aml.getPlayerID());
	}
}
