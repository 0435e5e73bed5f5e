/*
 * Middle level of the category tree, made of nine strings and a list of SubCategoryModel. It
 * implements Parcelable so it can travel inside an Android Parcel, which means a Bundle or Intent.
 * The Parcel constructor reads values in exactly the order writeToParcel writes them: the nine
 * strings, then the typed list. Adding, removing or reordering a field therefore needs the same
 * change in both places. Otherwise every later value shifts into the wrong field when the object
 * is rebuilt.
 */
package com.solvivia.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChildCategoryModel implements Parcelable {
    private String id, domainId, parent, child, name, created, updated, delete, scan_screen;
    /**
     * Children of this entry. They are copied into the Parcel element by element through
     * writeTypedList.
     */
    private ArrayList<SubCategoryModel> Subcategory;

    public ChildCategoryModel(String id, String domainId, String parent, String child, String name, String created, String updated, String delete, String scan_screen, ArrayList<SubCategoryModel> subcategory) {
        this.id = id;
        this.domainId = domainId;
        this.parent = parent;
        this.child = child;
        this.name = name;
        this.created = created;
        this.updated = updated;
        this.delete = delete;
        this.scan_screen = scan_screen;
        Subcategory = subcategory;
    }

    /**
     * Reads must mirror writeToParcel one for one. For example, if scan_screen were read before
     * delete, each would receive the other's text.
     */
    protected ChildCategoryModel(Parcel in) {
        id = in.readString();
        domainId = in.readString();
        parent = in.readString();
        child = in.readString();
        name = in.readString();
        created = in.readString();
        updated = in.readString();
        delete = in.readString();
        scan_screen = in.readString();
        // Rebuilds each child through SubCategoryModel.CREATOR. A null list written by
        // writeTypedList comes back as null, not as an empty list.
        Subcategory = in.createTypedArrayList(SubCategoryModel.CREATOR);
    }

    /**
     * Android finds this creator by the public static field name CREATOR, so the name must not
     * change.
     */
    public static final Creator<ChildCategoryModel> CREATOR = new Creator<ChildCategoryModel>() {
        @Override
        public ChildCategoryModel createFromParcel(Parcel in) {
            return new ChildCategoryModel(in);
        }

        @Override
        public ChildCategoryModel[] newArray(int size) {
            return new ChildCategoryModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getDomainId() {
        return domainId;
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

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    public String getDelete() {
        return delete;
    }

    public String getScan_screen() {
        return scan_screen;
    }

    public ArrayList<SubCategoryModel> getSubcategory() {
        return Subcategory;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(domainId);
        dest.writeString(parent);
        dest.writeString(child);
        dest.writeString(name);
        dest.writeString(created);
        dest.writeString(updated);
        dest.writeString(delete);
        dest.writeString(scan_screen);
        // Written last, so the Parcel constructor must also read it last.
        dest.writeTypedList(Subcategory);
    }
}
