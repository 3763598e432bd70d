package com.ap.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

//
// Class for filtering away pixels of a certain color
//
final class ColorKeyFilter
    extends RGBImageFilter
    {
            public final int filterRGB(int x, int y, int rgb)
            {
                // Alpha is forced opaque before comparing, so a pixel matches by colour alone. A
                // match is returned with alpha 0 and its colour bits kept.
                if ((rgb | 0xff000000) == transparentRgb) {
                    return rgb & 0xffffff;
                } else {
                    return rgb;
                }
            }
            public int transparentRgb;
            
            ColorKeyFilter(Color key)
            {
                // Compare with alpha forced to opaque
                transparentRgb = key.getRGB() | 0xff000000;
            }
    };
