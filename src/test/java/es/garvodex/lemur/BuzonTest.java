package es.garvodex.lemur;

import static es.garvodex.lemur.AppDriver.launch;
import static es.garvodex.lemur.AppDriver.nextStarted;
import static es.garvodex.lemur.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.principal.buzon_comprobar_usuario;
import es.garvodex.lemur.principal.buzon_consulta;
import es.garvodex.lemur.principal.buzon_enviado;
import es.garvodex.lemur.principal.buzon_enviados;
import es.garvodex.lemur.principal.buzon_insertar_aviso;
import es.garvodex.lemur.principal.buzon_miperfil;
import es.garvodex.lemur.principal.buzon_paso2;
import es.garvodex.lemur.principal.buzon_paso3;
import es.garvodex.lemur.principal.buzon_paso3_otros;
import es.garvodex.lemur.principal.buzon_paso_registro;
import es.garvodex.lemur.principal.buzon_paso_resumen_otros;
import es.garvodex.lemur.principal.buzon_propuesta;
import es.garvodex.lemur.principal.opciones;
import es.garvodex.lemur.ui.HomeActivity;
import es.garvodex.lemur.ui.HomeActivityMoveContent;
import es.garvodex.lemur.ui.buzon.BuzonIntroFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** The citizen mailbox, run from MainActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BuzonTest.GeocoderCalleMayor.class)
public class BuzonTest {

    private static final String WS = "http://www.avisos-municipio.example/buzon/buzon_webservice/";

