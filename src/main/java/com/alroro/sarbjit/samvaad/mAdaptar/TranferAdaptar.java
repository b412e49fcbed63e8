/*
 * Lists transfer entries for a Fragment host, each row showing the title, PDF id and timestamp.
 * Tapping a row opens PdfActivity on the entry's URL with download set to "no", started through
 * the fragment, so the fragment must be attached because its activity supplies the Intent's
 * context.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Intent;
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
import com.alroro.sarbjit.samvaad.mModel.TransferModel;

import java.util.ArrayList;

/**
 * The list is held by reference, so edits made by the caller show after the adapter is notified.
 */
public class TranferAdaptar extends RecyclerView.Adapter<TranferAdaptar.ViewHolder> {

    Fragment fragment;
    private ArrayList<TransferModel> transferModels;

    public TranferAdaptar(Fragment fragment, ArrayList<TransferModel> transferModels) {
        this.fragment = fragment;
        this.transferModels = transferModels;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_transfer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.titleTxtVw.setText(transferModels.get(position).getTitle());
        holder.idTxtVw.setText(transferModels.get(position).getPDFID());
        holder.dateTxtVw.setText(transferModels.get(position).getStamp());
    }

    @Override
    public int getItemCount() {
        return transferModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTxtVw, idTxtVw, dateTxtVw;
        ImageView downImgVw;

        public ViewHolder(View view) {
            super(view);
            titleTxtVw = view.findViewById(R.id.titleTxtVw);
            idTxtVw = view.findViewById(R.id.idTxtVw);
            downImgVw = view.findViewById(R.id.downImgVw);
            dateTxtVw = view.findViewById(R.id.dateTxtVw);
            // The download icon is hidden for every row when its holder is built, and nothing in
            // this adapter shows it again.
            downImgVw.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time through getAdapterPosition, so the row's
                    // current entry is used even after items move.
                    Intent intent = new Intent(fragment.getActivity(), PdfActivity.class);
                    intent.putExtra("pdf_url", transferModels.get(getAdapterPosition()).getUrl());
                    intent.putExtra("download","no");
                    fragment.startActivity(intent);
                }
            });
            downImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts DownloadPdf for the entry's URL, with the fragment's activity as the
                    // context.
                    new DownloadPdf(transferModels.get(getAdapterPosition()).getUrl(), fragment.getActivity()).execute();
                }
            });
        }
    }
}
