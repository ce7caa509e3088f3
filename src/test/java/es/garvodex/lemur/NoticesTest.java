package es.garvodex.lemur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import es.garvodex.lemur.di.Injector;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.aviso_evento;
import es.garvodex.lemur.principal.bando2;
import es.garvodex.lemur.principal.buzon_comprobar_usuario;
import es.garvodex.lemur.principal.opciones;
import es.garvodex.lemur.ui.HomeActivity;
import es.garvodex.lemur.ui.agenda.EventosFragment;
import es.garvodex.lemur.ui.bandos.BandosDeCategoriaActivity;
import es.garvodex.lemur.ui.bandos.CategoriasFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    // ---- jobs, each from MainActivity ----

    @Test
    public void homeListsTheNoticesPageByPageWithTheNextEvent() {
        HomeActivity home = AppDriver.startApp();
        RecyclerView list = shown(home);

        assertEquals(10, titles(list).size());
        assertEquals("Exposición de pintura en la casa de cultura", titles(list).get(0));
        assertEquals("1 de 3", text(home, R.id.paginade));
        assertEquals("Concierto de Navidad", text(home, R.id.siguiente_evento));
        assertTrue(text(home, R.id.falta).matches("FALTAN \\d+ DÍAS PARA:"));

        home.findViewById(R.id.siguiente).performClick();
        AppDriver.waitFor(() -> "2 de 3".equals(text(home, R.id.paginade)));
        assertEquals("Programa de las fiestas patronales", titles(list).get(0));

        home.findViewById(R.id.fabConsulta).performClick();
        Intent mailbox = shadowOf(home).getNextStartedActivity();
        assertEquals(buzon_comprobar_usuario.class.getName(), mailbox.getComponent().getClassName());
        assertEquals("inicio_consulta", mailbox.getStringExtra("param_desde"));

        home.findViewById(R.id.siguiente_evento).performClick();
        AppDriver.waitFor(() -> AppDriver.section(home) instanceof EventosFragment);
    }

    @Test
    public void aNoticeShowsItsAttachmentIsSharedAndCopied() {
        HomeActivity home = AppDriver.startApp();
        row(shown(home), 0).performClick();
        bando2 notice = AppDriver.launch(AppDriver.nextStarted());

        assertEquals("Exposición de pintura en la casa de cultura", notice.getSupportActionBar().getTitle());
        assertEquals("Cultura", text(notice, R.id.seccion));
        assertEquals("29/11/2026", text(notice, R.id.fecha));
        assertEquals("El Ayuntamiento informa: exposición de pintura en la casa de cultura.", text(notice, R.id.bando).trim());
        WebView image = notice.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(shadowOf(image).getLastLoadDataWithBaseURL().data
                .contains("<img src='http://www.town-notices.example/archivos/cartel_exposicion.jpg'"));
        image.performClick();
        assertEquals("http://www.town-notices.example/archivos/cartel_exposicion.jpg",
                shadowOf(notice).getNextStartedActivity().getDataString());

        String url = "http://www.town-notices.example/comunicado.php?id=1&cod_municipio=lemur";
        notice.findViewById(R.id.fabWhatsapp).performClick();
        Intent whatsapp = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Te puede interesar: " + url, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        notice.findViewById(R.id.fabFacebook).performClick();
        Intent facebook = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals(url, facebook.getData().getQueryParameter("u"));
        notice.findViewById(R.id.fabTwitter).performClick();
        Intent twitter = shadowOf(notice).getNextStartedActivity();
        assertEquals("twitter.com", twitter.getData().getHost());
        assertEquals("townnotices", twitter.getData().getQueryParameter("hashtags"));

        notice.findViewById(R.id.opciones).performClick();
        opciones options = AppDriver.launch(shadowOf(notice).getNextStartedActivity());
        options.findViewById(R.id.portapapeles).performClick();
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().startsWith("--**Exposición de pintura en la casa de cultura**--  <p>El Ayuntamiento"));
        assertTrue(options.isFinishing());
    }

    @Test
    public void aNoticeShowsTheFilesItsLinksNameNotTheNamesBeforeThem() {
        String archivos = "http://www.town-notices.example/archivos/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), bando2.class);
        intent.putExtra("param_bando", "Plano.jpg y bases.pdf en el ayuntamiento. Archivo adjunto: " + archivos
                + "bases_carrera.pdf Archivo adjunto: " + archivos + "cartel_España.jpg");
        intent.putExtra("param_titulo", "Carrera popular");
        intent.putExtra("param_seccion", "Deportes");
        intent.putExtra("param_fecha", "01/12/2026");
        bando2 notice = AppDriver.launch(intent);

        WebView image = notice.findViewById(R.id.webView);
        assertTrue(shadowOf(image).getLastLoadDataWithBaseURL().data.contains("<img src='" + archivos + "cartel_España.jpg'"));
        WebView document = notice.findViewById(R.id.webView2);
        assertTrue(shadowOf(document).getLastLoadDataWithBaseURL().data.contains("url=" + archivos + "bases_carrera.pdf'"));
        assertEquals("Plano.jpg y bases.pdf en el ayuntamiento.", text(notice, R.id.bando).trim());
    }

    @Test
    public void aSectionListsOnlyItsNotices() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_sections);
        assertTrue(AppDriver.section(home) instanceof CategoriasFragment);
        RecyclerView sections = home.findViewById(R.id.categoriasRecyclerView);
        AppDriver.waitFor(() -> sections.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(sections, i).findViewById(R.id.titulo_categoria)).getText().toString());
        }
        assertEquals(Arrays.asList("Cultura", "Deportes", "Fiestas", "Medio ambiente", "Obras y servicios"), names);

        row(sections, 3).performClick();
        BandosDeCategoriaActivity section = AppDriver.launch(AppDriver.nextStarted());
        assertEquals("Medio ambiente", section.getSupportActionBar().getTitle());
        RecyclerView list = shown(section);
        assertEquals(Arrays.asList("Recogida de enseres el primer lunes", "Campaña de plantación de árboles",
                "Nuevo punto limpio", "Aviso por quema de rastrojos"), titles(list));
        assertEquals("Medio ambiente", ((TextView) row(list, 0).findViewById(R.id.username)).getText().toString());
        assertEquals(View.GONE, section.findViewById(R.id.bandosFabsContainer).getVisibility());
    }

    @Test
    public void searchListsTheMatchingNotices() {
        AppCompatActivity results = search("piscina");

        assertEquals("piscina", results.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Apertura de la piscina cubierta"), titles(shown(results)));
        assertEquals("1 de 1", text(results, R.id.paginade));
    }

    // ---- rules ----

    @Test
    public void aSearchWithNoMatchSaysThereAreNoNotices() {
        AppCompatActivity results = search("tractores");
        AppDriver.waitFor(() -> results.findViewById(R.id.emptyListView).getVisibility() == View.VISIBLE);

        assertEquals(results.getString(R.string.t21), text(results, R.id.emptyListView));
        assertEquals(View.INVISIBLE, results.findViewById(R.id.bandosRecyclerView).getVisibility());
    }

    @Test
    public void sectionsExcludedInSettingsAreLeftOut() {
        Injector.provideSharedPreferences().edit().putString("excludedCategories", "[\"Cultura\",\"Medio ambiente\"]").commit();
        HomeActivity home = AppDriver.startApp();
        RecyclerView list = shown(home);

        assertEquals("1 de 2", text(home, R.id.paginade));
        assertEquals("Inscripciones para la carrera popular", titles(list).get(0));
        home.findViewById(R.id.siguiente).performClick();
        AppDriver.waitFor(() -> "2 de 2".equals(text(home, R.id.paginade)));
        for (int i = 0; i < titles(list).size(); i++) {
            String seccion = ((TextView) row(list, i).findViewById(R.id.username)).getText().toString();
            assertFalse(seccion, seccion.equals("Cultura") || seccion.equals("Medio ambiente"));
        }
        assertEquals(4, titles(list).size());
    }

    @Test
    public void pagingStopsAtTheFirstAndLastPage() {
        AppDriver.changeData(data -> {
            JsonArray bandos = AppDriver.town(data).getAsJsonArray("bandos");
            for (int i = 0; i < 3; i++) {
                bandos.remove(0);
            }
        });
        HomeActivity home = AppDriver.startApp();
        RecyclerView list = shown(home);
        assertEquals("1 de 2", text(home, R.id.paginade));

        View progress = home.findViewById(R.id.progress);
        tap(home.findViewById(R.id.anterior));
        assertEquals(View.GONE, progress.getVisibility());
        tap(home.findViewById(R.id.siguiente));
        AppDriver.waitFor(() -> "2 de 2".equals(text(home, R.id.paginade)) && progress.getVisibility() == View.GONE);
        tap(home.findViewById(R.id.siguiente));
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.emptyListView).getVisibility());
        assertEquals(10, titles(list).size());
        assertEquals("Corte de luz programado", titles(list).get(9));
    }

    @Test
    public void withoutComingEventsTheFooterSaysSoAndPagesTheClassicWay() {
        AppDriver.changeData(data -> AppDriver.town(data).add("eventos", new JsonArray()));
        HomeActivity home = AppDriver.startApp();
        shown(home);

        assertEquals(home.getString(R.string.t19), text(home, R.id.apertura));
        assertEquals(View.GONE, home.findViewById(R.id.siguiente_evento).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.footer_agenda_evento).getVisibility());
        assertEquals("Página 1 de 3", text(home, R.id.paginade_clasico));
        home.findViewById(R.id.ir_pagina_bando_sig).performClick();
        AppDriver.waitFor(() -> "Página 2 de 3".equals(text(home, R.id.paginade_clasico)));
    }

    @Test
    public void anEventMinutesAwayIsAnnouncedOnlyWhenTheTownWantsIt() {
        for (String aviso : new String[]{"si", "no"}) {
            AppDriver.changeData(data -> {
                JsonObject soon = new JsonObject();
                soon.addProperty("mititulo", "Pleno municipal");
                soon.addProperty("fecha", "+30m");
                AppDriver.town(data).getAsJsonArray("eventos").add(soon);
                AppDriver.town(data).getAsJsonObject("modulos").addProperty("aviso_eventos", aviso);
            });
            HomeActivity home = AppDriver.startApp();
            shown(home);
            assertEquals("Pleno municipal", text(home, R.id.siguiente_evento));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (aviso.equals("no")) {
                assertNull(next);
                continue;
            }
            aviso_evento popup = AppDriver.launch(next);
            assertTrue(text(popup, R.id.cate).matches("EN \\d+ MINUTOS "));
            assertEquals("Pleno municipal", text(popup, R.id.pregunta));
            popup.findViewById(R.id.cerrar).performClick();
            assertTrue(popup.isFinishing());
        }
    }

    @Test
    public void mailboxButtonsNeedAConnection() {
        HomeActivity home = AppDriver.startApp();
        shown(home);
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        home.findViewById(R.id.fabIncidencia).performClick();

        assertEquals(home.getString(R.string.t118), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theListFollowsTheChosenLanguage() {
        Injector.provideSharedPreferences().edit().putString("idioma_seleccionado", "gl").commit();
        HomeActivity home = AppDriver.startApp();

        assertEquals(Arrays.asList("Programa das festas patronais", "Corte de auga na rúa Maior"), titles(shown(home)));
        assertEquals("Concerto de Nadal", text(home, R.id.siguiente_evento));
    }

    @Test
    public void optionsSaveTheNoticeToStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = AppDriver.startApp();
        row(shown(home), 5).performClick();
        bando2 notice = AppDriver.launch(AppDriver.nextStarted());
        notice.findViewById(R.id.opciones).performClick();
        opciones options = AppDriver.launch(shadowOf(notice).getNextStartedActivity());

        options.findViewById(R.id.descargar).performClick();

        File saved = new File(Environment.getExternalStorageDirectory(), "garvodex/Deportes/Inscripciones para la carrera popular");
        assertEquals("Bases de la carrera popular. ", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.webView2).getVisibility());
    }

    // ---- helpers ----

    private static AppCompatActivity search(String term) {
        HomeActivity home = AppDriver.startApp();
        EditText box = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.search);
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return AppDriver.launch(AppDriver.nextStarted());
    }

    /** A tap, then the frame after it (the app's click handlers take one tap a frame). */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The notices list of a screen, once its first page shows. */
    private static RecyclerView shown(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.bandosRecyclerView);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
