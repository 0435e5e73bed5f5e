/*
 * Shows top-level categories as rows titled with the nested category's name, and on tap sends the
 * user one level deeper. An entry with an empty child list opens QRScanner when its scan_screen
 * value is "Yes" and UserDetailForm otherwise, passing the name and three ids. An entry with
 * children opens ChildCategory with that child list. All three launches use request code 2 and
 * cast the constructor's context to Activity, so the adapter must be built with an Activity.
 */
package com.solvivia.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvivia.ChildCategory;
import com.solvivia.Models.CategoriesObject;
import com.solvivia.Models.ChildCategoryModel;
import com.solvivia.QRScanner;
import com.solvivia.R;
import com.solvivia.UserDetailForm;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    /**
     * Used both to build the Intents and, cast to Activity, to start them for a result.
     */
    Context context;
    /**
     * The caller's list is stored by reference, so changes made through it show only after the
     * adapter is notified.
     */
    public ArrayList<CategoriesObject> list;



    public CategoryAdapter(Context context, ArrayList<CategoriesObject> list){
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.category_custom_row,parent,false);
        CategoryAdapter.ViewHolder viewHolder = new CategoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, int position) {
        CategoriesObject model = list.get(position);
        // The title comes from the nested category object, not from CategoriesObject itself.
        holder.categoriesTitle.setText(model.getCategory().getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow the slot rather than the item in it.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so a holder is reused only
        // for the same position.
        return position;
    }




    /**
     * The click listener is installed once per holder and looks up its entry only when tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoriesTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            categoriesTitle = itemView.findViewById(R.id.categoriesTitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so the index matches the adapter's current data rather
                    // than the data at bind time.
                    int position = getAdapterPosition();
                    ArrayList<ChildCategoryModel> childcategory = list.get(position).getChildcategory();
                    Log.e("tag","child category list is : "+childcategory.size());
                    // An empty child list marks a leaf category that goes straight to scanning or
                    // the detail form.
                    if(childcategory.size()==0){
                        // Only the exact string "Yes" selects the scanner, so "yes" or any other
                        // value falls through to the form.
                        if(list.get(position).getCategory().getScan_screen().equals("Yes")){
                                Intent intent = new Intent(context, QRScanner.class);
                                intent.putExtra("categoryName",list.get(position).getCategory().getName());
                                // At this level parentId is the entry's own id, childId its parent
                                // field and subId its child field.
                                intent.putExtra("parentId",list.get(position).getCategory().getId());
                                intent.putExtra("childId",list.get(position).getCategory().getParent());
                                intent.putExtra("subId",list.get(position).getCategory().getChild());
                            ((Activity) context).startActivityForResult(intent, 2);
                        }else{
                            Intent intent = new Intent(context, UserDetailForm.class);
                            intent.putExtra("categoryName",list.get(position).getCategory().getName());
                            intent.putExtra("parentId",list.get(position).getCategory().getId());
                            intent.putExtra("childId",list.get(position).getCategory().getParent());
                            intent.putExtra("subId",list.get(position).getCategory().getChild());
                            ((Activity) context).startActivityForResult(intent, 2);
                        }
                    }else{
                        // putParcelableArrayListExtra needs a Parcelable element type, so
                        // ChildCategoryModel must implement Parcelable.
                        Intent intent = new Intent(context, ChildCategory.class);
                        intent.putExtra("categoryName",list.get(position).getCategory().getName());
                        intent.putParcelableArrayListExtra("childCategory", childcategory);
                        ((Activity) context).startActivityForResult(intent, 2);
                    }
                }
            });
        }
    }
}
