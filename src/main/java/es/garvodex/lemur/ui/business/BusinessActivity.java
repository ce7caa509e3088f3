/*
 * Shows one business in a screen whose toolbar title is the business name. If the launching intent
 * carries a serialized "business" extra, that business is shown at once. Otherwise a list is
 * fetched on an io thread and delivered on the main thread, and one entry is picked by a static
 * counter that advances each time a list arrives. The progress bar is visible only while that
 * fetch runs, and pending subscriptions are cleared in onDestroy.
 */
package es.garvodex.lemur.ui.business;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.data.remote.BusinessRemoteDataSource;
import es.garvodex.lemur.informa.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class BusinessActivity extends AppCompatActivity {
    /**
     * Shared by every instance of this activity, so successive loads cycle through the list: with
     * three businesses, loads pick index 0, 1, 2, then 0 again.
     */
    private static int test = 0;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.businessView)
    BusinessView businessView;
    CompositeDisposable subscriptions = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        // initViews must run before showBusiness, which uses the bound view and the action bar
        // that initViews sets up.
        initViews();
        if (getIntent().hasExtra("business")) {
            showBusiness((Business) getIntent().getSerializableExtra("business"));
        } else {
            progress.setVisibility(View.VISIBLE);
            subscriptions.add(
                    new BusinessRemoteDataSource().getBusinesses("lemur")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(list -> {
                                // Throwing inside the success consumer routes the exception to the
                                // error consumer, which shows this message in a toast and hides
                                // the progress bar.
                                if (list.size() < 1) throw new Exception("No hay comercios");
                                // The modulo keeps the index within the list's bounds however high
                                // the counter grows.
                                showBusiness(list.get(test % list.size()));
                                test++;
                                progress.setVisibility(View.GONE);
                            }, e -> {
                                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                progress.setVisibility(View.GONE);
                            })
            );
        }
    }


    private void showBusiness(Business business) {
        // Relies on the action bar installed by initViews.
        getSupportActionBar().setTitle(business.getNombre_comercio());
        businessView.show(business);
    }

    private void initViews() {
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        progress.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the current subscriptions but leaves the container usable.
        if (!subscriptions.isDisposed()) subscriptions.clear();
    }
}
