package es.garvodex.lemur.ui.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.IHomeNavigable;

public class WebFragment extends Fragment implements IHomeNavigable {

  private static final String KEY_URL = "url";

  @BindView(R.id.webView)
  WebView webView;


  public static WebFragment newInstance(String url) {
    WebFragment fragment = new WebFragment();
    Bundle arguments = new Bundle();
    arguments.putString(KEY_URL, url);
    fragment.setArguments(arguments);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_web, container, false);
    ButterKnife.bind(this, view);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(getArguments().getString(KEY_URL));

    return view;
  }

  @Override
  public void refresh() {
    webView.reload();
  }

  @Override
  public boolean handleBack() {
    if (webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }
}
