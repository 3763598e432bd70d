/*
 * Acts as the applet's stub, its context and its audio clip, all in one object. Parameters come
 * from a map the tests fill. The code base is a local folder given as a file URL. Every image or
 * audio URL requested is recorded, and loop and stop switch a looping flag. The other context
 * calls do nothing or return empty results. printed captures System.out around an action.
 */
package demo;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * The applet host's part in the tests: stub, context and the one audio clip it hands out.
 */
public class TestHost implements AppletStub, AppletContext, AudioClip {

	/**
	 * Read by getParameter; tests put values here before the applet reads them.
	 */
	public final Map<String, String> params = new HashMap<>();
	/**
	 * Each URL requested through getImage or getAudioClip, in request order; Vector is a
	 * synchronized list, so fetches from other threads are recorded too.
	 */
	public final List<URL> fetched = new Vector<>();
	/**
	 * Set by loop and cleared by stop; since this host is also the clip, it shows whether the
	 * sound is playing.
	 */
	public boolean looping;
	private final File codeBase;

	/** A host whose code base is the shipped codebase/ folder. */
	public TestHost() {
		// A relative folder, resolved against the working directory when getCodeBase builds the
		// URL.
		this(new File("codebase"));
	}

	public TestHost(File codeBase) {
		this.codeBase = codeBase;
	}

	/** Runs the action with System.out captured, waits up to five seconds for the awaited text, and returns what was printed. */
	public static String printed(String awaited, Callable<?> action) throws Exception {
		// The auto-flushing PrintStream makes prints show up in the buffer at once, so the polling
		// below can see them.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			action.call();
			// Polls 50 times at 100 ms. An empty awaited text matches straight away, because every
			// string contains it.
			for (int i = 0; i < 50 && !out.toString().contains(awaited); i++) Thread.sleep(100);
			return out.toString();
		} finally {
			// The real System.out is restored even if the action throws.
			System.setOut(old);
		}
	}

	public URL getCodeBase() {
		try {
			// For a folder that exists, the URL ends in a slash, so names relative to the code
			// base resolve inside it.
			return codeBase.getAbsoluteFile().toURI().toURL();
		} catch (Exception e) {
			// Wraps the checked URL exception, since getCodeBase cannot declare it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The document base is the code base, so lookups against either find the same folder.
	 */
	public URL getDocumentBase() { return getCodeBase(); }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public boolean isActive() { return true; }
	/**
	 * Ignored; resizing is done by the applet itself, and this host only needs to accept the call.
	 */
	public void appletResize(int width, int height) {}

	public Image getImage(URL url) {
		fetched.add(url);
		// The Toolkit image loads lazily, so only the request is recorded here.
		return Toolkit.getDefaultToolkit().createImage(url);
	}

	public AudioClip getAudioClip(URL url) {
		fetched.add(url);
		// Hands out itself, so the clip's loop and stop set the looping flag that tests read.
		return this;
	}

	public void loop() { looping = true; }
	public void stop() { looping = false; }
	public void play() {}

	/**
	 * No other applets are on the page, so lookups find nothing.
	 */
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) {}
	public void showDocument(URL url, String target) {}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
