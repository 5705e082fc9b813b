/*
 * Holds a list of tags, each an id and name pair; nothing is settable from here.
 */
package com.ralsavia.pelvibex.model;

import java.util.List;

public class ColumnCategory {
    private List<CategoryBean> tags;

    public List<CategoryBean> getTags() {
        return tags;
    }

    public static class CategoryBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
