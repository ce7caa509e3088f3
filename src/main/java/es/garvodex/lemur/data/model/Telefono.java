package es.garvodex.lemur.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Telefono {

    @SerializedName("telefono")
    @Expose
    private String telefono;

    @SerializedName("concepto")
    @Expose
    private String concepto;

    public String getTelefono() {
        return telefono;
    }

    public String getConcepto() {
        return concepto;
    }
}
