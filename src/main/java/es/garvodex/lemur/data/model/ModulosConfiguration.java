/*
 * Holds the module configuration that Gson builds from a JSON object, one String per key. Each
 * field is matched by its @SerializedName key rather than its Java name, and @Expose keeps it in
 * when Gson is set to require that annotation. Gson fills the fields reflectively, so a key
 * missing from the JSON leaves its field null.
 */
package es.garvodex.lemur.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ModulosConfiguration {

    /**
     * Here the Java name matches the key. The field is read through getMenucomedor and has no
     * setter, so only deserialization sets it.
     */
    @SerializedName("menu_comedor")
    @Expose
    private String menu_comedor;

    /**
     * Three header fields map to menu_app_encabezado1 to 3, and each has its own getter and
     * setter.
     */
    @SerializedName("menu_app_encabezado1")
    @Expose
    private String menuAppEncabezado1;

    public String getMenuAppEncabezado1() {
        return menuAppEncabezado1;
    }

    public void setMenuAppEncabezado1(String menuAppEncabezado1) {
        this.menuAppEncabezado1 = menuAppEncabezado1;
    }

    @SerializedName("menu_app_encabezado2")
    @Expose
    private String menuAppEncabezado2;

    public String getMenuAppEncabezado2() {
        return menuAppEncabezado2;
    }

    public void setMenuAppEncabezado2(String menuAppEncabezado2) {
        this.menuAppEncabezado2 = menuAppEncabezado2;
    }

    @SerializedName("menu_app_encabezado3")
    @Expose
    private String menuAppEncabezado3;

    public String getMenuAppEncabezado3() {
        return menuAppEncabezado3;
    }

    public void setMenuAppEncabezado3(String menuAppEncabezado3) {
        this.menuAppEncabezado3 = menuAppEncabezado3;
    }


    @SerializedName("comercios")
    @Expose
    private String comercios;

    @SerializedName("municipio")
    @Expose
    private String municipio;

    /**
     * Like menu_comedor, asistente has a getter but no setter, so code cannot change it after
     * parsing.
     */
    @SerializedName("asistente")
    @Expose
    private String asistente;

    @SerializedName("eventos")
    @Expose
    private String eventos;

    /**
     * The key is aviso_eventos, while the field and its accessors use avisoEventos. Renaming the
     * field leaves parsing unchanged, but changing the key breaks the match with the JSON.
     */
    @SerializedName("aviso_eventos")
    @Expose
    private String avisoEventos;

    @SerializedName("buzon")
    @Expose
    private String buzon;

    @SerializedName("idiomas")
    @Expose
    private String idiomas;

    /**
     * buzon_btn and social_btn map in the same way to the fields buzonBtn and socialBtn.
     */
    @SerializedName("buzon_btn")
    @Expose
    private String buzonBtn;

    @SerializedName("social_btn")
    @Expose
    private String socialBtn;

    @SerializedName("descubre")
    @Expose
    private String descubre;

    @SerializedName("autobuses")
    @Expose
    private String autobuses;

    @SerializedName("farmacia")
    @Expose
    private String farmacia;

    /**
     * These five fields each map to a key spelt the same as the field name, and each has a plain
     * getter and setter.
     */
    @SerializedName("at")
    @Expose
    private String at;

    @SerializedName("gl")
    @Expose
    private String gl;

    @SerializedName("va")
    @Expose
    private String va;

    @SerializedName("ca")
    @Expose
    private String ca;

    @SerializedName("eu")
    @Expose
    private String eu;

    /**
     * The accessors only read or write their field and neither check nor default it, so callers
     * get null for absent keys.
     */
    public String getEventos() {
        return eventos;
    }

    public void setEventos(String eventos) {
        this.eventos = eventos;
    }

    public String getBuzon() {
        return buzon;
    }

    public void setBuzon(String buzon) {
        this.buzon = buzon;
    }

    public String getBuzonBtn() {
        return buzonBtn;
    }

    public void setBuzonBtn(String buzonBtn) {
        this.buzonBtn = buzonBtn;
    }

    public String getSocialBtn() {
        return socialBtn;
    }

    public void setSocialBtn(String socialBtn) {
        this.socialBtn = socialBtn;
    }

    public String getDescubre() {
        return descubre;
    }

    public void setDescubre(String descubre) {
        this.descubre = descubre;
    }

    public String getFarmacia() {
        return farmacia;
    }

    public void setFarmacia(String farmacia) {
        this.farmacia = farmacia;
    }

    public String getAutobuses() {
        return autobuses;
    }

    public void setAutobuses(String autobuses) {
        this.autobuses = autobuses;
    }

    public String getIdiomas() {
        return idiomas;
    }

    public void setIdiomas(String idiomas) {
        this.idiomas = idiomas;
    }

    public String getGl() {
        return gl;
    }

    public void setGl(String gl) {
        this.gl = gl;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public String getCa() {
        return ca;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public String getEu() {
        return eu;
    }

    public void setEu(String eu) {
        this.eu = eu;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getComercios() {
        return this.comercios;
    }

    public String getAsistente() {
        return this.asistente;
    }

    public String getMenucomedor() {

        return this.menu_comedor;
    }


    public void setComercios(String comercios) {
        this.comercios = comercios;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getAvisoEventos() {
        return avisoEventos;
    }

    public void setAvisoEventos(String avisoEventos) {
        this.avisoEventos = avisoEventos;
    }

}
