/*
 * Exercises ImageUtils on small in-memory images. It checks colour keying, cropping, tiling over a
 * component (including with an image that failed to load), class-name-to-path conversion, string
 * replacement, trace output, and the global millisecond timer.
 */
package com.ap.util;

import static org.junit.Assert.*;

import demo.TestHost;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import org.junit.Test;

public class ImageUtilsTest {

	private final Canvas component = new Canvas();

	/**
	 * Builds an image from ARGB ints laid out in rows of the given width; the height is the pixel
	 * count divided by the width.
	 */
	private Image image(int width, int... pixels) {
		return Toolkit.getDefaultToolkit().createImage(
				new MemoryImageSource(width, pixels.length / width, pixels, 0, width));
	}

	/**
	 * Copies the image back out as ARGB ints and fails the test if this takes longer than five
	 * seconds.
	 */
	private int[] pixels(Image image, int width, int height) throws InterruptedException {
		int[] pixels = new int[width * height];
		assertTrue(new PixelGrabber(image, 0, 0, width, height, pixels, 0, width).grabPixels(5000));
		return pixels;
	}

	@Test(timeout = 10000)
	public void keysCropsAndTilesImages() throws Exception {
		// A 3×1 image holding opaque red, half-transparent red and opaque green. Keying on red
		// sets alpha to 0 on both red pixels whatever their alpha was, keeps their RGB, and leaves
		// the green one as it is.
		Image source = image(3, 0xffff0000, 0x80ff0000, 0xff00ff00);
		Image keyed = ImageUtils.makeColorTransparent(source, Color.red);
		assertArrayEquals(new int[] {0x00ff0000, 0x00ff0000, 0xff00ff00}, pixels(keyed, 3, 1));

		// Starting at x 1 with width 2 keeps the last two pixels of the source.
		Image crop = ImageUtils.cropImageToImage(component, source, 1, 0, 2, 1);
		assertEquals(2, crop.getWidth(component));
		assertArrayEquals(new int[] {0x80ff0000, 0xff00ff00}, pixels(crop, 2, 1));

		// A 2×2 blue tile over a 5×3 area has to reach the bottom-right pixel (4, 2), which needs
		// three columns and two rows of tiles.
		component.setSize(5, 3);
		BufferedImage wall = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
		ImageUtils.wallPaper(component, wall.getGraphics(), image(2, 0xff0000ff, 0xff0000ff, 0xff0000ff, 0xff0000ff));
		assertEquals(0xff0000ff, wall.getRGB(4, 2));

		// Empty bytes give an image that never loads and whose width reads -1; wallPaper must
		// still return without throwing.
		Image broken = Toolkit.getDefaultToolkit().createImage(new byte[0]);
		ImageUtils.wallPaper(component, wall.getGraphics(), broken);
		assertEquals(-1, broken.getWidth(component));
	}

	@Test
	public void pathsAndText() throws Exception {
		// The last dotted part is dropped and the dots become slashes with a trailing slash; a
		// name with no dot gives an empty path.
		assertEquals("com/ap/util/", ImageUtils.convertClassPath("com.ap.util.ImageUtils"));
		assertEquals("", ImageUtils.convertClassPath("Plain"));
		// Only the first match is replaced, so the second dash stays.
		assertEquals("a+b-c", ImageUtils.replace("a-b-c", "-", "+"));
		assertEquals("traced\n", TestHost.printed("", () -> { ImageUtils.trace("traced"); return null; }));
	}

	@Test
	public void globalMilliTimerHoldsTheLastUpdate() {
		// The timer must fall between the clock readings taken before and after the update.
		long before = System.currentTimeMillis();
		ImageUtils.updateGlobalMilliTimer();
		long timer = ImageUtils.getGlobalMilliTimer();
		assertTrue(timer >= before && timer <= System.currentTimeMillis());
	}
}
