/*
 * Lists journals inside a fragment, numbering rows from 1 and marking those whose isNew reads
 * "New". Tapping a row searches the whole list for child journals, the entries whose ParentID
 * equals the row's ID. If it finds any, it drills into them; otherwise it opens the journal's file
 * from the WebPage assets folder in PdfActivity. The download icon builds the same URL and hands
 * it to DownloadPdf. Parents and children sit in the same list, which is why the child search
 * scans all of it.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.DownloadPdf;
import com.alroro.sarbjit.samvaad.mFragment.SubJournalFragment;
import com.alroro.sarbjit.samvaad.mModel.JournalModel;

import java.util.ArrayList;

public class JournalAdaptar extends RecyclerView.Adapter<JournalAdaptar.ViewHolder> {

    /**
     * A Fragment rather than a Context is held so clicks can reach the host activity's fragment
     * manager and start activities from the fragment.
     */
    Fragment fragment;
    private ArrayList<JournalModel> journal;

    public JournalAdaptar(Fragment fragment, ArrayList<JournalModel> journal) {
        this.fragment = fragment;
        this.journal = journal;
    }

    @NonNull
    @Override
    public JournalAdaptar.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_journal, parent, false);
        return new JournalAdaptar.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JournalAdaptar.ViewHolder holder, int position) {

        // Numbers are display positions, not IDs: position 0 shows "1".
        holder.idTxtVw.setText(String.valueOf(position + 1));
        holder.titleTxtVw.setText(journal.get(position).getJournalTitle());
        // Any case of "New" shows the badge; the else branch resets it so a recycled row doesn't
        // keep another row's badge.
        if (journal.get(position).getIsNew().equalsIgnoreCase("New")) {
            holder.newImgVw.setVisibility(View.VISIBLE);
        } else {
            holder.newImgVw.setVisibility(View.GONE);
        }
        holder.projTxtVw.setText(journal.get(position).getProjectName());

    }

    @Override
    public int getItemCount() {
        return journal.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView idTxtVw, titleTxtVw, projTxtVw;
        ImageView newImgVw, downImgVw;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            idTxtVw = itemView.findViewById(R.id.idTxtVw);
            titleTxtVw = itemView.findViewById(R.id.titleTxtVw);
            newImgVw = itemView.findViewById(R.id.newImgVw);
            projTxtVw = itemView.findViewById(R.id.projTxtVw);
            downImgVw = itemView.findViewById(R.id.downImgVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A journal that other rows name as their ParentID opens those rows in
                    // SubJournalFragment, on the back stack that MainActivity's back pops.
                    ArrayList<JournalModel> parts = new ArrayList<>();
                    for (JournalModel model : journal) {
                        if (model.getParentID().equals(journal.get(getAdapterPosition()).getID())) {
                            parts.add(model);
                        }
                    }
                    if (parts.size() > 0) {
                        Bundle bundle = new Bundle();
                        // The children are passed as one Serializable list under the "data" key.
                        bundle.putSerializable("data", parts);
                        SubJournalFragment subJournalFragment = new SubJournalFragment();
                        subJournalFragment.setArguments(bundle);
                        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, subJournalFragment).addToBackStack(null).commit();
                        // Returning here keeps a parent journal from also opening a PDF.
                        return;
                    }
                    // The stored journal URL is relative and is appended to the WebPage assets
                    // folder.
                    String url = "https://portal.example/Assests/WebPage/" + journal.get(getAdapterPosition()).getJournalUrl();

                    Intent intent = new Intent(fragment.getActivity(), PdfActivity.class);
                    intent.putExtra("pdf_url", url);
                    fragment.startActivity(intent);
                }
            });

            downImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built exactly as in the row click, then handed with the host activity to
                    // DownloadPdf.
                    String url = "https://portal.example/Assests/WebPage/" + journal.get(getAdapterPosition()).getJournalUrl();
                    new DownloadPdf(url, fragment.getActivity()).execute();
                }
            });

        }
    }
}
