package es.garvodex.lemur.ui.business;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.UiBus;

import io.reactivex.disposables.Disposable;

public class BandosDeComercioActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    View progress;
    Disposable uiEventsSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bandos_de_comercio);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Business business = (Business) getIntent().getSerializableExtra("comercio");
        getSupportActionBar().setTitle(business.getNombre_comercio());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            BandosDeComerciosFragment fragment = BandosDeComerciosFragment.newInstance(business);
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