    /** The device's geocoder: every place is in Calle Mayor. */
    @Implements(Geocoder.class)
    public static class GeocoderCalleMayor {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Calle Mayor 1, Lemur");
            return Collections.singletonList(address);
        }
    }

    private Backend backend;
    private HomeActivity home;

    // ---- one test a job ----

    @Test
    public void mailboxHomeFromTheDrawerOffersItsFiveEntries() {
        BuzonIntroFragment buzon = openMailbox();
        int[] entries = {R.id.incidencia, R.id.consulta, R.id.propuesta, R.id.enviados, R.id.miperfil};
        Class<?>[] screens = {buzon_comprobar_usuario.class, buzon_comprobar_usuario.class, buzon_comprobar_usuario.class, buzon_enviados.class, buzon_miperfil.class};
        String[] desde = {"inicio", "inicio_consulta", "inicio_propuesta", null, null};
        for (int i = 0; i < entries.length; i++) {
            buzon.getView().findViewById(entries[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(desde[i], started.getStringExtra("param_desde"));
        }
    }

    @Test
    public void newResidentRegistersThenTheCheckFindsThem() {
        openMailbox().getView().findViewById(R.id.consulta).performClick();
        buzon_paso_registro registro = pastTheCheck();
        assertEquals("", text(registro, R.id.txtNombre));
        fill(registro, "Ana María", "Pérez", "600111222", "ana@example.org");
        registro.findViewById(R.id.guardar).performClick();
        Activity update = next();
        waitFor(update::isFinishing);
        JsonObject perfil = backend.kept("update_perfil.php").get(0);
        assertEquals(AppDriver.ANDROID_ID, perfil.get("android_id").getAsString());
        assertEquals("Ana_María", perfil.get("nombre").getAsString());

        AppDriver.section(home).getView().findViewById(R.id.consulta).performClick();
        buzon_consulta consulta = pastTheCheck();
        assertEquals("Ana María", consulta.getIntent().getStringExtra("parametro_nombre"));
        assertEquals("600111222", consulta.getIntent().getStringExtra("parametro_telefono"));
    }

    @Test
    public void incidentWithCameraPhotoAndPlaceGoesBackHomeAndIsKept() throws Exception {
        registered();
        Activity paso1 = startIncident();
        paso1.findViewById(R.id.camara).performClick();
        Intent camera = shadowOf(paso1).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", nextStarted().getAction());
        shadowOf(paso1).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
        buzon_paso2 paso2 = next();
        String imagen = paso2.getIntent().getStringExtra("param_nombre_imagen");
        assertTrue(imagen.endsWith(".jpg"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.41);
        fix.setLongitude(-3.70);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) paso2.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(() -> paso2.findViewById(R.id.geolocalizando).isEnabled());
        assertEquals("Estás en: \nCalle Mayor 1, Lemur", text(paso2, R.id.title));
        paso2.findViewById(R.id.geolocalizando).performClick();

        buzon_paso3 paso3 = next();
        View alumbrado = ((ViewGroup) paso3.findViewById(R.id.buttonsContainer)).getChildAt(0);
        assertEquals("Alumbrado público", ((TextView) alumbrado).getText().toString());
        alumbrado.performClick();
        Activity paso4 = next();
        ((EditText) paso4.findViewById(R.id.detalle)).setText("Farola apagada junto a la iglesia");
        paso4.findViewById(R.id.siguiente).performClick();

        Activity resumen = next();
        assertEquals("Alumbrado público", text(resumen, R.id.categoria_valor));
        assertEquals("Farola apagada junto a la iglesia", text(resumen, R.id.descripcion_valor));
        assertEquals("Calle Mayor 1, Lemur", text(resumen, R.id.ubicacion_valor));
        assertEquals("Ana Pérez Gil", text(resumen, R.id.nombre_valor));
        ImageView foto = resumen.findViewById(R.id.imagen);
        waitFor(() -> foto.getDrawable() != null);

        sendAndComeHome(resumen);
        JsonObject aviso = backend.kept("insertar_aviso.php").get(0);
        assertEquals("Farola apagada junto a la iglesia", aviso.get("descripcion").getAsString());
        assertEquals("Calle Mayor 1, Lemur", aviso.get("lugar").getAsString());
        assertEquals(imagen, aviso.get("imagen").getAsString());
        assertEquals("lemur", aviso.get("municipio").getAsString());
        assertEquals(AppDriver.ANDROID_ID, aviso.get("android_id").getAsString());
        assertTrue(get("http://www.avisos-municipio.example/buzon/archivos/lemur/" + imagen).length > 0);
    }

    @Test
    public void incidentWithoutPhotoAndSkippingThePlace() {
        registered();
        Activity paso1 = startIncident();
        paso1.findViewById(R.id.siguiente).performClick();
        buzon_paso2 paso2 = next();
        assertEquals("", paso2.getIntent().getStringExtra("param_nombre_imagen"));
        paso2.findViewById(R.id.siguiente).performClick();
        buzon_paso3 paso3 = next();
        ((ViewGroup) paso3.findViewById(R.id.buttonsContainer)).getChildAt(1).performClick();
        Activity paso4 = next();
        ((EditText) paso4.findViewById(R.id.detalle)).setText("Contenedor desbordado & bolsas #3");
        paso4.findViewById(R.id.siguiente).performClick();
        Activity resumen = next();
        assertEquals("Sin ubicación", text(resumen, R.id.ubicacion_valor));

        // the service can't be reached: the app says so and goes back to the description
        AppDriver.unreachable(() -> {
            resumen.findViewById(R.id.enviar).performClick();
            Activity sending = next();
            waitFor(sending::isFinishing);
        });
        assertEquals(resumen.getString(R.string.t118), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // sent again, turning the phone and leaving the app and coming back while it sends: it is sent once
        paso4.findViewById(R.id.siguiente).performClick();
        next().findViewById(R.id.enviar).performClick();
        Configuration land = new Configuration(resumen.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        Robolectric.buildActivity(buzon_insertar_aviso.class, nextStarted()).setup().configurationChange(land).pause().resume();
        HomeActivity again = next();
        waitFor(() -> AppDriver.section(again) instanceof BuzonIntroFragment);
        assertEquals(1, backend.kept("insertar_aviso.php").size());
        JsonObject aviso = backend.kept("insertar_aviso.php").get(0);
        assertEquals("Contenedor desbordado & bolsas #3", aviso.get("descripcion").getAsString());
        assertEquals("", aviso.get("imagen").getAsString());
        assertEquals("Sin ubicación", aviso.get("lugar").getAsString());
        assertEquals("Limpieza", aviso.get("categoria").getAsString());
    }

    @Test
    public void queryAndProposalAreSent() {
        BuzonIntroFragment buzon = registered();
        buzon.getView().findViewById(R.id.consulta).performClick();
        buzon_consulta consulta = pastTheCheck();
        ((EditText) consulta.findViewById(R.id.detalle)).setText("¿Cuándo abre la piscina municipal?");
        consulta.findViewById(R.id.siguiente).performClick();
        waitFor(consulta::isFinishing);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.t70), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivityMoveContent.class.getName(), nextStarted().getComponent().getClassName());

        buzon.getView().findViewById(R.id.propuesta).performClick();
        buzon_propuesta propuesta = pastTheCheck();
        ((EditText) propuesta.findViewById(R.id.detalle)).setText("Más bancos en el parque");
        propuesta.findViewById(R.id.siguiente).performClick();
        waitFor(propuesta::isFinishing);
        assertEquals(HomeActivityMoveContent.class.getName(), nextStarted().getComponent().getClassName());

        JsonObject sent = backend.kept("insertar_aviso_consulta.php").get(0);
        assertEquals("¿Cuándo abre la piscina municipal?", sent.get("descripcion").getAsString());
        assertEquals("Ana", sent.get("nombre").getAsString());
        assertEquals("lemur", sent.get("municipio").getAsString());
        assertEquals("Más bancos en el parque", backend.kept("insertar_aviso_propuesta.php").get(0).get("descripcion").getAsString());
    }

    @Test
    public void queryGoesOverHttpsAndAProposalThatCannotBeSentStaysToTryAgain() {
        BuzonIntroFragment buzon = registered();
        buzon.getView().findViewById(R.id.consulta).performClick();
        buzon_consulta consulta = pastTheCheck();
        buzon.getView().findViewById(R.id.propuesta).performClick();
        buzon_propuesta propuesta = pastTheCheck();
        String http = System.getProperty("http.proxyPort");
        String https = System.getProperty("https.proxyPort");
        try {
            System.setProperty("http.proxyPort", "1");
            ((EditText) consulta.findViewById(R.id.detalle)).setText("¿Cuándo abre la piscina municipal?");
            consulta.findViewById(R.id.siguiente).performClick();
            waitFor(consulta::isFinishing);
            System.setProperty("https.proxyPort", "1");
            ((EditText) propuesta.findViewById(R.id.detalle)).setText("Más bancos en el parque");
            propuesta.findViewById(R.id.siguiente).performClick();
            waitFor(() -> "Ha ocurrido un error".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("http.proxyPort", http);
            System.setProperty("https.proxyPort", https);
        }
        assertFalse(propuesta.isFinishing());
        assertEquals("Ana", backend.kept("insertar_aviso_consulta.php").get(0).get("nombre").getAsString());
        assertTrue(backend.kept("insertar_aviso_propuesta.php").isEmpty());
    }

    @Test
    public void sentItemsOpenTheirDetailAndFollowUp() {
        openMailbox();
        get(WS + "insertar_aviso.php?android_id=" + AppDriver.ANDROID_ID + "&municipio=lemur&nombre=Ana&apellidos=&telefono=600111222&email="
                + "&categoria=Agua&descripcion=Fuga___en___la___fuente&lugar=Plaza___Mayor&imagen=fuente.jpg");
        get(WS + "insertar_aviso.php?android_id=otro&municipio=lemur&categoria=Agua&descripcion=Otra&lugar=&imagen=");
        get(WS + "insertar_aviso.php?android_id=" + AppDriver.ANDROID_ID + "&municipio=otero&categoria=Agua&descripcion=Otra&lugar=&imagen=");

        AppDriver.section(home).getView().findViewById(R.id.enviados).performClick();
        buzon_enviados enviados = next();
        ListView list = enviados.getListView();
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Incidencia: Agua", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Recibido", ((TextView) row.findViewById(R.id.estado)).getText().toString());

        shadowOf(list).performItemClick(0);
        buzon_enviado enviado = next();
        assertEquals("Fuga en la fuente", text(enviado, R.id.bando));
        assertEquals("Plaza Mayor", text(enviado, R.id.lugar));
        assertEquals(View.VISIBLE, enviado.findViewById(R.id.webView).getVisibility());

        enviado.findViewById(R.id.seguimiento).performClick();
        Activity seguimiento = next();
        assertEquals("Estado: Recibido\n", text(seguimiento, R.id.estado));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.t91), text(seguimiento, R.id.seguimiento));

        enviado.findViewById(R.id.opciones).performClick();
        Intent opcionesIntent = nextStarted();
        assertEquals(opciones.class.getName(), opcionesIntent.getComponent().getClassName());
        assertEquals("Fuga en la fuente", opcionesIntent.getStringExtra("param_bando"));
    }

    @Test
    public void myProfileIsReadOverHttpsAndChanged() {
        registered().getView().findViewById(R.id.miperfil).performClick();
        buzon_paso_registro registro = pastTheCheck();
        assertEquals("Ana", text(registro, R.id.txtNombre));
        assertEquals("Pérez Gil", text(registro, R.id.txtApellidos));
        assertEquals("ana@example.org", text(registro, R.id.txtEmail));
        ((EditText) registro.findViewById(R.id.txtTelefono)).setText("699000111");
        ((CheckBox) registro.findViewById(R.id.acepto_condiciones)).setChecked(true);
        registro.findViewById(R.id.guardar).performClick();
        Activity update = next();
        waitFor(update::isFinishing);
        List<JsonObject> perfiles = backend.kept("update_perfil.php");
        assertEquals(1, perfiles.size());
        assertEquals("699000111", perfiles.get(0).get("telefono").getAsString());
    }

    // ---- the rules they rest on ----

    @Test
    public void registrationRefusesEachMissingFieldSayingWhy() {
        openMailbox().getView().findViewById(R.id.incidencia).performClick();
        buzon_paso_registro registro = pastTheCheck();
        String[][] cases = {
                // terms ticked, phone, name -> message
                {"no", "600111222", "Ana", "t84"},
                {"si", "", "Ana", "t85"},
                {"si", "60011", "Ana", "t86"},
                {"si", "600111222", "", "t87"},
        };
        for (String[] c : cases) {
            fill(registro, c[2], "", c[1], "");
            ((CheckBox) registro.findViewById(R.id.acepto_condiciones)).setChecked(c[0].equals("si"));
            registro.findViewById(R.id.guardar).performClick();
            int id = registro.getResources().getIdentifier(c[3], "string", registro.getPackageName());
            assertEquals(registro.getString(id), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        assertTrue(backend.kept("update_perfil.php").isEmpty());

        // once complete, it is saved as typed and the incident goes on to its photo step
        fill(registro, "Ana", "Pérez", "600111222", "ana+buzon@example.org");
        registro.findViewById(R.id.guardar).performClick();
        next();
        assertEquals("es.garvodex.lemur.principal.buzon_paso1", nextStarted().getComponent().getClassName());
        assertEquals("ana+buzon@example.org", backend.kept("update_perfil.php").get(0).get("email").getAsString());
    }

    @Test
    public void withOnlyTheApproximateLocationTheStreetIsFoundAndLeavingStopsLocating() {
        registered();
        Activity paso1 = startIncident();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        paso1.findViewById(R.id.siguiente).performClick();
        ActivityController<buzon_paso2> paso2 = Robolectric.buildActivity(buzon_paso2.class, nextStarted()).setup();
        LocationManager locations = (LocationManager) paso2.get().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(40.41);
        fix.setLongitude(-3.70);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> paso2.get().findViewById(R.id.geolocalizando).isEnabled());
        assertEquals("Estás en: \nCalle Mayor 1, Lemur", text(paso2.get(), R.id.title));
        paso2.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void whenTheServiceCantBeReachedTheMailboxSaysSo() {
        BuzonIntroFragment buzon = openMailbox();
        AppDriver.unreachable(() -> {
            buzon.getView().findViewById(R.id.consulta).performClick();
            Activity check = next();
            waitFor(check::isFinishing);
            assertEquals(check.getString(R.string.t118), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            buzon.getView().findViewById(R.id.enviados).performClick();
            ListView list = AppDriver.<buzon_enviados>launch(nextStarted()).getListView();
            waitFor(() -> list.getAdapter() != null);
            assertEquals(0, list.getAdapter().getCount());
        });
    }

    @Test
    public void descriptionsUnderTenCharactersAreRefused() {
        registered();
        Activity paso1 = startIncident();
        paso1.findViewById(R.id.siguiente).performClick();
        Activity paso2 = next();
        paso2.findViewById(R.id.siguiente).performClick();
        Activity paso3 = next();
        ((ViewGroup) paso3.findViewById(R.id.buttonsContainer)).getChildAt(0).performClick();
        Activity paso4 = next();
        AppDriver.section(home).getView().findViewById(R.id.consulta).performClick();
        Activity consulta = pastTheCheck();
        AppDriver.section(home).getView().findViewById(R.id.propuesta).performClick();
        Activity propuesta = pastTheCheck();
        for (Activity screen : new Activity[]{paso4, consulta, propuesta}) {
            ((EditText) screen.findViewById(R.id.detalle)).setText("Muy corto");
            screen.findViewById(R.id.siguiente).performClick();
            waitFor(() -> true);
            assertEquals(screen.getString(R.string.t57), ShadowToast.getTextOfLatestToast());
            assertFalse(screen.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        assertTrue(backend.kept("insertar_aviso_consulta.php").isEmpty());
        assertTrue(backend.kept("insertar_aviso_propuesta.php").isEmpty());
    }

    @Test
    public void otherAppTypesSkipTheCategoriesAndSendGeneral() throws Exception {
        registered();
        Activity paso1 = startIncident();
        paso1.findViewById(R.id.galeria).performClick();
        Intent gallery = shadowOf(paso1).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, nextStarted().getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(paso1.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(paso1).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Activity paso2 = next();
        assertEquals(picked.toString(), paso2.getIntent().getStringExtra("param_nombre_picturePath"));

        appType("otros");
        paso2.findViewById(R.id.siguiente).performClick();
        buzon_paso3_otros otros = next();
        ((EditText) otros.findViewById(R.id.detalle)).setText("Bache en la carretera");
        otros.findViewById(R.id.siguiente).performClick();
        buzon_paso_resumen_otros resumen = next();
        assertEquals("General", text(resumen, R.id.categoria_valor));
        sendAndComeHome(resumen);
        assertEquals("General", backend.kept("insertar_aviso.php").get(0).get("categoria").getAsString());
        assertEquals(paso2.getIntent().getStringExtra("param_nombre_imagen"), backend.kept("insertar_aviso.php").get(0).get("imagen").getAsString());
    }

    // ---- helpers ----

    private BuzonIntroFragment openMailbox() {
        home = AppDriver.startApp();
        backend = AppDriver.server;
        AppDriver.tapDrawerItem(home, R.id.nav_comunica);
        waitFor(() -> AppDriver.section(home) instanceof BuzonIntroFragment && AppDriver.section(home).getView() != null);
        return (BuzonIntroFragment) AppDriver.section(home);
    }

    /** The mailbox, on a device registered on the service (as a past registration left it). */
    private BuzonIntroFragment registered() {
        BuzonIntroFragment buzon = openMailbox();
        get(WS + "update_perfil.php?nombre=Ana&apellidos=Pérez_Gil&email=ana@example.org&telefono=600111222&android_id=" + AppDriver.ANDROID_ID);
        return buzon;
    }

    /** Mailbox -> report an incident -> the user check -> the photo step, on a device that lets the app locate it. */
    private Activity startIncident() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDriver.section(home).getView().findViewById(R.id.incidencia).performClick();
        Activity paso1 = pastTheCheck();
        assertEquals("es.garvodex.lemur.principal.buzon_paso1", paso1.getClass().getName());
        return paso1;
    }

    /** Sends from a summary screen; the app thanks the resident and opens Home at the mailbox. */
    private void sendAndComeHome(Activity resumen) {
        resumen.findViewById(R.id.enviar).performClick();
        HomeActivity again = pastTheCheck();
        assertEquals(resumen.getString(R.string.t70), ShadowToast.getTextOfLatestToast());
        waitFor(() -> AppDriver.section(again) instanceof BuzonIntroFragment);
    }

    private static <T extends Activity> T next() {
        return launch(nextStarted());
    }

    /** The screen the user check (or the profile read) leads to. */
    private static <T extends Activity> T pastTheCheck() {
        next();
        return next();
    }

    private static void fill(Activity registro, String nombre, String apellidos, String telefono, String email) {
        ((EditText) registro.findViewById(R.id.txtNombre)).setText(nombre);
        ((EditText) registro.findViewById(R.id.txtApellidos)).setText(apellidos);
        ((EditText) registro.findViewById(R.id.txtTelefono)).setText(telefono);
        ((EditText) registro.findViewById(R.id.txtEmail)).setText(email);
        ((CheckBox) registro.findViewById(R.id.acepto_condiciones)).setChecked(true);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** R.string.tipo_app as another build of the app would have it. */
    private static void appType(String type) throws ReflectiveOperationException {
        Context app = GarvodexApp.getContext();
        Resources base = app.getResources();
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.tipo_app ? type : super.getString(id);
            }
        };
        Field context = GarvodexApp.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        });
    }

    /** A request to the service, as the service's other users make them. */
    private static byte[] get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
