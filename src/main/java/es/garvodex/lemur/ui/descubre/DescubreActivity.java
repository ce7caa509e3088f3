package es.garvodex.lemur.ui.descubre;

import android.os.Bundle;
import android.support.annotation.Nullable;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.InnerAppCompatActivity;

public class DescubreActivity extends InnerAppCompatActivity {

  DescubreFragment fragment;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_descubre);

    initToolbar(getIntent().getStringExtra("title"));

    if (savedInstanceState == null) {
      fragment = DescubreFragment.newInstance();
      getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.fragmentContainer, fragment)
        .commit();
    } else {
      fragment = (DescubreFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
  }

  @Override
  public void onBackPressed() {
    if (!fragment.handleBack()) {
      super.onBackPressed();
    }
  }
}
