/*
 * Lists a group's members with name, region and a picture fetched from getIMGBIN.ashx. When built
 * with isAdmin "true", each row also shows an admin and a delete checkbox. Checkbox changes are
 * written straight into the GrpMemberModel objects of the held list. getSelectedList hands back
 * that same list, so after the user edits, the caller reads each member's admin and delete flags
 * from it.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mModel.GrpMemberModel;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

public class GrpMemberAdaptar extends RecyclerView.Adapter<GrpMemberAdaptar.ViewHolder> {

    Context context;
    private ArrayList<GrpMemberModel> grpMemberModels;
    /**
     * Compared case-insensitively with "true" on every bind; any other value, such as "false" or
     * "1", hides the admin controls on every row.
     */
    private String isAdmin;

    public GrpMemberAdaptar(Context context, ArrayList<GrpMemberModel> grpMemberModels, String isAdmin) {
        this.context = context;
        this.grpMemberModels = grpMemberModels;
        this.isAdmin = isAdmin;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_grp_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.name_txtVw.setText(grpMemberModels.get(position).getName());
        holder.region_txtVw.setText(grpMemberModels.get(position).getRegName());
        // The query is the pipe-joined string "User|<id>|50|50|30", URL-encoded so the pipes
        // travel safely in the query string.
        String query = URLEncoder.encode("User|" + grpMemberModels.get(position).getUserID() + "|50|50|30");
        String URL = "https://portal.example/Handler/getIMGBIN.ashx?q=" + query;
        // Memory and network caches are both bypassed, so every bind downloads the picture again
        // rather than showing a cached copy.
        Picasso.get().load(URL).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).into(holder.employee_imgVw);

        if (isAdmin.equalsIgnoreCase("true")) {
            holder.adminLayout.setVisibility(View.VISIBLE);

            // Boxes are restored from the model so edits made earlier survive scrolling and holder
            // reuse.
            holder.admin_checkbox.setChecked(grpMemberModels.get(position).isAdmin());
            holder.delete_checkbox.setChecked(grpMemberModels.get(position).isDelete());

            holder.admin_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    holder.admin_checkbox.setSelected(isChecked);
                    // getAdapterPosition gives the row's current index at the moment of the
                    // change, rather than the position this bind received.
                    grpMemberModels.get(holder.getAdapterPosition()).setAdmin(isChecked);
                }
            });

            holder.delete_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    holder.delete_checkbox.setSelected(isChecked);
                    grpMemberModels.get(holder.getAdapterPosition()).setDelete(isChecked);
                }
            });
        } else {
            // Non-admin viewers see names and pictures only.
            holder.adminLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return grpMemberModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView employee_imgVw;
        TextView name_txtVw, region_txtVw;
        LinearLayout adminLayout;
        CheckBox admin_checkbox, delete_checkbox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            employee_imgVw = itemView.findViewById(R.id.employee_imgVw);
            name_txtVw = itemView.findViewById(R.id.name_txtVw);
            region_txtVw = itemView.findViewById(R.id.region_txtVw);
            admin_checkbox = itemView.findViewById(R.id.admin_checkbox);
            delete_checkbox = itemView.findViewById(R.id.delete_checkbox);
            adminLayout = itemView.findViewById(R.id.adminLayout);

        }
    }

    /**
     * Returns the adapter's own list, unfiltered: the caller has to check isAdmin and isDelete on
     * each member itself.
     */
    public ArrayList<GrpMemberModel> getSelectedList() {
        return grpMemberModels;
    }
}
