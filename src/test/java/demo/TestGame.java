package demo;

import com.ap.arcademagic.lite.AML_Listener;

import java.applet.Applet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The caller in the tests: a game applet that records the loader's calls and the answers it hears.
 */
public class TestGame extends Applet implements AML_Listener {

	public static final BlockingQueue<TestGame> shown = new LinkedBlockingQueue<>();
	public final BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
	public boolean inited, started, stopped, destroyed;

	/** A game with a host of its own, as a listener must be a component inside an applet. */
	public static TestGame hosted(TestHost host) {
		TestGame game = new TestGame();
		game.setStub(host);
		return game;
	}

	/** The next answer as {code, value}, waiting at most five seconds. */
	public Object[] answer() throws InterruptedException {
		return answers.poll(5, TimeUnit.SECONDS);
	}

	public void init() { inited = true; }
	public void start() { started = true; }

	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) shown.add(this);
	}

	public void stop() { stopped = true; }
	public void destroy() { destroyed = true; }
	public void aml_Listen(int code, Object value) { answers.add(new Object[] {code, value}); }
}
