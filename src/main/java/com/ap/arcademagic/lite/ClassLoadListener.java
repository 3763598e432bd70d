/*
 * Callback that receives the name of a class once it has been loaded.
 */
package com.ap.arcademagic.lite;

public interface ClassLoadListener {

	void classLoaded(String className);
}
