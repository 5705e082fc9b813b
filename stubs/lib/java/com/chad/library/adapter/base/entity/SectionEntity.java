// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SectionEntity (library not served): only the members this app calls.
package com.chad.library.adapter.base.entity;

/**
 * A row of a sectioned list: either a section header carrying its title in {@link #header}, or a
 * content row carrying its item in {@link #t}.
 */
public abstract class SectionEntity<T> {

    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
