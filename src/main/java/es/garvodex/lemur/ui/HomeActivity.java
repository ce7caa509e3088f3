/*
 * Base home screen built around a navigation drawer: subclasses supply the layout and a post-setup
 * hook, while this class binds views, wires the drawer and header search, and swaps content
 * fragments into the flContent container. On creation it loads the module configuration off the
 * main thread, then hides drawer items for disabled modules and picks the starting section from
 * the launching intent. Selecting an item either shows a fragment cached in a field after first
 * creation, or starts another screen and returns early. A UI event bus drives the progress bar,
 * category navigation and jumps to the agenda. Back presses and settings results are passed on to
 * the current fragment through the IHomeNavigable interface.
 */
package es.garvodex.lemur.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.data.ModulosRepository;
import es.garvodex.lemur.data.model.ModulosConfiguration;
import es.garvodex.lemur.device.EncodingHelper;
import es.garvodex.lemur.device.KeyboardHelper;
import es.garvodex.lemur.device.NotificationUtils;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.about;
import es.garvodex.lemur.principal.idiomas;
import es.garvodex.lemur.principal.modulos;
import es.garvodex.lemur.principal.valorar;
import es.garvodex.lemur.ui.agenda.EventosFragment;
import es.garvodex.lemur.ui.bandos.BandosDeCategoriaActivity;
import es.garvodex.lemur.ui.bandos.BandosFragment;
import es.garvodex.lemur.ui.bandos.CategoriasFragment;
import es.garvodex.lemur.ui.business.BandosDeComerciosFragment;
import es.garvodex.lemur.ui.business.ComerciosFragment;
import es.garvodex.lemur.ui.buzon.BuzonIntroFragment;
import es.garvodex.lemur.ui.descubre.DescubreActivity;
import es.garvodex.lemur.ui.descubre.DescubreFragment;
import es.garvodex.lemur.ui.informacion.InformacionFragment;
import es.garvodex.lemur.ui.search.SearchActivity;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;
import es.garvodex.lemur.ui.telefonos.TelefonosFragment;
import es.garvodex.lemur.ui.web.WebFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Subclasses choose the layout through getLayoutId and run extra setup in onCreated, which
 * onCreate calls after views are bound and the drawer toggle exists, so subclass code can use
 * these fields.
 */
