/*
 * Base activity that shows the translucent progress layout; subclasses toggle its spinner through
 * showProgress.
 */
package es.garvodex.lemur.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import es.garvodex.lemur.informa.R;

public class TranslucentActionActivity extends AppCompatActivity {

    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent_with_progress);

        this.progress = findViewById(R.id.progress);
    }

    /**
     * Valid only after onCreate, because progress is null until the lookup there; false uses GONE,
     * so the bar takes no layout space.
     */
    protected void showProgress(boolean value) {
        this.progress.setVisibility(value ? View.VISIBLE : View.GONE);
    }

}
