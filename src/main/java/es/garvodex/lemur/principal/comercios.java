/*
 * Shows the businesses of one municipality in a RecyclerView, inside a screen with a sliding side
 * menu. onCreate builds the fixed parts: it fills the menu headings from static fields of modulos
 * and hides each menu section whose flag there is not "si". Each onResume starts a fresh RxJava
 * load of the businesses and shows a progress dialog until the result or error arrives on the main
 * thread. onPause disposes that load and hides the dialog. A result goes to updateList, which
 * installs a BusinessesAdapter whose rows open other screens with the chosen Business, while the
 * other public View methods start other activities.
 */
package es.garvodex.lemur.principal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivity;

import es.garvodex.lemur.data.model.Business;
import es.garvodex.lemur.data.remote.BusinessRemoteDataSource;
import es.garvodex.lemur.informa.R;
import es.garvodex.lemur.ui.business.BusinessActivity;
import es.garvodex.lemur.ui.settings.GarvodexPreferencesActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class comercios extends SlidingActivity {

    public Bitmap bitmap;
    public String idioma_activity;

    public String usuario_pasado, leidos, pagina_actual;
    public int pagina;
    static int test;

    private static final String TAG_CATEGORIA = "categoria";

    public SlidingMenu menu;

    /**
     * Dialog made anew by each showLoading and dismissed by hideLoading; it is null until the
     * first onResume, so hideLoading must not run before showLoading has.
     */
    private ProgressDialog pDialog;
    /**
     * Handle of the current load, set in onResume and disposed in onPause, so callbacks from a
     * load never reach a paused screen.
     */
    private Disposable subscription;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // NO TITULO-----------------------------------------------------------------------------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //FIN NO TITULO ------------------------------------------------------------------------------------------------


        super.onCreate(savedInstanceState);


        setContentView(R.layout.comercios);

        // menu desplegable -----------------------------------------------------------------------------------------------
        setBehindContentView(R.layout.menu_lateral_principal);

        SlidingMenu menu1 = getSlidingMenu();
        menu1.setBehindOffset(100); // ancho del menu

        menu = new SlidingMenu(this);

        TextView descubre_text = (TextView) findViewById(R.id.descubre_text);
        descubre_text.setText("Descubre " + modulos.municipio.toString());

        FrameLayout agenda = (FrameLayout) findViewById(R.id.agenda);
        TextView info = (TextView) findViewById(R.id.informacion_municipal_text);

        // sin datos de menú cargados, se relanza la aplicación
        if(modulos.menu_app_encabezado1.toString().isEmpty()) {
            // An empty first heading means the menu data is not loaded, so the app's launch
            // activity is started with CLEAR_TOP; the code below still runs in this instance
            // afterwards.
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage( getBaseContext().getPackageName() );
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        info.setText(modulos.menu_app_encabezado1.toString());

        TextView mi_ayuntamiento_text = (TextView) findViewById(R.id.mi_ayuntamiento_text);
        mi_ayuntamiento_text.setText(modulos.menu_app_encabezado2.toString());

        TextView servicios = (TextView) findViewById(R.id.servicio_text);
        servicios.setText(modulos.menu_app_encabezado3.toString());

        // Each menu section is shown only when its flag in modulos equals "si" exactly; any other
        // value, even "SI", hides it with GONE so it takes no space in the layout.
        if(modulos.eventos.equals("si")) {
            agenda.setVisibility(View.VISIBLE);
        } else {
            agenda.setVisibility(View.GONE);
        }

        FrameLayout buzon = (FrameLayout) findViewById(R.id.buzon);
        if(modulos.buzon.equals("si")) {
            buzon.setVisibility(View.VISIBLE);
        } else {
            buzon.setVisibility(View.GONE);
        }

        FrameLayout descubre = (FrameLayout) findViewById(R.id.descubre);
        if(modulos.descubre.equals("si")) {
            descubre.setVisibility(View.VISIBLE);
        } else {
            descubre.setVisibility(View.GONE);
        }

        FrameLayout farmacia = (FrameLayout) findViewById(R.id.farmacia);
        if(modulos.farmacia.equals("si")) {
            farmacia.setVisibility(View.VISIBLE);
        } else {
            farmacia.setVisibility(View.GONE);
        }


        FrameLayout transporte = (FrameLayout) findViewById(R.id.transporte);
        if(modulos.autobuses.equals("si")) {
            transporte.setVisibility(View.VISIBLE);
        } else {
            transporte.setVisibility(View.GONE);
        }


        FrameLayout info_comercios = (FrameLayout) findViewById(R.id.informacion_comercios);
        FrameLayout todos_comercios = (FrameLayout) findViewById(R.id.todos_comercios);
        FrameLayout comercios = (FrameLayout) findViewById(R.id.comercios);
        // This one flag controls three frames together.
        if(modulos.comercios.equals("si")) {
            info_comercios.setVisibility(View.VISIBLE);
            todos_comercios.setVisibility(View.VISIBLE);
            comercios.setVisibility(View.VISIBLE);
        } else {
            info_comercios.setVisibility(View.GONE);
            todos_comercios.setVisibility(View.GONE);
            comercios.setVisibility(View.GONE);
        }

        //cambio color a texto1 del layout comercios
        TextView comercios_text = (TextView) findViewById(R.id.comercios_text);
        comercios_text.setTextColor(getResources().getColor(R.color.color_garvodex));


        // Runs after the flag check above, so the frame for this screen is visible even when
        // modulos.comercios is not "si".
        FrameLayout layout = (FrameLayout) findViewById(R.id.comercios);
        layout.setVisibility(View.VISIBLE);

        // parametros en el texto
        TextView comercios_text1 = (TextView) findViewById(R.id.comercios_text);
        comercios_text1.setText(getString(R.string.t138));
        comercios_text1.setTextColor(getResources().getColor(R.color.color_garvodex));

        // imagen
        ImageView comercios_img = (ImageView) findViewById(R.id.comercios_img);
        comercios_img.setImageResource(R.drawable.secciones_seleccionado);


        // Search  ----------------------------------------------------------------------------------------------------------------------------
        EditText cuadro = (EditText) findViewById(R.id.search);


        // On this screen the search box only shows a hint toast when clicked; no search is run
        // from here.
        cuadro.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // si se hace click sobre el buscador, muestro aviso abajo ó arriba
                Toast toast = Toast.makeText(getBaseContext(),
                        "Para realizar una búsqueda posiciónese en Comunicados.", Toast.LENGTH_LONG);
                toast.show();
            }
        });
        //---------------------------------------------------------------------------------------------------------------------


    }

    protected TextView titulo, cont, relato, cate;
    protected ImageView miimagen;

    @Override
    protected void onResume() {
        super.onResume();

        // Loader display
        showLoading();

        // Named reference to the activity, used inside the callbacks below.
        comercios activity = this;
        BusinessRemoteDataSource businessRemoteDataSource = new BusinessRemoteDataSource();

        // getBusinesses gets the municipality code string resource. subscribeOn moves the request
        // to the io scheduler so the network work stays off the main thread, and observeOn brings
        // the result back to the main thread, where Toast and the RecyclerView may be touched.
        subscription = businessRemoteDataSource.getBusinesses(getString(R.string.cod_municipio))
                .flatMap(businesses -> Single.just(businesses))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(businesses -> {
                            // An empty list only shows a toast and leaves the RecyclerView's
                            // current adapter in place, so a list loaded on an earlier resume
                            // stays on screen.
                            if (businesses.size() == 0) {
                                Toast toast = Toast.makeText(activity,
                                        "No existen comercios ni negocios", Toast.LENGTH_SHORT);
                                toast.show();
                            } else {
                                activity.updateList(businesses);
                            }

                            // Loader hide
                            activity.hideLoading();
                        }, error -> {
                            // A failed load shows the same message as an empty list, and both
                            // paths hide the dialog so it does not stay up after the load ends.
                            Toast.makeText(activity, "No existen comercios ni negocios", Toast.LENGTH_SHORT).show();

                            // Loader hide
                            activity.hideLoading();
                        }
                );

    }

    // La carga se deja al salir de la pantalla; onResume la vuelve a empezar
    @Override
    protected void onPause() {
        super.onPause();
        // Disposing stops both callbacks; because onResume starts a new load and a new dialog each
        // time, every return to this screen reloads the list.
        subscription.dispose();
        hideLoading();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        onStart();
    }


    /**
     * A new adapter is built on each call instead of changing the old one, so the rows always
     * match the last result; the adapter keeps the list it is given.
     */
    private void updateList(List<Business> businesses) {
        // Retrieve the RecyclerView
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Use the adapter
        BusinessesAdapter adapter = new BusinessesAdapter(businesses);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Each call makes a new dialog and overwrites pDialog. Since it is cancelable, the user can
     * close it with back while the load keeps running, and hideLoading later dismisses it again.
     */
    private void showLoading() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.t20));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(true);
        pDialog.show();
    }

    private void hideLoading() {
        pDialog.dismiss();
    }





    /**
     * ---------- OPCIONES DEL MENU DESPLEGABLE ---------------------------------
     */

    public void vibrar() {
    }

    // Muestro las categorías
    public void categorias(View view) {
        vibrar();
        // The View argument is the clicked view and is not read. With NEW_TASK and CLEAR_TOP, if
        // categorias is already in the back stack, the screens above it are closed instead of a
        // second copy being added.
        Intent myIntent = new Intent(comercios.this, categorias.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        comercios.this.startActivity(myIntent);
    }

    // Muestro todos los avisos
    public void todos(View view) {
        vibrar();
        // Opens bandos at page 1, with the app name string as section and an empty search text;
        // finish() then removes this screen from the back stack, so back does not return here.
        Intent myIntent = new Intent(comercios.this, bandos.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("pag", 1);
        myIntent.putExtra("seccion", getString(R.string.morcillo).toString());
        myIntent.putExtra("busqueda", "");
        comercios.this.startActivity(myIntent);
        finish();
    }

    // Preferencias
    public void preferencias(View view) {
        vibrar();
        Intent myIntent = new Intent(comercios.this, GarvodexPreferencesActivity.class);
        comercios.this.startActivity(myIntent);
    }

    // Muestro telefonos
    public void telefonos(View view) {
        vibrar();
        // muestro todos los contactos telefonicos
        Intent myIntent = new Intent(comercios.this, telefonos.class);
        comercios.this.startActivity(myIntent);
    }

    // Muestro informacion de interes
    public void informacion(View view) {
        vibrar();
        // muestro informacion de interes
        Intent myIntent = new Intent(comercios.this, informacion.class);
        comercios.this.startActivity(myIntent);
    }

    // Muestro informacion about
    public void about(View view) {
        vibrar();
        // muestro informacion about
        Intent myIntent = new Intent(comercios.this, about.class);
        comercios.this.startActivity(myIntent);
    }

    // Muestro las condiciones del servicio de nuevo bando
    public void nuevo_bando(View view) {
        vibrar();
        Intent myIntent = new Intent(comercios.this, condiciones_servicio.class);
        comercios.this.startActivity(myIntent);
    }


    // Muestro cuestionario buzon
    public void buzon(View view) {
        vibrar();
        Intent myIntent = new Intent(comercios.this, buzon_intro.class);
        comercios.this.startActivity(myIntent);
    }

    // ----------- BOTONES DE LOS LAYOUT ------------------------------------------------------

    // AGENDA
    public void agenda(View view) {
        vibrar();
        Intent myIntent = new Intent(comercios.this, eventos2.class);
        comercios.this.startActivity(myIntent);
    }

    // Descubre
    public void descubre(View view) {
        vibrar();
        // muestro menú para descubrir la zona
        Intent myIntent = new Intent(comercios.this, descubre.class);
        comercios.this.startActivity(myIntent);
    }

    // Farmacia
    public void farmacia(View view) {
        vibrar();
        Intent myIntent = new Intent(comercios.this, farmacia.class);
        comercios.this.startActivity(myIntent);
    }

    // Transporte
    public void transporte(View view) {
        vibrar();
        Intent myIntent = new Intent(comercios.this, transporte.class);
        comercios.this.startActivity(myIntent);
    }

    // Votar app
    public void valorar(View view) {
        vibrar();
        // Votación de aplicación
        Intent myIntent = new Intent(comercios.this, valorar.class);
        comercios.this.startActivity(myIntent);
    }

    // Share app
    public void compartir(View view) {
        vibrar();
        // Compartimos la aplicación
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.t128) + " " + getString(R.string.morcillo) + getString(R.string.t129) + " www.avisos-app.example/" + getString(R.string.cod_municipio));
        startActivity(Intent.createChooser(intent, getString(R.string.t127) + " " + getString(R.string.morcillo)));

        // mensaje de espera
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(comercios.this);
        progressDialog.setMessage(getString(R.string.t114));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        progressDialog.dismiss();
    }

