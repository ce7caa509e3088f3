package es.garvodex.lemur.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Business implements Serializable {

    @SerializedName("codigo_comercio")
    @Expose
    private String codigo_comercio;

    @SerializedName("nombre_comercio")
    @Expose
    private String nombre_comercio;

    @SerializedName("imagen")
    @Expose
    private String imagen;

    @SerializedName("direccion")
    @Expose
    private String direccion;

    @SerializedName("descripcion")
    @Expose
    private String descripcion;

    @SerializedName("web")
    @Expose
    private String web;

    @SerializedName("telefono")
    @Expose
    private String telefono;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("facebook")
    @Expose
    private String facebook;

    @SerializedName("twitter")
    @Expose
    private String twitter;

    @SerializedName("horario")
    @Expose
    private String horario;

    public String getCodigo_comercio() {
        return codigo_comercio;
    }

    public String getNombre_comercio() {
        return nombre_comercio;
    }

    public String getImagen() {
        return imagen;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getWeb() {
        return web;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getHorario() {
        return horario;
    }
}
