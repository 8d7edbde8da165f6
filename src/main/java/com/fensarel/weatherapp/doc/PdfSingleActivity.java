/*
 * Hosts a single PdfFragment in the activity's frame layout. initView builds the document address
 * by appending the intent's "url" extra to a fixed base path and logs it. It then passes the
 * address to the fragment under the "url" argument key and commits the add.
 */
package com.fensarel.weatherapp.doc;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.doc.fragments.PdfFragment;
import com.fensarel.weatherapp.doc.news.BaseActivity;

public class PdfSingleActivity extends BaseActivity {
    private FrameLayout fl;

    public PdfSingleActivity() {
        super(R.layout.activity_pdf_single,true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        fl = (FrameLayout) findViewById(R.id.activity_pdf_single_fl);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new PdfFragment();
        Bundle args = new Bundle();
        //传递需要显示的url
        String url = "http://forecast.example/nwapp/share/forecast/"+getIntent().getStringExtra("url");
        Log.e("test",url);
        args.putSerializable("url",url);
        fragment.setArguments(args);
        transaction.add(R.id.activity_pdf_single_fl,fragment);
        transaction.commit();
    }
}
