/*
 * Offers six user-manual PDFs, each through two controls: tapping a row layout opens the PDF's
 * address in PdfActivity through the pdf_url extra, and tapping the matching image starts a
 * DownloadPdf task for the same address. All twelve listeners are set up in onCreateView and use
 * the context captured there. Each row is paired with the image that has the same address:
 * androidLayout with androidManual, iOSLayout with iosImgVw, webLayout with webImgVw, imgPdfLayout
 * with pdfImgVw, confLayout with confImgVw, and addLayout with addImgVw.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.DownloadPdf;

public class UserManualFragment extends Fragment{

    /**
     * Each of these rows opens its manual for viewing in PdfActivity.
     */
    LinearLayout androidLayout,iOSLayout,webLayout,imgPdfLayout,confLayout,addLayout;
    /**
     * Each of these images starts a download of the same manual as its paired row.
     */
    ImageView androidManual,iosImgVw,webImgVw,pdfImgVw,confImgVw,addImgVw;
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_manual, container, false);

        androidLayout = view.findViewById(R.id.androidLayout);
        iOSLayout = view.findViewById(R.id.iOSLayout);
        webLayout = view.findViewById(R.id.webLayout);
        imgPdfLayout = view.findViewById(R.id.imgPdfLayout);
        confLayout = view.findViewById(R.id.confLayout);
        addLayout = view.findViewById(R.id.addLayout);

        androidManual = view.findViewById(R.id.androidManual);
        iosImgVw = view.findViewById(R.id.iosImgVw);
        webImgVw = view.findViewById(R.id.webImgVw);
        pdfImgVw = view.findViewById(R.id.pdfImgVw);
        confImgVw = view.findViewById(R.id.confImgVw);
        addImgVw = view.findViewById(R.id.addImgVw);

        // The listeners use this stored activity at click time, not a fresh getActivity call.
        context = getActivity();

        androidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PdfActivity has to read the address under the same pdf_url key used here.
                Intent intent = new Intent(context,PdfActivity.class);
                intent.putExtra("pdf_url","https://app.example/download/androiduser.pdf");
                context.startActivity(intent);
            }
        });

        iOSLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,PdfActivity.class);
                intent.putExtra("pdf_url","https://app.example/download/iosuser.pdf");
                context.startActivity(intent);
            }
        });

        webLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,PdfActivity.class);
                // The address already carries its spaces as %20, so it is passed on unchanged.
                intent.putExtra("pdf_url","https://app.example/download/user%20manual%20end%20user.pdf");
                context.startActivity(intent);
            }
        });

        imgPdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,PdfActivity.class);
                intent.putExtra("pdf_url","https://app.example/download/howtouploadimagesapdf.pdf");
                context.startActivity(intent);
            }
        });

        confLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,PdfActivity.class);
                intent.putExtra("pdf_url","https://app.example/download/authorized%20user.pdf");
                context.startActivity(intent);
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,PdfActivity.class);
                intent.putExtra("pdf_url","https://app.example/download/additionalusermanualpoints.pdf");
                context.startActivity(intent);
            }
        });

        androidManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new DownloadPdf for its address and runs it, so repeated taps
                // start separate downloads.
                DownloadPdf downloadPdf = new DownloadPdf("https://app.example/download/androiduser.pdf",context);
                downloadPdf.execute();
            }
        });

        iosImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPdf downloadPdf = new DownloadPdf("https://app.example/download/iosuser.pdf",context);
                downloadPdf.execute();
            }
        });

        webImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPdf downloadPdf = new DownloadPdf("https://app.example/download/user%20manual%20end%20user.pdf",context);
                downloadPdf.execute();
            }
        });

        pdfImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPdf downloadPdf = new DownloadPdf("https://app.example/download/howtouploadimagesapdf.pdf",context);
                downloadPdf.execute();
            }
        });

        confImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPdf downloadPdf = new DownloadPdf("https://app.example/download/authorized%20user.pdf",context);
                downloadPdf.execute();
            }
        });

        addImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPdf downloadPdf = new DownloadPdf("https://app.example/download/additionalusermanualpoints.pdf",context);
                downloadPdf.execute();
            }
        });

        return view;
    }
}
