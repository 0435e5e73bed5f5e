/*
 * Top level of a three-level category tree: one CategoryModel plus its ChildCategoryModel list,
 * and each child holds SubCategoryModel entries.
 */
package com.solvivia.Models;

import java.util.ArrayList;

public class CategoriesObject {
    private CategoryModel Category;
    /**
     * The constructor keeps the given list by reference.
     */
    private ArrayList<ChildCategoryModel> Childcategory;

    public CategoriesObject(CategoryModel category, ArrayList<ChildCategoryModel> childcategory) {
        Category = category;
        Childcategory = childcategory;
    }

    public CategoryModel getCategory() {
        return Category;
    }

    public ArrayList<ChildCategoryModel> getChildcategory() {
        return Childcategory;
    }
}
