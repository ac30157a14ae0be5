/*
 * Shows a list of menu entries, one text per MenuModel, where tapping any row opens
 * ProfileActivity. onCreateViewHolder inflates list_item_menu, ViewHolder caches its single text
 * view, and onBindViewHolder sets the text and the tap handler.
 */
package com.melreza.Adapter;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.ProfileActivity;
import com.melreza.Model.MenuModel;
import com.melreza.R;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {

    private AppCompatActivity mContext;
    private ArrayList<MenuModel> selectOptions;
    AlertDialog.Builder alertDialog2;


    public ProfileAdapter(AppCompatActivity context, ArrayList<MenuModel> selectOptions) {
        mContext = context;
        this.selectOptions = selectOptions;
        alertDialog2 = new AlertDialog.Builder(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv_menu.setText(selectOptions.get(position).getText_menu());
        // The handler ignores position, so every row leads to the same screen with no extras, and
        // which entry was tapped is not passed on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, ProfileActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size; an empty list shows nothing.
        return selectOptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_menu;

        public ViewHolder(View itemView) {
            super(itemView);
            // tv_menu is looked up once per view, so binding only sets text.
            tv_menu = itemView.findViewById(R.id.tv_menu);

        }
    }

}
