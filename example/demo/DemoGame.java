/*
 * Plays one scripted round against the ArcadeMagicLite singleton and shows each step as text.
 * start registers the applet as a listener and sends BEGINGAME. The answers come back through
 * aml_Listen: the BEGINGAME answer reads the game setting, site and player facts and then sends
 * ENDGAME, and the ENDGAME answer reports the prize bucks won. show writes each line to standard
 * output and appends it to a list that paint draws; stop removes the listener again.
 */
package demo;

import com.ap.arcademagic.lite.AML_Listener;
import com.ap.arcademagic.lite.ArcadeMagicLite;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Example game for AML_Loader: plays one round against ArcadeMagicLite and draws what it got.
 */
public class DemoGame extends Applet implements AML_Listener {

	/**
	 * Fixed score sent as text with ENDGAME, since aml_Call takes the score as a String.
	 */
	private static final int SCORE = 250;

	/**
	 * Lines in the order they were shown; show appends them and paint draws every one of them,
	 * oldest at the top.
	 */
	private final Vector lines = new Vector();

	private ArcadeMagicLite magicLite;

	public void start() {
		magicLite = ArcadeMagicLite.getInstance();
		magicLite.addArcadeMagicLiteListener(this);
		show("BEGINGAME sent");
		// Sent only after the listener is added, so the BEGINGAME answer can reach aml_Listen.
		magicLite.aml_Call(ArcadeMagicLite.BEGINGAME);
	}

	public void aml_Listen(int aml_callback, Object value) {
		if (aml_callback == ArcadeMagicLite.BEGINGAME) {
			show("BEGINGAME answer: " + value);
			show("Lives: " + magicLite.getGameSetting("Lives"));
			show("Currency: " + magicLite.getSiteCurrency() + "  Player: " + magicLite.getPlayerID());
			show("Insta prize available: " + magicLite.isInstaPrizeAvailable());
			show("ENDGAME sent with score " + SCORE);
			// ENDGAME is sent only from inside the BEGINGAME answer, so the round always goes
			// begin, then end, with no game play between them.
			magicLite.aml_Call(ArcadeMagicLite.ENDGAME, Integer.toString(SCORE));
		} else if (aml_callback == ArcadeMagicLite.ENDGAME) {
			show("ENDGAME answer: " + value + "  Prize bucks won: " + magicLite.getPrizeBucksWon());
		}
	}

	private void show(String line) {
		System.out.println("DemoGame: " + line);
		lines.addElement(line);
		repaint();
	}

	public void paint(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(Color.green);
		for (int i = 0; i < lines.size(); i++) {
			// Each line sits 18 pixels below the one before it, starting at y 20; for example, the
			// third line (i = 2) is drawn at y 56.
			g.drawString((String)lines.elementAt(i), 10, 20 + 18 * i);
		}
	}

	public void stop() {
		// Removes the listener registered in start, so later answers from the singleton no longer
		// reach this applet.
		magicLite.removeArcadeMagicLiteListener(this);
	}
}
