package es.garvodex.lemur.data.remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse<T> {

    @SerializedName("posts")
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
