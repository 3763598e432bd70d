package com.ap.debug;

/**
* Debug Flags
* Controls debugging
*/

public class DebugFlags {

/**
* <i>traceEnabled</i> flag: enables tracing.
*/
public static final boolean traceEnabled = false;

/**
* <i>logEnabled</i> flag: enables logging.
*/
public static final boolean logEnabled = false;

/**
* <i>verboseEnabled</i> flag: enables verbose tracing and logging.
*/
public static final boolean verboseEnabled = false;

}
