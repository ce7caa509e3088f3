package es.garvodex.lemur.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import es.garvodex.lemur.AppDriver;
import es.garvodex.lemur.data.AppSettings;
import es.garvodex.lemur.device.MyFirebaseMessagingService;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.eventos2;
import es.garvodex.lemur.principal.valorar_no;
import es.garvodex.lemur.ui.HomeActivity;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Settings, language, about and legal pages, rating (issue 7); a tall screen shows the whole settings list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsTest {

    // ---- jobs, from MainActivity ----

    @Test
    public void settingsChooseWhatTheResidentHearsAndTheListsFollow() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.waitFor(() -> shown(AppDriver.section(home).getView()).contains("Deportes"));

        AppDriver.tapDrawerItem(home, R.id.nav_settings);
        Intent request = AppDriver.nextStarted();
        Activity settings = AppDriver.launch(request);
        tap(settings, "Sonido");
        tap(settings, "Recibir notificaciones");
        assertFalse(find(settings.getWindow().getDecorView(), "Vibración").isEnabled());
        tap(settings, "Elegir las secciones");
        tap(settings, "Secciones a recibir");
        assertEquals("[Cultura, Deportes, Fiestas, Medio ambiente, Obras y servicios]", untick("Deportes").toString());
        tap(settings, "Elegir los comercios");
        tap(settings, "Comercios a recibir");
        assertEquals("[Panadería La Espiga, Ferretería Martín, Farmacia Central]", untick("Panadería La Espiga").toString());
        settings.finish();
        shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);

        AppDriver.waitFor(() -> shown(AppDriver.section(home).getView()).contains("Fiestas"));
        assertFalse(shown(AppDriver.section(home).getView()).contains("Deportes"));
        AppDriver.tapDrawerItem(home, R.id.nav_comunicados_comerciales);
        AppDriver.waitFor(() -> AppDriver.section(home).getView() != null && shown(AppDriver.section(home).getView()).contains("Rebajas en herramientas de jardín"));
        assertFalse(shown(AppDriver.section(home).getView()).contains("Roscón de Reyes"));
        assertFalse(AppSettings.getNotificationSettings().blockingGet().notificationsEnabled);
        assertFalse(AppSettings.getNotificationSettings().blockingGet().sound);
        assertFalse(AppSettings.isChosen("Deportes").blockingGet());
        assertEquals(Collections.singletonList("c1"), AppSettings.getExcludedBusinesses().blockingGet());
    }

    @Test
    public void languageChosenRestartsTheAppInThatLanguage() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_change_language);
        Activity idiomas = AppDriver.launch(AppDriver.nextStarted());
        // only the languages the town's modules enable (gl, at), and Spanish
        for (int id : new int[]{R.id.castellano, R.id.gallego, R.id.asturiano}) {
            assertEquals(View.VISIBLE, idiomas.findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.valenciano, R.id.catalan, R.id.euskera}) {
            assertEquals(View.GONE, idiomas.findViewById(id).getVisibility());
        }
        idiomas.findViewById(R.id.asturiano).performClick();
        assertTrue(idiomas.isFinishing());

        AppDriver.launch(AppDriver.nextStarted());
        HomeActivity home2 = AppDriver.launch(AppDriver.nextStarted());
        AppDriver.waitFor(() -> AppDriver.section(home2) != null && shown(AppDriver.section(home2).getView()).contains("Programa de les fiestes patronales"));
        assertFalse(shown(AppDriver.section(home2).getView()).contains("Cabalgata de Reyes"));
        AppDriver.tapDrawerItem(home2, R.id.nav_agenda);
        AppDriver.waitFor(() -> AppDriver.section(home2).getView() != null && shown(AppDriver.section(home2).getView()).contains("Conciertu de Navidá"));
        Activity agenda = AppDriver.launch(new Intent(home2, eventos2.class));
        AppDriver.waitFor(() -> shown(agenda.getWindow().getDecorView()).contains("Conciertu de Navidá"));
    }

    @Test
    public void aboutShowsTheAppAndOpensTheLegalPages() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_about_garvodex);
        Activity about = AppDriver.launch(AppDriver.nextStarted());
        String text = shown(about.getWindow().getDecorView());
        assertTrue(text, text.contains("Versión 6.9.0"));
        assertTrue(text, text.contains(about.getString(R.string.t140)));
        assertTrue(text, text.contains("©" + Calendar.getInstance().get(Calendar.YEAR) + " Pregonia"));

        String[][] pages = {
                {"Condiciones del servicio", "https://www.avisos-app.example/condiciones_servicio_comunica.html"},
                {"Política de privacidad", "http://www.municipal-notices.example/politica_privacidad.html"},
                {"Condiciones de uso", "https://www.avisos-app.example/condiciones_uso.html"}};
        for (String[] page : pages) {
            tap(about, page[0]);
            Activity legal = AppDriver.launch(AppDriver.nextStarted());
            assertEquals(page[1], shadowOf((WebView) legal.findViewById(R.id.webView)).getLastLoadedUrl());
            tap(legal, "Volver");
            assertTrue(legal.isFinishing());
        }
    }

    @Test
    public void ratingYesOpensTheStorePage() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_valora);
        Activity valorar = AppDriver.launch(AppDriver.nextStarted());
        assertTrue(shown(valorar.getWindow().getDecorView()).contains("¿Te gusta \" Lemur\" ?"));
        valorar.findViewById(R.id.si).performClick();
        Activity si = AppDriver.launch(AppDriver.nextStarted());
        si.findViewById(R.id.si).performClick();
        Intent store = AppDriver.nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=es.garvodex.lemur.informa", store.getDataString());
    }

    @Test
    public void ratingNoSendsTheFeedback() {
        Backend backend = AppDriver.backend(); // the one stand-in, restarted by startApp
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_valora);
        Activity valorar = AppDriver.launch(AppDriver.nextStarted());
        valorar.findViewById(R.id.no).performClick();
        Activity no = AppDriver.launch(AppDriver.nextStarted());
        ((EditText) no.findViewById(R.id.detalle)).setText("Echo de menos el horario del autobús\nen la portada");
        no.findViewById(R.id.siguiente).performClick();
        Intent request = AppDriver.nextStarted();
        Activity[] enviar = new Activity[1];
        assertEquals(Collections.singleton("https"), AppDriver.schemesOf("insertar_feedback.php", () -> {
            enviar[0] = AppDriver.launch(request);
            AppDriver.waitFor(enviar[0]::isFinishing);
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(enviar[0]).getResultCode());
        shadowOf(no).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(no.isFinishing());

        List<JsonObject> kept = backend.kept("insertar_feedback.php");
        assertEquals(1, kept.size());
        assertEquals("Echo de menos el horario del autobús\nen la portada", kept.get(0).get("descripcion").getAsString());
        assertEquals("lemur", kept.get(0).get("municipio").getAsString());
        assertEquals(AppDriver.ANDROID_ID, kept.get(0).get("android_id").getAsString());
    }

    // ---- rules ----

    @Test
    public void turningTheFiltersOffLetsEverySectionAndBusinessThrough() {
        HomeActivity home = AppDriver.startApp();
        AppDriver.tapDrawerItem(home, R.id.nav_settings);
        Activity settings = AppDriver.launch(AppDriver.nextStarted());
        tap(settings, "Elegir las secciones");
        tap(settings, "Secciones a recibir");
        untick("Deportes");
        tap(settings, "Elegir los comercios");
        tap(settings, "Comercios a recibir");
        untick("Farmacia Central");
        assertFalse(AppSettings.isChosen("Deportes").blockingGet());
        assertFalse(AppSettings.isBusinessChosen("c3").blockingGet());

        tap(settings, "Elegir las secciones");
        tap(settings, "Elegir los comercios");
        push("Deportes", null);
        push("c3", "comercial");
        // nor does the notices list leave out any section
        assertEquals(Collections.emptyList(), AppSettings.getExcludedCategories().blockingGet());
    }

    @Test
    public void feedbackUnderTenCharactersIsRefused() {
        Backend backend = AppDriver.backend();
        Activity no = Robolectric.buildActivity(valorar_no.class).setup().get();
        ((EditText) no.findViewById(R.id.detalle)).setText("Va lento");
        no.findViewById(R.id.siguiente).performClick();
        assertEquals(no.getString(R.string.t57), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(no.isFinishing());
        assertTrue(backend.kept("insertar_feedback.php").isEmpty());
    }

    @Test
    public void feedbackThatCannotBeSentSaysSoAndStaysToBeSentAgain() throws IOException {
        Backend backend = AppDriver.backend();
        Activity no = Robolectric.buildActivity(valorar_no.class).setup().get();
        ((EditText) no.findViewById(R.id.detalle)).setText("Echo de menos el horario del autobús");
        no.findViewById(R.id.siguiente).performClick();
        Intent request = AppDriver.nextStarted();
        try (ServerSocket gone = new ServerSocket(0)) {
            // the connection drops: nothing answers where the stand-in was
            System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(gone.getLocalPort()));
        }
        try {
            Activity enviar = AppDriver.launch(request);
            AppDriver.waitFor(enviar::isFinishing);
            assertEquals(Activity.RESULT_CANCELED, shadowOf(enviar).getResultCode());
        } finally {
            AppDriver.backend();
        }
        assertEquals(no.getString(R.string.t118), ShadowToast.getTextOfLatestToast());
        shadowOf(no).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(no.isFinishing());
        assertTrue(backend.kept("insertar_feedback.php").isEmpty());
    }

    // ---- helpers ----

    /** Delivers a push to the app, as Firebase would, and waits for its notification. */
    private static void push(String seccion, String tipo) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        JsonObject data = new JsonObject();
        data.addProperty("title", "Aviso");
        data.addProperty("message", "Nuevo aviso de " + seccion);
        data.addProperty("seccion", seccion);
        data.addProperty("tipo", tipo);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("/topics/lemur", Collections.singletonMap("data", data.toString())));
        AppDriver.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
    }

    /** Unticks these entries in the list dialog that came up, accepts it, and returns the entries it listed. */
    private static List<String> untick(String... entries) {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        AppDriver.waitFor(() -> list.getChildCount() == list.getAdapter().getCount());
        List<String> listed = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add(list.getAdapter().getItem(i).toString());
        }
        for (String entry : entries) {
            int i = listed.indexOf(entry);
            assertTrue(list.isItemChecked(i));
            list.performItemClick(list.getChildAt(i), i, i);
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> true);
        return listed;
    }

    private static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.waitFor(() -> true);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts the resident sees in a view. */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(shown(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
