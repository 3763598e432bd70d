/*
 * Holds one value as scrambled text plus a checksum, so VarStore can keep numbers and strings out
 * of plain view. Every setter turns its argument into text, scrambles it by moving the last char
 * to the front, and records the char sum of the scrambled text. Every getter first recomputes that
 * sum; on a mismatch it asks the owning VarStore to rotate its seed, then still decodes and
 * returns the stored text. The getter must match the setter's type, since each getter parses the
 * text its own way.
 */
package com.ap.sutil;

/**
* package-private class that internally stores values
*/
      class StoredValue
      {
        /**
         * Scrambled text; null only before the first set_value or after a null String is set.
         */
        private String value = null;
        private int checksum = 0;
        /**
         * The store whose seed is rotated when a checksum check fails.
         */
        private final VarStore owner;

/**
* Set functions - scramble the value and refresh its checksum
*/
      public void set_value(String new_val){verifyIntegrity(); value = null;
        // The checksum is taken from the scrambled text, so it must follow the scramble; the
        // trailing verifyIntegrity then finds a match.
        value = scramble(new_val); checksum = computeChecksum();
        verifyIntegrity();}

      public void set_value(long new_val)
      {
        verifyIntegrity();
        value = null;
        value = scramble(Long.toString(new_val));
        checksum = computeChecksum();
        verifyIntegrity();
      }

      public void set_value(int new_val){verifyIntegrity(); value = null;
        value = scramble(Integer.toString(new_val));
        checksum = computeChecksum();verifyIntegrity();}

      /**
       * Float.toString gives text such as "1.5", which get_value's Integer.parseInt rejects, so
       * float values must be read back with get_float_value.
       */
      public void set_value(float new_val){verifyIntegrity(); value = null;
        value = scramble(Float.toString(new_val));
        checksum = computeChecksum();verifyIntegrity();}

      public void set_value(double new_val){verifyIntegrity(); value = null;
        value = scramble(Double.toString(new_val));checksum=computeChecksum();
        verifyIntegrity();}

/**
* encodes a string by rotating it one char to the right
*/
      private String scramble(String value)
      {
          // Strings shorter than two chars are returned unchanged, which also keeps null from
          // being dereferenced; for example "1234" becomes "4123".
          if(value == null || value.length() < 2){return value;}
          int length = value.length();
          
          //move the last char to the front
          return new StringBuffer(String.valueOf(value.charAt(length-1)))
                .append(value.substring(0,length-1)).toString();
      }

/**
* decodes a string
*/
      private String unscramble(String value)
      {
          // Inverse of scramble: "4123" gives back "1234".
          if(value == null || value.length() < 2){return value;}
          return new StringBuffer(value.substring(1))
                .append(value.charAt(0)).toString();
      }

/**
* Get functions - decode the stored value
*/
      public int get_value()
      {
        verifyIntegrity();
        // Throws NumberFormatException if the text is not an int, such as a long outside int range
        // or a float string.
        return Integer.parseInt(unscramble(value));
      }

      public String get_string_value()
      {
        verifyIntegrity();
        return unscramble(value);
      }

      public long get_long_value()
      {
        verifyIntegrity();
        return Long.parseLong(unscramble(value));
      }

      public float get_float_value()
      {
        verifyIntegrity();
        
        // A parse failure is printed and yields 0.0f instead of an exception, unlike the int and
        // long getters.
        float f_value = 0.0f;
        try{
            f_value=(Float.valueOf(unscramble(value))).floatValue();
        }catch(Exception e){e.printStackTrace();}
        
        return f_value;
      }
      public double get_double_value()
      {
        verifyIntegrity();
        double d_value = 0.0;
        try{
            d_value=(Double.valueOf(unscramble(value))).doubleValue();
        }catch(Exception e){e.printStackTrace();}
        return d_value;
      }

/**
* checksum as the sum of the stored chars
*/
      private int computeChecksum()
      {
        int checksum = 0;
        // Null and empty both give 0, matching the checksum field's starting value.
        if(value == null || value.length() == 0){return checksum;}

        int length = value.length();
        for(int i = 0; i < length; i++){
            // Example: "4123" sums 52+49+50+51 = 202.
            checksum += value.charAt(i);
        }
        return checksum;
      }

/**
* verify integrity via checksum
*/
    private void verifyIntegrity()
    {
      // A mismatch neither restores nor rejects the value; the caller goes on to decode whatever
      // is stored.
      if(computeChecksum() != checksum){
        VarStore.rotateSeedOf(owner);
        System.out.println("Screwing with integrity!!!");
        return;
      }
    }

/**
* constructors
*/
        StoredValue(VarStore varstore, String new_val)
        {
            // Starting from null and 0, which agree, lets the check at the top of set_value pass.
            owner = varstore;
            value = null;
            checksum = 0;
            set_value(new_val);
        }
        StoredValue(VarStore varstore, long new_val)
        {
            owner = varstore;
            value = null;
            checksum = 0;
            set_value(new_val);
        }
        StoredValue(VarStore varstore, int new_val)
        {
            owner = varstore;
            value = null;
            checksum = 0;
            set_value(new_val);
        }
        StoredValue(VarStore varstore, float new_val)
        {
            owner = varstore;
            value = null;
            checksum = 0;
            set_value(new_val);
        }
        StoredValue(VarStore varstore, double new_val)
        {
            owner = varstore;
            value = null;
            checksum = 0;
            set_value(new_val);
        }
     
      }
