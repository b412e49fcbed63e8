/*
 * Shows candidate members for an invite, each row with name, region, picture and two checkboxes,
 * selected and admin. Both states live in the MemberModel objects of the list rather than in the
 * views, so ticks survive scrolling and holder reuse. Checkbox changes write straight back to
 * those models. getSelected later scans the whole list and collects every member flagged either
 * way.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.MemberModel;

import java.util.ArrayList;

public class InviteMemberAdaptar extends RecyclerView.Adapter<InviteMemberAdaptar.Holder> {

    Context context;
    private ArrayList<MemberModel> members;
    /**
     * Rebuilt on each getSelected call; the empty list made in the constructor is only a starting
     * value.
     */
    private ArrayList<MemberModel> selected;

    public InviteMemberAdaptar(Context context, ArrayList<MemberModel> members) {
        this.context = context;
        this.members = members;
        this.selected = new ArrayList<>();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_invite, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        holder.name_txtVw.setText(members.get(position).getName());
        holder.region_txtVw.setText(members.get(position).getRegName());
        // The picture is looked up by the member's getID at 80 by 80.
        CommonMethods.loadImageUser(members.get(position).getID(), holder.comment_imgVw, 80, 80, holder.progressBar);
        // A reused holder still has the listeners of its earlier row: they go before setChecked, so
        // that binding writes nothing back to the models.
        holder.admin_checkbox.setOnCheckedChangeListener(null);
        holder.selected_checkBox.setOnCheckedChangeListener(null);
        holder.admin_checkbox.setChecked(members.get(position).isAdmin());
        holder.selected_checkBox.setChecked(members.get(position).isSelected());

        holder.admin_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking admin also marks the member selected, and unticking it clears both.
                members.get(holder.getAdapterPosition()).setAdmin(b);
                members.get(holder.getAdapterPosition()).setSelected(b);
                // This also fires the selected box's listener attached below, which writes the
                // same value to setSelected again.
                holder.selected_checkBox.setChecked(b);
            }
        });

        holder.selected_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unticking selected alone leaves isAdmin set, so getSelected still returns that
                // member.
                members.get(holder.getAdapterPosition()).setSelected(b);
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;
        ImageView comment_imgVw;
        TextView name_txtVw, region_txtVw;
        CheckBox selected_checkBox, admin_checkbox;

        Holder(@NonNull View itemView) {
            super(itemView);

            name_txtVw = itemView.findViewById(R.id.name_txtVw);
            region_txtVw = itemView.findViewById(R.id.region_txtVw);
            selected_checkBox = itemView.findViewById(R.id.selected_checkBox);
            admin_checkbox = itemView.findViewById(R.id.admin_checkbox);
            progressBar = itemView.findViewById(R.id.progressBar);
            comment_imgVw = itemView.findViewById(R.id.comment_imgVw);
        }
    }

    /**
     * Example: members A (admin), B (selected only) and C (neither) give [A, B], in list order.
     */
    public ArrayList<MemberModel> getSelected() {

        selected = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            // A single OR test adds each member at most once, even when both flags are set.
            if (members.get(i).isAdmin() || members.get(i).isSelected()) {
                selected.add(members.get(i));
            }
        }
        return selected;
    }
}
