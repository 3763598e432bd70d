/*
 * Process-wide singleton that keeps application values as StoredValue entries in a Hashtable under
 * random numeric string keys. Callers store a value to get a key, then read or overwrite it
 * through typed getters and setters. An unknown key yields false from setters and -99999, as a
 * number or as the text "-99999", from getters. The seed is built once by the constructor and
 * changed only by rotateSeed, which StoredValue reaches through rotateSeedOf when a checksum check
 * fails. The camelCase, store and set methods at the end forward to the underscore-named ones.
 */
package com.ap.sutil;

import java.util.Hashtable;
import java.util.Random;

/**
* storage unit for application variables, kept in scrambled form
*/
public class VarStore
{
    /**
     * Returned by every numeric getter for an unknown key, widened to long, float or double; a
     * stored -99999 looks the same as a missing key.
     */
    public final int ERROR_INT_VAL = -99999;
    public final String ERROR_STRING_VAL = "-99999";
    private final Exception notFoundError =
                                    new Exception("Variable not found");
    /**
     * Created lazily by get_instance and reset to null by finalize.
     */
    private static VarStore instance = null;
    /**
     * Raw Hashtable mapping the String keys from generateKey to StoredValue entries.
     */
    private Hashtable entries = new Hashtable();
    /**
     * Digit text built by initSeed; empty only until the constructor runs it.
     */
    private String seed = "";

/**
* Init Integer Variable
*/
    public String init_var(int init_val)
    {
      
        // The key is unused when drawn, so put never replaces an existing entry.
        String key = generateKey();
        entries.put(key, new StoredValue(this, init_val));
        return key;
    }

/**
* Check for Existance of Variable
*/
    public boolean is_var_stored(Object key)
    {
      
        return entries.containsKey(key);
    }

/**
* Get String value
*/
    public String get_string_var(Object key)
    {
      
        // Checking first keeps the cast and call below from running on a null result of get.
        if(!is_var_stored(key)){
          return ERROR_STRING_VAL;
        }
        StoredValue val = (StoredValue)entries.get(key);
        return val.get_string_value();
    }

/**
* Get int Value
*/
    public int get_var(Object key)
    {
        if(!is_var_stored(key)){
          return ERROR_INT_VAL;
        }
        StoredValue val = (StoredValue)entries.get(key);
        return val.get_value();
    }

/**
* Get long value
*/
    public long get_long_var(Object key)
    {
      
        // The int error value is widened here, so get_float_var on an unknown key returns
        // -99999.0f and get_double_var -99999.0.
        if(!is_var_stored(key)){
            return ERROR_INT_VAL;
        }
      
        StoredValue val = (StoredValue)entries.get(key);
        return val.get_long_value();
    }

/**
* Get float value
*/
    public float get_float_var(Object key)
    {
      
        if(!is_var_stored(key)){
            return ERROR_INT_VAL;
        }


        StoredValue val = (StoredValue)entries.get(key);
        return val.get_float_value();
    }

/**
* Get double value
*/
      public double get_double_var(Object key)
      {
        if(!is_var_stored(key)){
            return ERROR_INT_VAL;
        }
        StoredValue val = (StoredValue)entries.get(key);
        return val.get_double_value();
      }

/**
* Set int Variable
*/
      public boolean set_var(Object key, int new_val)
      {
        // Setters never create entries: an unknown key returns false, so keys must first come from
        // init_var or store_var.
        if(!is_var_stored(key)){
          return false;
        }
        StoredValue val = (StoredValue)entries.get(key);
        val.set_value(new_val);
        return true;
      }

/**
* Set String Variable
*/
      public boolean set_var(Object key, String new_val)
      {
        if(!is_var_stored(key)){
          return false;
        }
        StoredValue val = (StoredValue)entries.get(key);
        val.set_value(new_val);
        return true;
      }

/**
* Set Long Variable
*/
      public boolean set_var(Object key, long new_val)
      {
        if(!is_var_stored(key)){
          return false;
        }
        StoredValue val = (StoredValue)entries.get(key);
        val.set_value(new_val);
        return true;
      }

/**
* Set Float Variable
*/
      public boolean set_var(Object key, float new_val)
      {
        if(!is_var_stored(key)){
          return false;
        }

        StoredValue val = (StoredValue)entries.get(key);
        val.set_value(new_val);
        return true;
      }

/**
* Set Double Variable
*/
      public boolean set_var(Object key, double new_val)
      {
        if(!is_var_stored(key)){
          return false;
        }
        StoredValue val = (StoredValue)entries.get(key);
        val.set_value(new_val);
        return true;
      }

/**
* Singleton - get instance reference
*/
      public static VarStore get_instance()
      {
        if(instance == null){instance = new VarStore();}
        return instance;
      }

/**
* automatically clean up
*/
      protected void finalize()
      {
          // Clears the singleton's entries and drops the reference, so the next get_instance
          // builds a fresh store with a new seed.
          if(instance != null){
              instance.clear();
              instance = null;
          }
      }

/**
* kill
*/
      public void kill_var(Object key)
      {
        // Unknown keys are ignored.
        if(is_var_stored(key)){
          entries.remove(key);
        }
      }

/**
* clear all list
*/
      public void clear()
      {
        if(!entries.isEmpty()){
          entries.clear();
        }
      }

/**
* rotates the seed
*/
        private void rotateSeed()
        {
          // Needs a seed of at least one char; initSeed yields at least three.
          int char_first = seed.charAt(0);
          int char_last = seed.charAt(seed.length()-1);
          String result = seed.substring(1,seed.length()-1);

          // The first code is raised by one if below 0x09, else the last code; if both are 0x09 or
          // above, both become 0.
          if(char_first < 0x09){
            char_first++;
          }else if(char_last < 0x09){
            char_last++;
          }else{
            char_first = 0x00;
            char_last = char_first;
          }

          // append(int) writes each code as decimal text; for seed "5123456" both '5' (53) and '6'
          // (54) are above 0x09, so both reset to 0, giving "0" + "12345" + "0" = "0123450".
          seed = new StringBuffer().append(char_first).append(result)
                                          .append(char_last).toString();
        }

/**
* generates a random key not yet in use
*/
        private String generateKey()
        {
          // Each call makes a time-seeded generator, and the loop redraws until the key is not
          // already in entries.
          Random key_gen = new Random(System.currentTimeMillis());
          String key = String.valueOf(Math.abs(key_gen.nextInt()));
          while(is_var_stored(key)){
              key = String.valueOf(Math.abs(key_gen.nextInt()));
          }
          return key;
        }

/**
* initializes the seed from random digits framed by the first and last
* digit of their char sum
*/
          private void initSeed()
          {
              // Runs once: a non-empty seed is kept.
              if(seed.length() != 0){return;}
              int charSum = 0;

              // Example: digits "123" sum to 49+50+51 = 150, so the seed becomes "1" + "123" + "0"
              // = "11230".
              seed = String.valueOf(Math.abs((new Random(System
                            .currentTimeMillis())).nextInt()));

              for(int i = 0, length = seed.length(); i < length; i++){
                charSum += seed.charAt(i);
              }

              String sumText = String.valueOf(charSum);

              seed = new StringBuffer(String.valueOf(
                        sumText.charAt(0))).append(seed).append(
                                String.valueOf(sumText.charAt(
                                     sumText.length()-1))).toString();
          }

/**
* private constructor for singleton
*/
          private VarStore(){
            seed = "";
            initSeed();
          }

/**
* allows a stored value to request a rotation of seed
*/    static void  rotateSeedOf(VarStore store)
      {
          // Package-private so StoredValue, which holds only its owner reference, can reach the
          // private rotateSeed.
          store.rotateSeed();
      }

/**
* conventional aliases for the methods above
*/
        public static VarStore getInstance(){return get_instance();};
        /**
         * Aliases return the same missing-key values as the methods they forward to.
         */
        public String getString(Object key){return get_string_var(key);};
        public int getInt(Object key){return get_var(key);};
        public long getLong(Object key){return get_long_var(key);};
        public float getFloat(Object key){return get_float_var(key);};
        public double getDouble(Object key){return get_double_var(key);};
        /**
         * Same pattern as init_var for the other types.
         */
        public String store_var(String value){
            String key = generateKey();
            entries.put(key, new StoredValue(this, value));
            return key;
        };
        public String store_var(long value){
            String key = generateKey();
            entries.put(key, new StoredValue(this, value));
            return key;
        };
        public String store_var(float value){
            String key = generateKey();
            entries.put(key, new StoredValue(this, value));
            return key;
        };
        public String store_var(double value){
            String key = generateKey();
            entries.put(key, new StoredValue(this, value));
            return key;
        };
        public String store(String value){return store_var(value);};
        /**
         * An int goes through init_var, since store_var has no int overload.
         */
        public String store(int value){return init_var(value);};
        public String store(long value){return store_var(value);};
        public String store(float value){return store_var(value);};
        public String store(double value){return store_var(value);};
        public boolean set(Object key, String new_val){return set_var(key,new_val);};
        public boolean set(Object key, int new_val){return set_var(key,new_val);};
        public boolean set(Object key, long new_val){return set_var(key,new_val);};
        public boolean set(Object key, float new_val){return set_var(key,new_val);};
        public boolean set(Object key, double new_val){return set_var(key,new_val);};
            public boolean isVarStored(Object key){return is_var_stored(key);};
            public void kill(Object key){kill_var(key);};
    
}
