/*
 * Callback that receives a call code and its result value.
 */
package com.ap.arcademagic.lite;

public interface AML_Listener {
  void aml_Listen(int aml_callback, Object value);  
}
