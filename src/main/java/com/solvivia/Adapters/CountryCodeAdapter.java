/*
 * Lists country name and code pairs inside a dialog and narrows them by a search query.
 * countryCodeList holds every entry, and countryCodeListFiltered is the list that binding,
 * counting and clicks read. The Filter builds a new list on its worker thread, and publishResults
 * swaps it in and rebinds. A tap reports the tapped code to the listener, then dismisses the
 * dialog.
 */
package com.solvivia.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvivia.Models.CountryCodeModel;
import com.solvivia.R;

import java.util.ArrayList;

public class CountryCodeAdapter extends RecyclerView.Adapter<CountryCodeAdapter.MyViewHolder> implements Filterable {

    private ArrayList<CountryCodeModel> countryCodeList;
    /**
     * Starts as the same object as the full list and is later replaced, never edited in place.
     */
    private ArrayList<CountryCodeModel> countryCodeListFiltered;
    private Context context;
    private Dialog dialog;
    /**
     * Receives the chosen code before the dialog closes.
     */
    private ContactsAdapterListener listener;

    public CountryCodeAdapter(Context context, ArrayList<CountryCodeModel> countryCodeList, Dialog dialog, ContactsAdapterListener listener){
        this.context = context;
        this.listener = listener;
        this.dialog = dialog;
        this.countryCodeList = countryCodeList;
        this.countryCodeListFiltered = countryCodeList;
    }

    @NonNull
    @Override
    public CountryCodeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.country_code_row,parent,false);
        return new CountryCodeAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CountryCodeAdapter.MyViewHolder holder, int position) {
        // Binds from the filtered list, so positions refer to what is currently shown.
        CountryCodeModel model = countryCodeListFiltered.get(position);
        holder.countryName.setText(model.getCountryName());
        holder.countryCode.setText(model.getCountryCode());
    }

    @Override
    public int getItemCount() {
        return countryCodeListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String str = charSequence.toString();
                // This runs on a worker thread, so it builds its own list and leaves the one the
                // UI is reading to publishResults.
                ArrayList<CountryCodeModel> filtered;
                if(str.isEmpty()){
                    // An empty query restores the full list object itself, with no copy.
                    filtered = countryCodeList;
                }else{
                    ArrayList<CountryCodeModel> filteredList = new ArrayList<>();
                    for(CountryCodeModel model : countryCodeList){
                        // Names match as case-insensitive substrings, for example "ger" finds
                        // "Germany". Codes match the raw query as a case-sensitive substring, so
                        // "44" keeps any entry whose code contains 44.
                        if(model.getCountryName().toLowerCase().contains(str.toLowerCase()) || model.getCountryCode().contains(charSequence)){
                            filteredList.add(model);
                        }
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // values is typed Object, and publishResults casts it back to the list type.
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the UI thread, so swapping the list and rebinding
                // everything here keeps reads and writes on one thread.
                countryCodeListFiltered= (ArrayList<CountryCodeModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView countryName, countryCode;
        public MyViewHolder(View view){
            super(view);
            countryName = view.findViewById(R.id.countryName);
            countryCode = view.findViewById(R.id.countryCode);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The index is taken in the filtered list, which is the one on screen.
                    String myCode = countryCodeListFiltered.get(position).getCountryCode();
                    listener.onContactSelected(myCode);
                    // Dismissed after the callback, so the listener receives the code while the
                    // dialog is still open.
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Callback through which the dialog hands the selected code string back to its owner.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(String code);
    }
}
