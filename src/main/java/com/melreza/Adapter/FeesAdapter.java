/*
 * Turns each fee record into five text lines, putting a label before each amount and showing the
 * amounts exactly as the model gives them, with no formatting or arithmetic. The rows have no
 * click handling and use only the parent's context for inflation.
 */
package com.melreza.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Model.FeesModel;
import com.melreza.R;

import java.util.ArrayList;

/**
 * One row per fee: its name, total, paid, discount and balance.
 */
public class FeesAdapter extends RecyclerView.Adapter<FeesAdapter.ViewHolder> {
    /**
     * Held by reference; the list on screen follows changes to it only after the adapter is
     * notified.
     */
    private ArrayList<FeesModel> selectOptions;

    public FeesAdapter(ArrayList<FeesModel> selectOptions) {
        this.selectOptions = selectOptions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fees, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_fees_name.setText(selectOptions.get(position).getFees_Name());
        // Concatenation shows the value as it is: a total of 1500 appears as "Total : 1500", and a
        // null value would appear as "Total : null".
        holder.tv_total.setText("Total : " + selectOptions.get(position).getTotal_Amt());
        holder.tv_paid.setText("Paid : " + selectOptions.get(position).getPaid_Amt());
        holder.tv_discount.setText("Discount : " + selectOptions.get(position).getDiscount_Amt());
        // The balance comes from the model; it is not computed here from the total, paid and
        // discount.
        holder.tv_balance.setText("Balance : " + selectOptions.get(position).getBalance_Amt());
    }

    @Override
    public int getItemCount() {
        return selectOptions.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_fees_name, tv_total, tv_paid, tv_discount, tv_balance;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_fees_name = itemView.findViewById(R.id.tv_fees_name);
            tv_total = itemView.findViewById(R.id.tv_total);
            tv_paid = itemView.findViewById(R.id.tv_paid);
            tv_discount = itemView.findViewById(R.id.tv_discount);
            tv_balance = itemView.findViewById(R.id.tv_balance);
        }
    }
}