@SuppressWarnings("WeakerAccess")
public abstract class HomeActivity extends AppCompatActivity
{
    /**
     * Read once in onCreate before binding; the layout must contain every non-nullable view id
     * bound below, or ButterKnife.bind fails.
     */
    protected abstract int getLayoutId();

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Nullable so layouts without a separate title view still bind; selectDrawerItem checks it
     * before writing the title.
     */
    @Nullable
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.progress)
    ProgressBar progress;

    /**
     * Created in initViews; HomeActivityMoveContentBelowToolbar assigns another toggle to this
     * field in onCreated.
     */
    ActionBarDrawerToggle mDrawerToggle;

    /**
     * Lets onActivityResult recognise the return from the settings screen and refresh the shown
     * fragment.
     */
    private static final int PREFERENCES_REQUEST_CODE = 123;

    /**
     * Each section fragment is created the first time its item is selected and reused afterwards,
     * so returning to a section shows the same instance.
     */
    InformacionFragment informacionFragment;
    BandosFragment bandosFragment;
    CategoriasFragment categoriasFragment;
    ComerciosFragment comerciosFragment;
    EventosFragment eventsFragment;
    DescubreFragment descubreFragment;
    TelefonosFragment telefonosFragment;
    BandosDeComerciosFragment bandosDeComerciosFragment;
    WebFragment asistenteFragment;
    WebFragment transporteFragment;
    WebFragment farmaciasFragment;
    WebFragment menucomedorFragment;
    BuzonIntroFragment buzonIntroFragment;

    Fragment currentFragment = null; //Fragment used in the current selected drawer item
    MenuItem currentMenuItem; //Current selected drawer item

    /**
     * Holds the module-loading and debug notification subscriptions, all cleared in onDestroy.
     */
    CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Kept apart from subscriptions and disposed on its own in onDestroy.
     */
    Disposable uiEventsSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be in place before initViews binds views from it.
        setContentView(getLayoutId());

        initViews();

        // The configuration is fetched on an io thread and delivered on the main thread, because
        // setupMenu and the fragment transaction touch views.
        subscriptions.add(
            ModulosRepository.getModulos(Injector.provideTownCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modulosConfiguration -> {
                    setupMenu(modulosConfiguration);

                    // The first section is chosen only after the menu is configured; if loading
                    // fails, no fragment is placed and currentFragment stays null.
                    selectInitialDrawerItem();
                }, throwable -> {
                    // On failure the error is logged and shown to the user as a short toast
                    // carrying the exception message.
                    Log.e("lemur", "error", throwable);
                    Toast.makeText(getApplicationContext(),
                                   "Ha habido un error: " + throwable.getMessage(),
                                   Toast.LENGTH_SHORT)
                         .show();
                })
        );

        // Runs the subclass hook after views and the drawer are set up, which can be before the
        // configuration has arrived.
        onCreated();

        listenUiEvents();
    }

    /**
     * The extra tipo takes precedence over initialSection. For example, tipo=agenda opens the
     * agenda, and tipo=buzon opens the mailbox item. A missing or unrecognised value falls back to
     * bandos.
     */
    private void selectInitialDrawerItem() {
        String tipo;
        if (getIntent().hasExtra("tipo")) {
            tipo = getIntent().getStringExtra("tipo");
        } else {
            tipo = getIntent().getStringExtra("initialSection");
        }

        if (tipo == null || tipo.equals("bandos")) {
            selectDrawerItem(mNavigationView.getMenu().findItem(R.id.nav_bandos));
        } else if (tipo.equals("comercial")) {
            selectDrawerItem(mNavigationView.getMenu().findItem(R.id.nav_comunicados_comerciales));
        } else if (tipo.equals("buzon")) {
            selectDrawerItem(mNavigationView.getMenu().findItem(R.id.nav_comunica));
        } else if (tipo.equals("agenda")) {
            selectDrawerItem(mNavigationView.getMenu().findItem(R.id.nav_agenda));
        } else {
            selectDrawerItem(mNavigationView.getMenu().findItem(R.id.nav_bandos));
        }
    }

    private void listenUiEvents() {
        // Events from UiBus are handled until onDestroy disposes this subscription; event types
        // without a case are ignored.
        uiEventsSubscription = UiBus.getUiEvents().subscribe(uiEvent -> {
            switch (uiEvent.type) {
                case SHOW_PROGRESS_REQUEST: {
                    progress.setVisibility(View.VISIBLE);
                    break;
                }
                case HIDE_PROGRESS_REQUEST: {
                    progress.setVisibility(View.GONE);
                    break;
                }
                case SHOW_BANDOS_OF: {
                    Intent intent = new Intent(HomeActivity.this, BandosDeCategoriaActivity.class);
                    // A SHOW_BANDOS_OF event must carry the category as a String, or this cast
                    // throws.
                    String category = (String)(uiEvent.parameter);
                    intent.putExtra("category", category);
                    startActivity(intent);
                    break;
                }
                case NEXT_EVENT_CLICKED: {
                    // Behaves like tapping the agenda item in the drawer, including the title
                    // update and closing the drawer.
                    selectDrawerItem(mNavigationView.getMenu().findItem(R.id.nav_agenda));
                    break;
                }
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();

        // Hides the progress bar when the screen stops, so a shown indicator is not still visible
        // when the activity returns.
        progress.setVisibility(View.GONE);
    }

    /**
     * Sets the shared modulos.eventos flag to si and posts a local notification on the eventos
     * channel, using the stored sound, vibrate and enabled settings.
     */
    @OnClick(R.id.textViewDebugNotification)
    public void onDebugClicked() {
        modulos.eventos = "si";

        subscriptions.add(

        AppSettings.getNotificationSettings().subscribe(notificationSettings -> {

            NotificationUtils.sendNotification(HomeActivity.this,
                    "Respuesta a su Propuesta",
                    EncodingHelper.toUtf8("Respuesta a su Propuesta"),
                    "eventos",
                    notificationSettings.sound,
                    notificationSettings.vibrate,
                    notificationSettings.notificationsEnabled);
        }));
    }

    /**
     * Non-empty header texts replace the three section titles. Each module flag that is not
     * exactly si hides its item, so values such as Si or no hide it too. Items are only hidden
     * here, never made visible again. Each getter must return a non-null string, or the equals or
     * isEmpty call throws.
     */
    public void setupMenu(ModulosConfiguration configuration)
    {
        if (!configuration.getMenuAppEncabezado1().isEmpty()) {
            mNavigationView.getMenu().findItem(R.id.informacion_municipios_title).setTitle(configuration.getMenuAppEncabezado1());
        }

        if (!configuration.getMenuAppEncabezado2().isEmpty()) {
            mNavigationView.getMenu().findItem(R.id.mi_ayuntamiento_title).setTitle(configuration.getMenuAppEncabezado2());
        }

        if (!configuration.getMenuAppEncabezado3().isEmpty()) {
            mNavigationView.getMenu().findItem(R.id.aplicacion_title).setTitle(configuration.getMenuAppEncabezado3());
        }

        if (!configuration.getBuzon().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_comunica).setVisible(false);
        }

        if (!configuration.getIdiomas().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_change_language).setVisible(false);
        }

        if (!configuration.getEventos().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_agenda).setVisible(false);
        }

        if (!configuration.getDescubre().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_descubre).setVisible(false);
        }

        if (!configuration.getFarmacia().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_farmacias).setVisible(false);
        }

        if (!configuration.getAutobuses().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_transporte).setVisible(false);
        }

        if (!configuration.getComercios().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_informacion_comercial).setVisible(false);
        }

        if (!configuration.getAsistente().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_asistente).setVisible(false);
        }

        if (!configuration.getMenucomedor().equals("si")) {
            mNavigationView.getMenu().findItem(R.id.nav_menucomedor).setVisible(false);
        }
    }

    /**
     * ButterKnife.bind must run first, because every later step uses the bound fields.
     */
    private void initViews() {
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The overridden callbacks only call super, so the toggle keeps its default open and close
        // behaviour.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(
                item -> {
                    // Returning true from this listener keeps the tapped item shown as selected;
                    // selectDrawerItem then also checks it through checkMenuItem.
                    mNavigationView.setCheckedItem(item.getItemId());
                    selectDrawerItem(item);
                    return true;
                });

        // Marks bandos at start, to match the default section chosen in selectInitialDrawerItem.
        mNavigationView.setCheckedItem(R.id.nav_bandos);

        View headerView = mNavigationView.getHeaderView(0);
        final AppCompatEditText input = (AppCompatEditText)headerView.findViewById(R.id.search);
        // Only the keyboard search action opens SearchActivity with the typed text; other actions
        // return false so default handling applies.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                intent.putExtra("searchTerm", input.getText().toString());
                startActivity(intent);
                return true;
            } else {
                return false;
            }
        });

        // The progress bar starts hidden until a SHOW_PROGRESS_REQUEST event arrives.
        progress.setVisibility(View.GONE);
    }

    /**
     * Fragment items break out of the switch into the transaction below. Items that open another
     * screen return early, leaving the content, title and checked state as they were.
     * currentMenuItem is set before the switch, so after opening the about screen, for example, a
     * later back press here selects bandos.
     */
    public void selectDrawerItem(MenuItem menuItem)
    {
        // Pick the fragment or screen to show based on the nav item clicked
        String title = menuItem.getTitle().toString();

        currentMenuItem = menuItem;

        switch (menuItem.getItemId()) {

            case R.id.nav_about: {
                if (informacionFragment == null) {
                    informacionFragment = InformacionFragment.newInstance();
                }
                currentFragment = informacionFragment;
                break;
            }

            case R.id.nav_about_garvodex: {
                startActivity(new Intent(this, about.class));
                return;
            }

            case R.id.nav_change_language: {
                startActivity(new Intent(this, idiomas.class));
                return;
            }

            case R.id.nav_bandos: {
                if (bandosFragment == null) {
                    bandosFragment = BandosFragment.newInstance(null, true);
                }
                currentFragment = bandosFragment;
                // Bandos uses the app name string as its title instead of the menu item text.
                title = getString(R.string.morcillo);
                break;
            }

            case R.id.nav_sections: {
                if (categoriasFragment == null) {
                    categoriasFragment = CategoriasFragment.newInstance();
                }
                currentFragment = categoriasFragment;
                break;
            }

            case R.id.nav_valora: {
                startActivity(new Intent(this, valorar.class));
                return;
            }

            case R.id.nav_comercios_y_negocios: {
                if (comerciosFragment == null) {
                    comerciosFragment = ComerciosFragment.newInstance();
                }
                currentFragment = comerciosFragment;
                break;
            }

            // Each test item restarts the home screen with another layout variant and finishes
            // this one, so only the new variant remains.
            case R.id.nav_test_translucent_status: {
                Intent intent = new Intent(this, HomeActivityTranslucentStatusBar.class);
                startActivity(intent);
                finish();
                return;
            }

            case R.id.nav_test_opaque_status: {
                Intent intent = new Intent(this, HomeActivityOpaqueStatus.class);
                startActivity(intent);
                finish();
                return;
            }

            case R.id.nav_test_move_content: {
                Intent intent = new Intent(this, HomeActivityMoveContent.class);
                startActivity(intent);
                finish();
                return;
            }

            case R.id.nav_test_move_content_below_toolbar: {
                Intent intent = new Intent(this, HomeActivityMoveContentBelowToolbar.class);
                startActivity(intent);
                finish();
                return;
            }

            // Each web section loads a page parameterised by the municipality code string. The
            // transport and pharmacy pages also receive the app name. Each URL is built only once,
            // when its fragment is first created.
            case R.id.nav_asistente: {
                if (asistenteFragment == null) {
                    String url = "http://www.municipal-alerts.example/asistente.php?cod_municipio=" + getString(R.string.cod_municipio);
                    asistenteFragment = WebFragment.newInstance(url);
                }
                currentFragment = asistenteFragment;
                break;
            }

            case R.id.nav_transporte: {
                if (transporteFragment == null) {
                    String url = "http://www.municipal-alerts.example/web_app/transporte.php?cod_municipio=" + getString(R.string.cod_municipio)
                            + "&nombre_app=" + getString(R.string.morcillo);
                    transporteFragment = WebFragment.newInstance(url);

                }
                currentFragment = transporteFragment;
                break;
            }

            case R.id.nav_agenda: {
                if (eventsFragment == null) {
                    eventsFragment = EventosFragment.newInstance();
                }
                currentFragment = eventsFragment;
                break;
            }

            case R.id.nav_descubre: {
                Intent intent = new Intent(this, DescubreActivity.class);
                // The descubre screen receives the menu item text as its title.
                intent.putExtra("title", menuItem.getTitle().toString());
                startActivity(intent);
                return;
            }

            case R.id.nav_farmacias: {
                if (farmaciasFragment == null) {
                    String url = "http://www.municipal-alerts.example/web_app/farmacia.php?cod_municipio=" + getString(R.string.cod_municipio)
                            + "&nombre_app=" + getString(R.string.morcillo);
                    farmaciasFragment = WebFragment.newInstance(url);
                }
                currentFragment = farmaciasFragment;
                break;
            }

            case R.id.nav_comunicados_comerciales: {
                if (bandosDeComerciosFragment == null) {
                    bandosDeComerciosFragment = BandosDeComerciosFragment.newInstance(null);
                }
                currentFragment = bandosDeComerciosFragment;
                break;
            }

            case R.id.nav_telefonos: {
                if (telefonosFragment == null) {
                    telefonosFragment = TelefonosFragment.newInstance();
                }
                currentFragment = telefonosFragment;
                break;
            }

            case R.id.nav_settings: {
                Intent intent = new Intent(HomeActivity.this, GarvodexPreferencesActivity.class);
                // Started for a result, so onActivityResult can tell the current fragment to
                // refresh once the settings screen closes.
                startActivityForResult(intent, PREFERENCES_REQUEST_CODE);
                return;
            }

            case R.id.nav_menucomedor: {
                if (menucomedorFragment == null) {
                    String url = "http://www.municipal-alerts.example/web_app/menu_comedor.php?cod_municipio=" + getString(R.string.cod_municipio);
                    menucomedorFragment = WebFragment.newInstance(url);
                }
                currentFragment = menucomedorFragment;
                break;
            }

            case R.id.nav_comunica: {
                if (buzonIntroFragment == null) {
                    buzonIntroFragment = BuzonIntroFragment.newInstance();
                }
                currentFragment = buzonIntroFragment;
                break;
            }

            case R.id.nav_comparta: {
                // Shares a plain-text invitation through the system chooser. The text is t128, a
                // space, the app name, t129, then the site address followed by the municipality
                // code.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT,
                        getString(R.string.t128) + " " + getString(R.string.morcillo)
                                + getString(R.string.t129) + " www.municipal-alerts.example/"
                                + getString(R.string.cod_municipio));
                startActivity(Intent.createChooser(intent, getString(R.string.t127) + " " + getString(R.string.morcillo)));
                return;
            }


            default:
                currentFragment = DummyFragment.newInstance("TODO: " + title);
                break;
        }

        // commitAllowingStateLoss lets the swap run even after state was saved, such as when the
        // configuration arrives late. The cost is that this transaction may be lost if the
        // activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, currentFragment).commitAllowingStateLoss();

        // Highlight the selected item, update the title, and close the drawer
        checkMenuItem(mNavigationView.getMenu(), menuItem);

        getSupportActionBar().setTitle(title); //Muestra el título en el cajón azul
        if (toolbarTitle != null) {
            toolbarTitle.setText(title); //Muestra el título en el cajon.
        }

        mDrawerLayout.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and the keyboard from the header search field is hidden.
        // Otherwise the current fragment, cast to IHomeNavigable, gets the first chance to consume
        // the press.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
            KeyboardHelper.hideKeyboard(findViewById(R.id.search), this);
        }
        else if (currentFragment == null || !((IHomeNavigable) currentFragment).handleBack()) {
            //Si el item del menu actual no es "inicio", vamos a "inicio"
            if (currentMenuItem != null && currentMenuItem.getItemId() != R.id.nav_bandos) {
                selectDrawerItem(mNavigationView.getMenu().findItem(R.id.nav_bandos));

            } //Si es inicio y pulsa atrás, pedimos que cierre la aplicación.
            else {
                // Exit needs confirmation: only the positive button finishes the activity, and
                // cancel leaves the app as it is.
                new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle(getString(R.string.t115))
                        .setMessage(getString(R.string.t116))
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> finish()).show();
            }
        }
    }

    /**
     * Recurses into submenus, so items nested under header items are reached too; only the leaf
     * whose id matches is checked, and every other leaf is unchecked.
     */
    private void checkMenuItem(Menu menu, MenuItem curMenuItem) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem iMenuItem = menu.getItem(i);
            if (iMenuItem.getSubMenu() != null) {
                checkMenuItem(iMenuItem.getSubMenu(), curMenuItem);
            } else {
                iMenuItem.setChecked(iMenuItem.getItemId() == curMenuItem.getItemId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the held subscriptions while leaving the container reusable.
        if (!subscriptions.isDisposed()) {
            subscriptions.clear();
        }
        // Assigned by listenUiEvents during onCreate, then disposed here separately from the
        // composite.
        if (!uiEventsSubscription.isDisposed()) {
            uiEventsSubscription.dispose();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings screen result triggers a refresh, and only while a fragment is shown;
        // that fragment must implement IHomeNavigable for the cast.
        if (requestCode == PREFERENCES_REQUEST_CODE && currentFragment != null) {
            ((IHomeNavigable)currentFragment).refresh();
        }
    }


    /**
     * Called at the end of onCreate setup, once views and the drawer toggle exist, so subclasses
     * can adjust them.
     */
    protected abstract void onCreated();

}
