package es.garvodex.lemur.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Informacion {

    @SerializedName("informacion")
    @Expose
    private String informacion;

    public String getInformacion() {
        return informacion;
    }
}
