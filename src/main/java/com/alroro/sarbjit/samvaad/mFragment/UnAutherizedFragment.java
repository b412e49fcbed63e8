/*
 * Shows a fixed screen inflated from fragment_un_autherized; it loads no data, sets no listeners
 * and keeps no state.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.R;

public class UnAutherizedFragment extends Fragment{

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_un_autherized, container, false);
    }
}
