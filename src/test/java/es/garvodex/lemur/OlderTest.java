package es.garvodex.lemur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import es.garvodex.lemur.informa.MainActivity;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.bando;
import es.garvodex.lemur.principal.bandos;
import es.garvodex.lemur.principal.buzon;
import es.garvodex.lemur.principal.buzon1;
import es.garvodex.lemur.principal.buzon2;
import es.garvodex.lemur.principal.buzon3_incidencia;
import es.garvodex.lemur.principal.buzon4;
import es.garvodex.lemur.principal.buzon5;
import es.garvodex.lemur.principal.buzon6;
import es.garvodex.lemur.principal.buzon_insertar_consulta;
import es.garvodex.lemur.principal.buzon_insertar_propuesta;
import es.garvodex.lemur.principal.buzon_intro;
import es.garvodex.lemur.principal.categorias_a_recibir;
import es.garvodex.lemur.principal.eventos;
import es.garvodex.lemur.principal.galeria;
import es.garvodex.lemur.principal.informacion_backup;
import es.garvodex.lemur.principal.loadcomments;
import es.garvodex.lemur.principal.menu_lateral_principal;
import es.garvodex.lemur.principal.portada;
import es.garvodex.lemur.principal.preferencias;
import es.garvodex.lemur.principal.principal;
import es.garvodex.lemur.principal.principal_backup_13_7_2016;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The older screens in principal/ that nothing in the app starts: the test opens each directly. */
@RunWith(RobolectricTestRunner.class)
public class OlderTest {

    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppDriver.launch(intent);
    }

    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ListView loadedList(Activity screen) {
        ListView list = screen.findViewById(android.R.id.list);
        AppDriver.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void olderStartRegistersTheDeviceAndOpensTheNotices() {
        AppDriver.startApp();
        for (Class<? extends Activity> start : java.util.Arrays.asList(principal.class, principal_backup_13_7_2016.class)) {
            int registered = AppDriver.server.kept("usuario_existe.php").size();
            Activity[] screen = new Activity[1];
            Intent[] started = new Intent[1];
            assertEquals(Collections.singleton("https"), AppDriver.schemesOf("usuario_existe.php", () -> {
                screen[0] = open(start);
                started[0] = AppDriver.nextStarted();
            }));
            Intent next = started[0];
            assertEquals(bandos.class.getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("pag", 0));
            assertEquals("", next.getStringExtra("seccion"));
            AppDriver.waitFor(screen[0]::isFinishing);
            List<JsonObject> kept = AppDriver.server.kept("usuario_existe.php");
            assertEquals(registered + 1, kept.size());
            assertEquals(AppDriver.ANDROID_ID, kept.get(registered).get("android_id_nuevo").getAsString());
            assertEquals("6.9.0", kept.get(registered).get("version_nuevo").getAsString());
            ListView notices = loadedList(AppDriver.launch(next));
            assertEquals("Exposición de pintura en la casa de cultura", row(notices, 0, R.id.title));
        }
    }

    @Test
    public void portadaListsTheNewsAndARowSharesItsTitle() {
        AppDriver.backend();
        portada screen = open(portada.class);
        ListView news = loadedList(screen);
        assertEquals(2, news.getAdapter().getCount());
        assertEquals("Nueva aplicación municipal", row(news, 0, R.id.title));
        assertEquals("Comunica incidencias con foto y ubicación.", row(news, 1, R.id.descripcion));

        shadowOf(news).performItemClick(1);
        Intent share = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Buzón del ciudadano", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSectionTappedWhileTheSectionsReloadOpensTheSectionShown() {
        AppDriver.backend();
        ActivityController<categorias_a_recibir> controller = Robolectric.buildActivity(categorias_a_recibir.class).setup();
        ListView sections = loadedList(controller.get());
        assertEquals("Obras y servicios", row(sections, 4, R.id.titulo_categoria));

        // the town drops a section; the reload on return has read the sections, its list is not shown yet
        AppDriver.changeData(data -> AppDriver.town(data).getAsJsonArray("categorias").remove(0));
        AppDriver.backend();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller.pause().resume();
        shadowOf(sections).performItemClick(4);
        assertEquals("Obras_y_servicios", AppDriver.nextStarted().getStringExtra("seccion"));
    }

    @Test
    public void eventosListsWhatToDiscoverAndARowOpensItWithItsImage() {
        AppDriver.backend();
        eventos screen = open(eventos.class);
        ListView list = loadedList(screen);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Patrimonio", row(list, 0, R.id.seccion));
        assertEquals("2 horas", row(list, 0, R.id.cuanto));

        shadowOf(list).performItemClick(0);
        bando notice = AppDriver.launch(AppDriver.nextStarted());
        assertEquals("Ruta del castillo", ((TextView) notice.findViewById(R.id.title)).getText().toString());
        assertEquals("Visita guiada al castillo. ", ((TextView) notice.findViewById(R.id.bando)).getText().toString());
        ImageView image = notice.findViewById(R.id.imagen);
        AppDriver.waitFor(() -> image.getDrawable() != null);
        image.performClick();
        assertEquals("http://www.pregonia.example/archivos/castillo.png", AppDriver.nextStarted().getDataString());
    }

    @Test
    public void aNoticeNamingAFileBeforeItsImageShowsTheImage() {
        AppDriver.backend();
        bando notice = open(bando.class, "param_bando", "Ver plano.jpg. Archivo adjunto: http://www.pregonia.example/archivos/castillo.png",
                "param_titulo", "Ruta del castillo", "param_seccion", "Patrimonio", "param_fecha", "01/12/2026");
        assertEquals("Ver plano.jpg. ", ((TextView) notice.findViewById(R.id.bando)).getText().toString());
        notice.findViewById(R.id.imagen).performClick();
        assertEquals("http://www.pregonia.example/archivos/castillo.png", AppDriver.nextStarted().getDataString());
    }

    @Test
    public void buzonPostsTheStoryAndRefusesAnIncompleteOne() {
        AppDriver.backend();
        buzon form = open(buzon.class);
        ((EditText) form.findViewById(R.id.titulo_nuevo)).setText("Farola rota");
        ((EditText) form.findViewById(R.id.sinopsis_nuevo)).setText("ana@correo.example");
        ((EditText) form.findViewById(R.id.relato_nuevo)).setText("La farola de la plaza lleva una semana apagada y hay niños.");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Selecciona la categoría", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spinner_categorias)).setSelection(1);
        ((EditText) form.findViewById(R.id.relato_nuevo)).setText("Muy corto");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Mensaje desmasiado corto", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.server.kept("nuevo_relato.php").isEmpty());

        ((EditText) form.findViewById(R.id.relato_nuevo)).setText("La farola de la plaza lleva una semana apagada y hay niños.");
        form.findViewById(R.id.submit).performClick();
        AppDriver.waitFor(form::isFinishing);
        JsonObject sent = AppDriver.server.kept("nuevo_relato.php").get(0);
        assertEquals("Farola rota", sent.get("titulo_nuevo").getAsString());
        assertEquals("Cultura", sent.get("categoria_nuevo").getAsString());
        assertEquals("La farola de la plaza lleva una semana apagada y hay niños.", sent.get("relato_nuevo").getAsString());
        AppDriver.waitFor(() -> "Mensaje enviado correctamente".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void olderQueryAndProposalAreSentAndLeadBackToTheMailbox() {
        AppDriver.startApp();
        Object[][] senders = {{buzon_insertar_consulta.class, "insertar_aviso_consulta.php", "Consulta"},
                {buzon_insertar_propuesta.class, "insertar_aviso_propuesta.php", "Propuesta"}};
        for (Object[] sender : senders) {
            String[] extras = {"param_nombre_detalle", "Horario de la piscina\nen verano & otoño",
                    "param_nombre", "Ana Maria", "param_apellidos", "Ruiz", "param_email", "ana@correo.example", "param_telefono", "600123456"};
            // the service can't be reached: the app says so and goes back, sending nothing
            AppDriver.unreachable(() -> {
                @SuppressWarnings("unchecked")
                Activity failed = open((Class<? extends Activity>) sender[0], extras);
                AppDriver.waitFor(failed::isFinishing);
            });
            AppDriver.waitFor(() -> "Comprueba tu conexión a Internet y vuelve a intentarlo".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(AppDriver.server.kept((String) sender[1]).isEmpty());

            @SuppressWarnings("unchecked")
            Activity screen = open((Class<? extends Activity>) sender[0], extras);
            assertEquals(buzon_intro.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
            AppDriver.waitFor(screen::isFinishing);
            JsonObject sent = AppDriver.server.kept((String) sender[1]).get(0);
            assertEquals(AppDriver.ANDROID_ID, sent.get("android_id").getAsString());
            assertEquals("lemur", sent.get("municipio").getAsString());
            assertEquals("Ana___Maria", sent.get("nombre").getAsString());
            assertEquals("Horario de la piscina\nen verano & otoño", sent.get("descripcion").getAsString());
            assertEquals(sender[2], sent.get("titulo").getAsString());
            AppDriver.waitFor(() -> "Enviado correctamente. ¡Gracias!".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void preferenciasTurnsNotificationsOffForMainActivity() {
        MainActivity.notificaciones = true;
        preferencias screen = open(preferencias.class);
        ListView list = screen.findViewById(android.R.id.list);
        CheckBoxPreference sonido = (CheckBoxPreference) ((PreferenceActivity) screen).findPreference("sonido");
        assertTrue(sonido.isEnabled());

        shadowOf(list).performItemClick(0);
        assertFalse(MainActivity.notificaciones);
        assertFalse(sonido.isEnabled());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("notificaciones", true));
    }

    @Test
    public void theIncidentStepsLeadToTheMapScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity step = open(buzon1.class);
        for (Class<?> next : new Class<?>[]{buzon2.class, buzon3_incidencia.class, buzon4.class, buzon5.class, buzon6.class}) {
            step.findViewById(R.id.siguiente).performClick();
            step = AppDriver.launch(AppDriver.nextStarted());
            assertEquals(next, step.getClass());
        }
        TextView title = step.findViewById(R.id.title);
        assertEquals("Espere por favor. Geolocalizando...", title.getText().toString());
        assertNotNull(((buzon6) step).getSupportFragmentManager().findFragmentById(R.id.map));
        shadowOf((LocationManager) step.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppDriver.waitFor(() -> title.getText().toString().equals("GPS Desactivado"));

        step.findViewById(R.id.coordenadas).performClick();
        assertEquals(buzon5.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
        step.findViewById(R.id.atras).performClick();
        assertTrue(step.isFinishing());
    }

    @Test
    public void theStaticOlderScreensOpenWithTheirLayouts() {
        galeria gallery = open(galeria.class);
        assertEquals("http://galeria.consulta-vecinal.example/galeria_imagenes/index.html",
                shadowOf((WebView) gallery.findViewById(R.id.webView)).getLastLoadedUrl());
        informacion_backup info = open(informacion_backup.class);
        assertEquals("www.avisos-municipales.example/lemur", ((TextView) info.findViewById(R.id.url_garvodex)).getText().toString());
        assertNotNull(open(menu_lateral_principal.class).findViewById(R.id.comercios));
        loadcomments comments = open(loadcomments.class);
        assertFalse(comments.isFinishing());
        comments.new LoadComments().execute();
        AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
