/*
 * Leaf level of the category tree, with the same nine string fields as ChildCategoryModel but no
 * child list. It implements Parcelable so it can travel inside a Parcel, on its own or through
 * ChildCategoryModel's writeTypedList and createTypedArrayList. The Parcel constructor reads the
 * nine strings in exactly the order writeToParcel writes them. Changing one without the other
 * shifts values between fields when the object is rebuilt.
 */
package com.solvivia.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCategoryModel implements Parcelable {
    /**
     * Each value is kept as text, including created, updated and delete. Nothing here parses them.
     */
    private String id, domainId, parent, child, name, created, updated, delete, scan_screen;

    public SubCategoryModel(String id, String domainId, String parent, String child, String name, String created, String updated, String delete, String scan_screen) {
        this.id = id;
        this.domainId = domainId;
        this.parent = parent;
        this.child = child;
        this.name = name;
        this.created = created;
        this.updated = updated;
        this.delete = delete;
        this.scan_screen = scan_screen;
    }

    /**
     * Read order must match writeToParcel one for one. For example, reading name before child
     * would swap those two values.
     */
    protected SubCategoryModel(Parcel in) {
        id = in.readString();
        domainId = in.readString();
        parent = in.readString();
        child = in.readString();
        name = in.readString();
        created = in.readString();
        updated = in.readString();
        delete = in.readString();
        scan_screen = in.readString();
    }

    /**
     * ChildCategoryModel passes this CREATOR to createTypedArrayList, so its name and type must
     * stay as they are.
     */
    public static final Creator<SubCategoryModel> CREATOR = new Creator<SubCategoryModel>() {
        @Override
        public SubCategoryModel createFromParcel(Parcel in) {
            return new SubCategoryModel(in);
        }

        @Override
        public SubCategoryModel[] newArray(int size) {
            return new SubCategoryModel[size];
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

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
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
        // Written last. Any new field must be added after it here and read after scan_screen in
        // the Parcel constructor.
        dest.writeString(scan_screen);
    }
}
