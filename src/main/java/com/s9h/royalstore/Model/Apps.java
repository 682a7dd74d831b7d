/*
 * An immutable holder for one app's name, which AppsAdapter reads for each row.
 */
package com.s9h.royalstore.Model;

// One app of the store list.
public class Apps {
    public final String name;

    public Apps(String name) {
        this.name = name;
    }
}
