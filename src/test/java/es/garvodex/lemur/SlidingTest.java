package es.garvodex.lemur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.FloatingActionButton;
import es.garvodex.lemur.principal.bandos;
import es.garvodex.lemur.principal.comercios;
import es.garvodex.lemur.principal.eventos2;
import es.garvodex.lemur.principal.modulos;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The older screens with the sliding side menu, reached from the notices screen the app launches into (lanzar_bandos). */
@RunWith(RobolectricTestRunner.class)
public class SlidingTest {

    @Test
    public void noticesShowPageByPageWithTheNextEventAndARowOpensTheNotice() {
        bandos notices = openNotices();

        assertEquals("Lemur", text(notices, R.id.cate));
        assertEquals(10, column(notices, R.id.title).size());
        assertEquals("Exposición de pintura en la casa de cultura", column(notices, R.id.title).get(0));
        assertFalse(column(notices, R.id.descripcion).get(0).contains("<b>"));
        assertEquals("1 de 3", text(notices, R.id.paginade));
        assertEquals("Concierto de Navidad", text(notices, R.id.siguiente_evento));
        assertTrue(text(notices, R.id.falta).matches("FALTAN \\d+ DÍAS PARA:"));

        tap(notices, "Siguiente");
        bandos page2 = loaded(AppDriver.launch(AppDriver.nextStarted()));
        assertEquals("Programa de las fiestas patronales", column(page2, R.id.title).get(0));
        assertEquals("2 de 3", text(page2, R.id.paginade));

        Intent notice = tapRow(page2, 0);
        assertEquals("es.garvodex.lemur.principal.bando2", notice.getComponent().getClassName());
        assertEquals("Programa de las fiestas patronales", notice.getStringExtra("param_titulo"));
        assertEquals("11", notice.getStringExtra("param_id"));
    }

