package com.solvivia.Models;

/**
 * One top-level category as the queue service sends it inside CategoriesObject. Filled by Gson,
 * like the other models.
 */
public class CategoryModel {
    private String id, parent, child, name, scan_screen;

    public String getId() {
        return id;
    }

    public String getParent() {
        return parent;
    }

    public String getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    public String getScan_screen() {
        return scan_screen;
    }
}
