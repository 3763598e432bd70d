package com.ap.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

/**
* random image utility methods
*/

    public class ImageUtils
    {

        static private String cachedText = null;
    	static private boolean loaded = false;
    	static private long globalMilliTimer = 0L;

        public static void wallPaper(
                Component component, 
                Graphics g, 
                Image image)
        {
            Dimension d = component.getSize();
            
            // Waiting first lets getWidth and getHeight report the loaded size. The loops step by
            // that size, so nothing is drawn unless it is positive.
            waitForImage(component, image);
            int w   = image.getWidth(component);
            int h   = image.getHeight(component);
            if (w <= 0 || h <= 0) return;
            
            // Tiles start at the origin, and the last row and column may extend past the
            // component.
            for(int i=0; i<d.width; i+=w)
            {
                for(int j=0; j<d.height; j+=h)
                {
                    g.drawImage(image, i, j, component);
                }
            }   
        }

        public
        static
        synchronized
        void
        waitForImage(
                Component component, 
                Image image
                )
        {
            MediaTracker tracker = new MediaTracker(component);
            try
            {
                tracker.addImage(image, 0);
                // An interrupt is printed and the method returns, possibly before loading
                // finishes. Because the method is static synchronized, only one wait runs at a
                // time across all callers.
                tracker.waitForID(0);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        /**
		* prints a message to stdout
		*/
		public
		static
		synchronized
		void
		trace(String message)
		{
			System.out.println(message);
		}
		
		public
		static
		void
		updateGlobalMilliTimer()
		{
			// getGlobalMilliTimer returns 0 until this is first called.
			globalMilliTimer = System.currentTimeMillis();
		}

    public
    static
    String
    replace(String str, String pattern, String replace)
    {
        // Replaces only the first occurrence. pattern must occur in str, since indexOf gives -1
        // otherwise and substring then throws.
        int pattern_index = str.indexOf(pattern);
        return (new StringBuffer(str.substring(0, pattern_index)))
                 .append(replace)
                 .append(str.substring(pattern_index+pattern.length(),str.length())).toString();
    }

        //
        // A method for converting an image into a transparent image. 
        // All pixels of the given color is assumed to be transparent.
        //
        public
        static
        Image
        makeColorTransparent(
                Image image, 
                Color color
                )
        {
            // Unlike cropImageToImage, the returned image is produced lazily from the source and
            // is not waited for.
            ColorKeyFilter filter = new ColorKeyFilter(color);
            ImageProducer producer = new FilteredImageSource(
                image.getSource(), filter
                );
			return(
                Toolkit
                .getDefaultToolkit()
                .createImage(producer)
            );
        }

        /**
        * logging is disabled; does nothing
        */
        public
        static
        synchronized
        void
        logfile(String message)
        {
        }

		public
		static
		long
		getGlobalMilliTimer()
		{
			return globalMilliTimer;
		}

        /**
             * Crops a source image into a new image and waits until it
             * is loaded
             */

  public static
  Image
  cropImageToImage(
      Component c,
      Image source, 
      int x, 
      int y, 
      int width, 
      int height)
  {
      ImageProducer producer = source.getSource();
      Toolkit tool = Toolkit.getDefaultToolkit();
      CropImageFilter filter = new CropImageFilter(x, y, width, 
                                                     height);
      Image result = tool.createImage(new FilteredImageSource(
                                                        producer,
                                                        filter));
      // Waiting here gives the caller a fully loaded crop, at the cost of blocking the calling
      // thread.
      waitForImage(c, result);
      return result;
  }
  
  public static
  String
  convertClassPath(String class_name)
  {
      // Example: "com.ap.util.ImageUtils" gives "com/ap/util/". A name without a dot gives "".
      int last_dot = class_name.lastIndexOf(".");
      //package part including the last dot, as a path
      return (class_name.substring(0, 
                                last_dot+1)).replace('.','/');
  }

    private static final String accessMode = "rw";

    }
