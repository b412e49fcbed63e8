/*
 * Lists the names passed in the "name" string-list extra in a vertical RecyclerView, with
 * SelectAdaptar building each row; the screen uses the activity_sign_up layout.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.SelectAdaptar;

import java.util.ArrayList;

public class SelectRelativeActivity extends AppCompatActivity {
    RecyclerView name_recycler;
    ArrayList<String> nameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        name_recycler = findViewById(R.id.name_recycler);

        nameList = new ArrayList<>();
        // getStringArrayListExtra gives null when the extra is absent, and that null is what
        // reaches SelectAdaptar.
        nameList = getIntent().getStringArrayListExtra("name");
        name_recycler.setLayoutManager(new LinearLayoutManager(this));
        name_recycler.setAdapter(new SelectAdaptar(this, nameList));
    }
}