// Idioma
    public void idiomas(View view) {
        vibrar();
        // muestro idiomas
        Intent myIntent = new Intent(comercios.this, idiomas.class);
        comercios.this.startActivity(myIntent);
    }

    // Muestro todos los comercios del municipio
    public void todos_comercios(View view) {
        vibrar();
        // muestro todos los comercios
        Intent myIntent = new Intent(comercios.this, bandos_comercios.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        myIntent.putExtra("pag", 1);
        myIntent.putExtra("seccion", getString(R.string.morcillo).toString());
        myIntent.putExtra("busqueda", "");
        comercios.this.startActivity(myIntent);
        finish();
    }

    // Muestro comercios por categorías
    public void comercios(View view) {
        vibrar();
        // muestro comercios por categorías
        Intent myIntent = new Intent(comercios.this, comercios.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        comercios.this.startActivity(myIntent);
    }

    // Cierro la actividad y vuelvo a la anterior
    public void atras(View view) {
        // cierro activity
        finish();

    }


    // Acciones del sliding
    public void sliding(View view) {
        // toggle opens the side menu set by setBehindContentView, or closes it if it is already
        // open.
        toggle();
    }



    /* RECYCLEVIEW ADAPTER */
    public class BusinessesAdapter extends RecyclerView.Adapter<BusinessesAdapter.MyViewHolder> {

        /**
         * Held by reference, so getItemCount and each bind read the list passed in by updateList.
         */
        private List<Business> businessList;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public View info, arrow, row;

            /**
             * Looks up the three child views once per inflated row, so binding a recycled row does
             * not search its layout again.
             */
            public MyViewHolder(View view) {
                super(view);
                row = view;
                info = view.findViewById(R.id.verInformacionComercio);
                arrow = view.findViewById(R.id.abrirComunicadosComercio);
                textView = (TextView) view.findViewById(R.id.titulo_categoria);
            }
        }

        public BusinessesAdapter(List<Business> businessList) {
            this.businessList = businessList;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because the RecyclerView adds the row to itself.
            View itemView = inflater.inflate(R.layout.single_post_comercios, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BusinessesAdapter.MyViewHolder holder, int position) {
            // Listeners are set on every bind and replace those for the business this recycled
            // holder showed before, so a click always uses the row's current business.
            final Business business = businessList.get(position);
            // name of the business
            holder.textView.setText(business.getNombre_comercio());
            holder.info.setOnClickListener(view -> {
                // Opens BusinessActivity with the Business as an extra, which compiles only
                // because Business can be stored in an Intent.
                final Intent intent = new Intent(getComercios(), BusinessActivity.class);
                intent.putExtra("business", business);
                getComercios().startActivity(intent);
            });
            holder.row.setOnClickListener(view -> {
                final Intent intent = new Intent(getComercios(), bandos_comercios.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("pag", 1);
                intent.putExtra("seccion", "");
                intent.putExtra("busqueda", "");
                intent.putExtra("business", business);
                getComercios().startActivity(intent);
            });
        }

        @Override
        public int getItemCount() {
            return businessList.size();
        }

        /**
         * Returns the enclosing activity, which this inner adapter holds a reference to and uses
         * as the Context for its intents.
         */
        private comercios getComercios() {
            return comercios.this;
        }
    }


}
