package es.garvodex.lemur.ui.descubre;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.garvodex.lemur.data.ModulosRepository;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.IHomeNavigable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class DescubreFragment extends Fragment implements IHomeNavigable {

  @BindView(R.id.webView)
  WebView webView;

  private CompositeDisposable subscriptions = new CompositeDisposable();


  public static DescubreFragment newInstance() {
    DescubreFragment fragment = new DescubreFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_web, container, false);
    ButterKnife.bind(this, view);

    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient());

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    subscriptions.add(ModulosRepository.getModulos(Injector.provideTownCode())
      .take(1)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(modulosConfiguration -> {
        webView.loadUrl("https://www.avisos-app.example/descubre/menu.php?cod_municipio=" + getString(R.string.cod_municipio)
          + "&nombre_app=" + getString(R.string.morcillo) + "&municipio=" + modulosConfiguration.getMunicipio());
      }, e -> Log.e("descubre", "error", e)));
  }

  @Override
  public void refresh() {
    webView.reload();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (!subscriptions.isDisposed()) {
      subscriptions.clear();
    }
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
