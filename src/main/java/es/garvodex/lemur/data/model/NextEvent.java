/*
 * Gson model for a JSON object with the keys evento and falta, both kept as plain strings; a
 * missing key leaves its field null.
 */
package es.garvodex.lemur.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NextEvent {

    @SerializedName("evento")
    @Expose
    private String evento;
    @SerializedName("falta")
    @Expose
    private String falta;

    public String getEvento() {
        return evento;
    }

    public void setEvento(String evento) {
        this.evento = evento;
    }

    public String getFalta() {
        return falta;
    }

    public void setFalta(String falta) {
        this.falta = falta;
    }

}
