/*
 * Holds one shared instance whose public isPurchased flag, initially true, other classes read and
 * overwrite.
 */
package com.almenia.ty.satellite;

public class AdSingleton {

    private static final AdSingleton ourInstance = new AdSingleton();
    public boolean isPurchased = true;

    public static AdSingleton getInstance() {
        return ourInstance;
    }
    private AdSingleton() {

    }

}
