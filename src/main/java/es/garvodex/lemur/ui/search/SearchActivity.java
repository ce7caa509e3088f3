package es.garvodex.lemur.ui.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.UiBus;
import es.garvodex.lemur.ui.bandos.BandosFragment;

import io.reactivex.disposables.Disposable;

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    View progress;
    Disposable uiEventsSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        String searchTerm = getIntent().getStringExtra("searchTerm");
        getSupportActionBar().setTitle(searchTerm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            BandosFragment fragment = BandosFragment.newInstance(null, searchTerm, false);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragmentContainer, fragment)
                    .commit();
        }

        uiEventsSubscription = UiBus.getUiEvents().subscribe(event -> {
            switch (event.type) {
                case SHOW_PROGRESS_REQUEST:
                    progress.setVisibility(View.VISIBLE);
                    break;
                case HIDE_PROGRESS_REQUEST:
                    progress.setVisibility(View.GONE);
                    break;
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!uiEventsSubscription.isDisposed()) {
            uiEventsSubscription.dispose();
        }
    }
}
