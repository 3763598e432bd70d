/*
 * Resolves a list of class names through ClassResolver on a thread of its own, calling an optional
 * listener after each name that resolves without an exception. A name that throws is reported on
 * stdout and the loop moves on to the next. start creates a Thread only when none is held, and
 * stop ends that thread and clears the field, so a start that follows stop runs a new thread.
 */
package com.ap.util;

import com.brabetix.runtime.ClassResolver;

public class BackgroundLoader
    implements Runnable
    {
        public
        void
        stop()
        {                
            if( thread != null ) {
                thread.stop();
                thread = null;
            }
        }
        
        public
        void
        start()
        {
            // A held Thread is reused, so running again needs stop first; Thread.start on an
            // already started thread throws IllegalThreadStateException.
            if( thread == null ) {
                thread = new Thread( this );
            }
            
            thread.start();
        }
        
        public
        void
        run()
        {            
            
            // The single-name constructors always build a one-element array, so only the array
            // constructors can pass null here.
            if( classNames == null ) return;

            for( int i=0; i<classNames.length; i++ ) {
                try {
                    ClassResolver.resolveClass( classNames[i] );
                    if( listener != null ) {
                        // Runs on the loader thread, not the thread that called start.
                        listener.classLoaded( classNames[i] );
                    }
                } catch( Exception ex ) {
                    System.out.println(
                        "BackgroundLoader.run(): Class File not found by Class Loader: " +
                        classNames[i]
                    );

                }
                
            }
            
            
        }

        public BackgroundLoader( String[] classNames, ClassLoadListener listener ) { 
            this.classNames     = classNames;
            this.listener       = listener;
        }

        /**
         * listener stays null, so no callbacks are made.
         */
        public BackgroundLoader( String[] classNames ) { 
            this.classNames     = classNames;
        }

        public BackgroundLoader( String className, ClassLoadListener listener ) { 
            this.classNames     = new String[1];
            this.classNames[0]  = className;
            this.listener       = listener;
        }

        public BackgroundLoader( String className ) { 
            this.classNames     = new String[1];
            this.classNames[0]  = className;
        }
        
        
        String[] classNames;
        
        ClassLoadListener listener;
        Thread thread;
    }
