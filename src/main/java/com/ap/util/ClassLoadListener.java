/*
 * Callback interface that BackgroundLoader calls with each class name it resolves.
 */
package com.ap.util;

public interface ClassLoadListener {
    public void classLoaded( String className );
}
