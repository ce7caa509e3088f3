package es.garvodex.lemur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import es.garvodex.lemur.data.BuzonRepo;
import es.garvodex.lemur.device.MyFirebaseInstanceIDService;
import es.garvodex.lemur.device.MyFirebaseMessagingService;
import es.garvodex.lemur.informa.MainActivity;
import es.garvodex.lemur.informa.MainActivity_agenda;
import es.garvodex.lemur.informa.MainActivity_buzon;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.informa.RegisterActivity;
import es.garvodex.lemur.principal.buzon_enviado;
import es.garvodex.lemur.principal.evento;
import es.garvodex.lemur.principal.eventos2_notificacion;
import es.garvodex.lemur.ui.HomeActivity;
import es.garvodex.lemur.ui.business.BandosDeComerciosFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final NotificationManager notifications =
            (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void aPushIsShownAndItsTapOpensTheAppAtItsSection() {
        AppDriver.backend();
        push("Oferta de la semana", "Rebajas en herramientas", "c2", "comercial");

        AppDriver.waitFor(() -> !shown().isEmpty());
        Notification notification = shown().get(0);
        assertEquals("Oferta de la semana", shadowOf(notification).getContentTitle());
        assertEquals("Rebajas en herramientas", shadowOf(notification).getContentText());
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        HomeActivity home = AppDriver.startApp(tap);
        assertTrue(AppDriver.section(home) instanceof BandosDeComerciosFragment);
    }

    @Test
    public void aLaterPushOpensItsOwnSection() {
        AppDriver.backend();
        push("Oferta de la semana", "Rebajas en herramientas", "c2", "comercial");
        AppDriver.waitFor(() -> !shown().isEmpty());
        push("Concierto", "En la plaza", "Fiestas", "eventos");
        AppDriver.waitFor(() -> "Concierto".equals(shadowOf(shown().get(0)).getContentTitle()));
        assertEquals("agenda", shadowOf(shown().get(0).contentIntent).getSavedIntent().getStringExtra("tipo"));
    }

    @Test
    public void settingsDecideWhichPushesAreShown() {
        AppDriver.backend();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enableNotifications", false).commit();
        push("Corte de agua", "Mañana de 9 a 12", "Obras y servicios", "bandos");
        assertNothingShown();

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enableNotifications", true)
                .putBoolean("filterByCategories", true)
                .putString("excludedCategories", "[\"Obras y servicios\"]")
                .putBoolean("filterBusiness", true)
                .putStringSet("businessListDialog", new HashSet<>(Collections.singletonList("Panadería La Espiga")))
                .putStringSet("previouslyCheckedBusinesses", new HashSet<>(Arrays.asList("c1", "c2", "c3")))
                .commit();
        push("Corte de agua", "Mañana de 9 a 12", "Obras y servicios", "bandos");
        push("Oferta de la semana", "Rebajas", "c2", "comercial");
        assertNothingShown();

        push("Concierto", "En la plaza", "Obras y servicios", "eventos");
        AppDriver.waitFor(() -> !shown().isEmpty());
        notifications.cancelAll();
        push("Roscón de Reyes", "Por encargo", "c1", "comercial");
        AppDriver.waitFor(() -> !shown().isEmpty());
        assertEquals("Roscón de Reyes", shadowOf(shown().get(0)).getContentTitle());
    }

    @Test
    public void theAppSubscribesToItsTownAndRegistersItsToken() {
        ShadowLog.clear();
        AppDriver.startApp();
        assertTrue(ShadowLog.getLogsForTag("Garvodex").stream().anyMatch(log -> log.msg.equals("Registrado a tema: lemur")));

        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();

        JsonObject registration = AppDriver.server.kept("register_new.php").get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.get("regId").getAsString());
        assertEquals("lemur", registration.get("municipio").getAsString());
        assertEquals("lemur", registration.get("name").getAsString());
        assertEquals(AppDriver.ANDROID_ID, registration.get("android_id").getAsString());
    }

    @Test
    public void homesDebugItemShowsTheSampleNotification() {
        HomeActivity home = AppDriver.startApp();
        home.findViewById(R.id.textViewDebugNotification).performClick();

        AppDriver.waitFor(() -> !shown().isEmpty());
        Notification notification = shown().get(0);
        assertEquals("Respuesta a su Propuesta", shadowOf(notification).getContentTitle());
        assertEquals("buzon", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("tipo"));
    }

    @Test
    public void theAgendaPushScreensListTheEventsAndOpenOne() {
        AppDriver.backend();
        Intent[] next = new Intent[1];
        assertEquals(Collections.singleton("https"), AppDriver.schemesOf("usuario_existe.php", () -> {
            Robolectric.buildActivity(MainActivity_agenda.class).setup();
            AppDriver.launch(AppDriver.nextStarted());
            next[0] = AppDriver.nextStarted();
        }));
        ListView list = AppDriver.<android.app.ListActivity>launch(next[0]).getListView();
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent event = AppDriver.nextStarted();
        assertEquals(evento.class.getName(), event.getComponent().getClassName());
        assertEquals("Concierto de Navidad", event.getStringExtra("param_mititulo"));
        assertTrue(event.getStringExtra("param_titulo").matches("Día \\d+ a las 19:30\\."));
    }

    @Test
    public void theAgendaPushScreenResumedAgainOrLeftWhileLoadingLeavesNoDialogAndNoLoad() {
        AppDriver.backend();
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ActivityController<eventos2_notificacion> agenda = Robolectric.buildActivity(eventos2_notificacion.class).setup();
        agenda.pause().resume().pause().stop().destroy();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(agenda.get().getListAdapter());
    }

    @Test
    public void theMailboxPushScreensListWhatWasSentAndOpenIt() {
        AppDriver.backend();
        BuzonRepo.insertarConsulta(AppDriver.ANDROID_ID, "lemur", "Ana", "Pérez", "¿Cuándo abre la piscina?", "ana@correo.example", "600123123")
                .blockingGet();
        Intent[] next = new Intent[1];
        assertEquals(Collections.singleton("https"), AppDriver.schemesOf("usuario_existe.php", () -> {
            Robolectric.buildActivity(MainActivity_buzon.class).setup();
            AppDriver.launch(AppDriver.nextStarted());
            next[0] = AppDriver.nextStarted();
        }));
        ListView list = AppDriver.<android.app.ListActivity>launch(next[0]).getListView();
        AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent sent = AppDriver.nextStarted();
        assertEquals(buzon_enviado.class.getName(), sent.getComponent().getClassName());
        assertEquals("¿Cuándo abre la piscina?", sent.getStringExtra("param_bando"));
        assertEquals("Consulta", sent.getStringExtra("param_titulo"));
    }

    @Test
    public void registerAsksForNameAndEmailBeforeGoingOn() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Button button = register.findViewById(R.id.btnRegister);
        button.performClick();
        assertEquals("Registration Error!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(null, shadowOf(register).getNextStartedActivity());

        ((EditText) register.findViewById(R.id.txtName)).setText("Ana");
        ((EditText) register.findViewById(R.id.txtEmail)).setText("ana@correo.example");
        button.performClick();
        Intent main = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("ana@correo.example", main.getStringExtra("email"));
        assertTrue(register.isFinishing());
    }

    private void push(String title, String message, String seccion, String tipo) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("message", message);
        data.addProperty("seccion", seccion);
        data.addProperty("tipo", tipo);
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("/topics/lemur", Collections.singletonMap("data", data.toString())));
    }

    private List<Notification> shown() {
        return shadowOf(notifications).getAllNotifications();
    }

    private void assertNothingShown() {
        long end = System.currentTimeMillis() + 1500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(0, shown().size());
    }
}
