package es.garvodex.lemur.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bando {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("titulo")
    @Expose
    private String titulo;

    @SerializedName("seccion")
    @Expose
    private String seccion;

    @SerializedName("fecha")
    @Expose
    private String fecha;

    @SerializedName("bando")
    @Expose
    private String bando;

    @SerializedName("contador")
    @Expose
    private String contador;

    public String getId() {
        return id;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getSeccion() {
        return seccion;
    }

    public String getFecha() {
        return fecha;
    }

    public String getBando() {
        return bando;
    }

    public String getContador() {
        return contador;
    }
}