    @Test
    public void noticesOfferTheMailboxButtonsAndAskBeforeLeaving() {
        bandos notices = openNotices();

        List<View> buttons = new ArrayList<>();
        ViewGroup content = notices.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingActionButton) {
                buttons.add(content.getChildAt(i));
            }
        }
        assertEquals(3, buttons.size());
        String[] desde = {"inicio_propuesta", "inicio_consulta", "inicio"};
        for (int i = 0; i < 3; i++) {
            buttons.get(i).performClick();
            Intent next = AppDriver.nextStarted();
            assertEquals("es.garvodex.lemur.principal.buzon_comprobar_usuario", next.getComponent().getClassName());
            assertEquals(desde[i], next.getStringExtra("param_desde"));
        }

        notices.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(notices::isFinishing);
    }

    @Test
    public void sectionsExcludedInSettingsAreLeftOutWithTheLanguageModuleOn() {
        Injector.provideSharedPreferences().edit().putString("excludedCategories", "[\"Cultura\",\"Medio ambiente\"]").commit();
        bandos notices = openNotices();

        assertEquals("si", modulos.idiomas);
        assertEquals("1 de 2", text(notices, R.id.paginade));
        assertEquals("Inscripciones para la carrera popular", column(notices, R.id.title).get(0));
        assertFalse(column(notices, R.id.username).contains("Cultura"));
    }

    @Test
    public void screensLeftWhileLoadingAreNotTouchedByTheLoad() {
        openNotices();
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            ActivityController<comercios> businesses = Robolectric.buildActivity(comercios.class).setup();
            ActivityController<eventos2> agenda = Robolectric.buildActivity(eventos2.class).setup();
            businesses.pause().stop().destroy();
            agenda.pause().stop().destroy();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(dialog.isShowing());
            }

            io.triggerActions();
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(((RecyclerView) businesses.get().findViewById(R.id.recyclerView)).getAdapter());
            assertNull(agenda.get().getListAdapter());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void commercialNoticesShowEveryBusinessAndARowOpensTheNotice() {
        ListActivity commercial = loaded(openFromMenu(openNotices(), "Comunicados comerciales"));

        assertEquals("Comunicados comerciales", text(commercial, R.id.cate));
        assertEquals(10, column(commercial, R.id.title).size());
        assertTrue(column(commercial, R.id.username).containsAll(Arrays.asList("Panadería La Espiga", "Ferretería Martín")));
        assertEquals("1 de 2", text(commercial, R.id.paginade));

        Intent notice = tapRow(commercial, 0);
        assertEquals("es.garvodex.lemur.principal.bando_comercios", notice.getComponent().getClassName());
        assertEquals(column(commercial, R.id.title).get(0), notice.getStringExtra("param_titulo"));
    }

    @Test
    public void sectionsOpenTheNoticesOfTheSectionTapped() {
        ListActivity sections = loaded(openFromMenu(openNotices(), "Secciones"));
        assertEquals(Arrays.asList("Cultura", "Deportes", "Fiestas", "Medio ambiente", "Obras y servicios"), column(sections, R.id.titulo_categoria));
        tap(sections, sections.getString(R.string.drawer_open));
        sections.findViewById(R.id.search).performClick();
        assertEquals("Para realizar una búsqueda posiciónese en Comunicados.", ShadowToast.getTextOfLatestToast());

        Intent next = tapRow(sections, 3);
        assertEquals("Medio_ambiente", next.getStringExtra("seccion"));
        bandos section = loaded(AppDriver.launch(next));
        assertEquals("Medio ambiente", text(section, R.id.cate));
        assertEquals("Medio ambiente", text(section, R.id.seccion_text));
        assertEquals(Arrays.asList("Medio ambiente", "Medio ambiente", "Medio ambiente", "Medio ambiente"), column(section, R.id.username));
    }

    @Test
    public void businessesOpenTheirInformationAndTheirOwnNotices() {
        Activity businesses = openFromMenu(openNotices(), "Comercios y negocios");
        RecyclerView list = businesses.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("Panadería La Espiga", ((TextView) list.getChildAt(0).findViewById(R.id.titulo_categoria)).getText().toString());

        list.getChildAt(0).findViewById(R.id.verInformacionComercio).performClick();
        Intent info = AppDriver.nextStarted();
        assertEquals("es.garvodex.lemur.ui.business.BusinessActivity", info.getComponent().getClassName());
        assertEquals("Panadería La Espiga", ((Business) info.getSerializableExtra("business")).getNombre_comercio());

        list.getChildAt(1).performClick();
        ListActivity own = loaded(AppDriver.launch(AppDriver.nextStarted()));
        assertEquals(9, column(own, R.id.username).size());
        assertEquals(1, new HashSet<>(column(own, R.id.username)).size());
        assertEquals("Ferretería Martín", column(own, R.id.username).get(0));
    }

    @Test
    public void phonesDialInformationShowsTheTownAndTheAgendaOpensAnEvent() {
        bandos notices = openNotices();
        ListActivity phones = loaded(openFromMenu(notices, "Listín telefónico"));
        assertEquals(Arrays.asList("Ayuntamiento", "Policía local", "Centro de salud", "Emergencias"), column(phones, R.id.descripcion));
        Intent dial = tapRow(phones, 0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:900100200", dial.getDataString());

        Activity information = openFromMenu(notices, "Información del municipio");
        AppDriver.waitFor(() -> text(information, R.id.informacion).startsWith("Lemur es un municipio de 3.200 habitantes."));
        assertEquals("www.avisos-municipales.example/lemur", text(information, R.id.url_garvodex));

        ListActivity agenda = loaded(openFromMenu(notices, "Agenda"));
        assertEquals(Arrays.asList("Concierto de Navidad", "Mercado de artesanía", "Carrera popular"), column(agenda, R.id.mititulo));
        Intent event = tapRow(agenda, 0);
        assertEquals("es.garvodex.lemur.principal.evento", event.getComponent().getClassName());
        assertEquals("Concierto de Navidad", event.getStringExtra("param_mititulo"));
        assertEquals("Día " + column(agenda, R.id.dia2).get(0) + " a las 19:30.", event.getStringExtra("param_titulo"));
    }

    @Test
    public void discoverPharmacyAndTransportShowTheirWebPages() {
        bandos notices = openNotices();
        String[][] pages = {
                {"Descubre Lemur", "https://www.avisos-app.example/descubre/menu.php?cod_municipio=lemur&nombre_app=Lemur&municipio=Lemur"},
                {"Farmacias de guardia", "https://www.portal-municipal.example/web_app/farmacia.php?cod_municipio=lemur&nombre_app=Lemur"},
                {"Transporte", "http://www.municipal-app.example/web_app/transporte.php?cod_municipio=lemur&nombre_app=Lemur"}};
        for (String[] page : pages) {
            WebView web = openFromMenu(notices, page[0]).findViewById(R.id.webView);
            assertEquals(page[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void discoverOpensItsMenuBeforeThePageHasLoadedAndDialsThePhoneLinks() {
        Activity discover = openFromMenu(openNotices(), "Descubre Lemur");
        tap(discover, discover.getString(R.string.drawer_open));
        assertTrue(discover.findViewById(R.id.search).isShown());

        WebView web = discover.findViewById(R.id.webView);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:900100200"));
        Intent dial = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:900100200", dial.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.avisos-app.example/descubre/monumento.php?id=1"));
    }

    @Test
    public void theMailboxHomeOpensEachMailboxStep() {
        Activity mailbox = openFromMenu(openNotices(), "Buzón ciudadano");
        String[][] steps = {
                {"Comunicar una incidencia", "buzon_comprobar_usuario", "inicio"},
                {"Hacer una consulta", "buzon_comprobar_usuario", "inicio_consulta"},
                {"Hacer una propuesta", "buzon_comprobar_usuario", "inicio_propuesta"},
                {"Mis envíos", "buzon_enviados", null},
                {"Mi perfil", "buzon_miperfil", null}};
        for (String[] step : steps) {
            tap(mailbox, step[0]);
            Intent next = AppDriver.nextStarted();
            assertEquals("es.garvodex.lemur.principal." + step[1], next.getComponent().getClassName());
            assertEquals(step[2], next.getStringExtra("param_desde"));
        }
    }

    @Test
    public void everySideMenuItemOpensItsScreen() {
        bandos notices = openNotices();
        tap(notices, notices.getString(R.string.drawer_open));
        assertEquals("Información municipal", text(notices, R.id.informacion_municipal_text));
        assertEquals("Mi ayuntamiento", text(notices, R.id.mi_ayuntamiento_text));
        assertEquals("Aplicación", text(notices, R.id.servicio_text));
        String[][] items = {
                {"Secciones", "principal.categorias"}, {"Agenda", "principal.eventos2"}, {"Descubre Lemur", "principal.descubre"},
                {"Información del municipio", "principal.informacion"}, {"Listín telefónico", "principal.telefonos"},
                {"Buzón ciudadano", "principal.buzon_intro"}, {"Farmacias de guardia", "principal.farmacia"},
                {"Transporte", "principal.transporte"}, {"Comunicados comerciales", "principal.bandos_comercios"},
                {"Comercios y negocios", "principal.comercios"}, {"Ajustes", "ui.settings.GarvodexPreferencesActivity"},
                {"Idiomas", "principal.idiomas"}, {"Valora la aplicación", "principal.valorar"},
                {"Publica tus avisos", "principal.condiciones_servicio"}, {"Acerca de", "principal.about"},
                {"Todos los bandos", "principal.bandos"}};
        for (String[] item : items) {
            tap(notices, item[0]);
            assertEquals(item[0], "es.garvodex.lemur." + item[1], AppDriver.nextStarted().getComponent().getClassName());
        }
        assertTrue(notices.isFinishing());

        tap(notices, "Compartir");
        Intent share = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Descarga la aplicación Lemur: www.town-notices.example/lemur", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuItemsWhoseModuleIsNotOnAreHidden() {
        AppDriver.changeData(data -> {
            JsonObject modules = AppDriver.town(data).getAsJsonObject("modulos");
            for (String module : new String[]{"eventos", "buzon", "descubre", "farmacia", "autobuses", "idiomas", "comercios"}) {
                modules.addProperty(module, "no");
            }
        });
        bandos notices = openNotices();

        for (int id : new int[]{R.id.agenda, R.id.buzon, R.id.descubre, R.id.farmacia, R.id.transporte, R.id.idiomas,
                R.id.informacion_comercios, R.id.todos_comercios, R.id.comercios}) {
            assertEquals(View.GONE, notices.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, notices.findViewById(R.id.footer_clasico).getVisibility());
        assertEquals("Página 1 de 3", text(notices, R.id.paginade_clasico));
        ViewGroup content = notices.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void pagingStopsAtTheFirstAndTheLastPage() {
        AppDriver.changeData(data -> {
            JsonArray notices = AppDriver.town(data).getAsJsonArray("bandos");
            JsonArray commercial = AppDriver.town(data).getAsJsonArray("bandos_comercios");
            for (int i = 0; i < 4; i++) {
                commercial.remove(0);
                if (i < 3) {
                    notices.remove(0);
                }
            }
        });
        bandos page1 = openNotices();
        assertEquals("1 de 2", text(page1, R.id.paginade));

        tap(page1, "Anterior");
        bandos stillPage1 = loaded(AppDriver.launch(AppDriver.nextStarted()));
        assertEquals("1 de 2", text(stillPage1, R.id.paginade));
        assertEquals(column(page1, R.id.title), column(stillPage1, R.id.title));

        tap(stillPage1, "Siguiente");
        bandos page2 = loaded(AppDriver.launch(AppDriver.nextStarted()));
        assertEquals("2 de 2", text(page2, R.id.paginade));
        assertEquals(10, column(page2, R.id.title).size());
        tap(page2, "Siguiente");
        assertEquals(page2.getString(R.string.t19), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ListActivity commercial = loaded(openFromMenu(page2, "Comunicados comerciales"));
        assertEquals("1 de 1", text(commercial, R.id.paginade));
    }

    @Test
    public void searchShowsTheNoticesWithTheWordsTyped() {
        bandos notices = openNotices();
        tap(notices, notices.getString(R.string.drawer_open));
        EditText search = notices.findViewById(R.id.search);
        search.performClick();
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(notices.getString(R.string.t23), ShadowToast.getTextOfLatestToast());

        search.performClick();
        search.setText("piscina cubierta");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        bandos found = loaded(AppDriver.launch(AppDriver.nextStarted()));
        assertEquals("piscina cubierta", text(found, R.id.cate));
        assertEquals(Arrays.asList("Apertura de la piscina cubierta"), column(found, R.id.title));

        Activity phones = openFromMenu(found, "Listín telefónico");
        phones.findViewById(R.id.search).performClick();
        assertEquals("Posiciónese en Todos los Bandos para realizar una búsqueda.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextPageOfOneBusinessKeepsToThatBusiness() {
        AppDriver.changeData(data -> {
            for (int i = 7; i <= 9; i++) {
                JsonObject offer = new JsonObject();
                offer.addProperty("id", "x" + i);
                offer.addProperty("titulo", "Oferta de la semana " + i);
                offer.addProperty("fecha", "01/11/2026");
                offer.addProperty("bando", "Oferta.");
                offer.addProperty("codigo_comercio", "c2");
                AppDriver.town(data).getAsJsonArray("bandos_comercios").add(offer);
            }
        });
        Activity businesses = openFromMenu(openNotices(), "Comercios y negocios");
        RecyclerView list = businesses.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        ListActivity page1 = loaded(AppDriver.launch(AppDriver.nextStarted()));
        assertEquals("1 de 2", text(page1, R.id.paginade));

        tap(page1, "Siguiente");
        ListActivity page2 = loaded(AppDriver.launch(AppDriver.nextStarted()));
        assertEquals(Arrays.asList("Ferretería Martín", "Ferretería Martín"), column(page2, R.id.username));
    }

    @Test
    public void anEventStartingWithinTheHourIsAnnouncedOnce() {
        AppDriver.changeData(data -> {
            JsonObject soon = new JsonObject();
            soon.addProperty("mititulo", "Pregón de fiestas");
            soon.addProperty("fecha", "+30m");
            AppDriver.town(data).getAsJsonArray("eventos").add(soon);
        });
        modulos.semaforo_inicio = "no";
        bandos notices = openNotices();

        Intent alert = AppDriver.nextStarted();
        assertEquals("es.garvodex.lemur.principal.aviso_evento", alert.getComponent().getClassName());
        assertEquals("Pregón de fiestas", alert.getStringExtra("evento"));
        assertTrue(alert.getStringExtra("falta").contains("MINUTOS PARA"));

        tap(notices, "Siguiente");
        loaded(AppDriver.launch(AppDriver.nextStarted()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void listsOpenedWhileTheServiceCantBeReachedShowNoRows() {
        bandos notices = openNotices();
        AppDriver.unreachable(() -> {
            for (String item : new String[]{"Listín telefónico", "Secciones", "Agenda"}) {
                assertEquals(0, loaded(openFromMenu(notices, item)).getListAdapter().getCount());
            }
            tap(notices, "Siguiente");
            bandos page = AppDriver.launch(AppDriver.nextStarted());
            AppDriver.waitFor(() -> !page.findViewById(R.id.bottom_layover).isShown());
            assertNull(page.getListAdapter());
            assertEquals(page.getString(R.string.t19), text(page, R.id.apertura));
        });
    }

    /** Starts the app, then the notices screen as MainActivity.lanzar_bandos does, once the modules are loaded. */
    private static bandos openNotices() {
        RecyclerView homeList = AppDriver.startApp().findViewById(R.id.bandosRecyclerView);
        AppDriver.waitFor(() -> homeList.getAdapter() != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what Home started meanwhile
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bandos.class);
        intent.putExtra("pag", 1);
        intent.putExtra("seccion", "");
        intent.putExtra("busqueda", "");
        return loaded(AppDriver.launch(intent));
    }

    private static <T extends ListActivity> T loaded(T screen) {
        AppDriver.waitFor(() -> screen.getListAdapter() != null);
        return screen;
    }

    /** Opens the side menu, taps an item and opens the screen it starts. */
    private static <T extends Activity> T openFromMenu(Activity screen, String item) {
        if (!screen.findViewById(R.id.search).isShown()) {
            tap(screen, screen.getString(R.string.drawer_open));
        }
        tap(screen, item);
        return AppDriver.launch(AppDriver.nextStarted());
    }

    /** Taps the shown view with that text (or description), as the resident does. */
    private static void tap(Activity screen, String label) {
        View view = find(screen.getWindow().getDecorView(), label);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String label) {
        if (view.isShown() && (label.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && label.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** What each row of the list shows in the view with that id. */
    private static List<String> column(ListActivity screen, int id) {
        ListView list = screen.getListView();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static Intent tapRow(ListActivity screen, int position) {
        ListView list = screen.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppDriver.nextStarted();
    }
}
