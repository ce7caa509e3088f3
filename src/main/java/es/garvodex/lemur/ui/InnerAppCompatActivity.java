package es.garvodex.lemur.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import es.garvodex.lemur.informa.R;

public class InnerAppCompatActivity extends AppCompatActivity {

    protected void initToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
