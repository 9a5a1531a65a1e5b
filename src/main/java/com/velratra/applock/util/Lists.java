/*
 * A single factory returning a new, empty ArrayList whose element type is inferred from the call
 * site.
 */
package com.velratra.applock.util;

import java.util.ArrayList;

public class Lists {

    /**
     * Creates an empty ArrayList<E>.
     *
     * @param <E> a class.
     * @return ArrayList<E>.
     */
    public static <E> ArrayList<E> create() {
        return new ArrayList<E>();
    }

}
