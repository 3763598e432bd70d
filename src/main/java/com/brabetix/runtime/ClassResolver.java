/*
 * Loads a class by name, falling back to a character-shifted form of the name that is looked up in
 * a static alias table. resolveClass tries the name as given first, so only names that fail to
 * load go through unscramble and the table.
 */
package com.brabetix.runtime;

import java.util.Hashtable;

/**
 * Allows the construction of class objects using obfuscated strings by
 * unscrambling the string and then looking it up in a Hashtable of
 * scrambled Strings mapped to unscrambled Strings.
 */
public class ClassResolver
{
    /**
     * Keyed by the shifted name; the value is the name passed to Class.forName.
     */
    private static final Hashtable<String, String> classAliases = new Hashtable<>();

    static
    {
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
        classAliases.put("", "");
    }

    private static final String unscramble(String name)
    {
        char [] buff = name.toCharArray();
        for (int i = buff.length - 1; i >= 0; i--)
        {
            char c = buff[i];
            // Only chars 12 through 127 change, since (c | 127) == 127 holds just below 128; 'a'
            // (97) becomes 108, 'l', and 'z' (122) wraps to 133 & 127 = 5.
            if (c > 11 && (c | 127) == 127)
            {
                buff[i] = (char)((c + 11) & 127);
            }
        }
        return new String(buff);
    }


    public static Class resolveClass(String name)
        throws ClassNotFoundException
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnf)
        {
            name = unscramble(name);
            String alias = classAliases.get(name);
            if (alias != null)
            {
                return Class.forName(alias);
            }
            // Rethrows the first exception, so its message names the caller's original string.
            throw cnf;
        }
    }
}
