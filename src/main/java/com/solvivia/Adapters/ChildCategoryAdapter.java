/*
 * Shows the second level of categories, taking the list and the top-level name that the previous
 * screen passed in. Tapping an entry with no subcategories opens QRScanner when scan_screen is
 * "Yes" and UserDetailForm otherwise. Tapping one with subcategories opens SubCategories with that
 * list. Every launch forwards the same categoryName and uses request code 3 on the context cast to
 * Activity.
 */
package com.solvivia.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvivia.Models.ChildCategoryModel;
import com.solvivia.Models.SubCategoryModel;
import com.solvivia.QRScanner;
import com.solvivia.R;
import com.solvivia.SubCategories;
import com.solvivia.UserDetailForm;

import java.util.ArrayList;

public class ChildCategoryAdapter extends RecyclerView.Adapter<ChildCategoryAdapter.ViewHolder> {

    Context context;
    public ArrayList<ChildCategoryModel> list;
    /**
     * The top-level title, forwarded unchanged to each launched screen, while rows show their own
     * names.
     */
    public String categoryName;


    public ChildCategoryAdapter(Context context, ArrayList<ChildCategoryModel> list,String categoryName){
        this.context = context;
        this.list = list;
        this.categoryName = categoryName;
    }

    @NonNull
    @Override
    public ChildCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.category_custom_row,parent,false);
        ChildCategoryAdapter.ViewHolder viewHolder = new ChildCategoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChildCategoryAdapter.ViewHolder holder, int position) {
        ChildCategoryModel model = list.get(position);
        holder.categoriesTitle.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they identify slots rather than entries.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are reused only for the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView categoriesTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            categoriesTitle = itemView.findViewById(R.id.categoriesTitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up when the row is tapped so it indexes the current list.
                    int position = getAdapterPosition();
                    ArrayList<SubCategoryModel> subcategory = list.get(position).getSubcategory();
                    // No subcategories means this entry is a leaf.
                    if(subcategory.size()==0){
                        // Only the exact value "Yes" leads to the scanner, and any other value
                        // opens the form.
                        if(list.get(position).getScan_screen().equals("Yes")){
                            Intent intent = new Intent(context, QRScanner.class);
                            intent.putExtra("categoryName",categoryName);
                            // Here the entry's own id is sent as childId, its parent field as
                            // parentId and its child field as subId.
                            intent.putExtra("parentId",list.get(position).getParent());
                            intent.putExtra("childId",list.get(position).getId());
                            intent.putExtra("subId",list.get(position).getChild());
                            ((Activity) context).startActivityForResult(intent, 3);
                        }else{
                            Intent intent = new Intent(context, UserDetailForm.class);
                            intent.putExtra("categoryName",categoryName);
                            intent.putExtra("parentId",list.get(position).getParent());
                            intent.putExtra("childId",list.get(position).getId());
                            intent.putExtra("subId",list.get(position).getChild());
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    }else{
                        Intent intent = new Intent(context, SubCategories.class);
                        intent.putExtra("categoryName",categoryName);
                        // An ArrayList matches the Serializable overload of putExtra, so the
                        // receiver reads this list as a serializable extra rather than a
                        // parcelable list.
                        intent.putExtra("subCategory", subcategory);
                        ((Activity) context).startActivityForResult(intent, 3);
                    }
                }
            });
        }
    }
}
