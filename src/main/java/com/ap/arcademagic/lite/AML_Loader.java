/*
 * An applet that shows a splash image, loops an audio clip and hands the class named by the
 * classToLoad parameter to a BackgroundLoader. When classLoaded is called back, it creates that
 * class as an Applet, makes itself the game's stub, adds the game as a child and runs init and
 * start. It joins the shared ArcadeMagicLite as a listener in init and leaves in destroy. Painting
 * draws the splash under the child components, directly or through an optional back buffer.
 */
package com.ap.arcademagic.lite;

import com.ap.util.BackgroundLoader;
import com.ap.util.ClassLoadListener;
import com.ap.util.ImageUtils;
import com.brabetix.runtime.ClassResolver;

import java.applet.Applet;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;

/**
 * @see AML_Listener
 * @see ArcadeMagicLite
 * AML_Loader is an applet that loads the game applet named by the "classToLoad"
 * parameter and hosts it.
 */
public class AML_Loader extends Applet implements AML_Listener, ClassLoadListener, AppletStub {

	private AudioClip loopClip = null;

	protected static Image splashImage;

	protected Image backBuffer;

	protected Graphics screenGraphics;

	protected boolean doubleBuffered = false;

/**
 * Cache of the loaded game class
 */
	protected Class gameClass;

/**
 * Cache of the loaded game applet
 */
	protected Applet gameApplet;

	private static MediaTracker mediaTracker;

	private static ArcadeMagicLite magicLite;

	public AML_Loader() {}

	public void init() {

		// null layout forces us to send the sub applet size information
		setLayout(null);

		String classToLoad = getParameter("classToLoad");

		// Registering before anything is read matters, because ArcadeMagicLite finds the code base
		// through its first listener.
		magicLite = ArcadeMagicLite.getInstance();
		magicLite.addArcadeMagicLiteListener(this);
        // The path set here becomes the prefix that getGameSetting puts before gamesettings.txt on
        // the code base.
        magicLite.loadGameSettings(this, "/" + ImageUtils.convertClassPath(classToLoad));

		splashImage = getImage(getCodeBase(), "newBlac.gif");
		mediaTracker = new MediaTracker(this);
		mediaTracker.addImage(splashImage, 0);

		try {
			// Blocks init until the splash has loaded or failed, so the first paint can draw it.
			mediaTracker.waitForID(0);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}

		mediaTracker = null;

		this.loopClip = getAudioClip(getCodeBase(), "silence.au");
		this.loopClip.loop();

		// The class loads off the init thread, and the result arrives later through classLoaded.
		new BackgroundLoader(classToLoad, this).start();

		repaint();

	}

	/**
	 * Makes a new buffer when none exists or the applet size has changed. It returns null if
	 * createImage fails, for example before the applet is displayable. Each call hands out a new
	 * Graphics that the caller must dispose.
	 */
	protected synchronized Graphics getBackBuffer() {
		if (backBuffer != null) {
			if ((backBuffer.getWidth(this) != getSize().width) ||
				(backBuffer.getHeight(this) != getSize().height)) {

				if (getSize().width != -1) {
				  backBuffer = createImage(getSize().width, getSize().height);
				} else {
				  return null;
				}
			}
		} else {
			backBuffer = createImage(getSize().width, getSize().height);
		}

		return (backBuffer != null) ? backBuffer.getGraphics() : null;
	}

	public void destroy() {
		this.loopClip.stop();
		magicLite.removeArcadeMagicLiteListener(this);
		killGameClass();
		this.gameApplet = null;
		this.gameClass = null;
		this.backBuffer = null;
		this.screenGraphics = null;
		splashImage = null;
	}

	public void update( Graphics g ) {
		paint( g );
	}

	public void paint( Graphics g ) {
		Graphics actualGraphics = g;
		Rectangle rect = g.getClipBounds();

		// doubleBuffered starts false, so this path runs only if a subclass or caller turns it on.
		if (this.doubleBuffered) {
			g = getBackBuffer();

			// on a failure, set doubleBuffering = false forever
			if (g == null) {
				this.doubleBuffered = false;
			}
			else {
				// propagate the clip bounds
				if (rect != null)
					g.clipRect(rect.x, rect.y, rect.width, rect.height);
			}
		}

		// The splash is drawn first, so the game applet painted by super.paint ends up on top of
		// it.
		if (this.doubleBuffered) {
			if (splashImage != null)
				g.drawImage(splashImage, 0, 0, this);

			super.paint(g);

			g.dispose();
			actualGraphics.drawImage(backBuffer, 0, 0, null);
		}
		else {
			// no double buffering so draw directly
			if (splashImage != null)
				g.drawImage(splashImage, 0, 0, this);
			super.paint(g);
		}
	}

	/**
	 * Stops and then destroys the game. Exceptions are only printed, so the game is still removed
	 * and the reference dropped.
	 */
	public void killGameClass() {
		if (gameApplet != null) {

			try {
				gameApplet.stop();
				gameApplet.destroy();

			} catch (Exception e) {
				e.printStackTrace();
			}

			remove(gameApplet);
			gameApplet = null;
		}
	}

	 /**
	  * As the game's AppletStub, a resize request from the game resizes this loader.
	  */
	 public void appletResize(int width, int height) {
		 resize(width, height);
	 }

	public void classLoaded(String classBeingLoaded) {
		try {
			this.gameClass = ClassResolver.resolveClass(classBeingLoaded);

			this.gameApplet = (Applet)this.gameClass.newInstance();
			// The stub is set before init. The game's getParameter, getCodeBase and similar calls
			// then resolve through this loader's own applet methods.
			gameApplet.setStub(this);
			// With the null layout, the game gets the loader's bounds explicitly and does not size
			// itself.
			gameApplet.setBounds(getBounds());
			// The game stays hidden until its init and start have finished, then it is shown and
			// the container is validated.
			gameApplet.setVisible(false);
			addGameToPanel();

			gameApplet.init();
			gameApplet.start();

			gameApplet.setVisible(true);
			validate();

			// NULL the image so memory can be freed
			splashImage = null;

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Callbacks from ArcadeMagicLite are ignored here.
	 */
	public void aml_Listen(int listeningToWhat, Object value) {
	}

	private void addGameToPanel() {
		add(gameApplet);
	}
}
