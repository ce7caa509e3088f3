package es.garvodex.lemur.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event {

    @SerializedName("mititulo")
    @Expose
    private String mititulo;

    @SerializedName("descripcion")
    @Expose
    private String descripcion;

    @SerializedName("dia")
    @Expose
    private String dia;

    @SerializedName("hora")
    @Expose
    private String hora;

    @SerializedName("mes")
    @Expose
    private String mes;

    @SerializedName("seccion")
    @Expose
    private String seccion;

    public String getMititulo() {
        return mititulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDia() {
        return dia;
    }

    public String getHora() {
        return hora;
    }

    public String getMes() {
        return mes;
    }

    public String getSeccion() {
        return seccion;
    }
}
