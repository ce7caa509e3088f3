package es.garvodex.lemur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.evento;
import es.garvodex.lemur.ui.HomeActivity;
import es.garvodex.lemur.ui.bandos.BandosFragment;
import es.garvodex.lemur.ui.descubre.DescubreActivity;
import es.garvodex.lemur.ui.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    private static final String ADJUNTO = "http://www.townboard.example/archivos_eventos/cartel.jpg";
    private static final String FARMACIA = "http://www.municipal-alerts.example/web_app/farmacia.php?cod_municipio=lemur&nombre_app=Lemur";
    private static final String DESCUBRE = "https://www.avisos-app.example/descubre/menu.php?cod_municipio=lemur&nombre_app=Lemur&municipio=Lemur";

    @Test
    public void theAgendaListsTheTownsEventsAndOpensOneWithItsAttachment() {
        AppDriver.changeData(data -> AppDriver.town(data).getAsJsonArray("eventos").get(0).getAsJsonObject()
                .addProperty("descripcion", "Concierto en la plaza. Archivo adjunto: " + ADJUNTO));
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_agenda);

        RecyclerView list = home.findViewById(R.id.agendaRecyclerView);
        View row = row(list, 3, 0);
        assertEquals("Concierto de Navidad", text(row, R.id.mititulo));
        assertEquals("Cultura", text(row, R.id.seccion));
        assertEquals("19:30", text(row, R.id.hora));
        row.performClick();

        Intent intent = AppDriver.nextStarted();
        assertEquals(evento.class.getName(), intent.getComponent().getClassName());
        AppCompatActivity event = AppDriver.launch(intent);
        assertEquals("Día " + text(row, R.id.dia2) + " a las 19:30.", event.getSupportActionBar().getTitle());
        assertEquals("Concierto de Navidad", text(event, R.id.mititulo));
        assertEquals("Concierto en la plaza. ", text(event, R.id.bando));
        assertEquals(text(row, R.id.falta), text(event, R.id.fecha));
        WebView image = event.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertTrue(shadowOf(image).getLastLoadDataWithBaseURL().data.contains("<img src='" + ADJUNTO + "'"));
    }

    @Test
    public void anEventShowsTheFilesItsLinksNameNotTheNamesBeforeThem() {
        String archivos = "http://www.townboard.example/archivos_eventos/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), evento.class);
        intent.putExtra("param_mititulo", "Concurso de dibujo");
        intent.putExtra("param_titulo", "Día 3 a las 10:00.");
        intent.putExtra("param_descripcion", "Trae dibujo.jpg o bases.pdf. Archivo adjunto: " + archivos
                + "programa.pdf Archivo adjunto: " + archivos + "cartel_año.jpg");
        intent.putExtra("param_seccion", "Cultura");
        intent.putExtra("param_mes", "DIC");
        AppCompatActivity event = AppDriver.launch(intent);

        WebView image = event.findViewById(R.id.webView);
        assertTrue(shadowOf(image).getLastLoadDataWithBaseURL().data.contains("<img src='" + archivos + "cartel_año.jpg'"));
        WebView document = event.findViewById(R.id.webView2);
        assertTrue(shadowOf(document).getLastLoadDataWithBaseURL().data.contains("url=" + archivos + "programa.pdf'"));
        assertEquals("Trae dibujo.jpg o bases.pdf.", text(event, R.id.bando).trim());
    }

    @Test
    public void theChosenLanguagePicksTheAgendaPage() {
        String[][] pages = {{"gl", "Concerto de Nadal"}, {"at", "Conciertu de Navidá"}};
        for (String[] page : pages) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("idioma_seleccionado", page[0]).commit();
            HomeActivity home = AppDriver.startApp();
            AppDriver.tapDrawerItem(home, R.id.nav_agenda);

            View row = row(home.findViewById(R.id.agendaRecyclerView), 1, 0);
            assertEquals(page[0], page[1], text(row, R.id.mititulo));
        }
    }

    @Test
    public void informationShowsTheTownsText() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_about);

        TextView text = home.findViewById(R.id.informacion);
        AppDriver.waitFor(() -> text.getText().length() > 0);
        assertEquals("Lemur es un municipio de 3.200 habitantes. El Ayuntamiento atiende de lunes a viernes, de 9:00 a 14:00, en la plaza Mayor 1.",
                text.getText().toString());
    }

    @Test
    public void phonesListWhatEachIsForAndATapDialsIt() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_telefonos);

        View row = row(home.findViewById(R.id.telefonosRecyclerView), 4, 1);
        assertEquals("Policía local", text(row, R.id.concepto));
        assertEquals("900100201", text(row, R.id.telefono));
        row.performClick();

        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:900100201"), dial.getData());
    }

    @Test
    public void aWebSectionLoadsItsPageAndReloadsItAfterTheSettings() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_farmacias);

        assertTrue(AppDriver.section(home) instanceof WebFragment);
        assertEquals(home.getString(R.string.t7), home.getSupportActionBar().getTitle());
        WebView web = home.findViewById(R.id.webView);
        assertEquals(FARMACIA, shadowOf(web).getLastLoadedUrl());

        AppDriver.tapDrawerItem(home, R.id.nav_settings);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void descubreShowsTheTownGuide() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_descubre);

        Intent intent = AppDriver.nextStarted();
        assertEquals(DescubreActivity.class.getName(), intent.getComponent().getClassName());
        DescubreActivity descubre = AppDriver.launch(intent);
        assertEquals(home.getString(R.string.t6), descubre.getSupportActionBar().getTitle());
        WebView web = descubre.findViewById(R.id.webView);
        AppDriver.waitFor(() -> DESCUBRE.equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void backInAWebPageGoesBackInItsHistoryBeforeLeavingIt() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_farmacias);
        WebView web = home.findViewById(R.id.webView);
        follow(web, FARMACIA + "&dia=2");

        home.onBackPressed();
        assertEquals(FARMACIA, web.getOriginalUrl());
        assertTrue(AppDriver.section(home) instanceof WebFragment);
        home.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.section(home) instanceof BandosFragment);

        AppDriver.tapDrawerItem(home, R.id.nav_descubre);
        DescubreActivity descubre = AppDriver.launch(AppDriver.nextStarted());
        WebView guide = descubre.findViewById(R.id.webView);
        AppDriver.waitFor(() -> shadowOf(guide).getLastLoadedUrl() != null);
        follow(guide, "https://www.avisos-app.example/descubre/monumento.php?id=1");

        descubre.onBackPressed();
        assertEquals(DESCUBRE, guide.getOriginalUrl());
        assertFalse(descubre.isFinishing());
        descubre.onBackPressed();
        assertTrue(descubre.isFinishing());
    }

    /** The page shown, then a link followed in it: the history the host's renderer keeps. */
    private static void follow(WebView web, String link) {
        shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(link);
    }

    /** Row `position` of a list once it shows `count` rows. */
    private static View row(RecyclerView list, int count, int position) {
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
