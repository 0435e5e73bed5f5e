/*
 * Shows the deepest category level, which has no further nesting. Each row is titled with the
 * entry's name. On tap, scan_screen chooses between QRScanner, for the exact value "Yes", and
 * UserDetailForm. Both branches forward the top-level category name and three ids and start the
 * screen for result with request code 4, casting the context to Activity.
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

import com.solvivia.Models.SubCategoryModel;
import com.solvivia.QRScanner;
import com.solvivia.R;
import com.solvivia.UserDetailForm;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    Context context;
    public ArrayList<SubCategoryModel> list;
    /**
     * The top-level name passed down from earlier screens, forwarded as-is and not displayed in
     * the rows.
     */
    public String categoryName;

    public SubCategoryAdapter(Context context, ArrayList<SubCategoryModel> list, String categoryName){
        this.context = context;
        this.list = list;
        this.categoryName = categoryName;
    }

    @NonNull
    @Override
    public SubCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.category_custom_row,parent,false);
        SubCategoryAdapter.ViewHolder viewHolder = new SubCategoryAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoryAdapter.ViewHolder holder, int position) {
        SubCategoryModel model = list.get(position);
        holder.categoriesTitle.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable entry identities.
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position limits holder reuse to the same position.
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
                    // Taken at click time so it matches the adapter's current contents.
                    int position = getAdapterPosition();
                    // Only "Yes" opens the scanner, and anything else, including other casings,
                    // opens the form.
                    if(list.get(position).getScan_screen().equals("Yes")){
                        Intent intent = new Intent(context, QRScanner.class);
                        intent.putExtra("categoryName",categoryName);
                        // At this level the entry's own id goes in subId, with parent and child
                        // fields filling parentId and childId.
                        intent.putExtra("parentId",list.get(position).getParent());
                        intent.putExtra("childId",list.get(position).getChild());
                        intent.putExtra("subId",list.get(position).getId());
                        ((Activity) context).startActivityForResult(intent, 4);
                    }else{
                        Intent intent = new Intent(context, UserDetailForm.class);
                        intent.putExtra("categoryName",categoryName);
                        intent.putExtra("parentId",list.get(position).getParent());
                        intent.putExtra("childId",list.get(position).getChild());
                        intent.putExtra("subId",list.get(position).getId());
                        ((Activity) context).startActivityForResult(intent, 4);
                    }
                }
            });
        }
    }
}
